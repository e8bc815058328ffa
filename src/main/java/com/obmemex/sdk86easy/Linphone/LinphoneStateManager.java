package com.obmemex.sdk86easy.Linphone;

import android.app.NotificationManager;
import android.content.Context;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.CallScreenFrag;
import com.obmemex.sdk86easy.activity.FragmentHolder;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;

/**
 * Follows SIP registration and call states and moves the screens on: once registered it places
 * the call waiting for registration (an outgoing call from the dial pad, or the pick-up of an
 * accepted push call through its appearance), starts the call timer when media flows, and on hang
 * up writes the call log and closes the call screen. It also carries the details of the current
 * call for the credit check.
 */
public class LinphoneStateManager implements LinphoneCoreListener {

    private static LinphoneStateManager instance;

    private Context context;
    private boolean alreadySipReg;
    private String pushCallId;
    private String callSessionId;
    private String calledNumber;
    private String callerNumber;
    private String callType;
    private final CallStateValue callStateValue = new CallStateValue();

    public static synchronized LinphoneStateManager getInstance() {
        if (instance == null) {
            instance = new LinphoneStateManager();
        }
        return instance;
    }

    @Override
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message) {
        Smartline86EasyManager m86Manager = Smartline86EasyManager.getInstance();
        if (state == LinphoneCore.RegistrationState.RegistrationOk) {
            alreadySipReg = true;
            if (FragmentHolder.isMakingCall) {
                FragmentHolder.isMakingCall = false;
                PrintLog.print("Registered, call " + calledNumber);
                m86Manager.getSipCore().voipCall(calledNumber);
                m86Manager.startCallScreen();
            } else if (FragmentHolder.isPushIncoming && !lc.isIncall()) {
                PrintLog.print("Registered, pick up pushed call " + FragmentHolder.pushAppearance);
                m86Manager.getSipCore().voipCall(FragmentHolder.pushAppearance);
            }
        } else if (state == LinphoneCore.RegistrationState.RegistrationFailed) {
            alreadySipReg = false;
            FragmentHolder.isMakingCall = false;
        } else if (state == LinphoneCore.RegistrationState.RegistrationCleared || state == LinphoneCore.RegistrationState.RegistrationNone) {
            alreadySipReg = false;
        }
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        Smartline86EasyManager m86Manager = Smartline86EasyManager.getInstance();
        callStateValue.setCurrentCallState(state);
        callStateValue.setCurrentCallMessage(message);
        if (state == LinphoneCall.State.IncomingReceived) {
            if (!CallScreenFrag.isInCall) {
                m86Manager.startCallScreen();
                m86Manager.startRingTone();
            }
        } else if (state == LinphoneCall.State.StreamsRunning) {
            m86Manager.stopRingTone();
            if (!FragmentHolder.isStreamRunning) {
                FragmentHolder.isStreamRunning = true;
                if (CallScreenFrag.callingTimer != null) {
                    CallScreenFrag.registerCallDurationTimer();
                }
            }
        } else if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) {
            m86Manager.stopRingTone();
            // A picked-up push call is logged under the caller of the push, not the appearance
            // that was dialled to reach it.
            SipCall sipCall = FragmentHolder.isPushIncoming
                    ? new SipCall(FragmentHolder.pushIncoming, CallScreenFrag.currentCallName, SipCall.INCOMING_CALL)
                    : new SipCall(call);
            // endCallFragmentAction logs a push call that never streamed; every other call is
            // logged here.
            if (!FragmentHolder.isPushIncoming || FragmentHolder.isStreamRunning) {
                FragmentHolder.createRealmObject(context != null ? context : m86Manager.getmContext(), sipCall);
            }
            m86Manager.endCallFragmentAction(sipCall);
            FragmentHolder.isPushIncoming = false;
        } else if (state == LinphoneCall.State.CallReleased) {
            // Outside CN calls arrive by push, so SIP stays registered only for the call.
            if (!m86Manager.getIPLocation().equals("CN")) {
                m86Manager.undoSipReg();
            }
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean getAlreadySipReg() {
        return alreadySipReg;
    }

    /**
     * Removes the ongoing-call notification.
     */
    public void cancelNotification() {
        Context ctx = context != null ? context : Smartline86EasyManager.getInstance().getmContext();
        if (ctx != null) {
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(2);
            }
        }
    }

    public void setPushCallId(String pushCallId) {
        this.pushCallId = pushCallId;
    }

    public String getPushCallId() {
        return pushCallId;
    }

    public void setCallSessionId(String callSessionId) {
        this.callSessionId = callSessionId;
    }

    public String getCallSessionId() {
        return callSessionId;
    }

    public void setCalledNumber(String calledNumber) {
        this.calledNumber = calledNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
