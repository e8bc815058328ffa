/*
 * addListener registers a default-network callback. Each onAvailable starts a background HTTP
 * lookup against the platform's iplocation endpoint, and both results and losses are delivered on
 * the main thread through RequestUtil.onMain. A generation counter lets only the newest lookup
 * report, so a quick switch between networks cannot deliver an older country. The sending flag is
 * static and shared by all instances. unregNetworkCallback clears the listener, so posts still
 * pending afterwards report nothing.
 */
package com.obmemex.sdk86easy.SystemCallback;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.RequestUtil;
import com.obmemex.sdk86easy.Constants;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Watches the default network. Each time a network becomes available it asks the platform for the
 * country of the device's public IP ("CN" or another code) and reports it on the main thread; a
 * lost network is reported as well. While the lookup is running getIsSendingRequest is true.
 */
public class NetworkCallBack {

    public interface NetworkCallBackListener {
        void onReceiveNetworkInfo(String networkResult);

        void onNetworkLost();
    }

    /**
     * Volatile because it is set to true on the network callback's thread and back to false on the
     * main thread.
     */
    private static volatile boolean isSendingRequest = false;

    private final ConnectivityManager connectivityManager;
    private NetworkCallBackListener listener;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Each lookup takes the next value, and a finished lookup reports only if the counter still
     * holds its own value. For example, networks A then B start lookups 1 and 2; if lookup 1 ends
     * after lookup 2 began, it sees 2, drops its result and leaves the flag true until lookup 2
     * ends.
     */
    private volatile int lookupGeneration = 0;

    public NetworkCallBack(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns this so creation and registration can be chained.
     */
    public NetworkCallBack addListener(NetworkCallBackListener networkCallBackListener) {
        listener = networkCallBackListener;
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                lookUpLocation();
            }

            @Override
            public void onLost(Network network) {
                RequestUtil.onMain(new Runnable() {
                    @Override
                    public void run() {
                        // listener is read when the post runs, so a loss that arrives after
                        // unregNetworkCallback is not reported.
                        if (listener != null) {
                            listener.onNetworkLost();
                        }
                    }
                });
            }
        };
        if (connectivityManager != null) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
        return this;
    }

    private void lookUpLocation() {
        final int generation = ++lookupGeneration;
        setIsSendingRequest(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String country = null;
                try {
                    // Both timeouts use Constants.TIMEOUT_MS, so a lookup waits that long at most
                    // to connect and again at most that long between reads.
                    HttpURLConnection conn = (HttpURLConnection) new URL(Constants.API_URL + "iplocation").openConnection();
                    conn.setConnectTimeout(Constants.TIMEOUT_MS);
                    conn.setReadTimeout(Constants.TIMEOUT_MS);
                    try {
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // Only an HTTP 200 body is parsed; a missing "country" key, another
                            // status or any exception leaves country null.
                            country = new JSONObject(RequestUtil.readAll(conn.getInputStream())).optString("country", null);
                        }
                    } finally {
                        // Disconnects in finally, so the connection is released whether or not
                        // parsing fails.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    PrintLog.print("IP location", e.toString());
                }
                final String result = country;
                RequestUtil.onMain(new Runnable() {
                    @Override
                    public void run() {
                        // A stale lookup returns here without touching the flag, which belongs to
                        // the newer lookup.
                        if (generation != lookupGeneration) {
                            return;
                        }
                        // A null result still clears the flag but reports nothing.
                        setIsSendingRequest(false);
                        if (result != null && listener != null) {
                            listener.onReceiveNetworkInfo(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void unregNetworkCallback() {
        listener = null;
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    public static void setIsSendingRequest(boolean sending) {
        isSendingRequest = sending;
    }

    public static boolean getIsSendingRequest() {
        return isSendingRequest;
    }
}
