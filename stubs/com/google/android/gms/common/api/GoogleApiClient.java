/*
 * Stand-in for GoogleApiClient of Google Play services (com.google.android.gms:play-services-base).
 * The real client binds to the Play services app of the device, which a Robolectric run lacks (the
 * real AAR only reports SERVICE_INVALID there). Here connecting always succeeds: connect() calls
 * back onConnected on the main thread, and the APIs added to the client (Wearable.API) work inside
 * this process. ConnectionResult comes from the real play-services-basement.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoogleApiClient {

    private final List<ConnectionCallbacks> mCallbacks;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mConnected;

    private final Runnable mConnect = new Runnable() {
        @Override
        public void run() {
            if (!mConnected) {
                mConnected = true;
                notifyConnected();
            }
        }
    };

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        mCallbacks = callbacks;
    }

    /**
     * Connects on the main thread, after the caller returns, as the real client does.
     */
    public void connect() {
        mHandler.post(mConnect);
    }

    /**
     * Connects at once from any thread other than the main one; the callbacks still run on the
     * main thread.
     */
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        if (!mConnected) {
            mConnected = true;
            mHandler.post(this::notifyConnected);
        }
        return ConnectionResult.RESULT_SUCCESS;
    }

    public void disconnect() {
        mHandler.removeCallbacks(mConnect);
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    private void notifyConnected() {
        for (ConnectionCallbacks callbacks : mCallbacks) {
            callbacks.onConnected(null);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /**
     * Never called here, since connecting cannot fail.
     */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder(Context context, ConnectionCallbacks connectedListener, OnConnectionFailedListener connectionFailedListener) {
            addConnectionCallbacks(connectedListener);
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            mCallbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * Every API is available here.
         */
        public Builder addApiIfAvailable(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<>(mCallbacks));
        }
    }
}
