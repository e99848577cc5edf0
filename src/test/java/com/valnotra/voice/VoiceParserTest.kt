/*
 * Parses one catalog with two valid voices and entries that must be dropped: the ids '..', 'a/b'
 * and empty, a bare number, a voice without a config, and one with an empty model URL.
 */
package com.valnotra.voice

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.VoiceGender
import unnamed.VoiceGroup
import unnamed.VoiceParser

@RunWith(RobolectricTestRunner::class)
class VoiceParserTest {

    @Test
    fun parsesVoicesAndSkipsRejectedEntries() {
        val urls = """"model": {"url": "m", "size": 7}, "config": {"url": "c"}"""
        val json = """{"voices": [
            {"identifier": "bob", "name": "bob_low", "gender": "robot", "quality": "x_low", "preview_url": "p", $urls},
            {"identifier": "zz_amy", "language": "en-GB", "quality": "X_HIGH", "gender": "F", $urls},
            {"identifier": "..", $urls}, {"identifier": "a/b", $urls}, {"identifier": "", $urls}, 7,
            {"identifier": "noconfig", "model": {"url": "m"}}, {"identifier": "nourl", "model": {"url": ""}, "config": {"url": "c"}}]}"""
        val voices = VoiceParser.parseVoices(json, "/v")
        assertEquals(listOf("zz_amy", "bob"), voices.map { it.id })
        val (amy, bob) = voices
        // The fields are derived as follows. zz_amy gives the name Zz Amy and bob_low gives Bob
        // Low. en-GB becomes en_GB, and a missing language gives en_US. X_HIGH and x_low give HIGH
        // and LOW whatever their case; F gives FEMALE and robot gives UNKNOWN. The model path is
        // the directory, the id, then the id with .onnx.
        assertEquals(listOf("Zz Amy", "en_GB", VoiceGroup.HIGH, VoiceGender.FEMALE, "/v/zz_amy/zz_amy.onnx", 7L, null),
            listOf(amy.name, amy.language, amy.quality, amy.gender, amy.modelPath, amy.size, amy.previewUrl))
        assertEquals(listOf("Bob Low", "en_US", VoiceGroup.LOW, VoiceGender.UNKNOWN, "p"),
            listOf(bob.name, bob.language, bob.quality, bob.gender, bob.previewUrl))
        assertEquals(0, VoiceParser.parseVoices("{}", "/v").size)
    }
}
