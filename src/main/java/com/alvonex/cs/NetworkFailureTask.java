/*
 * On the UI thread after a failed network check, this injects status "1" with both flags "false"
 * for the callback id, unless the activity is finishing or destroyed.
 */
package com.alvonex.cs;

import general.html5gpage.Html5GManager;

class NetworkFailureTask implements Runnable {
    final NetworkCheckCallback callback;

    NetworkFailureTask(NetworkCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.activity.isFinishing()) {
            if (!callback.activity.isDestroyed()) {
                Html5GManager.injectGetNetworkInfoJson(callback.web5gJs,
                        callback.webView, "1",
                        callback.callbackId, "false", "false");
            }
        }
    }
}
