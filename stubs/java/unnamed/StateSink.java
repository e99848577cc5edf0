package unnamed;

/** Stands in for a Compose placement block (a Kotlin one-argument function) that takes a state. */
public interface StateSink {
    void write(Object state);
}
