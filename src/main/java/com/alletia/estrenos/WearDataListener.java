package com.alletia.estrenos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alletia.estrenos.activities.EstrenosWearActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

/**
 * The watch's side of the data layer, started by EstrenosWearApplication. It stores what the phone
 * sends with Manager.sendEstrenosToWear: "/estrenos" (the new releases as JSON) in WearPreferences
 * and "/images" (one poster asset under each poster URL) through WearImageHelper, and after each
 * sends BROADCAST_ESTRENOS_UPDATED, which EstrenosReceiver hands to EstrenosWearActivity. The
 * context is the Wear app's Application.
 */
public class WearDataListener implements DataApi.DataListener, GoogleApiClient.ConnectionCallbacks {

  private static final String ESTRENOS_KEY = "com.alletia.estrenos.estrenos";

  private final Context mContext;
  private final GoogleApiClient mGoogleApiClient;

  private WearDataListener(Context context) {
    mContext = context;
    mGoogleApiClient = new GoogleApiClient.Builder(mContext)
        .addConnectionCallbacks(this)
        .addApiIfAvailable(Wearable.API)
        .build();
    mGoogleApiClient.connect();
  }

  public static void start(Context context) {
    new WearDataListener(context);
  }

  @Override public void onConnected(@Nullable Bundle bundle) {
    Wearable.DataApi.addListener(mGoogleApiClient, this);
  }

  @Override public void onConnectionSuspended(int i) {

  }

  @Override public void onDataChanged(DataEventBuffer dataEvents) {
    for (DataEvent event : dataEvents) {
      DataMapItem item = DataMapItem.fromDataItem(event.getDataItem());
      final DataMap dataMap = item.getDataMap();
      String path = item.getUri().getPath();
      if ("/estrenos".equals(path)) {
        WearPreferences.saveEstrenos(mContext, dataMap.getString(ESTRENOS_KEY));
        sendUpdated();
      } else if ("/images".equals(path)) {
        // loadBitmapFromAsset blocks, so the posters are read off the main thread.
        new Thread(new Runnable() {
          @Override public void run() {
            for (String key : dataMap.keySet()) {
              Asset asset = dataMap.getAsset(key);
              if (asset != null) {
                WearImageHelper.saveKey(mContext, key, WearImageHelper.loadBitmapFromAsset(mGoogleApiClient, asset));
              }
            }
            sendUpdated();
          }
        }).start();
      }
    }
  }

  private void sendUpdated() {
    mContext.sendBroadcast(new Intent(EstrenosWearActivity.BROADCAST_ESTRENOS_UPDATED).setPackage(mContext.getPackageName()));
  }
}
