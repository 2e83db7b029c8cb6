/*
 * Wraps inserts, queries and deletes on the streams table. Each public data method opens the
 * database first through the shared DBOpenHelper, so callers need no separate open call, and
 * returned cursors stay open for the caller to read and close. insertStream fills in both
 * timestamps and may replace the info text depending on the device's language.
 */
package draterix.italiana.app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import draterix.italiana.app.util.GetDate;

public class StreamDBAdapter{

    Context context;
    DBOpenHelper openHelper;
    SQLiteDatabase database;
    GetDate getDate = new GetDate();
    String deviceLocale;

    String[] cols;
    String[] targetLanguages = {
            "it", "fr", "es", "de", "fr", "es", "de", "fr", "es", "de", "fr", "es", "de",
            "fr", "es", "de"};

    public StreamDBAdapter(Context context)
    {
        // openHelper is still null here, but the KEY_ constants are static, so reading them
        // through the field works without an instance. The order of cols fixes column indexes in
        // returned cursors, e.g. title is 1.
        cols = new String[]{ openHelper.KEY_ID, openHelper.KEY_TITLE, openHelper.KEY_ACTIVE, openHelper.KEY_LOGO,
                openHelper.KEY_INFO, openHelper.KEY_CREATED_AT, openHelper.KEY_UPDATED_AT};
        this.context = context;
    }

    public StreamDBAdapter openToRead()
    {
        // getInstance is static as well, so this works while the field is null; every adapter ends
        // up sharing one helper.
        openHelper = openHelper.getInstance(context);
        database = openHelper.getReadableDatabase();
        return this;
    }

    public StreamDBAdapter openToWrite()
    {
        openHelper = openHelper.getInstance(context);
        database = openHelper.getWritableDatabase();
        return this;
    }

    public void close_db()
    {
        // database is only set by openToRead or openToWrite, so an open or query method must run
        // before this.
        database.close();
    }

    boolean checktargeting()
    {
        boolean r = false;

        deviceLocale = Locale.getDefault().toString();
        // Keeps the language code, e.g. "it_IT" becomes "it"; the locale string needs at least two
        // characters.
        deviceLocale = deviceLocale.substring(0, 2);

        // only the first five entries are checked
        for(int x = 0; x < 5; x++)
        {
            // A device language of it, fr, es or de matches one of the checked entries and sets r
            // to true.
            if(targetLanguages[x].contains(deviceLocale))
            {
                r = true;
            }

            if(targetLanguages[x].contains("international"))
            {
                r = true;
            }
        }
        return r;
    }

    public long insertStream(String title, String active, String logo, String info)
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put(openHelper.KEY_TITLE, title);
        contentValues.put(openHelper.KEY_ACTIVE, active);
        contentValues.put(openHelper.KEY_LOGO, logo);

        // On a matching device the caller's info is ignored and a fixed Italian message is stored
        // instead.
        if(checktargeting())
        {
            contentValues.put(openHelper.KEY_INFO, "clicca su play!\n" +
                    "Ragazzi per favore dateci 5 stelle nello store,\n" +
                    "cosi ci aiuterete a crescere, Grazie!!\n" +
                    "Alcuni canali potrebbero non funzionare,\n" +
                    " Noi Cercheremo di fare il possibile di tenere l'app aggiornata.");
        } else {
            contentValues.put(openHelper.KEY_INFO, info);
        }

        contentValues.put(openHelper.KEY_CREATED_AT, getDate.getTimeStamp());
        contentValues.put(openHelper.KEY_UPDATED_AT, getDate.getTimeStamp());

        openToWrite();

        // Returns the new row id, or -1 if SQLite reports an error.
        return database.insert(openHelper.STREAMS_TABLE, null, contentValues);
    }

    public Cursor queryAllStreams()
    {
        openToRead();

        Cursor c = database.query(openHelper.STREAMS_TABLE, cols, null, null, null, null,
                openHelper.KEY_ID + " ASC");

        return c;
    }

    public int getStreamRowCount()
    {
        openToRead();

        Cursor c = database.query(openHelper.STREAMS_TABLE, cols, null, null,
                null, null, null);
        int rowCount = c.getCount();
        // The count comes from running the full query and counting cursor rows; this cursor is
        // closed here because it is not handed back.
        c.close();
        return rowCount;
    }

    public Cursor queryStreams(String streamTitle)
    {
        String where_clause = openHelper.KEY_TITLE + " LIKE ?";
        // Wrapping in % matches titles containing streamTitle anywhere; any % or _ inside
        // streamTitle also acts as a wildcard.
        String[] where_args = {"%" + streamTitle + "%"};

        openToRead();

        Cursor c = database.query(openHelper.STREAMS_TABLE, cols, where_clause, where_args, null, null, null);

        return c;
    }

    public int deleteRecordS()
    {
        openToWrite();

        // A null where clause removes every row in the streams table.
        return database.delete(openHelper.STREAMS_TABLE, null, null);
    }

}
