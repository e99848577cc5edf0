/*
 * Playback starts only after the state names this voice as previewing, so the screen can switch
 * labels before the audio begins.
 */
package unnamed

import android.media.MediaPlayer

/** Starts a prepared preview and marks its voice as previewing instead of loading. */
class PreviewPreparedListener(val viewModel: TextToSpeechViewModel, val voiceName: String) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(player: MediaPlayer) {
        viewModel._loadingVoiceName.value = null
        viewModel._previewVoiceName.value = voiceName
        player.start()
    }
}
