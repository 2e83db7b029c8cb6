/*
 * Tests UrlsDBAdapter, whose rows are tied to a stream by its name. Each test starts from an empty
 * URL table and checks what insertion, lookups by name, counting and deletion return.
 */
package draterix.italiana.app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlsDBAdapterTest {

    private UrlsDBAdapter urls;

    @Before
    public void clearUrls() {
        urls = new UrlsDBAdapter(RuntimeEnvironment.getApplication());
        urls.deleteRecordS();
    }

    /**
     * Two rows for "Rai 1" and one for "Rai 10", a name that begins with "Rai 1", so a lookup that
     * matched by prefix would also return the third row.
     */
    private void storeRaiUrls() {
        urls.insertStream("Rai 1", "http://tv.example/rai1/a.m3u8", "http://ext.example/rai1");
        urls.insertStream("Rai 10", "http://tv.example/rai10.m3u8", null);
        urls.insertStream("Rai 1", "http://tv.example/rai1/b.m3u8", null);
    }

    @Test
    public void insertStreamStoresUrlAndExternalUrl() {
        long id = urls.insertStream("Rai 1", "http://tv.example/rai1.m3u8", "http://ext.example/rai1");
        assertTrue(id > 0);

        Cursor c = urls.queryAllStreams();
        assertTrue(c.moveToFirst());
        // Index 0 is the id, 1 the stream name, 2 the URL and 3 the external URL.
        assertEquals(id, c.getLong(0));
        assertEquals("Rai 1", c.getString(1));
        assertEquals("http://tv.example/rai1.m3u8", c.getString(2));
        assertEquals("http://ext.example/rai1", c.getString(3));
        c.close();
    }

    @Test
    public void lookupsGiveTheRowsOfThatStreamAlone() {
        storeRaiUrls();

        // Only the URL column of the exact name, in insertion order, so the Rai 10 row is left
        // out.
        assertEquals(Arrays.asList("http://tv.example/rai1/a.m3u8", "http://tv.example/rai1/b.m3u8"),
                urls.getAllUrls("Rai 1"));
        // Both lookups must return just the two Rai 1 rows.
        for (Cursor c : new Cursor[]{urls.queryExternalUrl("Rai 1"), urls.queryUrlNos("Rai 1")}) {
            assertEquals(2, c.getCount());
            while (c.moveToNext()) {
                assertEquals("Rai 1", c.getString(1));
            }
            c.close();
        }
        // Unlike the title search in StreamDBAdapter, part of a name finds nothing.
        assertTrue(urls.getAllUrls("Rai").isEmpty());
    }

    @Test
    public void getUrlRowCountAndDeleteRecordSCoverEveryRow() {
        storeRaiUrls();
        assertEquals(3, urls.getUrlRowCount());
        // deleteRecordS returns how many rows it removed.
        assertEquals(3, urls.deleteRecordS());
        assertEquals(0, urls.getUrlRowCount());
    }
}
