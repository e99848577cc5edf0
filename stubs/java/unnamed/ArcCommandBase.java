package unnamed;

/** Stands in for a library base that keeps a path and its segments. */
public class ArcCommandBase {
    public final Path path;
    public final Segment2[] segments;

    public ArcCommandBase(Path path, Segment2[] segments) {
        this.path = path;
        this.segments = segments;
    }
}
