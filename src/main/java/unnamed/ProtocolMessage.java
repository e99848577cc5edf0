package unnamed;

/**
 * A frame that the speech daemon sends to SocketClient: EndChunk (OK), ErrorChunk, AudioChunk or
 * DoneChunk.
 */
public abstract class ProtocolMessage {
}
