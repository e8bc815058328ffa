package com.obmemex.sdk86easy.API.UserInfo;

import io.realm.RealmObject;

/**
 * The stored SIP profile, one row in userInfo.realm. Ports and durations are numeric text.
 */
public class UserInfoData extends RealmObject {

    private String userName;
    private String sipPassword;
    private String sipDomain;
    private String sipAuthenUser;
    private String sbcIP;
    private String sbcPort;
    private String tunnelIP1;
    private String tunnelPort1;
    private String tunnelIP2;
    private String tunnelPort2;
    private String creditDuration;
    private String creditStartupDuration;
    private String bwPassword;

    public void setUserInfoData(UserInfoResponse response) {
        userName = response.userName;
        sipPassword = response.sipPassword;
        sipDomain = response.sipDomain;
        sipAuthenUser = response.sipAuthenUser;
        sbcIP = response.sbcIP;
        sbcPort = response.sbcPort;
        tunnelIP1 = response.tunnelIP1;
        tunnelPort1 = response.tunnelPort1;
        tunnelIP2 = response.tunnelIP2;
        tunnelPort2 = response.tunnelPort2;
        creditDuration = response.creditDuration;
        creditStartupDuration = response.creditStartupDuration;
        bwPassword = response.bwPassword;
    }

    public String realmGet$userName() {
        return userName;
    }

    public String realmGet$sipPassword() {
        return sipPassword;
    }

    public String realmGet$sipDomain() {
        return sipDomain;
    }

    public String realmGet$sipAuthenUser() {
        return sipAuthenUser;
    }

    public String realmGet$sbcIP() {
        return sbcIP;
    }

    public String realmGet$sbcPort() {
        return sbcPort;
    }

    public String realmGet$tunnelIP1() {
        return tunnelIP1;
    }

    public String realmGet$tunnelPort1() {
        return tunnelPort1;
    }

    public String realmGet$tunnelIP2() {
        return tunnelIP2;
    }

    public String realmGet$tunnelPort2() {
        return tunnelPort2;
    }

    public String realmGet$creditDuration() {
        return creditDuration;
    }

    public String realmGet$creditStartupDuration() {
        return creditStartupDuration;
    }

    public String realmGet$bwPassword() {
        return bwPassword;
    }
}
