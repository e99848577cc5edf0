package unnamed;

/** Stands in for library helpers: OkHttp's CertificateChainCleaner, Compose colour conversion. */
public abstract class TrustChainCleaner {

    protected TrustChainCleaner(int kind) {
    }

    /** OkHttp's clean: the chain ordered from the leaf to a trusted root. */
    public abstract java.util.List cleanChain(String hostname, java.util.List chain);

    /** SafeParcelWriter's beginObjectHeader: a header for id and a size slot; returns the data start. */
    public static int beginObjectHeader(android.os.Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the size of the data since start into the slot before it. */
    public static void finishObjectHeader(android.os.Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** A field header: size in the high 16 bits and id in the low, or a separate size when large. */
    public static void writeHeader(android.os.Parcel parcel, int id, int size) {
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    /** A Parcelable field under id; nothing for null. */
    public static void writeParcelable(android.os.Parcel parcel, int id, android.os.Parcelable value, int flags) {
        // There is no writeNull argument, which in SafeParcelWriter writes a zero-size field for
        // null.
        if (value != null) {
            int start = beginObjectHeader(parcel, id);
            value.writeToParcel(parcel, flags);
            finishObjectHeader(parcel, start);
        }
    }

    /** Compose's Color.toArgb for an sRGB colour: the ARGB int packed in the high 32 bits. */
    public static int toArgb(long color) {
        // The colour space is not checked, where Compose converts a non-sRGB colour to sRGB first.
        return (int) (color >>> 32);
    }
}
