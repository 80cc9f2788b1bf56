/*
 * Stand-in for LocationRequest of Google Play services (com.google.android.gms:play-services-location).
 * Priority and interval are hints to the real fused provider; the stand-in client hands on every
 * location the platform delivers, so it needs neither.
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }
}
