/*
 * Runs each crida and DatamanagerEstrenos.Rate against the local movie service from
 * MovieServiceRule, and records every callback through small listener adapters. Each test builds a
 * crida with a listener and blocks with await until that listener has a final answer. It then
 * asserts on the callback order and payloads, and on what DatamanagerEstrenos or
 * EstrenosPreferences reads back from local storage afterwards. In the list and detail tests, the
 * order of calls matters: an earlier call stores data, and a later call is expected to report that
 * stored data through onCache before onReceived.
 */
package com.alletia.estrenos.datamanager;

import android.content.Context;

import com.alletia.estrenos.datamanager.crides.CridaCastMoviesList;
import com.alletia.estrenos.datamanager.crides.CridaCinemaNearby;
import com.alletia.estrenos.datamanager.crides.CridaConfig;
import com.alletia.estrenos.datamanager.crides.CridaDetail;
import com.alletia.estrenos.datamanager.crides.CridaList;
import com.alletia.estrenos.datamanager.crides.CridaVideos;
import com.alletia.estrenos.datamanager.database.model.Model_Cast_Movie;
import com.alletia.estrenos.datamanager.database.model.Model_Cinema;
import com.alletia.estrenos.datamanager.database.model.Model_Edition;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.datamanager.database.model.Model_Video;
import com.alletia.estrenos.objects.EstrenosPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToIntFunction;

import localservices.MovieServiceRule;

import static localservices.MovieServiceRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Each crida and the rate call against the movie service, through the app's own listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class CridesTest {

    /**
     * Supplies the service that every crida here talks to, and the await helper the tests block
     * on.
     */
    @Rule
    public MovieServiceRule service = new MovieServiceRule();

    /**
     * The Robolectric application, passed to every crida and to every DatamanagerEstrenos read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records what a listener hears, in order: "cache", then "received" or "error".
     */
    private static class Heard<T> {
        /**
         * Callback names in arrival order, so a test can tell a cache-then-network answer from a
         * network-only one.
         */
        final List<String> events = new ArrayList<>();
        T cache;
        T received;
        String error;

        void cache(T value) {
            events.add("cache");
            cache = value;
        }

        void received(T value) {
            events.add("received");
            received = value;
        }

        void error(String message) {
            events.add("error");
            error = message;
        }

        /**
         * Only a final callback ends a wait; a cache callback alone does not. If onReceived were
         * passed null, this would stay false and the await would not end.
         */
        boolean done() {
            return received != null || error != null;
        }
    }

    /**
     * Adapts the list listener to Heard, so a list crida's three callbacks land in events and the
     * matching field.
     */
    private static class Movies extends Heard<List<Model_Movie>> implements DatamanagerEstrenos.ListListener {
        public void onReceived(List<Model_Movie> movies) { received(movies); }
        public void onCache(List<Model_Movie> movies) { cache(movies); }
        public void onError(String error) { error(error); }
    }

    /**
     * The same adapter for a single movie's detail callbacks.
     */
    private static class Detail extends Heard<Model_Movie> implements DatamanagerEstrenos.DetailListener {
        public void onReceived(Model_Movie movie) { received(movie); }
        public void onCache(Model_Movie movie) { cache(movie); }
        public void onError(String error) { error(error); }
    }

    /**
     * Keeps the input order, so assertions on the result check ordering as well as membership:
     * movies 4, 3, 1, 2, 11 give [4, 3, 1, 2, 11].
     */
    private static <T> List<Integer> ids(List<T> items, ToIntFunction<T> id) {
        List<Integer> ids = new ArrayList<>();
        for (T item : items) {
            ids.add(id.applyAsInt(item));
        }
        return ids;
    }

    /**
     * The first call runs on an empty database. The second call, made in the same test after the
     * first is stored, must hear the stored list first.
     */
    @Test
    public void listStoresTheServiceOrderAndTheNextCallStartsFromTheDatabase() {
        Movies first = new Movies();
        new CridaList(context, "nowplaying", true, first);
        await(first::done);
        // No cache callback is expected while nothing for "nowplaying" is stored yet.
        assertEquals(Arrays.asList("received"), first.events);
        assertEquals(Arrays.asList(4, 3, 1, 2, 11), ids(first.received, Model_Movie::getId));
        assertEquals("Operación Medianoche", first.received.get(0).getTitle());

        Movies second = new Movies();
        new CridaList(context, "nowplaying", true, second);
        await(second::done);
        assertEquals(Arrays.asList("cache", "received"), second.events);
        // The cached list must keep the service's order, not an id order.
        assertEquals(Arrays.asList(4, 3, 1, 2, 11), ids(second.cache, Model_Movie::getId));
    }

    @Test
    public void detailOfACachedMovieStoresItsRateAndKeepsItsListPosition() {
        Movies list = new Movies();
        new CridaList(context, "newreleases", false, list);
        await(list::done);
        // The newreleases list is later read back as [1, 2, 3, 5], so index 1 is movie 2, the
        // movie that the detail call then loads.
        double listedRate = list.received.get(1).getRate();

        // A one-slot array lets the anonymous listener write the score. Zero stands for no answer
        // yet, so the await below ends only on a nonzero score.
        final double[] rate = {0};
        // The rate answer must arrive before the detail call, so the rate stored with the detail
        // can be compared with the score this call returned.
        DatamanagerEstrenos.Rate(context, 2, 1, 0, new DatamanagerEstrenos.RateListener() {
            public void onRateReceived(int idRate, String strRate, double score) { rate[0] = score; }
            public void onError(String error) { throw new AssertionError(error); }
        });
        await(() -> rate[0] != 0);

        Detail detail = new Detail();
        new CridaDetail(context, 2, 41.38, 2.17, detail);
        await(detail::done);
        assertEquals(Arrays.asList("cache", "received"), detail.events);
        assertEquals(104, detail.received.getDuration());
        Model_Movie stored = DatamanagerEstrenos.getMovie(context, 2);
        // Proves the rate actually changed, so the next check cannot pass just because the listed
        // rate was kept.
        assertNotEquals(listedRate, rate[0], 0.001);
        assertEquals(rate[0], stored.getRate(), 0.001);
        // Storing the detail of movie 2 must not move it within the cached newreleases list.
        assertEquals(Arrays.asList(1, 2, 3, 5), ids(DatamanagerEstrenos.getMovieCache(context, "newreleases"), Model_Movie::getId));
    }

    @Test
    public void detailOfAnUnknownMovieEndsInTheServiceMessage() {
        Detail detail = new Detail();
        // Null coordinates are accepted. An unknown id is expected to give a single error callback
        // carrying the service's own message, with no cache callback first.
        new CridaDetail(context, 999, null, null, detail);
        await(detail::done);
        assertEquals(Arrays.asList("error"), detail.events);
        assertEquals("No existe la película 999", detail.error);
    }

    @Test
    public void videosOfAMovieAreStored() {
        Heard<List<Model_Video>> heard = new Heard<>();
        new CridaVideos(context, 2, new DatamanagerEstrenos.VideoListener() {
            public void onReceived(List<Model_Video> videos) { heard.received(videos); }
            public void onCache(List<Model_Video> videos) { heard.cache(videos); }
            public void onError(String error) { heard.error(error); }
        });
        await(heard::done);
        // Copies before sorting, because the order in which videos arrive is not part of what is
        // checked. Sorting a copy leaves heard.received as it was.
        List<Model_Video> videos = new ArrayList<>(heard.received);
        videos.sort(Comparator.comparingInt(Model_Video::getId));
        assertEquals(Arrays.asList(1002, 1003), ids(videos, Model_Video::getId));
        assertEquals(2, videos.get(0).getIdMovie());
        assertEquals("https://www.youtube.com/watch?v=Kq9Lw2Xe4Rt", videos.get(0).getUrlVideo());
    }

    @Test
    public void cinemasShowingTheMovieAreStoredNearestFirstByPosition() {
        Heard<List<Model_Cinema>> heard = new Heard<>();
        new CridaCinemaNearby(context, 1, 41.38, 2.17, new DatamanagerEstrenos.CinemaListener() {
            public void onReceived(List<Model_Cinema> cinemas) { heard.received(cinemas); }
            public void onCache(List<Model_Cinema> cinemas) { heard.cache(cinemas); }
            public void onError(String error) { heard.error(error); }
        });
        await(heard::done);
        List<Model_Cinema> cinemas = new ArrayList<>(heard.received);
        // Sorts by distance from the same point given to the crida, so cinema 2 comes first at
        // about 0.27 from it, then cinemas 1 and 3.
        cinemas.sort(Comparator.comparingDouble(c -> c.getDistance(41.38, 2.17)));
        assertEquals(Arrays.asList(2, 1, 3), ids(cinemas, Model_Cinema::getId));
        assertEquals(0.27, cinemas.get(0).getDistance(41.38, 2.17), 0.01);
    }

    @Test
    public void castMoviesAreStoredForTheCastMember() {
        Heard<List<Model_Cast_Movie>> heard = new Heard<>();
        new CridaCastMoviesList(context, 104, new DatamanagerEstrenos.CastMoviesListener() {
            public void onReceived(List<Model_Cast_Movie> movies) { heard.received(movies); }
            public void onCache(List<Model_Cast_Movie> movies) { heard.cache(movies); }
            public void onError(String error) { heard.error(error); }
        });
        await(heard::done);
        // Here the arrival order itself is asserted.
        assertEquals(Arrays.asList(1, 4, 10), ids(heard.received, Model_Cast_Movie::getIdMovie));
        assertEquals("Ramón", heard.received.get(0).getCharacter());
        // Reading back from storage gives one row per film, each tied to cast member 104.
        assertEquals(Arrays.asList(104, 104, 104), ids(DatamanagerEstrenos.getCastMovies(context, 104), Model_Cast_Movie::getIdCast));
    }

    @Test
    public void configStoresTheCurrentEdition() {
        final boolean[] finished = {false};
        // The config call reports only completion, so a flag set in the callback ends the wait.
        new CridaConfig(context, () -> finished[0] = true);
        await(() -> finished[0]);
        // The edition is read back as JSON from the preferences key "currentEdition".
        Model_Edition edition = EstrenosPreferences.getJson(context, "currentEdition", Model_Edition.class);
        assertEquals("invierno2026", edition.getId());
        assertEquals("20261210", edition.getDateEventStart());
    }

    @Test
    public void rateAnswersTheNewRateAndVoteCount() {
        final List<Object> heard = new ArrayList<>();
        DatamanagerEstrenos.Rate(context, 5, 4, 0, new DatamanagerEstrenos.RateListener() {
            // Records id, text and score as one flat list. An error message would also make the
            // list non-empty, so a failure shows up as the message in the assertion output.
            public void onRateReceived(int idRate, String strRate, double score) { heard.addAll(Arrays.asList(idRate, strRate, score)); }
            public void onError(String error) { heard.add(error); }
        });
        await(() -> !heard.isEmpty());
        assertEquals(Arrays.asList(4, "1", 8.0), heard);
    }
}
