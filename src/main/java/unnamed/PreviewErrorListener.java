/*
 * Handles a MediaPlayer error during a voice preview: it logs a warning to each registered
 * LogListener, stops the preview on the owning view model and, when notifyOnError is set, passes
 * the failed request to handlePreviewError. Returning true tells Android the error was handled, so
 * the completion listener is not called for it.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PreviewErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaPlayer player;
    public final TextToSpeechViewModel owner;
    public final boolean notifyOnError;
    public final LoadModelRequest source;
    public final String sourceName;

    public PreviewErrorListener(MediaPlayer mediaPlayer, TextToSpeechViewModel textToSpeechViewModel, boolean notifyOnError, LoadModelRequest loadModelRequest, String sourceName) {
        this.player = mediaPlayer;
        this.owner = textToSpeechViewModel;
        this.notifyOnError = notifyOnError;
        this.source = loadModelRequest;
        this.sourceName = sourceName;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (LogRegistry.isInstalled()) {
            // The tag comes from the player given at construction, not from the callback's
            // mediaPlayer argument.
            String tag = LogTag.tagOf(this.player);
            CopyOnWriteArrayList loggers = LogRegistry.loggers;
            // Loggers are copied into a list first and messages go out only when at least one
            // exists; a null entry makes getClass throw.
            ArrayList<Object> list = new ArrayList<>();
            for (Object o : loggers) {
                LogListener logListener = (LogListener) o;
                logListener.getClass();
                list.add(o);
            }
            if (!list.isEmpty()) {
                // Example: sourceName voiceA, what=1, extra=0 gives Preview failed for voiceA:
                // what=1 extra=0.
                String message = "Preview failed for " + this.sourceName + ": what=" + what + " extra=" + extra;
                int size = list.size();
                int i3 = 0;
                while (i3 < size) {
                    Object o = list.get(i3);
                    i3++;
                    ((LogListener) o).log(LogLevel.WARN, tag, message);
                }
            }
        }
        TextToSpeechViewModel textToSpeechViewModel = this.owner;
        textToSpeechViewModel.stopPreview();
        if (this.notifyOnError) {
            textToSpeechViewModel.handlePreviewError(this.source);
        }
        return true;
    }
}
