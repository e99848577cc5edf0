/*
 * Stages written bytes in an in-memory Buffer and forwards them to an OutputSink, so many small
 * writes reach the sink as larger chunks. Each write method appends to the buffer and then calls
 * emitCompleteSegments, which hands the sink the buffered bytes minus any in an unfilled tail
 * segment that it owns. flush pushes everything and then flushes the sink; close pushes
 * everything, closes the sink and marks this object closed. Once closed, writes go to
 * Logger3.close with "closed" and do not touch the buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

import okio.ByteString;
import okio.Timeout;

public final class BufferedOutput implements BufferedSink {
    /**
     * Set only by close, and set even when draining or closing the sink threw; every write, flush
     * and emit method checks it first.
     */
    public boolean closed;
    public final Buffer buffer;
    public final OutputSink sink;

    public BufferedOutput(OutputSink outputSink) {
        // getClass() throws NullPointerException on a null sink before anything is stored.
        outputSink.getClass();
        this.sink = outputSink;
        this.buffer = new Buffer();
    }

    @Override // unnamed.BufferedSink
    public final BufferedSink writeUtf8(String str) {
        if (!this.closed) {
            this.buffer.appendUtf8(str);
            emitCompleteSegments();
            return this;
        }
        Logger3.close("closed");
        return null;
    }

    public final BufferedSink emitCompleteSegments() {
        if (!this.closed) {
            Buffer buffer = this.buffer;
            long j = buffer.size;
            // An empty buffer has no tail segment to inspect, so the count stays zero and nothing
            // is written.
            if (j == 0) {
                j = 0;
            } else {
                BufferSegment bufferSegment = buffer.head;
                bufferSegment = bufferSegment.prev;
                int limit = bufferSegment.limit;
                // a partially filled tail segment stays in the buffer
                if (limit < 8192 && bufferSegment.owner) {
                    // Example: 10000 bytes held as one full segment plus an owned tail with pos 0
                    // and limit 1808 gives j = 10000 - 1808 = 8192, so only the full segment is
                    // sent; a lone owned 100-byte tail gives j = 0 and nothing is sent. A tail
                    // that is not owned is sent in full.
                    j -= (long) (limit - bufferSegment.pos);
                }
            }
            if (j > 0) {
                this.sink.write(j, buffer);
            }
            return this;
        }
        Logger3.close("closed");
        return null;
    }

    @Override // unnamed.BufferedSink
    public final void close() {
        OutputSink outputSink = this.sink;
        if (this.closed) {
            return;
        }
        // Only the first failure is kept: a write error wins over a later close error, but the
        // sink is closed either way.
        Throwable th = null;
        try {
            Buffer buffer = this.buffer;
            long j = buffer.size;
            if (j > 0) {
                outputSink.write(j, buffer);
            }
        } catch (Throwable th2) {
            th = th2;
        }
        try {
            outputSink.close();
        } catch (Throwable th3) {
            if (th == null) {
                th = th3;
            }
        }
        // Marked closed before rethrowing, so a repeat close returns at once even after a failure.
        this.closed = true;
        if (th == null) {
            return;
        }
        throw sneakyThrow(th);
    }

    @Override // unnamed.BufferedSink
    public final Timeout timeout() {
        return this.sink.timeout();
    }

    @Override // unnamed.BufferedSink
    public final void flush() {
        if (!this.closed) {
            Buffer buffer = this.buffer;
            long j = buffer.size;
            OutputSink outputSink = this.sink;
            if (j > 0) {
                outputSink.write(j, buffer);
            }
            // The sink is flushed even when nothing was buffered.
            outputSink.flush();
            return;
        }
        Logger3.close("closed");
    }

    @Override // unnamed.BufferedSink
    public final BufferedSink writeByteString(ByteString byteString) {
        byteString.getClass();
        if (!this.closed) {
            this.buffer.appendByteString(byteString);
            emitCompleteSegments();
            return this;
        }
        Logger3.close("closed");
        return null;
    }

    @Override // unnamed.BufferedSink
    public final boolean isOpen() {
        return !this.closed;
    }

    @Override // unnamed.BufferedSink
    public final void write(long j, Buffer buffer) {
        buffer.getClass();
        if (!this.closed) {
            this.buffer.write(j, buffer);
            emitCompleteSegments();
            return;
        }
        Logger3.close("closed");
    }

    @Override
    public final String toString() {
        // Example: a sink whose toString is S prints as buffer(S).
        return "buffer(" + this.sink + ')';
    }

    @Override // unnamed.BufferedSink
    public final int write(ByteBuffer byteBuffer) {
        byteBuffer.getClass();
        if (!this.closed) {
            // Returns the count that Buffer.write took from byteBuffer, or 0 once closed.
            int write = this.buffer.write(byteBuffer);
            emitCompleteSegments();
            return write;
        }
        Logger3.close("closed");
        return 0;
    }

    @Override // unnamed.BufferedSink
    public final BufferedSink writeByte(int i) {
        if (!this.closed) {
            this.buffer.appendByte(i);
            emitCompleteSegments();
            return this;
        }
        Logger3.close("closed");
        return null;
    }

    @Override // unnamed.BufferedSink
    public final BufferedSink writeInt(int i) {
        if (!this.closed) {
            this.buffer.appendInt(i);
            emitCompleteSegments();
            return this;
        }
        Logger3.close("closed");
        return null;
    }

    @Override // unnamed.BufferedSink
    public final BufferedSink writeShort(int i) {
        if (!this.closed) {
            this.buffer.appendShort(i);
            emitCompleteSegments();
            return this;
        }
        Logger3.close("closed");
        return null;
    }

    @Override // unnamed.BufferedSink
    public final BufferedSink write(byte[] bArr) {
        if (!this.closed) {
            this.buffer.append(bArr.length, bArr);
            emitCompleteSegments();
            return this;
        }
        Logger3.close("closed");
        return null;
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declaring a RuntimeException return lets close write throw sneakyThrow(th), so the
        // compiler treats that path as ending there.
        throw (T) thrown;
    }
}
