package unnamed;

/** Stands in for the library's callback of a scheduled task. */
public interface TaskCallback {
}
