/*
 * Selects its body by the kind given at construction. Kind 6 returns ONNX Runtime's process-wide
 * environment on each call, and any other kind throws IllegalStateException naming that kind.
 */
package unnamed;

import ai.onnxruntime.OrtEnvironment;

import kotlin.jvm.functions.Function0;

/** A function whose body is chosen by {@code kind}. */
public final class IndexedFunction implements Function0<Object> {

    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 6:
                // Supertonic's lazily created ONNX Runtime environment.
                return OrtEnvironment.getEnvironment();
            default:
                throw new IllegalStateException("No function of kind " + kind);
        }
    }
}
