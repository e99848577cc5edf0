package unnamed;

/** Stands in for the output of Compose's composition-local lookup. */
public class SlotOutput {
}
