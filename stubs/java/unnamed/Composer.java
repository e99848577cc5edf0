package unnamed;

import java.util.ArrayList;

/**
 * Stands in for Compose's Composer: remembered values are one flat slot list read in order; groups
 * are not tracked.
 */
public class Composer implements Message {
    public final ArrayList<Object> slots = new ArrayList<>();
    public final SlotWriter writer = new SlotWriter();
    public GroupInfo currentGroup = new GroupInfo();
    public int cursor;
    public int pendingNodes;
    public int moveIndex = -1;
    public boolean inserting;
    public boolean pendingMove;
    public boolean skipping;

    /** The next slot, or {@link ComposerConstants#EMPTY} when it was never written. */
    public Object rememberedValue() {
        if (this.cursor == this.slots.size()) {
            this.slots.add(ComposerConstants.EMPTY);
        }
        return this.slots.get(this.cursor++);
    }

    /** Replaces the slot that rememberedValue returned last. */
    public void updateRememberedValue(Object value) {
        this.slots.set(this.cursor - 1, value);
    }

    /** Writes the value into the next slot. */
    public void recordValue(Object value) {
        rememberedValue();
        updateRememberedValue(value);
    }

    public boolean changed(Object value) {
        boolean changed = !Objects2.areEqual(rememberedValue(), value);
        if (changed) {
            updateRememberedValue(value);
        }
        return changed;
    }

    public boolean changed(boolean value) {
        return changed((Object) value);
    }

    public boolean changedInstance(Object value) {
        boolean changed = rememberedValue() != value;
        if (changed) {
            updateRememberedValue(value);
        }
        return changed;
    }

    public boolean shouldExecute(int flags, boolean parametersChanged) {
        return parametersChanged || !this.skipping;
    }

    @Override
    public boolean shouldUpdate(int flags, boolean parametersChanged) {
        return shouldExecute(flags, parametersChanged);
    }

    @Override
    public void skipUpdate() {
        skipToGroupEnd();
    }

    public void startGroup(int key) {
    }

    public void endGroup(boolean dummy) {
    }

    public void startRestartGroup(int key) {
    }

    /**
     * A fresh handle comes back every time; Compose returns null when the group needs no restart.
     */
    public RecomposeHandle endRestartGroup() {
        return new RecomposeHandle();
    }

    public void endGroupScope(boolean dummy) {
    }

    /**
     * The cursor does not move, so later reads start where they were; Compose skips the group's
     * slots.
     */
    public void skipToGroupEnd() {
    }

    public void skipGroup() {
    }
}
