package com.alletia.sbaseobjects.listeners;

import android.support.v7.widget.RecyclerView;

/**
 * Hides the UI when a list scrolls down and shows it when it scrolls up, once per change of
 * direction. One instance may serve several lists and the UI may change by other means, so the
 * owner reports the current state through isShown() and isHidden().
 */
public class ScrollHideListener extends RecyclerView.OnScrollListener {

    public interface StartScrollListener {
        void hideUI();

        void showUI();
    }

    private final StartScrollListener mListener;
    private boolean mShown = true;

    public ScrollHideListener(StartScrollListener listener) {
        mListener = listener;
    }

    /**
     * The UI is now shown: the next downward scroll hides it.
     */
    public void isShown() {
        mShown = true;
    }

    /**
     * The UI is now hidden: the next upward scroll shows it.
     */
    public void isHidden() {
        mShown = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && mShown) {
            mShown = false;
            mListener.hideUI();
        } else if (dy < 0 && !mShown) {
            mShown = true;
            mListener.showUI();
        }
    }
}
