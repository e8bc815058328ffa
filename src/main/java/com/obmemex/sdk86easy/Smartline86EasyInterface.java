/*
 * Declares the calls a host app makes into the SDK: set-up and button listener, starting incoming
 * and outgoing calls, showing the call log, reporting the call state with a token, logout, the
 * missed-call count and adding a SIP account.
 */
package com.obmemex.sdk86easy;

import android.content.Context;

/**
 * What the host app calls on the SDK. Smartline86EasyManager is the only implementation.
 */
public interface Smartline86EasyInterface {

    String sdk_version();

    void addListener(ButtonCallback callback);

    void deleteListener();

    void init86Easy(Context fContext, String hkNumber, String userID, Init86EasyCallback callback, String validateSessionId, String validateChannel,
                    String appVariant, String locale, boolean changePassword);

    void inComingCall(String type, String callID, String caller, String destination, String appearanceID, String locale);

    void makeCall(String number, String locale);

    void showCallLog(String locale);

    void setCallState(boolean callState, String token);

    void logout86Easy();

    int getMissCallNum();

    void addAccount(String username, String sipPwd, String sipDomain);
}
