package unnamed;

/**
 * Stands in for two library classes under one name: Compose's node coordinator (its lookahead delegate
 * and state, read by ChannelBinding) and kotlinx.coroutines' JobSupport as ResumeCancelHandler waits on
 * its children.
 */
public class Coordinator {
    public CoordinatorDelegate delegate;
    public Object state;

    /** The next child still to wait for after slot; this stand-in tracks none. */
    public static Slot takeSlot(Slot slot) {
        return null;
    }

    /** Waits for child before finishing; false when it has already completed. */
    public boolean tryResume(Finishing finishing, Slot child, Object proposedUpdate) {
        // This is always false, so no child is waited on; kotlinx.coroutines waits while a child
        // still runs.
        return false;
    }

    /** The final state of a finishing job: the proposed update. */
    public Object prepare(Finishing finishing, Object proposedUpdate) {
        return proposedUpdate;
    }

    public void complete(Object finalState) {
        this.state = finalState;
    }
}
