/*
 * Holds the settings for one web-service request: a name-value parameter list, base and request
 * URLs, HTTP method and scheme, timeout, authorization, Gson instance, result class name, JSON
 * flag and listeners. Both constructors set the same defaults and differ only in whether a
 * listener is stored. Any field can be replaced later through its setter. Subclasses must
 * implement encapsulateGeneralFields and may override getRequestUrl, getMultiPartFiles and
 * customMultiPartElements to supply the URL and multipart content. The base versions of these
 * return the stored URL, an empty file list and false.
 */
package com.alletia.sdatamanager.webservices.parameters;

import android.content.Context;

import com.google.gson.Gson;
import com.alletia.sdatamanager.tools.MultipartUtility;
import com.alletia.sdatamanager.webservices.SDataManager;
import com.alletia.sdatamanager.webservices.listeners.SDataManagerListener;
import com.alletia.sdatamanager.webservices.listeners.SDataManagerLogOutListener;
import com.alletia.sdatamanager.webservices.security.Authorization;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class WSRequestParams {

    protected final static transient String debug_sufix = "";

    /**
     * Every instance field is transient, so Java serialization and Gson's default exclusion both
     * skip them; only fields a subclass declares without transient take part.
     */
    protected transient ArrayList<SNameValuePair> params;

    protected transient String urlBase;
    protected transient String urlRequest;

    protected transient int timeOutTime;
    protected transient TimeUnit timeOutUnits;

    protected transient SDataManager.HttpMethod httpMethod;
    protected transient SDataManager.HttpType uriType;


    protected transient Authorization authorization;

    protected transient SDataManagerListener listener;

    protected transient String BasicWSResultClassName;

    protected transient Gson gson;

    protected transient boolean sendAsJSON;

    protected transient SDataManagerLogOutListener listenerLogOut;

    public WSRequestParams(SDataManagerListener _listener) {
        params = new ArrayList<SNameValuePair>();
        urlBase = "";
        urlRequest = "";
        // TimeUnit.MINUTES.toMillis(1) is 60000, cast to int and paired with MILLISECONDS on the
        // next line, so the default timeout is one minute; timeOutTime and timeOutUnits only mean
        // something together.
        timeOutTime = (int) TimeUnit.MINUTES.toMillis(1);
        timeOutUnits = TimeUnit.MILLISECONDS;
        httpMethod = SDataManager.HttpMethod.POST;
        uriType = SDataManager.HttpType.HTTP;
        listener = _listener;
        listenerLogOut = null;
        authorization = null;
        gson = null;
        BasicWSResultClassName = "";
        sendAsJSON = false;
    }

    public WSRequestParams() {
        params = new ArrayList<SNameValuePair>();
        urlBase = "";
        urlRequest = "";
        timeOutTime = (int) TimeUnit.MINUTES.toMillis(1);
        timeOutUnits = TimeUnit.MILLISECONDS;
        httpMethod = SDataManager.HttpMethod.POST;
        uriType = SDataManager.HttpType.HTTP;
        listener = null;
        listenerLogOut = null;
        authorization = null;
        gson = null;
        BasicWSResultClassName = "";
        sendAsJSON = false;
    }

    public ArrayList<SNameValuePair> getParams() {
        return params;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes show
     * up in this request, and the reverse.
     */
    public void setParams(ArrayList<SNameValuePair> params) {
        this.params = params;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }

    /**
     * Each subclass builds this string from its own fields; UnsupportedEncodingException may be
     * thrown while encoding text.
     */
    public abstract String encapsulateGeneralFields() throws UnsupportedEncodingException;

    /**
     * The base version returns urlRequest exactly as set by setUrlRequest and does not read the
     * Context.
     */
    public String getRequestUrl(Context c) {
        return urlRequest;
    }

    public void setUrlRequest(String urlRequest) {
        this.urlRequest = urlRequest;
    }

    public SDataManagerListener getListener() {
        return listener;
    }

    public void setListener(SDataManagerListener listener) {
        this.listener = listener;
    }

    public SDataManager.HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(SDataManager.HttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public Authorization getAuthorization() {
        return authorization;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public String getBasicWSResultClassName() {
        return BasicWSResultClassName;
    }

    public void setBasicWSResultClassName(String basicWSResultClassName) {
        BasicWSResultClassName = basicWSResultClassName;
    }

    public SDataManager.HttpType getUriType() {
        return uriType;
    }

    public void setUriType(SDataManager.HttpType uriType) {
        this.uriType = uriType;
    }

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public TimeUnit getTimeOutUnits() {
        return timeOutUnits;
    }

    public void setTimeOutUnits(TimeUnit timeOutUnits) {
        this.timeOutUnits = timeOutUnits;
    }

    public int getTimeOutTime() {
        return timeOutTime;
    }

    /**
     * The number is read in timeOutUnits, so changing only one of the pair changes the real
     * timeout: setting SECONDS while keeping 60000 gives 60000 seconds.
     */
    public void setTimeOutTime(int timeOutTime) {
        this.timeOutTime = timeOutTime;
    }

    public boolean getSendAsJSON() {
        return sendAsJSON;
    }
    public void setSendAsJSON(boolean sendAsJSON) {
        this.sendAsJSON = sendAsJSON;
    }

    public SDataManagerLogOutListener getListenerLogOut() {
        return listenerLogOut;
    }

    public void setListenerLogOut(SDataManagerLogOutListener listenerLogOut) {
        this.listenerLogOut = listenerLogOut;
    }

    /**
     * The base version builds a new empty list on each call, meaning no files to upload, so a
     * caller adding to it does not affect later calls.
     */
    public List<MultipartFile> getMultiPartFiles() {
        return new ArrayList<>();
    }

    /**
     * The base version writes nothing to the MultipartUtility and returns false.
     */
    public boolean customMultiPartElements(MultipartUtility multipartUtility) {
        return false;
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing WSRequestParams
     * instance, for example from inside a subclass. There are no setters, so the three values are
     * fixed at construction.
     */
    public class MultipartFile {

        String paramName;
        String fileName;
        String filePath;

        public MultipartFile(String paramName, String fileName, String filePath) {
            this.paramName = paramName;
            this.fileName = fileName;
            this.filePath = filePath;
        }

        public String getParamName() {
            return paramName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }
    }

}
