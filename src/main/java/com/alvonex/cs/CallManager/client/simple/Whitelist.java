/*
 * Mutable white list settings: subscription and quota have only getters, while activation, the
 * all-day flag, the start and end Time and the used count can be changed through setters.
 */
package com.alvonex.cs.CallManager.client.simple;

/**
 * The caller's white list settings: subscription, on/off, the daily period and how many of the
 * quota's entries are used.
 */
public class Whitelist {

    private boolean subscribed;
    private boolean activated;
    private boolean allDay;
    /**
     * Start and end stay null until they are set.
     */
    private Time startTime;
    private Time endTime;
    /**
     * used is not checked against quota here, so setUsed can go above the quota or below zero.
     */
    private int used;
    private int quota;

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public Time getStartTime() {
        return startTime;
    }

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public Time getEndTime() {
        return endTime;
    }

    public void setEndTime(Time endTime) {
        this.endTime = endTime;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public int getQuota() {
        return quota;
    }
}
