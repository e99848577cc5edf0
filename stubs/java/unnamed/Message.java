package unnamed;

/** Stands in for Compose's Composer as a restartable lambda sees it. */
public interface Message {
    boolean shouldUpdate(int flags, boolean parametersChanged);

    void skipUpdate();
}
