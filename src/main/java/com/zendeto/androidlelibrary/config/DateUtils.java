package com.zendeto.androidlelibrary.config;

import com.bugfender.sdk.MyBugfender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting and parsing. Text is always written and read with English names (AM/PM), so a
 * stored date can be read back whatever the phone's language.
 */
public final class DateUtils {
    private static final String TAG = "DateUtils";

    private DateUtils() {}

    public static String getSimpleDateFormat(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String getDateFormat(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date getDateParse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            MyBugfender.Log.e(TAG, e);
            return null;
        }
    }

    public static Date getTodayDateTime() {
        return Calendar.getInstance().getTime();
    }

    /**
     * The date in the given zone as "MM/dd/yyyy hh:mm:ss a", the form new Date(String) reads back.
     */
    public static String getDateMinutesFormat(Date date, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        format.setTimeZone(timeZone);
        return format.format(date);
    }

    /**
     * Today at the given hour and minute, seconds cleared.
     */
    public static Calendar getCalendarTime(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
