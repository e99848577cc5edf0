package unnamed;

/** Stands in for Compose's SaverScope. */
public interface ResolveContext {
}
