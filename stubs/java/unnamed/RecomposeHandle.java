package unnamed;

/** Stands in for Compose's recompose scope. */
public final class RecomposeHandle {
    public Invoker restartBlock;
}
