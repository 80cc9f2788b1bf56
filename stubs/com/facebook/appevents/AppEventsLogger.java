/*
 * Stand-in for the Facebook SDK's app events (com.facebook:facebook-android-sdk). The real
 * activateApp needs the SDK's own start-up provider, which never runs under Robolectric, so here it
 * does nothing: no events are logged or sent.
 */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
