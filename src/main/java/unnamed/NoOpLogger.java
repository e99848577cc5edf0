/*
 * Logger and error handler that discards every message; withCause and self both return this same
 * instance.
 */
package unnamed;

public final class NoOpLogger implements Logger3, ErrorHandler {

	@Override
	public void log(String key, Object[] params) {
	}

	@Override
	public ErrorHandler withCause(Throwable cause) {
		return this;
	}

	@Override
	public ErrorHandler self() {
		return this;
	}
}
