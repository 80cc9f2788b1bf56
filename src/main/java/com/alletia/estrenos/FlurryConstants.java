/*
 * Holds the analytics event names logged on the wear screens and builds the parameter maps sent
 * with them; each call returns a new mutable map with a single entry.
 */
package com.alletia.estrenos;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry events constants
 */
public class FlurryConstants {

  public static final String FLURRY_ESTRENOS = "view_wear_newreleases";
  public static final String FLURRY_CARTELERA = "view_wear_nowplaying";
  public static final String FLURRY_PROXIMAMENTE = "view_wear_yearly";
  public static final String FLURRY_DETAIL_CINE = "view_wear_detail_cine";

  public static Map<String, String> getMovieIdMap(int movieId) {
    Map<String, String> mapMovieId = new HashMap<>();
    // For example, movieId 42 gives the map {"idMovie": "42"}.
    mapMovieId.put("idMovie", Integer.toString(movieId));
    return mapMovieId;
  }

  public static Map<String, String> getCodeMap(String cinemaCode) {
    Map<String, String> mapCinemaCode = new HashMap<>();
    // The cinema code itself becomes the key, and the value is an empty string.
    mapCinemaCode.put(cinemaCode, "");
    return mapCinemaCode;
  }

}
