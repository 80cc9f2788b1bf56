/*
 * Requests a movie list of one type. Unlike the other requests, it sets its path in the
 * constructor through setUrlRequest instead of overriding getRequestUrl, so the path is fixed once
 * the object is built.
 */
package com.alletia.estrenos.datamanager.webservices.requests;

import android.content.Context;

import com.alletia.estrenos.datamanager.webservices.requests.base.WSEstrenosBasicRequest;
import com.alletia.estrenos.datamanager.webservices.results.ListResult;

public class ListRequest extends WSEstrenosBasicRequest
{
    // Tipos de peliculas de la lista.
    public static final String TYPE_NOWPLAYING = "nowplaying";
    public static final String TYPE_NOWPLAYING_PUSH = "encartell";

    public static final String TYPE_NEWRELEASES = "newreleases";
    public static final String TYPE_NEWRELEASES_PUSH = "estrenos";

    public static final String TYPE_YEARLY = "yearly";
    public static final String TYPE_YEARLY_PUSH = "proximament";

    public static final String TYPE_EDITION = "edition";

    public static final String TYPE_HOME = "home";
    public static final String TYPE_HOME_PUSH = "dvd";

    /**
     * Not checked against the constants above; any string, null included, is stored and serialized
     * as given.
     */
    private String type;

    public ListRequest(Context c, String type) {
        super(c);

        this.type = type;
        this.setUrlRequest("movie/list");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getBasicWSResultClassName() {
        return ListResult.class.getName();
    }

}
