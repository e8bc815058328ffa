package com.alvonex.cs.CallManager.util;

import com.alvonex.cs.CallManager.client.simple.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between Calendar, the schedule Time of day and the texts shown on screen. A null
 * argument gives null.
 */
public class DateUtil {

    public static Time calendarToTime(Calendar calendar) {
        if (calendar == null) return null;
        return new Time(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * A copy of the given time.
     */
    public static Time calendarToTime(Time time) {
        if (time == null) return null;
        return new Time(time.getHour(), time.getMinute());
    }

    public static Time timeToString(int hour, int minute) {
        return new Time(hour, minute);
    }

    /**
     * Today at the given time, seconds cleared.
     */
    public static Calendar timeToCalendar(Time time) {
        if (time == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
        calendar.set(Calendar.MINUTE, time.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static String toDisplayTimeFormat(Time time) {
        if (time == null) return null;
        return toDisplayTimeFormat(time.getHour(), time.getMinute());
    }

    /**
     * "HH:mm", e.g. 9, 5 gives "09:05".
     */
    public static String toDisplayTimeFormat(int hour, int minute) {
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }

    /**
     * "yyyy-MM-dd HH:mm" in the device's time zone, from epoch milliseconds.
     */
    public static CharSequence toDisplayDateFormat(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(timestamp));
    }
}
