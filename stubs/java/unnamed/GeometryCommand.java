package unnamed;

/** Stands in for Compose's PathNode: a path command with its kind. */
public abstract class GeometryCommand {
    public final int kind;

    public GeometryCommand(int kind) {
        this.kind = kind;
    }
}
