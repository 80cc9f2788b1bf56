/*
 * Requests one movie's detail by id. Unlike the other id-based requests here, setId can change the
 * id after construction.
 */
package com.alletia.estrenos.datamanager.webservices.requests;

import android.content.Context;

import com.alletia.estrenos.datamanager.webservices.requests.base.WSEstrenosBasicRequest;
import com.alletia.estrenos.datamanager.webservices.results.DetailResult;

import java.io.UnsupportedEncodingException;

public class DetailRequestWithoutLocation extends WSEstrenosBasicRequest
{
    private int id;

    public DetailRequestWithoutLocation(Context c, int id)
    {
        super(c);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getRequestUrl(Context c) {
        return "movie" + "/" + "detail";
    }

    @Override
    public String getBasicWSResultClassName() {
        return DetailResult.class.getName();
    }

    /**
     * Only delegates to the base class, whose version returns null, so this request also adds no
     * encapsulated general fields.
     */
    @Override
    public String encapsulateGeneralFields() throws UnsupportedEncodingException
    {
        return super.encapsulateGeneralFields();
    }
}
