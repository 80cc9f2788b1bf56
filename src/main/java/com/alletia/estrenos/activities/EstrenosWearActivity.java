/*
 * Shows the cached release list on the watch and asks the phone to send it when that cache is
 * empty. The list is built from WearPreferences only after the WatchViewStub inflates its layout,
 * and a tap opens MovieDetailWearActivity with the movie as a parcelable. The request is a
 * timestamped data item on "/sync", sent from initList or from onConnected, whichever finds the
 * client connected while the adapter is empty. Lists delivered through EstrenosReceiver while the
 * screen is resumed are handed to the adapter's update.
 */
package com.alletia.estrenos.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.wearable.view.WatchViewStub;
import android.support.wearable.view.WearableRecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.alletia.estrenos.FlurryConstants;
import com.alletia.estrenos.R;
import com.alletia.estrenos.WearPreferences;
import com.alletia.estrenos.adapters.EstrenosWearAdapter;
import com.alletia.estrenos.models.Model_Movie;
import com.alletia.estrenos.receivers.EstrenosReceiver;

import java.util.List;

public class EstrenosWearActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  /**
   * The receiver is registered for this action in onResume and unregistered in onPause, so a
   * broadcast with it only reaches this screen while it is resumed.
   */
  public static final String BROADCAST_ESTRENOS_UPDATED = "com.alletia.estrenos.estrenosupdated";

  private WearableRecyclerView recycler_movies_wear;
  private TextView tvLoading;
  private GoogleApiClient mGoogleApiClient;
  private EstrenosWearAdapter mAdapter;
  private EstrenosReceiver mReceiver;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_estrenos_wear);

    final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
    // The views exist only once the stub has inflated, so initList runs here, and callbacks that
    // may come earlier, such as the receiver and onConnected, check mAdapter for null.
    stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
      @Override public void onLayoutInflated(WatchViewStub stub) {
        tvLoading = (TextView) stub.findViewById(R.id.loading);
        recycler_movies_wear = (WearableRecyclerView) stub.findViewById(R.id.recycler_movies_wear);
        initList();
      }
    });

    mReceiver = new EstrenosReceiver(new EstrenosReceiver.EstrenosReceivedListener() {
      @Override public void onEstrenosReceived(List<Model_Movie> estrenos) {
        // Before the layout is inflated there is no adapter, and a list received then is ignored.
        if (mAdapter != null) {
          mAdapter.update(estrenos);
          // The loading text shows again if the update leaves the list empty, and hides otherwise.
          tvLoading.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
      }
    });

    // addApiIfAvailable lets the client build even where the Wearable API is not present on the
    // device.
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApiIfAvailable(Wearable.API)
        .build();
  }

  @Override protected void onResume() {
    super.onResume();
    // Connecting is asynchronous; onConnected follows later and sends the request if the list is
    // still empty.
    mGoogleApiClient.connect();

    // Register broadcast receiver
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(BROADCAST_ESTRENOS_UPDATED);
    registerReceiver(mReceiver, intentFilter);

    // Flurry
    FlurryAgent.logEvent(FlurryConstants.FLURRY_ESTRENOS);
  }

  @Override protected void onPause() {
    mGoogleApiClient.disconnect();
    unregisterReceiver(mReceiver);
    super.onPause();
  }

  private void initList() {
    // The adapter starts from the list last stored in preferences, so it can show movies before
    // any phone contact.
    mAdapter = new EstrenosWearAdapter(WearPreferences.getEstrenos(getBaseContext()), new EstrenosWearAdapter.PeliListener() {
      @Override public void onClick(Model_Movie peli) {
        Intent i = new Intent(getApplicationContext(), MovieDetailWearActivity.class);
        Bundle b = new Bundle();
        b.putParcelable(MovieDetailWearActivity.KEY_MOVIE, peli);
        i.putExtras(b);
        startActivity(i);
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
    layoutManager.setItemPrefetchEnabled(false);
    recycler_movies_wear.setLayoutManager(layoutManager);
    recycler_movies_wear.setItemAnimator(new DefaultItemAnimator());
    recycler_movies_wear.setAdapter(mAdapter);

    // Check if list is empty
    if (mAdapter.getItemCount() == 0) {
      // Empty
      tvLoading.setVisibility(View.VISIBLE);

      // Make the request to the mobile
      requestMovies();
    } else {
      // With a stored list no request is sent from here; onConnected also skips it because the
      // adapter is not empty.
      tvLoading.setVisibility(View.GONE);
    }
  }

  /**
   * Request data to the mobile
   */
  private void requestMovies() {
    // If the client has not connected yet, nothing is sent here, and onConnected makes the request
    // once the connection is up.
    if (mGoogleApiClient.isConnected()) {
      PutDataMapRequest dataMap = PutDataMapRequest.create("/sync");
      // The current time makes each request's data differ; the Data API only reports changed
      // items, so a repeated "/sync" with identical content would not reach the phone.
      dataMap.getDataMap().putLong("dateTime", System.currentTimeMillis());
      Wearable.DataApi.putDataItem(mGoogleApiClient, dataMap.asPutDataRequest());
    } else {
      Log.e("EstrenosWear", "Google disconnected");
    }
  }

  @Override public void onConnected(@Nullable Bundle bundle) {
    // mAdapter is null until the layout is inflated; in that case initList sends the request
    // itself if it finds the client already connected.
    if (mAdapter != null && mAdapter.getItemCount() == 0) {
      // Make the request
      requestMovies();
    }
  }

  @Override public void onConnectionSuspended(int cause) {

  }

  @Override public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }
}
