/*
 * Wraps a ContentState in a Holder that always reports itself disabled and returns the state it
 * was built with.
 */
package unnamed;

public final class NotEditableHolder implements Holder {
    public final ContentState state;

    public NotEditableHolder(ContentState contentState) {
        this.state = contentState;
    }

    @Override // unnamed.Holder
    public final boolean getEnabled() {
        return false;
    }

    @Override // unnamed.Holder
    public final ContentState getState() {
        return this.state;
    }
}
