package com.alvonex.cs;

import com.alvonex.cs.activitycallback.AppState;

import general.html5gpage.Html5GManager;

class NetworkSuccessTask implements Runnable {
    final NetworkCheckCallback callback;

    NetworkSuccessTask(NetworkCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean isDestroyed;
        boolean isWifi;
        String isRoaming;

        if (callback.activity.isDestroyed()) {
            return;
        }
        // Despite its name, isDestroyed holds the Wi-Fi state. Roaming is "true" only when off
        // Wi-Fi and AppState.language is "roaming".
        isDestroyed = callback.activity.isWifiConnected();
        String isWifiString = isDestroyed ? "true" : "false";
        isWifi = isWifiString.equals("false") && AppState.language.equals("roaming");
        isRoaming = isWifi ? "true" : "false";

        // Status "0" marks a successful check.
        Html5GManager.injectGetNetworkInfoJson(callback.web5gJs, callback.webView,
                "0", callback.callbackId, isWifiString, isRoaming);
    }
}
