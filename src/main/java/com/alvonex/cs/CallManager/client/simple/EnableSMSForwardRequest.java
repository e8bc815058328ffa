package com.alvonex.cs.CallManager.client.simple;

/**
 * Exactly one of the two destinations is set.
 */
public class EnableSMSForwardRequest {

    private String destNumber;
    private String destEmail;

    public void setDestNumber(String destNumber) {
        this.destNumber = destNumber;
    }

    public void setDestEmail(String destEmail) {
        this.destEmail = destEmail;
    }
}
