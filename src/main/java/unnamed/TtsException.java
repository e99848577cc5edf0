/*
 * A checked exception whose cause is passed on, so getCause returns the underlying failure.
 */
package unnamed;

/** An engine could not be started, or a voice could not be loaded or spoken. */
public class TtsException extends Exception {

    public TtsException(String message, Throwable cause) {
        super(message, cause);
    }
}
