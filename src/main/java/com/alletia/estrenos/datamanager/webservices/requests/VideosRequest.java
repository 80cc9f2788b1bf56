/*
 * Request for one movie's videos: the endpoint path and the result class the base request reads
 * the reply into.
 */
package com.alletia.estrenos.datamanager.webservices.requests;

import android.content.Context;

import com.alletia.estrenos.datamanager.webservices.requests.base.WSEstrenosBasicRequest;
import com.alletia.estrenos.datamanager.webservices.results.VideosResult;

/**
 * Requests the videos of one movie.
 */
public class VideosRequest extends WSEstrenosBasicRequest
{
    private int idMovie;

    public VideosRequest(Context c, int idMovie)
    {
        super(c);

        this.idMovie = idMovie;
    }

    @Override
    public String getRequestUrl(Context c)
    {
        // A fixed path, the same for every movie.
        return "movie/videos";
    }

    @Override
    public String getBasicWSResultClassName()
    {
        return VideosResult.class.getName();
    }
}
