/*
 * Turns epoch milliseconds into text by a given pattern, and rewrites stored "yyyy-MM-dd HH:mm:ss"
 * dates into the month-first display form.
 */
package app.base.diag.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    private static final String STORED = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY = "MM-dd-yyyy HH:mm:ss";

    public static String formatTimestamp(long millis, String pattern) {
        // A new formatter is built on each call, with the US locale so that digits and month names
        // do not follow the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** A "yyyy-MM-dd HH:mm:ss" date as shown to the user; other text is shown as it is. */
    public static String toDisplayDate(String date) {
        try {
            return new SimpleDateFormat(DISPLAY, Locale.US).format(new SimpleDateFormat(STORED, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
