package unnamed;

/** Stands in for Compose's mutableFloatStateOf. */
public final class FloatState {
    public float value;

    public FloatState(float value) {
        this.value = value;
    }

    public void setFloat(float value) {
        this.value = value;
    }
}
