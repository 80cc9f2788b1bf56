/*
 * Tests the videos screen that a tap on the poster starts from a movie detail. It reuses the
 * detail test's helpers to open the detail and to follow the intent it starts. The YouTube player
 * is obtained by initializing the screen's YouTubePlayerFragment again with a listener that
 * captures the player. The tests then read the cued or playing video id and row states from it.
 */
package com.alletia.estrenos.activities;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import localservices.MovieServiceRule;

import static com.alletia.estrenos.activities.MovieDetailActivityTest.open;
import static com.alletia.estrenos.activities.MovieDetailActivityTest.started;
import static com.alletia.estrenos.activities.MovieDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The videos of a movie, opened from its poster on the detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MovieVideosActivityTest {

    @Rule
    public MovieServiceRule service = new MovieServiceRule();

    /**
     * The host activity only records starts, so that open can rebuild the detail from the intent
     * the app sent.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    private static YouTubePlayer player(Activity videos) {
        // The single-element array lets the callback hand the player out. This relies on the
        // success callback running before initialize returns; otherwise null is returned.
        YouTubePlayer[] player = new YouTubePlayer[1];
        ((YouTubePlayerFragment) videos.getFragmentManager().findFragmentById(R.id.video_fragment_container)).initialize("",
                new YouTubePlayer.OnInitializedListener() {
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer p, boolean restored) { player[0] = p; }
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) { }
                });
        return player[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The movie's videos are listed with the first cued in the player; a tap on another plays it
     * and marks its row as playing and no longer new.
     */
    @Test
    public void firstVideoIsCuedAndATapPlaysAnother() {
        Manager.obreDetall(from, 2);
        MovieDetailActivity detail = open(from);
        // The poster container is the entry point to the videos. The intent it starts is followed
        // into MovieVideosActivity.
        detail.findViewById(R.id.relative_cartell).performClick();
        MovieVideosActivity videos = started(detail, MovieVideosActivity.class);
        RecyclerView list = videos.findViewById(R.id.recycler);
        // Waits for both rows and for the player container to be shown before reading either of
        // them.
        until(() -> list.getChildCount() == 2 && videos.findViewById(R.id.container).isShown());

        YouTubePlayer player = player(videos);
        View second = list.getChildAt(1);
        assertEquals("Tráiler", text(list.getChildAt(0), R.id.title));
        // The first video is cued, not played: its id is set but isPlaying is false.
        assertEquals("Kq9Lw2Xe4Rt", player.getVideoId());
        assertFalse(player.isPlaying());
        assertEquals("Escena: el muelle", text(second, R.id.title));
        assertTrue(second.findViewById(R.id.tvNew).isShown());

        second.findViewById(R.id.background).performClick();
        // Lets the work queued by the tap run before the player and rows are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pz7Yc1Vb8Nm", player.getVideoId());
        assertTrue(player.isPlaying());
        // The selected play icon marks the playing row. Only the tapped row has it, and its "new"
        // label is gone.
        assertTrue(list.getChildAt(1).findViewById(R.id.ivPlay).isSelected());
        assertFalse(list.getChildAt(0).findViewById(R.id.ivPlay).isSelected());
        assertFalse(list.getChildAt(1).findViewById(R.id.tvNew).isShown());
    }

    /**
     * Made again, as a turn of the device does, the screen keeps a single list of the videos.
     */
    @Test
    public void recreatedScreenKeepsOneList() {
        Manager.obreDetall(from, 2);
        MovieDetailActivity detail = open(from);
        detail.findViewById(R.id.relative_cartell).performClick();
        // Built through a controller, not started(), so the test can recreate the screen.
        ActivityController<MovieVideosActivity> videos = Robolectric.buildActivity(MovieVideosActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        until(() -> videos.get().findViewById(R.id.container).isShown());

        videos.recreate();
        until(() -> videos.get().findViewById(R.id.container).isShown());
        // Exactly one child means the recreated screen did not add a second list next to the one
        // it restored.
        assertEquals(1, ((ViewGroup) videos.get().findViewById(R.id.relative_video_list)).getChildCount());
    }

    /**
     * With no connection, a tap on the poster shows the alert instead of the videos.
     */
    @Test
    public void withoutConnectionTheAlertShows() {
        Manager.obreDetall(from, 2);
        MovieDetailActivity detail = open(from);
        // Dropping the network after the detail has loaded leaves the detail's own load untouched
        // and affects only the poster tap.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        detail.findViewById(R.id.relative_cartell).performClick();

        // No screen is started: the alert replaces the videos screen entirely.
        assertNull(shadowOf(detail).getNextStartedActivity());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Necesitas conexión a internet para ver los vídeos.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
