package com.alletia.sdatamanager.webservices.security;

import com.alletia.sdatamanager.webservices.parameters.SNameValuePair;

/**
 * The authorization header a request sends: its name and value.
 */
public class Authorization extends SNameValuePair {

    public Authorization(String name, String value) {
        super(name, value);
    }
}
