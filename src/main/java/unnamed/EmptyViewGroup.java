/*
 * A ViewGroup that takes no space and does no layout: it measures as zero by zero, ignores layout
 * passes and drops layout requests. On creation it adds one EmptyItem child, records it in both
 * item lists and tags itself as hidden in the inspector.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.valnotra.voice.R;

import java.util.ArrayList;

public final class EmptyViewGroup extends ViewGroup {
    public final int maxItems = 5;
    public final ArrayList items = new ArrayList();
    public final ArrayList detachedItems = new ArrayList();
    public final ServiceHolder pool = new ServiceHolder(16);
    public int selectedIndex = 0;

    public EmptyViewGroup(Context context) {
        super(context);
        setClipChildren(false);
        EmptyItem emptyItem = new EmptyItem(context);
        addView(emptyItem);
        this.items.add(emptyItem);
        this.detachedItems.add(emptyItem);
        // Set to 1 once the single item has been added.
        this.selectedIndex = 1;
        setTag(R.id.hide_in_inspector_tag, Boolean.TRUE);
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }

    @Override
    public final void onMeasure(int i, int i2) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public final void requestLayout() {
    }
}
