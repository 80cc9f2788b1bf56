/*
 * Submits a rating for a movie. It is the only request here that takes a listener, and it uses the
 * listener-plus-Context base constructor, so the general fields, base URL and JSON mode are still
 * set.
 */
package com.alletia.estrenos.datamanager.webservices.requests;

import android.content.Context;

import com.alletia.estrenos.datamanager.webservices.requests.base.WSEstrenosBasicRequest;
import com.alletia.estrenos.objects.RateResult;
import com.alletia.sdatamanager.webservices.listeners.SDataManagerListener;

public class RateRequest extends WSEstrenosBasicRequest
{
    private int idMovie;
    /**
     * Both the new and the last rating ids are fields, so get() serializes them together with the
     * movie id.
     */
    private int idRate;
    private int idRateLast;

    // Constructor
    public RateRequest(SDataManagerListener _listener, Context c, int idMovie, int idRate, int idRateLast) {
        super(_listener, c);

        this.idMovie = idMovie;
        this.idRate = idRate;
        this.idRateLast = idRateLast;
    }

    @Override
    public String getRequestUrl(Context c) {
        return "movie/rate";
    }

    @Override
    public String getBasicWSResultClassName() {
        return RateResult.class.getName();
    }
}
