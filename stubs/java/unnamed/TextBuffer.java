package unnamed;

import java.util.Objects;

/** Stands in for Compose's text field buffer; equal when the text is equal. */
public final class TextBuffer {
    public final String text;

    public TextBuffer(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextBuffer && Objects.equals(((TextBuffer) other).text, this.text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.text);
    }
}
