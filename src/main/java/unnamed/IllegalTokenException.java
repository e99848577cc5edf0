/*
 * Always carries the same fixed message, and passes the frame's code to ProtocolError.
 */
package unnamed;

/** A frame of a type that does not belong in a synthesis reply. */
public class IllegalTokenException extends ProtocolError {

    public IllegalTokenException(int code) {
        super(code, "Unexpected message in synthesis reply");
    }
}
