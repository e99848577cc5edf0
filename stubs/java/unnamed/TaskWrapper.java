package unnamed;

/** Stands in for Compose's lazy value holder: the default value's factory. */
public final class TaskWrapper implements Value {
    public final Task task;

    public TaskWrapper(Task task) {
        this.task = task;
    }
}
