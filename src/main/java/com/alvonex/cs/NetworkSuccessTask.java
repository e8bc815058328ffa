/*
 * On the UI thread after a successful network check, this injects status "0", the Wi-Fi state and
 * the roaming flag for the callback id, each flag as a "true" or "false" string.
 */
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
        boolean isWifiConnected;
        boolean isWifiUsingHKIP;
        String isWifiUsingHKIPValue;

        // Only a destroyed activity stops the injection here; unlike the failure task, a finishing
        // activity is not checked.
        if (callback.activity.isDestroyed()) {
            return;
        }
        // Roaming is "true" only when off Wi-Fi and AppState.language is "roaming".
        isWifiConnected = callback.activity.isWifiConnected();
        String isWifiConnectedValue = isWifiConnected ? "true" : "false";
        isWifiUsingHKIP = isWifiConnectedValue.equals("false") && AppState.language.equals("roaming");
        isWifiUsingHKIPValue = isWifiUsingHKIP ? "true" : "false";

        Html5GManager.injectGetNetworkInfoJson(callback.web5gJs, callback.webView,
                "0", callback.callbackId, isWifiConnectedValue, isWifiUsingHKIPValue);
    }
}
