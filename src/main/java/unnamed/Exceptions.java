/*
 * Both helpers always throw, so callers never continue past them. checkNotStarted appends the
 * state with no separator: the message "Already started: " with state RUNNING reads "Already
 * started: RUNNING".
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Throw helpers of the compiled-Kotlin-style Java files. */
public final class Exceptions {

    private Exceptions() {
    }

    /** Kotlin's check failure for a lifecycle state: the message followed by the state. */
    public static void checkNotStarted(Object state, String message) {
        throw new IllegalStateException(message + state);
    }

    /** A when over an enum met a constant it has no branch for. */
    public static void unexpectedBranch() {
        throw new NoWhenBranchMatchedException();
    }
}
