/*
 * One UniformRng, created with the class, is shared by every caller.
 */
package unnamed;

/** The random number source shared by the app. */
public final class RandomSource {

    public static final UniformRng shared = new UniformRng();

    private RandomSource() {
    }
}
