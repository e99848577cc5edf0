package unnamed;

/** Stands in for Compose's Saver: a save function and a restore function. */
public final class RuleHolder {
    public final Object save;
    public final Object restore;

    public RuleHolder(Object save, Object restore) {
        this.save = save;
        this.restore = restore;
    }
}
