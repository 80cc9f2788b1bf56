package com.alletia.estrenos.YouTubeStuff;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

/**
 * The player of MovieVideosActivity, declared in its layout. It takes the video to show before or
 * after the player is ready, and tells the host activity, when it listens, of full-screen changes.
 */
public class YouTubeVideoFragment extends YouTubePlayerFragment implements YouTubePlayer.OnInitializedListener {

  /**
   * The tree holds no developer key.
   */
  private static final String DEVELOPER_KEY = "";

  private YouTubePlayer player;
  private String videoId;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initialize(DEVELOPER_KEY, this);
  }

  /**
   * Cues the video, ready to play; before the player is ready it is cued once it is.
   */
  public void setVideoId(String videoId) {
    this.videoId = videoId;
    if (player != null && videoId != null) {
      player.cueVideo(videoId);
    }
  }

  public void setFullscreen(boolean fullscreen) {
    if (player != null) {
      player.setFullscreen(fullscreen);
    }
  }

  @Override
  public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
    this.player = player;
    if (getActivity() instanceof YouTubePlayer.OnFullscreenListener) {
      player.setOnFullscreenListener((YouTubePlayer.OnFullscreenListener) getActivity());
    }
    if (!wasRestored && videoId != null) {
      player.cueVideo(videoId);
    }
  }

  @Override
  public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    player = null;
  }
}
