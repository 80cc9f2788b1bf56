/*
 * Stand-in for FusedLocationProviderClient of Google Play services
 * (com.google.android.gms:play-services-location). It fuses the platform LocationManager's GPS and
 * network providers: a request first reports the newest last known location of the enabled ones,
 * then every location that either provider delivers, on the given looper. Task and Tasks come from
 * the real play-services-tasks.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager mLocationManager;
    private final Map<LocationCallback, LocationListener> mListeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Replaces an earlier request with the same callback. The caller must hold a location
     * permission.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        final LocationListener listener = location -> callback.onLocationResult(new LocationResult(location));
        mListeners.put(callback, listener);

        Location newest = null;
        List<String> providers = mLocationManager.getAllProviders();
        for (String provider : PROVIDERS) {
            if (providers.contains(provider)) {
                mLocationManager.requestLocationUpdates(provider, 0, 0, listener, looper);
                Location last = mLocationManager.isProviderEnabled(provider) ? mLocationManager.getLastKnownLocation(provider) : null;
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
        }
        if (newest != null) {
            final Location first = newest;
            new Handler(looper).post(() -> {
                if (mListeners.get(callback) == listener) {
                    listener.onLocationChanged(first);
                }
            });
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = mListeners.remove(callback);
        if (listener != null) {
            mLocationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }
}
