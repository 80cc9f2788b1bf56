package com.alletia.estrenos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Wearable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Helper class to save and read Bitmaps from Wear device
 */
public class WearImageHelper {

  /**
   * Save a bitmap to the external cache dir, unless it is already there
   */
  public static void saveKey(Context context, String url, Bitmap bitmap) {
    // A null bitmap is only logged and nothing is written.
    if (bitmap == null) {
      Log.e("WearImageHelper", "Null bitmap for " + url);
    } else {
      Log.d("WearImageHelper", "Saving file for " + url);
      // getFile names the file, as for getBitmap, so both reach the same file.
      File file = getFile(context, url);
      // An existing file is kept, so a new image under the same URL never replaces it.
      if (!file.exists()) {
        saveToFile(file.getPath(), bitmap);
      }
    }
  }

  /**
   * Get a file from disk
   */
  public static File getFile(Context context, String key) {
    // Only builds the path; the returned File may not exist. The file name is the key's URL-safe
    // Base64 (no '/') with no line breaks.
    String base64 = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    String filename = context.getExternalCacheDir().getAbsolutePath() + "/" + base64;
    return new File(filename);
  }

  /**
   * Gets an image from cache
   */
  public static Bitmap getBitmap(final Context context, final String url) {
    // Returns null when the file is missing or cannot be decoded; exceptions are logged, not
    // thrown.
    Bitmap bm = null;
    try {
      // Retrieve and decode photo
      String filename = getFile(context, url).getPath();
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      bm = BitmapFactory.decodeFile(filename, options);
    } catch (Exception ex) {
      Log.e("WearImageHelper", "Error: " + ex.getLocalizedMessage(), ex);
    }

    return bm;
  }

  private static void saveToFile(String filename, Bitmap bmp) {
    if (bmp != null) {
      FileOutputStream out = null;
      try {
        out = new FileOutputStream(filename);
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
      } catch (Exception e) {
        e.printStackTrace();
        // A partial file would pass saveKey's exists check and never be written again.
        new File(filename).delete();
      } finally {
        try {
          if (out != null) {
            out.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Blocks the calling thread for the connection and the asset fetch, so this must not run on the
   * main thread. WearDataListener reads the phone's posters with it.
   */
  static Bitmap loadBitmapFromAsset(GoogleApiClient apiClient, Asset asset) {
    if (asset == null) {
      throw new IllegalArgumentException("Asset must be non-null");
    }

    // block until connected, at most 3 seconds
    ConnectionResult result = apiClient.blockingConnect(3000, TimeUnit.MILLISECONDS);
    // Gives up with null if no connection is made within 3 seconds.
    if (!result.isSuccess()) {
      return null;
    }

    DataApi.GetFdForAssetResult getFdForAssetResult = Wearable.DataApi.getFdForAsset(apiClient, asset).await();
    InputStream assetInputStream = getFdForAssetResult.getInputStream();

    if (assetInputStream == null) {
      Log.w("WearImageHelper", "Requested an unknown Asset.");
      return null;
    }

    // decode the stream into a bitmap
    return BitmapFactory.decodeStream(assetInputStream);
  }
}
