/*
 * Sets isTtsReady from the status on every callback. On failure it also sets the error text, while
 * success leaves any earlier error as it was.
 */
package unnamed

import android.speech.tts.TextToSpeech

/** Marks the platform TextToSpeech ready once it has bound to the engine, or shows why not. */
class TtsInitListener(val viewModel: TextToSpeechViewModel) : TextToSpeech.OnInitListener {

    override fun onInit(status: Int) {
        viewModel.isTtsReady = status == TextToSpeech.SUCCESS
        if (status != TextToSpeech.SUCCESS) {
            viewModel._error.value = "The speech engine did not start"
        }
    }
}
