/*
 * As an IOException it goes through the same catch blocks as socket failures, and only the message
 * is kept.
 */
package unnamed;

import java.io.IOException;

/** The daemon broke the protocol (code 1) or reported an error (code 3, its message). */
public class ProtocolError extends IOException {

    public ProtocolError(int code, String message) {
        super(message);
    }
}
