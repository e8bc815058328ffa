/*
 * Hour and minute pair with no setters; the no-argument constructor leaves both zero, so it prints
 * "00:00".
 */
package com.alvonex.cs.CallManager.client.simple;

import java.util.Locale;

/**
 * A time of day (24 h) for the black/white list schedules.
 */
public class Time {

    private int hour;
    private int minute;

    public Time() {
    }

    public Time(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String toString() {
        // Pads both parts to two digits, e.g. 9 h 5 min gives "09:05"; values are not
        // range-checked.
        return String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
    }
}
