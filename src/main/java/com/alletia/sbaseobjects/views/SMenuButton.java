/*
 * A round, optionally elevated button for SMenu. Its constructor reads a background colour, an
 * image and a touch animation from XML attributes, draws the colour as an oval with 12 dp padding
 * and shows the image in a child view. Touches are accepted only while it is visible with alpha
 * above 0: a press plays the animation, and a release clicks, which toggles the SMenu three
 * parents up before any click listener runs. SMenu sets itself as owner during its layout setup,
 * so that enabling or disabling the button regroups the menu.
 */
package com.alletia.sbaseobjects.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alletia.sbaseobjects.R;

public class SMenuButton extends FrameLayout {

    /**
     * Elevation in pixels, applied only on API 21 and up, where setElevation exists.
     */
    private static final float DEFAULT_ELEVATION = 18F;

    /**
     * Owning menu, set by SMenu's layout setup; it is null before that, so setEnabled skips the
     * notification.
     */
    private SMenu mMenu;

    private AppCompatImageView mImage;
    private Animation mAnimation;

    public SMenuButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SMenuButton, 0, 0);

        int backgroundColor;
        int buttonImage;
        int touchAnimation;

        final TypedValue value = new TypedValue();

        try {
            a.getValue(R.styleable.SMenuButton_backgroundColor, value);
            // A reference such as @color/name is resolved through ContextCompat, while a literal
            // colour is read directly. A missing attribute yields transparent, which means no oval
            // below.
            if (value.type == TypedValue.TYPE_REFERENCE)
                backgroundColor = ContextCompat.getColor(context, a.getResourceId(R.styleable.SMenuButton_backgroundColor, android.R.color.transparent));
            else
                backgroundColor = a.getColor(R.styleable.SMenuButton_backgroundColor, Color.TRANSPARENT);

            // -1 marks a missing attribute; only non-negative ids are used below.
            buttonImage = a.getResourceId(R.styleable.SMenuButton_buttonImage, -1);
            touchAnimation = a.getResourceId(R.styleable.SMenuButton_touchAnimation, -1);

        } finally {
            a.recycle();
        }

        // Transparent leaves the default background; any other colour becomes a filled oval whose
        // padding insets the image by 12 dp on each side.
        if (backgroundColor != Color.TRANSPARENT) {
            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.getPaint().setColor(backgroundColor);

            int padding = dpToPx(12);
            sd.setPadding(padding, padding, padding, padding);

            setBackground(sd);
        }

        if (touchAnimation >= 0)
            mAnimation = AnimationUtils.loadAnimation(context, touchAnimation);

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
            setElevation(DEFAULT_ELEVATION);

        // The image view is the only child. When no buttonImage is given, none is added and mImage
        // stays null, so getIcon returns null.
        removeAllViews();
        if (buttonImage >= 0) {
            if (mImage == null) {
                mImage = new AppCompatImageView(context);
                mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            addView(mImage);
            setImageResource(buttonImage);
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        // Builds the same oval as the constructor, so colours set in code keep the round shape;
        // transparent gives a plain transparent background instead.
        if (backgroundColor != Color.TRANSPARENT) {
            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.getPaint().setColor(backgroundColor);

            int padding = dpToPx(12);
            sd.setPadding(padding, padding, padding, padding);

            setBackground(sd);

        } else
            super.setBackgroundColor(Color.TRANSPARENT);
    }

    public SMenu getMenu() {
        return mMenu;
    }

    public void setMenu(SMenu mMenu) {
        this.mMenu = mMenu;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Lets the menu move this button between its shown and hidden groups.
        if (mMenu != null)
            mMenu.visibilityChanged();
    }

    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so a densityDpi of 320 gives a factor of 2 and 12 dp becomes 24 px.
        float logicalDensity = displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * logicalDensity);
    }

    @Override
    public boolean performClick() {
        boolean result = false;
        // Buttons faded to alpha 0, such as parked menu buttons, ignore clicks and return false.
        if ((getVisibility() == VISIBLE) && (getAlpha() > 0)) {
            ViewParent vp = getParent();
            // Walks ConstraintLayout, then RelativeLayout, then SMenu; any other parent chain
            // skips the toggle but still runs the click listener. The toggle comes first, then the
            // listener.
            if ((vp != null) && (vp instanceof ConstraintLayout)) {
                vp = vp.getParent();
                if ((vp != null) && (vp instanceof RelativeLayout)) {
                    vp = vp.getParent();
                    if ((vp != null) && (vp instanceof SMenu))
                        ((SMenu) vp).toggle();
                }
            }
            result = super.performClick();
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Invisible or fully transparent buttons return false, letting the touch fall through to
        // views beneath.
        boolean canTouch = (getVisibility() == VISIBLE) && (getAlpha() > 0);
        boolean result = false;

        if (canTouch)
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mAnimation != null && mImage != null)
                        mImage.startAnimation(mAnimation);
                    // Returning true on ACTION_DOWN keeps the rest of the gesture coming here, so
                    // ACTION_UP arrives.
                    result = true;
                    break;

                case MotionEvent.ACTION_UP:
                    result = true;
                    // A release is turned into a click here; moves and cancels go to FrameLayout's
                    // handling.
                    performClick();
                    break;

                default:
                    result = super.onTouchEvent(event);
            }

        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The larger of the two spec ints is used for both dimensions. When both share a mode,
        // this makes the button square on the larger size, e.g. exactly 100 px and exactly 80 px
        // both become exactly 100 px.
        if (widthMeasureSpec > heightMeasureSpec)
            heightMeasureSpec = widthMeasureSpec;
        else
            widthMeasureSpec = heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageResource(@DrawableRes int resId) {
        // Requires mImage, which exists only when buttonImage was set in XML.
        mImage.setImageResource(resId);
    }

    public AppCompatImageView getIcon() {
        return mImage;
    }

}
