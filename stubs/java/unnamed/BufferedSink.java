package unnamed;

import java.nio.channels.WritableByteChannel;

import okio.ByteString;
import okio.Timeout;

/** Stands in for okio's BufferedSink as BufferedOutput implements it, over this code's Buffer. */
public interface BufferedSink extends WritableByteChannel {
    BufferedSink write(byte[] source);

    /**
     * Takes the count first, where okio's Sink.write takes the source buffer first.
     */
    void write(long byteCount, Buffer source);

    BufferedSink writeUtf8(String text);

    BufferedSink writeByteString(ByteString byteString);

    BufferedSink writeByte(int b);

    BufferedSink writeShort(int s);

    BufferedSink writeInt(int i);

    void flush();

    Timeout timeout();
}
