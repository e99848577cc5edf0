/*
 * Holds the error text the daemon sent, unchanged.
 */
package unnamed;

/** Frame type 3: the daemon's error message. */
public final class ErrorChunk extends ProtocolMessage {

    public final String message;

    public ErrorChunk(String message) {
        this.message = message;
    }
}
