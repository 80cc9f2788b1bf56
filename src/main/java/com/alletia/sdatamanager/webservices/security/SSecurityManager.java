/*
 * Static helper that copies a request's authorization, when it has one, onto the connection as a
 * header of that name.
 */
package com.alletia.sdatamanager.webservices.security;

import com.alletia.sdatamanager.webservices.parameters.WSRequestParams;

import java.net.HttpURLConnection;

/**
 * Adds the request's authorization, if it has one, to the connection.
 */
public class SSecurityManager {

    public static void ProcessRequestAuthorization(WSRequestParams _requestParams, HttpURLConnection _connection) {
        Authorization authorization = _requestParams.getAuthorization();
        // Without an authorization the connection is left untouched.
        if (authorization != null) {
            _connection.setRequestProperty(authorization.getName(), authorization.getValue());
        }
    }
}
