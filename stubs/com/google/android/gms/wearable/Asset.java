/*
 * Stand-in for Asset of Google Play services (com.google.android.gms:play-services-wearable): a blob
 * sent with a data item. The real data layer moves its bytes to the other device; here the asset
 * keeps them and DataApi.getFdForAsset reads them back.
 */
package com.google.android.gms.wearable;

public class Asset {

    private final byte[] mData;

    private Asset(byte[] data) {
        mData = data;
    }

    public static Asset createFromBytes(byte[] assetData) {
        return new Asset(assetData);
    }

    byte[] getData() {
        return mData;
    }
}
