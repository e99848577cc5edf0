/*
 * apply compares with equals, so a non-SynthesisRequest argument throws ClassCastException and a
 * request with a null id throws NullPointerException.
 */
package unnamed;

/** Matches the queued {@link SynthesisRequest}s of one id (kind 3, the only kind). */
public final class RemovalFilter {

    public final String id;

    public RemovalFilter(int kind, String id) {
        this.id = id;
    }

    public boolean apply(Object request) {
        return ((SynthesisRequest) request).id.equals(id);
    }
}
