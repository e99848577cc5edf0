package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stands in for the generated safe-parcel creators, one per kind; nothing here reads a parcel back. */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        throw new UnsupportedOperationException("kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        return new Object[size];
    }
}
