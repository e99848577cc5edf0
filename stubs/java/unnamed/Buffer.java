package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import okio.ByteString;

/** Stands in for okio's Buffer under the names BufferedOutput calls: bytes in a ring of BufferSegments. */
public final class Buffer {
    public BufferSegment head;
    public long size;

    public void append(int byteCount, byte[] bytes) {
        append(bytes, 0, byteCount);
    }

    public void appendUtf8(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        append(bytes, 0, bytes.length);
    }

    public void appendByte(int b) {
        append(new byte[] {(byte) b}, 0, 1);
    }

    public void appendShort(int s) {
        append(new byte[] {(byte) (s >>> 8), (byte) s}, 0, 2);
    }

    public void appendInt(int i) {
        append(new byte[] {(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i}, 0, 4);
    }

    public void appendByteString(ByteString byteString) {
        append(byteString.toByteArray(), 0, byteString.size());
    }

    /** Appends the source's remaining bytes and returns their count. */
    public int write(ByteBuffer source) {
        byte[] bytes = new byte[source.remaining()];
        source.get(bytes);
        append(bytes, 0, bytes.length);
        return bytes.length;
    }

    /** Moves byteCount bytes from the front of source to the end of this buffer. */
    public void write(long byteCount, Buffer source) {
        // Copies the bytes and never checks that source holds byteCount of them. okio's Buffer,
        // unlike this one, throws before moving anything when it does not, and hands over whole
        // segments instead of copying where it can.
        while (byteCount > 0) {
            BufferSegment segment = source.head;
            int count = (int) Math.min(byteCount, segment.limit - segment.pos);
            append(segment.data, segment.pos, count);
            segment.pos += count;
            source.size -= count;
            byteCount -= count;
            if (segment.pos == segment.limit) {
                source.head = segment.pop();
            }
        }
    }

    private void append(byte[] bytes, int offset, int byteCount) {
        while (byteCount > 0) {
            BufferSegment tail = head == null ? null : head.prev;
            if (tail == null || tail.limit == 8192 || !tail.owner) {
                BufferSegment segment = new BufferSegment();
                if (tail == null) {
                    head = segment.next = segment.prev = segment;
                } else {
                    tail.push(segment);
                }
                tail = segment;
            }
            int count = Math.min(byteCount, 8192 - tail.limit);
            System.arraycopy(bytes, offset, tail.data, tail.limit, count);
            tail.limit += count;
            offset += count;
            byteCount -= count;
            size += count;
        }
    }
}
