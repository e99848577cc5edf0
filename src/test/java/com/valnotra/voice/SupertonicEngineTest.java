/*
 * Tests the app's Supertonic engine on the model bundle that install copies from stubs/supertonic
 * into the files directory, where each chunk's audio length is fixed by its character count. Each
 * test installs the bundle, calls load, then calls prepare with the style JSON of M1 or F1. It
 * compares the bytes from synthesize with lengths from samples(), covering chunking at separators,
 * a time stretch that keeps pitch, the idle release, cancellation through stopEngines, and
 * TtsException for missing files.
 */
package com.valnotra.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoadModelRequest;
import unnamed.Objects2;
import unnamed.ScheduleTask;
import unnamed.SupertonicEngine;
import unnamed.TextProcessor;
import unnamed.TtsException;
import unnamed.VoiceEngine;
import unnamed.VoiceGender;
import unnamed.VoiceGroup;

/** The Supertonic engine of the app on the stand-in models of stubs/supertonic (1/16 s per character). */
@RunWith(RobolectricTestRunner.class)
public class SupertonicEngineTest {

    /**
     * 62 characters including the trailing space, with the comma at offset 43, so a cut after the
     * fifth copy's comma gives 4 * 62 + 44 = 292 characters.
     */
    private static final String SENTENCE = "The quick brown fox jumps over the lazy dog, again and again; ";

    private final VoiceApplication app = (VoiceApplication) RuntimeEnvironment.getApplication();
    private final SupertonicEngine engine = app.supertonicEngine;

    @Test
    public void speaksChunksForTheirPredictedDurations() throws Exception {
        install();
        engine.load();
        engine.prepare(voice("M1"));
        assertEquals(44100, engine.getSampleRate());
        // "Hello   world" normalizes to the 12 characters of "Hello world.", so both take (12 + 9)
        // * 0.0625 * 44100 = 57881 samples, or 115762 bytes.
        assertEquals(2 * samples("Hello world."), speak("Hello   world", 1f).length);

        String text = SENTENCE.repeat(8);
        List<String> chunks = Objects2.splitIntoChunks(TextProcessor.normalize(text), engine.buildTextInput("en"),
                SupertonicEngine.SEPARATORS);
        assertEquals(2, chunks.size());
        // Cut at the last separator within 300 characters: the comma of the fifth sentence.
        assertTrue(chunks.get(0).length() == 4 * 62 + 44 && chunks.get(0).endsWith(","));
        // Joining the two chunks with one space rebuilds the trimmed text, so the cut drops only
        // the space after the comma.
        assertEquals(text.trim(), chunks.get(0) + " " + chunks.get(1));
        // Each chunk is synthesized separately and adds its own 9 for the language tags, so the
        // total is the sum of the per-chunk sample counts.
        assertEquals(2 * (samples(chunks.get(0)) + samples(chunks.get(1))), speak(text, 1f).length);

        // The idle release frees the sessions two minutes after a call; load() makes them again.
        long delay = ((ScheduledFuture) engine.idleTimer).getDelay(TimeUnit.SECONDS);
        assertTrue(delay > 100 && delay <= 120);
        // Running the task directly fires the idle release now instead of waiting for the timer.
        new ScheduleTask(12, engine).run();
        assertFalse(engine.isReady());
        engine.load();
        assertEquals(2 * samples("Hi."), speak("Hi.", 1f).length);
    }

    @Test
    public void speedChangesDurationNotPitch() throws Exception {
        install();
        engine.load();
        engine.prepare(voice("F1"));
        byte[] normal = speak(SENTENCE, 1f);
        // F1 takes 0.046875 s per character: (61 + 9) * 0.046875 * 44100 = 144703 samples, or
        // 289406 bytes, for the trimmed sentence.
        assertEquals(2 * (int) ((SENTENCE.trim().length() + 9) * 0.046875f * 44100), normal.length);
        byte[] fast = speak(SENTENCE, 2f);
        byte[] slow = speak(SENTENCE, 0.5f);
        // Speed 2 halves the length and speed 0.5 doubles it, within 2% and 4% of the normal
        // length.
        assertEquals(normal.length / 2.0, fast.length, normal.length * 0.02);
        assertEquals(normal.length * 2.0, slow.length, normal.length * 0.04);
        // Pitch kept: zero crossings per second stay close (resampling would double or halve them).
        double rate = crossingRate(normal);
        assertEquals(rate, crossingRate(fast), rate * 0.15);
        assertEquals(rate, crossingRate(slow), rate * 0.15);
        // Samples a little above full scale keep their sign through the stretch.
        float[] loud = new float[4410];
        Arrays.fill(loud, 1.02f);
        for (float sample : engine.timeStretch(loud, 2f)) {
            assertTrue(sample >= 0);
        }
    }

    @Test
    public void stopsWhenCancelled() throws Exception {
        install();
        engine.load();
        engine.prepare(voice("M1"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The callback stops the engines while the first chunk is delivered, so only that
        // 65536-byte piece arrives and synthesize returns without the rest.
        engine.synthesize(SENTENCE.repeat(8), 1f, pcm -> {
            out.writeBytes(pcm);
            app.stopEngines();
        });
        assertEquals(65536, out.size());
        // The next call is not stopped by the old cancel.
        assertEquals(2 * samples("Hello."), speak("Hello.", 1f).length);
    }

    @Test
    public void missingModelsAndStyleAreTtsExceptions() throws Exception {
        // Before install no model files exist, so load throws TtsException.
        assertThrows(TtsException.class, engine::load);
        install();
        engine.load();
        engine.prepare(voice("M1"));
        assertThrows(TtsException.class, () -> engine.prepare(voice("missing")));
        // The voice loaded before stays usable.
        assertEquals(2 * samples("Hello."), speak("Hello.", 1f).length);
    }

    /** Samples the stand-in models give M1 for a chunk: 1/16 s a character, with its language tags. */
    private static int samples(String chunk) {
        return (int) ((chunk.length() + 9) * 0.0625f * 44100);
    }

    /**
     * Counts sign changes between consecutive little-endian 16-bit samples, with zero counted as
     * positive, and divides by the number of samples. Because it starts from positive, a negative
     * first sample counts once; for the samples 5, -3, 2 the rate is 2 / 3.
     */
    private static double crossingRate(byte[] pcm) {
        int crossings = 0;
        boolean wasPositive = true;
        for (int i = 0; i < pcm.length; i += 2) {
            boolean positive = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)) >= 0;
            crossings += positive != wasPositive ? 1 : 0;
            wasPositive = positive;
        }
        return crossings / (pcm.length / 2.0);
    }

    private byte[] speak(String text, float speed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        engine.synthesize(text, speed, out::writeBytes);
        return out.toByteArray();
    }

    private LoadModelRequest voice(String id) {
        // The voice's style JSON path; for "missing" no such file exists, and prepare must reject
        // it.
        String style = new File(app.getFilesDir(), "models/supertonic/voices/" + id + ".json").getPath();
        return new LoadModelRequest("supertonic-" + id + "-en", id, "en_US", VoiceGender.UNKNOWN, VoiceGroup.HIGH,
                44100, 1, style, "", "", 0, VoiceEngine.SUPERTONIC, null);
    }

    /** Copies the stand-in bundle where the catalog installs it. */
    private void install() throws IOException {
        Path from = Paths.get("stubs/supertonic");
        Path to = new File(app.getFilesDir(), "models/supertonic").toPath();
        // Files.walk visits the root first, whose relative path is empty, and each directory
        // before its contents, so a directory exists before files are copied into it;
        // REPLACE_EXISTING lets install run again over an earlier copy.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
