/*
 * Keeps the SIP profile from a UserInfoResponse as a Realm object, so it stays in the local
 * database between runs. setUserInfoData copies the profile fields in, and the getters read them
 * back. The reply's code and description are not stored.
 */
package com.obmemex.sdk86easy.API.UserInfo;

import io.realm.RealmObject;

/**
 * The stored SIP profile, one row in userInfo.realm. Ports and durations are numeric text.
 */
public class UserInfoData extends RealmObject {

    /**
     * Field names serve as Realm column names, so renaming one changes the stored schema.
     */
    private String userName;
    private String sipPassword;
    private String sipDomain;
    /**
     * The authentication user, kept apart from userName because the SIP account can log in under a
     * different name than its identity.
     */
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

    /**
     * Overwrites every field, even with the null profile fields of a failure reply. On an object
     * managed by Realm this must run inside a write transaction.
     */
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

    public String getUserName() {
        return userName;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public String getSipDomain() {
        return sipDomain;
    }

    public String getSipAuthenUser() {
        return sipAuthenUser;
    }

    public String getSbcIP() {
        return sbcIP;
    }

    public String getSbcPort() {
        return sbcPort;
    }

    public String getTunnelIP1() {
        return tunnelIP1;
    }

    public String getTunnelPort1() {
        return tunnelPort1;
    }

    public String getTunnelIP2() {
        return tunnelIP2;
    }

    public String getTunnelPort2() {
        return tunnelPort2;
    }

    public String getCreditDuration() {
        return creditDuration;
    }

    public String getCreditStartupDuration() {
        return creditStartupDuration;
    }

    public String getBwPassword() {
        return bwPassword;
    }
}
