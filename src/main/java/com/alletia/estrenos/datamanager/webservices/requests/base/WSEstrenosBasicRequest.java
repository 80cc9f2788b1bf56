/*
 * Common base for this app's web-service requests. It adds language, protocol version and screen
 * density to WSRequestParams, and subclasses add their own fields and choose a path and a result
 * class. The two Context constructors read language and screen from the device, set the base URL
 * and enable JSON sending. The listener-only constructor leaves both strings empty and sets
 * neither.
 */
package com.alletia.estrenos.datamanager.webservices.requests.base;

import android.content.Context;

import com.google.gson.Gson;
import com.alletia.estrenos.datamanager.WSConstants;
import com.alletia.estrenos.datamanager.results.BasicEstrenosResult;
import com.alletia.estrenos.objects.classes.EstrenosActivity;
import com.alletia.sdatamanager.webservices.listeners.SDataManagerListener;
import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;
import com.alletia.sutils.classes.SSystemUtils;

import java.io.UnsupportedEncodingException;

public class WSEstrenosBasicRequest extends WSRequestParams
{
    // Parametros generales
    private String lang;
    private int ver;
    private String screen;

    /**
     * Does not set the base URL or JSON mode, so a subclass using it has to set them itself.
     */
    protected WSEstrenosBasicRequest(SDataManagerListener _listener)
    {
        super(_listener);

        this.lang = "";
        this.ver = WSConstants.WS_VERSION;
        this.screen = "";
    }

    protected WSEstrenosBasicRequest(SDataManagerListener _listener, Context c)
    {
        super(_listener);

        this.lang = EstrenosActivity.getLocale(c);
        this.ver = WSConstants.WS_VERSION;
        this.screen = SSystemUtils.getDeviceDensityDisplay(c);

        this.setUrlBase(WSConstants.getBaseUrl());
        this.setSendAsJSON(true);
    }

    protected WSEstrenosBasicRequest(Context c)
    {
        super(null);

        this.lang = EstrenosActivity.getLocale(c);
        this.ver = WSConstants.WS_VERSION;
        this.screen = SSystemUtils.getDeviceDensityDisplay(c);

        this.setUrlBase(WSConstants.getBaseUrl());
        this.setSendAsJSON(true);
    }

    public String getLang()
    {
        return lang;
    }

    public void setLang(String lang)
    {
        this.lang = lang;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    /**
     * Devuelve el objeto en formato json
     *
     * @return el objeto en formato json
     */
    public String get() {
        // Builds a new Gson on each call. Gson serializes every non-transient field of the runtime
        // class and its superclasses, so subclass fields such as ids and coordinates appear next
        // to lang, ver and screen.
        return new Gson().toJson(this);
    }

    /**
     * Encapsulado de campos generales; aquí no se encapsula nada.
     *
     * @throws UnsupportedEncodingException
     */
    @Override
    public String encapsulateGeneralFields() throws UnsupportedEncodingException {
        // Returns null rather than an empty string. Subclasses that delegate here, as
        // DetailRequestWithoutLocation does, also return null.
        return null;
    }

    @Override
    public String getBasicWSResultClassName() {
        // Default result class for subclasses that don't override it.
        return BasicEstrenosResult.class.getName();
    }
}
