package unnamed;

/** Stands in for a Compose effect's suspend block. */
public interface SuspendBlock {
}
