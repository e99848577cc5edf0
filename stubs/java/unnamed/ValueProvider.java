package unnamed;

/** Stands in for Compose's saveable-value provider (a Kotlin () -> Any?). */
public interface ValueProvider {
}
