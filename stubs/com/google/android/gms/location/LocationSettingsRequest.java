/*
 * Stand-in for LocationSettingsRequest of Google Play services
 * (com.google.android.gms:play-services-location). The stand-in SettingsClient asks only whether a
 * location provider is on, whatever the requests added.
 */
package com.google.android.gms.location;

public class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
