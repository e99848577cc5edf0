/*
 * Parcelable carrying a version number plus a header and a body, rebuilt through the shared
 * creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelablePayload extends ParcelableBase {
    public static final Parcelable.Creator<ParcelablePayload> CREATOR = new ParcelCreator(10);
    public final int version;
    public final Header header;
    public final Body body;

    public ParcelablePayload(int i, Header header, Body body) {
        this.version = i;
        this.header = header;
        this.body = body;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes an object header, then field 1 as an int, then nested parcelables 2 and 3, and
        // finally closes the header opened here.
        int beginObjectHeader = TrustChainCleaner.beginObjectHeader(parcel, 20293);
        TrustChainCleaner.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        // The caller's write flags are passed through unchanged to both nested parcelables.
        TrustChainCleaner.writeParcelable(parcel, 2, this.header, i);
        TrustChainCleaner.writeParcelable(parcel, 3, this.body, i);
        TrustChainCleaner.finishObjectHeader(parcel, beginObjectHeader);
    }
}
