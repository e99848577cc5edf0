/*
 * Four ints fixed at construction, which the constructor takes in field order; the class itself
 * checks no range.
 */
package unnamed;

/** The Supertonic settings that SupertonicEngine reads from tts.json. */
public final class SupertonicConfig {

    public final int sampleRate;
    /** Samples per latent frame before compression. */
    public final int baseChunkSize;
    public final int chunkCompressFactor;
    public final int latentDim;

    public SupertonicConfig(int sampleRate, int baseChunkSize, int chunkCompressFactor, int latentDim) {
        this.sampleRate = sampleRate;
        this.baseChunkSize = baseChunkSize;
        this.chunkCompressFactor = chunkCompressFactor;
        this.latentDim = latentDim;
    }
}
