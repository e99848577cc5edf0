/*
 * Pairs a completion with a separately supplied coroutine context: resume calls go straight to the
 * wrapped completion, which also serves as the caller frame, while context() reports the stored
 * context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class PairDelegate implements Completion, Job {
	public final Completion first;
	public final CoroutineContext second;

	public PairDelegate(Completion first, CoroutineContext second) {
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
