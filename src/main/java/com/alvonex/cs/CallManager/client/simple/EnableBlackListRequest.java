package com.alvonex.cs.CallManager.client.simple;

/**
 * The daily period in which the black list applies.
 */
public class EnableBlackListRequest {

    private Time startTime;
    private Time endTime;
    private boolean allDay;

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Time endTime) {
        this.endTime = endTime;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
}
