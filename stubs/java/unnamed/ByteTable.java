package unnamed;

/** Stands in for kotlinx.serialization's CharMappings.ESCAPE_2_CHAR, the JSON reader's escape table. */
public final class ByteTable {

    /** The character that a backslash and the index character stand for; 0 where that is no escape. */
    public static final char[] escapes = new char['u'];

    static {
        String from = "bfnrt\"/\\";
        String to = "\b\f\n\r\t\"/\\";
        for (int i = 0; i < from.length(); i++) {
            escapes[from.charAt(i)] = to.charAt(i);
        }
    }

    private ByteTable() {
    }
}
