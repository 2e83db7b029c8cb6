/*
 * Stores three streams and three URLs through the two adapters, then reads them back with a full
 * listing, a title search, row counts and a URL lookup by stream name. The streams are stored
 * first, but the URL rows are tied to a stream only by its name text.
 */
package draterix.italiana.app;

import android.content.Context;
import android.database.Cursor;

import draterix.italiana.app.storage.StreamDBAdapter;
import draterix.italiana.app.storage.UrlsDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example, not a test: stores a few streams and their URLs the way the app does,
 * then prints what the storage layer gives back. Run with mvn -q test -Dtest=StorageExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageExample {

    @Test
    public void run() {
        // Robolectric supplies the application context, so both adapters open their database
        // without a device.
        Context context = RuntimeEnvironment.getApplication();
        StreamDBAdapter streams = new StreamDBAdapter(context);
        UrlsDBAdapter urls = new UrlsDBAdapter(context);

        streams.insertStream("Rai 1", "1", "rai1.png", "Generalist channel");
        streams.insertStream("Rai 2", "1", "rai2.png", "Series and sport");
        streams.insertStream("Canale 5", "1", "canale5.png", "Films and shows");
        // Rai 1 gets two URL rows and only the first has an external URL; Rai 2 gets none.
        urls.insertStream("Rai 1", "http://tv.example/rai1/a.m3u8", "http://ext.example/rai1");
        urls.insertStream("Rai 1", "http://tv.example/rai1/b.m3u8", null);
        urls.insertStream("Canale 5", "http://tv.example/canale5.m3u8", null);

        Cursor c = streams.queryAllStreams();
        while (c.moveToNext()) {
            // Index 0 is the row id, 1 the title, 4 the fourth argument given to insertStream and
            // 5 a timestamp; under an Italian default locale index 4 holds the adapter's Italian
            // text instead.
            System.out.println("stream " + c.getLong(0) + ": " + c.getString(1) + " (" + c.getString(4)
                    + ", added " + c.getString(5) + ")");
        }
        c.close();
        // Matches part of a title, so "Rai" finds Rai 1 and Rai 2 but not Canale 5.
        c = streams.queryStreams("Rai");
        System.out.print("search 'Rai':");
        while (c.moveToNext()) {
            System.out.print(" " + c.getString(1) + ";");
        }
        c.close();
        System.out.println();
        // Prints 3 and 3 when both tables start empty.
        System.out.println("streams: " + streams.getStreamRowCount() + ", urls: " + urls.getUrlRowCount());
        System.out.println("urls of Rai 1: " + urls.getAllUrls("Rai 1"));
    }
}
