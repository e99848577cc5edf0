package unnamed;

/** Stands in for kotlinx.serialization's JsonPath, the JSON reader's record of where it is. */
public final class JsonWriter {

    /** Per open level: the key being read, or null inside a list. */
    public Object[] entries;
    /** Per open level: the list position, -1 for none. */
    public int[] indices;
    public int depth;

    /**
     * Ignores its arguments and leaves both arrays null, whereas kotlinx's JsonPath allocates its
     * own.
     */
    public JsonWriter(int kind, byte unused) {
    }

    /** "$" followed by each open level, a key as ['key'] and a list position as [i]. */
    public String getPath() {
        StringBuilder path = new StringBuilder("$");
        for (int i = 0; i <= depth; i++) {
            if (entries[i] != null) {
                path.append("['").append(entries[i]).append("']");
            } else if (indices[i] >= 0) {
                path.append('[').append(indices[i]).append(']');
            }
        }
        return path.toString();
    }
}
