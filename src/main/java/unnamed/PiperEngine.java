/*
 * Runs in one of two roles, chosen by the constructor and recorded in kind, with the same fields
 * holding different data in each. With kind 0 it drives a speech daemon: load starts the native
 * process when needed, extracting the espeak-ng-data assets first, and connects a SocketClient
 * over a Unix socket. prepare then sends a load command and reads the sample rate from the model's
 * .json config, and synthesize sends a synth command and streams audio chunks to a sink while
 * holding the client's lock. With kind 1 the fields back a character-level JSON reader: modelPath
 * is the source text, sampleRate the cursor, socketName a peeked string, client a reusable
 * StringBuilder and state a JsonWriter path for error messages. The engine methods expect load,
 * then prepare, then synthesize; the reader methods cast fields and so only work on a kind 1
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.valnotra.voice.VoiceApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Because both roles share these fields, a field's runtime type depends on kind, and calling a
 * method of the other role fails on its first cast with a ClassCastException.
 */
public class PiperEngine implements TtsEngine {
    /**
     * A SocketClient to the daemon for kind 0, or the StringBuilder that collects unescaped string
     * pieces for kind 1.
     */
    public final Object client;
    /**
     * 0 for the speech engine and 1 for the reader; within this class only toString branches on
     * it.
     */
    public final int kind;
    /**
     * For kind 0, a ServiceHolder whose first is the application context and whose second is the
     * daemon Process (null until started). For kind 1, the JsonWriter whose getPath is appended to
     * every syntax error.
     */
    public final Object state;
    /**
     * Engine: output rate in Hz reported by getSampleRate. Reader: index of the next character to
     * read, set to -1 by expectChar when it runs past the end.
     */
    public int sampleRate;
    /**
     * Engine: the model the daemon was last told to load, or null to force prepare to send the
     * load command again. Reader: the entire source text.
     */
    public String modelPath;
    /**
     * Engine: socket name passed to the daemon and to the client. Reader: a string already read
     * ahead, handed out once by takeStringOrRead or peekString and then cleared.
     */
    public String socketName;

    /**
     * Engine constructor; no process is started and no connection is opened until load runs.
     */
    public PiperEngine(VoiceApplication app) {
        this.kind = 0;
        this.state = new ServiceHolder(13, app);
        this.client = new SocketClient();
        // Adding the process id gives each app process its own socket name, so two processes do
        // not share one daemon's socket.
        this.socketName = StringFormat.join("piperade-", android.os.Process.myPid());
        // Default used until prepare reads a rate from the model's config.
        this.sampleRate = 22050;
    }

    /**
     * Reader constructor over the whole JSON text; sampleRate keeps its default of 0, so reading
     * starts at the first character.
     */
    public PiperEngine(String source) {
        this.kind = 1;
        // Path tracker starts with eight empty slots, every index -1 and depth -1; getPath reads
        // it only when an error message is built.
        JsonWriter path = new JsonWriter(3, (byte) 0);
        path.entries = new Object[8];
        int[] indices = new int[8];
        for (int i = 0; i < 8; i++) {
            indices[i] = -1;
        }
        path.indices = indices;
        path.depth = -1;
        this.state = path;
        // Shared across calls; every method that fills it empties it with setLength(0) before
        // returning.
        this.client = new StringBuilder();
        this.modelPath = source;
    }

    /**
     * Raises a syntax error and never returns. Bit 2 of flags replaces position with the current
     * cursor and bit 4 drops the hint. For example, flags 6 reports at sampleRate with no hint,
     * while flags 4 keeps the given position.
     */
    public static void fail(PiperEngine reader, String message, int position, int flags) {
        if ((flags & 2) != 0) {
            position = reader.sampleRate;
        }
        reader.throwSyntaxError(message, position, (flags & 4) != 0 ? "" : "It is possible to deserialize them using 'JsonBuilder.allowSpecialFloatingPointValues = true'");
        // throwSyntaxError always throws, so this statement is not reached.
        throw null;
    }

    @Override // unnamed.TtsEngine
    public boolean isReady() {
        // Both a live process and a connected client are needed; if either is missing, load
        // restarts the daemon or reconnects.
        Process process = (Process) ((ServiceHolder) this.state).second;
        return process != null && process.isAlive() && ((SocketClient) this.client).isConnected();
    }

    @Override // unnamed.TtsEngine
    public void load() {
        // Every failure, checked or not, is rethrown unchanged through sneakyThrow at the end.
        try {
            ServiceHolder serviceHolder = (ServiceHolder) this.state;
            SocketClient socketClient = (SocketClient) this.client;
            String socketName = this.socketName;
            Process process = (Process) serviceHolder.second;
            // A restart happens only when no process was ever started or the stored one has
            // exited; otherwise only the connection is checked below.
            if (process == null || !process.isAlive()) {
                // Each logging block follows one pattern: skip if logging is not installed, copy
                // the current listeners, and build and send the message only when at least one
                // listener exists.
                if (LogRegistry.isInstalled()) {
                    String tag = LogTag.tagOf(this);
                    CopyOnWriteArrayList listeners = LogRegistry.loggers;
                    ArrayList<LogListener> targets = new ArrayList<>();
                    for (Object listener : listeners) {
                        targets.add((LogListener) listener);
                    }
                    if (!targets.isEmpty()) {
                        String str2 = "Daemon not running, starting...";
                        for (int n = 0; n < targets.size(); n++) {
                            targets.get(n).log(LogLevel.WARN, tag, str2);
                        }
                    }
                }
                Context context = (VoiceApplication) serviceHolder.first;
                Process process2 = (Process) serviceHolder.second;
                boolean started = true;
                // The process is read again here; the already-running branch only logs and leaves
                // started true.
                if (process2 != null && process2.isAlive()) {
                    if (LogRegistry.isInstalled()) {
                        String tag2 = LogTag.tagOf(serviceHolder);
                        CopyOnWriteArrayList listeners2 = LogRegistry.loggers;
                        ArrayList<LogListener> targets2 = new ArrayList<>();
                        for (Object listener : listeners2) {
                            targets2.add((LogListener) listener);
                        }
                        if (!targets2.isEmpty()) {
                            String str3 = "Daemon already running";
                            for (int n = 0; n < targets2.size(); n++) {
                                targets2.get(n).log(LogLevel.DEBUG, tag2, str3);
                            }
                        }
                    }
                } else {
                    String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
                    File espeakDataDir = new File(context.getFilesDir(), "espeak-ng-data");
                    // The marker file is written only after a full copy, so its presence means the
                    // extracted data is complete.
                    File extractedMarker = new File(espeakDataDir, ".extracted");
                    if (!extractedMarker.exists()) {
                        if (LogRegistry.isInstalled()) {
                            String tag3 = LogTag.tagOf(serviceHolder);
                            CopyOnWriteArrayList listeners3 = LogRegistry.loggers;
                            ArrayList<LogListener> targets3 = new ArrayList<>();
                            for (Object listener : listeners3) {
                                targets3.add((LogListener) listener);
                            }
                            if (!targets3.isEmpty()) {
                                String str5 = "Extracting espeak-ng-data...";
                                for (int n = 0; n < targets3.size(); n++) {
                                    targets3.get(n).log(LogLevel.DEBUG, tag3, str5);
                                }
                            }
                        }
                        // Anything left from an interrupted copy is deleted before copying again.
                        // Because the marker is created last, a crash mid-copy leads to a fresh
                        // extraction on the next load.
                        FilesKt.deleteRecursively(espeakDataDir);
                        espeakDataDir.mkdirs();
                        AssetManager assets = context.getAssets();
                        ServiceHolder.copyAssetDir(assets, "espeak-ng-data", espeakDataDir);
                        extractedMarker.createNewFile();
                        if (LogRegistry.isInstalled()) {
                            String tag4 = LogTag.tagOf(serviceHolder);
                            CopyOnWriteArrayList listeners4 = LogRegistry.loggers;
                            ArrayList<LogListener> targets4 = new ArrayList<>();
                            for (Object listener : listeners4) {
                                targets4.add((LogListener) listener);
                            }
                            if (!targets4.isEmpty()) {
                                String str6 = "espeak-ng-data extraction complete";
                                for (int n = 0; n < targets4.size(); n++) {
                                    targets4.get(n).log(LogLevel.DEBUG, tag4, str6);
                                }
                            }
                        }
                    }
                    // The daemon executable is expected in the app's native library directory
                    // under a .so name; if it is missing, started becomes false.
                    String daemonPath = nativeLibraryDir + "/libpiperade.so";
                    if (new File(daemonPath).exists()) {
                        // The daemon listens on unix: plus the per-process socket name and is
                        // given the absolute path of the extracted espeak-ng-data.
                        ProcessBuilder processBuilder = new ProcessBuilder(daemonPath, "--listen", "unix:".concat(socketName), "--espeak-data", espeakDataDir.getAbsolutePath());
                        Map<String, String> environment = processBuilder.environment();
                        // The daemon's dynamic linker then searches the native library directory
                        // for shared libraries.
                        environment.put("LD_LIBRARY_PATH", nativeLibraryDir);
                        // Standard error is merged into standard output, so the process has a
                        // single output stream.
                        processBuilder.redirectErrorStream(true);
                        try {
                            if (LogRegistry.isInstalled()) {
                                String tag5 = LogTag.tagOf(serviceHolder);
                                CopyOnWriteArrayList listeners5 = LogRegistry.loggers;
                                ArrayList<LogListener> targets5 = new ArrayList<>();
                                for (Object listener : listeners5) {
                                    targets5.add((LogListener) listener);
                                }
                                if (!targets5.isEmpty()) {
                                    String str7 = "Starting daemon: ".concat(daemonPath);
                                    for (int n = 0; n < targets5.size(); n++) {
                                        targets5.get(n).log(LogLevel.DEBUG, tag5, str7);
                                    }
                                }
                            }
                            // The new process is stored in the holder, where isReady and later
                            // load calls read it.
                            serviceHolder.second = processBuilder.start();
                            new Thread(new ScheduleTask(8, serviceHolder)).start();
                            // started takes the result of waitForDaemonStart, so a daemon that
                            // does not report readiness is treated like a failed launch.
                            started = serviceHolder.waitForDaemonStart();
                            if (LogRegistry.isInstalled()) {
                                String tag6 = LogTag.tagOf(serviceHolder);
                                CopyOnWriteArrayList listeners6 = LogRegistry.loggers;
                                ArrayList<LogListener> targets6 = new ArrayList<>();
                                for (Object listener : listeners6) {
                                    targets6.add((LogListener) listener);
                                }
                                if (!targets6.isEmpty()) {
                                    String str8 = "Daemon ready: " + started;
                                    for (int n = 0; n < targets6.size(); n++) {
                                        targets6.get(n).log(LogLevel.DEBUG, tag6, str8);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (LogRegistry.isInstalled()) {
                                String tag7 = LogTag.tagOf(serviceHolder);
                                CopyOnWriteArrayList listeners7 = LogRegistry.loggers;
                                ArrayList<LogListener> targets7 = new ArrayList<>();
                                for (Object listener : listeners7) {
                                    targets7.add((LogListener) listener);
                                }
                                if (!targets7.isEmpty()) {
                                    String str9 = "Failed to start daemon: ".concat(ThrowableUtils.toLogString(e));
                                    for (int n = 0; n < targets7.size(); n++) {
                                        targets7.get(n).log(LogLevel.ERROR, tag7, str9);
                                    }
                                }
                            }
                            started = false;
                        }
                    } else {
                        if (LogRegistry.isInstalled()) {
                            String tag8 = LogTag.tagOf(serviceHolder);
                            CopyOnWriteArrayList listeners8 = LogRegistry.loggers;
                            ArrayList<LogListener> targets8 = new ArrayList<>();
                            for (Object listener : listeners8) {
                                targets8.add((LogListener) listener);
                            }
                            if (!targets8.isEmpty()) {
                                String str10 = "Daemon binary not found: ".concat(daemonPath);
                                for (int n = 0; n < targets8.size(); n++) {
                                    targets8.get(n).log(LogLevel.ERROR, tag8, str10);
                                }
                            }
                        }
                        started = false;
                    }
                }
                // On failure the client is left untouched and the caller gets a TtsException.
                if (!started) {
                    throw new TtsException("Failed to start daemon", null);
                }
                // A client still marked connected from an earlier daemon is reconnected; otherwise
                // a first connection is opened with the socket name.
                if (socketClient.isConnected()) {
                    socketClient.reconnect();
                } else {
                    SocketClient.connect(socketClient, socketName);
                }
                // A new daemon has no model loaded yet. Clearing the path forces prepare to send
                // the load command again.
                this.modelPath = null;
            }
            // The daemon was already running and the client is connected, so nothing needs to
            // change.
            if (socketClient.isConnected()) {
                return;
            }
            if (LogRegistry.isInstalled()) {
                String tag9 = LogTag.tagOf(this);
                CopyOnWriteArrayList listeners9 = LogRegistry.loggers;
                ArrayList<LogListener> targets9 = new ArrayList<>();
                for (Object listener : listeners9) {
                    targets9.add((LogListener) listener);
                }
                if (!targets9.isEmpty()) {
                    String str11 = "Client not connected, reconnecting...";
                    for (int n = 0; n < targets9.size(); n++) {
                        targets9.get(n).log(LogLevel.WARN, tag9, str11);
                    }
                }
            }
            // The daemon is alive but the client dropped, so only the connection is rebuilt.
            socketClient.reconnect();
            // Cleared as after a restart, so the next prepare sends the load command again.
            this.modelPath = null;
        } catch (Throwable th) {
            // sneakyThrow always throws; the throw keyword only satisfies Java flow rules.
            throw sneakyThrow(th);
        }
    }

    @Override // unnamed.TtsEngine
    public void prepare(LoadModelRequest track) {
        try {
            String modelPath = track.modelPath;
            // Null-safe comparison. load clears modelPath after every new daemon or reconnect,
            // so the next call always resends the load command.
            if (Intrinsics.areEqual(this.modelPath, modelPath)) {
                if (LogRegistry.isInstalled()) {
                    String tag = LogTag.tagOf(this);
                    CopyOnWriteArrayList listeners = LogRegistry.loggers;
                    ArrayList<LogListener> targets = new ArrayList<>();
                    for (Object listener : listeners) {
                        targets.add((LogListener) listener);
                    }
                    if (!targets.isEmpty()) {
                        String str2 = "Model already loaded: ".concat(modelPath);
                        for (int n = 0; n < targets.size(); n++) {
                            targets.get(n).log(LogLevel.DEBUG, tag, str2);
                        }
                    }
                }
            } else {
                if (LogRegistry.isInstalled()) {
                    String tag2 = LogTag.tagOf(this);
                    CopyOnWriteArrayList listeners2 = LogRegistry.loggers;
                    ArrayList<LogListener> targets2 = new ArrayList<>();
                    for (Object listener : listeners2) {
                        targets2.add((LogListener) listener);
                    }
                    if (!targets2.isEmpty()) {
                        String str3 = "Loading model: " + modelPath + " (current=" + this.modelPath + ")";
                        for (int n = 0; n < targets2.size(); n++) {
                            targets2.get(n).log(LogLevel.DEBUG, tag2, str3);
                        }
                    }
                }
                // The client lock is held from sending the command until the reply is read, so a
                // synthesize call on another thread cannot read this reply or interleave its own
                // command.
                SocketClient socketClient = (SocketClient) this.client;
                ReentrantLock lock = socketClient.lock;
                lock.lock();
                try {
                    if (LogRegistry.isInstalled()) {
                        String tag3 = LogTag.tagOf(socketClient);
                        CopyOnWriteArrayList listeners3 = LogRegistry.loggers;
                        ArrayList<LogListener> targets3 = new ArrayList<>();
                        for (Object listener : listeners3) {
                            targets3.add((LogListener) listener);
                        }
                        if (!targets3.isEmpty()) {
                            String str4 = "Loading model: " + modelPath;
                            for (int n = 0; n < targets3.size(); n++) {
                                targets3.get(n).log(LogLevel.DEBUG, tag3, str4);
                            }
                        }
                    }
                    JSONObject command = new JSONObject();
                    command.put("cmd", "load");
                    command.put("model", modelPath);
                    socketClient.sendMessage(command.toString());
                    // Reads the daemon's reply to the load command. If it throws, the assignment
                    // below is skipped, modelPath keeps its old value, and the next prepare tries
                    // again.
                    socketClient.expectOk();
                    if (LogRegistry.isInstalled()) {
                        String tag4 = LogTag.tagOf(socketClient);
                        CopyOnWriteArrayList listeners4 = LogRegistry.loggers;
                        ArrayList<LogListener> targets4 = new ArrayList<>();
                        for (Object listener : listeners4) {
                            targets4.add((LogListener) listener);
                        }
                        if (!targets4.isEmpty()) {
                            String str5 = "Model loaded";
                            for (int n = 0; n < targets4.size(); n++) {
                                targets4.get(n).log(LogLevel.DEBUG, tag4, str5);
                            }
                        }
                    }
                } finally {
                    lock.unlock();
                }
                // Recorded only after the daemon has confirmed the load.
                this.modelPath = modelPath;
                int sampleRate = 22050;
                // The config path is the model path with .json appended; for example,
                // /x/voice.onnx reads /x/voice.onnx.json.
                File configFile = new File(modelPath.concat(".json"));
                try {
                    // A missing file, bad JSON or missing audio.sample_rate key lands in the
                    // catch, and the rate stays 22050.
                    sampleRate = new JSONObject(FilesKt.readText(configFile, Charsets.UTF_8)).getJSONObject("audio").getInt("sample_rate");
                } catch (Exception e) {
                    if (LogRegistry.isInstalled()) {
                        String tag5 = LogTag.tagOf(this);
                        CopyOnWriteArrayList listeners5 = LogRegistry.loggers;
                        ArrayList<LogListener> targets5 = new ArrayList<>();
                        for (Object listener : listeners5) {
                            targets5.add((LogListener) listener);
                        }
                        if (!targets5.isEmpty()) {
                            String str6 = "Failed to read sample rate from config: " + e;
                            for (int n = 0; n < targets5.size(); n++) {
                                targets5.get(n).log(LogLevel.WARN, tag5, str6);
                            }
                        }
                    }
                }
                // Set on every new load, so a model without a readable config falls back to 22050
                // even if the previous model used another rate.
                this.sampleRate = sampleRate;
                if (LogRegistry.isInstalled()) {
                    String tag6 = LogTag.tagOf(this);
                    CopyOnWriteArrayList listeners6 = LogRegistry.loggers;
                    ArrayList<LogListener> targets6 = new ArrayList<>();
                    for (Object listener : listeners6) {
                        targets6.add((LogListener) listener);
                    }
                    if (!targets6.isEmpty()) {
                        String str7 = StringFormat.join("Model loaded, sample rate: ", this.sampleRate);
                        for (int n = 0; n < targets6.size(); n++) {
                            targets6.get(n).log(LogLevel.DEBUG, tag6, str7);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // unnamed.TtsEngine
    public void synthesize(String text, float speed, AudioSink audioSink) {
        try {
            SocketClient socketClient = (SocketClient) this.client;
            ReentrantLock lock = socketClient.lock;
            // The lock covers the whole exchange, so every chunk read below belongs to this
            // request.
            lock.lock();
            try {
                String logText = text;
                // Only the log copy is shortened: an 80-character text is logged as its first 50
                // characters plus "...", while the full text is sent.
                if (logText.length() > 50) {
                    logText = StringsKt.take(logText, 50).concat("...");
                }
                if (LogRegistry.isInstalled()) {
                    String tag = LogTag.tagOf(socketClient);
                    CopyOnWriteArrayList listeners = LogRegistry.loggers;
                    ArrayList<LogListener> targets = new ArrayList<>();
                    for (Object listener : listeners) {
                        targets.add((LogListener) listener);
                    }
                    if (!targets.isEmpty()) {
                        String str3 = "Synth: \"" + logText + "\" (speed=" + speed + ", speaker=0)";
                        for (int n = 0; n < targets.size(); n++) {
                            targets.get(n).log(LogLevel.DEBUG, tag, str3);
                        }
                    }
                }
                JSONObject command = new JSONObject();
                command.put("cmd", "synth");
                command.put("text", text);
                command.put("speed", speed);
                // The speaker is always 0 here, matching the log line above.
                command.put("speaker_id", 0);
                socketClient.sendMessage(command.toString());
                // Both counters feed only the log messages.
                int chunkCount = 0;
                int totalBytes = 0;
                // The loop leaves only through break on DoneChunk or through an exception.
                while (true) {
                    ProtocolMessage readMessage = socketClient.readMessage();
                    if (readMessage instanceof AudioChunk) {
                        chunkCount++;
                        totalBytes += ((AudioChunk) readMessage).data.length;
                        if (LogRegistry.isInstalled()) {
                            String tag2 = LogTag.tagOf(socketClient);
                            CopyOnWriteArrayList listeners2 = LogRegistry.loggers;
                            ArrayList<LogListener> targets2 = new ArrayList<>();
                            for (Object listener : listeners2) {
                                targets2.add((LogListener) listener);
                            }
                            if (!targets2.isEmpty()) {
                                String str4 = "Received chunk " + chunkCount + ": " + ((AudioChunk) readMessage).data.length + " bytes";
                                for (int n = 0; n < targets2.size(); n++) {
                                    targets2.get(n).log(LogLevel.DEBUG, tag2, str4);
                                }
                            }
                        }
                        // Chunks are written to the sink in the order the daemon sends them, on
                        // the calling thread and while the lock is still held.
                        audioSink.write(((AudioChunk) readMessage).data);
                    } else if (readMessage instanceof DoneChunk) {
                        if (LogRegistry.isInstalled()) {
                            String tag3 = LogTag.tagOf(socketClient);
                            CopyOnWriteArrayList listeners3 = LogRegistry.loggers;
                            ArrayList<LogListener> targets3 = new ArrayList<>();
                            for (Object listener : listeners3) {
                                targets3.add((LogListener) listener);
                            }
                            if (!targets3.isEmpty()) {
                                String str5 = "Synth complete: " + chunkCount + " chunks, " + totalBytes + " bytes";
                                for (int n = 0; n < targets3.size(); n++) {
                                    targets3.get(n).log(LogLevel.DEBUG, tag3, str5);
                                }
                            }
                        }
                        break;
                    } else if (readMessage instanceof ErrorChunk) {
                        if (LogRegistry.isInstalled()) {
                            String tag4 = LogTag.tagOf(socketClient);
                            CopyOnWriteArrayList listeners4 = LogRegistry.loggers;
                            ArrayList<LogListener> targets4 = new ArrayList<>();
                            for (Object listener : listeners4) {
                                targets4.add((LogListener) listener);
                            }
                            if (!targets4.isEmpty()) {
                                String str6 = "Synth error: " + ((ErrorChunk) readMessage).message;
                                for (int n = 0; n < targets4.size(); n++) {
                                    targets4.get(n).log(LogLevel.ERROR, tag4, str6);
                                }
                            }
                        }
                        // A daemon error ends the call with ProtocolError carrying the daemon's
                        // message; chunks already written stay in the sink.
                        throw new ProtocolError(3, ((ErrorChunk) readMessage).message);
                    } else {
                        // An EndChunk is skipped and reading continues; any other message type
                        // aborts with IllegalTokenException.
                        if (!(readMessage instanceof EndChunk)) {
                            throw new IllegalTokenException(3);
                        }
                    }
                }
            } finally {
                // Released on every path, including errors thrown while reading or writing.
                lock.unlock();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override // unnamed.TtsEngine
    public int getSampleRate() {
        // The rate set by the last successful prepare, or 22050 before any model has been loaded.
        return this.sampleRate;
    }

    public int readUnicodeEscape(CharSequence charSequence, int i) {
        int i2 = i + 4;
        // The strict comparison needs at least one character after the four digits, such as the
        // closing quote.
        if (i2 < charSequence.length()) {
            StringBuilder sb = (StringBuilder) this.client;
            int high = (hexDigit(charSequence, i) << 12) + (hexDigit(charSequence, i + 1) << 8) + (hexDigit(charSequence, i + 2) << 4);
            sb.append((char) (hexDigit(charSequence, i + 3) + high));
            return i2;
        }
        // With too few characters left, the cursor moves to the escape and the EOF error is
        // raised.
        this.sampleRate = i;
        if (i2 >= charSequence.length()) {
            fail(this, "Unexpected EOF during unicode escape", 0, 6);
            throw null;
        }
        return readUnicodeEscape(charSequence, this.sampleRate);
    }

    /**
     * Moves the cursor onto the next non-whitespace character and returns true only if it can
     * start a value. A comma, colon, closing bracket or brace, the end of the text or a -1 cursor
     * gives false; for example "  ]" leaves the cursor at 2 and returns false.
     */
    public boolean hasNextValue() {
        int i = this.sampleRate;
        if (i == -1) {
            return false;
        }
        String str = this.modelPath;
        while (i < str.length()) {
            char charAt = str.charAt(i);
            if (charAt != ' ' && charAt != '\n' && charAt != '\r' && charAt != '\t') {
                this.sampleRate = i;
                return (charAt == ',' || charAt == ':' || charAt == ']' || charAt == '}') ? false : true;
            }
            i++;
        }
        this.sampleRate = i;
        return false;
    }

    /**
     * Matches token starting at i without regard to ASCII letter case and moves the cursor past
     * it. For example, i = 5 with token true leaves the cursor at 9.
     */
    public void consumeLiteral(int i, String token) {
        String str = this.modelPath;
        if (str.length() - i < token.length()) {
            fail(this, "Unexpected end of boolean literal", 0, 6);
            throw null;
        }
        int length = token.length();
        for (int i2 = 0; i2 < length; i2++) {
            // OR-ing with 0x20 turns an ASCII capital into its lowercase form, so TRUE matches the
            // lowercase token true.
            if (token.charAt(i2) != (str.charAt(i + i2) | ' ')) {
                fail(this, "Expected valid boolean literal prefix, but had '" + peekString() + "'", 0, 6);
                throw null;
            }
        }
        this.sampleRate = token.length() + i;
    }

    /**
     * Reads a quoted string after optional whitespace and moves the cursor past the closing quote.
     * Strings without escapes are cut straight from the source; strings with escapes are built in
     * the shared StringBuilder.
     */
    public String readString() {
        StringBuilder sb = (StringBuilder) this.client;
        String str = this.modelPath;
        // Consumes the opening quote, so the cursor is now on the first content character.
        expectChar('\"');
        int i = this.sampleRate;
        int i2 = i - 1;
        // The first quote found may be an escaped one; the escape path below ignores this index
        // and finds the real closing quote itself.
        int closingQuote = StringsKt.indexOf(str, '\"', i, false);
        if (closingQuote == -1) {
            peekString();
            // With no quote anywhere ahead, the string cannot end, so the expected-token error is
            // raised.
            expectToken((byte) 1, false);
            throw null;
        }
        // Fast path: scan for a backslash before the first quote found; none means the text
        // between the quotes is the result.
        do {
            if (str.charAt(i) != '\\') {
                i++;
            } else {
                // i3 marks the start of the plain run not yet copied into the builder, and z
                // records whether the builder has been used.
                int i3 = this.sampleRate;
                char charAt2 = str.charAt(i);
                boolean z = false;
                while (charAt2 != '\"') {
                    if (charAt2 == '\\') {
                        // The plain text before the backslash is copied out first, so the builder
                        // keeps source order.
                        sb.append((CharSequence) str, i3, i);
                        int i4 = i + 1;
                        int checkIndex = checkIndex(i4);
                        if (checkIndex == -1) {
                            fail(this, "Expected escape sequence to continue, got EOF", 0, 6);
                            throw null;
                        }
                        int i5 = checkIndex + 1;
                        char charAt3 = str.charAt(checkIndex);
                        if (charAt3 == 'u') {
                            i5 = readUnicodeEscape(str, i5);
                        } else {
                            // Escape letters below 'u' are mapped through a lookup table, where an
                            // entry of 0 means the escape is invalid; letters from 'u' up also get
                            // 0 unless they are 'u' itself.
                            char c = charAt3 < 'u' ? ByteTable.escapes[charAt3] : (char) 0;
                            if (c == 0) {
                                fail(this, "Invalid escaped char '" + charAt3 + '\'', 0, 6);
                                throw null;
                            }
                            sb.append(c);
                        }
                        // The next plain run starts after the escape; -1 means the escape ended
                        // the text with no closing quote.
                        i3 = checkIndex(i5);
                        if (i3 == -1) {
                            fail(this, "Unexpected EOF", i3, 4);
                            throw null;
                        }
                    } else {
                        i++;
                        if (i < str.length()) {
                            charAt2 = str.charAt(i);
                            continue;
                        }
                        // Reaching the end of the text without a closing quote ends here:
                        // checkIndex of the length is -1, which raises the EOF error.
                        sb.append((CharSequence) str, i3, i);
                        i3 = checkIndex(i);
                        if (i3 == -1) {
                            fail(this, "Unexpected EOF", i3, 4);
                            throw null;
                        }
                    }
                    i = i3;
                    z = true;
                    charAt2 = str.charAt(i);
                }
                String obj;
                // If no escape was seen in this loop, the run is taken directly; otherwise the
                // last run is appended and the builder is emptied for the next call.
                if (!z) {
                    obj = str.subSequence(i3, i).toString();
                } else {
                    sb.append((CharSequence) str, i3, i);
                    obj = sb.toString();
                    sb.setLength(0);
                }
                // The cursor ends just past the closing quote.
                this.sampleRate = i + 1;
                return obj;
            }
        } while (i < closingQuote);
        // For example, with source "abc" in quotes and the cursor at 0, the opening quote leaves
        // the cursor at 1, the closing quote is at 4, and the result is abc with the cursor at 5.
        this.sampleRate = closingQuote + 1;
        String substring = str.substring(i2 + 1, closingQuote);
        return substring;
    }

    /**
     * Skips whitespace and requires the next character to be c. The cursor moves past that
     * character even when it does not match, which is why failExpected reports one position back.
     */
    public void expectChar(char c) {
        int i = this.sampleRate;
        if (i == -1) {
            failExpected(c);
            throw null;
        }
        String str = this.modelPath;
        while (i < str.length()) {
            int i2 = i + 1;
            char charAt = str.charAt(i);
            if (charAt != ' ' && charAt != '\n' && charAt != '\r' && charAt != '\t') {
                this.sampleRate = i2;
                if (charAt != c) {
                    failExpected(c);
                    throw null;
                }
                return;
            }
            i = i2;
        }
        // Running out of text sets the cursor to -1, which later reads treat as end of input.
        this.sampleRate = -1;
        failExpected(c);
        throw null;
    }

    /**
     * Parses an integer, optionally in quotes and optionally with an exponent, and moves the
     * cursor past it. The mantissa is built as a negative number so that Long.MIN_VALUE can be
     * reached before the sign is applied.
     */
    public long readLong() {
        String str;
        boolean z;
        int checkIndex = checkIndex(skipWhitespace());
        String str2 = this.modelPath;
        if (checkIndex >= str2.length() || checkIndex == -1) {
            fail(this, "EOF", 0, 6);
            throw null;
        }
        // A leading quote turns on quoted mode; the matching closing quote is required after the
        // digits.
        if (str2.charAt(checkIndex) == '\"') {
            int i = checkIndex + 1;
            if (i == str2.length()) {
                fail(this, "EOF", 0, 6);
                throw null;
            }
            str = str2;
            checkIndex = i;
            z = true;
        } else {
            str = str2;
            z = false;
        }
        int i2 = checkIndex;
        // j holds the exponent digits, j2 the negated mantissa. z2 means an exponent was seen, z3
        // that the exponent is positive, and z4 that a leading minus was seen.
        long j = 0;
        long j2 = 0;
        boolean z2 = false;
        boolean z3 = false;
        boolean z4 = false;
        while (i2 != str.length()) {
            char charAt = str.charAt(i2);
            if ((charAt == 'e' || charAt == 'E') && !z2) {
                if (i2 == checkIndex) {
                    fail(this, "Unexpected symbol " + charAt + " in numeric literal", 0, 6);
                    throw null;
                }
                i2++;
                z3 = true;
                z2 = true;
            } else if (charAt == '-' && z2) {
                if (i2 == checkIndex) {
                    fail(this, "Unexpected symbol '-' in numeric literal", 0, 6);
                    throw null;
                }
                i2++;
                z3 = false;
            } else if (charAt == '+' && z2) {
                if (i2 == checkIndex) {
                    fail(this, "Unexpected symbol '+' in numeric literal", 0, 6);
                    throw null;
                }
                i2++;
                z3 = true;
            } else if (charAt == '-') {
                if (i2 != checkIndex) {
                    fail(this, "Unexpected symbol '-' in numeric literal", 0, 6);
                    throw null;
                }
                i2++;
                z4 = true;
            } else if (VoiceUtils.lookupByte(charAt) != 0) {
                break;
            } else {
                i2++;
                int digit = charAt - '0';
                if (digit < 0 || digit >= 10) {
                    fail(this, "Unexpected symbol '" + charAt + "' in numeric literal", 0, 6);
                    throw null;
                } else if (z2) {
                    j = (j * 10) + digit;
                } else {
                    j2 = (j2 * 10) - digit;
                    // Adding a digit past Long.MIN_VALUE wraps the negative total to a positive
                    // one, which is how overflow is detected.
                    if (j2 > 0) {
                        fail(this, "Numeric value overflow", 0, 6);
                        throw null;
                    }
                }
            }
        }
        boolean z5 = i2 != checkIndex;
        // Rejects an empty literal and a lone minus sign.
        if (checkIndex == i2 || (z4 && checkIndex == i2 - 1)) {
            fail(this, "Expected numeric literal", 0, 6);
            throw null;
        } else if (z) {
            if (!z5) {
                fail(this, "EOF", 0, 6);
                throw null;
            } else if (str.charAt(i2) != '\"') {
                fail(this, "Expected closing quotation mark", 0, 6);
                throw null;
            } else {
                i2++;
            }
        }
        this.sampleRate = i2;
        // With an exponent, the value is scaled in double and must come out whole. For example,
        // 1e2 gives -1 * 100 = -100, returned as 100, while 15e-1 gives -1.5, which fails the
        // whole-number check.
        if (z2) {
            double d = j2;
            double pow;
            if (!z3) {
                pow = Math.pow(10.0d, -(double) j);
            } else if (!z3) {
                Exceptions.unexpectedBranch();
                return 0L;
            } else {
                pow = Math.pow(10.0d, j);
            }
            double d2 = d * pow;
            // Values outside roughly plus or minus 9.22e18 cannot fit in a long.
            if (d2 > 9.223372036854776E18d || d2 < -9.223372036854776E18d) {
                fail(this, "Numeric value overflow", 0, 6);
                throw null;
            } else if (Math.floor(d2) != d2) {
                fail(this, "Can't convert " + d2 + " to Long", 0, 6);
                throw null;
            } else {
                j2 = (long) d2;
            }
        }
        // With a leading minus, the negative total is already the answer; for example, -12 returns
        // j2 = -12.
        if (z4) {
            return j2;
        }
        // Negating Long.MIN_VALUE would overflow, so 9223372036854775808 without a minus sign is
        // rejected while the same digits with a minus sign pass.
        if (j2 != Long.MIN_VALUE) {
            return -j2;
        }
        fail(this, "Numeric value overflow", 0, 6);
        throw null;
    }

    /**
     * Hands out a read-ahead string once and clears it; otherwise reads the next quoted string
     * from the source.
     */
    public String takeStringOrRead() {
        String str = this.socketName;
        if (str != null) {
            this.socketName = null;
            return str;
        }
        return readString();
    }

    /**
     * Returns the next string token, either quoted or unquoted, and moves the cursor past it. A
     * stored read-ahead string is returned first.
     */
    public String peekString() {
        StringBuilder sb = (StringBuilder) this.client;
        String str = this.modelPath;
        String str2 = this.socketName;
        if (str2 != null) {
            this.socketName = null;
            return str2;
        }
        int skipWhitespace = skipWhitespace();
        if (skipWhitespace >= str.length() || skipWhitespace == -1) {
            fail(this, "EOF", skipWhitespace, 4);
            throw null;
        }
        byte lookupByte = VoiceUtils.lookupByte(str.charAt(skipWhitespace));
        // A character that lookupByte classifies as 1 starts a quoted string, which is read
        // through takeStringOrRead and readString.
        if (lookupByte == 1) {
            return takeStringOrRead();
        }
        if (lookupByte != 0) {
            fail(this, "Expected beginning of the string, but got " + str.charAt(skipWhitespace), 0, 6);
            throw null;
        }
        boolean z = false;
        // An unquoted token runs until the first character that lookupByte does not classify as 0.
        while (VoiceUtils.lookupByte(str.charAt(skipWhitespace)) == 0) {
            skipWhitespace++;
            // The token reaches the end of the text; checkIndex of the length returns -1, so the
            // remaining text is returned with the cursor at the end.
            if (skipWhitespace >= str.length()) {
                sb.append((CharSequence) str, this.sampleRate, skipWhitespace);
                int checkIndex = checkIndex(skipWhitespace);
                if (checkIndex == -1) {
                    this.sampleRate = skipWhitespace;
                    sb.append((CharSequence) str, 0, 0);
                    String result = sb.toString();
                    sb.setLength(0);
                    return result;
                }
                skipWhitespace = checkIndex;
                z = true;
            }
        }
        int i = this.sampleRate;
        // Usual case: the token is cut directly from the source and the cursor stays on the
        // delimiter. For example, null followed by a comma returns null with the cursor at 4.
        if (!z) {
            String substring2 = str.subSequence(i, skipWhitespace).toString();
            this.sampleRate = skipWhitespace;
            return substring2;
        }
        sb.append((CharSequence) str, i, skipWhitespace);
        String sb2 = sb.toString();
        sb.setLength(0);
        this.sampleRate = skipWhitespace;
        return sb2;
    }

    /**
     * Always throws the exception built from the position, source and message. The message gains "
     * at path: " plus the current JSON path, and a non-empty hint on a new line.
     */
    public void throwSyntaxError(String message, int i, String hint) {
        if (hint.length() != 0) {
            hint = "\n".concat(hint);
        }
        throw ArrayUtils.decodingException(i, this.modelPath, (message + " at path: " + ((JsonWriter) this.state).getPath()) + hint);
    }

    /**
     * Raises an error naming the expected token and the character actually found. z says the
     * cursor is already one past that character, as expectChar leaves it.
     */
    public void expectToken(byte b, boolean z) {
        String str = this.modelPath;
        String tokenDescription = VoiceUtils.tokenDescription(b);
        int position = this.sampleRate;
        int i = z ? position - 1 : position;
        // Shows EOF when the cursor is at the end or the index is negative. For example, source x1
        // with the cursor at 1 and z true shows x.
        String str2 = (position != str.length() && i >= 0) ? String.valueOf(str.charAt(i)) : "EOF";
        fail(this, "Expected " + tokenDescription + ", but had '" + str2 + "' instead", i, 4);
        throw null;
    }

    @Override // java.lang.Object
    public String toString() {
        // Only the reader has a custom form, listing the source and the cursor; the engine uses
        // Object's default.
        switch (this.kind) {
            case 1:
                StringBuilder sb = new StringBuilder("JsonReader(source='");
                sb.append((Object) this.modelPath);
                sb.append("', currentPosition=");
                return StringFormat.appendClosing(sb, this.sampleRate, ')');
            default:
                return super.toString();
        }
    }

    /**
     * Maps one hex character to its value: digits give 0 to 9, and a to f or A to F give 10 to 15.
     * For example, 'c' is 99 - 87 = 12. Anything else raises an error.
     */
    public int hexDigit(CharSequence charSequence, int i) {
        int charAt = charSequence.charAt(i);
        if (48 <= charAt && charAt < 58) {
            return charAt - 48;
        }
        if (97 <= charAt && charAt < 103) {
            return charAt - 87;
        }
        if (65 <= charAt && charAt < 71) {
            return charAt - 55;
        }
        fail(this, "Invalid toHexChar char '" + ((char) charAt) + "' in unicode escape", 0, 6);
        throw null;
    }

    /**
     * Returns i when it is inside the source and -1 otherwise; callers treat -1 as end of input.
     */
    public int checkIndex(int i) {
        return i < this.modelPath.length() ? i : -1;
    }

    /**
     * Raises the error for a missing character c. When c is a quote, it first steps back onto the
     * offending character and checks whether an unquoted null literal starts there, so that case
     * gets a more specific message.
     */
    public void failExpected(char c) {
        int i = this.sampleRate;
        if (i > 0 && c == '\"') {
            String str;
            try {
                this.sampleRate = i - 1;
                str = peekString();
            } finally {
                // The cursor is restored whether or not peekString throws, so the error position
                // stays just past the offending character.
                this.sampleRate = i;
            }
            if (Intrinsics.areEqual(str, "null")) {
                throwSyntaxError("Expected string literal but 'null' literal was found", this.sampleRate - 1,
                        "Use 'coerceInputValues = true' in 'Json {}' builder to coerce nulls if property has a default value.");
                throw null;
            }
        }
        // true tells expectToken that expectChar already moved the cursor past the offending
        // character.
        expectToken(VoiceUtils.lookupByte(c), true);
        throw null;
    }

    /**
     * Moves the cursor to the next character that is not a space, newline, carriage return or tab,
     * and returns it. At the end it returns the text length, and a -1 cursor is returned
     * unchanged.
     */
    public int skipWhitespace() {
        int i = this.sampleRate;
        if (i == -1) {
            return i;
        }
        String str = this.modelPath;
        while (i < str.length()) {
            char charAt = str.charAt(i);
            if (charAt != ' ' && charAt != '\n' && charAt != '\r' && charAt != '\t') {
                this.sampleRate = i;
                return i;
            }
            i++;
        }
        this.sampleRate = i;
        return i;
    }

    /**
     * Consumes a single comma after optional whitespace; otherwise the cursor is left on the next
     * non-whitespace character and nothing else is consumed.
     */
    public boolean tryConsumeComma() {
        int skipWhitespace = skipWhitespace();
        String str = this.modelPath;
        if (skipWhitespace >= str.length() || skipWhitespace == -1 || str.charAt(skipWhitespace) != ',') {
            return false;
        }
        this.sampleRate++;
        return true;
    }

    // Lets checked exceptions pass through methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens and the original throwable
        // propagates unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(th).
        throw (T) thrown;
    }
}
