/*
 * Keeps one style for the whole process, built on first request from the application context, so
 * the static field holds no activity. Later calls return the same instance, whatever context they
 * pass.
 */
package com.alletia.spushnotifications.styles;

import android.content.Context;

/**
 * Holds the style of the library's screens, built once from its resources.
 */
public class SPushNotificationsStyleManager {

    private static SPushNotificationsStyleManager sCurrent;

    private final StyleSPushNotifications mStyle;

    private SPushNotificationsStyleManager(Context context) {
        mStyle = new StyleSPushNotifications(context);
    }

    /**
     * Synchronized so that two threads racing on the first call build only one manager.
     */
    public static synchronized void init(Context context) {
        if (sCurrent == null) {
            sCurrent = new SPushNotificationsStyleManager(context.getApplicationContext());
        }
    }

    /**
     * Calls init every time, so callers need no separate setup step.
     */
    public static SPushNotificationsStyleManager Current(Context context) {
        init(context);
        return sCurrent;
    }

    public StyleSPushNotifications getStyle() {
        return mStyle;
    }
}
