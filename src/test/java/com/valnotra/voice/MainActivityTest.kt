/*
 * Drives the voice manager screen end to end under Robolectric. launch saves the catalog URL of a
 * Python server started from stubs/server into the app's preferences, points the native library
 * directory at stubs/daemon, builds MainActivity and waits for the catalog to load. The helpers
 * read the voice rows, the status line and the spinners. Every click or selection idles the main
 * looper so the view model's updates reach the views before an assertion runs. Downloads,
 * selection, preview, play, the benchmark and failures are checked through rows keyed by the voice
 * name and through app.voiceManager.
 */
package com.valnotra.voice

import android.media.MediaPlayer
import android.os.Bundle
import android.os.Looper
import android.speech.tts.SynthesisRequest
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.valnotra.voice.ui.MainActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import unnamed.SampleTexts
import unnamed.ShadowLocalSocket

/** The voice manager screen, MainActivity with its view model, against the voice-assets and speech daemon stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLocalSocket::class], qualifiers = "w400dp-h900dp")
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication() as VoiceApplication
    /**
     * Holds only the most recently started server, so stop ends just that one; serve overwrites
     * it, so a test that restarts the server must end the earlier process itself, as
     * aDownloadFailureIsShownUntilTheNextDownload does.
     */
    private var server: Process? = null
    private lateinit var activity: MainActivity

    /** Starts the screen against the catalog at base (by default the stand-in server) and waits for the catalog. */
    private fun launch(base: String? = null) {
        // serve blocks until the script prints its first stdout line and uses that line as the
        // catalog URL. stderr is discarded so the child never stalls on a full error pipe. The URL
        // is committed synchronously, so it is stored before the activity is built.
        val url = base ?: serve("0")
        app.getSharedPreferences("voice_prefs", 0).edit().putString("assets_base_url", url).commit()
        app.applicationInfo.nativeLibraryDir = File("stubs/daemon").absolutePath
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup runs the activity through create, start and resume; the wait ends once isLoading
        // is false, whether the catalog loaded or failed.
        waitUntil { !activity.viewModel.isLoading.value }
    }

    /** Starts the voice-assets server stand-in on the port; its address. */
    private fun serve(port: String) = ProcessBuilder("python3", "stubs/server/serve.py", "--port", port)
        .redirectError(ProcessBuilder.Redirect.DISCARD).start().also { server = it }.inputStream.bufferedReader().readLine()

    @After
    fun stop() {
        server?.destroy()
    }

    /**
     * Polls the condition every 20 ms for up to 30 seconds, idling the main looper before each
     * check so posted UI work lands first; on timeout the assertion fails with "timed out". A
     * condition that already holds after the first idle returns without sleeping.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * ListView children are only the rows laid out on screen, inside the w400dp-h900dp window set
     * in the class's Config; a list longer than the screen would leave rows out of this result.
     */
    private fun rows(): List<View> {
        // Idling first makes a filter or state change that was just made show up in the rows.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.requireViewById<ListView>(R.id.voices)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(view: View, id: Int) = view.requireViewById<TextView>(id).text.toString()

    private fun status() = text(activity.window.decorView, R.id.status)

    private fun titles() = rows().map { text(it, R.id.title) }

    /**
     * The separator is part of the prefix, so "Al" does not match "Alan · en_GB · medium · piper";
     * when no row matches, first throws NoSuchElementException.
     */
    private fun row(name: String) = rows().first { text(it, R.id.title).startsWith("$name ·") }

    private fun state(name: String) = text(row(name), R.id.state)

    private fun click(name: String, button: Int) {
        row(name).requireViewById<Button>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun choose(spinner: Int, label: String) {
        val view = activity.requireViewById<Spinner>(spinner)
        // Picks the first position whose item equals the label exactly, for example "All
        // qualities"; a label that is not present throws.
        view.setSelection((0 until view.count).first { view.getItemAtPosition(it) == label })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun download(name: String) {
        // The click alone does not finish the download, so the row's state is polled until it
        // begins with Downloaded.
        click(name, R.id.download)
        waitUntil { state(name).startsWith("Downloaded") }
    }

    /**
     * Only Alan shows with the initial filters, and All qualities widens the list to the four rows
     * asserted. Choosing de afterwards keeps the quality choice in effect, which is why Thorsten's
     * high-quality row appears.
     */
    @Test
    fun listsTheCatalogAndFiltersByLanguageAndQuality() {
        launch()
        assertEquals(listOf("Alan · en_GB · medium · piper"), titles())
        val languages = activity.requireViewById<Spinner>(R.id.language)
        assertEquals(listOf("All languages", "de", "en", "ko"), (0 until languages.count).map { languages.getItemAtPosition(it) })
        choose(R.id.quality, "All qualities")
        assertEquals(listOf("Alan · en_GB · medium · piper", "Amy · en_US · low · piper", "Sarah · en_US · high · supertonic",
            "Alex · en_US · high · supertonic"), titles())
        choose(R.id.language, "de")
        assertEquals(listOf("Thorsten · de_DE · high · piper"), titles())
    }

    @Test
    fun downloadsWithProgressThenSelectsAndRemovesAVoice() {
        launch()
        choose(R.id.quality, "All qualities")
        val manager = app.voiceManager
        val progress = mutableListOf<Float>()
        // Dispatchers.Unconfined runs the collector in the launching thread until it first
        // suspends and then on whichever thread emits, so every emitted map is seen; a value is
        // added only when the map holds the Amy id.
        val watch = CoroutineScope(Dispatchers.Unconfined).launch {
            manager.downloadProgress.collect { it["en_US-amy-low"]?.let(progress::add) }
        }
        assertEquals("Not downloaded", state("Amy").substringBefore(" ·"))
        download("Amy")
        watch.cancel()
        // Exactly three updates for Amy, 0, then 0.01, then 1; any other sequence fails the
        // comparison.
        assertEquals(listOf(0f, 0.01f, 1f), progress)
        assertEquals("Downloaded Amy", ShadowToast.getTextOfLatestToast())
        download("Alan")
        assertEquals("Alan", activity.viewModel.selectedVoiceName.value) // the first ready voice

        click("Amy", R.id.select)
        waitUntil { activity.viewModel.selectedVoiceName.value == "Amy" }
        assertTrue(text(row("Amy"), R.id.title).endsWith("· in use"))

        // Pressing download on a downloaded voice removes it: the state returns to Not downloaded,
        // the model directory is deleted, and the selection falls back from Amy to Alan, the other
        // downloaded voice.
        click("Amy", R.id.download)
        assertTrue(state("Amy").startsWith("Not downloaded"))
        assertFalse(File(manager.modelsDir, "en_US-amy-low").exists())
        waitUntil { activity.viewModel.selectedVoiceName.value == "Alan" }
    }

    @Test
    fun previewPlaysOrFallsBackAndPlayReachesTheEngine() {
        launch()
        choose(R.id.quality, "low")
        download("Amy")
        val vm = activity.viewModel
        // Only Amy passes the low filter, so single() yields her display entry and its preview
        // URL.
        val amy = vm.visibleVoices.value.single().display
        val tts = shadowOf(vm.ttsEngine)
        val service = Robolectric.buildService(TtsService::class.java).create().get()
        // The service's voices are registered with the TextToSpeech shadow and onInit is called by
        // hand with SUCCESS, so Amy's voice is available when play selects it.
        service.onGetVoices().forEach { ShadowTextToSpeech.addVoice(it as Voice) }
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        val sample = SampleTexts.forLanguage("en_US")

        // MediaInfo(500, 0) gives the preview a 500 ms duration and no preparation delay; the
        // shadow player needs media info registered for a data source before it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amy.previewUrl), ShadowMediaPlayer.MediaInfo(500, 0))
        click("Amy", R.id.preview)
        assertEquals("Amy", vm.previewVoiceName.value)
        assertEquals("Stop", row("Amy").requireViewById<Button>(R.id.preview).text)
        click("Amy", R.id.preview) // pressed again, the preview stops
        assertNull(vm.previewVoiceName.value)
        // Stopping the preview by hand does not fall back to speech.
        assertNull(tts.lastSpokenText)

        val broken = ShadowMediaPlayer.MediaInfo(500, 0)
        // The second preview is scheduled to fail 100 ms in. Idling the looper for 300 ms fires
        // that error, which clears the preview and speaks the language's sample text through the
        // engine instead.
        broken.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(amy.previewUrl), broken)
        click("Amy", R.id.preview)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertNull(vm.previewVoiceName.value)
        assertEquals(sample, tts.lastSpokenText)

        tts.clearLastSpokenText()
        click("Amy", R.id.play)
        assertEquals(sample, tts.lastSpokenText)
        assertEquals("Amy", tts.currentVoice.name)
        // The framework hands the utterance to the app's engine service, as TtsServiceTest does.
        val request = SynthesisRequest(tts.lastSpokenText, Bundle())
        // The setters are called through ReflectionHelpers, as in TtsServiceTest; a rate of 100 is
        // the normal speed there.
        ReflectionHelpers.callInstanceMethod<Any>(request, "setVoiceName", ClassParameter.from(String::class.java, tts.currentVoice.name))
        ReflectionHelpers.callInstanceMethod<Any>(request, "setSpeechRate", ClassParameter.from(Int::class.java, 100))
        val recorder = TtsServiceTest.Recorder()
        service.onSynthesizeText(request, recorder)
        assertEquals("done", recorder.calls.last())
        assertTrue(recorder.bytes() > 16000)
    }

    @Test
    fun benchmarkRecordsTheSpeedFactor() {
        launch()
        download("Alan")
        // Clicks the menu item with id 2. When the run finishes, the row's state gains a speed
        // note, the factor stored for Alan is above 1, and the state does not say slow.
        shadowOf(activity).clickMenuItem(2)
        waitUntil { state("Alan").contains("· speed") }
        assertTrue(app.voiceManager.speedFactorsState.value.getValue("en_GB-alan-medium") > 1f)
        assertFalse(state("Alan").contains("slow"))
    }

    @Test
    fun aDownloadFailureIsShownUntilTheNextDownload() {
        launch()
        val url = app.getSharedPreferences("voice_prefs", 0).getString("assets_base_url", null)!!
        server!!.destroy()
        // waitFor makes sure the server has exited before the click, so the download cannot reach
        // it.
        server!!.waitFor()
        click("Alan", R.id.download)
        waitUntil { status().startsWith("Error: Download failed") }
        // Restarts the server on the port taken from after the last colon of the saved URL, so the
        // stored preference stays valid; the successful download then replaces the error in the
        // status line.
        serve(url.substringAfterLast(':'))
        download("Alan")
        assertEquals("In use: Alan · Supertonic: not installed", status())
    }

    @Test
    fun catalogFailureIsShown() {
        // launch still returns here, because isLoading also turns false when the catalog fails to
        // load.
        launch("http://127.0.0.1:9")
        assertTrue(status().startsWith("Error: Could not load the voice catalog"))
        assertEquals(emptyList<String>(), titles())
    }
}
