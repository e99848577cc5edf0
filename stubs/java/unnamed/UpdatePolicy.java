package unnamed;

/** Stands in for Compose's SnapshotMutationPolicy. */
public interface UpdatePolicy {
}
