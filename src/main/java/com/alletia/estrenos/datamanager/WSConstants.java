package com.alletia.estrenos.datamanager;

public class WSConstants extends com.alletia.sdatamanager.webservices.WSConstants {

    public final static int WS_VERSION = 1;

    /**
     * Always returns the release address, whatever the build type.
     */
    public static String getBaseUrl() {

        return URL_WS_RELEASE;

    }

    private final static String URL_WS_RELEASE = "https://api.filmservice.example/";

    private final static String URL_WS_DEBUG = "http://dev.filmservice.example/";

}
