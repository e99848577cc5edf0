package unnamed;

import java.util.ArrayList;

/** Stands in for Compose's snapshot state list. */
public final class StateList extends ArrayList<Object> {
}
