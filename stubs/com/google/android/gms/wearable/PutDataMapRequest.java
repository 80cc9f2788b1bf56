/*
 * Stand-in for PutDataMapRequest of Google Play services (com.google.android.gms:play-services-wearable):
 * a data item being built at a path, sent with Wearable.DataApi.putDataItem(client,
 * asPutDataRequest()).
 */
package com.google.android.gms.wearable;

public class PutDataMapRequest {

    private final String mPath;
    private final DataMap mDataMap = new DataMap();

    private PutDataMapRequest(String path) {
        mPath = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(mPath, new DataMap(mDataMap));
    }
}
