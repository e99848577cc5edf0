/*
 * Feeds one request's PCM to every registered client callback. It drops pieces once the request's
 * id is in the service's cancelled set, and it counts the bytes of the pieces it sends.
 */
package unnamed;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.valnotra.voice.ValnoTraVoiceService;

import java.util.Set;

import kotlin.jvm.internal.Ref;

/**
 * The sink of one bound-service request (kind 2, the only kind): adds each PCM piece's length to
 * {@code bytes} and sends the piece to every callback, unless the request was cancelled.
 */
public final class SynthesisCallback implements AudioSink {

    public final ValnoTraVoiceService service;
    public final SynthesisRequest request;
    public final Ref.IntRef bytes;

    public SynthesisCallback(ValnoTraVoiceService service, SynthesisRequest request, Ref.IntRef bytes, int kind) {
        this.service = service;
        this.request = request;
        this.bytes = bytes;
    }

    @Override
    public void write(byte[] pcm) {
        // The check runs for each piece, so a cancel takes effect at the next piece and bytes
        // stops growing.
        if (((Set) service.activeRequests.second).contains(request.id)) {
            return;
        }
        bytes.element += pcm.length;
        RemoteCallbackList callbacks = service.callbacks;
        // The service's lock, as its broadcast methods hold: one broadcast at a time.
        synchronized (service) {
            // beginBroadcast throws IllegalStateException while another broadcast on the same list
            // is open, and the finally always closes this one.
            int count = callbacks.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        ((VoiceCallback) callbacks.getBroadcastItem(i)).onAudio(request.id, pcm);
                    } catch (RemoteException e) {
                        // A dead client is dropped by the list; the others still get the audio.
                    }
                }
            } finally {
                callbacks.finishBroadcast();
            }
        }
    }
}
