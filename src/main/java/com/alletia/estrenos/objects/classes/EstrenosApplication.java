/*
 * Application entry point that activates Facebook app events, builds the Flurry agent with logging
 * turned off using a key from string resources, and starts WearRequestListener.
 */
package com.alletia.estrenos.objects.classes;

import android.support.multidex.MultiDexApplication;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.alletia.estrenos.R;

public class EstrenosApplication extends MultiDexApplication
{
    /**
     * Process-wide flag that starts as false.
     */
    public static boolean GPS_SETTINGS_ALERTED = false;

    @Override
    public void onCreate()
    {
        super.onCreate();

        AppEventsLogger.activateApp(this);

        FlurryAgent.Builder builder = new FlurryAgent.Builder();
        builder.withLogEnabled(false);
        builder.build(this, getString(R.string.FLURRY_API_KEY));

        // Answers the watch
        WearRequestListener.start(this);
    }
}
