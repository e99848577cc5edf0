package unnamed;

/** Stands in for the library factory type that DeferredSource implements. */
public interface DeferredFactory {
}
