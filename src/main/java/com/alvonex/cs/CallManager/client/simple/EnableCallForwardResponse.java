package com.alvonex.cs.CallManager.client.simple;

/**
 * The number the server now forwards calls to.
 */
public class EnableCallForwardResponse {

    private String destNumber;

    public String getDestNumber() {
        return destNumber;
    }
}
