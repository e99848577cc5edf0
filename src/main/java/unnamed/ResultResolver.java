/*
 * Decides, for each AnimatedValue, whether an existing Value can be kept or a new one must be
 * built; subclasses supply createRequest.
 */
package unnamed;

public abstract class ResultResolver {
    public final TaskWrapper mState;

    public ResultResolver(Task task) {
        this.mState = new TaskWrapper(task);
    }

    /**
     * Returns the TaskWrapper built around the constructor's task.
     */
    public Value getState() {
        return this.mState;
    }

    /**
     * A MutableValue is kept only at session start, after its state is set to getRequestBody(). An
     * ImmutableValue is kept outside session start when isDuplex is true or message is non-null
     * and its state equals getRequestBody(). Anything else, null included, is rebuilt: session
     * start gives a MutableValue over a LazyValue of message with the policy, defaulting to
     * Scheduler.INSTANCE; otherwise an ImmutableValue of getRequestBody().
     */
    public final Value resolve(AnimatedValue animatedValue, Value value) {
        Value reusedValue = null;
        if (value instanceof MutableValue) {
            if (animatedValue.isSessionStart) {
                MutableValue mutableValue = (MutableValue) value;
                reusedValue = mutableValue;
                mutableValue.mState.setValue(animatedValue.getRequestBody());
            }
        } else if (value instanceof ImmutableValue) {
            if ((animatedValue.isDuplex || animatedValue.message != null) && !animatedValue.isSessionStart) {
                Object requestBody = animatedValue.getRequestBody();
                ImmutableValue immutableValue = (ImmutableValue) value;
                if (Objects2.areEqual(requestBody, immutableValue.mState)) {
                    reusedValue = immutableValue;
                }
            }
        } else if (value instanceof Marker) {
            // a Marker value is never reused
        }
        if (reusedValue == null) {
            if (animatedValue.isSessionStart) {
                Object message = animatedValue.message;
                UpdatePolicy policy = animatedValue.policy;
                UpdatePolicy effectivePolicy = policy == null ? Scheduler.INSTANCE : policy;
                return new MutableValue(new LazyValue(message, effectivePolicy));
            }
            return new ImmutableValue(animatedValue.getRequestBody());
        }
        return reusedValue;
    }

    public abstract AnimatedValue createRequest(Object obj);
}
