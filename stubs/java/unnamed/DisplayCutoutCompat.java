package unnamed;

/** Stands in for androidx DisplayCutoutCompat as set on the insets implementation. */
public final class DisplayCutoutCompat {
}
