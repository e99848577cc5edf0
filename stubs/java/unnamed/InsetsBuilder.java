package unnamed;

import android.graphics.Insets;

/** Stands in for androidx WindowInsetsCompat.BuilderImpl: insets set per type, then built. */
public class InsetsBuilder {
    public final InsetsCompat insets;
    /** Insets by type bit: type 1 at index 0 up to type 512 at index 9. */
    public final Insets[] typeInsets = new Insets[10];

    public InsetsBuilder() {
        this(new InsetsCompat());
    }

    public InsetsBuilder(InsetsCompat insets) {
        this.insets = insets;
    }

    public void set(int type, Insets value) {
        // Stores only the lowest set bit of type, whereas androidx sets every type in the mask.
        this.typeInsets[Integer.numberOfTrailingZeros(type)] = value;
    }

    public InsetsCompat build() {
        this.insets.insets.setInsets(this.typeInsets);
        return this.insets;
    }
}
