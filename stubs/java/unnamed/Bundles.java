package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/** Stands in for androidx core's bundleOf. */
public final class Bundles {

    private Bundles() {
    }

    /** A bundle of the pairs: parcelable values as such, the others as serializable. */
    public static Bundle bundleOf(KeyValuePair[] pairs) {
        Bundle bundle = new Bundle(pairs.length);
        for (KeyValuePair pair : pairs) {
            if (pair.value instanceof Parcelable) {
                bundle.putParcelable(pair.key, (Parcelable) pair.value);
            } else {
                // A value neither parcelable nor serializable fails with ClassCastException here,
                // where androidx's bundleOf throws IllegalArgumentException.
                bundle.putSerializable(pair.key, (Serializable) pair.value);
            }
        }
        return bundle;
    }
}
