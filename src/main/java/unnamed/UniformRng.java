/*
 * Each thread draws from its own ThreadLocalRandom; a from of 1 or more makes nextDouble throw
 * IllegalArgumentException.
 */
package unnamed;

import java.util.concurrent.ThreadLocalRandom;

/** Uniform random numbers, as the Supertonic engine draws its latent noise. */
public final class UniformRng {

    /** A uniformly distributed number in [from, 1). */
    public double nextDouble(double from) {
        return ThreadLocalRandom.current().nextDouble(from, 1.0);
    }
}
