/*
 * Holds the four sessions so they are built, kept and closed as one unit; the idle release in
 * ScheduleTask clears its reference and then calls close.
 */
package unnamed;

import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

/** The four ONNX Runtime sessions of Supertonic, run in this order for each chunk of text. */
public final class SessionSet {

    public final OrtSession durationPredictor;
    public final OrtSession textEncoder;
    public final OrtSession vectorEstimator;
    public final OrtSession vocoder;

    public SessionSet(OrtSession durationPredictor, OrtSession textEncoder, OrtSession vectorEstimator,
            OrtSession vocoder) {
        this.durationPredictor = durationPredictor;
        this.textEncoder = textEncoder;
        this.vectorEstimator = vectorEstimator;
        this.vocoder = vocoder;
    }

    /**
     * Closes in declaration order; an OrtException from one close goes straight to the caller.
     */
    public void close() throws OrtException {
        durationPredictor.close();
        textEncoder.close();
        vectorEstimator.close();
        vocoder.close();
    }
}
