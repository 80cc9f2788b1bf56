/*
 * Keeps the release list as one JSON string under a single preferences key and turns it back into
 * Model_Movie objects on read, so writers and readers share only that key and its format.
 */
package com.alletia.estrenos;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletia.estrenos.models.Model_Movie;
import com.alletia.sbaseobjects.tools.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences for the wear device.
 */
public class WearPreferences extends Preferences {

  private static final String TAG = "WearPreferences";

  private static final String ESTRENOS = "estrenos";

  /**
   * Save estrenos JSON
   */
  public static void saveEstrenos(Context c, String jsonEstrenos) {
    put(c, ESTRENOS, jsonEstrenos);
  }

  /**
   * Restore estrenos list
   */
  public static List<Model_Movie> getEstrenos(Context c) {
    // The result is never null: it is empty when nothing is stored, when the stored string is
    // empty, or when parsing throws, because the exception is caught and logged and the list is
    // left empty.
    List<Model_Movie> estrenos = new ArrayList<>();
    String jsonEstrenos = getString(c, ESTRENOS, null);
    if (!TextUtils.isEmpty(jsonEstrenos)) {
      try {
        ArrayList<Model_Movie> listEstrenos = new Gson().fromJson(jsonEstrenos, new TypeToken<List<Model_Movie>>() {
        }.getType());
        estrenos.addAll(listEstrenos);
      } catch (Exception ex) {
        Log.e(TAG, "Error: " + ex.getLocalizedMessage(), ex);
      }
    }
    return estrenos;
  }
}
