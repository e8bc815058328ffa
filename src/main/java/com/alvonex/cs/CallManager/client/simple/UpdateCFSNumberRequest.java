/*
 * Write-only request: each of the seven fields has a setter and none has a getter. Fields left
 * unset keep Java defaults, false for the three flags and null for the strings.
 */
package com.alvonex.cs.CallManager.client.simple;

/**
 * Replaces the entry oldNumber by newNumber in the list chosen by block/accept.
 */
public class UpdateCFSNumberRequest {

    private String oldNumber;
    private String newNumber;
    /**
     * block and accept are independent flags; nothing here stops both being true or both false.
     */
    private boolean block;
    private boolean accept;
    private boolean vip;
    private String categoryID;
    private String alias;

    public void setOldNumber(String oldNumber) {
        this.oldNumber = oldNumber;
    }

    public void setNewNumber(String newNumber) {
        this.newNumber = newNumber;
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
