package unnamed;

/** Stands in for the library defaults that AnimationState starts from. */
public final class TimeDefaults {
    public static final int START_FLAGS = 0;
    public static final long START_TIME = 0L;

    private TimeDefaults() {
    }
}
