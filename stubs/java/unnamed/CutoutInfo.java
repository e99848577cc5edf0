package unnamed;

/** Stands in for androidx DisplayCutoutCompat as returned by the insets implementation. */
public final class CutoutInfo {
}
