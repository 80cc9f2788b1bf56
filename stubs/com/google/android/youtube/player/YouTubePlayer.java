/*
 * Stand-in for YouTubePlayer of the YouTube Android Player API (com.google.android.youtube.player).
 * The stand-in player, made by YouTubePlayerFragment, takes and reports the video id and whether it
 * plays, and decodes and draws no video. getVideoId() is the stand-in's own: the real player does
 * not report its video.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /**
     * Shows the video, ready to play.
     */
    void cueVideo(String videoId);

    /**
     * Shows the video and plays it.
     */
    void loadVideo(String videoId);

    void play();

    boolean isPlaying();

    String getVideoId();

    /**
     * The OnFullscreenListener hears of every change.
     */
    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }
}
