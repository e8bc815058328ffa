/*
 * Relays the result of a network check to the UI thread, posting a NetworkFailureTask or a
 * NetworkSuccessTask that carries this callback's activity and action id.
 */
package com.alvonex.cs.webview;

import general.Util.CheckNetworkInterface;

class NetworkCheckCallback implements CheckNetworkInterface {
    final String actionId;
    final TestWebview webview;

    NetworkCheckCallback(TestWebview _webview, String s) {
        this.webview = _webview;
        this.actionId = s;
    }


    @Override
    public void onCheckNetworkFail(String message) {
        this.webview.runOnUiThread(new NetworkFailureTask(this));
    }

    @Override
    public void onCheckNetworkSuccess(String message) {
        this.webview.runOnUiThread(new NetworkSuccessTask(this));
    }
}
