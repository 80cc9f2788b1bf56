/*
 * Static accessors over one private SharedPreferences file, except the service URL, which comes
 * from a system property. Setters write with apply, so the new value is readable at once and
 * reaches disk later. Getters return defaults when nothing is stored: enabled is true, and token
 * and device id are null. The two activity lookups turn a stored class name into a Class through
 * reflection.
 */
package com.alletia.spushnotifications.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * The library's settings: the push service's address, the global on/off switch, the device's push
 * token and the device id the service gave it, and the screens a notification may open instead of
 * the library's own (none stored: null).
 */
public class PreferencesSPush {

    /** System property holding the push service's base URL, e.g. "http://127.0.0.1:8091/". */
    public static final String PROPERTY_WS_URL = "spushnotifications.wsUrl";

    private static final String PREFERENCES_NAME = "spushnotifications";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_WEBVIEW_ACTIVITY = "webviewActivity";
    private static final String KEY_LIST_ACTIVITY = "listActivity";

    /**
     * Every accessor opens the file by name through the given context.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getWSBaseUrl(Context context) {
        // The context is not used; with no property set the result is "", and the data manager's
        // URLs then start with the path, e.g. "/notification/list".
        return System.getProperty(PROPERTY_WS_URL, "");
    }

    public static boolean isEnabled(Context context) {
        return get(context).getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        get(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static String getToken(Context context) {
        return get(context).getString(KEY_TOKEN, null);
    }

    public static void setToken(Context context, String token) {
        get(context).edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getDeviceId(Context context) {
        return get(context).getString(KEY_DEVICE_ID, null);
    }

    public static void setDeviceId(Context context, String deviceId) {
        get(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public static Class getNotificationsWebviewActivity(Context context) {
        return getClass(context, KEY_WEBVIEW_ACTIVITY);
    }

    public static Class getNotificationsListActivity(Context context) {
        return getClass(context, KEY_LIST_ACTIVITY);
    }

    private static Class getClass(Context context, String key) {
        String name = get(context).getString(key, null);
        // A missing or empty name gives null without reflection; a name that no longer resolves is
        // logged and also gives null, so SPushBaseFragment falls back to the service's web view
        // class.
        if (TextUtils.isEmpty(name)) return null;
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            Log.e("SPush", "Error: " + e.getLocalizedMessage(), e);
            return null;
        }
    }
}
