/*
 * Stand-in for the multi-line CollapsingToolbarLayout (net.opacapp:multiline-collapsingtoolbar),
 * which no registry reachable here serves. It hands everything on to the support design library's
 * CollapsingToolbarLayout, so a long title is cut to one line instead of wrapping.
 */
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
