/*
 * Carries one voice across the binder as five strings. writeToParcel writes them in field order,
 * and CREATOR reads them back in the same order, which matches the constructor's parameters.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** One voice as the bound service lists it: quality and engine type are lower-case names. */
public final class VoiceInfo implements Parcelable {

    public static final Parcelable.Creator<VoiceInfo> CREATOR = new Parcelable.Creator<VoiceInfo>() {
        @Override
        public VoiceInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads line up with the writes; a null
            // field comes back as null.
            return new VoiceInfo(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public VoiceInfo[] newArray(int size) {
            return new VoiceInfo[size];
        }
    };

    public final String id;
    public final String name;
    public final String language;
    public final String quality;
    public final String type;

    public VoiceInfo(String id, String name, String language, String quality, String type) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.quality = quality;
        this.type = type;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(language);
        out.writeString(quality);
        out.writeString(type);
    }
}
