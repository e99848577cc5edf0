/*
 * Runs one of two voice actions on a TextToSpeechViewModel's voice manager for the track holder's
 * request, then emits null on selectionRefresh.
 */
package unnamed;

import kotlin.Unit;

public final class PlayerActionTask implements Task {
    /**
     * 0 picks setActiveVoice; every other value picks enableSlowVoice, so values such as 1 and 7
     * behave the same.
     */
    public final int action;
    public final TextToSpeechViewModel viewModel;
    public final TrackHolder trackHolder;

    public PlayerActionTask(TextToSpeechViewModel textToSpeechViewModel, TrackHolder trackHolder, int action) {
        this.action = action;
        this.viewModel = textToSpeechViewModel;
        this.trackHolder = trackHolder;
    }

    @Override // unnamed.Task
    public final Object run() {
        // Action 0 selects by the whole request and any other value selects by its id; both then
        // send null to selectionRefresh.
        switch (this.action) {
            case 0:
                TextToSpeechViewModel textToSpeechViewModel = this.viewModel;
                textToSpeechViewModel.getVoiceManager().setActiveVoice(this.trackHolder.request);
                // tryEmit does not suspend; its boolean result is not read here.
                textToSpeechViewModel.selectionRefresh.tryEmit(null);
                return Unit.INSTANCE;
            default:
                TextToSpeechViewModel textToSpeechViewModel2 = this.viewModel;
                textToSpeechViewModel2.getVoiceManager().enableSlowVoice(this.trackHolder.request.id);
                textToSpeechViewModel2.selectionRefresh.tryEmit(null);
                return Unit.INSTANCE;
        }
    }
}
