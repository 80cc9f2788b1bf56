/*
 * Stand-in for DataApi of Google Play services (com.google.android.gms:play-services-wearable).
 * The phone and the watch run in one process here, so a data item put by one side is handed, on the
 * main thread, to every DataListener registered in the process, the putting side's own included
 * (as the real data layer does); each side's listener picks its paths from the item's Uri.
 *
 * A listener registers with Wearable.DataApi.addListener(client, listener) and stays registered
 * until removeListener or until its client disconnects. It reads an item with
 * DataMapItem.fromDataItem(event.getDataItem()): getUri().getPath() and getDataMap(). An asset in
 * the map is read with getFdForAsset(client, asset).await().getInputStream().
 */
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataApi {

    private final Map<DataListener, GoogleApiClient> mListeners = new ConcurrentHashMap<>();

    DataApi() {
    }

    /**
     * May be called from any thread. The listeners get the item later, on the main thread.
     */
    public void putDataItem(GoogleApiClient client, PutDataRequest request) {
        final DataEventBuffer events = new DataEventBuffer(new DataMapItem(request.getUri(), request.getDataMap()));
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Map.Entry<DataListener, GoogleApiClient> listener : mListeners.entrySet()) {
                if (listener.getValue().isConnected()) {
                    listener.getKey().onDataChanged(events);
                } else {
                    mListeners.remove(listener.getKey());
                }
            }
        });
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, final Asset asset) {
        return new PendingResult<GetFdForAssetResult>(new GetFdForAssetResult() {
            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(asset.getData());
            }

            @Override
            public Status getStatus() {
                return Status.RESULT_SUCCESS;
            }
        });
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        mListeners.put(listener, client);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        mListeners.remove(listener);
    }

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public interface GetFdForAssetResult extends Result {
        InputStream getInputStream();
    }
}
