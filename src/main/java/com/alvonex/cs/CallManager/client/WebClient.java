package com.alvonex.cs.CallManager.client;

import com.alvonex.cs.CallManager.client.simple.CARequest;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a CARequest as JSON by POST to the call manager domain and reads the CAResponse from the
 * JSON reply. The session (sid, mrt, app version, brand) is taken from CAMWClient.getInstance()
 * at post time and added to the body beside the action and its sub-request. An empty reply gives
 * null; a transport failure or an HTTP status other than 200 throws.
 */
public class WebClient {

    private final Gson gson = new Gson();
    private String userAgent = null;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public CAResponse post(CARequest request) throws Exception {
        CAMWClient client = CAMWClient.getInstance();

        JsonObject body = gson.toJsonTree(request).getAsJsonObject();
        body.addProperty("sid", client.getSid());
        body.addProperty("mrt", client.getMrt());
        body.addProperty("version", client.getAppVersion());
        body.addProperty("brand", client.getBrand());

        HttpURLConnection conn = (HttpURLConnection) new URL(client.getCallManagerDomain()).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }

            OutputStream out = conn.getOutputStream();
            try {
                out.write(gson.toJson(body).getBytes("UTF-8"));
            } finally {
                out.close();
            }

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + conn.getURL());
            }

            Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
            try {
                return gson.fromJson(in, CAResponse.class);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
