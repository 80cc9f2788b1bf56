/*
 * Base activity that subclasses extend for shared plumbing: it tracks whether the activity is
 * resumed, can go fullscreen, and bundles static and instance helpers for the keyboard, layout
 * transitions, dp conversion, bar colours and task flags. Runtime permission requests go through
 * askForPermissions. It either answers at once or keeps one listener in mPermissionListener until
 * onRequestPermissionsResult delivers the outcome and clears it.
 */
package com.alletia.sbaseobjects.objects;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Base activity: log tag, running state, keyboard, layout animations, bar colours and runtime
 * permissions.
 */
public class SFragmentActivity extends AppCompatActivity {

    /**
     * Request code that marks requests made by askForPermissions, so onRequestPermissionsResult
     * ignores results of other requests passing through this activity.
     */
    private static final int REQUEST_PERMISSIONS = 4321;

    protected Context mContext;

    /**
     * Set in onResume and cleared in onPause; read only through isRunning.
     */
    private boolean mRunning = false;
    /**
     * Holds at most one pending permission callback. A second askForPermissions before the first
     * answer replaces it, so only the later listener is called.
     */
    private PermissionListener mPermissionListener;

    public interface PermissionListener {
        void onPermissionsGranted();

        void onPermissionsDenied();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // The flags are set before super.onCreate, and so before any subclass calls setContentView
        // after it.
        if (isFullscreen())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRunning = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so isRunning already reports false for the rest of the
        // pause.
        mRunning = false;
        super.onPause();
    }

    /**
     * True between onResume and onPause, while the activity is not finishing.
     */
    public boolean isRunning() {
        return mRunning && !isFinishing();
    }

    /**
     * The log tag; subclasses override it.
     */
    protected String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * Subclasses return true to get a window without the status bar.
     */
    protected boolean isFullscreen() {
        return false;
    }

    protected void dlog(String message) {
        Log.d(getTag(), message);
    }

    protected void elog(Exception ex) {
        Log.e(getTag(), "Error: " + ex.getLocalizedMessage(), ex);
    }

    public void amagarTeclat(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then nothing is hidden. The token comes from the
        // given view, so that view must be attached to this window.
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Animates the next layout changes of the view, or of its parent when it is not a ViewGroup.
     */
    public static void anima(View view) {
        ViewGroup group = getGroup(view);
        if (group != null)
            TransitionManager.beginDelayedTransition(group);
    }

    public static void anima(View view, int ms) {
        ViewGroup group = getGroup(view);
        if (group != null)
            TransitionManager.beginDelayedTransition(group, new AutoTransition().setDuration(ms));
    }

    private static ViewGroup getGroup(View view) {
        if (view instanceof ViewGroup)
            return (ViewGroup) view;
        // A plain view whose parent is not a ViewGroup, such as a view with no parent, gives null,
        // and anima then does nothing.
        return (view.getParent() instanceof ViewGroup) ? (ViewGroup) view.getParent() : null;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 1.5, 15 dp is 22.5 and gives 23; at density 2,
        // 16 dp gives 32.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public int dpToPx(int dp) {
        return dpToPx(this, dp);
    }

    public int getColorS(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    /**
     * The started activity becomes the only one in a new task.
     */
    public static void clearTask(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public void changeStatusBarColor(int color, boolean animate, int ms) {
        // Bar colours can only be set from Lollipop on; below that the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            changeBarColor(true, color, animate, ms);
    }

    public void changeNavigationBarColor(int color, boolean animate, int ms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            changeBarColor(false, color, animate, ms);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void changeBarColor(boolean statusBar, int color, boolean animate, int ms) {
        final Window window = getWindow();
        // The current colour is read first so the animation starts from what is on screen.
        int from = statusBar ? window.getStatusBarColor() : window.getNavigationBarColor();
        if (!animate) {
            setBarColor(window, statusBar, color);
        } else {
            // ArgbEvaluator interpolates alpha, red, green and blue separately, so the bar passes
            // through blended colours instead of jumping. Every frame writes the interpolated
            // value back to the window.
            ValueAnimator va = ValueAnimator.ofObject(new ArgbEvaluator(), from, color);
            va.setDuration(ms);
            va.addUpdateListener(animation -> setBarColor(window, statusBar, (int) animation.getAnimatedValue()));
            va.start();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setBarColor(Window window, boolean statusBar, int color) {
        if (statusBar)
            window.setStatusBarColor(color);
        else
            window.setNavigationBarColor(color);
    }

    /**
     * Answers at once when the permission is already held; otherwise asks for it and answers from
     * onRequestPermissionsResult.
     */
    public void askForPermissions(String permission, PermissionListener listener) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionsGranted();
        } else {
            mPermissionListener = listener;
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && mPermissionListener != null) {
            // The listener is taken and the field cleared before the call, so a listener that asks
            // again from its callback registers a fresh request instead of being wiped.
            PermissionListener listener = mPermissionListener;
            mPermissionListener = null;
            // An empty result array, which Android gives when the request is interrupted, counts
            // as denied. Otherwise every entry must be granted: one GRANTED gives granted, and one
            // DENIED among them gives denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults)
                granted &= (result == PackageManager.PERMISSION_GRANTED);
            if (granted)
                listener.onPermissionsGranted();
            else
                listener.onPermissionsDenied();
        }
    }
}
