/*
 * Splits the engine's PCM into pieces the framework callback accepts, and stops passing audio as
 * soon as the service's stopRequested flag is set. chunkCalls counts write calls, and totalBytes
 * counts only the bytes passed on.
 */
package unnamed;

import android.speech.tts.SynthesisCallback;

import com.valnotra.voice.TtsService;

import kotlin.jvm.internal.Ref.IntRef;

/**
 * The sink of one TtsService synthesis: hands the engine's PCM to the framework's callback in
 * pieces of at most maxBufferSize bytes, counting calls and bytes, and writes nothing once the
 * service has been stopped.
 */
public final class SynthesisProgressListener implements AudioSink {

    private final TtsService service;
    private final int maxBufferSize;
    private final SynthesisCallback callback;
    private final IntRef chunkCalls;
    private final IntRef totalBytes;

    public SynthesisProgressListener(TtsService service, int maxBufferSize, long startTime, SynthesisCallback callback,
            IntRef chunkCalls, IntRef totalBytes, TtsEngine engine) {
        this.service = service;
        this.maxBufferSize = maxBufferSize;
        this.callback = callback;
        this.chunkCalls = chunkCalls;
        this.totalBytes = totalBytes;
    }

    @Override
    public void write(byte[] pcm) {
        chunkCalls.element++;
        // With a maxBufferSize of 4096, 10000 bytes go as 4096, 4096 and 1808, and the flag is
        // checked before each piece. maxBufferSize must be positive, or offset never advances.
        for (int offset = 0; offset < pcm.length && !service.stopRequested; offset += maxBufferSize) {
            int length = Math.min(maxBufferSize, pcm.length - offset);
            callback.audioAvailable(pcm, offset, length);
            totalBytes.element += length;
        }
    }
}
