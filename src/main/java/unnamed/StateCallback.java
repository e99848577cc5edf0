package unnamed;

/**
 * Behaviour depends on variant: 0 always stores the token, 1 keeps only the first ready entry, and
 * any other value stores a node whose owner is closed.
 */
public final class StateCallback extends Lambda implements AudioSink {
    public final int variant;
    public final Ref target;

    public StateCallback(int i, Ref objectRef) {
        super(1);
        this.variant = i;
        this.target = objectRef;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Token token = (Token) obj;
                this.target.value = token;
                return Boolean.TRUE;
            case 1:
                Entry entry = (Entry) obj;
                Object obj2 = this.target.value;
                // Once target holds a value, later entries leave it unchanged.
                if (obj2 == null && entry.ready) {
                    this.target.value = entry;
                } else if (obj2 != null) {
                    entry.getClass();
                }
                return Boolean.TRUE;
            default:
                Node node = (Node) obj;
                // This is the only branch that returns FALSE; every other path returns TRUE.
                if (((BaseProcessor) node).owner.closed) {
                    this.target.value = node;
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
        }
    }
}
