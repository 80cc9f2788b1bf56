/*
 * Stand-in for Wearable of Google Play services (com.google.android.gms:play-services-wearable).
 * The real data layer syncs through the Play services app between a phone and a watch; here both
 * programs run in one process and the stand-in DataApi carries the data items between them.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {

    public static final Api API = new Api();

    public static final DataApi DataApi = new DataApi();

    private Wearable() {
    }
}
