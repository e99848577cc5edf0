package unnamed;

/** Stands in for the library's config source of one kind. */
public final class ConfigSource {
    public final int kind;

    public ConfigSource(int kind) {
        this.kind = kind;
    }
}
