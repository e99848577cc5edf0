package unnamed;

/** Stands in for Guava AbstractFuture's GENERATE_CANCELLATION_CAUSES (a system property). */
public final class FutureConfig {
    public static final boolean GENERATE_CANCELLATION_CAUSES =
            Boolean.getBoolean("guava.concurrent.generate_cancellation_cause");
}
