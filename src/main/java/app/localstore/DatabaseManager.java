/*
 * Wraps one writable SQLite database, opened through StockSearchDbHelper, and forwards insert,
 * query, update and delete calls straight to it. getInstance lazily builds a shared instance from
 * MyApplication.context using double-checked locking, so that context must be set before the first
 * call.
 */
package app.localstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvenex.zlj.MyApplication;

public class DatabaseManager {
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    public static volatile DatabaseManager INSTANCE = null;
    public SQLiteDatabase database;

    public static DatabaseManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DatabaseManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DatabaseManager(MyApplication.context);
                }
            }
        }
        return INSTANCE;
    }

    public DatabaseManager(Context context) {
        StockSearchDbHelper oh = new StockSearchDbHelper(context);
        // Opening here makes the helper create or upgrade the schema on first use, so construction
        // can run migrations.
        database = oh.getWritableDatabase();
    }

    public int clearTable(String table) {
        // A null where clause deletes every row and returns the number removed, e.g. 5 for a
        // five-row table.
        int n = database.delete(table, null, null);
        // Reset the AUTOINCREMENT counter of the cleared table
        database.execSQL("update sqlite_sequence set seq=0 where name=?", new Object[]{table});
        return n;
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }
}
