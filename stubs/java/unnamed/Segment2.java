package unnamed;

/** Stands in for a segment of a Compose path. */
public class Segment2 {
}
