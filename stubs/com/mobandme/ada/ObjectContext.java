/*
 * Stand-in for ObjectContext of the ADA framework (com.mobandme.ada): the SQLite database file that
 * the ObjectSets of an app share. Each ObjectSet creates its own table.
 */
package com.mobandme.ada;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ObjectContext {

    private final SQLiteOpenHelper mHelper;

    public ObjectContext(Context context, String databaseName) {
        mHelper = new SQLiteOpenHelper(context, databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    SQLiteDatabase getDatabase() {
        return mHelper.getWritableDatabase();
    }
}
