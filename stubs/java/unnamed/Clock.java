package unnamed;

/** Stands in for the library's clock and its shared id counter. */
public class Clock {
    public static final Object lock = new Object();
    public static long nextId;

    /** The current time in milliseconds. */
    public long now() {
        return System.currentTimeMillis();
    }
}
