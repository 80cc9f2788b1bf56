/*
 * Plays a movie's videos: a YouTube player fragment sits above or beside a list fragment of the
 * movie's videos, and picking a list entry loads that video in the player. onCreate reads the
 * movie id, an optional video id and the DVD flag from the extras, then attaches the list
 * fragment. getData then fetches the movie detail, and once it is received, getVideoList fetches
 * the videos. setVideos fills the list, and selectVideo starts the requested or the first video.
 * layout() resizes both fragments for portrait, landscape and full screen when the configuration
 * or full-screen state changes. The YouTube service is checked at startup, and its recovery
 * dialog's result recreates the activity.
 */
package com.alletia.estrenos.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.alletia.estrenos.R;
import com.alletia.estrenos.YouTubeStuff.YouTubeVideoFragment;
import com.alletia.estrenos.YouTubeStuff.YouTubeVideoListFragment;
import com.alletia.estrenos.databinding.ActivityMovieVideosBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaDetail;
import com.alletia.estrenos.datamanager.crides.CridaVideos;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.datamanager.database.model.Model_Video;
import com.alletia.estrenos.global.EstrenosUtils;
import com.alletia.estrenos.global.FlurryConstants;
import com.alletia.estrenos.objects.classes.EstrenosActivity;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class MovieVideosActivity extends EstrenosActivity implements YouTubePlayer.OnFullscreenListener {

    public static final String KEY_VIDEO = "keyVideo";
    public static final String KEY_MOVIE_ID = "keyMovieId";

    /**
     * Request code for the recovery dialog, matched in onActivityResult.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Gap between list and player in landscape, subtracted from the player width in layout().
     */
    private static final int LANDSCAPE_VIDEO_PADDING_DP = 5;

    private ActivityMovieVideosBinding mBinding;

    /**
     * Set when the extras contain a "domestic" key; switches the theme, back button and progress
     * colour to their domestic variants.
     */
    private boolean isDvd = false;

    /**
     * Videos shown in the list; setVideos clears and refills this object before handing it to the
     * list fragment, and it is saved as a parcelable list and replaced from the saved state in
     * onRestoreInstanceState.
     */
    private ArrayList<Model_Video> mVideos = new ArrayList<>();

    /**
     * Set by the detail call's onReceived; getVideoList reads its id.
     */
    private Model_Movie movie;

    private YouTubeVideoFragment videoFragment;
    private YouTubeVideoListFragment listFragment;

    /**
     * Mirrors the player's full-screen state; set by onFullscreen and cleared by onBackPressed.
     */
    private boolean isFullscreen;

    /**
     * -1 means no particular video was requested, so setVideos selects the first one.
     */
    private int idVideo = -1;
    private int idMovie = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A list fragment stored by onSaveInstanceState is looked up so it is reused instead of a
        // second copy being added.
        if (savedInstanceState != null) {
            listFragment = (YouTubeVideoListFragment) getSupportFragmentManager().getFragment(
                    savedInstanceState, "youtubeListFragment");
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            idMovie = extras.getInt(KEY_MOVIE_ID);
            // A missing KEY_MOVIE_ID gives 0, which the check below treats as no movie.
            idVideo = extras.getInt(KEY_VIDEO, -1);

            if (getIntent().getExtras() != null) {
                isDvd = getIntent().getExtras().containsKey("domestic");

                if (isDvd) {
                    // setTheme runs before setContentView below, so the inflated layout uses the
                    // domestic theme.
                    setTheme(R.style.AppTheme_Home);
                }
            }

            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("fromPush")) {
                // When opened from a push, the "fromPush" string is turned into a parameter map
                // for the Flurry event.
                FlurryAgent.logEvent("access_by_push", FlurryConstants.getCodeMap((getIntent().getExtras().getString("fromPush"))));
            }
        }

        // With no movie object and no positive id there is nothing to load.
        if (movie == null && idMovie <= 0) {
            finish();
            return;
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_movie_videos);

        if (isDvd) {
            mBinding.navBack.setImageResource(R.drawable.nav_back_red);
            mBinding.navBack.setBackgroundResource(R.drawable.transparent_button_red);
            mBinding.progresLoading.setProgressColor(ContextCompat.getColor(mContext, R.color.colorDomestic));
        }

        mBinding.navBack.setOnClickListener(v -> finish());

        // A list restored with the saved state is already in its container and is kept.
        if (listFragment == null) listFragment = new YouTubeVideoListFragment();
        listFragment.setDvd(isDvd);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!listFragment.isAdded()) transaction.add(R.id.relative_video_list, listFragment, "youtubeListFragment");
        // commitAllowingStateLoss lets the commit go through even if the activity state was
        // already saved.
        transaction.commitAllowingStateLoss();

        // The player fragment is declared in the layout and found by id rather than created here.
        videoFragment = (YouTubeVideoFragment) getFragmentManager().findFragmentById(R.id.video_fragment_container);
        // The container stays invisible until the video list is received; cached results fill the
        // list without revealing it.
        mBinding.container.setVisibility(View.INVISIBLE);

        getData();

        checkYouTubeApi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the loaded videos and the list fragment survive recreation.
        outState.putParcelableArrayList("mVideos", mVideos);
        getSupportFragmentManager().putFragment(outState, "youtubeListFragment", listFragment);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVideos = savedInstanceState.getParcelableArrayList("mVideos");
    }

    private void checkYouTubeApi() {
        YouTubeInitializationResult errorReason = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this);
        // A user-recoverable error shows the YouTube dialog, any other non-SUCCESS result only
        // shows a toast naming the reason, and SUCCESS does nothing.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else if (errorReason != YouTubeInitializationResult.SUCCESS) {
            String errorMessage =
                    String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            recreate();
        }
    }

    private void setVideos(List<Model_Video> items) {
        // A null or empty result leaves the previous videos and list untouched and calls
        // showEmptyLayout.
        if (items == null || items.isEmpty()) {
            showEmptyLayout();
            return;
        }
        mVideos.clear();
        mVideos.addAll(items);
        // Each list tap passes its video id straight to the player.
        listFragment.setItems(videoId -> videoFragment.setVideoId(videoId), mVideos);

        if (idVideo < 0) {
            selectVideo(0);
        } else {
            // Linear search for the requested id: with ids [4, 9, 12] and idVideo 9 the loop stops
            // at i = 1, while an id not in the list selects index 0.
            int i = 0;
            boolean found = false;
            while (!found && i < items.size()) {
                if (items.get(i).getId() == idVideo) {
                    found = true;
                } else {
                    found = false;
                }
                if (!found) {
                    i++;
                }
            }

            if (found) {
                selectVideo(i);
            } else selectVideo(0);
        }
    }

    private void selectVideo(int index) {
        // The index must lie within mVideos; setVideos only calls this after filling it with at
        // least one item. The full URL is reduced to a video id by EstrenosUtils for the player,
        // and the list highlights the same row.
        Model_Video selected = mVideos.get(index);
        videoFragment.setVideoId(EstrenosUtils.getIdVideoFromFullUrl(selected.getUrlVideo()));
        listFragment.setSelection(index);
    }

    private void getVideoList() {
        // Cached and received lists both go through setVideos; only the received one reveals the
        // container and hides the progress indicator.
        setCrida("videos",new CridaVideos(mContext, movie.getId(), new DatamanagerEstrenos.VideoListener() {
            @Override
            public void onCache(List<Model_Video> items) {
                setVideos(items);

            }

            @Override
            public void onReceived(List<Model_Video> items) {
                mBinding.container.setVisibility(View.VISIBLE);
                mBinding.progresLoading.setVisibility(View.GONE);
                setVideos(items);
            }

            @Override
            public void onError(String codiError) {
                EstrenosUtils.createGenericAlert(mContext, "", getString(R.string.error_generic));
            }
        }));
    }

    private void getData() {
        if (movie == null) {
            // The detail is requested with the GPS tracker's position. Cached detail is ignored,
            // and only a received movie triggers the video request.
            setCrida("detall",new CridaDetail(mContext, idMovie, mGpsTracker.getLatitude(), mGpsTracker.getLongitude(), new DatamanagerEstrenos.DetailListener() {
                @Override
                public void onCache(Model_Movie movie) {
                }

                @Override
                public void onReceived(Model_Movie movie) {
                    MovieVideosActivity.this.movie = movie;
                    getVideoList();

                }

                @Override
                public void onError(String codiError) {
                    // A detail failure shows an alert whose button closes the activity.
                    EstrenosUtils.createGenericAlert(mContext,
                            getString(R.string.errorLayout_title),
                            codiError,
                            getString(R.string.detailMovie_shareDialog_button), v -> finish(), 0, false);
                }
            })) ;
        } else {
            getVideoList();
        }
    }

    private void showEmptyLayout() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mBinding is null when onCreate finished early, so layout is skipped then.
        if (mBinding != null) layout();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen, and only closes the activity when the player is not full
        // screen.
        if (isFullscreen) {
            videoFragment.setFullscreen(false);
            isFullscreen = false;
            layout();
        } else
            super.onBackPressed();
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
        layout();
    }

    private void layout() {
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // The list is hidden in full screen, and the back button is shown only in portrait.
        mBinding.relativeVideoList.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        mBinding.navBack.setVisibility(isPortrait ? View.VISIBLE : View.GONE);

        if (isFullscreen) {
            mBinding.relativeVideoFragment.setTranslationY(0);
            setLayoutSize(videoFragment.getView(), MATCH_PARENT, MATCH_PARENT);
            setLayoutSizeAndGravity(mBinding.relativeVideoFragment, MATCH_PARENT, MATCH_PARENT, Gravity.START | Gravity.TOP);

        } else if (isPortrait) {
            // Portrait: the list fills its container, and the player wraps its height and sits at
            // the bottom.
            setLayoutSize(listFragment.getView(), MATCH_PARENT, MATCH_PARENT);
            setLayoutSize(videoFragment.getView(), MATCH_PARENT, WRAP_CONTENT);
            setLayoutSizeAndGravity(mBinding.relativeVideoFragment, MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM);

        } else {
            mBinding.relativeVideoFragment.setTranslationY(0);
            // Landscape: the screen width is converted to pixels, and the list takes a quarter of
            // it. The player gets the rest minus the padding; for example, 800 px with a 10 px
            // padding gives a 200 px list and a 590 px player.
            int width = dpToPx(getResources().getConfiguration().screenWidthDp);
            setLayoutSize(listFragment.getView(), width / 4, MATCH_PARENT);

            width = width - (width / 4) - dpToPx(LANDSCAPE_VIDEO_PADDING_DP);
            setLayoutSize(videoFragment.getView(), width, WRAP_CONTENT);
            setLayoutSizeAndGravity(mBinding.relativeVideoFragment, width, WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Width and height are pixels or MATCH_PARENT/WRAP_CONTENT, and the view must already have
     * layout params.
     */
    private static void setLayoutSize(View view, int width, int height) {
        // Gets the layout params that will allow you to resize the layout
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Changes the height and width to the specified *pixels*
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * The view's params must be LinearLayout.LayoutParams, or the cast throws ClassCastException.
     */
    private static void setLayoutSizeAndGravity(View view, int width, int height, int gravity) {
        // Gets the layout params that will allow you to resize the layout
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) view.getLayoutParams();
        // Changes the height and width to the specified *pixels*
        params.width = width;
        params.height = height;

        // Changes the gravity of the layout within the parent view
        params.gravity = gravity;
        view.setLayoutParams(params);
    }
}
