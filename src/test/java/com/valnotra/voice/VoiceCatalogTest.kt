/*
 * Runs VoiceCatalogManager against a local Python server that is started fresh for each test and
 * stopped after it. Each test refreshes the catalog first. It then drives downloads through
 * downloadVoice, or by invoking the downloader and bundle coroutine bodies directly. Results are
 * checked in the manager's state flows, on disk, and through a newly built VoiceCatalogManager,
 * which sees only what was saved to files and preferences.
 */
package com.valnotra.voice

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AudioSink
import unnamed.DownloadState
import unnamed.LoadModelRequest
import unnamed.Outcome
import unnamed.SupertonicBundleCoroutine
import unnamed.SupertonicManifestParser
import unnamed.TtsEngine
import unnamed.VoiceCatalogManager
import unnamed.VoiceDownloader

/** The catalog against the voice-assets stand-in, stubs/server/serve.py. */
@RunWith(RobolectricTestRunner::class)
class VoiceCatalogTest {

    private val app = RuntimeEnvironment.getApplication() as VoiceApplication
    /**
     * Unconfined runs a launched coroutine at once on the calling thread, so the progress
     * collector is already subscribed when its download starts.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private lateinit var server: Process
    private lateinit var base: String
    private lateinit var manager: VoiceCatalogManager

    @Before
    fun start() {
        server = ProcessBuilder("python3", "stubs/server/serve.py", "--port", "0")
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()
        // The base URL is the first line the server prints; readLine waits for it, so no test
        // starts before the server has given its address.
        base = server.inputStream.bufferedReader().readLine()
        // commit writes at once, so the URL is stored before the manager makes its first request.
        app.getSharedPreferences("voice_prefs", 0).edit().putString("assets_base_url", base).commit()
        manager = app.voiceManager
    }

    @After
    fun stop() {
        server.destroy()
    }

    /**
     * Invokes the body with a null continuation. The body must finish without suspending, since
     * its result is cast to Outcome. Gives the failure's exception, or null on success.
     */
    private fun run(body: Function2<Any?, Any?, Any?>) = Outcome.exceptionOrNull((body.invoke(scope, null) as Outcome).value)

    private fun refresh() = assertNull(run(SupertonicBundleCoroutine(manager, null, 1)))

    private fun voice(id: String) = manager.voicesState.value.first { it.id == id }

    @Test
    fun refreshListsAndCachesTheServedVoices() {
        refresh()
        val ids = listOf("de_DE-thorsten-high", "en_GB-alan-medium", "en_US-amy-low", "supertonic-F1-en_US",
            "supertonic-F1-ko_KR", "supertonic-M1-en_US", "supertonic-M1-ko_KR")
        assertEquals(ids, manager.voicesState.value.map { it.id })
        // A new manager that makes no request lists the same ids in the same order, so they were
        // read back from the cached files.
        assertEquals(ids, VoiceCatalogManager(app).voicesState.value.map { it.id })
        assertTrue(manager.catalogFile.exists() && manager.manifestFile.exists())
    }

    @Test
    fun piperVoiceDownloadsWithProgressAndLeavesNothingAfterAFailure() {
        refresh()
        val amy = voice("en_US-amy-low")
        val progress = mutableListOf<Float>()
        // Records this voice's progress values in order; emissions without its entry add nothing.
        scope.launch { manager.downloadProgress.collect { it[amy.id]?.let(progress::add) } }
        assertNull(run(VoiceDownloader(manager, amy, null, 1)))
        assertEquals(listOf(0f, 0.01f, 1f), progress)
        assertTrue(File(amy.modelPath).exists() && File(amy.modelPath + ".json").exists())
        assertEquals(setOf(amy.id), manager.downloadedIds.value)
        assertEquals(listOf(amy), manager.getAvailableVoices())

        val broken = LoadModelRequest("broken", "", "en_US", amy.gender, amy.quality, 22050, 1, "", "$base/none.onnx",
            amy.configUrl, 0, amy.engineType, null)
        // The model URL names a file the server is not expected to have, so this download must
        // fail, leaving no directory and no downloading or progress entries.
        assertNotNull(run(VoiceDownloader(manager, broken, null, 1)))
        assertFalse(File(manager.modelsDir, "broken").exists())
        assertEquals(setOf(amy.id), manager.downloadedIds.value)
        assertTrue(manager.downloadingIds.value.isEmpty() && manager.downloadProgress.value.isEmpty())
        // A model without its config is not taken for a downloaded voice at the next start.
        val noConfig = LoadModelRequest("noconfig", "", "en_US", amy.gender, amy.quality, 22050, 1, "", amy.modelUrl,
            "$base/none.json", 0, amy.engineType, null)
        assertTrue(runBlocking { manager.downloadVoice(noConfig) }.isFailure)
        assertEquals(setOf(amy.id), VoiceCatalogManager(app).downloadedIds.value)
    }

    @Test
    fun supertonicBundleDownloadsResumesAndResetsOnFailure() {
        refresh()
        val vocoder = File(manager.supertonicDir, "vocoder.onnx")
        vocoder.parentFile!!.mkdirs()
        val served = File("stubs/supertonic/vocoder.onnx").readBytes()
        // A partial file whose bytes differ from the served ones: a resumed download keeps them.
        val partial = ByteArray(100) { 'x'.code.toByte() }
        vocoder.writeBytes(partial)
        assertNull(run(SupertonicBundleCoroutine(manager, null, 0)))
        assertEquals(DownloadState.DOWNLOADED, manager.supertonicStatus.value)
        assertEquals(1f, manager.supertonicProgressState.value)
        // The resumed download appends the served bytes from offset 100, the partial file's
        // length. For a 150-byte vocoder the file ends as 100 'x' bytes, then served bytes 100 to
        // 149.
        assertTrue((partial + served.copyOfRange(100, served.size)).contentEquals(vocoder.readBytes()))
        assertEquals(4, manager.getAvailableVoices().size)
        manager.setActiveVoice(voice("supertonic-M1-en_US"))
        assertEquals("supertonic-M1-en_US", manager.getActiveVoice()!!.id)

        assertTrue(manager.deleteSupertonic())
        assertEquals(DownloadState.NOT_DOWNLOADED, manager.supertonicStatus.value)
        // The manifest now names a vocoder file that does not exist, so the next bundle download
        // fails and must reset the status and progress.
        manager.applyManifest(SupertonicManifestParser.parse(manager.manifestFile.readText().replace("vocoder.onnx", "none")))
        assertNotNull(run(SupertonicBundleCoroutine(manager, null, 0)))
        assertEquals(DownloadState.NOT_DOWNLOADED, manager.supertonicStatus.value)
        assertEquals(0f, manager.supertonicProgressState.value)
    }

    @Test
    fun benchmarkGivesAudioTimeOverSynthesisTime() {
        refresh()
        val engine = object : TtsEngine {
            override fun load() {}
            override fun prepare(voice: LoadModelRequest) {}
            override fun isReady() = true
            override fun getSampleRate() = 22050
            override fun synthesize(text: String, speed: Float, sink: AudioSink) {
                // With exactly 200 ms of synthesis the factor is 1 s / 0.2 s = 5, the upper bound;
                // any extra time lowers it, and 2 still allows 500 ms.
                Thread.sleep(200)
                // 44100 bytes at 22050 Hz make one second when each sample takes two bytes: 44100
                // / 2 / 22050 = 1.
                sink.write(ByteArray(44100))
            }
        }
        // One second of audio in a little over 200 ms.
        assertTrue(VoiceCatalogManager.measureSpeedFactor(manager, voice("en_US-amy-low"), engine) in 2f..5f)
    }

    @Test
    fun removeActiveSlowVoiceAndSpeedFactorRules() {
        refresh()
        val (thorsten, alan) = listOf(voice("de_DE-thorsten-high"), voice("en_GB-alan-medium"))
        for (v in listOf(thorsten, alan)) assertNull(run(VoiceDownloader(manager, v, null, 1)))
        assertEquals(thorsten, manager.getActiveVoice())
        manager.setActiveVoice(alan)
        assertEquals(alan, manager.getActiveVoice())
        // Written straight to the preferences, so only a manager built afterwards sees this voice
        // as slow.
        app.getSharedPreferences("voice_prefs", 0).edit().putStringSet("slow_voice_ids", setOf(alan.id)).commit()
        manager.putSpeedFactor(alan.id, 0.5f)

        manager = VoiceCatalogManager(app)
        assertEquals(mapOf(alan.id to 0.5f), manager.speedFactorsState.value)
        // The slow voice is downloaded but left out of the ready voices until it is enabled. The
        // active voice therefore falls back to the ready one, although the slow one was chosen.
        assertEquals(listOf(thorsten.id), manager.getReadyVoices().map { it.id })
        assertEquals(thorsten.id, manager.getActiveVoice()!!.id)
        manager.enableSlowVoice(alan.id)
        assertEquals(alan.id, manager.getActiveVoice()!!.id)

        // Removing the voice also drops its speed factor and enabled flag, and the active voice
        // moves back to the remaining one.
        manager.removeVoice(alan)
        assertFalse(File(manager.modelsDir, alan.id).exists())
        assertEquals(setOf(thorsten.id), manager.downloadedIds.value)
        assertTrue(manager.speedFactorsState.value.isEmpty() && manager.userEnabledSlowIds.value.isEmpty())
        assertEquals(thorsten.id, manager.getActiveVoice()!!.id)
    }
}
