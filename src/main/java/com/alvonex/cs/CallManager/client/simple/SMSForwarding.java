/*
 * Mutable SMS forwarding state: subscribed can only be read, while activated and both destination
 * fields have setters and can be changed in place. toString prints all four fields.
 */
package com.alvonex.cs.CallManager.client.simple;

/**
 * SMS forwarding: subscription, on/off and the destination, a number or an e-mail address.
 */
public class SMSForwarding {

    private boolean subscribed;
    private boolean activated;
    /**
     * Either destination stays null until set, and toString then prints "null" for it.
     */
    private String destNumber;
    private String destEmail;

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getDestNumber() {
        return destNumber;
    }

    public void setDestNumber(String destNumber) {
        this.destNumber = destNumber;
    }

    public String getDestEmail() {
        return destEmail;
    }

    public void setDestEmail(String destEmail) {
        this.destEmail = destEmail;
    }

    @Override
    public String toString() {
        return "SMSForwarding{subscribed=" + subscribed + ", activated=" + activated
                + ", destNumber=" + destNumber + ", destEmail=" + destEmail + "}";
    }
}
