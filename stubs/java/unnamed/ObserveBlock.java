package unnamed;

/** Stands in for the block that a snapshot observer runs. */
public interface ObserveBlock {
    void invoke();
}
