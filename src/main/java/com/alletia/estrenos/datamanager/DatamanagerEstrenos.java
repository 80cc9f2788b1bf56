/*
 * Static access layer that keeps movie, cast, genre, cinema and video data in the local database
 * and sends movie ratings to the web service. Each database method builds a helper object and
 * passes the statement or query it produces to DatabaseAPI, so every write runs as its own
 * statement in call order. saveMovies and updateMovie write the movie rows first, then the cast
 * and genre links of each movie, then the cast and genre rows. Rating runs a web request on a
 * background thread and hands the result to a RateListener through an SDMAPIListener adapter. The
 * nested interfaces are the callback contracts for callers of this layer.
 */
package com.alletia.estrenos.datamanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alletia.estrenos.datamanager.database.helpers.ModelCastHelper;
import com.alletia.estrenos.datamanager.database.helpers.ModelCastMoviesHelper;
import com.alletia.estrenos.datamanager.database.helpers.ModelCinemaHelper;
import com.alletia.estrenos.datamanager.database.helpers.ModelGenreHelper;
import com.alletia.estrenos.datamanager.database.helpers.ModelMovieCinemaHelper;
import com.alletia.estrenos.datamanager.database.helpers.ModelMovieHelper;
import com.alletia.estrenos.datamanager.database.helpers.ModelVideoHelper;
import com.alletia.estrenos.datamanager.database.model.Model_Cast;
import com.alletia.estrenos.datamanager.database.model.Model_Cast_Movie;
import com.alletia.estrenos.datamanager.database.model.Model_Cinema;
import com.alletia.estrenos.datamanager.database.model.Model_Genre;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.datamanager.database.model.Model_MovieCinema;
import com.alletia.estrenos.datamanager.database.model.Model_Video;
import com.alletia.estrenos.datamanager.webservices.requests.RateRequest;
import com.alletia.estrenos.objects.RateResult;
import com.alletia.estrenos.objects.classes.MetadataReceiver;
import com.alletia.sdatamanager.database.DatabaseAPI;
import com.alletia.sdatamanager.listeners.SDMAPIListener;
import com.alletia.sdatamanager.results.DataManagerResult;
import com.alletia.sdatamanager.webservices.WebserviceRequestAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DatamanagerEstrenos {

    /**
     * Log tag used by getMovie and the public Rate; initMovie logs under the caller context's
     * class name instead.
     */
    private static final String TAG = "DMEstrenos";

    /**
     * Unit and length of the wait in the private Rate; Long.MAX_VALUE seconds means the background
     * thread waits until the request's executor terminates or the thread is interrupted.
     */
    private static final TimeUnit timeOutUnits = TimeUnit.SECONDS;
    private static final long timeOut = Long.MAX_VALUE;

    /**
     * Builds a minimal movie from the cast entry (id, title, poster thumbnail) and saves it; any
     * exception is logged and swallowed, so the caller cannot tell whether the row was written.
     */
    public static void initMovie(@NonNull Context context, @NonNull Model_Cast_Movie modelCastMovie){

        ModelMovieHelper helper = new ModelMovieHelper();

        try {

            Model_Movie movie = new Model_Movie(modelCastMovie.getIdMovie(), modelCastMovie.getTitle(), modelCastMovie.getUrlPosterThumb());
            DatabaseAPI.execute(context, helper.saveMovie(movie));

        } catch (Exception ex) {
            Log.e(context.getClass().getSimpleName(), "Error: " + ex.getLocalizedMessage(), ex);
        }

    }

    /**
     * The delete for castId always runs before any insert, and the insert is skipped for an empty
     * list, so an empty list performs only the delete.
     */
    public static void saveCastMovies(@NonNull Context context, @NonNull List<Model_Cast_Movie> movies, int castId) {

        ModelCastMoviesHelper helper = new ModelCastMoviesHelper();
        DatabaseAPI.execute(context, helper.deleteMovies(castId));

        if (movies.isEmpty() == false) {
            DatabaseAPI.execute(context, helper.saveMovies(movies));
        }

    }

    @NonNull
    public static List<Model_Cast_Movie> getCastMovies(@NonNull Context context, int castId){

        ModelCastMoviesHelper helper = new ModelCastMoviesHelper();
        return DatabaseAPI.selectList(context, helper.getMovies(castId));

    }

    @NonNull
    public static List<Model_Genre> getAllGenres(Context c){

        ModelGenreHelper helper = new ModelGenreHelper();
        return DatabaseAPI.selectList(c, helper.getAll());

    }

    @NonNull
    public static List<Model_Cast> getAllCast(Context context){

        ModelCastHelper helper = new ModelCastHelper();
        return DatabaseAPI.selectList(context, helper.getAll());

    }

    /**
     * Returns whatever selectItem yields; other lookups in this class treat a null from selectItem
     * as not found, so callers should expect null here too.
     */
    public static Model_Cast getCast(Context c, int castId){

        ModelCastHelper helper = new ModelCastHelper();
        return DatabaseAPI.selectItem(c, helper.getFromId(castId));

    }

    @NonNull
    private static List<Model_Cast> getMovieCast(Context context, int movieID){

        ModelCastHelper helper = new ModelCastHelper();
        return DatabaseAPI.selectList(context, helper.getFromMovieId(movieID));

    }

    /**
     * Prefers the stored row when one exists for the object's id and otherwise keeps the passed
     * object. Either way the cast and genre lists are reloaded from the database and replace the
     * lists it held. For example, an unsaved movie with id 7 comes back as the same object with
     * the cast and genre lists stored for id 7, which may be empty.
     */
    public static Model_Movie getMovieDetailsCache(Context context, Model_Movie movieObject){

        ModelMovieHelper helper = new ModelMovieHelper();
        Model_Movie temp = DatabaseAPI.selectItem(context, helper.getMovie(movieObject.getId()));
        if (temp != null) movieObject = temp;
        movieObject.setArrayCast(getMovieCast(context, movieObject.getId()));
        movieObject.setArrayGenre(getMovieGenres(context, movieObject.getId()));
        return movieObject;

    }

    /**
     * Returns null when no movie row has this id; otherwise fills in the cast and genre lists and
     * the main genre's name.
     */
    public static Model_Movie getMovie(Context context, int id){

        ModelMovieHelper helper = new ModelMovieHelper();
        Model_Movie temp = DatabaseAPI.selectItem(context, helper.getMovie(id));

        if(temp != null){
            temp.setArrayCast(getMovieCast(context, temp.getId()));
            temp.setArrayGenre(getMovieGenres(context, temp.getId()));

            // getGenre() can be null (saveMovies checks for it); the catch turns that case into a
            // log entry, so the movie is still returned.
            try{
                temp.getGenre().setName(getGenreName(context, temp.getGenre().getId()));
            }catch(Exception e){
                Log.e(TAG, "Error: " + e.getLocalizedMessage(), e);
            }
        }

        return temp;

    }

    /**
     * Gives "-" when no genre row has this id, so callers always get a displayable string.
     */
    private static String getGenreName(Context c, int id){
        ModelGenreHelper helper = new ModelGenreHelper();
        Model_Genre genre = DatabaseAPI.selectItem(c, helper.getFromId(id));
        return genre == null ? "-" : genre.getName();
    }

    /**
     * Reads the cast table by id, so a director is looked up like any cast member; gives "-" when
     * not found.
     */
    public static String getDirectorName(Context c, int id){
        ModelCastHelper helper = new ModelCastHelper();
        Model_Cast cast = DatabaseAPI.selectItem(c, helper.getFromId(id));
        return cast == null ? "-" : cast.getName();
    }

    @NonNull
    public static List<Model_Cinema> getMovieCinemas(@NonNull Context context, int movieId){

        ModelCinemaHelper helper = new ModelCinemaHelper();
        return DatabaseAPI.selectList(context, helper.getMovieCinemas(movieId));

    }

    @NonNull
    private static List<Model_Genre> getMovieGenres(@NonNull Context context, int idMovie){

        ModelGenreHelper helper = new ModelGenreHelper();
        return DatabaseAPI.selectList(context, helper.getMovieGenres(idMovie));

    }

    /**
     * type is the same string that saveMovies stores the movies under.
     */
    @NonNull
    public static List<Model_Movie> getMovieCache(Context contx, String type){

        ModelMovieHelper helper = new ModelMovieHelper();
        return DatabaseAPI.selectList(contx, helper.getAllFromType(type));

    }

    /**
     * doInBackground starts the request on its own single-thread executor and then blocks until
     * that executor finishes. The result is read after the wait even if the wait was interrupted.
     * onPostExecute then delivers the wrapped result to the listener on the main thread.
     */
    private static void Rate(Context _context, int idMovie, int idRate, int idRatePrevious, @NonNull SDMAPIListener _listener){

        AsyncTask<Void,Void, DataManagerResult> operation = new AsyncTask<Void,Void, DataManagerResult>(){

            @Override
            protected DataManagerResult doInBackground(Void... params) {

                ExecutorService executor = Executors.newSingleThreadExecutor();

                WebserviceRequestAsyncTask responseAsyncTask = WebserviceRequestAsyncTask.getWSResponse(_context, new RateRequest(null, _context, idMovie, idRate, idRatePrevious), executor);
                // awaitTermination can only return before its timeout once the executor has been
                // shut down, so without this call the wait would last the full timeout.
                executor.shutdown();

                try {
                    executor.awaitTermination(timeOut, timeOutUnits);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The request is a RateRequest, so its result is read as a RateResult; it goes
                // into the third slot of DataManagerResult, which the public Rate reads back with
                // getWsresult().
                RateResult wsResult = (RateResult) responseAsyncTask.getResult();
                return new DataManagerResult(null, null, wsResult);
            }

            @Override
            protected void onPostExecute(DataManagerResult dataManagerResult) {
                super.onPostExecute(dataManagerResult);

                _listener.onCompletion(dataManagerResult);

            }
        };
        // Runs on the shared thread pool rather than the serial default executor, so a rating does
        // not wait behind other AsyncTasks.
        operation.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Turns the raw result into RateListener calls: on isOK it passes the rate id, its text and
     * its numeric score. Otherwise, or if reading the result throws, the exception is logged and
     * onError receives the result's message.
     */
    public static void Rate(@NonNull Context context, int idMovie, int idRate, int idRatePrevious, @NonNull final RateListener listener){

        Rate(context, idMovie, idRate, idRatePrevious, new SDMAPIListener() {

            @Override
            public void onCompletion(DataManagerResult _result) {

                try{

                    if( _result.getWsresult().isOK() == true ){
                        RateResult rr = (RateResult) _result.getWsresult();
                        listener.onRateReceived(rr.getIdRate(), rr.getStrRate(), rr.getRate());
                        // The return keeps onError from also firing after a successful delivery.
                        return;
                    }

                }catch(Exception ex){
                    Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
                }

                listener.onError(_result.getWsresult().getStrMsg());

            }
        });

    }

    /**
     * Builds an update on table "video" that sets column "new" to "0" for the row whose "id"
     * equals idVideo, marking that video as seen.
     */
    public static void updateVideos(Context mContext, int idVideo){

        ModelVideoHelper videoHelper = new ModelVideoHelper();
        DatabaseAPI.execute(mContext, ModelVideoHelper.update("video", videoHelper, new String[]{"new"}, new String[]{"0"}, "id", Integer.toString(idVideo)));

    }

    public static void saveVideos(Context _context, List<Model_Video> videos, int idMovie){

        ModelVideoHelper videoHelper = new ModelVideoHelper();
        // The helper also receives the context, unlike most statement builders here.
        DatabaseAPI.execute(_context, videoHelper.insertVideos(_context, videos, idMovie));

    }

    public static List<Model_Video> getVideos(Context _context, int idMovie){

        ModelVideoHelper videoHelper = new ModelVideoHelper();
        return DatabaseAPI.selectList(_context, videoHelper.getAllFromId(idMovie));

    }

    /**
     * Writes the movies under type, then runs resetType and updateMovies for the same type, in
     * that order. While walking the movies it collects every cast member and genre into maps keyed
     * by id; the first object seen for an id is kept. For example, if movie A has cast 3 and 5 and
     * movie B has cast 5 and 0, the map holds 3, 5 and 0, but only 3 and 5 are saved as cast rows.
     * The lint suppression covers the Integer-keyed HashMaps.
     */
    @SuppressLint("UseSparseArrays")
    public static void saveMovies(Context _context, List<Model_Movie> movies, String type){

        ModelCastHelper castHelper = new ModelCastHelper();
        ModelGenreHelper genreHelper = new ModelGenreHelper();
        ModelMovieHelper movieHelper = new ModelMovieHelper();

        DatabaseAPI.execute(_context, movieHelper.saveMovies(movies, type));
        DatabaseAPI.execute(_context, movieHelper.resetType(type));
        movieHelper.updateMovies(_context, movies, type);

        HashMap<Integer, Model_Cast> castMap = new HashMap<>();
        HashMap<Integer, Model_Genre> genreMap = new HashMap<>();

        for (Model_Movie m: movies) {

            // Runs before the cast list is read, so any change addDirector makes to the movie is
            // seen by the cast and genre steps below.
            m.addDirector(_context);

            if (m.getArrayCast().isEmpty() == false) {
                for (Model_Cast c : m.getArrayCast()) {
                    if (castMap.containsKey(c.getId()) == false) castMap.put(c.getId(), c);
                }

                // Link rows are written for this movie's full cast list, before any cast rows are
                // saved.
                DatabaseAPI.execute(_context, castHelper.saveCastInMovies(m.getArrayCast(), m.getId()));
            }

            if (m.getArrayGenre().isEmpty() == false) {
                for (Model_Genre g: m.getArrayGenre()) {
                    if (genreMap.containsKey(g.getId()) == false) genreMap.put(g.getId(), g);
                }

                DatabaseAPI.execute(_context, genreHelper.saveMovieGenres(m.getId(), m.getArrayGenre()));
            }

            // The main genre is linked as a separate one-element list and also entered into
            // genreMap, so it is saved as a genre row even if the genre list lacks it.
            if (m.getGenre() != null) {
                List<Model_Genre> tmpGenre = new ArrayList<>();
                tmpGenre.add(m.getGenre());

                if (genreMap.containsKey(m.getGenre().getId()) == false) genreMap.put(m.getGenre().getId(), m.getGenre());

                DatabaseAPI.execute(_context, genreHelper.saveMovieGenres(m.getId(), tmpGenre));
            }

        }

        ArrayList<Model_Genre> tmpGenre = new ArrayList<>();
        for (int g: genreMap.keySet()) {
            // Id 0 is left out of the saved genre rows.
            if (g == 0) continue;
            tmpGenre.add(genreMap.get(g));
        }

        ArrayList<Model_Cast> tmpCast = new ArrayList<>();
        for (int id: castMap.keySet()) {
            if (id == 0) continue;
            tmpCast.add(castMap.get(id));
        }

        // Cast and genre rows are written once per distinct id, after every movie's links.
        DatabaseAPI.execute(_context, castHelper.saveCast(tmpCast));
        DatabaseAPI.execute(_context, genreHelper.saveGenres(tmpGenre));

        // Sent only after all writes, so anything reacting to the broadcast reads the finished
        // data.
        MetadataReceiver.sendBroadcast(_context);

    }

    /**
     * Unlike saveMovies, each cast or genre row is saved just before its link rows, nothing is
     * de-duplicated or filtered by id, no type is involved and no broadcast is sent.
     */
    public static void updateMovie(Context _context, Model_Movie movie){

        ModelCastHelper castHelper = new ModelCastHelper();
        ModelGenreHelper genreHelper = new ModelGenreHelper();
        ModelMovieHelper movieHelper = new ModelMovieHelper();

        movieHelper.updateMovie(_context, movie);

        if (movie.getArrayCast().isEmpty() == false) {
            DatabaseAPI.execute(_context, castHelper.saveCast(movie.getArrayCast()));
            DatabaseAPI.execute(_context, castHelper.saveCastInMovies(movie.getArrayCast(), movie.getId()));
        }

        if (movie.getArrayGenre().isEmpty() == false) {
            DatabaseAPI.execute(_context, genreHelper.saveGenres(movie.getArrayGenre()));
            DatabaseAPI.execute(_context, genreHelper.saveMovieGenres(movie.getId(), movie.getArrayGenre()));
        }

        if (movie.getGenre() != null) {
            List<Model_Genre> tmpGenre = new ArrayList<>();
            tmpGenre.add(movie.getGenre());

            DatabaseAPI.execute(_context, genreHelper.saveGenres(tmpGenre));
            DatabaseAPI.execute(_context, genreHelper.saveMovieGenres(movie.getId(), tmpGenre));
        }

    }

    /**
     * Removes this movie's cinema links first, then writes one link per list entry, duplicates and
     * id 0 included. Cinema rows are de-duplicated by id and skip id 0. For example, cinemas 4, 4,
     * 0 give links (movieId, 4) twice and (movieId, 0), but only cinema 4 is saved.
     */
    public static void saveCinemas(@NonNull Context context, int movieId, @NonNull List<Model_Cinema> cinemas){

        ModelCinemaHelper cinemaHelper = new ModelCinemaHelper();
        ModelMovieCinemaHelper movieCinemaHelper = new ModelMovieCinemaHelper();

        HashMap<Integer, Model_Cinema> cinemaMap = new HashMap<>();
        DatabaseAPI.execute(context, movieCinemaHelper.removeMovieCinema(movieId));

        if (cinemas.isEmpty() == false) {
            Model_MovieCinema movieCinema;
            for (Model_Cinema c: cinemas) {
                if (cinemaMap.containsKey(c.getId()) == false) {
                    cinemaMap.put(c.getId(), c);
                }
                movieCinema = new Model_MovieCinema(movieId, c.getId());
                DatabaseAPI.execute(context, movieCinemaHelper.saveMovieCinema(movieCinema));
            }
        }

        ArrayList<Model_Cinema> tmpCinemas = new ArrayList<>();
        for (int id: cinemaMap.keySet()) {
            if (id == 0) continue;

            tmpCinemas.add(cinemaMap.get(id));
        }

        // Skips the save when no cinema with a nonzero id remains, which includes an empty list.
        if (tmpCinemas.isEmpty() == false) {
            DatabaseAPI.execute(context, cinemaHelper.saveCinemas(tmpCinemas));
        }

    }

    public interface MovieListener{

        void onMovieReceived(Model_Movie movie, boolean isCache, boolean isDetailComplete, String plot);
        void onError(String errorMsg);

    }

    public interface ListListener {

        void onReceived(List<Model_Movie> movies);
        void onCache(List<Model_Movie> movies);
        void onError(String error);
    }

    public interface MoviesListener {

        void onMoviesReceived(List<Model_Movie> movies, boolean isCache, boolean fromCache, String picasso);
        void onError(String errorMsg);

    }

    public interface DetailListener {

        void onReceived(Model_Movie movie);
        void onCache(Model_Movie movie);
        void onError(String error);
    }

    public interface VideoListener {

        void onReceived(List<Model_Video> videos);
        void onCache(List<Model_Video> videos);
        void onError(String error);
    }

    public interface GenreListener{

        void onError();
        void onGenresLoaded(List<Model_Genre> list);

    }

    public interface CastMoviesListener {

        void onReceived(@NonNull List<Model_Cast_Movie> movies);

        void onCache(@NonNull List<Model_Cast_Movie> movies);

        void onError(@NonNull String error);

    }

    /**
     * Called by the public Rate: onRateReceived with the RateResult's id, text and score, or
     * onError with the result's message.
     */
    public interface RateListener{

        void onRateReceived(int idRate, String rate, double score);
        void onError(String error);

    }

    public interface CinemaListener{

        void onReceived(@NonNull List<Model_Cinema> cinemas);

        void onCache(@NonNull List<Model_Cinema> cinemas);

        void onError(@NonNull String error);

    }

    public interface ConfigListener {

        void onFinish();

    }

}
