/*
 * Wraps a value as a Requester whose body is a ChannelWrapper over owner, reusing the input when
 * it already is a Requester and creating one otherwise, null included.
 */
package unnamed;

public final class RequestBodyWrapperFactory extends BaseProcessor implements ValueWrapper {
    public Channel owner;

    @Override // unnamed.ValueWrapper
    public final Object wrap(Object obj) {
        Requester requester = obj instanceof Requester ? (Requester) obj : null;
        if (requester == null) {
            requester = new Requester();
        }
        Channel channel = this.owner;
        requester.body = new ChannelWrapper(channel);
        return requester;
    }
}
