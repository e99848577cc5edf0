package unnamed;

/** Stands in for the Compose content that ComposeOpFunction renders; it emits nothing. */
public final class ContentRenderer {
    public static final ContentRenderer INSTANCE = new ContentRenderer();

    private ContentRenderer() {
    }

    public void render(int changed, Message composer) {
    }
}
