package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Kotlin list functions. */
public final class ListsKt {

    private ListsKt() {
    }

    /** Kotlin's plus: the elements of the first, then those of the second. */
    public static List concat(Collection first, Iterable second) {
        return CollectionsKt.plus(first, second);
    }
}
