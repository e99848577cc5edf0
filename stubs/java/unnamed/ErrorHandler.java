package unnamed;

/** Stands in for the logging API's cause-attaching side that NoOpLogger implements. */
public interface ErrorHandler {
    ErrorHandler withCause(Throwable cause);

    ErrorHandler self();
}
