/*
 * Stand-in for LocationCallback of Google Play services (com.google.android.gms:play-services-location):
 * receives the locations of a FusedLocationProviderClient request.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
