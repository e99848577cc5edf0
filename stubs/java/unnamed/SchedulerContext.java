package unnamed;

/** Stands in for the library's scheduler state: its Clock and TaskQueue. */
public class SchedulerContext {
    public Object clock;
    public Object queue;
}
