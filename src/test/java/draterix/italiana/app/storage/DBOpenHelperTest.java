/*
 * Checks the schema helper in three ways: a fresh database has both tables with the expected
 * columns, the adapters keep working after close_db, and databases written at versions 1 and 2
 * reach the current version with the current URL columns and their old rows intact. The helper is
 * shared through a static instance field, which the upgrade test clears so a new helper opens the
 * files it writes.
 */
package draterix.italiana.app.storage;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            names.add(c.getString(1));
        }
        c.close();
        return names;
    }

    @Test
    public void freshDatabaseHoldsBothTables() {
        DBOpenHelper helper = new DBOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Compared as ordered lists, so reordering the columns in the create script fails this
        // test.
        assertEquals(Arrays.asList("_id", "title", "active", "info", "logo", "created_at", "updated_at"),
                columns(db, DBOpenHelper.STREAMS_TABLE));
        assertEquals(Arrays.asList("_id", "stream_name", "url", "external_url", "created_at", "updated_at"),
                columns(db, DBOpenHelper.STREAMS_URLS_TABLE));
        helper.close();
    }

    @Test
    public void adaptersOpenTheDatabaseAgainAfterCloseDb() {
        StreamDBAdapter streams = new StreamDBAdapter(context);
        UrlsDBAdapter urls = new UrlsDBAdapter(context);
        // Clears rows other tests left in the shared database, so the counts below are exactly 1
        // and 0.
        streams.deleteRecordS();
        urls.deleteRecordS();
        streams.insertStream("Rai 1", "1", "rai1.png", "news");

        streams.close_db();
        // Counting after close_db passes only if the adapter opens the database again when needed.
        assertEquals(1, streams.getStreamRowCount());
        urls.close_db();
        assertEquals(0, urls.getUrlRowCount());
    }

    @Test
    public void versionOneAndTwoUpgradeToTheColumnsOnCreateMakes() throws Exception {
        // The shared helper keeps the database of the first test's context; point it at this one's.
        Field instance = DBOpenHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object is null.
        instance.set(null, null);
        // Each pass deletes the file, writes the old schema and one row by hand, then opens it
        // through the helper so its upgrade runs.
        for (int version = 1; version <= 2; version++) {
            context.deleteDatabase(DBOpenHelper.DATABASE_NAME);
            SQLiteDatabase old = context.openOrCreateDatabase(DBOpenHelper.DATABASE_NAME, 0, null);
            old.execSQL(DBOpenHelper.SCRIPT_STREAMS_TABLE);
            // The version 1 URL table has no external_url column; version 2 uses the current
            // script.
            old.execSQL(version == 1
                    ? "create table streams_urls_table (_id integer primary key autoincrement not null,"
                            + " stream_name text, url text, created_at text, updated_at text)"
                    : DBOpenHelper.SCRIPT_STREAM_URLS_TABLE);
            old.execSQL("insert into streams_urls_table (stream_name, url) values ('Rai 1', 'http://tv.example/rai1.m3u8')");
            // The stored version below DBOpenHelper.VERSION is what makes the helper upgrade on
            // open.
            old.setVersion(version);
            old.close();

            DBOpenHelper helper = new DBOpenHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            assertEquals(DBOpenHelper.VERSION, db.getVersion());
            // Compared as sets, since an upgraded table may hold its columns in another order than
            // a fresh one.
            assertEquals(new TreeSet<>(Arrays.asList("_id", "stream_name", "url", "external_url", "created_at", "updated_at")),
                    new TreeSet<>(columns(db, DBOpenHelper.STREAMS_URLS_TABLE)));
            helper.close();

            UrlsDBAdapter urls = new UrlsDBAdapter(context);
            urls.insertStream("Rai 2", "http://tv.example/rai2.m3u8", "http://ext.example/rai2");
            Cursor c = urls.queryAllStreams();
            // Two rows: the one written before the upgrade plus the one just inserted.
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("http://tv.example/rai1.m3u8", c.getString(2));
            c.moveToLast();
            // Index 2 holds the URL and index 3 the external URL.
            assertEquals("http://ext.example/rai2", c.getString(3));
            c.close();
            urls.close_db();
        }
    }
}
