package unnamed;

import java.util.List;

/** Stands in for Compose's slot-table helper that removes a range of slots. */
public final class Utils {

    private Utils() {
    }

    public static void remove(List slots, int start, int end) {
        slots.subList(start, end).clear();
    }
}
