/*
 * Keeps the app's text-to-speech voice catalog: it loads the Piper catalog and the Supertonic
 * manifest from cached JSON, refreshes both over HTTP, and downloads or deletes voice files under
 * the app's files directory. Mutable state flows hold the voice list, the download sets, the
 * measured speed factors and the slow-voice choices. voiceStateFlow merges them for observers. The
 * companion functions do the network and benchmark work against a passed-in manager. Speed
 * factors, slow-voice sets, the active voice and the Supertonic RTF persist in SharedPreferences,
 * so the init block restores them before any query such as getReadyVoices or getActiveVoice gives
 * a meaningful answer.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import com.valnotra.voice.VoiceApplication
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.logcat
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class VoiceCatalogManager(application: VoiceApplication) {

    /**
     * True when the app is built with the debuggable flag; measureSpeedFactor reads the getprop
     * stub only in that case.
     */
    val debuggable: Boolean = (application.applicationInfo.flags
            and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    val prefs = application.getSharedPreferences("voice_prefs", Context.MODE_PRIVATE)
    val modelsDir = File(application.filesDir, "models")
    val catalogFile = File(application.filesDir, "voices_catalog.json")
    val manifestFile = File(application.filesDir, "supertonic_manifest.json")
    val supertonicDir = File(modelsDir, "supertonic")
    val voicesDir = File(supertonicDir, "voices")

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Stays null until applyManifest runs. While it is null, computeSupertonicStatus reports
     * NOT_DOWNLOADED and downloadSupertonic does nothing.
     */
    var manifest: SupertonicManifest? = null
    var piperVoices: List<LoadModelRequest> = emptyList()
    var supertonicVoices: List<LoadModelRequest> = emptyList()
    // Combined list, regenerated whenever piper/supertonic catalogs change.
    val voicesState = MutableStateFlow<List<LoadModelRequest>>(piperVoices)
    val downloadedIds = MutableStateFlow<Set<String>>(emptySet())
    val downloadingIds = MutableStateFlow<Set<String>>(emptySet())
    val downloadProgress = MutableStateFlow<Map<String, Float>>(emptyMap())
    // speedFactor = audioMs / elapsedMs from the last measurement, per voice id. Persisted in prefs.
    val speedFactorsState = MutableStateFlow<Map<String, Float>>(emptyMap())
    val benchmarkingIds = MutableStateFlow<Set<String>>(emptySet())
    // Voices measured as slow; left out of the ready voices unless the user enabled them.
    val slowVoiceIds = MutableStateFlow<Set<String>>(emptySet())
    // Slow-voice IDs the user explicitly opted in to.
    val userEnabledSlowIds = MutableStateFlow<Set<String>>(emptySet())
    val supertonicStatus = MutableStateFlow(DownloadState.NOT_DOWNLOADED)
    val supertonicProgressState = MutableStateFlow(0f)
    val supertonicTotalBytes = MutableStateFlow(0L)
    val supertonicRtf = MutableStateFlow<Float?>(null)

    val supertonicStatusFlow: StateFlow<DownloadState> = supertonicStatus.asStateFlow()
    val supertonicProgressFlow: StateFlow<Float> = supertonicProgressState.asStateFlow()
    val supertonicBytesFlow: StateFlow<Long> = supertonicTotalBytes.asStateFlow()
    val supertonicRtfFlow: StateFlow<Float?> = supertonicRtf.asStateFlow()
    val downloadProgressFlow: StateFlow<Map<String, Float>> = downloadProgress.asStateFlow()

    /**
     * Emits a fresh VoiceListState whenever any of the eight source flows changes. The download
     * pair and the four speed-related flows are first grouped into a Pair and a SpeedFactorState.
     */
    val voiceStateFlow: Flow<VoiceListState> = combine(
        voicesState,
        combine(downloadedIds, downloadingIds) { downloaded, downloading -> downloaded to downloading },
        combine(speedFactorsState, benchmarkingIds, slowVoiceIds, userEnabledSlowIds) { factors, benchmarking, slow, enabled ->
            SpeedFactorState(factors, benchmarking, slow, enabled)
        },
        supertonicStatus
    ) { voices, (downloaded, downloading), speed, status ->
        VoiceListState(voices, downloaded, downloading, speed, status)
    }

    init {
        // The models directory must exist before listFiles below, or the scan yields null and
        // falls back to an empty set.
        modelsDir.mkdirs()

        // Load Piper voice catalog from cache file.
        if (catalogFile.exists()) {
            try {
                piperVoices = VoiceParser.parseVoices(
                    catalogFile.readText(),
                    modelsDir.absolutePath
                )
                logcat(LogPriority.DEBUG) { "Loaded ${piperVoices.size} Piper voices from cache" }
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Failed to load cached Piper catalog: $e" }
            }
        }

        // Load Supertonic manifest from cache file.
        if (manifestFile.exists()) {
            try {
                applyManifest(SupertonicManifestParser.parse(manifestFile.readText()))
                logcat(LogPriority.DEBUG) { "Loaded ${supertonicVoices.size} Supertonic voices from cache" }
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Failed to load cached Supertonic manifest: $e" }
            }
        }

        // Set only after both caches are read, so the list holds the Piper voices first, then the
        // Supertonic ones. A cache that failed to parse contributes an empty list.
        voicesState.value = piperVoices + supertonicVoices

        // Scan downloaded Piper voices from disk.
        downloadedIds.value = modelsDir.listFiles()
            ?.filter { dir -> File(dir, "${dir.name}.onnx").exists() }
            ?.map { it.name }
            ?.toSet()
            ?: emptySet()

        // Comes after applyManifest because the status depends on the manifest's file list and
        // sizes.
        supertonicStatus.value = computeSupertonicStatus()

        // Load saved slow-voice settings.
        slowVoiceIds.value = prefs.getStringSet("slow_voice_ids", emptySet())!!.toSet()
        userEnabledSlowIds.value = prefs.getStringSet("user_enabled_slow_ids", emptySet())!!.toSet()

        // Restore persisted measured speed factors.
        prefs.getString("measured_rtf", null)?.let { s ->
            try {
                // Parses the "id=factor,id=factor" form written by saveSpeedFactors, e.g.
                // "a=1.5,b=0.8" becomes {a=1.5, b=0.8}. An empty string yields an empty map. One
                // unparsable number throws and leaves the map empty.
                speedFactorsState.value = s.split(",").filter { it.contains("=") }.associate {
                    val (k, v) = it.split("=", limit = 2); k to v.toFloat()
                }
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Failed to load persisted speed factors: $e" }
            }
        }

        // Restore persisted Supertonic RTF.
        if (prefs.contains("supertonic_rtf")) {
            // Read only when the key exists, so null keeps meaning no RTF has been stored.
            supertonicRtf.value = prefs.getFloat("supertonic_rtf", 0f)
        }
    }

    fun applyManifest(parsed: SupertonicManifest) {
        manifest = parsed
        // Produces one request per voice per manifest language, e.g. 2 voices × 3 languages gives
        // 6 requests. All languages of a voice share the same style JSON file. The style label is
        // null when the voice has no style for that language.
        supertonicVoices = parsed.voices.flatMap { voice ->
            val voiceFile = File(voicesDir, "${voice.id}.json")
            // Gender comes only from the first letter of the voice id, case-insensitive.
            val gender = when {
                voice.id.startsWith("M", ignoreCase = true) -> VoiceGender.MALE
                voice.id.startsWith("F", ignoreCase = true) -> VoiceGender.FEMALE
                else -> VoiceGender.UNKNOWN
            }
            parsed.languages.map { lang ->
                val style = voice.styles.find { it.language == lang }
                LoadModelRequest(
                    "supertonic-${voice.id}-$lang",
                    voice.name,
                    lang,
                    gender,
                    VoiceGroup.HIGH,
                    44100,
                    1,
                    voiceFile.path,
                    voice.url,
                    "",
                    voice.size,
                    VoiceEngine.SUPERTONIC,
                    style?.label
                )
            }
        }
        // The total covers the six core model files plus every voice file, as listed by
        // supertonicFiles.
        supertonicTotalBytes.value = supertonicFiles(parsed).sumOf { it.size }
    }

    fun supertonicFiles(fc: SupertonicManifest): List<DownloadTask> {
        // Each core entry pairs a manifest file descriptor with its fixed local filename under
        // supertonicDir.
        val core = listOf(
            Pair(fc.tts, "tts.json"),
            Pair(fc.unicodeIndexer, "unicode_indexer.json"),
            Pair(fc.durationPredictor, "duration_predictor.onnx"),
            Pair(fc.textEncoder, "text_encoder.onnx"),
            Pair(fc.vectorEstimator, "vector_estimator.onnx"),
            Pair(fc.vocoder, "vocoder.onnx")
        ).map { (n, f) -> DownloadTask(n.url, File(supertonicDir, f), n.size) }
        val voiceFiles = fc.voices.map { v ->
            DownloadTask(v.url, File(voicesDir, "${v.id}.json"), v.size)
        }
        return core + voiceFiles
    }

    // Supertonic counts as downloaded only when every file has its expected, non-zero size.
    fun computeSupertonicStatus(): DownloadState {
        val fc = manifest ?: return DownloadState.NOT_DOWNLOADED
        // Exact equality means a file larger than the manifest size also fails. A manifest size of
        // 0 makes the install count as not downloaded.
        return if (supertonicFiles(fc).all { it.size > 0L && it.file.length() == it.size })
            DownloadState.DOWNLOADED
        else
            DownloadState.NOT_DOWNLOADED
    }

    suspend fun refreshCatalog(): Result<Unit> = withContext(Dispatchers.IO) {
        // Steps run in order and the first failure stops the rest. If the Piper fetch fails, the
        // manifest is not fetched and voicesState keeps its old list. The error comes back as a
        // failed Result.
        runCatching {
            downloadPiperCatalog(this@VoiceCatalogManager)
            downloadSupertonicManifest(this@VoiceCatalogManager)
            voicesState.value = piperVoices + supertonicVoices
            supertonicStatus.value = computeSupertonicStatus()
        }
    }

    suspend fun downloadVoice(fs: LoadModelRequest): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // The id stays in downloadingIds until finally runs, even on failure. downloadedIds
            // gains it only after both files are written; a failure deletes what was written.
            downloadingIds.update { it + fs.id }
            try {
                val dir = File(modelsDir, fs.id)
                dir.mkdirs()
                // Both files are written from the start (no append), replacing any earlier copy.
                downloadFile(this@VoiceCatalogManager, fs.modelUrl, File(dir, "${fs.id}.onnx"))
                downloadFile(this@VoiceCatalogManager, fs.configUrl, File(dir, "${fs.id}.onnx.json"))
                downloadedIds.update { it + fs.id }
            } catch (e: Exception) {
                File(modelsDir, fs.id).deleteRecursively()
                throw e
            } finally {
                downloadingIds.update { it - fs.id }
            }
        }
    }

    suspend fun downloadSupertonic(): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // With no manifest this returns a successful Result without downloading anything.
            val current = manifest ?: return@runCatching
            voicesDir.mkdirs()
            // Files download one after another with a no-op progress callback. An exception skips
            // the status recompute below and leaves the earlier status in place.
            supertonicFiles(current).forEach { task ->
                downloadTask(this@VoiceCatalogManager, task) { }
            }
            supertonicStatus.value = computeSupertonicStatus()
        }
    }

    // A voice is ready when it is downloaded and, if measured slow, enabled by the user.
    fun getAvailableVoices(): ArrayList<LoadModelRequest> =
        voicesState.value.filterTo(ArrayList()) { isVoiceDownloaded(it) }

    /**
     * Supertonic voices share one install status. The slow-voice filter applies per voice id.
     */
    fun getReadyVoices(): ArrayList<LoadModelRequest> =
        voicesState.value.filterTo(ArrayList()) { v ->
            isVoiceDownloaded(v) &&
                (v.id !in slowVoiceIds.value || v.id in userEnabledSlowIds.value)
        }

    /** Every voice of the catalogs, downloaded or not. */
    fun getVoices(): ArrayList<LoadModelRequest> = ArrayList(voicesState.value)

    /** Where the catalogs are fetched: the "assets_base_url" setting, by default the voice-assets server. */
    fun assetsBase(): String = prefs.getString("assets_base_url", null) ?: "https://voice-assets.example"

    fun isVoiceDownloaded(fs: LoadModelRequest): Boolean {
        return if (fs.engineType == VoiceEngine.SUPERTONIC)
            supertonicStatus.value == DownloadState.DOWNLOADED
        else fs.id in downloadedIds.value
    }

    /**
     * Falls back to the first ready voice when no active id is stored, the id is not in the
     * catalog, its files are missing, or it is slow and not enabled. Only the stored id is read
     * here; it is never rewritten.
     */
    fun getActiveVoice(): LoadModelRequest? {
        val activeId = prefs.getString("active_voice", null)
        logcat(LogPriority.DEBUG) { "getActiveVoice: activeId=$activeId" }
        if (activeId == null) {
            val firstReady = getReadyVoices().firstOrNull()
            if (firstReady != null) {
                logcat(LogPriority.DEBUG) { "Using first downloaded voice: ${firstReady.id}" }
                return firstReady
            }
            return null
        }
        // An id that vanished from the catalog after a refresh lands here.
        val fs = voicesState.value.find { it.id == activeId } ?: return getReadyVoices().firstOrNull()
        if (!isVoiceDownloaded(fs)) {
            return getReadyVoices().firstOrNull()
        }
        if (activeId in slowVoiceIds.value && activeId !in userEnabledSlowIds.value) {
            return getReadyVoices().firstOrNull()
        }
        return fs
    }

    fun setActiveVoice(fs: LoadModelRequest) {
        prefs.edit().putString("active_voice", fs.id).apply()
    }

    /**
     * The id stays in slowVoiceIds. It becomes ready because it is now also in userEnabledSlowIds.
     * It becomes the active voice only if no active voice resolves at all.
     */
    fun enableSlowVoice(id: String) {
        userEnabledSlowIds.value = userEnabledSlowIds.value + id
        prefs.edit().putStringSet("user_enabled_slow_ids", userEnabledSlowIds.value.toSet()).apply()
        voicesState.value.find { it.id == id }?.let { v ->
            if (getActiveVoice() == null) setActiveVoice(v)
        }
    }

    fun putSpeedFactor(id: String, factor: Float) {
        val current = speedFactorsState.value
        // Each update replaces the map instead of mutating it, so collectors of the flow see a new
        // value.
        speedFactorsState.value =
            if (current.isEmpty()) java.util.Collections.singletonMap(id, factor) else current + (id to factor)
        saveSpeedFactors()
    }

    fun saveSpeedFactors() {
        // Writes the format parsed in init, e.g. {a=1.5} becomes "a=1.5".
        val str = speedFactorsState.value.entries.joinToString(",") { "${it.key}=${it.value}" }
        prefs.edit().putString("measured_rtf", str).apply()
    }

    fun removeVoice(fs: LoadModelRequest) {
        if (fs.engineType == VoiceEngine.SUPERTONIC) {
            // Removing any Supertonic voice deletes the shared install, so every Supertonic voice
            // goes at once.
            deleteSupertonic()
            return
        }
        val dir = File(modelsDir, fs.id)
        // A missing directory only clears the downloaded flag. Speed factors and slow-voice
        // entries stay.
        if (!dir.exists()) {
            downloadedIds.value = downloadedIds.value - fs.id
            return
        }
        // If deletion fails, no state changes and the voice still counts as downloaded.
        if (dir.deleteRecursively()) {
            downloadedIds.value = downloadedIds.value - fs.id
            speedFactorsState.value = speedFactorsState.value - fs.id
            slowVoiceIds.value = slowVoiceIds.value - fs.id
            userEnabledSlowIds.value = userEnabledSlowIds.value - fs.id
            saveSpeedFactors() // persists the absence of the removed voice
            prefs.edit()
                .putStringSet("slow_voice_ids", slowVoiceIds.value.toSet())
                .putStringSet("user_enabled_slow_ids", userEnabledSlowIds.value.toSet())
                .apply()
            // Clearing the stored id lets getActiveVoice fall back to the first ready voice.
            if (prefs.getString("active_voice", null) == fs.id) {
                prefs.edit().remove("active_voice").apply()
            }
        }
    }

    // Deletes the whole Supertonic install; on success resets status, speed and RTF.
    // Returns true if the directory is gone.
    fun deleteSupertonic(): Boolean {
        // True when the directory was already absent or was removed. The total byte count is kept
        // because it comes from the manifest.
        val deleted = !(supertonicDir.exists() && !supertonicDir.deleteRecursively())
        if (deleted) {
            supertonicStatus.value = DownloadState.NOT_DOWNLOADED
            supertonicProgressState.value = 0f
            supertonicRtf.value = null
            prefs.edit().remove("supertonic_rtf").apply()
        }
        return deleted
    }

    companion object {
        fun measureSpeedFactor(bs: VoiceCatalogManager, voice: LoadModelRequest, engine: TtsEngine): Float {
            val tag = "Benchmark ${voice.id}"

            // Debug-only QA stub: `adb shell setprop debug.bf_stub_speed <factor>`
            // overrides the measured value. Only read in debuggable builds.
            val resolved: Float? =
                if (bs.debuggable) runCatching {
                    // Only a positive number counts. Empty output or any other text falls through
                    // to the real measurement.
                    Runtime.getRuntime()
                        .exec(arrayOf("getprop", "debug.bf_stub_speed"))
                        .inputStream.bufferedReader().use { it.readText() }.trim()
                }.getOrNull()?.toFloatOrNull()?.takeIf { it > 0f } else null
            return if (resolved != null) {
                bs.logcat(LogPriority.DEBUG) { "$tag: stubbed speedFactor=${resolved}x" }
                resolved
            } else {
                // Load and prepare run before the clock starts, so the factor times only synthesis
                // at rate 1.
                engine.load()
                engine.prepare(voice)
                val text = SampleTexts.forLanguage(voice.language)
                val before = System.currentTimeMillis()
                var totalSamples = 0
                engine.synthesize(text, 1f) { samples -> totalSamples += samples.size }
                val elapsed = System.currentTimeMillis() - before
                // Worked through: 88200 samples at a 22050 sample rate gives (88200 / 2) × 1000 /
                // 22050 = 2000 ms. If synthesis took 1000 ms, the factor is 2.0.
                val audioMs = (totalSamples.toLong() / 2) * 1000L / engine.sampleRate
                // A zero elapsed time yields 0 rather than a division by zero.
                val factor = if (elapsed > 0) audioMs.toFloat() / elapsed.toFloat() else 0f
                bs.logcat(LogPriority.DEBUG) {
                    "$tag: speedFactor=${factor}x (elapsed=${elapsed}ms, audio=${audioMs}ms)"
                }
                factor
            }
        }

        fun downloadPiperCatalog(bs: VoiceCatalogManager) {
            val response = bs.httpClient.newCall(
                Request.Builder().url("${bs.assetsBase()}/piper/meta.json").build()
            ).execute()
            response.use { resp ->
                if (!resp.isSuccessful) throw Exception("HTTP ${resp.code}")
                val json = resp.body!!.string()
                // The raw JSON is cached before parsing, so the next init reads this same text.
                bs.catalogFile.writeText(json)
                bs.piperVoices = VoiceParser.parseVoices(json, bs.modelsDir.absolutePath)
                bs.logcat(LogPriority.DEBUG) { "Loaded ${bs.piperVoices.size} Piper voices from network, cached" }
            }
        }

        fun downloadSupertonicManifest(bs: VoiceCatalogManager) {
            val url = "${bs.assetsBase()}/supertonic/meta.json"
            if (url.isBlank()) return
            val response = bs.httpClient.newCall(Request.Builder().url(url).build()).execute()
            response.use { resp ->
                if (!resp.isSuccessful) throw Exception("HTTP ${resp.code}")
                val json = resp.body!!.string()
                bs.manifestFile.writeText(json)
                bs.applyManifest(SupertonicManifestParser.parse(json))
                bs.logcat(LogPriority.DEBUG) { "Loaded ${bs.supertonicVoices.size} Supertonic voices from network, cached" }
            }
        }

        @JvmStatic fun downloadFile(bs: VoiceCatalogManager, url: String, file: File) {
            val resp = bs.httpClient.newCall(Request.Builder().url(url).build()).execute()
            // The response is closed by hand here because the failure path never reaches the
            // body's use block.
            if (!resp.isSuccessful) { resp.close(); throw Exception("HTTP ${resp.code}") }
            resp.body!!.byteStream().use { inp ->
                FileOutputStream(file).use { out -> inp.copyTo(out) }
            }
        }

        // A known expected size short-circuits the request when the file is already complete;
        // a Range request for it would come back 416 ("nothing more to send").
        @JvmStatic fun downloadTask(bs: VoiceCatalogManager, task: DownloadTask, onProgress: (Long) -> Unit) {
            val file = task.file
            val url = task.url
            val existing = if (file.exists()) file.length() else 0L
            val expected = task.size
            // For example, an expected size of 1000 with 1000 bytes on disk reports 1000 and makes
            // no request. With size unknown (0), the file is always requested.
            if (expected > 0 && existing >= expected) {
                onProgress(expected)
                return
            }

            val request = Request.Builder().url(url)
            // For example, 400 bytes on disk sends "bytes=400-". A 206 reply then appends the
            // remaining 600 bytes.
            if (existing > 0) request.header("Range", "bytes=$existing-")
            val response = bs.httpClient.newCall(request.build()).execute()
            response.use { resp ->
                if (resp.code == 416) {
                    // Range Not Satisfiable: the partial already covers the whole file.
                    onProgress(file.length())
                    return
                }
                if (resp.code == 206) {
                    onProgress(existing)
                    writeResponseBody(resp, file, true, onProgress)
                    return
                }
                if (!resp.isSuccessful) throw Exception("HTTP ${resp.code} for $url")
                // A plain 200, including a server that ignored the Range header, rewrites the file
                // from the start.
                writeResponseBody(resp, file, false, onProgress)
            }
        }

        fun writeResponseBody(
            resp: Response,
            file: File,
            append: Boolean,
            onProgress: (Long) -> Unit
        ) {
            resp.body!!.byteStream().use { inp ->
                FileOutputStream(file, append).use { out ->
                    val buf = ByteArray(8 * 1024)
                    var n: Int
                    // onProgress receives each chunk's byte count, not a running total.
                    while (inp.read(buf).also { n = it } != -1) {
                        out.write(buf, 0, n)
                        onProgress(n.toLong())
                    }
                }
            }
        }
    }
}
