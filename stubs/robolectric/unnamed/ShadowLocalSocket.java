package unnamed;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.file.Path;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Android's LocalSocket, which does nothing under Robolectric. Java cannot name an
 * abstract-namespace socket, so the name maps onto the socket file $TMPDIR/NAME.PID (TMPDIR
 * defaulting to /tmp, PID this JVM's), where the speech daemon stand-in that this JVM started
 * listens. Register it with @Config(shadows = ShadowLocalSocket.class).
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {

    private SocketChannel channel;

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        String dir = System.getenv().getOrDefault("TMPDIR", "/tmp");
        Path file = Path.of(dir, endpoint.getName() + "." + ProcessHandle.current().pid());
        // There is no already-connected check, so a second connect replaces the channel, where
        // LocalSocket throws IOException.
        channel = SocketChannel.open(UnixDomainSocketAddress.of(file));
    }

    @Implementation
    protected boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    /** Reads straight from the channel, so a blocked read does not hold up a write on another thread. */
    @Implementation
    protected InputStream getInputStream() {
        // A new stream on each call, where LocalSocket hands back the same one.
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return len == 0 ? 0 : channel.read(ByteBuffer.wrap(b, off, len));
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
        };
    }

    @Implementation
    protected void close() throws IOException {
        if (channel != null) {
            channel.close();
        }
    }
}
