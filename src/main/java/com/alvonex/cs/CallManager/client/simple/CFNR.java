package com.alvonex.cs.CallManager.client.simple;

/**
 * Call forwarding of type CFNR: on/off and the number calls go to.
 */
public class CFNR {

    private boolean activated;
    private String forwardTo;

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getForwardTo() {
        return forwardTo;
    }

    public void setForwardTo(String forwardTo) {
        this.forwardTo = forwardTo;
    }
}
