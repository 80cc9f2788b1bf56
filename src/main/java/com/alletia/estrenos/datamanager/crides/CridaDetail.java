/*
 * Loads the detail of one film, reporting the stored copy first when there is one and then the web
 * service's version. prepareCache reads the stored film into both cached and movie. readResult
 * checks whether movie is null to choose between updating the stored row and taking the response
 * as it is, and onSuccess passes movie on. getRequest adds the position only when both coordinates
 * are given.
 */
package com.alletia.estrenos.datamanager.crides;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.datamanager.webservices.requests.DetailRequest;
import com.alletia.estrenos.datamanager.webservices.requests.DetailRequestWithoutLocation;
import com.alletia.estrenos.datamanager.webservices.results.DetailResult;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;

public class CridaDetail extends EstrenosCrida {

    private final int id;
    private final DatamanagerEstrenos.DetailListener mListener;
    private Model_Movie movie;
    private Model_Movie cached;
    /**
     * The coordinates are nullable boxed values so that a missing position can be told apart from
     * 0.0.
     */
    private Double latitude;
    private Double longitude;

    public CridaDetail(Context context, int id, @Nullable Double latitude, @Nullable Double longitude, @NonNull DatamanagerEstrenos.DetailListener listener) {
        super(context);

        this.id = id;
        mListener = listener;
        this.latitude = latitude;
        this.longitude = longitude;

        execute();
    }

    @Override
    protected void prepareCache() {
        // Read on the background thread before the request, so readResult always sees it. movie
        // stays null when the database has no entry, which readResult uses to decide between
        // update and plain assignment.
        cached = DatamanagerEstrenos.getMovie(mContext, id);
        movie = cached;
    }

    @Override
    protected void readFromCache() {
        if (cached != null) {
            mListener.onCache(cached);
        }
    }

    @Override
    protected WSRequestParams getRequest() {
        // Both coordinates must be non-null to send a position: a latitude of 41.4 with a null
        // longitude falls back to the request without location. The values are narrowed to float
        // for the request.
        return latitude != null && longitude != null
                ? new DetailRequest(mContext, id, latitude.floatValue(), longitude.floatValue())
                : new DetailRequestWithoutLocation(mContext, id);
    }

    @Override
    protected void readResult(@NonNull BasicWSResult result) {
        DetailResult res = (DetailResult) result;

        if (movie != null) {
            DatamanagerEstrenos.updateMovie(mContext, res.getMovie());
            // Reading the film back after the update gives the listener the row as it was merged
            // in the database, not the raw response.
            movie = DatamanagerEstrenos.getMovie(mContext, id);
        } else {
            // With no stored entry, the response is used directly and this class does not write it
            // to the database.
            movie = res.getMovie();
        }
    }

    @Override
    protected void onError(@NonNull String errorMessage) {
        mListener.onError(errorMessage);
    }

    @Override
    protected void onSuccess() {
        mListener.onReceived(movie);
    }

}
