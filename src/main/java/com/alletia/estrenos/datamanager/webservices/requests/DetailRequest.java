package com.alletia.estrenos.datamanager.webservices.requests;

import android.content.Context;

/**
 * Movie detail request that also sends the device position ("lat", "lon").
 */
public class DetailRequest extends DetailRequestWithoutLocation
{
    private float lat;
    private float lon;

    public DetailRequest(Context c, int id, float lat, float lon)
    {
        super(c, id);
        this.lat = lat;
        this.lon = lon;
    }
}
