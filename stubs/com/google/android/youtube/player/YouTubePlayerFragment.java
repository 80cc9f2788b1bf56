/*
 * Stand-in for YouTubePlayerFragment of the YouTube Android Player API
 * (com.google.android.youtube.player): a platform Fragment whose view is the player. Here the view
 * is a TextView showing the id of the video taken, and no video is decoded or drawn. initialize()
 * hands the player to the listener once the fragment's view exists (at once if it already does);
 * the developer key is not checked.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player mPlayer = new Player();
    private YouTubePlayer.OnInitializedListener mInitializedListener;
    private TextView mView;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        mInitializedListener = listener;
        if (mView != null) {
            initializePlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new TextView(inflater.getContext());
        mView.setGravity(Gravity.CENTER);
        mView.setText(mPlayer.mVideoId);
        if (mInitializedListener != null) {
            initializePlayer();
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        mView = null;
        super.onDestroyView();
    }

    private void initializePlayer() {
        YouTubePlayer.OnInitializedListener listener = mInitializedListener;
        mInitializedListener = null;
        listener.onInitializationSuccess(this, mPlayer, false);
    }

    private class Player implements YouTubePlayer {

        private String mVideoId;
        private boolean mPlaying;
        private boolean mFullscreen;
        private OnFullscreenListener mFullscreenListener;

        @Override
        public void cueVideo(String videoId) {
            mVideoId = videoId;
            mPlaying = false;
            if (mView != null) {
                mView.setText(videoId);
            }
        }

        @Override
        public void loadVideo(String videoId) {
            cueVideo(videoId);
            play();
        }

        @Override
        public void play() {
            mPlaying = mVideoId != null;
        }

        @Override
        public boolean isPlaying() {
            return mPlaying;
        }

        @Override
        public String getVideoId() {
            return mVideoId;
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreen != mFullscreen) {
                mFullscreen = fullscreen;
                if (mFullscreenListener != null) {
                    mFullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            mFullscreenListener = listener;
        }
    }
}
