package com.pridavio.nep.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the server's timestamps, "yyyy-MM-dd'T'HH:mm:ss" (the pattern NepUtils.dateToISOString
 * writes; a trailing fraction or zone suffix is ignored), and formats dates for display. A new
 * formatter per call, because SimpleDateFormat is not thread-safe.
 */
public class NepDateUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private NepDateUtils() {
    }

    /**
     * Event and reminder times, which the server keeps in UTC. Null for a null or unreadable
     * string.
     */
    public static Date getDateFromString(String date) {
        return parse(date, TimeZone.getTimeZone("UTC"));
    }

    /**
     * The UTC instant of a server time, for screens that then show it in the event's own zone.
     * Null for a null or unreadable string.
     */
    public static Date getServerDateFromString(String date) {
        return getDateFromString(date);
    }

    /**
     * Reads the wall-clock time as the device's zone, so it shows back unchanged through the
     * *DefaultTimezone formatters. Null for a null or unreadable string.
     */
    public static Date getDateFromStringDefaultTimezone(String date) {
        return parse(date, TimeZone.getDefault());
    }

    /**
     * "MMM d" in the device's zone, e.g. "Oct 15"; empty for a null date.
     */
    public static String getMonthDayDefaultTimezone(Date date) {
        return format(date, "MMM d");
    }

    /**
     * "h:mm a" in the device's zone, e.g. "4:00 PM"; empty for a null date.
     */
    public static String getTimeDefaultTimezone(Date date) {
        return format(date, "h:mm a");
    }

    private static Date parse(String date, TimeZone timeZone) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(SERVER_PATTERN, Locale.US);
        formatter.setTimeZone(timeZone);
        try {
            return formatter.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(date);
    }
}
