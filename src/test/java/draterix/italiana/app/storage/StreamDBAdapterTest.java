/*
 * Tests StreamDBAdapter against a Robolectric database. Each test starts with an empty stream
 * table and English as the default locale, and the locale is restored afterwards, because the text
 * insertStream stores depends on it.
 */
package draterix.italiana.app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamDBAdapterTest {

    private final Locale defaultLocale = Locale.getDefault();
    private StreamDBAdapter streams;

    @Before
    public void clearStreams() {
        // English keeps the fourth insertStream argument as given; the Italian test switches the
        // locale itself.
        Locale.setDefault(Locale.ENGLISH);
        streams = new StreamDBAdapter(RuntimeEnvironment.getApplication());
        streams.deleteRecordS();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void insertStreamReturnsIdAndQueryAllStreamsGivesRowsInIdOrder() {
        long first = streams.insertStream("Rai 1", "1", "rai1.png", "news");
        long second = streams.insertStream("Canale 5", "0", "c5.png", "films");
        // Ids are positive and rise with each insert.
        assertTrue(first > 0 && second > first);

        Cursor c = streams.queryAllStreams();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(first, c.getLong(0));
        assertEquals("Rai 1", c.getString(1));
        // The cursor holds the second, third and fourth insertStream arguments at indexes 2, 3 and
        // 4.
        assertEquals("1", c.getString(2));
        assertEquals("rai1.png", c.getString(3));
        assertEquals("news", c.getString(4));
        // Both timestamps must have the yyyy-MM-dd HH:mm:ss form.
        assertTrue(c.getString(5).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(c.getString(6).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        c.moveToNext();
        assertEquals(second, c.getLong(0));
        assertEquals("Canale 5", c.getString(1));
        c.close();
    }

    @Test
    public void insertStreamStoresTheItalianTextForATargetedLanguage() {
        // With Italy as the default locale, "news" is not kept: index 4 starts with the adapter's
        // Italian text.
        Locale.setDefault(Locale.ITALY);
        streams.insertStream("Rai 1", "1", "rai1.png", "news");

        Cursor c = streams.queryAllStreams();
        c.moveToFirst();
        assertTrue(c.getString(4).startsWith("clicca su play!"));
        c.close();
    }

    @Test
    public void queryStreamsFindsPartOfATitle() {
        streams.insertStream("Rai 1", "1", "rai1.png", "news");
        streams.insertStream("Rai 2", "1", "rai2.png", "news");
        streams.insertStream("Canale 5", "1", "c5.png", "films");

        // "Rai" is part of two titles; "Sky" is part of none, so that cursor is empty.
        Cursor c = streams.queryStreams("Rai");
        assertEquals(2, c.getCount());
        c.close();
        c = streams.queryStreams("Sky");
        assertFalse(c.moveToFirst());
        c.close();
    }

    @Test
    public void getStreamRowCountAndDeleteRecordSCoverEveryRow() {
        streams.insertStream("Rai 1", "1", "rai1.png", "news");
        streams.insertStream("Rai 2", "1", "rai2.png", "news");
        assertEquals(2, streams.getStreamRowCount());
        // deleteRecordS returns how many rows it removed.
        assertEquals(2, streams.deleteRecordS());
        assertEquals(0, streams.getStreamRowCount());
    }
}
