package unnamed;

/** Stands in for the library lambdas of SavedStateHost: kind 20 saves its registry, kind 21 attaches it. */
public final class StateProvider implements ValueProvider {
    public final int kind;
    public final SavedStateHost host;

    public StateProvider(int kind, SavedStateHost host) {
        this.kind = kind;
        this.host = host;
    }
}
