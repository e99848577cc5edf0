package unnamed;

import java.util.Objects;

/** Stands in for Compose's text undo entry; equal when the buffer is equal. */
public final class TextChange {
    public final TextBuffer buffer;

    public TextChange(TextBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TextChange && Objects.equals(((TextChange) other).buffer, this.buffer);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.buffer);
    }
}
