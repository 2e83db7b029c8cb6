package draterix.italiana.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetDate {

    /**
     * The current date and time in SQLite's own form, with ASCII digits whatever the locale.
     */
    public String getTimeStamp()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
