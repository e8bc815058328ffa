/*
 * Tells the page, on the UI thread, that the network check failed: status "1" and both flags
 * "false" for the callback's action id. Skipped once the activity is finishing or destroyed.
 */
package com.alvonex.cs.webview;

import general.html5gpage.Html5GManager;

class NetworkFailureTask implements Runnable {
    final NetworkCheckCallback callback;

    NetworkFailureTask(NetworkCheckCallback b) {
        this.callback = b;
    }

    @Override
    public void run() {
        if (callback.webview.isFinishing() || callback.webview.isDestroyed()) return;

        Html5GManager.injectGetNetworkInfoJson(callback.webview.web5gJs, callback.webview.webView, "1", callback.actionId, "false", "false");
    }
}
