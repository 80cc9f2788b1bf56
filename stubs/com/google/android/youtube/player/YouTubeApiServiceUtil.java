/*
 * Stand-in for YouTubeApiServiceUtil of the YouTube Android Player API
 * (com.google.android.youtube.player), a jar that no registry serves and whose player needs the
 * YouTube app of the device. The stand-in player runs in this process, so it is always available.
 */
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    private YouTubeApiServiceUtil() {
    }

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return YouTubeInitializationResult.SUCCESS;
    }
}
