/*
 * Checks how the schema is built: the index statement helpers in TaulesUtils, the tables and
 * indexes a fresh EstrenosDatabaseModelHelper creates, and the unique index on movieCinema. It
 * also checks that a failing index statement makes opening the database throw.
 */
package com.alletia.sdatamanager.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.alletia.estrenos.datamanager.database.Taules;
import com.alletia.estrenos.datamanager.database.helpers.EstrenosDatabaseModelHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class TaulesUtilsTest {

    @Test
    public void indexStatements() {
        assertEquals("CREATE INDEX IF NOT EXISTS indexCastMovies ON castMovies (idCast)",
                TaulesUtils.makeIndex("indexCastMovies", "castMovies", "idCast"));
        // Further column names are joined with a comma and a space.
        assertEquals("CREATE UNIQUE INDEX IF NOT EXISTS indexMovieCinema ON movieCinema (idMovie, idCinema)",
                TaulesUtils.makeUniqueIndex("indexMovieCinema", "movieCinema", "idMovie", "idCinema"));
    }

    @Test
    public void newDatabaseHasEveryTableAndIndex() {
        EstrenosDatabaseModelHelper helper = new EstrenosDatabaseModelHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        Map<String, String> schema = new HashMap<>();
        // Leaves out SQLite's own entries and Android's android_metadata table, so only what the
        // helper created remains.
        Cursor c = db.rawQuery("SELECT name, type FROM sqlite_master WHERE name NOT LIKE 'sqlite%' AND name <> 'android_metadata'", null);
        while (c.moveToNext()) {
            schema.put(c.getString(0), c.getString(1));
        }
        c.close();
        // Each listed table and the two indexes are removed as they are checked, so any extra
        // table or index leaves the map non-empty and fails the last assertion.
        for (String table : helper.getTaules().getTaules()) {
            assertEquals(table, "table", schema.remove(table));
        }
        assertEquals("index", schema.remove("indexMovieCinema"));
        assertEquals("index", schema.remove("indexCastMovies"));
        assertEquals(new HashMap<String, String>(), schema);

        db.execSQL("INSERT INTO movieCinema (idMovie, idCinema) VALUES (1, 2)");
        // If the second insert were accepted, the count below would be 2.
        try {
            db.execSQL("INSERT INTO movieCinema (idMovie, idCinema) VALUES (1, 2)");
        } catch (android.database.SQLException expected) {
            // the unique index refuses the second link
        }
        Cursor count = db.rawQuery("SELECT COUNT(*) FROM movieCinema", null);
        count.moveToFirst();
        assertEquals(1, count.getInt(0));
        count.close();
        helper.close();
    }

    @Test
    public void aFailingIndexFailsTheNewDatabase() {
        // Only getIndexes is overridden, so the tables come from the inherited Taules methods, and
        // the single index names a table that does not exist, which makes its CREATE INDEX fail.
        EstrenosDatabaseModelHelper helper = new EstrenosDatabaseModelHelper(RuntimeEnvironment.getApplication()) {
            @Override
            public TaulesUtils getTaules() {
                return new Taules() {
                    @Override
                    public String[] getIndexes() {
                        return new String[]{makeIndex("indexMissing", "missing", "id")};
                    }
                };
            }
        };
        assertThrows(android.database.SQLException.class, helper::getWritableDatabase);
        helper.close();
    }
}
