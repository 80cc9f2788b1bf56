/*
 * Immutable pair of a request parameter's name and value, both fixed at construction.
 */
package com.alletia.sdatamanager.webservices.parameters;

/**
 * A request parameter: name and value.
 */
public class SNameValuePair {

    private final String name;
    private final String value;

    public SNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
