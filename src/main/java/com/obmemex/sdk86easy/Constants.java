package com.obmemex.sdk86easy;

/**
 * Addresses of the SDK's servers and the values shared with them.
 */
public class Constants {

    // Subscriber platform: validation, user info, credit and IP location
    public static final String API_URL = "https://voip-api.example/sdk/v1/";

    // BroadWorks Xtended Services Platform (push registration, call control)
    public static final String XSP_URL = "https://xsp.example/com.broadsoft.xsi-actions/v2.0/user/";

    // AES-128 key shared with the subscriber platform for the encrypted request bodies
    public static final String REQUEST_KEY = "k7Qm2Vx9Lp4Rt8Wz";

    public static final int TIMEOUT_MS = 15000;

    public enum XSPStatusEnum {
        TRUE,
        FALSE,
        E401
    }
}
