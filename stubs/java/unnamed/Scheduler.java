package unnamed;

/** Stands in for Compose's structural-equality mutation policy. */
public final class Scheduler implements UpdatePolicy {
    public static final Scheduler INSTANCE = new Scheduler();

    private Scheduler() {
    }
}
