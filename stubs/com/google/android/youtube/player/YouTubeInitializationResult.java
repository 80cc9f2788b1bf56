/*
 * Stand-in for YouTubeInitializationResult of the YouTube Android Player API
 * (com.google.android.youtube.player). The stand-in player always starts, so SUCCESS is its only
 * result and there is no error for the user to recover from.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    /**
     * Null, as for every result that is not a recoverable error.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return null;
    }
}
