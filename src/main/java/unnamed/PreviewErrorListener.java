package unnamed;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * On a playback error, warns when logging is enabled, releases the preview and, if asked, reports
 * the failing source.
 */
public final class PreviewErrorListener implements MediaPlayer.OnErrorListener {
    public final MediaPlayer player;
    public final TextToSpeechViewModel owner;
    public final boolean notifyOnError;
    public final LoadModelRequest source;
    public final String sourceName;

    public PreviewErrorListener(MediaPlayer mediaPlayer, TextToSpeechViewModel textToSpeechViewModel, boolean z, LoadModelRequest loadModelRequest, String str) {
        this.player = mediaPlayer;
        this.owner = textToSpeechViewModel;
        this.notifyOnError = z;
        this.source = loadModelRequest;
        this.sourceName = str;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        VoiceGroup voiceGroup = TextToSpeechViewModel.DEFAULT_QUALITY;
        LogRegistry logger2 = LogRegistry.INSTANCE;
        MediaPlayer mediaPlayer2 = this.player;
        if (LogRegistry.isInstalled()) {
            String tag = LogTag.tagOf(mediaPlayer2);
            CopyOnWriteArrayList copyOnWriteArrayList = LogRegistry.loggers;
            // The message string is built only when at least one listener exists.
            ArrayList<Object> list = new ArrayList<>();
            for (Object o : copyOnWriteArrayList) {
                LogListener logListener = (LogListener) (LogListener) o;
                logListener.getClass();
                list.add(o);
            }
            if (!list.isEmpty()) {
                String str = "Preview failed for " + this.sourceName + ": what=" + i + " extra=" + i2;
                int size = list.size();
                int i3 = 0;
                while (i3 < size) {
                    Object o = list.get(i3);
                    i3++;
                    ((LogListener) (LogListener) o).log(LogLevel.WARN, tag, str);
                }
            }
        }
        TextToSpeechViewModel textToSpeechViewModel = this.owner;
        // The preview is released before any error report, whatever notifyOnError is.
        textToSpeechViewModel.stopPreview();
        if (this.notifyOnError) {
            textToSpeechViewModel.handlePreviewError(this.source);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call its completion
        // listener.
        return true;
    }
}
