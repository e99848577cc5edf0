/*
 * Samples are two bytes each, so at a rate of 22050 the sink gets 44100 bytes for each second of
 * speech.
 */
package unnamed;

/**
 * A speech engine: {@code load} starts it, {@code prepare} makes a voice current, and
 * {@code synthesize} writes 16-bit mono PCM at {@link #getSampleRate()} to the sink, returning when
 * all audio has been written or the engine was stopped. Failures are thrown as {@link TtsException}.
 */
public interface TtsEngine {

    void load();

    void prepare(LoadModelRequest voice);

    boolean isReady();

    int getSampleRate();

    void synthesize(String text, float speed, AudioSink sink);
}
