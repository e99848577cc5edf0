/*
 * Mutable transform values that start at unit scale, a stroke width of 8 and the shared default
 * start time.
 */
package unnamed;

public final class AnimationState {
    public float translation;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float strokeWidth = 8.0F;
    public long startTime;

    public AnimationState() {
        this.startTime = TimeDefaults.START_TIME;
    }
}
