/*
 * Drops the seconds from a "yyyy-MM-dd HH:mm:ss" string, so "12:30:45" ends as "12:30"; input that
 * can't be read throws ParseException.
 */
package com.example.oaoffice.utils.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeFormat {

    public static String GetYMDHm(String dateTime) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
    }
}
