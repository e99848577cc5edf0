package unnamed;

/** Stands in for datatransport's LogEventDropped.Reason: its stored number. */
public class ReasonCode {
    public final int code;

    public ReasonCode(int code) {
        this.code = code;
    }
}
