package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Stands in for the library's atomic state flag. */
public final class StateFlag extends AtomicInteger {
    public StateFlag(int value) {
        super(value);
    }
}
