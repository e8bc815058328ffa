package com.alvonex.cs.CallManager.client.simple;

/**
 * One blocked call: the caller's number, its category in both languages, when it was blocked
 * (epoch milliseconds) and whether the system black list blocked it rather than the user's own.
 */
public class BlockedCallEntry {

    private String phoneNumber;
    private String categoryNameChi;
    private String categoryNameEng;
    private long blockTimestamp;
    private boolean fromGlobalList;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCategoryNameChi() {
        return categoryNameChi;
    }

    public String getCategoryNameEng() {
        return categoryNameEng;
    }

    public long getBlockTimestamp() {
        return blockTimestamp;
    }

    public boolean isFromGlobalList() {
        return fromGlobalList;
    }
}
