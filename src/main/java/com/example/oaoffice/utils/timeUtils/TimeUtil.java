/*
 * Formats the current time or epoch milliseconds as text, and parses text back to milliseconds.
 * Each call builds its own SimpleDateFormat in the default time zone and locale, and parse
 * failures give 0.
 */
package com.example.oaoffice.utils.timeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    public static String getCurrentMonth() {
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }

    public static String getPreMonth() {
        return getPreMonth(1);
    }

    public static String getPreMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        // Subtracting months rolls over the year, so from January with months 1 the result is the
        // previous year's "-12".
        calendar.add(Calendar.MONTH, -months);
        return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
    }

    public static String getDateFromMillisecond(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millisecond));
    }

    public static String getDateTimeFromMillisecond(long millisecond) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millisecond));
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; 0 if it can't be read. */
    public static long timeStrToSecond(String time) {
        return parse(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** Milliseconds of a picked "yyyy-MM-dd HH:mm" time; 0 if it can't be read. */
    public static long calendarToMilliSecond3(String time) {
        return parse(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Used by both parsing methods; only ParseException is turned into 0.
     */
    private static long parse(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
