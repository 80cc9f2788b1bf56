/*
 * Base activity that ties Firebase analytics, Flurry sessions and the shared GPSTracker to the
 * activity lifecycle. A subclass turns location on by overriding isRequireGps. When it does,
 * updates start in onCreate and onResume, stop in onPause, and restart once the location-settings
 * dialog returns. The activity acts as the tracker listener, and its callbacks only log.
 */
package com.alletia.estrenos.objects.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alletia.estrenos.global.GPSTracker;
import com.alletia.sdatamanager.classes.SDMActivity;

@SuppressLint("Registered")
public class EstrenosActivity extends SDMActivity implements GPSTracker.OnLocationUpdate
{
    private FirebaseAnalytics mFirebaseAnalytics;
    protected GPSTracker mGpsTracker;

    static
    {
        // Runs once when the class loads, before any activity of this type inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Called even when GPS is not required, and it makes this activity the tracker's listener,
        // replacing the previous one.
        mGpsTracker = GPSTracker.getInstance(this, this);
        if(isRequireGps())
        {
            // onResume follows onCreate and calls start again; that second call returns early
            // because the tracker is already listening.
            mGpsTracker.startLocationUpdates(this, isRequireGps(), this);
        }
    }

    protected boolean isRequireGps()
    {
        return false;
    }

    @Override
    protected String getTag()
    {
        return "Estrenos";
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with onEndSession in onStop, so each visible period of the activity forms one
        // session.
        FlurryAgent.onStartSession(mContext);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(isRequireGps())
        {
            mGpsTracker.startLocationUpdates(this, isRequireGps(), this);
        }
    }

    @Override
    protected void onPause()
    {
        if(isRequireGps())
        {
            // This stops the shared tracker entirely, but the cached location survives for the
            // next screen.
            mGpsTracker.stopUpdating(this);
        }
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(mContext);
    }

    /**
     * Language of the device ("es", "ca", "en"), sent as "lang" with every request.
     */
    public static String getLocale(Context c)
    {
        return c.getResources().getConfiguration().locale.getLanguage();
    }

    public FirebaseAnalytics getFirebaseAnalytics()
    {
        return mFirebaseAnalytics;
    }

    @Override
    public void locationUpdated(Location loc)
    {
        dlog(String.format("Location updated: %s,%s", loc.getLatitude(), loc.getLongitude()));
    }

    @Override
    public void needsPermission()
    {
        dlog("No tenim permisos de GPS");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == GPSTracker.REQUEST_CHECK_SETTINGS)
        {
            dlog(String.format("OnActivityResult: RequestCode[%s], ResultCode[%s], Data[%s]", requestCode, resultCode, data));
            // Restarts regardless of resultCode. If the user declined, location is still off and
            // the dialog was already offered once, so the start does nothing and no second dialog
            // appears.
            mGpsTracker.startLocationUpdates(this, isRequireGps(), this);
        }
    }
}
