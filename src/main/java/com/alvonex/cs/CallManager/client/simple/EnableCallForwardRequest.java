package com.alvonex.cs.CallManager.client.simple;

/**
 * Forward type CFU, CFB, CFNR or CFNA and the number calls go to.
 */
public class EnableCallForwardRequest {

    private String forwardType;
    private String destNumber;

    public void setForwardType(String forwardType) {
        this.forwardType = forwardType;
    }

    public void setDestNumber(String destNumber) {
        this.destNumber = destNumber;
    }
}
