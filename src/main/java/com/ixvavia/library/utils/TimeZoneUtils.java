/*
 * Parses and formats date-time text with SimpleDateFormat, each method building its own formatter
 * per call and returning 0, "unlimit" or a fallback string on a parse failure instead of throwing.
 * The RFC-style patterns read English day and month names under Locale.US, while the numeric
 * patterns use the device's default locale and time zone.
 */
package com.ixvavia.library.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtils {
    public static String convertGMT2Local(String time) {
        SimpleDateFormat GMT_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        // The parsed zone name overrides this zone, so text ending in "GMT" is read as GMT; this
        // zone only fills in when none is parsed.
        GMT_FORMAT.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        // Returned unchanged when parsing fails.
        String result = "unlimit";
        try {
            Date date = GMT_FORMAT.parse(time);
            // Date.toString renders the instant in the JVM's default time zone.
            result = date.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long convertGMT2Unix(String time) {
        SimpleDateFormat GMT_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        GMT_FORMAT.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        long result = 0;
        try {
            Date date = GMT_FORMAT.parse(time);
            result = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long convertTime2Unix(String time) {
        SimpleDateFormat uniFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long result = 0;
        try {
            Date date = uniFormat.parse(time);
            result = date.getTime();
        } catch (Throwable e) {
        }
        return result;
    }

    public static String convertGMT2LocalUnix(String time) {
        SimpleDateFormat GMT_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        SimpleDateFormat uniFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        long temp = 0;
        try {
            Date date = GMT_FORMAT.parse(time);
            // Subtracts 8 hours (8 × 3600 × 1000 ms); if parsing fails temp stays 0 and the epoch
            // itself is formatted, e.g. "01-01 00:00:00" under a UTC default zone.
            temp = date.getTime() - 28800000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The output has no year and uses the default time zone.
        return uniFormat.format(temp);
    }


    public static long GMT2Date(String time) {
        // GMT is a quoted literal here, not a parsed zone, so the formatter's default zone decides
        // the instant, and text ending in another zone name fails and yields 0.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            Date date = format.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long Date2ms(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long ms = 0;

        try {
            Date d = format.parse(time);
            ms = d.getTime();
        } catch (Exception ex) {

        }
        return ms;
    }

    /**
     * times is in seconds. 0–59 gives "片刻之前", 60–3599 gives minutes (150 → "2分钟"), under a day
     * gives hours, and 1–7 days gives days. Only exactly 365 or 366 whole days gives "1年".
     * Every other span, such as 10 days, is given in whole days too.
     */
    public static String getSpaceTime(Long times) {
        String date;
        // Negative spans fail every range test and reach the final branch, e.g. -30 gives "0天".
        if (times >= 0 && times < 60) {
            date = "片刻之前";
        } else if (times / 60 > 0 && times / 60 < 60) {
            date = times / 60 + "分钟";
        } else if (times / 3600 > 0 && times / 3600 < 24) {
            date = times / 3600 + "小时";
        } else if (times / (60 * 60 * 24) > 0 && times / (60 * 60 * 24) < 8) {
            date = times / (60 * 60 * 24) + "天";
        } else if (times / (60 * 60 * 24) == 365 || times / (60 * 60 * 24) == 366) {
            date = "1" + "年";
        } else {
            date = times / (60 * 60 * 24) + "天";
        }
        return date;
    }

    public static String getDateTimeFromMillisecond(Long times) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:sss");
        String date = formatter.format(new Date(times));
        return date;
    }

    /**
     * Formatted in the device's default time zone.
     */
    public static String getCurrentDateTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(new Date(System.currentTimeMillis()));
        return date;
    }
}
