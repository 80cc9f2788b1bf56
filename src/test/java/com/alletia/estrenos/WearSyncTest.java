/*
 * Runs the phone app and the Wear app side by side in one Robolectric process and checks what
 * passes between them over the data layer. Each test gets the watch's launcher class from
 * WearProgram.start, which also creates the Wear Application. It then builds that activity and
 * waits with await on conditions that the other program's work makes true. Intents started by
 * either app are read back from the shared phone Application. The hook that runs before and after
 * each test clears the data layer's listeners, so only this test's programs receive messages.
 */
package com.alletia.estrenos;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletia.estrenos.activities.MainActivity;
import com.alletia.estrenos.activities.MovieDetailActivity;
import com.alletia.estrenos.activities.MovieDetailWearActivity;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.crides.CridaList;
import com.alletia.estrenos.models.Model_Movie;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import localservices.MovieServiceRule;

import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone app and the Wear app in one process, talking through the data layer: the phone sends
 * its new releases and posters, the watch lists them, asks for them when it has none, and opens a
 * movie's detail on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WearSyncTest {

    /**
     * Supplies the local movie service that answers the phone's requests in these tests.
     */
    @Rule
    public MovieServiceRule service = new MovieServiceRule();

    /**
     * This is Robolectric's Application, and WearProgram attaches the Wear Application to its base
     * context, so activities started by either program show up in shadowOf(phone).
     */
    private final Application phone = RuntimeEnvironment.getApplication();

    /**
     * It carries both annotations. Before a test it drops the listeners left by earlier tests'
     * programs, and after a test it drops this test's own, so they are not kept into the next
     * test.
     */
    @Before
    @After
    public void forgetOtherPrograms() {
        WearProgram.forgetEarlierPrograms();
    }

    @Test
    public void phoneSendsItsNewReleasesWhenItLoadsThemAndTheWatchListsThem() throws Exception {
        // The watch is set up before MainActivity so that it is already listening when the phone
        // loads and sends its new releases.
        Activity watch = Robolectric.buildActivity(WearProgram.start()).setup().get();
        RecyclerView list = watch.findViewById(R.id.recycler_movies_wear);
        Robolectric.buildActivity(MainActivity.class).setup();

        // Both conditions must hold, because the four items and the poster files on the phone's
        // storage can arrive at different times.
        await(() -> list.getAdapter().getItemCount() == 4 && postersStored());
        assertEquals(View.GONE, watch.findViewById(R.id.loading).getVisibility());
        assertEquals("La última estación", text(list.getChildAt(0), R.id.titol));
    }

    @Test
    public void watchWithNoDataShowsLoadingAndAsksThePhone() throws Exception {
        // The controller is kept, not only the activity, so the test can pause and resume the same
        // watch screen.
        ActivityController<? extends Activity> watch = Robolectric.buildActivity(WearProgram.start()).setup();
        View loading = watch.get().findViewById(R.id.loading);
        assertEquals(View.VISIBLE, loading.getVisibility());

        // The phone loads its new releases; the watch asks again when it comes back to its list.
        phoneHasLoadedItsNewReleases();
        watch.pause().resume();
        RecyclerView list = watch.get().findViewById(R.id.recycler_movies_wear);
        await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void detailShowsTheMovieAndATapOpensItOnThePhone() throws Exception {
        phoneHasLoadedItsNewReleases();
        Activity watch = Robolectric.buildActivity(WearProgram.start()).setup().get();
        RecyclerView list = watch.findViewById(R.id.recycler_movies_wear);
        // getItemCount counts adapter items whether or not their views exist, so getChildCount()
        // == 4 also waits for the rows to be laid out; row 1 must exist before it is clicked.
        await(() -> list.getAdapter().getItemCount() == 4 && postersStored() && list.getChildCount() == 4);
        list.getChildAt(1).performClick();
        // The tap on row 1 starts MovieDetailWearActivity, but Robolectric only records the
        // intent, so the test builds the activity from it.
        Intent show = shadowOf(phone).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(MovieDetailWearActivity.class, show).setup().get();

        ImageView poster = detail.findViewById(R.id.imatge);
        await(() -> poster.getDrawable() != null);
        assertEquals("Niebla en el puerto", text(detail.getWindow().getDecorView(), R.id.titol));
        assertEquals("Director: Julián Ferrer", text(detail.getWindow().getDecorView(), R.id.director));
        assertEquals("Valoración: Buena", text(detail.getWindow().getDecorView(), R.id.valoracio));
        assertEquals("Género: Thriller", text(detail.getWindow().getDecorView(), R.id.genere));

        detail.findViewById(R.id.content).performClick();
        // A one-element array is used because the lambda passed to await may not assign a local
        // variable. The wait is needed because the phone starts its activity only after the
        // watch's request reaches it.
        Intent[] opened = new Intent[1];
        await(() -> (opened[0] = shadowOf(phone).getNextStartedActivity()) != null);
        assertEquals(MovieDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(2, opened[0].getIntExtra(MovieDetailActivity.KEY_PELI_ID, 0));
    }

    /**
     * A poster's address whose Base64 holds a '/' (here the query after ".png") names a file in the
     * cache folder too, which the watch then finds.
     */
    @Test
    public void posterWithAQueryIsStoredWhereTheWatchLooks() {
        String url = "http://127.0.0.1/img/thumb/1.png?w=300";
        WearImageHelper.saveKey(phone, url, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(WearImageHelper.getFile(phone, url).exists());
    }

    private void phoneHasLoadedItsNewReleases() {
        // The same one-element array serves the lambda here. Constructing the CridaList is all the
        // request takes, and onReceived sets the flag that await watches.
        boolean[] done = new boolean[1];
        new CridaList(phone, "newreleases", true, new DatamanagerEstrenos.ListListener() {
            // The type is fully qualified because the file imports the other Model_Movie, the type
            // that WearPreferences returns.
            public void onReceived(List<com.alletia.estrenos.datamanager.database.model.Model_Movie> movies) { done[0] = true; }
            public void onCache(List<com.alletia.estrenos.datamanager.database.model.Model_Movie> movies) { }
            public void onError(String error) { throw new AssertionError(error); }
        });
        await(() -> done[0]);
    }

    /**
     * Returns true only when at least one movie is stored and the thumbnail file of each one
     * exists. An empty list answers false, so the wait cannot end before the phone has sent
     * anything.
     */
    private boolean postersStored() {
        List<Model_Movie> movies = WearPreferences.getEstrenos(phone);
        for (Model_Movie movie : movies) {
            if (!WearImageHelper.getFile(phone, movie.getUrlPosterThumb()).exists()) {
                return false;
            }
        }
        return !movies.isEmpty();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
