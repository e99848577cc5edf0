/*
 * The exception is built only when get is called, so no message text is made unless the tensor is
 * missing. Each call returns a new exception.
 */
package unnamed;

import java.util.function.Supplier;

/** Makes the error for a model output that has no tensor under the expected name. */
public final class MissingTensorSupplier implements Supplier<IllegalStateException> {

    public final String name;

    public MissingTensorSupplier(String name) {
        this.name = name;
    }

    @Override
    public IllegalStateException get() {
        return new IllegalStateException("Model output has no tensor " + name);
    }
}
