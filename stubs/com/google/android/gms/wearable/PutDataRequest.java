/*
 * Stand-in for PutDataRequest of Google Play services (com.google.android.gms:play-services-wearable):
 * a data item ready to be put, addressed as wear://local<path>: the phone and the watch are one
 * node here.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {

    private final Uri mUri;
    private final DataMap mDataMap;

    PutDataRequest(String path, DataMap dataMap) {
        mUri = new Uri.Builder().scheme("wear").authority("local").path(path).build();
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return mUri;
    }

    DataMap getDataMap() {
        return mDataMap;
    }
}
