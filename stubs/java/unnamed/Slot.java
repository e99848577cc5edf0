package unnamed;

/** Stands in for kotlinx.coroutines' ChildHandleNode: a child a job waits for. */
public interface Slot {
}
