package unnamed;

/** Stands in for Compose's Composer.Empty marker type. */
public final class EmptyMarker {
}
