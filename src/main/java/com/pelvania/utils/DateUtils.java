/*
 * Formats millisecond timestamps as a date (yyyy-MM-dd) or as hours and minutes (HH:mm) in the
 * default time zone, creating a new formatter on each call.
 */
package com.pelvania.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String formatDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
    }

    public static String formatTime(long timestamp) {
        return new SimpleDateFormat("HH:mm").format(new Date(timestamp));
    }
}
