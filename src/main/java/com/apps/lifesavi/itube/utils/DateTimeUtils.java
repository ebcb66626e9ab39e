/*
 * Converts YouTube durations to milliseconds and to clock strings, formats timestamps in UTC, and
 * returns today's local midnight. getYouTubeFormattedTime passes getDuration's result to
 * getFormattedStringTime. That is why the formatter is fixed to UTC: the duration is treated as an
 * offset from the epoch and must not shift with the device's time zone.
 */
package com.apps.lifesavi.itube.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    public static final String DATE_FORMAT_DD_MM_YYYY_HH_MM_A = "dd-MM-yyyy | HH:mm";
    public static final String DATE_FORMAT_HH_MM_SS = "HH:mm:ss";
    public static final String DATE_FORMAT_YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String DATE_FORMAT_DD_MM_YYYY = "dd-MM-yyyy";

    // Converts a YouTube duration such as "PT1H2M3S" to milliseconds
    public static long getDuration(String ytDuration) {
        //Remove "PT" from string
        String remaining = ytDuration.substring(2);

        // Units are searched in this order and each match consumes its prefix. "PT1H2M3S" becomes
        // "1H2M3S", giving 3,600,000; then "2M3S" gives 120,000; then "3S" gives 3,000, for
        // 3,723,000 ms in total. A missing unit adds nothing: "PT45S" gives 45,000.
        String[] units = {"H", "M", "S"};
        int[] unitSeconds = {3600, 60, 1};
        long durationInMillis = 0;
        for (int i = 0; i < units.length; i++) {
            int unitIndex = remaining.indexOf(units[i]);
            if (unitIndex != -1) {
                String value = remaining.substring(0, unitIndex);
                try {
                    durationInMillis += (long) (Integer.parseInt(value) * unitSeconds[i] * 1000);
                } catch (NumberFormatException e) {
                }
                // Drops the number and its unit letter. A value that fails to parse adds nothing
                // but is still skipped.
                remaining = remaining.substring(value.length() + 1);
            }
        }

        return durationInMillis;
    }

    public static String getYouTubeFormattedTime(String videoDuration) {
        long durInMillis = getDuration(videoDuration);
        String formattedTime = getFormattedStringTime(durInMillis, DATE_FORMAT_HH_MM_SS);
        // Removes the hour field only when it is zero: 3,723,000 ms prints "01:02:03", while
        // 45,000 ms prints "00:00:45" and becomes "00:45".
        if (formattedTime.length() > 5 && formattedTime.substring(0,2).equals("00")) {
            formattedTime = formattedTime.replaceFirst("00:", "");
        }
        return formattedTime;
    }

    public static long getTimeStampFromDate(String strDate, String defaultFormat) {
        long timestamp = 0;
        new SimpleDateFormat(defaultFormat, Locale.getDefault());
        return timestamp;
    }

    public static String getFormattedStringTime(long timeStamp, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        // Without UTC, a duration passed in as a timestamp would gain the device's zone offset in
        // the hour field.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(timeStamp);
    }

    public static String convertFromFormat(String dateSTR, String fromFormat, String toFormat) {
        long timeStampFromDate = getTimeStampFromDate(dateSTR, fromFormat);
        return getFormattedStringTime(timeStampFromDate, toFormat);
    }


    /**
     * Returns midnight at the start of today in the device's default time zone, in epoch
     * milliseconds.
     */
    public static long getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }


}
