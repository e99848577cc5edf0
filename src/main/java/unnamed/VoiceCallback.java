/*
 * Declares the four callbacks a client receives about a request, each keyed by requestId.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The client callback interface {@code com.valnotra.voice.IValnoTraVoiceCallback}. Each method is
 * the one-way transaction of its code, with the interface token and then the arguments in
 * parameter order (int as writeInt, String as writeString, byte[] as writeByteArray).
 */
public interface VoiceCallback extends IInterface {

    /**
     * Written first in every transaction, so the receiving side can check that it is the interface
     * it expects.
     */
    String DESCRIPTOR = "com.valnotra.voice.IValnoTraVoiceCallback";
    /**
     * Codes start at 1, which is IBinder.FIRST_CALL_TRANSACTION, and follow the method order.
     */
    int TRANSACTION_onStart = 1;
    int TRANSACTION_onAudio = 2;
    int TRANSACTION_onDone = 3;
    int TRANSACTION_onError = 4;

    /** Before the first audio of a request: 16-bit mono PCM follows at this rate. */
    void onStart(int sampleRate, String requestId) throws RemoteException;

    void onAudio(String requestId, byte[] pcm) throws RemoteException;

    void onDone(String requestId) throws RemoteException;

    /** Codes: 1 unknown voice, 2 failure, 3 engine unavailable, 5 invalid request. */
    void onError(String requestId, int code, String message) throws RemoteException;
}
