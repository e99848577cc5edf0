package unnamed;

import okio.Timeout;

/** Stands in for okio's Sink that BufferedOutput writes to; write takes bytes from the buffer's front. */
public interface OutputSink {
    void write(long byteCount, Buffer source);

    void flush();

    Timeout timeout();

    void close();
}
