package unnamed;

/** Stands in for the Compose flag that selects placement through a coordinator's delegate. */
public interface PlacementStrategy {
    boolean isEnabled();
}
