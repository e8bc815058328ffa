/*
 * Reports a successful network check to the page with status "0", the callback's action id and two
 * string flags. It runs unless the activity is destroyed, even while it is finishing.
 */
package com.alvonex.cs.webview;

import com.alvonex.cs.activitycallback.AppState;

import general.html5gpage.Html5GManager;

class NetworkSuccessTask implements Runnable {
    final NetworkCheckCallback callback;

    NetworkSuccessTask(NetworkCheckCallback b) {
        this.callback = b;
    }

    @Override
    public void run() {
        if(callback.webview.isDestroyed()) return;

        boolean isWifiConnected = callback.webview.isWifiConnected();
        String isHKwifiConnectedVal;
        if(isWifiConnected) {
            isHKwifiConnectedVal = "true";
        } else {
            isHKwifiConnectedVal = "false";
        }

        String isWifiUsingHKIP = "false";
        // The second flag is "true" only when wifi is off and AppState.language is "roaming". For
        // example, wifi on gives "true","false"; wifi off while roaming gives "false","true".
        if(isHKwifiConnectedVal.equals("false")) {
            if(AppState.language.equals("roaming")) isWifiUsingHKIP = "true";
        }

        Html5GManager.injectGetNetworkInfoJson(this.callback.webview.web5gJs, this.callback.webview.webView, "0", this.callback.actionId, isHKwifiConnectedVal, isWifiUsingHKIP);

    }
}
