package unnamed;

import android.os.Parcelable;

/** Stands in for the parcelable body that ParcelablePayload carries. */
public interface Body extends Parcelable {
}
