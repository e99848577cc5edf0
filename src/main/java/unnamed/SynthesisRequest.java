/*
 * The fields are fixed at construction. id is what the sink checks against the cancelled set and
 * sends to clients with each piece.
 */
package unnamed;

/** A queued request of the bound voice service. */
public final class SynthesisRequest {

    public final String id;
    public final String text;
    public final String voiceId;
    public final float speed;

    public SynthesisRequest(String id, String text, String voiceId, float speed) {
        this.id = id;
        this.text = text;
        this.voiceId = voiceId;
        this.speed = speed;
    }
}
