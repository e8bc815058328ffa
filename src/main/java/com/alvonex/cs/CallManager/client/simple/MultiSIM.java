package com.alvonex.cs.CallManager.client.simple;

/**
 * Multi-SIM service of the caller and its primary number.
 */
public class MultiSIM {

    private boolean subscribed;
    private String primaryNumber;

    public boolean isSubscribed() {
        return subscribed;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }
}
