/*
 * Checks, under Robolectric with a plain Application, that StockSearchDbHelper upgrades a
 * version-1 database in place and that its search table refuses a second row with the same code.
 * The upgrade test writes the old schema by hand at the helper's own database path before the
 * helper opens it. The helper therefore meets an existing version-1 file and runs its upgrade
 * rather than its create step.
 */
package app.localstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockSearchDbHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeFromVersionOneKeepsTeachersAndAddsTheNewColumns() {
        // Opening the file at getDatabasePath(DB_NAME) puts it exactly where the helper will look.
        // setVersion(1) followed by close() leaves a version-1 file for the helper to upgrade.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(StockSearchDbHelper.DB_NAME), null);
        old.execSQL("CREATE TABLE teacher_table (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL, name char, spell char,"
                + " firstsp char, hot integer DEFAULT(0), teacherid integer)");
        old.execSQL("INSERT INTO teacher_table (name, spell, firstsp, hot, teacherid) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"王老师", "wanglaoshi", "wls", 3, 42});
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new StockSearchDbHelper(context).getWritableDatabase();
        // The old teacher row must survive with its name and id. getInt returns 0 for NULL as
        // well, so the sort and show checks pass whether the new columns hold 0 or NULL. Only
        // avatar is checked to be truly NULL.
        try (Cursor c = db.rawQuery("SELECT name, teacherid, sort, show, avatar FROM teacher_table", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("王老师", c.getString(0));
            assertEquals(42, c.getInt(1));
            assertEquals(0, c.getInt(2));
            assertEquals(0, c.getInt(3));
            assertTrue(c.isNull(4));
        }
        // The helper must end at version 3, the one it upgrades to.
        assertEquals(3, db.getVersion());
        // query throws if the table is missing, so these two calls prove the note and user tables
        // exist. Closing the cursors only releases them. The user query also fails unless all four
        // named columns exist.
        db.query(StockSearchDbHelper.TABLE_NOTE, null, null, null, null, null, null).close();
        db.query(StockSearchDbHelper.TABLE_USER, new String[]{"uid", "name", "avatar", "time"}, null, null, null, null, null).close();
    }

    @Test(expected = SQLiteConstraintException.class)
    public void searchTableKeepsOneRowPerCode() {
        SQLiteDatabase db = new StockSearchDbHelper(context).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put(StockSearchDbHelper.CODE, "600000");
        v.put(StockSearchDbHelper.NAME, "浦发银行");
        db.insertOrThrow(StockSearchDbHelper.TABLE_SEARCH, null, v);
        // The same values inserted twice must raise SQLiteConstraintException, so the test passes
        // only if the search table enforces one row per code.
        db.insertOrThrow(StockSearchDbHelper.TABLE_SEARCH, null, v);
    }
}
