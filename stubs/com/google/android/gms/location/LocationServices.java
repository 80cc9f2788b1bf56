/*
 * Stand-in for LocationServices of Google Play services (com.google.android.gms:play-services-location).
 * The real fused location provider and settings client live in the Play services app of the device,
 * which a Robolectric run lacks; these answer from the platform LocationManager instead, whose
 * providers and locations a Robolectric run sets through its shadow.
 */
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
