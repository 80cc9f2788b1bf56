/*
 * Stand-in for WearableRecyclerView of the Wearable support library
 * (com.google.android.support:wearable 2.x), which no registry reachable here serves. The real one
 * curves its items along a round screen; this one is a plain RecyclerView.
 */
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class WearableRecyclerView extends RecyclerView {

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
