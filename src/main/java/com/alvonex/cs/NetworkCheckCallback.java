package com.alvonex.cs;

import general.Util.CheckNetworkInterface;

/**
 * Both callbacks hand their work to runOnUiThread because the tasks touch the activity's web view;
 * the string argument is unused.
 */
class NetworkCheckCallback implements CheckNetworkInterface {
    final ServiceAppMainActivity activity;
    final String callbackId;

    NetworkCheckCallback(ServiceAppMainActivity activity, String callbackId) {
        this.activity = activity;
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
