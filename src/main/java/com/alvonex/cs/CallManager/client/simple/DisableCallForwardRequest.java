package com.alvonex.cs.CallManager.client.simple;

/**
 * Forward type CFU, CFB, CFNR or CFNA.
 */
public class DisableCallForwardRequest {

    private String forwardType;

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }
}
