/*
 * Turns the platform's user-info JSON into public fields, or carries a failure code and text set
 * by the caller.
 */
package com.obmemex.sdk86easy.API.UserInfo;

import org.json.JSONObject;

/**
 * The platform's user-info reply. code "0" is success and then the SIP profile fields are set.
 */
public class UserInfoResponse {

    /**
     * Read as text, so a numeric 0 in the JSON still compares equal to "0".
     */
    public String code;
    public String description;
    public String userName;
    public String sipPassword;
    public String sipDomain;
    public String sipAuthenUser;
    public String sbcIP;
    public String sbcPort;
    public String tunnelIP1;
    public String tunnelPort1;
    public String tunnelIP2;
    public String tunnelPort2;
    public String creditDuration;
    public String creditStartupDuration;
    public String bwPassword;

    /**
     * Failure reply: only code and description are set, and every profile field stays null.
     */
    public UserInfoResponse(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Copies every field whatever the code says; optString turns a missing key into empty text
     * rather than null.
     */
    public UserInfoResponse(JSONObject json) {
        code = json.optString("code");
        description = json.optString("description");
        userName = json.optString("userName");
        sipPassword = json.optString("sipPassword");
        sipDomain = json.optString("sipDomain");
        sipAuthenUser = json.optString("sipAuthenUser");
        sbcIP = json.optString("sbcIP");
        sbcPort = json.optString("sbcPort");
        tunnelIP1 = json.optString("tunnelIP1");
        tunnelPort1 = json.optString("tunnelPort1");
        tunnelIP2 = json.optString("tunnelIP2");
        tunnelPort2 = json.optString("tunnelPort2");
        creditDuration = json.optString("creditDuration");
        creditStartupDuration = json.optString("creditStartupDuration");
        bwPassword = json.optString("bwPassword");
    }
}
