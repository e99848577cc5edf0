package unnamed;

/** Thrown inside a Supertonic synthesis when it was cancelled between two stages. */
public final class SynthesisCancelledException extends Exception {
}
