package unnamed;

/** Stands in for the library's task due at a time. */
public final class ScheduledTask {
    public final long time;
    public final TaskCallback callback;

    public ScheduledTask(long time, TaskCallback callback) {
        this.time = time;
        this.callback = callback;
    }
}
