package unnamed;

/** Stands in for Compose's ProvidedValue. */
public class AnimatedValue {
    public boolean isSessionStart;
    public boolean isDuplex;
    public Object message;
    public UpdatePolicy policy;
    public Object requestBody;

    public Object getRequestBody() {
        return this.requestBody;
    }
}
