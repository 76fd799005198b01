/*
 * Defines the schema of seven tables in stock_search.db, plus column-name constants that callers
 * pass in ContentValues and queries, and lets SQLiteOpenHelper pick the hook to run when the file
 * is opened. A new file goes through onCreate. A file at an older version goes through onUpgrade,
 * which rebuilds the teacher table when coming from version 1 or below and then reruns onCreate,
 * so any table missing from the old file is added. Declared types such as char(10) only set SQLite
 * column affinity, and their lengths are not enforced.
 */
package app.localstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens stock_search.db at schema version 3. Every table is created with "if not exists", so the
 * create statements can be rerun safely.
 */
public class StockSearchDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "stock_search.db";
    public static final String TABLE_SEARCH = "search_table";
    public static final String TABLE_MY_STOCK = "my_stock";
    public static final String TABLE_STOCK_GROUP = "stock_group";
    public static final String TABLE_CACHE = "cache";
    public static final String TABLE_USER = "user";
    public static final String TABLE_TEACHER = "teacher_table";
    public static final String TABLE_NOTE = "note";
    public static final String NAME = "name";
    public static final String CODE = "code";
    public static final String PRICE = "price";
    public static final String PRE_CLOSE = "preClose";
    public static final String INCREASE = "increase";
    public static final String VOL = "vol";
    public static final String RATE = "rate";
    public static final String SPELL = "spell";
    public static final String FIRST_SP = "firstsp";
    public static final String MARKET = "market";
    public static final String HOT = "hot";
    public static final String SORT = "sort";
    public static final String SHOW = "show";
    public static final String STATUS = "status";
    public static final String GROUP_ID = "groupID";
    public static final String UID = "uid";
    public static final String ID = "id";
    public static final String VERSION = "version";
    public static final String CONTENT = "content";
    public static final String TIME = "time";
    public static final String AVATAR = "avatar";
    public static final String USER = "user";
    public static final String TEACHER_ID = "teacherid";
    public static final String ADD_TIME = "add_time";
    /**
     * code is the primary key, so inserting a second row with the same code fails and insert
     * returns -1. _id here is an ordinary column that stays null unless given.
     */
    public static final String CREATE_SEARCH_TABLE = "CREATE TABLE if not exists " + TABLE_SEARCH + " (\n" +
            "  _id integer,\n" +
            "  code char(10) PRIMARY KEY,\n" +
            "  name char(20),\n" +
            "  spell char(30),\n" +
            "  firstsp char(10),\n" +
            "  hot integer DEFAULT(0),\n" +
            "  market char(10)\n" +
            ")";
    /**
     * _id uses AUTOINCREMENT, so ids are never reused and keep growing past deleted rows until
     * clearTable resets the counter in sqlite_sequence.
     */
    public static final String CREATE_MY_STOCK = "CREATE TABLE if not exists " + TABLE_MY_STOCK + " (\n" +
            "  _id integer PRIMARY KEY AUTOINCREMENT,\n" +
            "  name char(20),\n" +
            "  code char(10),\n" +
            "  price float(10) DEFAULT('0'),\n" +
            "  increase float(10) DEFAULT(0),\n" +
            "  state integer DEFAULT(0),\n" +
            "  groupID integer DEFAULT(0),\n" +
            "  hot integer DEFAULT(0),\n" +
            "  preClose char(10),\n" +
            "  vol integer DEFAULT(0),\n" +
            "  rate float(10) DEFAULT(0)\n" +
            ")";
    public static final String CREATE_CACHE = "CREATE TABLE if not exists " + TABLE_CACHE + " (\n" +
            "  _id integer PRIMARY KEY AUTOINCREMENT,\n" +
            "  name char(50),\n" +
            "  version integer DEFAULT(0),\n" +
            "  user integer DEFAULT(0)\n" +
            ")";
    /**
     * Besides the _id row key, the table keeps its own id and uid columns, and nothing keeps id
     * unique.
     */
    public static final String CREATE_STOCK_GROUP = "CREATE TABLE if not exists " + TABLE_STOCK_GROUP + " (\n" +
            "  _id integer PRIMARY KEY AUTOINCREMENT,\n" +
            "  name char(20),\n" +
            "  id integer,\n" +
            "  uid integer,\n" +
            "  hot integer DEFAULT(0),\n" +
            "  version integer DEFAULT(0)\n" +
            ")";
    /**
     * sort, show and avatar are the columns that the onUpgrade copy does not fill, so migrated
     * rows get 0, 0 and null for them.
     */
    public static final String CREATE_TEACHER_TABLE = "CREATE TABLE if not exists " + TABLE_TEACHER + " (\n" +
            "  _id integer PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
            "  name char,\n" +
            "  spell char,\n" +
            "  firstsp char,\n" +
            "  hot integer DEFAULT(0),\n" +
            "  teacherid integer,\n" +
            "  sort integer DEFAULT(0),\n" +
            "  show integer DEFAULT(0),\n" +
            "  avatar char(128)\n" +
            ")";
    /**
     * _id is an INTEGER PRIMARY KEY without AUTOINCREMENT. A row inserted without _id gets the
     * largest id plus one, so the ids of rows deleted from the end can be reused.
     */
    public static final String CREATE_NOTE = "CREATE TABLE if not exists " + TABLE_NOTE + " (\n" +
            "  _id integer PRIMARY KEY NOT NULL,\n" +
            "  code char(10),\n" +
            "  name char(20),\n" +
            "  price char(10),\n" +
            "  time integer DEFAULT(0),\n" +
            "  content char,\n" +
            "  add_time integer DEFAULT(0),\n" +
            "  uid integer DEFAULT(0)\n" +
            ")";
    public static final String CREATE_USER = "CREATE TABLE if not exists " + TABLE_USER + " (\n" +
            "  _id integer PRIMARY KEY AUTOINCREMENT,\n" +
            "  uid integer,\n" +
            "  name char(20),\n" +
            "  avatar char(128),\n" +
            "  time integer DEFAULT(0)\n" +
            ")";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, with the stored version
     * as oldVersion.
     */
    public static final int DB_VERSION = 3;

    public StockSearchDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_SEARCH_TABLE);
        sqLiteDatabase.execSQL(CREATE_MY_STOCK);
        sqLiteDatabase.execSQL(CREATE_CACHE);
        sqLiteDatabase.execSQL(CREATE_STOCK_GROUP);
        sqLiteDatabase.execSQL(CREATE_TEACHER_TABLE);
        sqLiteDatabase.execSQL(CREATE_NOTE);
        sqLiteDatabase.execSQL(CREATE_USER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Example: a file stored at version 1 and opened with DB_VERSION 3 gives oldVersion 1 and
        // takes this branch. A file at version 2 skips it and only gains missing tables.
        if (oldVersion <= 1) {
            // Rebuild the teacher table with the newer columns, keeping the old rows
            sqLiteDatabase.execSQL("ALTER TABLE " + TABLE_TEACHER + " RENAME TO " + TABLE_TEACHER + "_temp");
            sqLiteDatabase.execSQL(CREATE_TEACHER_TABLE);
            // Only the six columns the old table had are listed, and copying _id keeps existing
            // ids unchanged.
            sqLiteDatabase.execSQL("insert into " + TABLE_TEACHER + "(_id, name, spell, firstsp,hot,teacherid) " +
                    "select _id, name, spell, firstsp,hot,teacherid from " + TABLE_TEACHER + "_temp");
            sqLiteDatabase.execSQL("DROP TABLE " + TABLE_TEACHER + "_temp");
        }
        // Tables that already exist are left as they are, so a column added to an existing table
        // needs its own rebuild branch like the one above.
        onCreate(sqLiteDatabase);
    }
}
