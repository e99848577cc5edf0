/*
 * Marshals each VoiceCallback call into a Parcel that starts with the interface token, then sends
 * it one-way to the client's binder. A call never waits for the client and gets no reply. The
 * argument order in each parcel must match what the receiving side reads for that transaction
 * code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Sends {@link VoiceCallback} calls to a client's callback binder. */
public final class CallbackProxy implements VoiceCallback {

    /**
     * Must be set before any callback is sent, because send uses it without a null check.
     */
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public void onStart(int sampleRate, String requestId) throws RemoteException {
        Parcel data = begin();
        data.writeInt(sampleRate);
        data.writeString(requestId);
        send(TRANSACTION_onStart, data);
    }

    @Override
    public void onAudio(String requestId, byte[] pcm) throws RemoteException {
        Parcel data = begin();
        data.writeString(requestId);
        data.writeByteArray(pcm);
        send(TRANSACTION_onAudio, data);
    }

    @Override
    public void onDone(String requestId) throws RemoteException {
        Parcel data = begin();
        data.writeString(requestId);
        send(TRANSACTION_onDone, data);
    }

    @Override
    public void onError(String requestId, int code, String message) throws RemoteException {
        Parcel data = begin();
        data.writeString(requestId);
        data.writeInt(code);
        data.writeString(message);
        send(TRANSACTION_onError, data);
    }

    private static Parcel begin() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    private void send(int code, Parcel data) throws RemoteException {
        try {
            // FLAG_ONEWAY returns once the call is queued. The finally block recycles the parcel
            // whether or not transact throws.
            binder.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
