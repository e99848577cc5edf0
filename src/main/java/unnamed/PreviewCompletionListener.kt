/*
 * Completion is left entirely to the view model's stopPreview; the player argument is not used
 * here.
 */
package unnamed

import android.media.MediaPlayer

/** A preview that played to its end is released. */
class PreviewCompletionListener(val viewModel: TextToSpeechViewModel) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {
        viewModel.stopPreview()
    }
}
