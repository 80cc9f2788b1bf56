/*
 * Adapts SQLiteOpenHelper so a subclass supplies its schema through getTaules() and its own
 * upgrade step through onUpgradeDb. onCreate runs every create statement and then every index
 * statement from that object. deleteAndRecreateDb drops each listed table and then rebuilds the
 * full schema on the same database handle.
 */
package com.alletia.sdatamanager.database.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alletia.sdatamanager.database.TaulesUtils;

public abstract class DatabaseModelHelper extends SQLiteOpenHelper {

    protected Context mContext;

    public abstract void onUpgradeDb(SQLiteDatabase db, int oldVersion, int newVersion);

    public abstract TaulesUtils getTaules();

    public DatabaseModelHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onCreateDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgradeDb(db, oldVersion, newVersion);
    }

    /**
     * Creates run before indexes because an index can only be built on a table that already
     * exists.
     */
    protected void createAllTables(SQLiteDatabase db) {
        TaulesUtils taules = getTaules();

        try {

            for (String create : taules.getCreates()) {
                dlog(create);
                db.execSQL(create);
            }
            for (String index : taules.getIndexes()) {
                dlog(index);
                db.execSQL(index);
            }

        } catch (Exception ex) {
            // Thrown on, so a failed onCreate rolls back and stores no version.
            throw ex;
        }
    }

    /**
     * DROP TABLE IF EXISTS skips tables that are missing. Any other failure is printed and
     * swallowed, so deleteAndRecreateDb still goes on to createAllTables.
     */
    protected void dropAllTables(SQLiteDatabase db) {

        try {

            for (String taula : getTaules().getTaules()) {
                db.execSQL(String.format("DROP TABLE IF EXISTS %s", taula));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void onCreateDb(SQLiteDatabase db) {
        createAllTables(db);
    }

    public void deleteAndRecreateDb(SQLiteDatabase db) {
        dropAllTables(db);
        createAllTables(db);
    }

    // Logging is disabled in this build; the call sites are kept.
    protected void dlog(String what) {
        if (mContext != null) {
        }
    }
}
