/*
 * The frame carries no data, so one shared instance marks every end.
 */
package unnamed;

/** Frame type 5: the end of a synthesis reply. */
public final class DoneChunk extends ProtocolMessage {

    public static final DoneChunk INSTANCE = new DoneChunk();

    private DoneChunk() {
    }
}
