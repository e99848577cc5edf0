/*
 * Carries one audio frame's PCM bytes, keeping the array it was given without copying.
 */
package unnamed;

/** Frame type 4: a piece of 16-bit mono PCM. */
public final class AudioChunk extends ProtocolMessage {

    public final byte[] data;

    public AudioChunk(byte[] data) {
        this.data = data;
    }
}
