/*
 * Holds one call log row as a plain bean filled field by field through setters; nothing is
 * checked, so any field stays null until set.
 */
package com.alvonex.cs.CallManager.callfilter;

import java.util.Date;

/**
 * One row of the device's call log as the pickers list it.
 */
public class CallLog {

    /**
     * getDate returns the same Date instance that setDate stored, not a copy.
     */
    private Date date;
    private String type;
    private String number;
    private String cachedName;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCachedName() {
        return cachedName;
    }

    public void setCachedName(String cachedName) {
        this.cachedName = cachedName;
    }
}
