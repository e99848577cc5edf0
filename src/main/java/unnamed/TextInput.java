/*
 * Holds both limits as given at construction; nothing in the class checks or enforces them.
 */
package unnamed;

/** The limits of one chunk of text for Supertonic: UTF-8 bytes and characters. */
public final class TextInput {

    public final int maxBytes;
    public final int maxLength;

    public TextInput(int maxBytes, int maxLength) {
        this.maxBytes = maxBytes;
        this.maxLength = maxLength;
    }
}
