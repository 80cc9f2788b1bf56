/*
 * Stand-in for DataEvent of Google Play services (com.google.android.gms:play-services-wearable): a
 * data item that was put. The stand-in data layer only reports items put, never deleted ones.
 */
package com.google.android.gms.wearable;

public interface DataEvent {
    DataItem getDataItem();
}
