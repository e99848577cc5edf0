package unnamed;

/** Stands in for kotlin's CoroutineStackFrame: a frame that knows its caller. */
public interface Job {
    Job callerFrame();
}
