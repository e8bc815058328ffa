package com.alvonex.cs.CallManager.client.simple;

/**
 * The destination the server now forwards SMS to; one of the two is set.
 */
public class EnableSMSForwardResponse {

    private String destNumber;
    private String destEmail;

    public String getDestNumber() {
        return destNumber;
    }

    public String getDestEmail() {
        return destEmail;
    }
}
