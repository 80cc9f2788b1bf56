/*
 * Static helpers that build explicit Intents and start the app's screens: movie detail, gallery,
 * videos, cast movies, cast image, single image, a web view for cinemas and the main screen, plus
 * a plain-text share chooser. Most openers pack their arguments into named extras that the target
 * activity reads, so key names and value types have to match on both sides. It also pushes a movie
 * list to a connected wearable: sendEstrenosToWear writes the list as JSON to "/estrenos", then
 * starts a background thread that loads each poster through Glide on the main thread, turns the
 * posters into PNG assets and writes them to "/images" once every load has called back.
 */
package com.alletia.estrenos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.alletia.estrenos.activities.CastImageActivity;
import com.alletia.estrenos.activities.CastMoviesActivity;
import com.alletia.estrenos.activities.GalleryActivity;
import com.alletia.estrenos.activities.ImageActivity;
import com.alletia.estrenos.activities.MainActivity;
import com.alletia.estrenos.activities.MovieDetailActivity;
import com.alletia.estrenos.activities.MovieVideosActivity;
import com.alletia.estrenos.datamanager.database.model.Model_Movie;
import com.alletia.estrenos.global.EstrenosUtils;
import com.alletia.estrenos.objects.classes.EstrenosActivity;
import com.alletia.sbaseobjects.SWebViewActivity;
import com.alletia.sbaseobjects.SWebViewFragment;
import com.alletia.sbaseobjects.objects.SFragmentActivity;
import com.alletia.sbaseobjects.tools.ImageTools;
import com.alletia.sutils.classes.SNetworkUtils;

import java.io.ByteArrayOutputStream;
import java.util.ConcurrentModificationException;
import java.util.List;

public class Manager {

  private static final String TAG = "Manager";
  /**
   * Data-map key under which the JSON movie list is stored in the "/estrenos" data item.
   */
  private static final String ESTRENOS_KEY = "com.alletia.estrenos.estrenos";

  /**
   * Private so the class is never instantiated; every member is static.
   */
  private Manager() {
  }

  /**
   * The body is empty, so every debug message passed here is discarded, though its string is still
   * built by the caller.
   */
  private static void dlog(String tx) {
  }

  public static void obreDetall(Context context, Model_Movie peli) {
    // Passes domestic as false, so the started intent carries no "domestic" extra at all.
    obreDetall(context, peli, false);
  }

  /**
   * Sends only the numeric id under "peliId", while the other overloads send the whole movie
   * object under "peli".
   */
  public static void obreDetall(Context context, int idPeli) {
    Intent intent = new Intent(context, MovieDetailActivity.class);
    intent.putExtra("peliId", idPeli);
    context.startActivity(intent);
  }

  /**
   * The "domestic" extra is added only when domestic is true; otherwise it is absent, not false.
   */
  public static void obreDetall(Context context, Model_Movie peli, boolean domestic) {
    Intent intent = new Intent(context, MovieDetailActivity.class);
    // Putting a Model_Movie as an extra compiles only because it is Parcelable or Serializable, so
    // the detail screen gets a copy, not the caller's instance.
    intent.putExtra("peli", peli);
    if (domestic) {
      intent.putExtra("domestic", true);
    }
    context.startActivity(intent);
  }

  /**
   * Identical to obreGaleriaCast except that "type" is 0 here and 1 there; the domestic flag
   * travels under "isDvd", not "domestic".
   */
  public static void obreGaleria(Context c, Model_Movie movie, int clickedIndex, boolean isDomestic) {
    Intent intent = new Intent(c, GalleryActivity.class);
    intent.putExtra("movie", movie);
    intent.putExtra("clickedIndex", clickedIndex);
    intent.putExtra("type", 0);
    intent.putExtra("isDvd", isDomestic);
    c.startActivity(intent);
  }

  /**
   * Same extras as obreGaleria, with "type" set to 1.
   */
  public static void obreGaleriaCast(Context c, Model_Movie movie, int clickedIndex, boolean isDomestic) {
    Intent intent = new Intent(c, GalleryActivity.class);
    intent.putExtra("movie", movie);
    intent.putExtra("clickedIndex", clickedIndex);
    intent.putExtra("type", 1);
    intent.putExtra("isDvd", isDomestic);
    c.startActivity(intent);
  }

  /**
   * On Lollipop or later with a non-null view, starts MainActivity with a shared-element
   * transition on that view named "logo" and without task clearing; otherwise, or if anything in
   * that path throws, it falls back to obreMain(activity), which clears the task first.
   */
  public static void obreMain(EstrenosActivity activity, View mImageView) {
    try {
      // Scene transitions need API 21, and a null view leaves nothing to animate from.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && mImageView != null) {
        Intent intent = new Intent(activity, MainActivity.class);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, mImageView, "logo");
        activity.startActivity(intent, options.toBundle());
      } else {
        obreMain(activity);
      }
    } catch (Exception ex) {
      // The exception is logged and swallowed so the user still reaches the main screen through
      // the plain path.
      Log.e(Manager.TAG, "Error: "+ex.getLocalizedMessage(),ex);
      obreMain(activity);
    }
  }

  public static void obreMain(@NonNull Context c) {
    // Delegates with null extras, so no extras are copied into the intent.
    obreMain(c, null);
  }

  private static void obreMain(@NonNull Context c, @Nullable Bundle extras) {
    Intent intent = new Intent(c, MainActivity.class);
    if (extras != null) {
      intent.putExtras(extras);
    }
    // The intent goes through SFragmentActivity.clearTask before it is started, on both the plain
    // path and the fallback of the transition overload.
    SFragmentActivity.clearTask(intent);
    c.startActivity(intent);
  }

  public static void share(@NonNull Context c, @NonNull Model_Movie movie) {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    // Title and subject get the same text: the movie title, a space, then the "via" string.
    sendIntent.putExtra(Intent.EXTRA_TITLE, movie.getTitle() + " " + c.getString(R.string.share_viaEstrenos));
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, movie.getTitle() + " " + c.getString(R.string.share_viaEstrenos));
    // The text is the share URL and the suffix string joined by one space, e.g. a URL "u" and
    // suffix "s" give "u s".
    String shareText = String.format("%s %s", movie.getUrlShare(), c.getString(R.string.share_viaArrobaEstrenos));
    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
    sendIntent.setType("text/plain");
    // Wrapping in a chooser makes the system always show the app picker rather than reuse a
    // default share target.
    c.startActivity(Intent.createChooser(sendIntent, c.getString(R.string.share_title)));
  }

  public static void obreVideos(Context mContext, Model_Movie _movie, boolean domestic) {
    // Without a connection nothing is started; the user sees a generic alert with the video error
    // title and body instead.
    if (SNetworkUtils.isInternetConnectionAvailable(mContext)) {
      Intent intent = new Intent(mContext, MovieVideosActivity.class);
      // Only the movie id is passed, under "keyMovieId", and "domestic" is added only when true,
      // as in obreDetall.
      intent.putExtra("keyMovieId", _movie.getId());
      if (domestic) {
        intent.putExtra("domestic", true);
      }
      mContext.startActivity(intent);
    } else {
      EstrenosUtils.createGenericAlert(mContext, mContext.getString(R.string.error_loadVideos_title), mContext.getString(R.string.error_loadVideos_body));
    }
  }

  public static void sendEstrenosToWear(Context context, GoogleApiClient mGoogleApiClient, List<Model_Movie> estrenos) {
    // estrenos.size() runs before the client check, so a null list throws here even when the
    // client is disconnected.
    dlog("Sending " + estrenos.size() + " movies to wear");
    // A null or disconnected client sends nothing and reports no error to the caller.
    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
      dlog("Connected to Google. Sending...");
      PutDataMapRequest putDataMapReq = PutDataMapRequest.create("/estrenos");
      // The whole list is serialised with Gson into one JSON string; an empty list becomes "[]".
      putDataMapReq.getDataMap().putString(ESTRENOS_KEY, new Gson().toJson(estrenos));
      // The current time makes each put differ from the previous one, so the Data Layer treats it
      // as a change even when the movies are the same.
      putDataMapReq.getDataMap().putLong("dateTime", System.currentTimeMillis());
      // The returned result is not awaited, and the posters are sent whether or not this put
      // succeeds.
      Wearable.DataApi.putDataItem(mGoogleApiClient, putDataMapReq.asPutDataRequest());
      sendImagesToWear(context, mGoogleApiClient, estrenos);
    } else {
      dlog("Not connected to Google. Aborting.");
    }
  }

  private static void sendImagesToWear(Context context, GoogleApiClient googleApiClient, List<Model_Movie> estrenos) {
    // Glide requests with into() have to be started on the main thread, so each load is posted
    // there while this worker thread only waits.
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    Thread t = new Thread(() -> {
      PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/images");
      putDataMapRequest.getDataMap().putLong("timestamp", System.currentTimeMillis());
      // A one-element array lets the callback lambdas increment a count that a captured local
      // variable could not hold.
      int[] done = {0};
      for (Model_Movie movie : estrenos) {
        mainHandler.post(() -> {
          Glide.with(context)
              .load(movie.getUrlPosterThumb())
              .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                  BitmapDrawable bd = (BitmapDrawable) drawable;
                  Bitmap resized = ImageTools.resizeBitmap(bd.getBitmap(), 320);
                  Asset asset = createAssetFromBitmap(resized);
                  // Each asset is keyed by its poster thumbnail URL, so two movies with the same
                  // URL end up with one entry, the later one replacing the earlier.
                  putDataMapRequest.getDataMap().putAsset(movie.getUrlPosterThumb(), asset);
                  dlog("Created asset for " + movie.getUrlPosterThumb());
                  // Both success and failure increment the counter, a success once its asset is in
                  // the map. The wait loop ends only once every poster load has called back.
                  done[0]++;
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                  // A failed load is counted but adds no asset, so that poster is simply missing
                  // from "/images".
                  done[0]++;
                }
              });
        });
      }

      // Wait until every poster has been handled on the main thread
      while (done[0] < estrenos.size()) {
        try {
          // Polls every 250 ms; with an empty list the loop is skipped and the "/images" item
          // carries only the timestamp.
          Thread.sleep(250);
        } catch (Exception ex) {
          Log.e(Manager.TAG, "Error: "+ex.getLocalizedMessage(),ex);
        }
      }

      try {
        // Any exception from the put is logged and dropped, so the thread ends quietly.
        Wearable.DataApi.putDataItem(googleApiClient, putDataMapRequest.asPutDataRequest());
      } catch (ConcurrentModificationException ex) {
        Log.e(Manager.TAG, "Concurrent error: "+ex.getLocalizedMessage(),ex);
      } catch (Exception ex) {
        Log.e(Manager.TAG, "Error: "+ex.getLocalizedMessage(),ex);
      }
    });
    // The method returns at once; the thread runs independently and holds the context and client
    // until it finishes.
    t.start();
  }

  private static Asset createAssetFromBitmap(Bitmap bitmap) {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value of 100 is ignored by the encoder.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
    return Asset.createFromBytes(byteStream.toByteArray());
  }

  public static void obreCine(Context context, String urlWeb, String _title) {
    Intent intent = new Intent(context, SWebViewActivity.class);
    // Configures the web view with the back icon, no visible URL, the given title, no menu and the
    // accent text colour; the config travels as an extra, so it must be Parcelable or
    // Serializable.
    SWebViewFragment.Config config = new SWebViewFragment.Config(context);
    config.setBackImage(R.drawable.nav_back);
    config.setShowUrl(false);
    config.setTitle(_title);
    config.setShowMenu(false);
    config.setTxtColor(ContextCompat.getColor(context, R.color.colorAccent));
    intent.putExtra("config", config);
    intent.putExtra("webview_url", urlWeb);
    context.startActivity(intent);
  }

  public static void obreActor(@NonNull Context context, int actorId, int movieId) {
    Intent intent = new Intent(context, CastMoviesActivity.class);
    // Both ids are passed, the actor's and the movie's, under "actorId" and "movieId".
    intent.putExtra("actorId", actorId);
    intent.putExtra("movieId", movieId);
    context.startActivity(intent);
  }

  public static void obreImatgeActor(@NonNull Context context, int actorId) {
    Intent intent = new Intent(context, CastImageActivity.class);
    // The actor id is sent under the key "castId", not "actorId".
    intent.putExtra("castId", actorId);
    context.startActivity(intent);
  }

  public static void obreImatge(@NonNull Context context, @NonNull String url, @Nullable String message) {
    Intent intent = new Intent(context, ImageActivity.class);
    intent.putExtra("url", url);
    // The "message" extra is omitted entirely when message is null.
    if (message != null) {
      intent.putExtra("message", message);
    }
    context.startActivity(intent);
  }
}
