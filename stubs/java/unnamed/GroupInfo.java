package unnamed;

/** Stands in for the current group of Compose's composer: its slot range and key. */
public final class GroupInfo {
    public int start;
    public int end;
    public int key;

    public void skipToEnd() {
        this.start = this.end;
    }
}
