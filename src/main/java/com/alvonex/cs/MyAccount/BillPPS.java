/*
 * Shows how to pay the logged-in account's bill by PPS, filling labels from the bill summary JSON
 * cached in that account's preferences, and offers a button that opens the web payment screen.
 * Each onResume passes checkUserFeatures, then sets the toolbar from the "target" extra and picks
 * the language flag and login name. loadBillSummary then fills billSummary, which showBillDetails
 * reads, so that order is required. Any parse failure or error code is logged, and the layout
 * keeps its default text.
 */
package com.alvonex.cs.MyAccount;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;

import org.json.JSONObject;

public class BillPPS extends GeneralActivity implements AsyncTaskListener {
    int target = -1;
    private String loginName = null;
    private boolean isChinese = false;
    JSONObject billSummary = null;

    /**
     * Reads the JSON stored under "bill_summary" into billSummary. Any returnDto errCode other
     * than "000" is thrown as the exception message, so a failed summary is never shown.
     */
    private void loadBillSummary() throws Exception {
        // Each login number has its own preference file, so one account never reads another's cached
        // summary.
        SharedPreferences accountPreferSetting = getSharedPreferences("com.csl.ecare.usage" + loginName, MODE_PRIVATE);
        String summaryJson = accountPreferSetting.getString("bill_summary", null);
        billSummary = new JSONObject(summaryJson);
        String errCode = billSummary.getJSONObject("returnDto").getString("errCode");

        if (!errCode.equals("000")) {
            throw new Exception(errCode);
        }
    }

    /**
     * Needs billSummary from loadBillSummary. The merchant code depends on the brand and isHKT:
     * the brand with isHKT gives "57 (" + localized Bill_type + ": 02)", the brand without it
     * gives "84", and otherwise it is "57 (Bill type: 01)" or "05".
     */
    private void showBillDetails() throws Exception {
        boolean isHKT = billSummary.getBoolean("isHKT");
        JSONObject acctSummary = billSummary.getJSONObject("acctSumDTO");

        String merchantCode = "";
        if (isCSLBrand()) {
            if (isHKT) {
                merchantCode = "57 (" + getResources().getString(R.string.Bill_type) + ": 02)";
            } else {
                merchantCode = "84";
            }
        } else {
            if (isHKT) {
                merchantCode = "57 (Bill type: 01)";
            } else {
                merchantCode = "05";
            }
        }

        String payByPhoneBillerCode = "";
        // The phone biller code shown depends only on the app language: "18033" for zh and "18031"
        // otherwise.
        if (isChinese) {
            payByPhoneBillerCode = "18033";
        } else {
            payByPhoneBillerCode = "18031";
        }

        ((TextView)findViewById(R.id.pps_merchant_code)).setText(merchantCode);
        ((TextView)findViewById(R.id.pps_by_phone)).setText(payByPhoneBillerCode);
        ((TextView)findViewById(R.id.pps_acc_num)).setText(acctSummary.getString("acctNumStr"));
        ((TextView)findViewById(R.id.pps_bill_amt)).setText(acctSummary.getString("totalOSBalStr"));
        
        // Only isHKT summaries show a separate outstanding amount. Otherwise that row is hidden
        // and the bill amount label is relabelled Bill_outstanding_payment, so the single
        // totalOSBalStr value carries that label.
        if (isHKT) {
            ((TextView)findViewById(R.id.pps_os_amt)).setText(acctSummary.getString("outstandingPayment"));
        } else {
            ((LinearLayout)findViewById(R.id.pps_outstanding_payment)).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.bill_amt_text)).setText(getResources().getText(R.string.Bill_outstanding_payment));
        }

        ((ImageButton)findViewById(R.id.bill_pps)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // BillPPS_WebView reads this "target" extra in its own onResume to choose its
                // toolbar title.
                extras.putInt("target", 6001);
                switchToActivityWithBundleObject(BillPPS_WebView.class, extras);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_payment_pps);
        this.fa("pay_bill", "method", "pps");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All setup is gated on checkUserFeatures, and when it fails nothing is filled in. A
        // missing summary or a non-"000" errCode ends in the catch, and any later steps are
        // skipped.
        try {
            if (checkUserFeatures()) {
                Intent getDemoMainExitExtras = getIntent();
                target = getDemoMainExitExtras.getIntExtra("target", -1);
                PrintLog.e("SelectPage target", "" + target);
                setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(target));

                if (getAppLanguage().equalsIgnoreCase("zh")) {
                    isChinese = true;
                } else {
                    isChinese = false;
                }
                loginName = getLoginMrt();
                loadBillSummary();
                showBillDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }
}
