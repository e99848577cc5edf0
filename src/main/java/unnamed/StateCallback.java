/*
 * Wraps three one-argument predicates that capture a value into a shared ObjectRef, picked by
 * variant. Variant 0 stores every token, and variant 1 keeps only the first ready entry seen while
 * the ref is still null; both always return true. The default branch stores a node whose owner is
 * closed and returns false only in that case.
 */
package unnamed;

public final class StateCallback extends Lambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int variant;
    public final kotlin.jvm.internal.Ref.ObjectRef target;

    public StateCallback(int variant, kotlin.jvm.internal.Ref.ObjectRef target) {
        super(1);
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Token token = (Token) obj;
                this.target.element = token;
                return Boolean.TRUE;
            case 1:
                Entry entry = (Entry) obj;
                Object current = this.target.element;
                if (current == null && entry.ready) {
                    this.target.element = entry;
                } else if (current != null) {
                    entry.getClass();
                }
                return Boolean.TRUE;
            default:
                Node node = (Node) obj;
                if (((BaseProcessor) node).owner.closed) {
                    this.target.element = node;
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
        }
    }
}
