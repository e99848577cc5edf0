/*
 * Talks to a local-socket server with length-prefixed frames. connect opens an abstract-namespace
 * socket, trying up to ten times, and stores the socket and its data streams on the client.
 * sendMessage and readMessage need those streams and throw "Not connected" once close has cleared
 * them. Each frame is an unsigned type byte, a big-endian four-byte length and that many payload
 * bytes: outgoing text uses type 1, and incoming types 2 to 5 become EndChunk, ErrorChunk,
 * AudioChunk and DoneChunk. reconnect reuses the name kept by connect, and each log line goes to
 * every listener registered when it is written.
 */
package unnamed;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocketClient implements Closeable {
    /**
     * Set before any attempt, so reconnect can reuse the name even after a failed connect.
     */
    public String socketName;
    public LocalSocket socket;
    public DataInputStream input;
    public DataOutputStream output;
    /**
     * Volatile, so a change made on one thread is seen by reads on another thread.
     */
    public volatile boolean connected;
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Static and given the client explicitly. Every failure, including the last IOException and an
     * interrupt during the retry sleep, leaves through sneakyThrow unchanged even though no
     * checked exception is declared.
     */
    public static void connect(SocketClient client, String name) {
        try {
            client.socketName = name;
            LogLevel logLevel0 = LogLevel.DEBUG;
            // Logging copies the CopyOnWriteArrayList into a plain list first, so listeners added
            // or removed during the loop do not change who receives this message.
            if(LogRegistry.isInstalled()) {
                String tag = LogTag.tagOf(client);
                CopyOnWriteArrayList loggers = LogRegistry.loggers;
                ArrayList list = new ArrayList<>();
                for(Object logger : loggers) {
                    list.add(logger);
                }

                if(!list.isEmpty()) {
                    String text = "Connecting to socket: ".concat(name);
                    int size = list.size();
                    int k = 0;
                    while(k < size) {
                        Object logger = list.get(k);
                        k++;
                        ((LogListener)logger).log(logLevel0, tag, text);
                    }
                }
            }

            IOException lastError = null;
            // A new LocalSocket is made on each pass, because a socket whose connect failed is
            // handed off for closing in the catch block.
            for(int i = 0; i < 10; ++i) {
                LocalSocket localSocket = new LocalSocket();
                try {
                    // The ABSTRACT namespace resolves the name as an abstract socket name, not as
                    // a filesystem path.
                    localSocket.connect(new LocalSocketAddress(name, LocalSocketAddress.Namespace.ABSTRACT));
                    client.socket = localSocket;
                    LocalSocket localSocket1 = client.socket;
                    localSocket1.getClass();
                    InputStream inputStream0 = localSocket1.getInputStream();
                    client.input = new DataInputStream(inputStream0);
                    LocalSocket localSocket2 = client.socket;
                    localSocket2.getClass();
                    OutputStream outputStream0 = localSocket2.getOutputStream();
                    client.output = new DataOutputStream(outputStream0);
                    // The flag is set only after both streams exist, so isConnected never reports
                    // true while input or output is still null.
                    client.connected = true;
                    if(LogRegistry.isInstalled()) {
                        String tag = LogTag.tagOf(client);
                        CopyOnWriteArrayList loggers = LogRegistry.loggers;
                        ArrayList list = new ArrayList<>();
                        for(Object logger : loggers) {
                            list.add(logger);
                        }

                        if(!list.isEmpty()) {
                            // i counts from zero, so success on the first try logs "Connected
                            // after 1 attempts".
                            String text = "Connected after " + (i + 1) + " attempts";
                            int size = list.size();
                            int k = 0;
                            while(k < size) {
                                Object logger = list.get(k);
                                k++;
                                ((LogListener)logger).log(logLevel0, tag, text);
                            }
                        }
                    }

                    return;
                }
                catch(IOException e) {
                    lastError = e;
                    // The failed socket and its error go to ResourceUtils.closeFinally before the
                    // next pass opens a fresh socket.
                    ResourceUtils.closeFinally(localSocket, e);
                    if(LogRegistry.isInstalled()) {
                        String tag = LogTag.tagOf(client);
                        CopyOnWriteArrayList loggers = LogRegistry.loggers;
                        ArrayList list = new ArrayList<>();
                        for(Object logger : loggers) {
                            list.add(logger);
                        }

                        if(!list.isEmpty()) {
                            String text = Bits.concat("Connection attempt ", i + 1, " failed, retrying...");
                            int size = list.size();
                            int k = 0;
                            while(k < size) {
                                Object logger = list.get(k);
                                k++;
                                ((LogListener)logger).log(logLevel0, tag, text);
                            }
                        }
                    }

                    // The sleep also runs after the tenth failure, so a full failure waits ten
                    // times 100 ms before the throw below.
                    Thread.sleep(100L);
                }
            }

            if(lastError == null) {
                lastError = new IOException(Bits.concat("Failed to connect after ", 10, " attempts"));
            }

            // Rethrows the error from the most recent attempt, not the first one.
            throw lastError;
        }
        catch(Throwable throwable) {
            throw SocketClient.<RuntimeException>sneakyThrow(throwable);
        }
    }

    /**
     * Can be called more than once: after the first call the socket is null, so later calls only
     * log and clear the fields again.
     */
    @Override
    public void close() {
        LogLevel logLevel0 = LogLevel.DEBUG;
        if(LogRegistry.isInstalled()) {
            String tag = LogTag.tagOf(this);
            CopyOnWriteArrayList loggers = LogRegistry.loggers;
            ArrayList list = new ArrayList<>();
            for(Object logger : loggers) {
                list.add(logger);
            }

            if(!list.isEmpty()) {
                int size = list.size();
                int k = 0;
                while(k < size) {
                    Object logger = list.get(k);
                    k++;
                    ((LogListener)logger).log(logLevel0, tag, "Closing client");
                }
            }
        }

        // The flag is cleared before the socket closes, so isConnected turns false even if close
        // throws.
        this.connected = false;
        try {
            LocalSocket localSocket0 = this.socket;
            if(localSocket0 != null) {
                localSocket0.close();
            }
        }
        catch(IOException unused_ex) {
        }

        // With these nulled, later sends and reads stop at their "Not connected" check instead of
        // using a closed stream.
        this.socket = null;
        this.input = null;
        this.output = null;
    }

    /**
     * Requires both the client's own flag and the socket's own connected state, so a socket that
     * dropped on its own is not reported as connected.
     */
    public final boolean isConnected() {
        if(this.connected) {
            LocalSocket localSocket0 = this.socket;
            if(localSocket0 != null && localSocket0.isConnected()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reads exactly one frame and blocks until its header and full payload have arrived. The
     * payload is read before the type is checked, so an unknown type still consumes its bytes
     * before ProtocolError code 1 is thrown. For example, type byte 3 with a length of 15 reads 15
     * bytes of JSON and returns its "message" text as an ErrorChunk.
     */
    public final ProtocolMessage readMessage() throws IOException, JSONException, ProtocolError {
        DataInputStream input = this.input;
        if(input == null) {
            // Intrinsics.throwIllegalState throws IllegalStateException, so the return below it is
            // never reached.
            Intrinsics.throwIllegalState("Not connected");
            return null;
        }

        // Masking makes the type an unsigned value from 0 to 255, so byte 0xFF reads as 255 and
        // not -1.
        int type = input.readByte() & 0xFF;
        int length = input.readInt();
        // readInt is big-endian. Any length with the top bit set is negative and is rejected
        // before allocation.
        if(length < 0) {
            throw new ProtocolError(1, "Invalid message length: " + length);
        }

        byte[] payload = SocketClient.readPayload(input, length);
        if(type != 2) {
            if(type != 3) {
                if(type != 4) {
                    if(type != 5) {
                        throw new ProtocolError(1, StringFormat.join("Unknown message type: ", type));
                    }

                    // The type-5 payload is still read but is discarded.
                    return DoneChunk.INSTANCE;
                }

                return new AudioChunk(payload);
            }

            JSONObject jSONObject0 = new JSONObject(new String(payload, Charsets.UTF_8));
            // A missing "message" key gives "Unknown error"; a payload that is not valid JSON
            // throws JSONException.
            String s = jSONObject0.optString("message", "Unknown error");
            return new ErrorChunk(Objects.requireNonNull(s));
        }

        JSONObject jSONObject1 = new JSONObject(new String(payload, Charsets.UTF_8));
        return new EndChunk(jSONObject1);
    }

    /**
     * Consumes one reply. An EndChunk passes and is logged at VERBOSE; an ErrorChunk is logged at
     * ERROR and becomes ProtocolError code 3 carrying the server text. Any other kind, such as an
     * AudioChunk, is consumed and reported as ProtocolError code 1.
     */
    public final void expectOk() throws IOException, JSONException, ProtocolError {
        ProtocolMessage reply = this.readMessage();
        if(reply instanceof EndChunk) {
            if(LogRegistry.isInstalled()) {
                String tag = LogTag.tagOf(this);
                CopyOnWriteArrayList loggers = LogRegistry.loggers;
                ArrayList list = new ArrayList<>();
                for(Object logger : loggers) {
                    list.add(logger);
                }

                if(!list.isEmpty()) {
                    String text = "<< OK: " + ((EndChunk)reply).payload;
                    int size = list.size();
                    int k = 0;
                    while(k < size) {
                        Object logger = list.get(k);
                        k++;
                        ((LogListener)logger).log(LogLevel.VERBOSE, tag, text);
                    }
                }
            }

            return;
        }

        if(reply instanceof ErrorChunk) {
            if(LogRegistry.isInstalled()) {
                String tag1 = LogTag.tagOf(this);
                CopyOnWriteArrayList loggers = LogRegistry.loggers;
                ArrayList list = new ArrayList<>();
                for(Object logger : loggers) {
                    list.add(logger);
                }

                if(!list.isEmpty()) {
                    String text = "<< ERROR: ".concat(((ErrorChunk)reply).message);
                    int size = list.size();
                    int k = 0;
                    while(k < size) {
                        Object logger = list.get(k);
                        k++;
                        ((LogListener)logger).log(LogLevel.ERROR, tag1, text);
                    }
                }
            }

            throw new ProtocolError(3, ((ErrorChunk)reply).message);
        }

        throw new ProtocolError(1, "Expected OK response, got: " + reply);
    }

    /**
     * Always closes first. It reconnects only when connect has stored a name before, so a client
     * that was never connected ends up closed and nothing more. A connect failure propagates
     * unchanged.
     */
    public final void reconnect() {
        if(LogRegistry.isInstalled()) {
            String tag = LogTag.tagOf(this);
            CopyOnWriteArrayList loggers = LogRegistry.loggers;
            ArrayList list = new ArrayList<>();
            for(Object logger : loggers) {
                list.add(logger);
            }

            if(!list.isEmpty()) {
                int size = list.size();
                int k = 0;
                while(k < size) {
                    Object logger = list.get(k);
                    k++;
                    ((LogListener)logger).log(LogLevel.DEBUG, tag, "Reconnecting...");
                }
            }
        }

        this.close();
        String s = this.socketName;
        if(s != null) {
            SocketClient.connect(this, s);
        }
    }

    /**
     * Sends one type-1 frame and flushes it at once, so the server receives the whole frame before
     * this returns.
     */
    public final void sendMessage(String message) throws IOException {
        DataOutputStream output = this.output;
        if(output == null) {
            Intrinsics.throwIllegalState("Not connected");
            return;
        }

        // The length counts UTF-8 bytes, not characters: "héllo" has 5 characters but sends a
        // length of 6.
        byte[] payload = message.getBytes(Charsets.UTF_8);
        if(LogRegistry.isInstalled()) {
            String tag = LogTag.tagOf(this);
            CopyOnWriteArrayList loggers = LogRegistry.loggers;
            ArrayList list = new ArrayList<>();
            for(Object logger : loggers) {
                list.add(logger);
            }

            if(!list.isEmpty()) {
                String text = ">> ".concat(message);
                int size = list.size();
                int k = 0;
                while(k < size) {
                    Object logger = list.get(k);
                    k++;
                    ((LogListener)logger).log(LogLevel.VERBOSE, tag, text);
                }
            }
        }

        // Frame: type byte, payload length, payload
        output.writeByte(1);
        output.writeInt(payload.length);
        output.write(payload);
        output.flush();
    }

    // Reads exactly length bytes, growing the buffer only as data arrives
    private static byte[] readPayload(DataInputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        while(remaining > 0) {
            // Reading at most the remaining count keeps bytes of the next frame in the stream. For
            // a length of 20000, full reads take 8192, 8192 and 3616 bytes, and the loop also
            // copes with shorter reads.
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            // A return of -1 means the stream ended before the declared length, which is reported
            // as EOFException. A length of 0 skips the loop and returns an empty array.
            if(n < 0) {
                throw new EOFException();
            }

            out.write(buffer, 0, n);
            remaining -= n;
        }

        return out.toByteArray();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable propagates as it is. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" to mark the end
        // of a path.
        throw (T) thrown;
    }
}
