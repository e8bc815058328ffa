/*
 * Builds an encrypted user-info query and posts it to the platform's userinfo endpoint from a new
 * thread, parsing the reply into a UserInfoResponse. The query waits in a static field between the
 * two calls, so generateQueryString must run before addRetrieveUserInfoCallBack. A second query
 * built before sending replaces the first.
 */
package com.obmemex.sdk86easy.API.UserInfo;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.RequestUtil;
import com.obmemex.sdk86easy.Constants;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import org.json.JSONObject;

/**
 * Fetches the user's SIP profile. generateQueryString encrypts and keeps the query;
 * addRetrieveUserInfoCallBack sends the kept query and hands the reply to the callback on the
 * main thread. A failed request is reported as code "504".
 */
public class UserInfoRequest {

    /**
     * Shared by all callers and holds only the latest query.
     */
    private static String encryptedQuery;

    public static String generateQueryString(String userId, boolean changePassword) {
        // The timestamp makes the plain text differ on every call, so no two queries are
        // identical.
        String query = "userId=" + RequestUtil.urlEncode(userId)
                + "&hkNumber=" + RequestUtil.urlEncode(Smartline86EasyManager.getInstance().getUserHkNum())
                + "&changePassword=" + (changePassword ? "Y" : "N")
                + "&timestamp=" + System.currentTimeMillis();
        encryptedQuery = RequestUtil.encrypt(query);
        return encryptedQuery;
    }

    public static void addRetrieveUserInfoCallBack(final RetrieveUserInfoCallback callback) {
        // Read on the calling thread, so a later generateQueryString does not change this request.
        // Before any query exists, the data value is empty text.
        final String form = "data=" + RequestUtil.urlEncode(encryptedQuery);
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfoResponse response;
                try {
                    response = new UserInfoResponse(new JSONObject(RequestUtil.post(Constants.API_URL + "userinfo", form)));
                } catch (Exception e) {
                    PrintLog.print("Retrieve user info", e.toString());
                    // A network failure, a non-200 status or bad JSON each become code "504" with
                    // the exception text.
                    response = new UserInfoResponse("504", e.toString());
                }
                final UserInfoResponse reply = response;
                RequestUtil.onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceiveUserInfoResponse(reply);
                    }
                });
            }
        }).start();
    }
}
