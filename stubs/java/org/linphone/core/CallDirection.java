// Stand-in for liblinphone 3.x (org.linphone.core.CallDirection).
package org.linphone.core;

public class CallDirection {
    public static final CallDirection Outgoing = new CallDirection("Outgoing");
    public static final CallDirection Incoming = new CallDirection("Incoming");

    private final String name;

    private CallDirection(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
