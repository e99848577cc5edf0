package unnamed;

import kotlin.ranges.RangesKt;

/** Kotlin's coerceIn for ints and floats. */
public final class ValueRanges {

    private ValueRanges() {
    }

    public static int clampInt(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clampFloat(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
