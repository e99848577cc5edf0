/*
 * Sends an HTTP/2 window update for one stream through a Connection's writer, run as a Task.
 */
package unnamed;

import java.io.IOException;

import kotlin.Unit;
import okhttp3.internal.http2.ErrorCode;

public final class WindowUpdateTask implements Task {
    public final Connection connection;
    public final int streamId;
    public final int unacknowledgedBytesRead;

    public WindowUpdateTask(Connection connection, int i, int i2) {
        this.connection = connection;
        this.streamId = i;
        this.unacknowledgedBytesRead = i2;
    }

    @Override // unnamed.Task
    public final Object run() {
        Connection connection = this.connection;
        try {
            // An IOException fails the whole connection with PROTOCOL_ERROR as both error codes
            // instead of propagating; run returns Unit either way.
            connection.writer.windowUpdate(this.streamId, this.unacknowledgedBytesRead, true);
        } catch (IOException e) {
            ErrorCode errorCode = ErrorCode.PROTOCOL_ERROR;
            connection.failConnection(errorCode, errorCode, e);
        }
        return Unit.INSTANCE;
    }
}
