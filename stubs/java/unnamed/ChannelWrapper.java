package unnamed;

/** Stands in for a library request body reading from a channel. */
public final class ChannelWrapper {
    public final Channel channel;

    public ChannelWrapper(Channel channel) {
        this.channel = channel;
    }
}
