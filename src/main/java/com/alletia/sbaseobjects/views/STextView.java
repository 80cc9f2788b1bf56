package com.alletia.sbaseobjects.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView whose font can be set by family name.
 */
public class STextView extends AppCompatTextView {

    public STextView(Context context) {
        super(context);
    }

    public STextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public STextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the current style (bold, italic). A null family gives the default font.
     */
    public void setCustomFont(String fontFamily) {
        int style = (getTypeface() != null) ? getTypeface().getStyle() : Typeface.NORMAL;
        setTypeface(Typeface.create(fontFamily, style));
    }
}
