/*
 * Offsets a box inside a larger space and packs two 32-bit offsets into one long. The high half
 * scales the free room in the high halves by horizontalBias, and the low half is always zero.
 * Equality, hashing and toString also treat a fixed second bias of -1 as part of the value.
 */
package unnamed;

public final class AbsoluteBiasAlignment implements AlignmentStrategy {

    public final float horizontalBias;

    public AbsoluteBiasAlignment(float horizontalBias) {
        this.horizontalBias = horizontalBias;
    }

    @Override
    public long align(long size, long space, DirectionMode layoutDirection) {
        float f = ((int)(space >> 0x20) - (int)(size >> 0x20)) / 2f;
        float f1 = ((int)(space & 0xFFFFFFFFL) - ((int)(size & 0xFFFFFFFFL))) / 2f;
        // With space 100 and size 40, f is 30, so a bias of -1, 0 or 1 gives 0, 30 or 60.
        int x = Math.round((1f + this.horizontalBias) * f);
        return ((((long)x)) << 0x20 | ((long)Math.round(f1 * 0f)) & 0xFFFFFFFFL);
    }

    @Override
    public boolean equals(Object object0) {
        if(this == object0) {
            return true;
        }
        if(!(object0 instanceof AbsoluteBiasAlignment)) {
            return false;
        }
        return Float.compare(this.horizontalBias, ((AbsoluteBiasAlignment)object0).horizontalBias) == 0 && Float.compare(-1f, -1f) == 0;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(-1f) + Float.hashCode(this.horizontalBias) * 0x1F;
    }

    @Override
    public String toString() {
        return "BiasAbsoluteAlignment(horizontalBias=" + this.horizontalBias + ", verticalBias=-1.0)";
    }
}
