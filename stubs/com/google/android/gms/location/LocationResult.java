/*
 * Stand-in for LocationResult of Google Play services (com.google.android.gms:play-services-location):
 * one location delivered by the stand-in FusedLocationProviderClient.
 */
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {

    private final Location mLocation;

    LocationResult(Location location) {
        mLocation = location;
    }

    public Location getLastLocation() {
        return mLocation;
    }
}
