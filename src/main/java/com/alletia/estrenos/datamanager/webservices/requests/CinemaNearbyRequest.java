/*
 * Requests the cinemas near a point for a given movie. The movie id and coordinates are fields, so
 * Gson includes them when get() serializes the request, and the response class named is
 * CinemaNearbyResult.
 */
package com.alletia.estrenos.datamanager.webservices.requests;

import android.content.Context;

import com.alletia.estrenos.datamanager.webservices.requests.base.WSEstrenosBasicRequest;
import com.alletia.estrenos.datamanager.webservices.results.CinemaNearbyResult;

public class CinemaNearbyRequest extends WSEstrenosBasicRequest
{
    private int idMovie;
    /**
     * Plain doubles with no range check here; any value is stored as given.
     */
    private double lat;
    private double lon;

    public CinemaNearbyRequest(Context c, int idMovie, double lat, double lon)
    {
        super(c);

        this.idMovie = idMovie;
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public String getRequestUrl(Context c)
    {
        return "movie" + "/" + "cinemaNearbyList";
    }

    @Override
    public String getBasicWSResultClassName()
    {
        return CinemaNearbyResult.class.getName();
    }
}
