package unnamed;

/** Stands in for androidx WindowInsetsAnimationCompat: a running insets animation. */
public final class InsetsController {
    public final InsetsAnimation animation;

    public InsetsController(InsetsAnimation animation) {
        this.animation = animation;
    }
}
