/*
 * Fixed 8192-byte chunks of a byte buffer, linked into a circular doubly linked list through next
 * and prev. A segment either owns its array and may be written, or views another segment's array
 * after share. After share, the array is marked shared so its bytes are never moved. writeTo
 * copies unread bytes from one segment to another and compacts the sink first when its tail lacks
 * room.
 */
package unnamed;

public final class BufferSegment {
    public final byte[] data;
    public int pos;
    public int limit;
    public final boolean owner;
    public boolean shared;
    public BufferSegment next;
    public BufferSegment prev;

    public BufferSegment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public BufferSegment(byte[] data, int pos, int limit, boolean shared) {
        data.getClass();
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = false;
    }

    /**
     * Unlinks this segment from its ring and returns its successor, or null when it was the only
     * member; both links must already be set.
     */
    public final BufferSegment pop() {
        BufferSegment following = this.next;
        BufferSegment result;
        if (following == this) {
            result = null;
        } else {
            result = following;
        }

        BufferSegment previous = this.prev;
        previous.getClass();
        previous.next = this.next;
        following = this.next;
        following.getClass();
        following.prev = this.prev;
        this.next = null;
        this.prev = null;
        return result;
    }

    /**
     * Inserts segment directly after this one; this must already be in a ring, even a ring of one
     * that points to itself.
     */
    public final void push(BufferSegment segment) {
        segment.getClass();
        segment.prev = this;
        segment.next = this.next;
        BufferSegment following = this.next;
        following.getClass();
        following.prev = segment;
        this.next = segment;
    }

    /**
     * Marks this segment shared and returns a non-owning view of the same array and bounds, so
     * neither segment may later compact it.
     */
    public final BufferSegment share() {
        this.shared = true;
        int start = this.pos;
        int end = this.limit;
        return new BufferSegment(this.data, start, end, true);
    }

    public final void writeTo(BufferSegment sink, int byteCount) {
        sink.getClass();
        byte[] sinkData = sink.data;
        if (sink.owner) {
            int sinkLimit = sink.limit;
            int newLimit = sinkLimit + byteCount;
            // Example: with sink pos 3000, limit 8000 and byteCount 1000, the sum 9000 overflows;
            // the 5000 unread bytes plus 1000 fit, so they move to offset 0 and the copy lands at
            // 5000 to 6000.
            if (newLimit > 8192) {
                // A shared array is also read by another segment through its own pos and limit, so
                // shifting its bytes would corrupt that reader.
                if (sink.shared) {
                    throw new IllegalArgumentException();
                }

                sinkLimit = sink.pos;
                if (newLimit - sinkLimit > 8192) {
                    throw new IllegalArgumentException();
                }

                // Shift the sink's readable bytes to the front to make room.
                Objects2.copyRange(0, sinkLimit, sink.limit, sinkData, sinkData);
                sink.limit -= sink.pos;
                sink.pos = 0;
            }

            sinkLimit = sink.limit;
            int start = this.pos;
            Objects2.copyRange(sinkLimit, start, start + byteCount, this.data, sinkData);
            sink.limit += byteCount;
            this.pos += byteCount;
        } else {
            // A non-owning sink only logs an error here, and no bytes are copied.
            Logger.error("only owner can write");
        }
    }
}
