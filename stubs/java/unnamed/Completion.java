package unnamed;

import kotlin.coroutines.CoroutineContext;

/** Stands in for kotlinx.coroutines' Continuation as PairDelegate implements and resumes it. */
public interface Completion extends Job {
    CoroutineContext context();

    void resume(Object value);
}
