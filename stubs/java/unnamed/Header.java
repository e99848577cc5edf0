package unnamed;

import android.os.Parcelable;

/** Stands in for the parcelable header that ParcelablePayload carries. */
public interface Header extends Parcelable {
}
