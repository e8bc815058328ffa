package com.alvonex.cs.CallManager.client.simple;

/**
 * Removes a number from the black list (black) or the white list.
 */
public class DeleteCFSNumberRequest {

    private String phoneNumber;
    private boolean black;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }
}
