package com.alletia.sbaseobjects.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences wrapper. The helpers are static and cannot ask a subclass for its name, so
 * they all use one file, PREFERENCES_NAME, which getPreferencesName() also returns by default.
 */
public class Preferences {

    public static final String PREFERENCES_NAME = "SPreferences";

    /**
     * Subclasses may give their own name. The static helpers keep using PREFERENCES_NAME.
     */
    protected String getPreferencesName() {
        return PREFERENCES_NAME;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static boolean getBool(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void put(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Null when nothing is stored under the key.
     */
    public static <T> T getJson(Context context, String key, Class<T> type) {
        String json = getString(context, key, null);
        return (json == null) ? null : new Gson().fromJson(json, type);
    }

    public static void putJson(Context context, String key, Object value) {
        put(context, key, new Gson().toJson(value));
    }
}
