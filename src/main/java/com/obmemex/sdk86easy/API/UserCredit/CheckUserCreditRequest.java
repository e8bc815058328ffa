package com.obmemex.sdk86easy.API.UserCredit;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.RequestUtil;
import com.obmemex.sdk86easy.Constants;

import org.json.JSONObject;

/**
 * Asks the platform whether a call may start. The parties are given as (HK number, called,
 * caller, type "O" outgoing or "I" incoming); the fifth value is the seconds already talked on
 * this call. The query is encrypted when the request is built; the reply reaches the callback on
 * the main thread, and a failed request is reported as code "504".
 */
public class CheckUserCreditRequest {

    private final String encryptedString;
    private final CheckUserCreditCallback callback;

    public CheckUserCreditRequest(String hkNumber, String calledNumber, String callerNumber, String callType, String duration, String sessionId, CheckUserCreditCallback callback) {
        this.callback = callback;
        String query = "hkNumber=" + RequestUtil.urlEncode(hkNumber)
                + "&calledNumber=" + RequestUtil.urlEncode(calledNumber)
                + "&callerNumber=" + RequestUtil.urlEncode(callerNumber)
                + "&callType=" + RequestUtil.urlEncode(callType)
                + "&duration=" + RequestUtil.urlEncode(duration)
                + "&sessionId=" + RequestUtil.urlEncode(sessionId);
        encryptedString = RequestUtil.encrypt(query);
    }

    public void sendPost() {
        final String form = "data=" + RequestUtil.urlEncode(encryptedString);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckUserCreditResponse response;
                try {
                    response = new CheckUserCreditResponse(new JSONObject(RequestUtil.post(Constants.API_URL + "credit", form)));
                } catch (Exception e) {
                    PrintLog.print("Check user credit", e.toString());
                    response = new CheckUserCreditResponse("504", e.toString());
                }
                final CheckUserCreditResponse reply = response;
                RequestUtil.onMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceiveCreditStatus(reply);
                    }
                });
            }
        }).start();
    }

    public String getEncryptedString() {
        return encryptedString;
    }
}
