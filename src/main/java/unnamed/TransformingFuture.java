/*
 * Future that applies a function to the result of an input future and completes with the
 * transformed value. run reads the input's result, passes it to transform and hands the output to
 * setResult. It clears inputFuture and function as it goes, so later runs and cancellation see
 * nulls and return early. Failures from the input or the function complete this future
 * exceptionally, and cancelling this future cancels the input.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public abstract class TransformingFuture extends ChainedFuture implements Runnable {
    public static final int DEFAULT_STATE;
    public ListenableFuture inputFuture;
    public Object function;

    static {
        DEFAULT_STATE = 0;
    }

    public TransformingFuture(ListenableFuture inputFuture, Object function) {
        inputFuture.getClass();
        this.inputFuture = inputFuture;
        function.getClass();
        this.function = function;
    }

    @Override
    public final void propagateCancel() {
        Future input = this.inputFuture;
        // Only a cancellation outcome is forwarded to the input, with this future's interrupt
        // flag; in every case both references are dropped.
        if ((input != null) & value instanceof Cancellation) {
            input.cancel(this.wasInterrupted());
        }

        this.inputFuture = null;
        this.function = null;
    }

    @Override
    public final String pendingToString() {
        ListenableFuture input = this.inputFuture;
        Object transform = this.function;
        String superString = super.pendingToString();
        String prefix = "";
        if (input != null) {
            String inputString = String.valueOf(input);
            // Capacity 16 is the length of "inputFuture=[" plus "], "; with input A and function F
            // the result is "inputFuture=[A], function=[F]".
            StringBuilder builder = new StringBuilder(inputString.length() + 16);
            builder.append("inputFuture=[");
            builder.append(inputString);
            builder.append("], ");
            prefix = builder.toString();
        }

        if (transform != null) {
            String functionString = String.valueOf(transform);
            // The extra 11 covers "function=[" and the closing bracket.
            StringBuilder builder = new StringBuilder(prefix.length() + 11 + functionString.length());
            builder.append(prefix);
            builder.append("function=[");
            builder.append(functionString);
            builder.append("]");
            return builder.toString();
        } else {
            // With no function, the superclass description follows any input prefix, or null is
            // returned when the superclass has none.
            if (superString != null) {
                if (superString.length() != 0) {
                    prefix = prefix.concat(superString);
                } else {
                    prefix = new String(prefix);
                }

                return prefix;
            } else {
                return null;
            }
        }
    }

    @Override
    public final void run() {
        ListenableFuture input = this.inputFuture;
        Object transform = this.function;
        if (this.value instanceof Cancellation | input == null | transform == null) {
            return;
        }

        // Cleared before reading, so a second run returns at the null check instead of
        // transforming twice.
        this.inputFuture = null;
        if (input.isCancelled()) {
            // A cancelled input is adopted as this future's outcome rather than being read.
            this.setFuture(input);
            return;
        }

        Object inputValue;
        try {
            inputValue = FutureUtils.getDone(input);
        } catch (CancellationException e) {
            this.cancel(false);
            return;
        } catch (ExecutionException e) {
            // The input's underlying cause, not the ExecutionException wrapper, becomes this
            // future's exception.
            this.setException(e.getCause());
            return;
        } catch (RuntimeException e) {
            this.setException(e);
            return;
        } catch (Error e) {
            this.setException(e);
            return;
        }

        Object result;
        try {
            result = this.transform(transform, inputValue);
        } catch (Throwable e) {
            try {
                this.setException(e);
            } finally {
                // function is released even if setException itself throws.
                this.function = null;
            }

            return;
        }

        this.function = null;
        this.setResult(result);
    }

    public abstract Object transform(Object function, Object input) throws IOException;

    public abstract void setResult(Object result);
}
