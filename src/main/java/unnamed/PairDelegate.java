package unnamed;

/**
 * Pairs a continuation with the context it runs in; resuming forwards the value straight to that
 * continuation.
 */
public final class PairDelegate implements Completion, Job {
	public final Continuation first;
	public final CoroutineContext second;

	public PairDelegate(Continuation first, CoroutineContext second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final Job callerFrame() {
		return this.first;
	}

	@Override
	public final CoroutineContext context() {
		return this.second;
	}

	@Override
	public final void resume(Object obj) {
		this.first.resume(obj);
	}
}
