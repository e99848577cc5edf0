/*
 * Produces UUIDs by XOR-ing a fixed base UUID with output from a 48-bit linear congruential
 * generator. The seed lives in an AtomicLong so that concurrent callers each advance it. INSTANCE
 * is seeded from UUID.randomUUID and SecureRandom.
 */
package unnamed;

import android.os.StrictMode;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public final class UniqueIdGenerator {
	public final UUID uuid;
	public final AtomicLong seed;
	public static final UniqueIdGenerator INSTANCE;

	public UniqueIdGenerator(UUID uuid, long seed) {
		this.uuid = uuid;
		// Mixes the seed with the multiplier and keeps only its low 48 bits.
		this.seed = new AtomicLong((seed ^ 0x5DEECE66DL) & ((1L << 48) - 1));
	}

	/**
	 * Advances the seed twice and joins the top 32 bits of each step. If another thread changed
	 * the seed in the meantime, compareAndSet fails and the loop retries from the new value.
	 */
	public long nextLong2() {
		while (true) {
			long oldseed = seed.get();
			long firstseed = (oldseed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
			long nextseed = (firstseed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
			if (seed.compareAndSet(oldseed, nextseed)) {
				return ((long) (int) (firstseed >>> (48 - 32)) << 32) + ((int) (nextseed >>> (48 - 32)));
			}
		}
	}

	public UUID nextUUID() {
		// Cleared bits take the base UUID's bits after the XOR, so the result keeps the base's
		// version nibble and the top two bits of its low word.
		long msb = nextLong2() & ~0xf000L;
		long lsb = nextLong2() >>> 2;
		return new UUID(msb ^ uuid.getMostSignificantBits(), lsb ^ uuid.getLeastSignificantBits());
	}

	static {
		// Allows disk reads on this thread only while seeding; finally restores the previous
		// policy even if construction throws.
		StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
		try {
			INSTANCE = new UniqueIdGenerator(UUID.randomUUID(), new SecureRandom().nextLong());
		} finally {
			StrictMode.setThreadPolicy(policy);

		}
	}
}
