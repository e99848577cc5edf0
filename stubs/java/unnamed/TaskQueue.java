package unnamed;

/** Stands in for the library's queue of scheduled tasks. */
public interface TaskQueue {
    void enqueue(ScheduledTask task);
}
