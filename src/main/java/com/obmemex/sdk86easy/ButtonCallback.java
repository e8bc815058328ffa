package com.obmemex.sdk86easy;

/**
 * Host app listener for the SDK's navigation buttons and for the result of push-token
 * registration. RegOrDeregGCMToken may be called off the main thread.
 */
public interface ButtonCallback {

    void HomeButtonCallBack();

    void SettingButtonCallBack();

    void SmsButtonCallback();

    void RegOrDeregGCMToken(boolean result, String msg);
}
