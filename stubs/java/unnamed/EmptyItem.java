package unnamed;

import android.content.Context;
import android.view.View;

/** Stands in for the library's empty child view of EmptyViewGroup. */
public class EmptyItem extends View {
    public EmptyItem(Context context) {
        super(context);
    }
}
