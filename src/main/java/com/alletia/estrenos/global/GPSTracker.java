/*
 * Keeps one shared location tracker that wraps the fused location client, receives results as a
 * LocationCallback, caches the latest fix and forwards it to a single listener. getInstance builds
 * the tracker from the first context it gets, and every call to it replaces the listener.
 * startLocationUpdates runs three checks in order: whether it is already listening, whether fine
 * or coarse permission is granted, and whether the GPS or network provider is on. Only when all
 * three pass does it request high-accuracy updates on the main looper. When location is off, it
 * offers the system enable dialog once, and the answer comes back to the activity under
 * REQUEST_CHECK_SETTINGS.
 */
package com.alletia.estrenos.global;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

import hugo.weaving.DebugLog;

public class GPSTracker extends LocationCallback
{
    /**
     * Request code handed to startResolutionForResult; the activity compares the requestCode it
     * receives in onActivityResult against this value.
     */
    public static final int REQUEST_CHECK_SETTINGS               = 332;

    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 100;
    /**
     * 300000 ms is five minutes, passed to setInterval as the desired update interval.
     */
    private static final long MIN_TIME_BW_UPDATES = 300000;

    private FusedLocationProviderClient mLocationClient;
    private OnLocationUpdate mListener;
    private Location mLastKnownLocation;
    /**
     * Set to true when updates are requested and back to false in stopUpdating, so a second start
     * does not request updates twice.
     */
    private boolean mListening = false;
    /**
     * Only ever set to true, so the enable-location dialog is offered at most once for the life of
     * this instance.
     */
    private boolean mLocationEnableAsked = false;

    /**
     * Shared instance; its location client is built from whichever context reached getInstance
     * first.
     */
    private static GPSTracker instance = null;

    private GPSTracker(@NonNull Context context)
    {
        mLocationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    public Double getLongitude()
    {
        // Returns a boxed Double that is null before the first fix or after resetLocation, so
        // unboxing it straight to double would throw.
        return mLastKnownLocation == null ? null : mLastKnownLocation.getLongitude();
    }

    public Double getLatitude()
    {
        return mLastKnownLocation == null ? null : mLastKnownLocation.getLatitude();
    }

    public void removeListener(OnLocationUpdate listener)
    {
        // Clears the listener only when it is the same object, so an older caller cannot drop a
        // listener that replaced it.
        if(listener == mListener)
        {
            mListener = null;
        }
    }

    public static GPSTracker getInstance(@NonNull Context context, @Nullable OnLocationUpdate listener)
    {
        if(instance == null)
        {
            instance = new GPSTracker(context);
        }
        // Overwritten on every call, even with null, so the last caller's listener is the one that
        // receives updates.
        instance.mListener = listener;
        return instance;
    }

    @Override
    public void onLocationResult(LocationResult locationResult)
    {
        super.onLocationResult(locationResult);

        // A result without a last location is ignored, which leaves both the cached fix and the
        // listener untouched.
        if(locationResult.getLastLocation() != null)
        {
            mLastKnownLocation = locationResult.getLastLocation();
            if(mListener != null)
            {
                mListener.locationUpdated(locationResult.getLastLocation());
            }
        }
    }

    /**
     * Drops the listener and the listening flag, then detaches this callback; any exception from
     * removeLocationUpdates is caught and ignored, and the cached location is kept.
     */
    @DebugLog
    public void stopUpdating()
    {
        mListener = null;
        mListening = false;
        try
        {
            mLocationClient.removeLocationUpdates(this);
        }
        catch(Exception ignored)
        { }
    }

    /**
     * Stops updates for every user of the shared tracker, not only for this listener.
     */
    public void stopUpdating(@NonNull OnLocationUpdate listener)
    {
        stopUpdating();
        removeListener(listener);
    }

    public void setListener(OnLocationUpdate listener)
    {
        this.mListener = listener;
    }

    /**
     * Uses whatever listener is currently set, which may be null.
     */
    @DebugLog
    public void startLocationUpdates(@NonNull Activity activity, boolean requireGPS)
    {
        startUpdatingLocation(activity, requireGPS);
    }

    /**
     * The listener is replaced before the checks run, so a needsPermission call goes to this
     * listener.
     */
    @DebugLog
    public void startLocationUpdates(@NonNull Activity activity, boolean requireGPS, OnLocationUpdate listener)
    {
        mListener = listener;
        startUpdatingLocation(activity, requireGPS);
    }

    private static void dlog(String message)
    {
    }

    private void startUpdatingLocation(@NonNull Activity activity, boolean requireGPS)
    {
        if(mListening)
        {
            // Returns without requesting again, although a caller may have just swapped the
            // listener.
            dlog("Already listening");
        }
        else if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
           ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            dlog("Need permissions. Listener: " + mListener);
            // The permission check fails only when both fine and coarse are missing, and the
            // listener is told only when GPS is required; otherwise the call silently does
            // nothing.
            if(requireGPS && mListener != null)
            {
                mListener.needsPermission();
            }
        }
        else if(!locationEnabled(activity))
        {
            if(requireGPS && !mLocationEnableAsked)
            {
                mLocationEnableAsked = true;
                enableLocation(activity);
            }
        }
        else
        {
            dlog("Start updating location: " + activity);
            // The flag is raised here, so calls that stop at the permission or location checks can
            // be retried later.
            mListening = true;
            mLocationClient.requestLocationUpdates(LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(MIN_TIME_BW_UPDATES), this, Looper.getMainLooper());
        }
    }

    public static boolean locationEnabled(@NonNull Activity activity)
    {
        LocationManager lm = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        // True when either provider is on, and also true when no LocationManager is available, in
        // which case updates are requested anyway.
        return lm == null ||
                (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Does nothing when location is already on; otherwise it checks settings for both
     * high-accuracy and balanced requests. Only a ResolvableApiException opens the system dialog;
     * other failures and a SendIntentException are ignored.
     */
    public static void enableLocation(@NonNull Activity activity)
    {
        if(!locationEnabled(activity))
        {
            LocationRequest highAcc = new LocationRequest().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            LocationRequest balanced = new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                    addLocationRequest(highAcc).
                    addLocationRequest(balanced);
            Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity).
                    checkLocationSettings(builder.build());

            task.addOnFailureListener(e -> {
                        if(e instanceof ResolvableApiException)
                        {
                            try
                            {
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                            }
                            catch(IntentSender.SendIntentException sendEx)
                            { }
                        }
                    });
        }
    }

    public Location getLocation()
    {
        return mLastKnownLocation;
    }

    public void resetLocation()
    {
        // After this call the getters return null until the next non-empty result arrives.
        this.mLastKnownLocation = null;
    }


    /**
     * locationUpdated receives each non-null last location; needsPermission is called when
     * permission is missing and GPS was required.
     */
    public interface OnLocationUpdate
    {
        void locationUpdated(Location loc);
        void needsPermission();
    }
}
