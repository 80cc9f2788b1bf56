/*
 * Checks how database helpers are shared and how cursors are closed. MultiDBHelperManager hands
 * out one helper per database name and counts its getHelper calls, building a new one only after
 * as many closeHelper calls. DatabaseAPI.execute builds one model per row from the cursor and
 * closes that cursor whether building succeeds or throws. When building throws, it reports KO.
 */
package com.alletia.sdatamanager.database;

import android.content.Context;
import android.database.Cursor;

import com.alletia.estrenos.datamanager.database.helpers.EstrenosDatabaseModelHelper;
import com.alletia.sdatamanager.database.executors.QueryEncapsulation;
import com.alletia.sdatamanager.database.helpers.DatabaseModelHelper;
import com.alletia.sdatamanager.database.helpers.MultiDBHelperManager;
import com.alletia.sdatamanager.database.models.BasicModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAPITest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final String helperClass = EstrenosDatabaseModelHelper.class.getName();

    /**
     * A row that keeps the cursor it is built from; the row of value 2 fails to build.
     */
    public static class CursorRow extends BasicModel {
        /**
         * The list is static, so it outlives the execute calls and the test can inspect the
         * cursors afterwards; the test clears it first because static state persists between
         * tests.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        public CursorRow(Cursor cursor) {
            cursors.add(cursor);
            // Column 0 holds the selected constant, so SELECT 2 makes this row fail.
            if (cursor.getInt(0) == 2) {
                throw new IllegalStateException("row 2");
            }
        }
    }

    @Test
    public void aHelperStaysSharedUntilEachGetHelperIsClosed() throws Exception {
        DatabaseModelHelper helper = MultiDBHelperManager.getHelper(context, helperClass, "shared.db");
        assertSame(helper, MultiDBHelperManager.getHelper(context, helperClass, "shared.db"));
        // Count trace: two gets make 2, this close leaves 1, the next get makes 2 again, and two
        // closes reach 0; only then is a new helper built.
        MultiDBHelperManager.closeHelper("shared.db");
        assertSame(helper, MultiDBHelperManager.getHelper(context, helperClass, "shared.db"));
        MultiDBHelperManager.closeHelper("shared.db");
        MultiDBHelperManager.closeHelper("shared.db");

        assertNotSame(helper, MultiDBHelperManager.getHelper(context, helperClass, "shared.db"));
        MultiDBHelperManager.closeHelper("shared.db");
    }

    @Test
    public void aReadClosesItsCursorWhetherItsRowsAreBuiltOrNot() {
        CursorRow.cursors.clear();
        assertTrue(DatabaseAPI.execute(context, new QueryEncapsulation("rows.db", EstrenosDatabaseModelHelper.class, CursorRow.class, "SELECT 1", false)).isOK());
        // A row that throws turns the whole read into KO.
        assertEquals("KO", DatabaseAPI.execute(context, new QueryEncapsulation("rows.db", EstrenosDatabaseModelHelper.class, CursorRow.class, "SELECT 2", false)).getResult());
        assertEquals(2, CursorRow.cursors.size());
        for (Cursor cursor : CursorRow.cursors) {
            assertTrue(cursor.isClosed());
        }
        MultiDBHelperManager.closeHelper("rows.db");
        MultiDBHelperManager.closeHelper("rows.db");
    }
}
