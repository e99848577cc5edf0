package unnamed;

/** Stands in for the lookahead delegate of a Compose node coordinator. */
public class CoordinatorDelegate {
    public Object state;
}
