/*
 * Tests the launch path under Robolectric. The splash is started from the launcher intent, the
 * test waits for it to start MainActivity, then builds that screen and searches its views for the
 * shown new-releases grid. A second test stores a current edition with a video and points the app
 * at a socket that takes connections but never replies. It checks that the video ending does not
 * leave the splash before the loading is done.
 */
package com.alletia.estrenos.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.alletia.estrenos.R;
import com.alletia.estrenos.adapters.EstrenosAdapter;
import com.alletia.estrenos.datamanager.WSConstants;
import com.alletia.estrenos.datamanager.database.model.Model_Edition;
import com.alletia.estrenos.objects.EstrenosPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localservices.MovieServiceRule;

import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SplashActivityTest {

    @Rule
    public MovieServiceRule service = new MovieServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * From the launcher intent, the splash loads the configuration and the new releases and opens
     * the main screen, whose grid shows the service's new releases: the first by its title, the
     * posters by the title their long press tells.
     */
    @Test
    public void splashEndsOnMainShowingTheNewReleases() {
        // The splash must start MainActivity by itself; mainStarted below waits for that and
        // checks it.
        Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainStarted()).setup().get();
        RecyclerView[] grid = new RecyclerView[1];
        // The whole view tree is searched again on each round, because the grid may appear only
        // after the screen's fragments and data are in place.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            grid[0] = shownGrid(main.getWindow().getDecorView());
            return grid[0] != null && grid[0].getChildCount() == 4;
        });

        TextView first = grid[0].getChildAt(0).findViewById(R.id.title);
        assertTrue(first.isShown());
        assertEquals("La última estación", first.getText().toString());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid[0].getChildCount(); i++) {
            // A long press shows a toast with the poster's title, which is how posters without a
            // visible title are read.
            grid[0].getChildAt(i).performLongClick();
            titles.add(ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList("La última estación", "Niebla en el puerto", "El jardín de invierno",
                "Los náufragos del cielo"), titles);
    }

    /**
     * The current edition's video ending while the loading still runs leaves the splash up; the
     * main screen opens once the loading ends, here in the error of a service that never answers.
     */
    @Test
    public void editionVideoEndingFirstWaitsForTheLoading() throws IOException {
        Model_Edition edition = new Model_Edition();
        edition.setVideoName("intro");
        // The edition runs from yesterday to 30 days from now, so it counts as current today and
        // its video plays.
        edition.setDateStart(MainScreen.day(-1));
        edition.setDateEnd(MainScreen.day(30));
        EstrenosPreferences.setEdition(app, edition);
        // The socket queues connections but never answers, so the loading stays pending for as
        // long as the socket is open. try-with-resources closes it at the end.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty(WSConstants.PROPERTY_WS_URL, "http://127.0.0.1:" + silent.getLocalPort() + "/");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();
            // Fires the completion listener directly, as if the video had finished. No MediaPlayer
            // is passed.
            shadowOf((VideoView) splash.findViewById(R.id.video)).getOnCompletionListener().onCompletion(null);
            // The video ending on its own starts nothing while the loading is still running.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        // Once the socket is closed, the loading can end in its error, and only then does the
        // splash start MainActivity.
        mainStarted();
    }

    private Intent launch() {
        // The intent a launcher would send, so the splash receives the same action and categories
        // as on a device.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private Intent mainStarted() {
        Intent[] started = new Intent[1];
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each round consumes the next recorded start, and the loop ends on the first one
            // found.
            return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static RecyclerView shownGrid(View view) {
        // isShown requires the view and all of its parents to be visible, so grids on hidden pages
        // are skipped.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() instanceof EstrenosAdapter) {
            return (RecyclerView) view;
        }
        // A depth-first search that returns the first match. Views that are not groups have no
        // children, so the loop is skipped for them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
