/*
 * Keeps the reply as the parsed JSONObject it was given, without copying.
 */
package unnamed;

import org.json.JSONObject;

/** Frame type 2: OK, with the daemon's JSON reply. */
public final class EndChunk extends ProtocolMessage {

    public final JSONObject payload;

    public EndChunk(JSONObject payload) {
        this.payload = payload;
    }
}
