package unnamed;

/** Stands in for Compose's RecomposeScope. */
public class ScopeHandle {
}
