package unnamed;

/** Stands in for a library request whose body RequestBodyWrapperFactory replaces. */
public class Requester {
    public ChannelWrapper body;
}
