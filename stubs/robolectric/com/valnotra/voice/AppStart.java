package com.valnotra.voice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valnotra.voice.ui.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ShadowLocalSocket;

/**
 * Starts the app as the launcher does (its launcher activity, MainActivity, in VoiceApplication)
 * against the voice-assets stand-in (stubs/server/serve.py) and the speech daemon stand-in
 * (stubs/daemon), waits for the catalog, prints what the screen shows and saves a picture of the
 * window to target/app-start.png. Not a test: run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalSocket.class, qualifiers = "w400dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Process server = new ProcessBuilder("python3", "stubs/server/serve.py", "--port", "0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try {
            VoiceApplication app = (VoiceApplication) RuntimeEnvironment.getApplication();
            String base = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            app.getSharedPreferences("voice_prefs", 0).edit().putString("assets_base_url", base).commit();
            app.getApplicationInfo().nativeLibraryDir = new File("stubs/daemon").getAbsolutePath();

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            for (int i = 0; i < 600 && activity.getViewModel().isLoading().getValue(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();

            View window = activity.getWindow().getDecorView();
            List<String> lines = new ArrayList<>();
            lines.add(activity.getTitle().toString());
            visibleTexts(activity.requireViewById(android.R.id.content), lines);
            System.out.println("Launched " + launch.getComponent().getClassName() + "; the screen shows:");
            lines.forEach(line -> System.out.println("  " + line));
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window picture: " + png.getAbsolutePath());
        } finally {
            server.destroy();
        }
    }

    /** The texts of the shown views in screen order: labels, buttons ([Label], [-Label-] when disabled), spinners' choices. */
    private static void visibleTexts(View view, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof Spinner) {
            lines.add("<" + ((Spinner) view).getSelectedItem() + ">");
        } else if (view instanceof android.widget.Button) {
            TextView button = (TextView) view;
            String last = lines.remove(lines.size() - 1);
            lines.add(last + (button.isEnabled() ? "  [" + button.getText() + "]" : "  [-" + button.getText() + "-]"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), lines);
            }
        }
    }
}
