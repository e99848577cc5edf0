/*
 * Acts as a client of the bound voice service through raw Parcels. setUp writes one Piper voice
 * and a catalog with a second voice that has no files, rebuilds app.voiceManager, creates the
 * service and takes its binder from onBind. call writes the interface token and the arguments in
 * order, then rethrows any exception in the reply. register passes a Client binder, whose
 * onTransact turns each callback into a line in its events queue. Tests send speak requests with
 * code 2 and read the events back with until or poll, covering listing, speech, invalid input, a
 * missing daemon, cancellation and unregistering.
 */
package com.valnotra.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import unnamed.ShadowLocalSocket;
import unnamed.VoiceCallback;
import unnamed.VoiceCatalogManager;
import unnamed.VoiceInfo;

/** Acts as a client app of the bound voice service: binder calls with the interface token. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalSocket.class)
public class ValnoTraVoiceServiceTest {

    private static final String VOICE = "en_US-test-medium";

    private ServiceController<ValnoTraVoiceService> controller;
    private IBinder service;

    /** A client's callback binder: records each call as a line, audio as its byte count. */
    static final class Client extends Binder {
        /**
         * Lines such as "start 22050 r1", "audio r1 4096", "done r1" and "error a 5 Text is
         * empty", in the order the callbacks arrive.
         */
        final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>();
        /** Holds the worker inside onStart until counted down. */
        CountDownLatch startGate = new CountDownLatch(0);

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Rejects a parcel that lacks the VoiceCallback token; the fields are then read in the
            // order the service writes them.
            data.enforceInterface(VoiceCallback.DESCRIPTOR);
            switch (code) {
                case VoiceCallback.TRANSACTION_onStart:
                    events.add("start " + data.readInt() + " " + data.readString());
                    try {
                        // Blocks the calling thread, the service's worker, inside onStart; an
                        // interrupt fails the test.
                        startGate.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    return true;
                case VoiceCallback.TRANSACTION_onAudio:
                    events.add("audio " + data.readString() + " " + data.createByteArray().length);
                    return true;
                case VoiceCallback.TRANSACTION_onDone:
                    events.add("done " + data.readString());
                    return true;
                case VoiceCallback.TRANSACTION_onError:
                    events.add("error " + data.readString() + " " + data.readInt() + " " + data.readString());
                    return true;
                default:
                    // Unknown codes return false and are left unhandled.
                    return false;
            }
        }

        /** Events up to and including the first done or error of {@code id}. */
        List<String> until(String id) throws InterruptedException {
            List<String> seen = new ArrayList<>();
            String event;
            do {
                // Each poll waits up to 20 seconds, and a gap that long fails with the events seen
                // so far. The error match keeps its trailing space, so "error r10 …" does not end
                // a wait for r1.
                event = events.poll(20, TimeUnit.SECONDS);
                assertTrue("no end of " + id + " after " + seen, event != null);
                seen.add(event);
            } while (!event.equals("done " + id) && !event.startsWith("error " + id + " "));
            return seen;
        }
    }

    @Before
    public void setUp() throws Exception {
        VoiceApplication app = (VoiceApplication) RuntimeEnvironment.getApplication();
        // The daemon stand-in speaks with espeak-ng.
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/daemon").getAbsolutePath();
        File dir = new File(app.getFilesDir(), "models/" + VOICE);
        dir.mkdirs();
        write(new File(dir, VOICE + ".onnx"), "model");
        write(new File(dir, VOICE + ".onnx.json"), "{\"audio\":{\"sample_rate\":22050}}");
        // en_GB-absent-low has no files, so it is in the catalog but not among the downloaded
        // voices.
        write(new File(app.getFilesDir(), "voices_catalog.json"), "{\"voices\":["
                + voice(VOICE, "Test") + "," + voice("en_GB-absent-low", "absent") + "]}");
        app.voiceManager = new VoiceCatalogManager(app);
        controller = Robolectric.buildService(ValnoTraVoiceService.class).create();
        // The binder from onBind is used directly, so each transact below runs onTransact in the
        // test's own thread.
        service = controller.get().onBind(null);
    }

    @After
    public void tearDown() {
        // destroy ends the service after each test, before the next setUp creates a new one.
        controller.destroy();
    }

    private static String voice(String id, String name) {
        return "{\"identifier\":\"" + id + "\",\"name\":\"" + name + "\",\"language\":\"en-US\","
                + "\"quality\":\"medium\",\"model\":{\"url\":\"m\"},\"config\":{\"url\":\"c\"}}";
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** One call of the service interface; Strings, floats and binders are written in order. */
    private Parcel call(int code, Object... args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Writes the descriptor that the service checks before it reads the arguments.
        data.writeInterfaceToken("com.valnotra.voice.IValnoTraVoice");
        for (Object arg : args) {
            // Floats are written as floats and binders as strong binders; everything else is cast
            // to String, so any other argument type fails the cast.
            if (arg instanceof Float) {
                data.writeFloat((Float) arg);
            } else if (arg instanceof IBinder) {
                data.writeStrongBinder((IBinder) arg);
            } else {
                data.writeString((String) arg);
            }
        }
        // transact must report the code as handled. readException rethrows an exception the
        // service wrote into the reply and leaves the reply at the first result value.
        assertTrue(service.transact(code, data, reply, 0));
        reply.readException();
        return reply;
    }

    private Client register() throws Exception {
        Client client = new Client();
        // Code 5 registers the client binder for callbacks; unregisteredCallbackHearsNothing
        // removes one with code 6.
        call(5, client);
        return client;
    }

    @Test
    public void listsDownloadedVoicesAsParcels() throws Exception {
        Parcel reply = call(1);
        // The list is written as its size, then the 1 that marks a non-null parcelable, then the
        // VoiceInfo fields; the voice without files is not listed.
        assertEquals(1, reply.readInt());
        assertEquals(1, reply.readInt());
        VoiceInfo info = VoiceInfo.CREATOR.createFromParcel(reply);
        assertEquals(VOICE, info.id);
        assertEquals("Test", info.name);
        assertEquals("en_US", info.language);
        assertEquals("medium", info.quality);
        assertEquals("piper", info.type);
    }

    @Test
    public void speaksThroughPiper() throws Exception {
        Client client = register();
        call(2, "r1", "Hello from the bound service.", VOICE, 1.0f);
        List<String> events = client.until("r1");
        assertEquals("start 22050 r1", events.get(0));
        assertEquals("done r1", events.get(events.size() - 1));
        int bytes = 0;
        for (String audio : events.subList(1, events.size() - 1)) {
            assertTrue(audio, audio.startsWith("audio r1 "));
            // substring(9) skips "audio r1 " and leaves the byte count.
            bytes += Integer.parseInt(audio.substring(9));
        }
        // More than half a second of 16-bit speech at 22050 Hz.
        assertTrue(bytes > 22050);
    }

    @Test
    public void reportsInvalidRequests() throws Exception {
        Client client = register();
        call(2, "a", " ", VOICE, 1.0f);
        call(2, "b", "Hi", VOICE, 2.5f);
        call(2, "c", "Hi", "nobody", 1.0f);
        // poll without a timeout returns only what is already queued, so each error must have been
        // delivered before its call returned, in call order; the codes 5 and 1 are asserted as the
        // service sends them.
        assertEquals("error a 5 Text is empty", client.events.poll());
        assertEquals("error b 5 Speed must be between 0.5 and 2.0", client.events.poll());
        assertEquals("error c 1 Voice not found: nobody", client.events.poll());
    }

    @Test
    public void reportsAnUnavailableEngine() throws Exception {
        // No daemon in the native library directory: Piper can't start.
        VoiceApplication app = (VoiceApplication) RuntimeEnvironment.getApplication();
        // The files directory holds no daemon, so starting Piper fails and r1 ends with that error
        // alone, without a start.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        Client client = register();
        call(2, "r1", "Hello", VOICE, 1.0f);
        assertEquals(List.of("error r1 3 Failed to start daemon"), client.until("r1"));
    }

    @Test
    public void cancelledRequestsAreNotSpoken() throws Exception {
        Client client = register();
        // A gate of 1 keeps the worker inside r1's onStart until the countDown below.
        client.startGate = new CountDownLatch(1);
        call(2, "r1", "One.", VOICE, 1.0f);
        assertEquals("start 22050 r1", client.events.poll(20, TimeUnit.SECONDS));
        // r1 holds the worker in onStart while r2 and r3 wait in the queue.
        call(2, "r2", "Two.", VOICE, 1.0f);
        call(2, "r3", "Three.", VOICE, 1.0f);
        // Code 3 with r2 and code 4 with no arguments are sent while r2 and r3 are still queued;
        // the final loop checks that neither produces any event.
        call(3, "r2");
        call(4);
        // Meanwhile an invalid request from another client thread waits for that broadcast to end.
        FutureTask<Parcel> invalid = new FutureTask<>(() -> call(2, "r5", "", VOICE, 1.0f));
        Thread caller = new Thread(invalid);
        caller.start();
        // Waits until the caller thread is blocked on a lock or has finished, so its request is in
        // flight before the gate opens.
        while (caller.isAlive() && caller.getState() != Thread.State.BLOCKED) {
            Thread.sleep(10);
        }
        client.startGate.countDown();
        // get waits for the invalid call to return and rethrows anything it threw.
        invalid.get();
        List<String> events = client.until("r1");
        // r4 is queued behind where r2 and r3 were, so once r4 is done, any event of theirs would
        // already be in the list.
        call(2, "r4", "Four.", VOICE, 1.0f);
        events.addAll(client.until("r4"));
        assertTrue(events.contains("error r5 5 Text is empty"));
        for (String event : events) {
            assertFalse(event, event.contains(" r2") || event.contains(" r3"));
        }
    }

    @Test
    public void unregisteredCallbackHearsNothing() throws Exception {
        Client gone = register();
        Client staying = register();
        // The error for a is delivered during the call, so staying's queue already holds it while
        // gone's stays empty.
        call(6, gone);
        call(2, "a", "", VOICE, 1.0f);
        assertEquals("error a 5 Text is empty", staying.events.poll());
        assertTrue(gone.events.isEmpty());
    }
}
