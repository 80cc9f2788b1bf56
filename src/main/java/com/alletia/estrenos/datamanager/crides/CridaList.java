/*
 * Fetches a list of films of a given type, optionally showing the stored list before the web
 * service's one. Each response is saved under the type and read back, so both onCache and
 * onReceived get database rows. The type "edition" is resolved to the current edition id only when
 * the request is built, while storage keeps the word "edition". Each step logs its duration in
 * milliseconds.
 */
package com.alletia.estrenos.datamanager.crides;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Edition;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.datamanager.webservices.requests.ListRequest;
import com.alletia.estrenos.datamanager.webservices.results.ListResult;
import com.alletia.estrenos.objects.EstrenosPreferences;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;

import java.util.List;

public class CridaList extends EstrenosCrida {

    private final String type;
    private final boolean withCache;
    private final DatamanagerEstrenos.ListListener listener;

    /**
     * This stays null until readResult fills it when withCache is false.
     */
    private List<Model_Movie> movies;

    public CridaList(Context context, @NonNull String type, boolean withCache, @NonNull DatamanagerEstrenos.ListListener listener) {
        super(context);

        this.type = type;
        this.listener = listener;
        this.withCache = withCache;

        execute();
    }

    @Override
    protected void prepareCache() {
        long inici = System.currentTimeMillis();
        if (withCache) {
            movies = DatamanagerEstrenos.getMovieCache(mContext, type);
        }
        Log.d("List", String.format("Prepare cache in %sms", System.currentTimeMillis() - inici));
    }

    @Override
    protected void readFromCache() {
        long inici = System.currentTimeMillis();
        if (withCache && movies != null && !movies.isEmpty()) {
            listener.onCache(movies);
        }
        Log.d("List", String.format("Read from cache in %sms", System.currentTimeMillis() - inici));
    }

    @Override
    protected WSRequestParams getRequest() {
        // This stays empty when the type is "edition" but there is no current edition or it has no
        // id, so the request is then sent with an empty type.
        String typeToRequest = "";

        if (type.equals("edition")) {
            final Model_Edition e = EstrenosPreferences.getCurrentEdition(mContext);
            if (e != null && !TextUtils.isEmpty(e.getId())) {
                typeToRequest = e.getId();
            }
        } else {
            typeToRequest = type;
        }

        return new ListRequest(mContext, typeToRequest);
    }

    @Override
    protected void readResult(@NonNull BasicWSResult result) {
        long inici = System.currentTimeMillis();
        ListResult res = (ListResult) result;

        // The response is saved under the original type, not the resolved edition id, so
        // prepareCache finds it with the same key.
        DatamanagerEstrenos.saveMovies(mContext, res.getMovies(), type);

        // Reading the list back from the database after saving means the listener receives the
        // stored list even when withCache is false.
        this.movies = DatamanagerEstrenos.getMovieCache(mContext, type);
        Log.d("List", String.format("Read result in %sms", System.currentTimeMillis() - inici));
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
