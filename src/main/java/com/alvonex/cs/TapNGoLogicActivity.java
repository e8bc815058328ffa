package com.alvonex.cs;

import android.content.Intent;
import android.os.Bundle;

import general.GeneralActivity_TnG;
import general.PrintLog;
import general.html5gpage.Html5GManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tap & Go payment screen (the Tap & Go billing SDK is not available here).
 * It never takes a payment: every request is answered "unpaid" at once, with the result extras
 * its callers read. A Web_Browser page gets the result through Html5GManager.webViewBundleObj on
 * its next resume; otherwise the main page gets it as extras of ServiceAppMainActivity.
 */
public class TapNGoLogicActivity extends GeneralActivity_TnG {
    public static final String RESULT_UNPAID = "unpaid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        String billingType = extras.getString("billingType", "");
        PrintLog.e("TapNGoLogicActivity", "billingType " + billingType + ": not paid");

        JSONObject payResult = new JSONObject();
        try {
            payResult.put("status", RESULT_UNPAID);
            payResult.put("merTradeNo", extras.getString("merTradeNo", ""));
            payResult.put("currency", extras.getString("currency", ""));
            payResult.put("totalPrice", extras.getDouble("totalPrice", 0));
        } catch (JSONException e) {
            PrintLog.e("TapNGoLogicActivity", e.toString());
        }
        Bundle result = new Bundle();
        result.putString("tapngoResult", RESULT_UNPAID);
        result.putString("tapngoBillingType", billingType);
        result.putString("actionId", extras.getString("actionId", ""));
        result.putString("TapNGoPayResult", payResult.toString());

        if (Web_Browser.instance != null && !Web_Browser.instance.isDestroyed()) {
            Html5GManager.webViewBundleObj = result;
        } else {
            Intent intent = new Intent(this, ServiceAppMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(result);
            startActivity(intent);
        }
        finish();
    }
}
