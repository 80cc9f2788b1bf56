/*
 * Requests the movie list of one cast member. It uses the Context-only base constructor, which
 * passes a null listener.
 */
package com.alletia.estrenos.datamanager.webservices.requests;

import android.content.Context;

import com.alletia.estrenos.datamanager.webservices.requests.base.WSEstrenosBasicRequest;
import com.alletia.estrenos.datamanager.webservices.results.CastMovieListResult;

public class CastMovieListRequest extends WSEstrenosBasicRequest
{
    /**
     * Kept as a field so that Gson, when get() serializes the request, includes it in the JSON.
     */
    private int idCast;

    public CastMovieListRequest(Context c, int idCast)
    {
        super(c);

        this.idCast = idCast;
    }

    @Override
    public String getRequestUrl(Context c)
    {
        return "cast/movieList";
    }

    @Override
    public String getBasicWSResultClassName()
    {
        return CastMovieListResult.class.getName();
    }
}
