/*
 * Posts the saved session id, channel and HK number to the platform's validate endpoint from a new
 * thread. It reports true only when the reply carries code "0".
 */
package com.obmemex.sdk86easy.API.UserValidation;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.RequestUtil;
import com.obmemex.sdk86easy.Constants;

import org.json.JSONObject;

/**
 * Checks with the platform that the host app's login session saved by init86Easy still belongs
 * to the saved HK number. The answer reaches the callback on the main thread; a network or
 * parse failure counts as not valid.
 */
public class ValidationManager {

    /**
     * Used only to reach the preferences store when validateUser runs.
     */
    private final Context context;
    private final ValidationManagerCallback callback;

    public ValidationManager(Context context, ValidationManagerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void validateUser() {
        // Read on the calling thread before the worker starts; a missing key is sent as empty
        // text.
        SharedPreferences prefs = context.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        final String form = "sessionId=" + RequestUtil.urlEncode(prefs.getString("validateSessionId", ""))
                + "&channel=" + RequestUtil.urlEncode(prefs.getString("validateChannel", ""))
                + "&hkNumber=" + RequestUtil.urlEncode(prefs.getString("hkNumber", ""));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false unless a reply parses with code "0"; a non-200 status throws inside
                // post and also leaves it false.
                boolean valid = false;
                try {
                    JSONObject reply = new JSONObject(RequestUtil.post(Constants.API_URL + "validate", form));
                    valid = "0".equals(reply.optString("code"));
                    PrintLog.print("Validate user", reply.optString("code") + ": " + reply.optString("description"));
                } catch (Exception e) {
                    PrintLog.print("Validate user", e.toString());
                }
                final boolean isValid = valid;
                RequestUtil.onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread once the worker has finished.
                        callback.onValidatedUser(isValid);
                    }
                });
            }
        }).start();
    }
}
