/*
 * Stand-in for DataMapItem of Google Play services (com.google.android.gms:play-services-wearable):
 * a data item read as a DataMap. The items of the stand-in DataApi are DataMapItems themselves.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataMapItem implements DataItem {

    private final Uri mUri;
    private final DataMap mDataMap;

    DataMapItem(Uri uri, DataMap dataMap) {
        mUri = uri;
        mDataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        return (DataMapItem) dataItem;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
