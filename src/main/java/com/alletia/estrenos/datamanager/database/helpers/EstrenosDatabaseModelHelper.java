/*
 * Opens the estrenos database at version 6 and gives the framework a Taules for fresh installs,
 * while onUpgradeDb brings older files forward step by step.
 */
package com.alletia.estrenos.datamanager.database.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alletia.estrenos.datamanager.database.Taules;
import com.alletia.sdatamanager.database.TaulesUtils;
import com.alletia.sdatamanager.database.helpers.DatabaseModelHelper;

public class EstrenosDatabaseModelHelper extends DatabaseModelHelper {

    private static final String TAG = "EstrenosDB";
    /**
     * Raising this number requires a matching step in onUpgradeDb for the previous version.
     */
    private static final int DATABASE_VERSION = 6;
    static final String DATABASE_NAME = "estrenos.db";

    public EstrenosDatabaseModelHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public TaulesUtils getTaules() {
        return new Taules();
    }


    /**
     * Each block raises oldVersion after it runs, so the steps fall through in order. A database
     * at version 3, for example, gets the edition column, then castMovies with its index, then
     * rate, and ends at 6. The version 1 step drops and recreates video, which discards the stored
     * videos. The version 4 step must create the table before its index.
     */
    @Override
    public void onUpgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        if ( oldVersion == 1 ) {
            db.execSQL("DROP TABLE IF EXISTS " + Taules.TAULA_VIDEO);
            db.execSQL(Taules.SQL_CREATE_VIDEO);
            oldVersion++;
        }
        if ( oldVersion == 2 ) {
            db.execSQL(Taules.SQL_CREATE_CINEMA);
            db.execSQL(Taules.SQL_CREATE_MOVIECINEMA);
            oldVersion++;
        }
        if ( oldVersion == 3 ) {
            db.execSQL("ALTER TABLE "+Taules.TAULA_MOVIE+" ADD COLUMN edition TEXT");
            oldVersion ++;
        }
        if( oldVersion == 4){
            db.execSQL(Taules.SQL_CREATE_CAST_MOVIES);
            db.execSQL(Taules.makeIndex("indexCastMovies",Taules.TAULA_CAST_MOVIES,"idCast"));
            oldVersion ++;
        }
        if( oldVersion == 5 ) {
            db.execSQL("ALTER TABLE ".concat(Taules.TAULA_MOVIE).concat( " ADD COLUMN rate INTEGER"));
            oldVersion++;
        }
    }
}
