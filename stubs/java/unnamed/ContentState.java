package unnamed;

/** Stands in for Compose's MovableContentState. */
public class ContentState {
}
