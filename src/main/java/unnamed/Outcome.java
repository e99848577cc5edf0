/*
 * Wraps a coroutine result. exceptionOrNull tells a failed Result from a value by its Failure
 * type, and gives null for any value, null included.
 */
package unnamed;

import kotlin.Result;

/** What a coroutine body returns, as Kotlin's Result boxes it: a value, or a Result.Failure. */
public final class Outcome {

    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    /** The exception of a Result.Failure, null for a value. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
