package com.alvonex.cs;

import android.webkit.WebView;

import general.GeneralActivity;
import general.Util.CheckNetworkInterface;
import general.html5gpage.Web5gJS;

/**
 * Both callbacks hand their work to runOnUiThread because the tasks touch the activity's web view;
 * the string argument is unused. Used by every page that answers the web page's getNetworkInfo.
 */
public class NetworkCheckCallback implements CheckNetworkInterface {
    final GeneralActivity activity;
    final Web5gJS web5gJs;
    final WebView webView;
    final String callbackId;

    public NetworkCheckCallback(GeneralActivity activity, Web5gJS web5gJs, WebView webView, String callbackId) {
        this.activity = activity;
        this.web5gJs = web5gJs;
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public void onCheckNetworkFail(String s) {
        activity.runOnUiThread(new NetworkFailureTask(this));
    }

    @Override
    public void onCheckNetworkSuccess(String s) {
        activity.runOnUiThread(new NetworkSuccessTask(this));
    }
}
