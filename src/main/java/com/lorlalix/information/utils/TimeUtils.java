/*
 * Formats times as strings in fixed patterns, some with Chinese year, month and day markers.
 * Millisecond timestamps and Date objects are formatted directly. The String overloads first parse
 * the text as yyyy-MM-dd through getDate, then reformat it, and return null when parsing fails.
 * Each method builds its own SimpleDateFormat, so no formatter is shared between calls or threads.
 * All output uses the default time zone and locale.
 */
package com.lorlalix.information.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static String timeLongToDataMD(long timeLong) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        // DateFormat.format accepts a Number, so the long is read as milliseconds since the epoch,
        // and the year is dropped from the output.
        return simpleDateFormat.format(timeLong);
    }

    public static String timeLongToDataHM(long timeLong) {
        // "HH" is the 24-hour clock, so 13:05 formats as "13:05".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(timeLong);
    }

    public static String timeLongToData(long timeLong) {
        // The hour uses the same 24-hour "HH" field.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(timeLong);
    }
    public static String timeYear(Date date) {
        // The 年 character is literal text placed after the four-digit year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年");
        return simpleDateFormat.format(date);
    }

    public static String timeYear(String date) {
        try {
            // getDate may throw ParseException, which is caught below so the caller gets null
            // instead of an exception.
            Date date1 = getDate(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年");
            return simpleDateFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing failed, so callers must handle null.
        return null;
    }

    public static String time(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public static String timeYearMonthDay(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }
    public static String timeYearMonth(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(date);
    }

    public static String timeYearMonthCN(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        return simpleDateFormat.format(date);
    }

    public static String timeYearMonthDay(String date) {
        try {
            Date date1 = getDate(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing accepts one-digit month or day fields, so this returns the zero-padded form
            // of such input.
            return simpleDateFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String timeYearMonthDayCN(String date) {
        try {
            Date date1 = getDate(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            return simpleDateFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String timeMonthDayCN(String date) {
        try {
            Date date1 = getDate(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
            return simpleDateFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String timeYearMonth(String date) {
        try {
            Date date1 = getDate(date);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            return simpleDateFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Date getDate(String date) throws ParseException {
        // This is the single parse pattern behind every String overload. parse reads from the
        // start of the text and ignores anything after a matching prefix. The default lenient mode
        // rolls out-of-range values, such as month 13, into the next year.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }
}
