/*
 * Drives MainActivity's three tabs (the new releases grid, En cartelera and Próximamente) against
 * the local movie service. The MainScreen helpers open the activity, find a tab's fragment and
 * wait. A test can start an extra MovieService whose JSON data a lambda edits; the two-row grid
 * after the pull in the first test shows that later requests reach it. close stops every such
 * service after destroying the activity. Rows are read through text, which reports a hidden view
 * as null, so rows without a month header can be compared.
 */
package com.alletia.estrenos.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletia.estrenos.R;
import com.alletia.estrenos.adapters.EstrenosAdapter;
import com.alletia.estrenos.adapters.HomeAdapter;
import com.alletia.estrenos.databinding.ErrorBinding;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.WSConstants;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.fragments.EnCarteleraFragment;
import com.alletia.estrenos.fragments.EstrenosMainFragment;
import com.alletia.estrenos.fragments.ProximamenteFragment;
import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import localservices.MovieService;
import localservices.MovieServiceRule;

import static com.alletia.estrenos.activities.MainScreen.fragment;
import static com.alletia.estrenos.activities.MainScreen.idle;
import static com.alletia.estrenos.activities.MainScreen.open;
import static com.alletia.estrenos.activities.MainScreen.pull;
import static com.alletia.estrenos.activities.MainScreen.service;
import static com.alletia.estrenos.activities.MainScreen.titles;
import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three tabs of MainActivity's film window and their lists, against the movie service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityListsTest {

    @Rule
    public MovieServiceRule rule = new MovieServiceRule();

    /**
     * Holds the extra services a test starts; close stops each one after the activity is gone.
     */
    private final List<MovieService> services = new ArrayList<>();
    /**
     * Every test must assign this, since close calls into it unconditionally.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        controller.pause().stop().destroy();
        services.forEach(MovieService::stop);
    }

    /**
     * The grid as the splash leaves it: the first new release full width with its backdrop, the
     * others as posters; a tap opens the detail, and pulling the grid down asks the service again.
     */
    @Test
    public void newReleasesGridOpensTheDetailAndRefreshesFromTheService() throws Exception {
        controller = open(new Intent());
        EstrenosMainFragment estrenos = fragment(controller.get(), EstrenosMainFragment.class);
        RecyclerView grid = estrenos.mBinding.lista;
        // The rule's data holds four new releases.
        await(() -> grid.getChildCount() == 4);

        View first = grid.getChildAt(0);
        assertTrue(first.findViewById(R.id.imageTop).isShown());
        assertEquals("La última estación", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // Row 0 spans the grid's width, so it is more than twice as wide as a poster cell.
        assertTrue(first.getWidth() > 2 * grid.getChildAt(1).getWidth());
        assertTrue(grid.getChildAt(1).findViewById(R.id.image).isShown());

        grid.getChildAt(1).performClick();
        // Robolectric records the started intent, read here from the application; the tapped movie
        // travels in it as the Parcelable extra "peli".
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Niebla en el puerto", ((Model_Movie) detail.getParcelableExtra("peli")).getTitle());

        // The new service lists movies 8 and 6 as new releases, so after the pull the grid holds
        // two rows in that order.
        services.add(service(data -> data.getAsJsonObject("lists").add("newreleases", new JsonParser().parse("[8, 6]"))));
        pull(estrenos.mBinding.swipe);
        await(() -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("El mapa de los sueños", "Sombras de cristal"), titles(grid));
    }

    /**
     * A second main screen, as a notification opens while the first is still there, fills its own
     * grid.
     */
    @Test
    public void aSecondMainScreenFillsItsOwnGrid() {
        controller = open(new Intent());
        await(() -> fragment(controller.get(), EstrenosMainFragment.class).mBinding.lista.getChildCount() == 4);
        // The second screen is opened while the first is still alive. This test destroys it
        // itself, because close only handles controller.
        ActivityController<MainActivity> second = open(new Intent());
        RecyclerView grid = fragment(second.get(), EstrenosMainFragment.class).mBinding.lista;
        await(() -> grid.getChildCount() == 4);
        second.pause().stop().destroy();
    }

    /**
     * Rows rebound to movies without a poster while their posters still load keep the placeholder,
     * in the new releases grid and in the home list alike.
     */
    @Test
    public void rowsReboundWithoutPosterKeepThePlaceholder() {
        controller = open(new Intent());
        MainActivity main = controller.get();
        RecyclerView grid = fragment(main, EstrenosMainFragment.class).mBinding.lista;
        // The home cache must be filled too, because it is the data the grid is rebound to.
        await(() -> grid.getChildCount() == 4 && !DatamanagerEstrenos.getMovieCache(main, "home").isEmpty());
        // Each list is first rebound with the other list's cached movies, which carry posters, and
        // only then with the bare copies.
        rebindWithoutPosters(grid, ((EstrenosAdapter) grid.getAdapter())::setArray, DatamanagerEstrenos.getMovieCache(main, "home"));

        main.openHome(false);
        RecyclerView home = main.findViewById(R.id.relativeDvd).findViewById(R.id.lista);
        await(() -> home.getChildCount() == 3);
        rebindWithoutPosters(home, ((HomeAdapter) home.getAdapter())::setArray, DatamanagerEstrenos.getMovieCache(main, "newreleases"));
    }

    private static void rebindWithoutPosters(RecyclerView list, Consumer<List<Model_Movie>> setArray, List<Model_Movie> movies) {
        // Clearing Glide's memory cache keeps the posters from arriving at once, so they are still
        // loading when the rows are rebound.
        Glide.get(list.getContext()).clearMemory();
        setArray.accept(movies);
        // Laying out right away binds the rows, which starts their poster loads.
        layout(list);
        List<Model_Movie> bare = new ArrayList<>();
        for (Model_Movie movie : movies) {
            // Each copy keeps the movie's id and title and gets an empty string as the third
            // argument, leaving the row no poster to show.
            bare.add(new Model_Movie(movie.getId(), movie.getTitle(), ""));
        }
        setArray.accept(bare);
        layout(list);
        // Gives the loads begun by the first binding time to finish; a late poster written into a
        // rebound row would show up here.
        idle(2000);
        // Drawables from the same resource share a ConstantState, while each getDrawable call can
        // return a new object, so the test compares states, not drawables.
        Drawable.ConstantState placeholder = ContextCompat.getDrawable(list.getContext(), R.drawable.placeholder_vertical).getConstantState();
        // Rows 1 and 2 hold posters in both lists (the grid's row 0 is its full-width one).
        for (int i = 1; i <= 2; i++) {
            assertEquals(placeholder, ((ImageView) list.getChildAt(i).findViewById(R.id.image)).getDrawable().getConstantState());
        }
    }

    /**
     * Measures and lays out the list at its current size so RecyclerView applies the new array now
     * instead of on a later frame.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /**
     * With the service out of reach the tab shows the error screen; once it answers, Reload
     * fills the grid.
     */
    @Test
    public void aServiceErrorShowsTheErrorScreenAndReloadTriesAgain() throws Exception {
        // Starting a service and stopping it at once leaves a URL that nothing answers. The URL is
        // set before open, so the first load fails.
        MovieService gone = MovieService.start(0);
        String url = gone.getUrl();
        gone.stop();
        System.setProperty(WSConstants.PROPERTY_WS_URL, url);

        controller = open(new Intent());
        EstrenosMainFragment estrenos = fragment(controller.get(), EstrenosMainFragment.class);
        ErrorBinding error = estrenos.mBinding.errorLayout;
        await(() -> error.getRoot().isShown());
        assertTrue(error.reload.isShown());

        // The rule's URL is restored before Reload, so the retry reaches a running service.
        System.setProperty(WSConstants.PROPERTY_WS_URL, rule.getUrl());
        error.reload.performClick();
        await(() -> estrenos.mBinding.lista.getChildCount() == 4);
        assertFalse(error.getRoot().isShown());
    }

    /**
     * En cartelera from a notification's section, then the Próximamente tab: its movies by date,
     * a month header where the month changes ("Muy pronto" for this one), with director and genre.
     */
    @Test
    @Config(qualifiers = "w360dp-h1280dp")
    public void nowPlayingAndComingMoviesByMonth() throws Exception {
        // For a month YYYYMM, nextYear becomes the 15th of the same month one year later, written
        // as yyyyMMdd.
        String thisMonth = new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
        String nextYear = (Integer.parseInt(thisMonth.substring(0, 4)) + 1) + thisMonth.substring(4) + "15";
        services.add(service(data -> {
            for (JsonElement movie : data.getAsJsonArray("movies")) {
                int id = movie.getAsJsonObject().get("id").getAsInt();
                // Movie 5 is dated the 28th of this month and movie 6 the 1st; every other movie
                // gets nextYear. The yearly list holds 7, 5 and 6.
                String date = id == 5 ? thisMonth + "28" : id == 6 ? thisMonth + "01" : nextYear;
                movie.getAsJsonObject().addProperty("strDate", date);
            }
            data.getAsJsonObject("lists").add("yearly", new JsonParser().parse("[7, 5, 6]"));
        }));
        controller = open(new Intent().putExtra(MainActivity.KEY_SECTION, MainActivity.SECTION_CARTELERA));
        RecyclerView cartelera = fragment(controller.get(), EnCarteleraFragment.class).mBinding.recyclerCartellera;
        await(() -> cartelera.getChildCount() == 5);
        assertEquals(Arrays.asList("Operación Medianoche", "El jardín de invierno", "La última estación",
                "Niebla en el puerto", "Ecos del desierto"), titles(cartelera));

        TabLayout tabs = controller.get().findViewById(R.id.tabs);
        tabs.getTabAt(MainActivity.SECTION_PROXIMAMENTE).getCustomView().performClick();
        RecyclerView proximamente = fragment(controller.get(), ProximamenteFragment.class).mBinding.lista;
        // This also waits until row 2's genre reads something other than "-", so the rows are read
        // with their genre filled in.
        await(() -> proximamente.getChildCount() == 3
                && !"-".equals(((TextView) proximamente.getChildAt(2).findViewById(R.id.genero)).getText().toString()));
        // Builds the header text for nextYear's month: the standalone month name, an apostrophe
        // and the two-digit year in the default locale, capitalized below.
        String month = new SimpleDateFormat("LLLL ''yy", Locale.getDefault()).format(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(nextYear));
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(Arrays.asList(text(proximamente.getChildAt(i), R.id.rowTitle), text(proximamente.getChildAt(i), R.id.title),
                    text(proximamente.getChildAt(i), R.id.director), text(proximamente.getChildAt(i), R.id.genero)));
        }
        // The rows are sorted by date. Movie 6 (the 1st) comes before movie 5 (the 28th), and both
        // sit under a single "Muy pronto" header. Movie 7 follows under next year's month, so the
        // yearly order 7, 5, 6 is not kept.
        assertEquals(Arrays.asList(
                Arrays.asList("Muy pronto", "Sombras de cristal", "Julián Ferrer", "Terror"),
                Arrays.asList(null, "Los náufragos del cielo", "Sara Mateu", "Animación"),
                Arrays.asList(month.substring(0, 1).toUpperCase() + month.substring(1), "Cuando vuelvan las golondrinas", "Elena Quintana", "Comedia")), rows);
    }

    /**
     * Each keystroke in the search field filters Próximamente by all the words typed, accents and
     * case aside; no match shows the search message.
     */
    @Test
    public void searchFiltersComingMoviesByTheWordsOfTheTitle() {
        controller = open(new Intent().putExtra(MainActivity.KEY_SECTION, MainActivity.SECTION_PROXIMAMENTE));
        ProximamenteFragment proximamente = fragment(controller.get(), ProximamenteFragment.class);
        // Four coming movies are shown before any typing.
        await(() -> proximamente.mBinding.lista.getAdapter().getItemCount() == 4);
        EditText buscador = controller.get().findViewById(R.id.buscador);
        assertTrue(buscador.isShown());

        // Typing adds to the field, so the query grows from "LOS" to "LOS SUEÑOS" and then to "LOS
        // SUEÑOSx", whose last word matches no title.
        type(buscador, "LOS");
        assertEquals(Arrays.asList("Los náufragos del cielo", "El mapa de los sueños"), titles(proximamente.mBinding.lista));
        type(buscador, " SUEÑOS");
        assertEquals(Collections.singletonList("El mapa de los sueños"), titles(proximamente.mBinding.lista));
        type(buscador, "x");
        ErrorBinding error = proximamente.mBinding.errorLayout;
        assertTrue(error.message.isShown());
        assertEquals("No hay películas que coincidan con tu búsqueda.", error.message.getText().toString());
        assertFalse(error.reload.isShown());

        // Words with no Latin letters match nothing either.
        buscador.setText("");
        type(buscador, "Лето Зима");
        assertTrue(error.message.isShown());
    }

    /**
     * Appends one character at a time so that every keystroke changes the text on its own, letting
     * the search react to each one.
     */
    private static void type(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    /**
     * Returns null for a view that is not VISIBLE, so a row without a month header compares as
     * null.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }
}
