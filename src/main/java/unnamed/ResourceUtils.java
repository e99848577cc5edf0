/*
 * Resource and index helpers, the main one being closeFinally, which closes a resource without
 * hiding the failure of the block that used it.
 */
package unnamed;

/** A range's resolved item as a list, Kotlin's closeFinally, and Guava's index checks. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /** The resolved item of a range as a one-element list. */
    public static java.util.List collect(RangeSpec spec, Integer index, int position, Object item) {
        // Returns an unmodifiable list with exactly one element, item.
        return java.util.Collections.singletonList(item);
    }

    /**
     * Closes a resource after the block that used it (Kotlin's closeFinally): a failure to close is added
     * to the block's failure, or thrown when the block succeeded.
     */
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        // A null resource was never opened, so there is nothing to close.
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        } catch (Throwable closeFailure) {
            // With no earlier failure, the close failure is thrown as it is, checked or not.
            // Otherwise it is attached as suppressed, so the block's own exception stays primary.
            if (cause == null) {
                throw ResourceUtils.<RuntimeException>sneaky(closeFailure);
            }
            cause.addSuppressed(closeFailure);
        }
    }

    /** Guava's checkElementIndex: index must lie in [0, size). */
    public static void checkElementIndex(int index, int size) {
        // Throws IndexOutOfBoundsException when index is negative or not below size.
        java.util.Objects.checkIndex(index, size);
    }

    /** Guava's checkPositionIndexes: 0 <= start <= end <= size. */
    public static void checkRangeBounds(int start, int end, int size) {
        java.util.Objects.checkFromToIndex(start, end, size);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave a method that declares none.
        throw (T) thrown;
    }
}
