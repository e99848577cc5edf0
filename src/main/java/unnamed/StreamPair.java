/*
 * Immutable pairing of an Okio Source with a Sink, exposed as first and second.
 */
package unnamed;

import okio.Sink;
import okio.Source;

public final class StreamPair {
    public final Source first;
    public final Sink second;

    public StreamPair(Source source, Sink sink) {
        this.first = source;
        this.second = sink;
    }
}
