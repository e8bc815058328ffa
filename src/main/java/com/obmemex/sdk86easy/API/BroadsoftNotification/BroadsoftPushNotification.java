/*
 * Registers and unregisters a device push token with BroadWorks XSP and releases pushed calls. All
 * three go through one private send, which reads the SIP user and password from the
 * 86EasyPreferences store and builds the URL from that user. send writes an optional form body
 * with Basic authorization and wraps the status and body text in a BasicHttpResponse. Register and
 * unregister reduce that response to an XSPStatusEnum through toStatus, while deleteCall hands
 * back the raw response.
 */
package com.obmemex.sdk86easy.API.BroadsoftNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.RequestUtil;
import com.obmemex.sdk86easy.Constants;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * BroadWorks XSP calls made as the SIP user with its BroadWorks password (both saved by
 * init86Easy). All of them block, so callers run them off the main thread.
 */
public class BroadsoftPushNotification {

    /**
     * Sends the token as a URL-encoded form with the app's package name as applicationId. The
     * result is TRUE for 200 or 201, E401 for a rejected login, and FALSE for anything else,
     * including when no response came back.
     */
    public static Constants.XSPStatusEnum pushNotificationRegister(Context context, String token) {
        String form = "token=" + RequestUtil.urlEncode(token)
                + "&applicationId=" + RequestUtil.urlEncode(context.getPackageName())
                + "&deviceOsType=Android";
        return toStatus(send(context, "POST", "/profile/device/pushnotificationregistrations", form));
    }

    public static Constants.XSPStatusEnum pushNotificationUnregister(Context context, String token) {
        // The token goes in the query string because this DELETE has no body; the status is mapped
        // as for registration.
        return toStatus(send(context, "DELETE", "/profile/device/pushnotificationregistrations?token=" + RequestUtil.urlEncode(token), null));
    }

    /**
     * Releases a pushed call that was not answered here. Returns null when the request could not
     * be made.
     */
    public static HttpResponse deleteCall(String callId) {
        // No context is passed in, so the manager's stored one is used to reach the saved
        // credentials; without it null is returned, as for a failed request.
        Context context = Smartline86EasyManager.getInstance().getmContext();
        if (context == null) {
            return null;
        }
        return send(context, "DELETE", "/calls/" + RequestUtil.urlEncode(callId), null);
    }

    /**
     * For example 201 gives TRUE, 401 gives E401, and 404, 500 or a null response all give FALSE.
     */
    private static Constants.XSPStatusEnum toStatus(HttpResponse response) {
        if (response == null) {
            return Constants.XSPStatusEnum.FALSE;
        }
        int status = response.getStatusLine().getStatusCode();
        if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
            return Constants.XSPStatusEnum.TRUE;
        } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return Constants.XSPStatusEnum.E401;
        }
        return Constants.XSPStatusEnum.FALSE;
    }

    /**
     * Returns null after logging on any IOException in connect, write or read; any HTTP status,
     * errors included, comes back as a response.
     */
    private static HttpResponse send(Context context, String method, String path, String form) {
        SharedPreferences prefs = context.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        // Missing keys fall back to empty text, so an unset user gives the Basic credential ":"
        // and a URL with an empty user segment.
        String user = prefs.getString("sipAuthenUser", "");
        String credentials = user + ":" + prefs.getString("bwPassword", "");
        HttpURLConnection conn = null;
        try {
            // The user is URL-encoded as one path segment, so for example "a@b" becomes "a%40b".
            conn = (HttpURLConnection) new URL(Constants.XSP_URL + RequestUtil.urlEncode(user) + path).openConnection();
            conn.setConnectTimeout(Constants.TIMEOUT_MS);
            conn.setReadTimeout(Constants.TIMEOUT_MS);
            conn.setRequestMethod(method);
            // NO_WRAP keeps the Base64 text on one line, as a header value needs.
            conn.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above have their body on the error stream; when that stream is
            // null, readAll yields empty text.
            InputStream body = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
            response.setEntity(new StringEntity(RequestUtil.readAll(body), "UTF-8"));
            PrintLog.print("XSP " + method + " " + path, "" + status);
            return response;
        } catch (IOException e) {
            PrintLog.print("XSP " + method + " " + path, e.toString());
            return null;
        } finally {
            if (conn != null) {
                // Runs after the body has been read, on success and on failure alike.
                conn.disconnect();
            }
        }
    }
}
