package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

/** Stands in for an HTTP/2 connection as WindowUpdateTask uses it: its frame writer and failure. */
public class Connection {
    public Writer writer;

    /**
     * This does nothing; OkHttp closes the connection and all its streams with these codes.
     */
    public void failConnection(ErrorCode connectionCode, ErrorCode streamCode, IOException cause) {
    }

    /** The connection's frame writer. */
    public interface Writer {
        void windowUpdate(int streamId, int increment, boolean flush) throws IOException;
    }
}
