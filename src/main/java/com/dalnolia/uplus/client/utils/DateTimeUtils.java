/*
 * Converts between server date-time strings and epoch milliseconds in the device's default time
 * zone, and formats milliseconds as 24-hour HH:mm. A new SimpleDateFormat on each call keeps these
 * methods usable from any thread, as that class is not thread-safe.
 */
package com.dalnolia.uplus.client.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are local-time strings such as "2018-05-20 09:00:00"; the bean getters show them
 * as "HH:mm".
 */
public class DateTimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when the text is null or does not parse.
     */
    public static long parseTimestamp(String time) {
        // Catching Exception also covers the NullPointerException from a null time.
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatArrivalStationTime(long time) {
        return formatTime2HHMM(time);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" (trailing seconds are ignored). Throws when the text does not
     * parse; callers catch it.
     */
    public static long formatyyyyMMddHHmm2Time(String time) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(time).getTime();
    }

    public static String formatTime2HHMM(long time) {
        // HH keeps the leading zero and counts 24 hours, so 09:05 prints as "09:05" and 21:05 as
        // "21:05".
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
