/*
 * Holds one LoadModelRequest reference, fixed at construction, for a row's action to read.
 */
package unnamed;

/**
 * The voice that a row's action (PlayerActionTask) applies to.
 */
public final class TrackHolder {
    public final LoadModelRequest request;

    public TrackHolder(LoadModelRequest request) {
        this.request = request;
    }
}
