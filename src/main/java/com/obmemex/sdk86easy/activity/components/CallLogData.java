/*
 * Realm record for one call-log entry, filled in a single step by setCallLogData and read by
 * CallLogFragment, which sorts on date. region is stored but has no getter.
 */
package com.obmemex.sdk86easy.activity.components;

import java.util.Date;

import io.realm.RealmObject;

/**
 * One finished call in call_log.realm. type is "incall", "misscall" or "outcall"; duration is
 * "HH:mm:ss".
 */
public class CallLogData extends RealmObject {

    private String number;
    private String region;
    private String type;
    private Date date;
    private String duration;

    /**
     * Sets all five fields at once. On an object managed by Realm this must run inside a write
     * transaction.
     */
    public void setCallLogData(String number, String region, String type, Date date, String duration) {
        this.number = number;
        this.region = region;
        this.type = type;
        this.date = date;
        this.duration = duration;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }
}
