/*
 * Connects a Google API client to the Wearable data layer and, once connected, registers itself
 * for data item changes. Each changed item is dispatched by its URI path: "/sync" loads all cast
 * and genres into id-keyed maps, fills each cached new release from them and sends the list back
 * through the same client, while "/open" starts the movie detail screen for the item's "movieId".
 * Items with any other path are ignored. Each call to start builds and connects its own client.
 */
package com.alletia.estrenos.objects.classes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alletia.estrenos.Manager;
import com.alletia.estrenos.activities.MovieDetailActivity;
import com.alletia.estrenos.datamanager.DatamanagerEstrenos;
import com.alletia.estrenos.datamanager.database.model.Model_Cast;
import com.alletia.estrenos.datamanager.database.model.Model_Genre;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.util.HashMap;
import java.util.List;

/**
 * The phone's side of the data layer, started by EstrenosApplication. It answers what the watch
 * asks: "/sync" (EstrenosWearActivity with no movies) with the cached new releases, their director
 * and genre names filled in as MainActivity does, through Manager.sendEstrenosToWear; "/open"
 * (MovieDetailWearActivity) by opening that movie's detail.
 */
public class WearRequestListener implements DataApi.DataListener, GoogleApiClient.ConnectionCallbacks
{
    private final Context mContext;
    private final GoogleApiClient mGoogleApiClient;

    private WearRequestListener(Context context)
    {
        mContext = context;
        // The Wearable API is added only if available, so its absence does not fail the whole
        // connection.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addApiIfAvailable(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    public static void start(Context context)
    {
        new WearRequestListener(context);
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Registering needs a connected client, which is why it waits until here.
        Wearable.DataApi.addListener(mGoogleApiClient, this);
    }

    /**
     * Nothing happens on suspension; the listener registration is left as it is.
     */
    @Override
    public void onConnectionSuspended(int cause)
    {
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents)
    {
        // The event type is not checked: any event whose item path matches triggers that path's
        // action.
        for (DataEvent event : dataEvents)
        {
            DataMapItem item = DataMapItem.fromDataItem(event.getDataItem());
            String path = item.getUri().getPath();
            if ("/sync".equals(path))
            {
                // Cast and genres are keyed by id so that each movie's updateDirector and
                // updateGenre can look up its director and genre names.
                HashMap<Integer, Model_Cast> cast = new HashMap<>();
                for (Model_Cast c : DatamanagerEstrenos.getAllCast(mContext))
                {
                    cast.put(c.getId(), c);
                }
                HashMap<Integer, Model_Genre> genres = new HashMap<>();
                for (Model_Genre g : DatamanagerEstrenos.getAllGenres(mContext))
                {
                    genres.put(g.getId(), g);
                }
                List<Model_Movie> movies = DatamanagerEstrenos.getMovieCache(mContext, "newreleases");
                for (Model_Movie m : movies)
                {
                    m.updateDirector(cast);
                    m.updateGenre(genres);
                }
                Manager.sendEstrenosToWear(mContext, mGoogleApiClient, movies);
            }
            else if ("/open".equals(path))
            {
                // Started from the application, outside any task.
                Intent intent = new Intent(mContext, MovieDetailActivity.class);
                // DataMap.getInt gives 0 when the item has no "movieId", so the detail then opens
                // with id 0.
                intent.putExtra(MovieDetailActivity.KEY_PELI_ID, item.getDataMap().getInt("movieId"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }
}
