/*
 * Defines the SQLite schema for a streams table and a table of URLs stored by stream name, and
 * hands out one shared helper that the adapters use to open the database. On first open
 * SQLiteOpenHelper calls onCreate to build both tables in full; when the stored file has an older
 * version number it calls onUpgrade instead.
 */
package draterix.italiana.app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{

    public static final String DATABASE_NAME = "STREAM_DB";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, passing the stored
     * version as oldV.
     */
    public static final int VERSION = 4;

    public static final String STREAMS_TABLE = "streams_table";
    /**
     * _id, created_at and updated_at name columns in both tables; every column except _id is
     * stored as text, timestamps included.
     */
    public static final String KEY_ID = "_id", KEY_TITLE = "title", KEY_ACTIVE = "active", KEY_INFO = "info",
            KEY_LOGO = "logo", KEY_CREATED_AT = "created_at", KEY_UPDATED_AT = "updated_at";

    public static final String STREAMS_URLS_TABLE = "streams_urls_table";
    public static final String KEY_STREAM_NAME = "stream_name", KEY_URL = "url", KEY_EXTERNAL_URL="external_url";


    public static final String SCRIPT_STREAMS_TABLE = "create table " + STREAMS_TABLE + " ("
            + KEY_ID + " integer primary key autoincrement not null, "
            + KEY_TITLE + " text, "
            + KEY_ACTIVE + " text, "
            + KEY_INFO + " text, "
            + KEY_LOGO + " text, "
            + KEY_CREATED_AT + " text, "
            + KEY_UPDATED_AT + " text" + ");";

    public static final String SCRIPT_STREAM_URLS_TABLE = "create table " + STREAMS_URLS_TABLE + " ("
            + KEY_ID + " integer primary key autoincrement not null, "
            + KEY_STREAM_NAME + " text, "
            + KEY_URL + " text, "
            + KEY_EXTERNAL_URL + " text, "
            + KEY_CREATED_AT + " text, "
            + KEY_UPDATED_AT + " text" + ");";



    private static DBOpenHelper instance;
    /**
     * Synchronized so two threads making the first call together can't each build a helper; later
     * calls return the same object whatever context is passed.
     */
    public static synchronized DBOpenHelper getInstance(Context context) {
        //Use the Application context, which will ensure that you don't accidentally leak an Activity's context
        if (instance == null) {
            instance = new DBOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT_STREAMS_TABLE);
        db.execSQL(SCRIPT_STREAM_URLS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // Only a version 1 database gains external_url here; from version 2 or 3 nothing runs, and
        // fresh installs get the column from onCreate.
        if ( oldV < 2 )
        {
            // Add the new column here
            db.execSQL("ALTER TABLE " + STREAMS_URLS_TABLE + " ADD COLUMN "
                    + KEY_EXTERNAL_URL + " text");
        }
    }





}
