/*
 * Fetches the videos of one film, reporting the stored videos first and then the web service's
 * list. There is no prepareCache override here: readFromCache queries the database itself, and
 * readResult saves the response and reads the videos back into the field that onSuccess hands
 * over.
 */
package com.alletia.estrenos.datamanager.crides;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Video;
import com.alletia.estrenos.datamanager.webservices.requests.VideosRequest;
import com.alletia.estrenos.datamanager.webservices.results.VideosResult;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;

import java.util.List;

public class CridaVideos extends EstrenosCrida {

    private final int idMovie;
    private final DatamanagerEstrenos.VideoListener listener;

    /**
     * This is null until readResult runs.
     */
    private List<Model_Video> videos;

    public CridaVideos(Context context, int idMovie, @NonNull DatamanagerEstrenos.VideoListener listener) {
        super(context);

        this.idMovie = idMovie;
        this.listener = listener;

        execute();
    }

    @Override
    protected void readFromCache() {
        // The local list shadows the field, and the isEmpty check relies on getVideos returning a
        // list rather than null.
        final List<Model_Video> videos = DatamanagerEstrenos.getVideos(mContext, idMovie);
        if (!videos.isEmpty()) {
            listener.onCache(videos);
        }
    }

    @Override
    protected WSRequestParams getRequest() {
        return new VideosRequest(mContext, idMovie);
    }

    @Override
    protected void readResult(@NonNull BasicWSResult result) {
        VideosResult res = (VideosResult) result;
        DatamanagerEstrenos.saveVideos(mContext, res.getVideos(), idMovie);

        // The videos are read back after saving so that the listener receives the rows stored
        // under idMovie.
        videos = DatamanagerEstrenos.getVideos(mContext, idMovie);
    }

    @Override
    protected void onError(@NonNull String errorMessage) {
        listener.onError(errorMessage);
    }

    @Override
    protected void onSuccess() {
        listener.onReceived(videos);
    }
}
