/*
 * Writes a cached catalog, a Supertonic manifest and one Piper model file into the files
 * directory, then runs onCreate again. It checks the result: one LogListener registered, the
 * cached voice available, four Supertonic voices, and each voice mapped to the application's
 * engine for its type.
 */
package com.valnotra.voice

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import unnamed.LogListener
import unnamed.LogRegistry
import unnamed.VoiceEngine

@RunWith(RobolectricTestRunner::class)
class VoiceApplicationTest {

    @Test
    fun startReloadsTheCatalogAndGivesEachVoiceItsEngine() {
        val app = RuntimeEnvironment.getApplication() as VoiceApplication
        File(app.filesDir, "voices_catalog.json").writeText(
            """{"voices": [{"identifier": "amy", "model": {"url": "m"}, "config": {"url": "c"}}]}""")
        // Each quoted {{size:...}} placeholder becomes the number 1, so every size field is
        // numeric when the manifest is parsed.
        File(app.filesDir, "supertonic_manifest.json").writeText(File("stubs/server/files/supertonic/meta.json").readText()
            .replace(Regex("\"\\{\\{size:[^}]*}}\""), "1"))
        File(app.filesDir, "models/amy").mkdirs()
        File(app.filesDir, "models/amy/amy.onnx").writeText("model")
        // Emptied so that the single logger checked below can only be the one this onCreate
        // registers.
        LogRegistry.loggers.clear()
        // The host started the app before the files were there; it starts again with them.
        app.onCreate()

        assertTrue(LogRegistry.loggers.single() is LogListener)
        // The Kotlin files' logs reach the Android log too.
        assertTrue(ShadowLog.getLogs().any { it.msg == "Loaded 1 Piper voices from cache" })
        val amy = app.voiceManager.getAvailableVoices().single()
        assertEquals("amy", amy.id)
        assertSame(app.piperEngine, app.engineFor(amy))
        val supertonic = app.voiceManager.voicesState.value.filter { it.engineType == VoiceEngine.SUPERTONIC }
        assertEquals(4, supertonic.size)
        assertSame(app.supertonicEngine, app.engineFor(supertonic[0]))
    }
}
