package unnamed;

import java.util.ArrayList;

/** Stands in for Compose's Stack: a list used last-in, first-out. */
public final class ValueStack extends ArrayList<Object> {
}
