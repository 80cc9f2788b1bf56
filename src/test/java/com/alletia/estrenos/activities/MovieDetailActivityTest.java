/*
 * Tests the movie detail screen under Robolectric against the local movie service. Each test asks
 * Manager.obreDetall to start the detail from a plain host activity, reads back the intent that
 * host recorded, builds a real MovieDetailActivity from it and runs the main looper until the
 * screen has loaded. Some tests first store a list through CridaList, so the movie can be handed
 * over as a stored Model_Movie rather than only an id. The static helpers until, started, open and
 * text are also imported by the videos test, so a change to them changes both tests.
 */
package com.alletia.estrenos.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletia.estrenos.Manager;
import com.alletia.estrenos.R;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.WSConstants;
import com.alletia.estrenos.datamanager.crides.CridaList;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.global.GPSTracker;
import com.alletia.estrenos.objects.EstrenosPreferences;
import com.alletia.sbaseobjects.SWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import localservices.MovieServiceRule;

import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The movie detail against the movie service: what it shows, the vote, the cinemas nearby and the
 * share link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MovieDetailActivityTest {

    /**
     * JUnit needs the rule field to be public. Its getUrl is the base that the cinema and share
     * links are checked against.
     */
    @Rule
    public MovieServiceRule service = new MovieServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The host activity only records what the app starts. started and getNextStartedActivity read
     * the intent back from it, because Manager.obreDetall starts the detail from here.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs the main looper, its clock too, until the condition holds. */
    static void until(BooleanSupplier condition) {
        // Each round moves the looper clock on by 100 ms before the check, so posted and delayed
        // work gets to run. A bare check would see a UI that never advances.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The screen of the given type that the app has started from the given screen. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each call takes the next start
        // in order. If nothing was started, getComponent throws a NullPointerException and the
        // test fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the app's own intent, so
        // its extras and data arrive as they would on a device.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The detail as the app starts it from the given screen, once the service's movie shows. */
    static MovieDetailActivity open(Activity from) {
        return shown(started(from, MovieDetailActivity.class));
    }

    private static MovieDetailActivity shown(MovieDetailActivity detail) {
        // Waiting on both the filled rate and the hidden loading view means no assertion reads a
        // half-loaded screen.
        until(() -> text(detail, R.id.tvRate).length() > 0 && detail.findViewById(R.id.loading).getVisibility() == View.GONE);
        return detail;
    }

    static String text(Activity activity, int id) {
        // This cast fails with a ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(Activity detail) {
        // The title lives on the collapsing toolbar rather than in a TextView, so it is read
        // through getTitle.
        return ((CollapsingToolbarLayout) detail.findViewById(R.id.collapsing_toolbar)).getTitle().toString();
    }

    static void storeList(String type) {
        // A one-element array lets the anonymous listener set the flag, since a captured local
        // cannot be reassigned.
        boolean[] done = {false};
        // Makes the same list call the app makes and blocks until onReceived. Cached results are
        // ignored and an error fails the test at once. Afterwards DatamanagerEstrenos.getMovie can
        // find the listed movies locally.
        new CridaList(RuntimeEnvironment.getApplication(), type, false, new DatamanagerEstrenos.ListListener() {
            public void onReceived(List<Model_Movie> movies) { done[0] = true; }
            public void onCache(List<Model_Movie> movies) { }
            public void onError(String error) { throw new AssertionError(error); }
        });
        await(() -> done[0]);
    }

    /**
     * A listed movie opens with the service's detail, which is stored: later, with the service
     * gone, the movie opened by its id shows the stored copy.
     */
    @Test
    public void listedMovieShowsTheServiceDetailAndKeepsItForLater() {
        storeList("newreleases");
        // Passing the stored Model_Movie, not an id, exercises the detail opened from a list
        // entry.
        Manager.obreDetall(from, DatamanagerEstrenos.getMovie(app, 2));
        MovieDetailActivity detail = open(from);
        RecyclerView cast = detail.findViewById(R.id.cast);
        RecyclerView images = detail.findViewById(R.id.galeria);
        ImageView poster = detail.findViewById(R.id.cartell);
        // The assertions run only once the service's data has arrived: four cast rows, two gallery
        // images and a poster bitmap 300 px wide.
        until(() -> cast.getChildCount() == 4 && images.getChildCount() == 2 && poster.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) poster.getDrawable()).getBitmap().getWidth() == 300);

        assertEquals("NIEBLA EN EL PUERTO", title(detail));
        assertEquals("104 min", text(detail, R.id.tvTemps));
        assertEquals("Drama", text(detail, R.id.tvCategoria));
        assertEquals("8.13/10", text(detail, R.id.tvRate));
        assertEquals("16 votos", text(detail, R.id.tvStrRate));
        assertEquals("Julián Ferrer", ((TextView) cast.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(cast.getChildAt(0).findViewById(R.id.directorBadge).isShown());
        assertEquals("Lucía Montero", ((TextView) cast.getChildAt(1).findViewById(R.id.name)).getText().toString());
        assertEquals("Inspectora Vega", ((TextView) cast.getChildAt(1).findViewById(R.id.role)).getText().toString());
        TextView synopsis = detail.findViewById(R.id.tvContent);
        assertTrue(synopsis.getText().toString().startsWith("Una inspectora vuelve a su pueblo natal"));
        // The synopsis starts collapsed to five lines. Read more lifts the limit and then hides
        // its own button.
        assertEquals(5, synopsis.getMaxLines());
        detail.findViewById(R.id.btnLeerMas).performClick();
        assertTrue(synopsis.getMaxLines() > 5);
        assertEquals(View.GONE, detail.findViewById(R.id.btnLeerMas).getVisibility());
        // The stored movie has gained the detail's duration, and the second half of the test
        // depends on it.
        assertEquals(104, DatamanagerEstrenos.getMovie(app, 2).getDuration());

        // This points the app away from the running service, so from here on the detail can only
        // come from what was stored.
        System.setProperty(WSConstants.PROPERTY_WS_URL, "http://127.0.0.1:1/");
        Manager.obreDetall(from, 2);
        MovieDetailActivity later = open(from);
        assertEquals("NIEBLA EN EL PUERTO", title(later));
        assertEquals("104 min", text(later, R.id.tvTemps));
        assertTrue(text(later, R.id.tvContent).startsWith("Una inspectora vuelve a su pueblo natal"));
        // The failed service call must not show the error layout while a stored copy is on screen.
        assertEquals(View.GONE, later.findViewById(R.id.layoutError).getVisibility());
    }

    /**
     * A home release opens in the home colour and keeps it when its screen is made again, as a
     * turn of the device does.
     */
    @Test
    public void homeReleaseKeepsTheHomeColourWhenRecreated() {
        storeList("newreleases");
        // The extra true argument opens the movie as a home release, which the colour checks below
        // rely on.
        Manager.obreDetall(from, DatamanagerEstrenos.getMovie(app, 2), true);
        // The detail is built through a controller rather than started() so that the test can call
        // recreate on it.
        ActivityController<MovieDetailActivity> detail = Robolectric.buildActivity(MovieDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        shown(detail.get());
        assertEquals(ContextCompat.getColor(app, R.color.colorDomestic), accent(detail.get()));
        // recreate builds a new activity instance, so detail.get() below reads the new screen and
        // not the old one.
        detail.recreate();
        assertEquals(ContextCompat.getColor(app, R.color.colorDomestic), accent(detail.get()));
    }

    private static int accent(Activity activity) {
        TypedValue value = new TypedValue();
        // Passing true follows theme references through to the final value, so data holds a colour
        // that can be compared with ContextCompat.getColor.
        activity.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        return value.data;
    }

    /**
     * The first vote on a movie without votes goes to the service; the header shows the new rate
     * and vote count, and the vote is remembered when the movie opens again.
     */
    @Test
    public void firstVoteShowsTheNewRateAndIsRemembered() {
        Manager.obreDetall(from, 5);
        MovieDetailActivity detail = open(from);
        // Movie 5 starts with no votes: the rate shows "?" and the vote count is hidden.
        assertEquals("?", text(detail, R.id.tvRate));
        assertEquals(View.GONE, detail.findViewById(R.id.tvStrRate).getVisibility());

        // The tap sends the vote. Afterwards the preference holds 5 while the header shows 10/10
        // with one vote.
        detail.findViewById(R.id.linearBrutal).performClick();
        until(() -> detail.findViewById(R.id.tvStrRate).isShown());
        assertEquals("1 voto", text(detail, R.id.tvStrRate));
        assertEquals("10/10", text(detail, R.id.tvRate));
        assertEquals(5, EstrenosPreferences.getCurrentVote(app, 5));

        Manager.obreDetall(from, 5);
        MovieDetailActivity again = open(from);
        assertEquals("10/10", text(again, R.id.tvRate));
        // When the movie opens again, the chosen vote button is already selected from the stored
        // vote.
        assertTrue(again.findViewById(R.id.linearBrutal).isSelected());
    }

    /**
     * With the permission and a location, the cinemas showing the movie are listed nearest first
     * with their distance, and a tap opens the cinema's page.
     */
    @Test
    public void cinemasNearbyNearestFirstOpenTheirPage() throws ReflectiveOperationException {
        // The tracker is one for the process; the test's location comes from this application.
        Field tracker = GPSTracker.class.getDeclaredField("instance");
        tracker.setAccessible(true);
        // Nulling the static instance makes the next use build a new tracker, once the permission
        // and provider below are in place. A tracker left over from an earlier test would keep its
        // old state.
        tracker.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.38);
        here.setLongitude(2.17);
        // The fix is stamped with the current time so that it is current when the tracker reads
        // it.
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);

        Manager.obreDetall(from, 1);
        MovieDetailActivity detail = open(from);
        RecyclerView cinemas = detail.findViewById(R.id.cines);
        // Waits until the three cinemas from the service have rows.
        until(() -> cinemas.getChildCount() == 3);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View cinema = cinemas.getChildAt(i);
            shown.add(((TextView) cinema.findViewById(R.id.title)).getText() + " / " + ((TextView) cinema.findViewById(R.id.subtitle)).getText());
        }
        // The rows come out in order of distance from the simulated position (0.3, 3.2 and then
        // 3.8 km), not in the order the service sends them.
        assertEquals(Arrays.asList("Cines Rambla / 6 salas · 0.3 km", "Cine Diagonal / 8 salas · 3.2 km",
                "Multicines Mar / 12 salas · 3.8 km"), shown);
        assertEquals("3", text(detail, R.id.numeroCines));

        cinemas.getChildAt(0).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(SWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The first row, the nearest cinema, opens the web page for cinema 2 under the service's
        // base URL.
        assertEquals(service.getUrl() + "cinema/2", page.getStringExtra("webview_url"));
    }

    /**
     * Without the permission the app explains and, when allowed, asks for it; the rest of the
     * detail shows, and a refusal leaves the prompt to ask again.
     */
    @Test
    public void withoutPermissionItIsAskedForAndTheDetailShows() {
        Manager.obreDetall(from, 1);
        MovieDetailActivity detail = open(from);
        assertEquals("LA ÚLTIMA ESTACIÓN", title(detail));

        // Robolectric grants no permissions by default, so the detail shows its explanation dialog
        // first.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button queued, so the permission request has been made
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(detail).getLastRequestedPermission().requestedPermissions));

        // The shadow records the request but never answers it, so the test delivers a refusal
        // itself, reusing the request code the activity chose.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(detail.findViewById(R.id.cinemaPermissions).isShown());
        // The rest of the detail still loads even though the permission was refused.
        assertEquals("7.24/10", text(detail, R.id.tvRate));
    }

    /**
     * Share sends the title and the service's share link, and that link opens the movie in the app.
     */
    @Test
    public void shareSendsTheLinkThatOpensTheMovie() {
        Manager.obreDetall(from, 3);
        MovieDetailActivity detail = open(from);
        detail.findViewById(R.id.buttonShare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("El jardín de invierno vía Estrenos", send.getStringExtra(Intent.EXTRA_TITLE));
        // The shared text starts with the link followed by a space, so the first token is the URL.
        String link = send.getStringExtra(Intent.EXTRA_TEXT).split(" ")[0];
        assertTrue(link.startsWith(service.getUrl() + "share/"));

        // BROWSABLE is added as a browser would add it. Resolving through the package manager
        // checks that the manifest sends this link to the detail.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MovieDetailActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // A detail built from the link alone, with no extras, finds and shows the movie.
        MovieDetailActivity linked = shown(Robolectric.buildActivity(MovieDetailActivity.class, view).setup().get());
        assertEquals("EL JARDÍN DE INVIERNO", title(linked));
        assertEquals("97 min", text(linked, R.id.tvTemps));
    }
}
