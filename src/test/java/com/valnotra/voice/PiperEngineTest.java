/*
 * Runs the app's Piper engine against the daemon in stubs/daemon, using a one-byte model file with
 * a JSON config beside it that holds only the sample rate. One test follows the engine's call
 * order: load unpacks espeak-ng data into the files directory, prepare loads a voice and takes
 * getSampleRate from its config, and synthesize streams PCM that speak collects as little-endian
 * 16-bit samples. It then checks protocol errors, switching between models, and recovery after the
 * daemon process is killed.
 */
package com.valnotra.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LoadModelRequest;
import unnamed.PiperEngine;
import unnamed.ProtocolError;
import unnamed.ServiceHolder;
import unnamed.ShadowLocalSocket;
import unnamed.VoiceEngine;
import unnamed.VoiceGender;
import unnamed.VoiceGroup;

/** The app's Piper engine speaking through the daemon stand-in (stubs/daemon, espeak-ng). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalSocket.class)
public class PiperEngineTest {

    private final VoiceApplication app = (VoiceApplication) RuntimeEnvironment.getApplication();
    private final PiperEngine engine = app.piperEngine;

    @Test
    public void speaksReportsErrorsAndReloadsAfterReconnect() throws Exception {
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/daemon").getAbsolutePath();
        File model = new File(app.getFilesDir(), "voices/en_US-test-medium.onnx");
        model.getParentFile().mkdirs();
        Files.write(model.toPath(), new byte[] {0});
        // The config path is the model path plus .json. The 16000 config below shows that the rate
        // comes from this file, not from the 22050 in the request.
        Files.writeString(new File(model + ".json").toPath(), "{\"audio\": {\"sample_rate\": 22050}}");
        LoadModelRequest voice = voice(model.getPath());

        engine.load();
        assertTrue(new File(app.getFilesDir(), "espeak-ng-data/intonations").isFile());
        engine.prepare(voice);
        assertEquals(22050, engine.getSampleRate());
        short[] hello = speak("Hello world.", 1f);
        short[] fox = speak("The quick brown fox jumps over the lazy dog by the river.", 1f);
        // At 22050 samples a second, Hello world. must last 0.5 to 2 s (11025 to 44100 samples)
        // and the long sentence 2 to 6 s; an RMS above 500 rules out silence.
        assertTrue(hello.length > 22050 / 2 && hello.length < 22050 * 2 && rms(hello) > 500);
        assertTrue(fox.length > 22050 * 2 && fox.length < 22050 * 6 && rms(fox) > 500);
        // Speed 2 must bring the sample count below 70% of the normal-speed take.
        assertTrue(speak("The quick brown fox jumps over the lazy dog by the river.", 2f).length < fox.length * 0.7);

        assertEquals("Empty text", assertThrows(ProtocolError.class, () -> engine.synthesize(" ", 1f, pcm -> { })).getMessage());
        assertThrows(ProtocolError.class, () -> engine.prepare(voice(model.getPath() + ".missing")));
        File low = new File(model.getParent(), "en_US-test-low.onnx");
        Files.write(low.toPath(), new byte[] {0});
        Files.writeString(new File(low + ".json").toPath(), "{\"audio\": {\"sample_rate\": 16000}}");
        engine.prepare(voice(low.getPath()));
        assertEquals(16000, engine.getSampleRate());

        // engine.state keeps the daemon process in ServiceHolder.second. Killing it and waiting
        // for it to exit leaves a dead daemon, after which load starts with no model loaded, so
        // prepare has to load the voice again.
        Process daemon = (Process) ((ServiceHolder) engine.state).second;
        daemon.destroy();
        daemon.waitFor();
        engine.load();
        assertNull(engine.modelPath);
        engine.prepare(voice);
        app.stopEngines();
        // The reloaded medium voice gives the same length as the first take, and the earlier
        // stopEngines does not block this call.
        assertEquals(hello.length, speak("Hello world.", 1f).length);
    }

    private short[] speak(String text, float speed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        engine.synthesize(text, speed, out::writeBytes);
        // Reads the joined chunks as little-endian 16-bit samples; the bytes 0x10 0x00 become 16.
        ShortBuffer samples = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] pcm = new short[samples.remaining()];
        samples.get(pcm);
        return pcm;
    }

    /**
     * Root mean square: for {3, -4}, sqrt((9 + 16) / 2) is about 3.54. Each square is at most
     * 32768², which still fits an int. An empty array gives NaN, which makes every comparison in
     * the asserts false.
     */
    private static double rms(short[] pcm) {
        double sum = 0;
        for (short s : pcm) {
            sum += s * s;
        }
        return Math.sqrt(sum / pcm.length);
    }

    /**
     * Only modelPath varies between voices; the id, the name and the 22050 rate in the request
     * stay the same.
     */
    private static LoadModelRequest voice(String modelPath) {
        return new LoadModelRequest("en_US-test-medium", "Test", "en_US", VoiceGender.FEMALE, VoiceGroup.MEDIUM, 22050, 1,
                modelPath, "", "", 0, VoiceEngine.PIPER, "");
    }
}
