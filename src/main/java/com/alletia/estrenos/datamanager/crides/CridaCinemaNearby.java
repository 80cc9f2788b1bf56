/*
 * Looks up cinemas showing one film near a position, reporting the stored cinemas first and then
 * the web service's answer. mCinemas is shared by every hook: prepareCache loads it from the
 * database by film id, readFromCache reports it when it is non-empty, readResult replaces it with
 * the response, and saveData stores it and reloads it. The coordinates only shape the request,
 * because stored rows are keyed by the film id alone.
 */
package com.alletia.estrenos.datamanager.crides;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Cinema;
import com.alletia.estrenos.datamanager.webservices.requests.CinemaNearbyRequest;
import com.alletia.estrenos.datamanager.webservices.results.CinemaNearbyResult;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sdatamanager.webservices.results.BasicWSResult;

import java.util.ArrayList;
import java.util.List;

public class CridaCinemaNearby extends EstrenosCrida {

    private final List<Model_Cinema> mCinemas = new ArrayList<>();

    private int idMovie;
    private double lon, lat;
    private DatamanagerEstrenos.CinemaListener mListener;

    public CridaCinemaNearby(Context context, int idMovie, double lat, double lon, DatamanagerEstrenos.CinemaListener listener) {
        super(context);

        this.idMovie = idMovie;
        this.lat = lat;
        this.lon = lon;

        mListener = listener;

        execute();
    }

    @Override
    protected void prepareCache() {
        mCinemas.clear();
        mCinemas.addAll(DatamanagerEstrenos.getMovieCinemas(mContext, idMovie));
    }

    @Override
    protected void saveData() {
        DatamanagerEstrenos.saveCinemas(mContext, idMovie, mCinemas);
        // Reloading after the save makes the list hold the rows as the database returns them
        // rather than the raw response, so a later onSuccess hands those rows over.
        prepareCache();
    }

    @Override
    protected void readFromCache() {
        if (!mCinemas.isEmpty()) {
            mListener.onCache(mCinemas);
        }
    }

    @Override
    protected WSRequestParams getRequest() {
        return new CinemaNearbyRequest(mContext, idMovie, lat, lon);
    }

    @Override
    protected void readResult(@NonNull BasicWSResult result) {
        CinemaNearbyResult res = (CinemaNearbyResult) result;
        mCinemas.clear();
        mCinemas.addAll(res.getArray());
    }

    @Override
    protected void onError(@NonNull String errorMessage) {
        mListener.onError(errorMessage);
    }

    @Override
    protected void onSuccess() {
        mListener.onReceived(mCinemas);
    }

}
