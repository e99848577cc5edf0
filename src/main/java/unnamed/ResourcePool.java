/*
 * Holds an okio Source, a count starting at zero and its own Lock, alongside one BufferPool shared
 * by every instance.
 */
package unnamed;

import okio.Source;

public final class ResourcePool {
	public final Source source;
	public int count = 0;
	public static final BufferPool sharedPool = new BufferPool(4);
	public final Lock buffer = new Lock();

	public ResourcePool(Source source) {
		this.source = source;
	}


}
