/*
 * Owns two native ONNX tensors built from one style file. close frees both, and after that the
 * style must not be passed to a session.
 */
package unnamed;

import ai.onnxruntime.OnnxTensor;

/** A Supertonic voice: the style tensors of its style file, which the models take with the text. */
public final class VoiceStyle {

    public final String stylePath;
    /** Taken by the text encoder and the vector estimator. */
    public final OnnxTensor styleTtl;
    /** Taken by the duration predictor. */
    public final OnnxTensor styleDp;

    public VoiceStyle(String stylePath, OnnxTensor styleTtl, OnnxTensor styleDp) {
        this.stylePath = stylePath;
        this.styleTtl = styleTtl;
        this.styleDp = styleDp;
    }

    public void close() {
        styleTtl.close();
        styleDp.close();
    }
}
