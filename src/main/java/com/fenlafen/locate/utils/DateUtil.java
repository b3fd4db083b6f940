package com.fenlafen.locate.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Formats a date with the pattern; a null date gives "". */
    public static String getSpecifyDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }

    /** A duration as text: 330000 ms gives "5分30秒", 3900000 ms gives "1小时5分". */
    public static String formatMilliseconds(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分";
        }
        return minutes > 0 ? minutes + "分" + seconds % 60 + "秒" : seconds + "秒";
    }

    public static String getCurrentDateTime() {
        return getSpecifyDate(new Date(), "yyyy-MM-dd HH:mm");
    }

    public static String getCurrentDateTimeWithSeconds() {
        return getSpecifyDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentDate() {
        return getSpecifyDate(new Date(), "yyyy-MM-dd");
    }

    /** The moment the given number of days from now, in milliseconds. */
    public static long getPreviousOrNextDaysOfNow(int days) {
        return System.currentTimeMillis() + days * DAY;
    }

    public static String formatDateTime(long millis) {
        return getSpecifyDate(new Date(millis), "yyyy-MM-dd HH:mm");
    }

    /** A track query may span one day at most; a longer range is refused with a toast. */
    public static boolean withinOneDay(long start, long end, Context context) {
        if (end - start > DAY) {
            CommonUtils.showToastError(context, "查询时间范围不能超过一天");
            return false;
        }
        return true;
    }

    /** Whole days from start to end. */
    public static int differentDaysByMillisecond(Date start, Date end) {
        return (int) ((end.getTime() - start.getTime()) / DAY);
    }

    /** The free-trial button is offered on the buy page; UpdateVipActivity refuses a second trial. */
    public static boolean payPageShowTry() {
        return true;
    }

    public static Date getPreviousOrNextYearsOfDate(Date date, int years) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, years);
        return c.getTime();
    }

    public static Date getPreviousOrNextMonthsOfDate(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    public static Date getEndOfCurrentDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }
}
