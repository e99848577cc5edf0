package unnamed;

/** Stands in for Compose's Alignment: places content of a packed size within a packed space. */
public interface AlignmentStrategy {
    long align(long size, long space, DirectionMode layoutDirection);
}
