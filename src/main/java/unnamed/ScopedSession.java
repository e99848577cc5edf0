/*
 * Child session bound to a CompositionHost. It keeps its own timestamp, read-only and always-flush
 * flags, a set of registered hosts and lazily created key sets. It forwards most other operations
 * to owner.parent. Hosts added with registerHost are later removed by unregisterHost or
 * clearEntries, which also strip each host's identity from every registered key set.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class ScopedSession extends SessionBase {
	public final CompositionHost owner;
	public final long timestamp;
	public final boolean readOnly;
	public final boolean alwaysFlush;
	public final ObjectSet entries;
	public final MutableValue lazyValue;

	public ScopedSession(CompositionHost owner, long timestamp, boolean readOnly, boolean alwaysFlush, DragScope parentScope) {
		this.owner = owner;
		this.timestamp = timestamp;
		this.readOnly = readOnly;
		this.alwaysFlush = alwaysFlush;
		// Hosts added through registerHost; unregisterHost and clearEntries remove them.
		this.entries = new ObjectSet();
		Dispatcher dispatcher = Dispatcher.EMPTY;
		StatePolicy policy = StatePolicy.DEFAULT;
		// Built from Dispatcher.EMPTY and StatePolicy.DEFAULT; getDispatcher returns its value
		// cast to Dispatcher.
		this.lazyValue = new MutableValue(dispatcher, policy);
	}

	@Override
	public void attachContent(Key key, ContentSlot slot) {
		this.owner.parent.attachContent(key, slot);
	}

	@Override
	public ObjectSet recordContent(Key key, Request request, ContentSlot slot) {
		return this.owner.parent.recordContent(key, request, slot);
	}

	/**
	 * Lowers the owner's activeChildren count by one; incrementActive raises it by one.
	 */
	@Override
	public void decrementActive() {
		this.owner.activeChildren--;
	}

	@Override
	public boolean collectsParameterInfo() {
		return this.owner.parent.collectsParameterInfo();
	}

	@Override
	public boolean isReadOnly() {
		return this.readOnly;
	}

	@Override
	public boolean isAlwaysFlush() {
		return this.alwaysFlush;
	}

	@Override
	public long getTimestamp() {
		return this.timestamp;
	}

	@Override
	public CompositionHandle getCompositionHandle() {
		return this.owner.compositionHandle;
	}

	@Override
	public Dispatcher getDispatcher() {
		return (Dispatcher)this.lazyValue.getValue();
	}

	@Override
	public EffectContext getEffectContext() {
		return this.owner.parent.getEffectContext();
	}

	@Override
	public boolean collectsSourceInfo() {
		return this.owner.parent.collectsSourceInfo();
	}

	/**
	 * Invalidates the owner's composition handle on the parent before the given key, so each call
	 * invalidates both.
	 */
	@Override
	public void invalidateKey(Key key) {
		CompositionHost owner = this.owner;
		owner.parent.invalidateKey(owner.compositionHandle);
		owner.parent.invalidateKey(key);
	}

	@Override
	public ContentState resolveState(ContentReference reference) {
		return this.owner.parent.resolveState(reference);
	}

	@Override
	public ObjectSet mergeContent(Key key, Request request, ObjectSet objectSet) {
		return this.owner.parent.mergeContent(key, request, objectSet);
	}

	/**
	 * Null until the first registerKeySet; every reader checks for null before using it.
	 */
	public HashSet keySets;

	/**
	 * Creates the container on first use; adding a set that is already present has no effect.
	 */
	@Override
	public void registerKeySet(Set keySet) {
		HashSet<Set> keySets = this.keySets;
		if (keySets == null) {
			keySets = new HashSet();
			this.keySets = keySets;
		}

		keySets.add(keySet);
	}

	@Override
	public void registerHost(CompositionHost host) {
		this.entries.add(host);
	}

	@Override
	public void registerScope(ScopeHandle scope) {
		this.owner.parent.registerScope(scope);
	}

	@Override
	public void releaseKey(Key key) {
		this.owner.parent.releaseKey(key);
	}

	@Override
	public SlotOutput applyInput(SlotInput input) {
		return this.owner.parent.applyInput(input);
	}

	@Override
	public void incrementActive() {
		this.owner.activeChildren++;
	}

	/**
	 * Strips the host's identity from every registered key set, then drops the host from entries;
	 * when there are no key sets, only entries changes.
	 */
	@Override
	public void unregisterHost(CompositionHost value) {
		HashSet<Set> keySets = this.keySets;
		if (keySets != null) {
			for (Set keys : keySets) {
				value.getClass();
				keys.remove(value.identity());
			}
		}
		if (value != null) {
			this.entries.remove(value);
		}
	}


	@Override
	public void disposeKey(Key key) {
		this.owner.parent.disposeKey(key);
	}

	/**
	 * Does nothing when entries is empty. Otherwise it walks the set's backing arrays directly,
	 * strips each host's identity from every key set, and then clears entries whether or not key
	 * sets exist.
	 */
	public final void clearEntries() {
		ObjectSet objectSet = this.entries;
		if (objectSet.isNotEmpty()) {
			HashSet<Set> keySets = this.keySets;
			if (keySets != null) {
				Object[] objects = objectSet.elements;
				long[] metadata = objectSet.metadata;
				// The walk runs from word 0 to lastIndex: with four metadata words it visits words
				// 0 to 2, and with fewer than two words it visits none.
				int lastIndex = metadata.length - 2;
				if (lastIndex >= 0) {
					int idx = 0;

					while(true) {
						// Each 64-bit word packs eight slot bytes; the test below skips a word
						// whose every byte has its top bit set and its low bit clear, since none
						// of those bytes can mark an occupied slot.
						long value = metadata[idx];
						// Each metadata byte below 0x80 marks an occupied slot.
						if ((~value << 7 & value & 0x8080808080808080L) != 0x8080808080808080L) {
							// The last word yields seven slots and earlier ones eight. For idx
							// below lastIndex, ~(a negative number) is non-negative and >>> 31
							// gives 0; at idx equal to lastIndex, ~0 is -1 and >>> 31 gives 1.
							int slotCount = 8 - (~(idx - lastIndex) >>> 31);
							for (int bitIndex = 0; bitIndex < slotCount; bitIndex++) {
								if ((value & 255L) < 128L) {
									// Word idx holds slots idx*8 through idx*8+7, so byte 5 of
									// word 2 is slot 21.
									int index = (idx << 3) + bitIndex;
									CompositionHost host = (CompositionHost)objects[index];
									for (Set keys : keySets) {
										keys.remove(host.identity());
									}
								}

								// Moves the next slot byte into the low eight bits for the test
								// above.
								value >>= 8;
							}
							if (slotCount != 8) {
								break;
							}
						}
						if (idx == lastIndex) {
							break;
						}
						idx++;
					}
				}
			}

			objectSet.clear();
		}
	}
}
