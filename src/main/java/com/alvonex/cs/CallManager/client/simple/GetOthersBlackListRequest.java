/*
 * Request object holding one phone number, filled through its only setter.
 */
package com.alvonex.cs.CallManager.client.simple;

public class GetOthersBlackListRequest {

    private String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
