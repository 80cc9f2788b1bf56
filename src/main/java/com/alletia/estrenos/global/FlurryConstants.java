/*
 * Holds fixed string keys for view and action events, plus two helpers that each wrap one value in
 * a new single-entry HashMap of strings.
 */
package com.alletia.estrenos.global;

import java.util.HashMap;
import java.util.Map;

public class FlurryConstants
{
    public static final String FLURRY_ESTRENOS = "view_newreleases";
    public static final String FLURRY_CARTELERA = "view_nowplaying";
    public static final String FLURRY_PROXIMAMENTE = "view_yearly";
    public static final String FLURRY_DVD = "view_home";
    public static final String FLURRY_DETAIL_CINE = "view_detail_cine";
    public static final String FLURRY_DETAIL_DVD = "view_detail_home";
    public static final String FLURRY_EDITION = "view_edition";
    public static final String FLURRY_SHARE = "movie_share";
    public static final String FLURRY_RATE = "movie_rate";
    public static final String FLURRY_MOVIE_VIDEOS = "view_movie_list_video";
    public static final String FLURRY_IMAGES = "view_images";
    public static final String FLURRY_CAST = "view_cast";
    public static final String FLURRY_READ_MORE = "view_read_more";
    public static final String FLURRY_FROM_PUSH = "access_by_push";

    /**
     * The id is stored as decimal text under the key "idMovie"; for example, 42 gives
     * {idMovie=42}, and a negative id keeps its minus sign.
     */
    public static Map<String, String> getMovieIdMap(int idMovie)
    {
        Map<String,String> map = new HashMap<>();
        map.put("idMovie", Integer.toString(idMovie));
        return map;
    }

    /**
     * The given code becomes the key and the value is an empty string, so the map carries only the
     * code itself; a null code is accepted, since HashMap allows a null key.
     */
    public static Map<String, String> getCodeMap(String code)
    {
        Map<String,String> map = new HashMap<>();
        map.put(code, "");
        return map;
    }
}
