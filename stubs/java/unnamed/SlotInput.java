package unnamed;

/** Stands in for the input of Compose's composition-local lookup. */
public class SlotInput {
}
