package com.valnotra.voice;

import android.os.IBinder;
import android.os.Parcel;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.ShadowLocalSocket;
import unnamed.VoiceCatalogManager;
import unnamed.VoiceInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalSocket.class)
public class A5ScratchClientTest {
    IBinder svc;
    Parcel call(int code, Object... args) throws Exception {
        Parcel d = Parcel.obtain(), r = Parcel.obtain();
        d.writeInterfaceToken("com.valnotra.voice.IValnoTraVoice");
        for (Object a : args) { if (a instanceof Float) d.writeFloat((Float) a); else if (a instanceof IBinder) d.writeStrongBinder((IBinder) a); else d.writeString((String) a); }
        svc.transact(code, d, r, 0); r.readException(); return r;
    }
    @Test public void run() throws Exception {
        VoiceApplication app = (VoiceApplication) RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = new File("stubs/daemon").getAbsolutePath();
        String v = "en_US-amy-low";
        File dir = new File(app.getFilesDir(), "models/" + v); dir.mkdirs();
        Files.writeString(new File(dir, v + ".onnx").toPath(), "m");
        Files.writeString(new File(dir, v + ".onnx.json").toPath(), "{\"audio\":{\"sample_rate\":16000}}");
        Files.writeString(new File(app.getFilesDir(), "voices_catalog.json").toPath(), "{\"voices\":[{\"identifier\":\"" + v + "\",\"name\":\"amy\",\"language\":\"en-US\",\"quality\":\"x_low\",\"model\":{\"url\":\"m\"},\"config\":{\"url\":\"c\"}}]}");
        app.voiceManager = new VoiceCatalogManager(app);
        svc = Robolectric.buildService(ValnoTraVoiceService.class).create().get().onBind(null);
        System.out.println("DESCRIPTOR: " + svc.getInterfaceDescriptor());
        Parcel r = call(1); int n = r.readInt();
        for (int i = 0; i < n; i++) { r.readInt(); VoiceInfo vi = VoiceInfo.CREATOR.createFromParcel(r); System.out.println("VOICE " + vi.id + " | " + vi.name + " | " + vi.language + " | " + vi.quality + " | " + vi.type); }
        ValnoTraVoiceServiceTest.Client c = new ValnoTraVoiceServiceTest.Client();
        call(5, c);
        call(2, "x1", "This is a longer sentence spoken by the bound service for a client.", v, 1.5f);
        call(2, "x2", "Second.", v, 1.0f);
        call(3, "x2");
        call(2, "x3", "Third.", v, 0.5f);
        for (String e : c.until("x3")) System.out.println("EVENT " + e);
        call(2, "x4", "Hi", v, 0.4f);
        System.out.println("EVENT " + c.events.poll(5, TimeUnit.SECONDS));
    }
}
