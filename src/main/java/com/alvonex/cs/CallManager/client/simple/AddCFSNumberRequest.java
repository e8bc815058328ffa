/*
 * Carries the fields of one add-number sub-request. CARequest holds it under addCFSNumberRequest,
 * and Gson serializes it under these field names.
 */
package com.alvonex.cs.CallManager.client.simple;

/**
 * Adds a number to the black list (block) or the white list (accept).
 */
public class AddCFSNumberRequest {

    private String phoneNumber;
    /**
     * block and accept are independent and both default to false; nothing here stops both being
     * set or neither.
     */
    private boolean block;
    private boolean accept;
    private boolean vip;
    private String categoryID;
    private String alias;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
