/*
 * Implements a two-argument Invoker whose behaviour is picked by the int mode fixed at
 * construction; the shared static instances cover modes 0 to 6. Modes 0 to 4 behave identically:
 * they derive two flags from the int argument, ask the Message whether it should update, and tell
 * it to skip otherwise, returning Unit. Mode 5 also renders through ContentRenderer when the
 * update goes ahead. Every other mode ignores the first argument, reads the second as a ColorValue
 * and returns either Boolean.FALSE or the colour as an ARGB Integer.
 */
package unnamed;

import kotlin.Unit;

public final class ComposeOpFunction implements Invoker {
    public static final ComposeOpFunction EMPTY_FIRST = new ComposeOpFunction(0);
    public static final ComposeOpFunction EMPTY_SECOND = new ComposeOpFunction(1);
    public static final ComposeOpFunction EMPTY_THIRD = new ComposeOpFunction(2);
    public static final ComposeOpFunction EMPTY_FOURTH = new ComposeOpFunction(3);
    public static final ComposeOpFunction EMPTY_FIFTH = new ComposeOpFunction(4);
    public static final ComposeOpFunction CONTENT = new ComposeOpFunction(5);
    public static final ComposeOpFunction COLOR_TO_ARGB = new ComposeOpFunction(6);
    /**
     * Chosen once in the constructor and read on every invoke call, so one instance always takes
     * the same branch.
     */
    public final int mode;

    public ComposeOpFunction(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                Message message = (Message) obj;
                int intValue = ((Number) obj2).intValue();
                // The low bit of the int becomes the first argument, and the second is true unless
                // the two low bits are exactly binary 10: 0 gives (0, true), 2 gives (0, false), 3
                // gives (1, true).
                if (!message.shouldUpdate(intValue & 1, (intValue & 3) != 2)) {
                    message.skipUpdate();
                }
                return unit;
            }
            case 1: {
                Message message = (Message) obj;
                int intValue = ((Number) obj2).intValue();
                if (!message.shouldUpdate(intValue & 1, (intValue & 3) != 2)) {
                    message.skipUpdate();
                }
                return unit;
            }
            case 2: {
                Message message = (Message) obj;
                int intValue = ((Number) obj2).intValue();
                if (!message.shouldUpdate(intValue & 1, (intValue & 3) != 2)) {
                    message.skipUpdate();
                }
                return unit;
            }
            case 3: {
                Message message = (Message) obj;
                int intValue = ((Number) obj2).intValue();
                if (!message.shouldUpdate(intValue & 1, (intValue & 3) != 2)) {
                    message.skipUpdate();
                }
                return unit;
            }
            case 4: {
                Message message = (Message) obj;
                int intValue = ((Number) obj2).intValue();
                if (!message.shouldUpdate(intValue & 1, (intValue & 3) != 2)) {
                    message.skipUpdate();
                }
                return unit;
            }
            case 5: {
                Message message = (Message) obj;
                int intValue = ((Number) obj2).intValue();
                // Same flag derivation as the modes above, but a true answer leads to rendering
                // instead of just returning.
                if (message.shouldUpdate(intValue & 1, (intValue & 3) != 2)) {
                    ContentRenderer.INSTANCE.render(6, message);
                } else {
                    message.skipUpdate();
                }
                return unit;
            }
            default: {
                // A raw value of 16 returns Boolean.FALSE rather than converting, so callers of
                // this mode receive either a Boolean or an Integer.
                long value = ((ColorValue) obj2).value;
                return value == 16L ? (Object) Boolean.FALSE : Integer.valueOf(TrustChainCleaner.toArgb(value));
            }
        }
    }
}
