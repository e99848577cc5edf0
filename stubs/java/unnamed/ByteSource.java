package unnamed;

import java.io.IOException;

/** Stands in for the library's byte source, read like an InputStream. */
public interface ByteSource {
    int read(byte[] buffer, int offset, int count) throws IOException;

    void close() throws IOException;
}
