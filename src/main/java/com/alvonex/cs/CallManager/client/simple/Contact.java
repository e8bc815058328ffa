package com.alvonex.cs.CallManager.client.simple;

/**
 * One black or white list entry. The display name is the client's own (set from the alias or the
 * address book) and is not sent.
 */
public class Contact {

    private String phoneNumber;
    private String alias;
    private String categoryNameChi;
    private String categoryNameEng;
    private boolean vip;
    private transient String displayName;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAlias() {
        return alias;
    }

    public String getCategoryNameChi() {
        return categoryNameChi;
    }

    public String getCategoryNameEng() {
        return categoryNameEng;
    }

    public boolean isVip() {
        return vip;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
