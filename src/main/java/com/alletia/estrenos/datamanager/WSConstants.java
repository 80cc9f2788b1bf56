package com.alletia.estrenos.datamanager;

public class WSConstants extends com.alletia.sdatamanager.webservices.WSConstants {

    public final static int WS_VERSION = 1;

    /**
     * Name of the system property that points the app at another service, e.g. the local movie
     * service: -Destrenos.ws.url=http://127.0.0.1:8080/ (with the trailing slash).
     */
    public final static String PROPERTY_WS_URL = "estrenos.ws.url";

    /**
     * The release address, whatever the build type, unless the property PROPERTY_WS_URL is set.
     */
    public static String getBaseUrl() {

        return System.getProperty(PROPERTY_WS_URL, URL_WS_RELEASE);

    }

    private final static String URL_WS_RELEASE = "https://api.filmservice.example/";

    private final static String URL_WS_DEBUG = "http://dev.filmservice.example/";

}
