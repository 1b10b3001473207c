/*
 * Formats epoch milliseconds and dates as text in the device's default time zone. Each call builds
 * its own SimpleDateFormat, so no formatter is shared between threads. getChatTime picks a short
 * or a long form by comparing calendar days, and getReduceTime parses a text timestamp and splits
 * it into days, hours, minutes and seconds.
 */
package com.melrelio.yi.yimama.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formats of the app.
 */
public class TimeUtil {

    private static final String FORMAT2 = "yyyy-MM-dd HH:mm:ss";

    public static String getTime2(long time) {
        return new SimpleDateFormat(FORMAT2, Locale.CHINA).format(new Date(time));
    }

    public static String getTime5(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(time));
    }

    public static String getTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String getHourAndMin(long time) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** Today's messages show the time of day, older ones the date too. */
    public static String getChatTime(long time) {
        String day = getTime(new Date(time));
        // The same day means equal yyyy-MM-dd strings, so a message from 23:59 yesterday shows its
        // full date.
        if (day.equals(getTime(new Date()))) {
            return getHourAndMin(time);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** A remaining time written by getTime2, split into {days, hours, minutes, seconds}. */
    public static long[] getReduceTime(String time) {
        long ms;
        try {
            ms = new SimpleDateFormat(FORMAT2, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // A string that cannot be parsed counts as zero, giving {0, 0, 0, 0}.
            ms = 0;
        }
        long s = Math.max(ms, 0) / 1000;
        // Example: 90061 seconds splits as 1 day, 1 hour (3661 / 3600), 1 minute and 1 second.
        // Negative milliseconds were clamped to 0 above.
        return new long[]{s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60};
    }
}
