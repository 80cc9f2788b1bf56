package com.alletia.estrenos;

import android.app.Application;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

/**
 * Application class.
 * Init's Flurry and starts the listener of the phone's data.
 */
public class EstrenosWearApplication extends Application {

  /**
   * Flurry is built once per process here, before any activity can log events; the API key comes
   * from a string resource.
   */
  @Override public void onCreate() {
    super.onCreate();

    // Init flurry
    new FlurryAgent.Builder()
        .withListener(new FlurryAgentListener() {
          @Override public void onSessionStarted() {
            Log.d("EstrenosWear", "Flurry session started");
          }
        })
        .withLogEnabled(false)
        .build(this, getString(R.string.FLURRY_API_KEY));

    // Stores what the phone sends
    WearDataListener.start(this);
  }
}
