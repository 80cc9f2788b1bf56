/*
 * Turns the views declared inside it into a fan-out menu. On the first layout pass, child 1
 * becomes the main button and later children become menu buttons; all of them are moved into an
 * inflated ConstraintLayout and parked at the main button's spot. toggle() either spreads the
 * enabled buttons in a row above the main button and fades in a black backdrop, or pulls them back
 * to that spot while fading them and the backdrop out. Open or closed is read only from the
 * backdrop's alpha. SMenuButton children call toggle() and visibilityChanged() to drive it.
 */
package com.alletia.sbaseobjects.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.alletia.sbaseobjects.R;

import java.util.ArrayList;
import java.util.List;

public class SMenu extends RelativeLayout {

    /**
     * Milliseconds shared by the backdrop fade and each button fade.
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * Vertical bias that parks closed buttons and the main button 95% of the way down the
     * container; open buttons add a small offset to it.
     */
    private float mMenuBias = 0.95f;

    private View mBackground;
    private RelativeLayout mRoot;
    private ConstraintLayout mButtonsContainer;
    private View mMainButton;
    private boolean mInitDone = false;

    /**
     * Enabled menu buttons, in the order showMenu lays them out from left to right.
     */
    private final List<View> mButtons = new ArrayList<>();
    /**
     * Disabled menu buttons; they stay parked at alpha 0 until visibilityChanged moves them back
     * into mButtons.
     */
    private final List<View> mHiddenButtons = new ArrayList<>();

    /**
     * Running button fades, kept so the next show or hide can cancel them before they overwrite
     * the new alpha.
     */
    private List<ValueAnimator> mAlphaAnimators = new ArrayList<>();
    private ValueAnimator mBackgroundAnimator;

    public SMenu(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root and attachToRoot true attaches the layout here and
        // returns this view itself.
        mRoot = (RelativeLayout) inflater.inflate(R.layout.smenu_layout, this, true);

        mButtonsContainer = (ConstraintLayout) mRoot.findViewById(R.id.buttonsContainer);
        mBackground = mRoot.findViewById(R.id.background);
        mBackground.setOnClickListener((v -> hideMenu()));

        // Starting at alpha 0 makes the menu read as closed, and lets hideMenu below find no
        // backdrop change to animate; with no buttons collected yet, it does nothing else.
        mBackground.setAlpha(0);
        hideMenu();
    }

    public boolean isOpen() {
        // A menu still fading out counts as open until the backdrop reaches exactly 0.
        return (mBackground.getAlpha() > 0);
    }

    public void toggle() {
        if (mBackground.getAlpha() > 0)
            hideMenu();
        else
            showMenu();
    }

    private void showMenu() {
        // Lets the transition library animate the constraint changes applied below instead of
        // jumping buttons to their new places.
        TransitionManager.beginDelayedTransition(mButtonsContainer);

        // The backdrop is clickable only while open, so a tap outside the buttons closes the menu.
        mBackground.setClickable(true);
        animateBackground(0.6f);

        // Cancels fades left over from a hide, which would otherwise drive alpha back toward 0
        // after it is set to 1 below.
        stopAnimations();

        int mButtonsSize = mButtons.size();
        // mid is the centre of the 1-based button positions, and dist grows with distance from it.
        // With 3 buttons mid is 2, so the outer two get dist 0.05 and bias 1.0 while the middle
        // one gets dist 0 and bias 0.95, sitting a little higher than the ends.
        double mid = (mButtons.size() + 1.0) / 2.0;

        ConstraintSet set = new ConstraintSet();
        set.clone(mButtonsContainer);

        for (int i=0; i<mButtonsSize; i++) {
            float dist = (float) Math.abs((mid - (i+1)) / mid) * 0.1f;

            final View button = mButtons.get(i);

            set.setAlpha(button.getId(), 1);
            button.setAlpha(1);
            // Each button is tied horizontally to its neighbours, and the first and last to the
            // container edges, so the enabled buttons are spread across one row.
            setConstraintsOpen(set, button, i > 0 ? mButtons.get(i - 1) : null, i < mButtonsSize - 1 ? mButtons.get(i + 1) : null, dist);
        }

        // Constraints are keyed by view id, so every button needs its own id.
        set.applyTo(mButtonsContainer);
    }

    private void hideMenu() {
        TransitionManager.beginDelayedTransition(mButtonsContainer);
        mBackground.setClickable(false);
        animateBackground(0);

        stopAnimations();

        ConstraintSet set = new ConstraintSet();
        set.clone(mButtonsContainer);

        int mButtonsSize = mButtons.size();
        for (int i=0; i<mButtonsSize; i++) {
            final View button = mButtons.get(i);
            // Every enabled button is pulled back to the main button's spot and faded; disabled
            // ones were never shown, so they are skipped.
            setConstraintsBottom(set, button);
            animateAlpha(button);
        }

        set.applyTo(mButtonsContainer);
    }

    private void stopAnimations() {
        for (ValueAnimator va: mAlphaAnimators)
            va.cancel();
        mAlphaAnimators.clear();
    }

    private void animateAlpha(View view) {
        float currentAlpha = view.getAlpha();
        // Fades from wherever the button is now, through 0.6 and 0.4, to 0, so a hide that
        // interrupts a show starts without a jump.
        ValueAnimator va = ValueAnimator.ofFloat(currentAlpha, 0.6f, 0.4f, 0f);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(ANIMATION_DURATION);
        va.addUpdateListener(animation -> view.setAlpha((float)animation.getAnimatedValue()));
        mAlphaAnimators.add(va);
        va.start();
    }

    private void animateBackground(float toAlpha) {
        // Only one backdrop fade runs at a time; the previous one is cancelled and the new one
        // starts from the alpha it reached.
        if (mBackgroundAnimator != null) {
            mBackgroundAnimator.cancel();
            mBackgroundAnimator = null;
        }
        float currentAlpha = mBackground.getAlpha();
        // No animator is created when the backdrop is already at the target, e.g. when hiding a
        // closed menu.
        if (toAlpha != currentAlpha) {
            mBackgroundAnimator = ValueAnimator.ofFloat(currentAlpha, toAlpha);
            mBackgroundAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mBackgroundAnimator.setDuration(ANIMATION_DURATION);
            mBackgroundAnimator.addUpdateListener(animation -> mBackground.setAlpha((float)animation.getAnimatedValue()));
            mBackgroundAnimator.start();
        }
    }

    /**
     * Called by SMenuButton.setEnabled. After a 100 ms delay it regroups all menu buttons by
     * isEnabled; before the first layout has collected them it does nothing.
     */
    public void visibilityChanged() {
        if (mInitDone)
            postDelayed( () -> {
                final List<View> tmp = new ArrayList<>();
                // Current enabled buttons come first, so a re-enabled button moves to the end of
                // the row: with A and C shown and B hidden, enabling B gives A, C, B. The layout
                // is not redone here; the new grouping takes effect on the next show or hide.
                tmp.addAll(mButtons);
                tmp.addAll(mHiddenButtons);

                mButtons.clear();
                mHiddenButtons.clear();

                for (View view: tmp)
                    if (view.isEnabled())
                        mButtons.add(view);
                    else
                        mHiddenButtons.add(view);
            }, 100);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Setup runs on the first pass that finds at least two children; until then mMainButton
        // stays null and each pass retries. The setup pass does not call super.onLayout, while
        // later passes do.
        if (mMainButton != null) {
            super.onLayout(changed, l, t, r, b);
        } else {
            int numChildren = getChildCount();
            if (numChildren > 1) {
                // Index 0 is skipped; child 1 is the main button and every later child is a menu
                // button, sorted by isEnabled.
                mMainButton = getChildAt(1);

                mButtons.clear();
                mHiddenButtons.clear();
                if (numChildren > 2) {
                    for (int i = 2; i < numChildren; i++) {
                        View view = getChildAt(i);
                        if (view != mRoot) {
                            if (view.isEnabled())
                                mButtons.add(view);
                            else
                                mHiddenButtons.add(view);
                        }
                    }
                }

                // Each button is detached from this view and re-added to the constraint container,
                // where it starts invisible and parked. SMenuButton instances also get this menu
                // as owner, so their clicks and enable changes reach it.
                removeView(mMainButton);
                int i;
                for (i = 0; i < mButtons.size(); i++) {
                    final View button = mButtons.get(i);
                    removeView(button);
                    mButtonsContainer.addView(button);
                    button.setAlpha(0);
                    setConstraintsBottom(button);
                    if (button instanceof SMenuButton)
                        ((SMenuButton) button).setMenu(this);
                }
                for (i = 0; i < mHiddenButtons.size(); i++) {
                    final View button = mHiddenButtons.get(i);
                    removeView(button);
                    mButtonsContainer.addView(button);
                    button.setAlpha(0);
                    setConstraintsBottom(button);
                    if (button instanceof SMenuButton)
                        ((SMenuButton) button).setMenu(this);
                }

                // The main button is added after the menu buttons, placing it later in the
                // container's drawing order so parked buttons sit behind it.
                mButtonsContainer.addView(mMainButton);
                setConstraintsBottom(mMainButton);

                // The backdrop's colour is set here; its alpha, animated up to 0.6, controls how
                // dark it looks.
                mBackground.setBackgroundColor(Color.BLACK);

                mInitDone = true;
            }
        }
    }

    /**
     * Clones the container's current constraints, parks one view and applies the result at once;
     * used during setup, when no batch set exists.
     */
    private void setConstraintsBottom(@NonNull View view) {
        ConstraintSet set = new ConstraintSet();
        set.clone(mButtonsContainer);
        setConstraintsBottom(set, view);
        set.applyTo(mButtonsContainer);
    }

    /**
     * Centering the view between all four container edges, with bias 0.5 horizontally and
     * mMenuBias vertically, puts every parked view, main button included, at the same spot.
     */
    private void setConstraintsBottom(@NonNull ConstraintSet set, @NonNull View view) {
        set.connect(view.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(view.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        set.setHorizontalBias(view.getId(), 0.5f);
        set.setVerticalBias(view.getId(), mMenuBias);
    }

    /**
     * left and right are the neighbours in mButtons, null at the ends. The bottom ties to the main
     * button's top, so open buttons sit in the band above it, and mMenuBias plus dist picks the
     * height within that band. The set is applied on each call and once more by showMenu.
     */
    private void setConstraintsOpen(@NonNull ConstraintSet set, @NonNull View view, @Nullable View left, @Nullable View right, float dist) {
        if (left == null)
            set.connect(view.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        else
            set.connect(view.getId(), ConstraintSet.START, left.getId(), ConstraintSet.END);

        if (right == null)
            set.connect(view.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        else
            set.connect(view.getId(), ConstraintSet.END, right.getId(), ConstraintSet.START);

        set.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.connect(view.getId(), ConstraintSet.BOTTOM, mMainButton.getId(), ConstraintSet.TOP);

        set.setHorizontalBias(view.getId(), 0.5f);
        set.setVerticalBias(view.getId(), mMenuBias + dist);
        set.applyTo(mButtonsContainer);
    }

}
