/*
 * Implementations receive the produced PCM bytes through write, one call per piece.
 */
package unnamed;

/** Receives the PCM that an engine produces, one piece at a time. */
public interface AudioSink {

    void write(byte[] pcm);
}
