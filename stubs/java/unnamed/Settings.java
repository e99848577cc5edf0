package unnamed;

/** Stands in for the Play services Task that a settings fetch returns: a completed result. */
public final class Settings {
    public final Object result;

    public Settings(Object result) {
        this.result = result;
    }
}
