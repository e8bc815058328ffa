/*
 * Receives the user-info reply, or a code "504" reply, on the main thread.
 */
package com.obmemex.sdk86easy.API.UserInfo;

public interface RetrieveUserInfoCallback {

    void onReceiveUserInfoResponse(UserInfoResponse responseHandler);
}
