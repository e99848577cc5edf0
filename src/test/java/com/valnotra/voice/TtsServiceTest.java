/*
 * Tests the app's TextToSpeechService the way the framework drives it. setUp writes model files
 * for two voices and a catalog that also lists a voice without files, rebuilds app.voiceManager so
 * it sees them, and then creates the service. The tests call the on… methods directly with a
 * SynthesisRequest filled in through ReflectionHelpers and a Recorder as the callback, then
 * compare the Recorder's call log. They cover voice and language queries, loading a voice, PCM in
 * pieces no larger than the buffer size, blank text, missing models and stopping during synthesis;
 * MainActivityTest reuses Recorder.
 */
package com.valnotra.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.ShadowLocalSocket;
import unnamed.VoiceCatalogManager;

/** Calls the service's on… methods as the TTS framework does, with its request class and a recording callback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalSocket.class)
public class TtsServiceTest {

    /**
     * Long enough to need several 4096-byte pieces, which is two to six seconds at 22050 Hz.
     */
    private static final String TEXT = "The quick brown fox jumps over the lazy dog by the river.";

    private VoiceApplication app;
    private TtsService service;

    /** The framework's callback as the service sees it: records "start …", "audio BYTES", "done", "error". */
    static final class Recorder implements SynthesisCallback {
        final List<String> calls = new ArrayList<>();
        /**
         * Runs after each audio record; stopDuringSynthesisSuppressesDone sets it to onStop to
         * stop the stream partway.
         */
        Runnable onAudio = () -> { };

        /**
         * The service may hand at most these 4096 bytes per audioAvailable call, which the
         * piece-size loop checks.
         */
        @Override public int getMaxBufferSize() { return 4096; }
        @Override public int start(int rate, int format, int channels) { calls.add("start " + rate + " " + format + " " + channels); return 0; }
        @Override public int audioAvailable(byte[] buffer, int offset, int length) { calls.add("audio " + length); onAudio.run(); return 0; }
        @Override public int done() { calls.add("done"); return 0; }
        @Override public void error() { calls.add("error"); }
        @Override public void error(int code) { calls.add("error"); }
        /**
         * Counts as started once any call has been recorded; hasFinished always returns false.
         */
        @Override public boolean hasStarted() { return !calls.isEmpty(); }
        @Override public boolean hasFinished() { return false; }

        /**
         * Sums the lengths in the audio records: [start …, audio 4096, audio 100, done] gives
         * 4196.
         */
        int bytes() {
            return calls.stream().filter(c -> c.startsWith("audio ")).mapToInt(c -> Integer.parseInt(c.substring(6))).sum();
        }
    }

    @Before
    public void setUp() throws Exception {
        app = (VoiceApplication) RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/daemon").getAbsolutePath();
        // Two voices get a one-byte model and a config with the 22050 rate; de_DE-absent-low is
        // only in the catalog, so it must not count as downloaded.
        for (String id : new String[] {"en_GB-alan-low", "en_US-test-medium"}) {
            File dir = new File(app.getFilesDir(), "models/" + id);
            dir.mkdirs();
            Files.write(new File(dir, id + ".onnx").toPath(), new byte[] {0});
            Files.writeString(new File(dir, id + ".onnx.json").toPath(), "{\"audio\":{\"sample_rate\":22050}}");
        }
        Files.writeString(new File(app.getFilesDir(), "voices_catalog.json").toPath(), "{\"voices\":["
                + voice("en_GB-alan-low", "Alan", "en-GB") + "," + voice("en_US-test-medium", "Test", "en-US") + ","
                + voice("de_DE-absent-low", "Absent", "de-DE") + "]}");
        // The manager is built after the files are written; noVoiceGivesAnError builds it again
        // after deleting models so it sees the change.
        app.voiceManager = new VoiceCatalogManager(app);
        service = Robolectric.buildService(TtsService.class).create().get();
    }

    /**
     * Catalog languages use a hyphen, such as en-GB, while the service reports locales such as
     * en_US.
     */
    private static String voice(String id, String name, String language) {
        return "{\"identifier\":\"" + id + "\",\"name\":\"" + name + "\",\"language\":\"" + language + "\","
                + "\"model\":{\"url\":\"m\"},\"config\":{\"url\":\"c\"}}";
    }

    /** A request as the framework fills it in: text, voice name and speech rate. */
    private static SynthesisRequest request(String text, String voiceName, int rate) {
        SynthesisRequest request = new SynthesisRequest(text, new Bundle());
        ReflectionHelpers.callInstanceMethod(request, "setVoiceName", ClassParameter.from(String.class, voiceName));
        ReflectionHelpers.callInstanceMethod(request, "setSpeechRate", ClassParameter.from(int.class, rate));
        return request;
    }

    private Recorder speak(String text, String voiceName, int rate) {
        Recorder recorder = new Recorder();
        service.onSynthesizeText(request(text, voiceName, rate), recorder);
        return recorder;
    }

    @Test
    public void answersVoicesAndLanguagesForDownloadedVoices() {
        List<Voice> voices = service.onGetVoices();
        // Only the two downloaded voices, in catalog order, with Test second.
        assertEquals(2, voices.size());
        assertEquals("Test", voices.get(1).getName());
        assertEquals("en_US", voices.get(1).getLocale().toString());
        // An exact language and country give the country-variant answer, and German has only the
        // voice without files. A request with no match, such as eng AUS or fra FRA, gets Alan as
        // its default.
        assertEquals(TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE, service.onIsLanguageAvailable("eng", "USA", ""));
        assertEquals(TextToSpeech.LANG_NOT_SUPPORTED, service.onIsLanguageAvailable("deu", "DEU", ""));
        assertEquals(TextToSpeech.LANG_NOT_SUPPORTED, service.onLoadLanguage(null, null, null));
        assertEquals("Test", service.onGetDefaultVoiceNameFor("eng", "USA", ""));
        assertEquals("Alan", service.onGetDefaultVoiceNameFor("eng", "AUS", ""));
        assertEquals("Alan", service.onGetDefaultVoiceNameFor("fra", "FRA", ""));
        assertEquals(TextToSpeech.SUCCESS, service.onIsValidVoiceName("Test"));
        assertEquals(TextToSpeech.ERROR, service.onIsValidVoiceName("Absent"));
        // Before any voice is loaded, the reported language is Alan's, eng GBR.
        assertArrayEquals(new String[] {"eng", "GBR", ""}, service.onGetLanguage());
    }

    @Test
    public void loadsVoiceAndSpeaksThroughPiperInBufferSizedPieces() {
        // Loading the voice without files fails, and loading Test switches the reported language
        // to eng USA.
        assertEquals(TextToSpeech.ERROR, service.onLoadVoice("Absent"));
        assertEquals(TextToSpeech.SUCCESS, service.onLoadVoice("Test"));
        assertArrayEquals(new String[] {"eng", "USA", ""}, service.onGetLanguage());

        Recorder normal = speak(TEXT, "Test", 100);
        // start carries rate 22050, format 2 and one channel; every call between start and done
        // must be an audio piece of 1 to 4096 bytes.
        assertEquals("start 22050 2 1", normal.calls.get(0));
        assertEquals("done", normal.calls.get(normal.calls.size() - 1));
        assertTrue(normal.calls.size() > 4);
        for (String call : normal.calls.subList(1, normal.calls.size() - 1)) {
            int length = Integer.parseInt(call.substring("audio ".length()));
            assertTrue(call, length > 0 && length <= 4096);
        }
        // Two to six seconds of 16-bit mono PCM at 22050 Hz.
        assertTrue(normal.bytes() > 2 * 22050 * 2 && normal.bytes() < 6 * 22050 * 2);
        // Speaking stores a positive speed factor for the voice in the manager.
        assertTrue(app.voiceManager.getSpeedFactorsState().getValue().get("en_US-test-medium") > 0);
        // Rate 400 is clamped to twice the normal speed.
        assertTrue(speak(TEXT, "Test", 400).bytes() < normal.bytes() * 0.7);
    }

    @Test
    public void blankTextGivesAnEmptyStream() {
        // Blank text still opens and closes the stream, with no audio between.
        assertEquals(List.of("start 22050 2 1", "done"), speak(" \n", "Test", 100).calls);
    }

    @Test
    public void noVoiceGivesAnError() throws Exception {
        // Deleting each .onnx keeps the configs but leaves no downloaded voice. With English
        // voices in the catalog but none usable, the language answer is missing data, and speaking
        // reports only error, without a start.
        for (File dir : new File(app.getFilesDir(), "models").listFiles()) {
            new File(dir, dir.getName() + ".onnx").delete();
        }
        app.voiceManager = new VoiceCatalogManager(app);
        assertEquals(TextToSpeech.LANG_MISSING_DATA, service.onIsLanguageAvailable("eng", "USA", ""));
        assertEquals(List.of("error"), speak("Hello.", "Test", 100).calls);
    }

    @Test
    public void stopDuringSynthesisSuppressesDone() {
        Recorder recorder = new Recorder();
        // The first audio piece triggers onStop, so the stream ends after it with no more audio
        // and no done.
        recorder.onAudio = service::onStop;
        service.onSynthesizeText(request(TEXT, "Test", 100), recorder);
        assertEquals(List.of("start 22050 2 1", "audio 4096"), recorder.calls);
        // The next request is not affected by the earlier stop.
        List<String> next = speak("Hello.", "Test", 100).calls;
        assertEquals("done", next.get(next.size() - 1));
    }
}
