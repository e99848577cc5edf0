package unnamed;

/** Stands in for javax.inject.Provider as the library's factories implement it. */
public interface Provider {
    Object get();
}
