/*
 * Backs a voice picker. It exposes the voice catalog as flows filtered by language and quality. It
 * plays a voice either from a preview URL through a MediaPlayer or through the platform
 * TextToSpeech engine. Playback state lives in separate name flows for preview, loading, playing
 * and active, which previewVoice reads to toggle a voice off. Every new playback calls stopPreview
 * first, so at most one preview player is held.
 */
package unnamed

import android.app.Application
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.valnotra.voice.VoiceApplication
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.logcat
// The view model's voice record is the catalog's.
import unnamed.LoadModelRequest as VoiceInfo

class TextToSpeechViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * playVoice returns without speaking while this is false.
     */
    var isTtsReady = false
    var currentPreviewPlayer: MediaPlayer? = null
    var ttsEngine: TextToSpeech? = null

    // Preview playback state
    val _previewVoiceName = MutableStateFlow<String?>(null)
    val previewVoiceName = _previewVoiceName.asStateFlow()

    val _loadingVoiceName = MutableStateFlow<String?>(null)
    val loadingVoiceName = _loadingVoiceName.asStateFlow()

    val _isLoading = MutableStateFlow<Boolean>(true)
    val isLoading = _isLoading.asStateFlow()

    // Error state
    val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()

    // Language filter
    val _languageFilter = MutableStateFlow<String?>(Locale.getDefault().language)
    val languageFilter = _languageFilter.asStateFlow()

    // Quality filter
    val _qualityFilter = MutableStateFlow<VoiceGroup?>(DEFAULT_QUALITY)
    val qualityFilter = _qualityFilter.asStateFlow()

    /**
     * Eagerly starts collecting as soon as the view model exists and keeps the latest list.
     * Readers see an empty list until the catalog and the filter have both emitted.
     */
    val availableLanguages = combine(
        getVoiceManager().voices,
        _languageFilter,
        VoiceFlowTransform<List<String>>(this, null, 0),
    ).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val _playingVoiceName = MutableStateFlow<String?>(null)
    val playingVoiceName = _playingVoiceName.asStateFlow()

    val _activeVoiceName = MutableStateFlow<String?>(null)
    val activeVoiceName = _activeVoiceName.asStateFlow()

    val events = PendingEvents()

    val _selectedVoiceName = MutableStateFlow<String?>(null)
    val selectedVoiceName = _selectedVoiceName.asStateFlow()

    // A voice selection sends null here, and selectedVoiceName is read again from the catalog.
    @JvmField
    val selectionRefresh = MutableSharedFlow<Any?>(extraBufferCapacity = 1)

    val filteredVoices = combine(
        getVoiceManager().voices,
        _languageFilter,
        VoiceFlowTransform<List<VoiceListItem>>(this, null, 1),
    ).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * This is the only list that also reacts to the quality filter.
     */
    val visibleVoices = combine(
        getVoiceManager().voices,
        _languageFilter,
        _qualityFilter,
        VoiceQualityTransform(this, null),
    ).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val downloadedVoices = DerivedVoiceFlow(9, getVoiceManager().voices)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        viewModelScope.launch(block = ViewModelStartupTask(this, null, 4))
        ttsEngine = TextToSpeech(getApplication<Application>(), TtsInitListener(this), "com.valnotra.voice")
        viewModelScope.launch(block = ViewModelStartupTask(this, null, 0))
        viewModelScope.launch(block = ViewModelStartupTask(this, null, 1))
        viewModelScope.launch(block = ViewModelStartupTask(this, null, 2))
    }

    suspend fun runBenchmark() {
        // Only the first voice of the current filtered list is benchmarked; with an empty list
        // nothing happens.
        val first: VoiceListItem? = filteredVoices.value.firstOrNull()
        if (first != null) {
            val voice = first.display
            try {
                val engine = getApplication<VoiceApplication>().engineFor(voice)
                // This runs on the IO dispatcher, and any exception is logged as a warning rather
                // than passed to the caller.
                withContext(Dispatchers.IO, BenchmarkTask(getVoiceManager(), voice, engine, null, 0))
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Supertonic benchmark failed: $e" }
            }
        }
    }

    fun getVoiceManager(): VoiceCatalogManager {
        return getApplication<VoiceApplication>().voiceManager
    }

    override fun onCleared() {
        stopPreview()
        ttsEngine?.stop()
        // Stop and then shutdown release the engine; clearing the field makes later playVoice
        // calls return at the null check.
        ttsEngine?.shutdown()
        ttsEngine = null
    }

    fun matchesLanguage(item: VoiceListItem, languageFilter: String?): Boolean {
        // A null filter matches every voice. Otherwise the voice's language must start with the
        // filter, ignoring case, so the filter en matches en-US and EN-gb.
        return languageFilter == null || item.display.language.startsWith(languageFilter, true)
    }

    fun playVoice(item: VoiceInfo) {
        val voiceName = item.name
        logcat(LogPriority.DEBUG) { "playVoice: $voiceName" }
        stopPreview()

        if (!isTtsReady) {
            logcat(LogPriority.WARN) { "TTS not ready" }
            return
        }

        val engine = ttsEngine ?: return
        // The engine's own voice list is searched by exact name, so a catalog voice the engine
        // does not know is not spoken.
        val matchingVoice = engine.voices?.find { it.name == voiceName }

        if (matchingVoice == null) {
            logcat(LogPriority.WARN) { "Voice not found in TTS engine: $voiceName; not playing" }
            return
        }

        engine.voice = matchingVoice
        _playingVoiceName.value = voiceName
        // QUEUE_FLUSH drops anything still queued; the utterance id is the voice name prefixed
        // with test-.
        engine.speak(SampleTexts.forLanguage(item.language), TextToSpeech.QUEUE_FLUSH, null, "test-$voiceName")
    }

    fun previewVoice(item: VoiceInfo, playFallback: Boolean) {
        val voiceName = item.name
        // Tapping a voice that is already previewing, loading, active or playing stops everything
        // and clears the playing and active names instead of restarting it.
        if (voiceName == _previewVoiceName.value ||
            voiceName == _loadingVoiceName.value ||
            voiceName == _activeVoiceName.value ||
            voiceName == _playingVoiceName.value
        ) {
            stopPreview()
            ttsEngine?.stop()
            _playingVoiceName.value = null
            _activeVoiceName.value = null
            return
        }

        val previewUrl = item.previewUrl
        // Without a preview URL the engine is the only way to hear the voice, and it is used only
        // when playFallback allows it.
        if (previewUrl == null) {
            if (playFallback) {
                playVoice(item)
            }
            return
        }

        stopPreview()
        ttsEngine?.stop()
        // The voice is marked as loading while the player prepares asynchronously. The prepared,
        // completion and error listeners are attached before prepareAsync.
        _loadingVoiceName.value = voiceName

        val mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            setOnPreparedListener(PreviewPreparedListener(this@TextToSpeechViewModel, voiceName))
            setOnCompletionListener(PreviewCompletionListener(this@TextToSpeechViewModel))
            setOnErrorListener(PreviewErrorListener(this, this@TextToSpeechViewModel, playFallback, item, voiceName))
            try {
                setDataSource(previewUrl)
                prepareAsync()
            } catch (e: Throwable) {
                logcat(LogPriority.WARN) { "Preview setup failed for $voiceName: $e" }
                stopPreview()
                if (playFallback) playVoice(item)
            }
        }

        currentPreviewPlayer = mediaPlayer
    }

    fun stopPreview() {
        val player = currentPreviewPlayer
        if (player != null) {
            try {
                // isPlaying and stop can throw in some player states, so both are guarded; release
                // is called either way.
                if (player.isPlaying) player.stop()
            } catch (_: Throwable) {
                // the player may be in a state where it cannot be queried or stopped
            }
            player.release()
        }
        currentPreviewPlayer = null
        // Only the preview and loading names are cleared; the playing and active names are left as
        // they are.
        _previewVoiceName.value = null
        _loadingVoiceName.value = null
    }

    /** A preview that failed to play is spoken by the engine instead. */
    fun handlePreviewError(item: VoiceInfo) {
        // This goes through playVoice, so it still needs a ready engine that knows the voice name.
        playVoice(item)
    }

    companion object {
        @JvmField
        val DEFAULT_QUALITY: VoiceGroup = VoiceGroup.MEDIUM  // "medium" quality
    }
}
