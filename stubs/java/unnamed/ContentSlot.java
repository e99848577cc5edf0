package unnamed;

/** Stands in for Compose's composable content lambda. */
public class ContentSlot {
}
