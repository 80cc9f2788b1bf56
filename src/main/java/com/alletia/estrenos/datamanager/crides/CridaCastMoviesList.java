/*
 * Fetches the films linked to one cast member, showing the stored films first and then the web
 * service's list. The movies list is the state every hook shares: prepareCache fills it from the
 * database, readFromCache reports it when it is non-empty, readResult replaces it with the
 * response, saveData stores it under idCast, and onSuccess hands it to the listener.
 */
package com.alletia.estrenos.datamanager.crides;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Cast_Movie;
import com.alletia.estrenos.datamanager.webservices.requests.CastMovieListRequest;
import com.alletia.estrenos.datamanager.webservices.results.CastMovieListResult;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;

import java.util.ArrayList;
import java.util.List;

public class CridaCastMoviesList extends EstrenosCrida {

    /**
     * This list is final and reused: each step clears and refills the same instance instead of
     * swapping in a new list, so the listener may receive the same object from onCache and from
     * onReceived.
     */
    private final List<Model_Cast_Movie> movies = new ArrayList<>();
    private DatamanagerEstrenos.CastMoviesListener listener;
    private int idCast;

    public CridaCastMoviesList(Context context, int idCast, @NonNull DatamanagerEstrenos.CastMoviesListener listener) {
        super(context);
        this.idCast = idCast;
        this.listener = listener;
        // The fields are set before execute() so that any hook it triggers already sees idCast and
        // the listener.
        execute();
    }

    @Override
    protected void readFromCache() {
        if (!movies.isEmpty()) {
            listener.onCache(movies);
        }
    }

    @Override
    protected WSRequestParams getRequest() {
        return new CastMovieListRequest(mContext, idCast);
    }

    @Override
    protected void readResult(BasicWSResult result) {
        CastMovieListResult res = (CastMovieListResult) result;
        movies.clear();
        movies.addAll(res.getArray());
    }

    @Override
    protected void prepareCache() {
        movies.clear();
        movies.addAll(DatamanagerEstrenos.getCastMovies(mContext, idCast));
    }

    @Override
    protected void saveData() {
        DatamanagerEstrenos.saveCastMovies(mContext, movies, idCast);
    }

    @Override
    protected void onError(@NonNull String errorMessage) {
        listener.onError(errorMessage);
    }

    @Override
    protected void onSuccess() {
        listener.onReceived(movies);
    }
}
