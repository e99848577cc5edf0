/*
 * Turns text into 16-bit PCM speech by running four ONNX Runtime sessions (duration predictor,
 * text encoder, vector estimator and vocoder) loaded from a model directory. loadModels must
 * succeed first. It reads tts.json and the codepoint index table and builds the sessions. prepare
 * then sets the language and the voice style tensors, and synthesize throws until sessions, style
 * and language are all present. synthesize splits the normalized text into chunks. Each chunk goes
 * through synthesizeChunk: ids, predicted duration, text embedding, Gaussian noise latent, six
 * denoising steps, vocoder, then trimming to the predicted length. The audio is optionally
 * time-stretched and written to the sink in slices. A volatile cancel flag is checked between
 * stages, and every synthesize call restarts a two-minute idle task on a single-thread scheduler.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import android.content.Context;
import android.content.SharedPreferences;

import com.valnotra.voice.VoiceApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * loadModels and scheduleRelease are synchronized, but synthesize and prepare read and replace
 * sessions, voiceStyle and language without a lock.
 */
public final class SupertonicEngine implements TtsEngine {
    /**
     * In the shown code this single-thread scheduler only runs the idle task queued by
     * scheduleRelease.
     */
    public final ScheduledExecutorService executor;
    public final File modelDir;
    public final Context context;
    /**
     * Resolved through getEnvironment on first use, so every tensor and session in this engine is
     * created against that one OrtEnvironment.
     */
    public final Lazy environmentHolder;
    /**
     * Filled by loadModels from tts.json. sampleLatent throws through throwUninitialized while it
     * is still null.
     */
    public SupertonicConfig config;
    /**
     * Holds 44100 until loadModels replaces it with ae.sample_rate. It converts predicted seconds
     * to sample counts and sets the stretcher's pitch range.
     */
    public int sampleRate;
    public TextProcessor textProcessor;
    public String language;
    /**
     * Null means not loaded. isReady and the early return in loadModels both rely on it, and it is
     * assigned only after all four sessions exist.
     */
    public SessionSet sessions;
    /**
     * Owned by this engine: prepare closes the previous style after a new one loads successfully.
     */
    public VoiceStyle voiceStyle;
    public volatile boolean synthesizing;
    /**
     * Volatile so a write from another thread is seen by checkCancelled and the synthesize loop
     * without locking. synthesize clears it at the start of each call.
     */
    public volatile boolean cancelled;
    /**
     * The pending idle task. scheduleRelease cancels it and stores its replacement.
     */
    public ScheduledFuture idleTimer;
    /**
     * Comma and semicolon, handed to the chunk splitter together with the byte and length limits
     * from buildTextInput.
     */
    public static final Set SEPARATORS;

    /**
     * No models are read here. The directory is only resolved under the app's files dir, and
     * sessions stay null until load or prepare runs loadModels.
     */
    public SupertonicEngine(VoiceApplication app) {
        super();
        this.context = app.getApplicationContext();
        this.modelDir = new File(this.context.getFilesDir(), "models/supertonic");
        // Lazy, so no ONNX Runtime environment exists until the first tensor or session needs one.
        this.environmentHolder = LazyKt.lazy(new IndexedFunction(6));
        this.executor = Executors.newSingleThreadScheduledExecutor(new EngineThreadFactory());
        this.sampleRate = 44100;
    }

    @Override
    public final boolean isReady() {
        // True only means the sessions exist. A voice style and a language may still be missing,
        // so synthesize can throw even when this is true.
        return this.sessions != null;
    }

    @Override
    public final void load() {
        this.loadModels();
    }

    /**
     * Loads models if needed, sets the language, then loads the style file only if its path
     * differs from the current one.
     */
    @Override
    public final void prepare(LoadModelRequest voice) {
        try {
            String stylePath = voice.modelPath;
            this.loadModels();
            String lang = voice.language;
            // Null check: a missing language throws NullPointerException before any state changes.
            lang.getClass();
            // The language code is the part before the first underscore
            int underscore = StringsKt.indexOf(lang, "_", 0, false);
            // Example: "en_US" becomes "en", then lowercased; "KO" has no underscore and becomes
            // "ko".
            if (underscore != -1) {
                lang = lang.substring(0, underscore);
            }
            lang = lang.toLowerCase(Locale.ROOT);
            // The language is stored before the style check, so changing only the language with
            // the same style path still takes effect.
            this.language = lang;
            VoiceStyle existing = this.voiceStyle;
            String currentPath = existing != null ? existing.stylePath : null;
            // The comparison is on the path string, so the same file reached through a different
            // path string is loaded again.
            if (Objects2.areEqual(currentPath, stylePath)) {
                return;
            }
            File file = new File(stylePath);
            // Throwing here, before the old style is touched, leaves the current voice usable.
            if (!file.exists()) {
                throw new TtsException("Supertonic style file missing: " + file.getPath(), null);
            }
            VoiceStyle style;
            try {
                style = VoiceStyleLoader.load(this.getEnvironment(), file);
            } catch (OrtException e) {
                throw new TtsException("Failed to load Supertonic style", e);
            }
            // The old style is closed only after the new one has loaded, so a load failure keeps
            // the previous style in place.
            VoiceStyle old = this.voiceStyle;
            if (old != null) {
                old.close();
            }
            this.voiceStyle = style;
        } catch (Throwable thrown) {
            // Passes the original throwable on unchanged, checked or not.
            throw rethrow(thrown);
        }
    }

    /**
     * Blocks the calling thread until all chunks are written, the call is cancelled, or a stage
     * throws. Audio arrives at the sink as little-endian 16-bit mono at getSampleRate.
     */
    @Override
    public final void synthesize(String text, float speed, AudioSink sink) {
        try {
            text.getClass();
            SessionSet loadedSessions = this.sessions;
            if (loadedSessions == null) {
                throw new TtsException("Supertonic engine not ready", null);
            }
            VoiceStyle style = this.voiceStyle;
            if (style == null) {
                throw new TtsException("No Supertonic voice loaded", null);
            }
            String lang = this.language;
            if (lang == null) {
                throw new TtsException("No language selected", null);
            }
            // Any cancel set before this call is discarded, so only a cancel during this call
            // stops it.
            this.cancelled = false;
            this.synthesizing = true;
            try {
                if (this.textProcessor == null) {
                    Objects2.throwUninitialized("textProcessor");
                    throw null;
                }
                // Chunks are cut from the normalized text using the limits that buildTextInput
                // derives for this language.
                for (String chunk : Objects2.splitIntoChunks(
                        TextProcessor.normalize(text), this.buildTextInput(lang), SupertonicEngine.SEPARATORS
                )) {
                    // Returning inside the try still runs the finally block, so the flag is
                    // cleared and the idle timer restarts on a cancel too.
                    if (this.cancelled) {
                        return;
                    }
                    float[] audio = this.synthesizeChunk(loadedSessions, chunk, lang, style);
                    if (this.cancelled) {
                        return;
                    }
                    // Exactly 1.0 skips the stretcher and its short-sample round trip.
                    if (speed != 1.0f) {
                        audio = this.timeStretch(audio, speed);
                    }
                    // Slices of 32768 samples (65536 bytes). Example: 70000 samples give slices
                    // 0–32768, 32768–65536 and 65536–70000. A cancel between slices drops the rest
                    // of the chunk.
                    for (int offset = 0; offset < audio.length && !this.cancelled; offset += 32768) {
                        int end = Math.min(offset + 32768, audio.length);
                        sink.write(SupertonicEngine.toPcm16(offset, end, audio));
                    }
                }
            } catch (SynthesisCancelledException e) {
                // A cancel raised inside synthesizeChunk ends here: it is logged at debug and the
                // call returns normally instead of throwing.
                LogLevel level = LogLevel.DEBUG;
                if (LogRegistry.isInstalled()) {
                    String tag = LogTag.tagOf(this);
                    CopyOnWriteArrayList listeners = LogRegistry.loggers;
                    // Listeners are copied first, and getClass() null-checks each one, so the
                    // logging loop works on a stable list.
                    ArrayList snapshot = new ArrayList();
                    for (Object element : listeners) {
                        element.getClass();
                        snapshot.add(element);
                    }
                    if (!snapshot.isEmpty()) {
                        for (Object obj : snapshot) {
                            ((LogListener) obj).log(level, tag, "Supertonic synth cancelled");
                        }
                    }
                }
            } catch (OrtException e) {
                // Runtime failures from any session reach the caller as TtsException with the
                // OrtException as cause.
                throw new TtsException("Supertonic inference failed", e);
            } finally {
                // Runs on every exit, including early returns and exceptions, so each call pushes
                // the idle task two minutes further out.
                this.synthesizing = false;
                this.scheduleRelease();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final int getSampleRate() {
        return this.sampleRate;
    }

    public final void checkCancelled() throws SynthesisCancelledException {
        if (this.cancelled) {
            throw new SynthesisCancelledException();
        }
    }

    /**
     * Runs the full model pipeline for one chunk and returns float samples trimmed to the
     * predicted duration. All intermediate tensors are closed before returning.
     */
    public final float[] synthesizeChunk(
            SessionSet sessions, String chunk, String lang, VoiceStyle style
    ) throws OrtException, SynthesisCancelledException {
        TextProcessor processor = this.textProcessor;
        if (processor != null) {
            // The language is applied per chunk here, which is why buildTextInput reserves bytes
            // for what applyLanguage adds.
            String cleaned = TextProcessor.applyLanguage(chunk, lang);
            int[] codepoints = cleaned.codePoints().toArray();
            int countHere = codepoints.length;
            long[] ids = new long[countHere];
            for (int i = 0; i < countHere; i++) {
                int cp = codepoints[i];
                long index = -1L;
                long[] map = processor.codepointIndex;
                // Codepoints past the end of the table map to -1. Example: with a 1000-entry
                // table, 'A' (65) takes map[65] and U+4E00 (19968) becomes -1.
                if (cp < map.length) {
                    index = map[cp];
                }
                ids[i] = index;
            }
            // A single unpadded sequence, so every position is marked valid.
            float[] maskRow = new float[countHere];
            for (int i = 0; i < countHere; i++) {
                maskRow[i] = 1.0f;
            }
            // Every tensor made here goes into this list, so the finally block closes them all
            // whether the chunk finishes, fails or is cancelled.
            ArrayList tensors = new ArrayList();
            try {
                // Shape [1][n]: a batch of one sequence of ids.
                OnnxTensor textTensor = OnnxTensor.createTensor(this.getEnvironment(), new long[][]{ids});
                tensors.add(textTensor);
                OrtEnvironment environment = this.getEnvironment();
                float[][][] maskBatch = new float[][][]{new float[][]{maskRow}};
                // Shape [1][1][n], matching the text_mask input.
                OnnxTensor maskTensor = OnnxTensor.createTensor(environment, maskBatch);
                tensors.add(maskTensor);
                this.checkCancelled();
                long predictStart = System.nanoTime();
                // The result is in seconds, as the later durationSec * sampleRate conversion
                // shows.
                float durationSec = SupertonicEngine.predictDuration(sessions, textTensor, maskTensor, style.styleDp);
                long durationElapsed = System.nanoTime() - predictStart;
                this.checkCancelled();
                long encodeStart = System.nanoTime();
                OnnxTensor encoded = this.encodeText(sessions, textTensor, maskTensor, style.styleTtl);
                tensors.add(encoded);
                long encodeElapsed = System.nanoTime() - encodeStart;
                // Noise sized from the predicted duration, so the latent length follows the
                // predicted audio length.
                Pair latentPair = this.sampleLatent(durationSec);
                float[][] latent = (float[][]) latentPair.getFirst();
                float[] latentMask = (float[]) latentPair.getSecond();
                OrtEnvironment latentEnvironment = this.getEnvironment();
                float[][][] latentMaskBatch = new float[][][]{new float[][]{latentMask}};
                OnnxTensor latentMaskTensor = OnnxTensor.createTensor(latentEnvironment, latentMaskBatch);
                tensors.add(latentMaskTensor);
                this.checkCancelled();
                long denoiseStart = System.nanoTime();
                // The final latent is added to the list so it is closed after the vocoder has used
                // it.
                OnnxTensor latentTensor = this.denoiseLatent(sessions, latent, latentMaskTensor, encoded, maskTensor, style.styleTtl);
                tensors.add(latentTensor);
                long denoiseElapsed = System.nanoTime() - denoiseStart;
                this.checkCancelled();
                long vocoderStart = System.nanoTime();
                // The vocoder result is closed in both the normal and the failing path below.
                OrtSession.Result result = sessions.vocoder.run(Collections.singletonMap("latent", latentTensor));
                float[] rawWav;
                try {
                    OnnxTensor wavTensor = SupertonicEngine.getTensor(result, "wav_tts");
                    rawWav = SupertonicEngine.toFloatArray(wavTensor.getValue());
                } catch (Throwable e) {
                    try {
                        throw e;
                    } catch (Throwable e2) {
                        ResourceUtils.closeFinally(result, e);
                        throw e2;
                    }
                }
                ResourceUtils.closeFinally(result, null);
                long vocoderElapsed = System.nanoTime() - vocoderStart;
                // Example: 1.5 s at 44100 Hz gives 66150 samples. If the vocoder returned only
                // 65536, the count is clamped to 65536; a negative value becomes 0.
                int validSamples = RangesKt.coerceIn((int) (durationSec * this.sampleRate), 0, rawWav.length);
                LogLevel level = LogLevel.DEBUG;
                if (LogRegistry.isInstalled()) {
                    String tag = LogTag.tagOf(this);
                    CopyOnWriteArrayList listeners = LogRegistry.loggers;
                    ArrayList snapshot = new ArrayList();
                    for (Object element : listeners) {
                        element.getClass();
                        snapshot.add(element);
                    }
                    if (!snapshot.isEmpty()) {
                        // Nanoseconds divided by 1e6 give milliseconds. The audio length uses the
                        // trimmed sample count.
                        String msg = "synthesize stages: duration=" + durationElapsed / 1000000.0 + "ms encode=" + encodeElapsed / 1000000.0 + "ms denoise=" + denoiseElapsed / 1000000.0 + "ms vocoder=" + vocoderElapsed / 1000000.0 + "ms; audio=" + (validSamples * 1000L / this.sampleRate) + "ms latentLen=" + latent[0].length;
                        for (Object o : snapshot) {
                            ((LogListener) o).log(level, tag, msg);
                        }
                    }
                }
                // Trailing vocoder samples past the predicted duration are cut off. The copy is
                // made before the finally block closes the tensors.
                return Arrays.copyOf(rawWav, validSamples);
            } finally {
                // Close errors are ignored, so one failing close does not stop the others.
                for (Object o : tensors) {
                    try {
                        ((OnnxTensor) o).close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } else {
            Objects2.throwUninitialized("textProcessor");
            throw null;
        }
    }

    /**
     * Derives the chunk limits for one language from a fixed 1000-byte budget and a per-language
     * second limit.
     */
    public final TextInput buildTextInput(String lang) {
        if (this.textProcessor == null) {
            Objects2.throwUninitialized("textProcessor");
            throw null;
        }
        lang.getClass();
        // Measures what applyLanguage adds to empty text. Example: if that is 9 UTF-8 bytes,
        // chunks may use 991 bytes.
        String cleaned = TextProcessor.applyLanguage("", lang);
        byte[] cleanedBytes = cleaned.getBytes(Charsets.UTF_8);
        int maxBytes = 1000 - cleanedBytes.length;
        // Korean and Japanese get 120, all other languages 300.
        int limit = !lang.equals("ko") && !lang.equals("ja") ? 300 : 120;
        return new TextInput(maxBytes, limit);
    }

    /**
     * Builds standard normal noise shaped [latentDim * factor][latentLen] and an all-ones mask of
     * latentLen.
     */
    public final Pair sampleLatent(float durationSec) {
        int wavLen = (int) (durationSec * this.sampleRate);
        SupertonicConfig cfg = this.config;
        if (cfg != null) {
            int chunkSize = cfg.baseChunkSize * cfg.chunkCompressFactor;
            // Ceiling division. Example: base 512 and factor 6 give 3072; 66150 samples become
            // (66150 + 3071) / 3072 = 22 frames. A zero duration gives 0 frames.
            int latentLen = (wavLen + chunkSize - 1) / chunkSize;
            int latentDim = cfg.latentDim * cfg.chunkCompressFactor;
            float[][] noisyLatent = new float[latentDim][];
            for (int d = 0; d < latentDim; d++) {
                float[] row = new float[latentLen];
                for (int t = 0; t < latentLen; t++) {
                    // Box-Muller transform: standard normal noise from two uniform samples
                    UniformRng rng = RandomSource.shared;
                    // u1 is passed to log and u2 sets the cosine angle. Only the cosine output z0
                    // is kept for each cell.
                    double u1 = rng.nextDouble(0.0001);
                    double u2 = rng.nextDouble(0.0);
                    double z0 = Math.sqrt(Math.log(u1) * -2.0) * Math.cos(u2 * 2.0 * Math.PI);
                    row[t] = (float) z0;
                }
                noisyLatent[d] = row;
            }
            float[] latentMask = new float[latentLen];
            for (int t = 0; t < latentLen; t++) {
                latentMask[t] = 1.0f;
            }
            return new Pair(noisyLatent, latentMask);
        } else {
            Objects2.throwUninitialized("config");
            throw null;
        }
    }

    /**
     * Stretches mono audio with a new TimeStretcher on each call. Samples go through 16-bit shorts
     * and back, so output is clamped to [-1, 1].
     */
    public final float[] timeStretch(float[] audio, float speed) {
        int sr = this.sampleRate;
        TimeStretcher stretcher = new TimeStretcher();
        // The pitch period search range in samples. At 44100 Hz this is 110 to 678, and the
        // buffers start at 1356.
        stretcher.minPeriod = sr / 400;
        int maxPeriod = sr / 65;
        stretcher.maxPeriod = maxPeriod;
        int initialSize = maxPeriod * 2;
        stretcher.maxRequired = initialSize;
        stretcher.inputBufferSize = initialSize;
        stretcher.inputBuffer = new short[initialSize];
        stretcher.outputBufferSize = initialSize;
        stretcher.outputBuffer = new short[initialSize];
        stretcher.pitchBuffer = new short[initialSize];
        stretcher.sampleRate = sr;
        stretcher.channelCount = 1;
        stretcher.prevPeriod = 0;
        stretcher.speed = speed;
        int length = audio.length;
        if (length != 0) {
            // Grows the input buffer when the whole chunk does not fit.
            if (stretcher.inputFrameCount + length > stretcher.maxRequired) {
                stretcher.inputBufferSize = stretcher.maxRequired + (stretcher.maxRequired >> 1) + audio.length;
                stretcher.inputBuffer = stretcher.growBuffer(stretcher.inputBuffer, stretcher.inputBufferSize);
            }
            int dest = stretcher.inputFrameCount * stretcher.channelCount;
            for (int i = 0; i < audio.length * stretcher.channelCount; i++) {
                // Clamped before scaling so out-of-range floats cannot wrap when cast to short.
                stretcher.inputBuffer[dest] = (short) (RangesKt.coerceIn(audio[i], -1.0f, 1.0f) * 32767.0f);
                dest++;
            }
            stretcher.inputFrameCount += audio.length;
        }
        stretcher.processStreamInput();
        int remainingSamples = stretcher.inputFrameCount;
        float speedRatio = stretcher.speed / 1.0f;
        // Expected output length: output so far plus remaining input divided by speed. Example:
        // 1000 unprocessed samples at speed 2.0 add 500.
        int predictedSamples = stretcher.outputFrameCount + (int) ((remainingSamples / speedRatio + stretcher.pitchFrameCount) / 1.0f + 0.5f);
        // Pad with silence so the remaining input gets flushed through
        int additional = stretcher.maxRequired * 2 + remainingSamples;
        int bufferSize = stretcher.inputBufferSize;
        // Grows the buffer so the silence frames written below fit after the unprocessed input.
        if (remainingSamples + additional > bufferSize) {
            stretcher.inputBufferSize = (bufferSize >> 1) + additional + bufferSize;
            stretcher.inputBuffer = stretcher.growBuffer(stretcher.inputBuffer, stretcher.inputBufferSize);
        }
        for (int i = 0; i < stretcher.maxRequired * 2 * stretcher.channelCount; i++) {
            stretcher.inputBuffer[remainingSamples * stretcher.channelCount + i] = 0;
        }
        stretcher.inputFrameCount += stretcher.maxRequired * 2;
        stretcher.processStreamInput();
        // The silence used for flushing would otherwise add extra output, so the output is cut to
        // the predicted length.
        if (stretcher.outputFrameCount > predictedSamples) {
            stretcher.outputFrameCount = predictedSamples;
        }
        // Clears input-side counters once flushing is done.
        stretcher.inputFrameCount = 0;
        stretcher.remainingInputToCopy = 0;
        stretcher.pitchFrameCount = 0;
        int frames = stretcher.outputFrameCount;
        // No output frames gives an empty array.
        if (frames == 0) {
            return new float[0];
        }
        float[] out = new float[frames];
        if (frames == 0) {
            return out;
        }
        // Back to floats by the same 32767 scale used on input.
        for (int i = 0; i < frames * stretcher.channelCount; i++) {
            out[i] = stretcher.outputBuffer[i] / 32767.0f;
        }
        stretcher.moveSamples(stretcher.outputBuffer, 0, stretcher.outputBuffer, frames, 0);
        stretcher.outputFrameCount = 0;
        return out;
    }

    /**
     * Synchronized and idempotent: concurrent load or prepare calls build the sessions once, and
     * later calls return at the null check.
     */
    public final synchronized void loadModels() {
        try {
            if (this.sessions != null) {
                return;
            }
            if (!this.modelDir.isDirectory()) {
                throw new TtsException("Supertonic models not found at " + this.modelDir.getPath(), null);
            } else {
                try {
                    // Reads ae.sample_rate, ae.base_chunk_size, ttl.chunk_compress_factor and
                    // ttl.latent_dim. JSON and file errors are not OrtException, so they reach the
                    // caller unwrapped.
                    JSONObject json = new JSONObject(FilesKt.readText(new File(this.modelDir, "tts.json"), Charsets.UTF_8));
                    JSONObject ae = json.getJSONObject("ae");
                    JSONObject ttl = json.getJSONObject("ttl");
                    int configSampleRate = ae.getInt("sample_rate");
                    this.config = new SupertonicConfig(configSampleRate, ae.getInt("base_chunk_size"), ttl.getInt("chunk_compress_factor"), ttl.getInt("latent_dim"));
                    // Config and sample rate are set before session creation, so if a session
                    // fails these stay updated while sessions stays null. A later call then
                    // retries.
                    this.sampleRate = configSampleRate;
                    this.textProcessor = VoiceUtils.readLongArray(new File(this.modelDir, "unicode_indexer.json"));
                    OrtEnvironment env = this.getEnvironment();
                    int threads = this.resolveThreadCount();
                    OrtSession.SessionOptions options = new OrtSession.SessionOptions();
                    // One thread pool size for all four sessions. Spinning is turned off so idle
                    // ORT threads do not busy-wait.
                    options.setIntraOpNumThreads(threads);
                    options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT);
                    options.addConfigEntry("session.intra_op.allow_spinning", "0");
                    // Records each session as it is created, so a failure part-way can close the
                    // ones already opened.
                    OrtSession[] created = new OrtSession[4];
                    try {
                        this.sessions = new SessionSet(
                                Objects.requireNonNull(created[0] = env.createSession(new File(this.modelDir, "duration_predictor.onnx").getPath(), options)),
                                Objects.requireNonNull(created[1] = env.createSession(new File(this.modelDir, "text_encoder.onnx").getPath(), options)),
                                Objects.requireNonNull(created[2] = env.createSession(new File(this.modelDir, "vector_estimator.onnx").getPath(), options)),
                                Objects.requireNonNull(created[3] = env.createSession(new File(this.modelDir, "vocoder.onnx").getPath(), options))
                        );
                    } catch (OrtException e) {
                        // The sessions made before the failing one are closed, not left open.
                        for (OrtSession session : created) {
                            if (session != null) {
                                session.close();
                            }
                        }
                        throw e;
                    } finally {
                        // The options are closed after the creation attempt, whether it succeeds
                        // or fails.
                        options.close();
                    }
                    LogLevel level = LogLevel.DEBUG;
                    if (LogRegistry.isInstalled()) {
                        String tag = LogTag.tagOf(this);
                        CopyOnWriteArrayList listeners = LogRegistry.loggers;
                        ArrayList snapshot = new ArrayList();
                        for (Object element : listeners) {
                            element.getClass();
                            snapshot.add(element);
                        }
                        if (!snapshot.isEmpty()) {
                            String msg = "Supertonic sessions loaded, sample rate: " + this.sampleRate;
                            for (Object o : snapshot) {
                                ((LogListener) o).log(level, tag, msg);
                            }
                        }
                    }
                } catch (OrtException e) {
                    throw new TtsException("Failed to load Supertonic models", e);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final OrtEnvironment getEnvironment() {
        return (OrtEnvironment) this.environmentHolder.getValue();
    }

    /**
     * A positive preference override is clamped to [1, cores]; otherwise cores are clamped to [1,
     * 4]. Example: 8 cores give 4 with no override, and an override of 12 gives 8.
     */
    public final int resolveThreadCount() {
        int cores = Runtime.getRuntime().availableProcessors();
        SharedPreferences prefs = this.context.getSharedPreferences("supertonic_tuning", Context.MODE_PRIVATE);
        int override = prefs.getInt("intra_op_threads", 0);
        int resolved;
        if (override > 0) {
            resolved = RangesKt.coerceIn(override, 1, cores);
        } else {
            resolved = RangesKt.coerceIn(cores, 1, 4);
        }
        LogLevel level = LogLevel.DEBUG;
        if (LogRegistry.isInstalled()) {
            String tag = LogTag.tagOf(this);
            CopyOnWriteArrayList listeners = LogRegistry.loggers;
            ArrayList snapshot = new ArrayList();
            for (Object element : listeners) {
                element.getClass();
                snapshot.add(element);
            }
            if (!snapshot.isEmpty()) {
                String msg = "Supertonic ORT threads: cores=" + cores + " override=" + override + " resolved=" + resolved;
                for (Object o : snapshot) {
                    ((LogListener) o).log(level, tag, msg);
                }
            }
        }
        return resolved;
    }

    /**
     * Synchronized so two callers cannot each keep a timer. cancel(false) does not interrupt a
     * task that is already running.
     */
    public final synchronized void scheduleRelease() {
        Future scheduledFuture = this.idleTimer;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        // Restart the idle task two minutes from now
        this.idleTimer = this.executor.schedule(new ScheduleTask(12, this), 2L, TimeUnit.MINUTES);
    }

    /**
     * Runs the text encoder and returns a fresh copy of text_emb that the caller must close. The
     * result, and the tensors it holds, is closed before returning.
     */
    public final OnnxTensor encodeText(
            SessionSet sessions, OnnxTensor textTensor, OnnxTensor maskTensor, OnnxTensor styleTensor
    ) throws OrtException {
        Map inputs = MapsKt.mapOf(
                new Pair("text_ids", textTensor), new Pair("style_ttl", styleTensor), new Pair("text_mask", maskTensor)
        );
        OrtSession.Result result = sessions.textEncoder.run(inputs);
        OnnxTensor copied;
        try {
            OnnxTensor textEmb = SupertonicEngine.getTensor(result, "text_emb");
            copied = OnnxTensor.createTensor(this.getEnvironment(), textEmb.getValue());
        } catch (Throwable e) {
            try {
                throw e;
            } catch (Throwable e2) {
                ResourceUtils.closeFinally(result, e);
                throw e2;
            }
        }
        ResourceUtils.closeFinally(result, null);
        return copied;
    }

    /**
     * Returns the first element of the duration output, which is the predicted length in seconds
     * for this single-sequence batch.
     */
    public static float predictDuration(
            SessionSet sessions, OnnxTensor textTensor, OnnxTensor maskTensor, OnnxTensor styleTensor
    ) throws OrtException {
        Map inputs = MapsKt.mapOf(
                new Pair("text_ids", textTensor), new Pair("style_dp", styleTensor), new Pair("text_mask", maskTensor)
        );
        OrtSession.Result result = sessions.durationPredictor.run(inputs);
        float v;
        try {
            OnnxTensor duration = SupertonicEngine.getTensor(result, "duration");
            v = SupertonicEngine.toScalar(duration.getValue());
        } catch (Throwable e) {
            try {
                throw e;
            } catch (Throwable e2) {
                ResourceUtils.closeFinally(result, e);
                throw e2;
            }
        }
        ResourceUtils.closeFinally(result, null);
        return v;
    }

    /**
     * Applies six fixed steps of the vector estimator, passing step indices 0 to 5 and a total of
     * 6. Each step's output becomes the next step's input, and the caller owns the returned
     * tensor.
     */
    public final OnnxTensor denoiseLatent(
            SessionSet sessions, float[][] initialLatent, OnnxTensor latentMaskTensor, OnnxTensor textEmbTensor, OnnxTensor textMaskTensor, OnnxTensor styleTensor
    ) throws OrtException, SynthesisCancelledException {
        OrtEnvironment environment = this.getEnvironment();
        // Shape [1][dim][len]: the noise wrapped as a batch of one.
        float[][][] latentBatch = new float[][][]{initialLatent};
        OnnxTensor latentTensor = OnnxTensor.createTensor(environment, latentBatch);
        OrtEnvironment totalEnv = this.getEnvironment();
        float[] totalVal = new float[]{6.0f};
        OnnxTensor totalStepTensor = OnnxTensor.createTensor(totalEnv, totalVal);
        OnnxTensor stepTensor = null;

        try {
            long inferTotal = 0L;
            long copyTotal = 0L;

            for (int step = 0; step < 6; ++step) {
                // Checked before each step, so a cancel stops the loop at the next step boundary.
                this.checkCancelled();
                stepTensor = OnnxTensor.createTensor(this.getEnvironment(), new float[]{step});

                long inferStart = System.nanoTime();
                OrtSession.Result stepResult = SupertonicEngine.denoiseStep(
                        sessions, latentTensor, latentMaskTensor, textEmbTensor, textMaskTensor,
                        styleTensor, stepTensor, totalStepTensor
                );

                OnnxTensor copiedLatent;
                try {
                    OnnxTensor denoised = SupertonicEngine.getTensor(stepResult, "denoised_latent");
                    inferTotal += System.nanoTime() - inferStart;
                    long copyStart = System.nanoTime();
                    // The output is copied because the step result is closed below. The previous
                    // latent is closed once its successor exists.
                    copiedLatent = OnnxTensor.createTensor(this.getEnvironment(), denoised.getValue());
                    copyTotal += System.nanoTime() - copyStart;
                    latentTensor.close();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } catch (Throwable e2) {
                        ResourceUtils.closeFinally(stepResult, e);
                        throw e2;
                    }
                }
                ResourceUtils.closeFinally(stepResult, null);
                stepTensor.close();
                // Nulled so the catch block does not close it a second time.
                stepTensor = null;
                latentTensor = copiedLatent;
            }

            LogLevel level = LogLevel.DEBUG;
            if (LogRegistry.isInstalled()) {
                String tag = LogTag.tagOf(this);
                CopyOnWriteArrayList listeners = LogRegistry.loggers;
                ArrayList snapshot = new ArrayList();
                for (Object element : listeners) {
                    element.getClass();
                    snapshot.add(element);
                }
                if (!snapshot.isEmpty()) {
                    String msg = "denoise: infer=" + inferTotal / 1000000.0 + "ms copy=" + copyTotal / 1000000.0 + "ms";

                    for (Object obj : snapshot) {
                        ((LogListener) obj).log(level, tag, msg);
                    }
                }
            }
        } catch (Throwable e) {
            // A cancel or a failed step closes the latent and step tensors still open.
            latentTensor.close();
            if (stepTensor != null) {
                stepTensor.close();
            }
            throw e;
        } finally {
            // Closed on every path. It is created here and never handed to the caller.
            totalStepTensor.close();
        }

        return latentTensor;
    }

    /**
     * Runs one estimator step. The caller must close the returned Result.
     */
    public static OrtSession.Result denoiseStep(
            SessionSet sessions, OnnxTensor latentTensor, OnnxTensor latentMaskTensor,
            OnnxTensor textEmbTensor, OnnxTensor textMaskTensor, OnnxTensor styleTensor,
            OnnxTensor currentStepTensor, OnnxTensor totalStepTensor
    ) throws OrtException {
        Map inputs = MapsKt.mapOf(
                new Pair("noisy_latent", latentTensor), new Pair("text_emb", textEmbTensor),
                new Pair("style_ttl", styleTensor), new Pair("latent_mask", latentMaskTensor),
                new Pair("text_mask", textMaskTensor), new Pair("current_step", currentStepTensor), new Pair("total_step", totalStepTensor)
        );
        OrtSession.Result result = sessions.vectorEstimator.run(inputs);
        return result;
    }

    public static OnnxTensor getTensor(OrtSession.Result self, String name) {
        // A missing output name throws through MissingTensorSupplier. The cast assumes the output
        // is an OnnxTensor.
        Object result = self.get(name).orElseThrow(new MissingTensorSupplier(name));
        return (OnnxTensor) result;
    }

    /**
     * Converts samples in [start, end) to little-endian 16-bit PCM. Example: 0.5 gives 16383,
     * bytes 0xFF then 0x3F; -1.0 gives -32767, bytes 0x01 then 0x80.
     */
    public static byte[] toPcm16(int start, int end, float[] samples) {
        int sampleCount = end - start;
        byte[] buffer = new byte[sampleCount * 2];
        for (int i = 0; i < sampleCount; ++i) {
            float clamped = RangesKt.coerceIn(samples[start + i], -1.0f, 1.0f);
            int pcm = (int) (clamped * 32767.0f);
            int bufIdx = i * 2;
            buffer[bufIdx] = (byte) (pcm & 255);
            buffer[bufIdx + 1] = (byte) (pcm >> 8 & 255);
        }
        return buffer;
    }

    /**
     * Follows the first element of nested arrays down to a float[] and returns that array's first
     * value. Null or other types throw TtsException.
     */
    public static float toScalar(Object value) {
        try {
            if (value instanceof float[]) {
                return ((float[]) value)[0];
            } else if (value instanceof Object[]) {
                return toScalar(((Object[]) value)[0]);
            } else {
                throw new TtsException("Unexpected scalar tensor type: " + (value != null ? value.getClass() : null), null);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Flattens nested arrays depth-first in row order. Example: [[1, 2], [3]] gives [1, 2, 3].
     * Null or other types throw TtsException.
     */
    public static float[] toFloatArray(Object value) {
        try {
            if (value instanceof float[]) {
                return (float[]) value;
            } else if (value instanceof Object[]) {
                ArrayList parts = new ArrayList();
                for (Object obj : (Object[]) value) {
                    parts.add(SupertonicEngine.toFloatArray(obj));
                }
                int total = 0;
                for (Object part : parts) {
                    total += ((float[]) part).length;
                }
                float[] combined = new float[total];
                int offset = 0;
                for (Object part : parts) {
                    float[] arr = (float[]) part;
                    System.arraycopy(arr, 0, combined, offset, arr.length);
                    offset += arr.length;
                }
                return combined;
            } else {
                throw new TtsException("Unexpected audio tensor type: " + (value != null ? value.getClass() : null), null);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the given throwable leaves as it is. The
        // RuntimeException return type only lets callers write throw rethrow(x).
        throw (T) thrown;
    }

    static {
        // The separator set passed on each synthesize call to the chunk splitter.
        SEPARATORS = SetsKt.setOf(new Character[]{',', ';'});
    }
}
