/*
 * Metadata with no entries, shared through the EMPTY instance: size is zero, so every index passed
 * to getEntry or getValue is out of range and throws, and indexOf returns null for any entry.
 */
package unnamed;

public final class EmptyMetadata extends Metadata {
	public static final EmptyMetadata EMPTY = new EmptyMetadata();

	@Override
	public int size() {
		return 0;
	}

	@Override
	public Entry getEntry(int index) {
		throw new IndexOutOfBoundsException("cannot read from empty metadata");
	}

	@Override
	public Object getValue(int index) {
		throw new IndexOutOfBoundsException("cannot read from empty metadata");
	}

	@Override
	public Object indexOf(Entry entry) {
		return null;
	}
}
