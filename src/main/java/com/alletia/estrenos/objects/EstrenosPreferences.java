/*
 * Typed accessors over a preference store named by getPreferencesName, built on the base
 * Preferences helpers. It holds per-movie votes as integers, the current edition as JSON, and a
 * flag for running without GPS.
 */
package com.alletia.estrenos.objects;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alletia.estrenos.datamanager.database.model.Model_Edition;
import com.alletia.sbaseobjects.tools.Preferences;

public class EstrenosPreferences extends Preferences
{
    private static final String USER_VOTE       = "userVote";
    private static final String CURRENT_EDITION = "currentEdition";
    private static final String NO_GPS = "noGps";

    @Override
    protected String getPreferencesName()
    {
        return "Estrenospreferences";
    }

    public static int getCurrentVote(Context c, int peliId)
    {
        // The key joins the prefix and the id; for example, peliId 15 gives "userVote_15". The
        // result is 0 when nothing has been stored for that id.
        return getInt(c, String.format("%s_%s", USER_VOTE, peliId), 0);
    }

    public static void setVote(Context c, int peliId, int vote)
    {
        put(c, String.format("%s_%s", USER_VOTE, peliId), vote);
    }

    @Nullable
    public static Model_Edition getCurrentEdition(Context context)
    {
        Model_Edition edition = EstrenosPreferences.getJson(context, CURRENT_EDITION, Model_Edition.class);
        // An edition that is stored but not active for this context is returned as null, while its
        // JSON stays in the store.
        if(edition == null || !edition.isActive(context))
        {
            edition = null;
        }
        return edition;
    }

    public static void setEdition(Context context, Model_Edition edition)
    {
        putJson(context, CURRENT_EDITION, edition);
    }

    public static void setNoGps(Context context, boolean noGps)
    {
        put(context, NO_GPS, noGps);
    }

    public static boolean isNoGps(Context context)
    {
        // Defaults to false when the flag has never been set.
        return getBool(context, NO_GPS, false);
    }
}
