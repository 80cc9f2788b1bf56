/*
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView 2.x), which no registry reachable here
 * serves. The real view adds pinch and double-tap zoom to an ImageView; this one is a plain
 * AppCompatImageView that shows its image unzoomed.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
