package com.obmemex.sdk86easy.Linphone;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCall;

/**
 * A call as the screens and the call log see it: the remote user name, its display name and the
 * direction, "IncomingCall" or OUTGOING_CALL.
 */
public class SipCall {

    public static final String INCOMING_CALL = "IncomingCall";
    public static final String OUTGOING_CALL = "OutgoingCall";

    private final String userName;
    private final String displayName;
    private final String direction;

    public SipCall(LinphoneCall call) {
        this(call.getRemoteAddress().getUserName(), call.getRemoteAddress().getDisplayName(),
                call.getDirection() == CallDirection.Incoming ? INCOMING_CALL : OUTGOING_CALL);
    }

    public SipCall(String userName, String displayName, String direction) {
        this.userName = userName;
        this.displayName = displayName;
        this.direction = direction;
    }

    public String getUserName() {
        return userName;
    }

    public String getDirection() {
        return direction;
    }
}
