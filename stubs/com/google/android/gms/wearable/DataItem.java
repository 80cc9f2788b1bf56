/*
 * Stand-in for DataItem of Google Play services (com.google.android.gms:play-services-wearable): a
 * data item, addressed by a Uri of the form wear://<node>/<path>. Its map is read through
 * DataMapItem.fromDataItem.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

public interface DataItem {
    Uri getUri();
}
