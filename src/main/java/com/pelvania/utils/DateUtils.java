package com.pelvania.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Formats with the default time zone and locale.
     */
    public static String formatDate(long timestamp) {
        String timeFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        String date = sdf.format(new Date(timestamp));
        return date;
    }

    public static String formatTime(long timestamp) {
        String timeFormat = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        String date = sdf.format(new Date(timestamp));
        return date;
    }
}
