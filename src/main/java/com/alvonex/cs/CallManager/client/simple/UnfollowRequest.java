/*
 * Request object holding one phone number, set through its only setter.
 */
package com.alvonex.cs.CallManager.client.simple;

public class UnfollowRequest {

    private String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
