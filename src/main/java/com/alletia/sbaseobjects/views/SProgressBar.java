/*
 * Progress spinner that both constructors make indeterminate, and whose spinning drawable can be
 * tinted with one colour.
 */
package com.alletia.sbaseobjects.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate spinner whose colour can be set.
 */
public class SProgressBar extends ProgressBar {

    public SProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public SProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void setProgressColor(@ColorInt int color) {
        Drawable drawable = getIndeterminateDrawable();
        // mutate gives this bar its own drawable state so the tint does not spread to other bars
        // sharing it. SRC_IN keeps the shape's alpha and replaces its colour.
        if (drawable != null)
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
