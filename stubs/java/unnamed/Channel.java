package unnamed;

/** Stands in for the library channel whose body a Requester gets. */
public class Channel {
}
