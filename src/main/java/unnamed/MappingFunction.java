/*
 * Maps a value in one of two ways chosen by mode: mode 0 wraps a Request2 in a RequestTask with
 * the next id from the shared Clock counter, and any other mode converts nanoseconds to
 * milliseconds for the delegate.
 */
package unnamed;

public final class MappingFunction implements ValueMapper {
	public final int mode;
	public final ValueMapper delegate;

	public MappingFunction(ValueMapper delegate, int mode) {
		this.mode = mode;
		this.delegate = delegate;
	}

	@Override
	public Object apply(Object value) {
		switch (mode) {
			case 0: {
				Request2 request = (Request2)value;
				long id;

				// Holding Clock.lock makes the read and increment one step, so two threads never
				// get the same id.
				synchronized(Clock.lock) {
					id = Clock.nextId++;
				}

				return new RequestTask(id, request, this.delegate);
			}
			default: {
				// Integer division truncates: 2,500,000 ns becomes 2 ms.
				long nanos = ((Number)value).longValue();
				return this.delegate.apply(nanos / 1000000L);
			}
		}
	}
}
