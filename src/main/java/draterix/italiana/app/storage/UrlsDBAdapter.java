/*
 * Wraps inserts, queries and deletes on the URL table, where each row pairs a stream name with a
 * URL and an external URL. Every public data method opens the database through the shared
 * DBOpenHelper before using it; cursor-returning methods leave closing to the caller, while the
 * count and list methods close their own cursors.
 */
package draterix.italiana.app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import draterix.italiana.app.util.GetDate;

public class UrlsDBAdapter {
    Context context;
    DBOpenHelper openHelper;
    SQLiteDatabase database;
    GetDate getDate = new GetDate();

    String[] cols;

    public UrlsDBAdapter(Context context)
    {
        // Static KEY_ constants are read through the still-null field; cols order sets cursor
        // indexes, so url is column 2 and external_url is column 3.
        cols = new String[]{ openHelper.KEY_ID, openHelper.KEY_STREAM_NAME, openHelper.KEY_URL,
                openHelper.KEY_EXTERNAL_URL, openHelper.KEY_CREATED_AT, openHelper.KEY_UPDATED_AT};
        this.context = context;
    }

    public UrlsDBAdapter openToRead()
    {
        openHelper = openHelper.getInstance(context);
        database = openHelper.getReadableDatabase();
        return this;
    }
    public UrlsDBAdapter openToWrite()
    {
        openHelper = openHelper.getInstance(context);
        database = openHelper.getWritableDatabase();
        return this;
    }


    public void close_db()
    {
        // database is null until an open or query method has run, so one must come first.
        database.close();
    }


    public long insertStream(String stream_name, String url, String external_url)
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put(openHelper.KEY_STREAM_NAME, stream_name);
        contentValues.put(openHelper.KEY_URL, url);
        contentValues.put(openHelper.KEY_EXTERNAL_URL, external_url);
        contentValues.put(openHelper.KEY_CREATED_AT, getDate.getTimeStamp());
        contentValues.put(openHelper.KEY_UPDATED_AT, getDate.getTimeStamp());

        openToWrite();

        // Returns the new row id, or -1 on error.
        return database.insert(openHelper.STREAMS_URLS_TABLE, null, contentValues);
    }

    public Cursor queryAllStreams()
    {
        openToRead();

        Cursor c = database.query(openHelper.STREAMS_URLS_TABLE, cols, null, null, null, null,
                openHelper.KEY_ID + " ASC");

        return c;
    }

    public Cursor queryExternalUrl(String stream_name)
    {
        // Exact match on stream_name, so every row stored under that name comes back.
        String where_clause = openHelper.KEY_STREAM_NAME + " = ?";
        String[] where_args = {stream_name};

        openToRead();

        Cursor c = database.query(openHelper.STREAMS_URLS_TABLE, cols, where_clause, where_args, null, null, null);

        return c;
    }

    /**
     * Runs the same query as queryExternalUrl; the caller chooses which columns to read.
     */
    public Cursor queryUrlNos(String stream_name)
    {
        String where_clause = openHelper.KEY_STREAM_NAME + " = ?";
        String[] where_args = {stream_name};

        openToRead();

        Cursor c = database.query(openHelper.STREAMS_URLS_TABLE, cols, where_clause, where_args, null, null, null);

        return c;
    }


    public int getUrlRowCount()
    {
        openToRead();

        Cursor c = database.query(openHelper.STREAMS_URLS_TABLE, cols, null, null,
                null, null, null);
        int rowCount = c.getCount();
        c.close();
        return rowCount;
    }


    public ArrayList<String> getAllUrls(String stream_name)
    {
        ArrayList<String> list = new ArrayList<String>();
        String where_clause = openHelper.KEY_STREAM_NAME + " = ?";
        String[] where_args = {stream_name};

        openToRead();

        Cursor c = database.query(openHelper.STREAMS_URLS_TABLE, cols, where_clause, where_args, null, null, null);

        // moveToFirst returns false when nothing matches, leaving the list empty rather than null.
        if(c.moveToFirst()){
            do{
                // Index 2 is the url column per cols, giving one entry per matching row in the
                // order SQLite returns them.
                list.add(c.getString(2));
            }while(c.moveToNext());
        }
        if(c != null && !c.isClosed()){
            c.close();
        }
        return list;
    }



    public int deleteRecordS()
    {
        openToWrite();

        // No where clause, so every URL row for all stream names is removed.
        return database.delete(openHelper.STREAMS_URLS_TABLE,null, null);
    }

}
