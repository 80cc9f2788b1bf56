/*
 * Stand-in for DataMap of Google Play services (com.google.android.gms:play-services-wearable): the
 * typed key/value content of a data item. A missing int reads as 0, a missing string or asset as
 * null.
 */
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DataMap {

    private final Map<String, Object> mValues;

    public DataMap() {
        mValues = new LinkedHashMap<>();
    }

    /**
     * A copy, so a request already sent does not change with the map it came from.
     */
    DataMap(DataMap other) {
        mValues = new LinkedHashMap<>(other.mValues);
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public void putLong(String key, long value) {
        mValues.put(key, value);
    }

    public void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = mValues.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public Asset getAsset(String key) {
        Object value = mValues.get(key);
        return value instanceof Asset ? (Asset) value : null;
    }

    public Set<String> keySet() {
        return mValues.keySet();
    }
}
