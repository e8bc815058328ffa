/*
 * Opens the payment website in a WebView, in a locale chosen from the app language, and beside it
 * lets the user step through bill details from the account's cached bill summary one item at a
 * time. onResume sets the toolbar, configures and loads the WebView, then calls loadBillSummary
 * and showBillItems in that order. showBillItems fills the parallel itemNames/itemValues arrays
 * and wires prev/next buttons that share itemIndex to cycle through them.
 */
package com.alvonex.cs.MyAccount;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import org.json.JSONObject;

public class BillPPS_WebView extends GeneralActivity {
    private WebView webView;
    private String loginName = null;
    private boolean isChinese = false;
    /**
     * itemNames and itemValues are parallel label/value arrays, with three slots, or four for
     * isHKT summaries. itemIndex is the item currently shown and is shared by both button
     * listeners.
     */
    private String[] itemNames = new String[3];
    private String[] itemValues = new String[3];
    private int itemIndex = 0;

    int target = -1;
    JSONObject billSummary = null;

    private void loadBillSummary() throws Exception {
        SharedPreferences accountPreferSetting = getSharedPreferences("com.csl.ecare.usage" + loginName, MODE_PRIVATE);
        String summaryJson = accountPreferSetting.getString("bill_summary", null);
        billSummary = new JSONObject(summaryJson);
        String errCode = billSummary.getJSONObject("returnDto").getString("errCode");

        if (!errCode.equals("000")) {
            throw new Exception(errCode);
        }
    }

    /**
     * Fills the items in a fixed order: account number, merchant code, amount, and for isHKT an
     * extra outstanding-payment entry. The first item is shown at once, and the merchant code rule
     * is the same as in BillPPS.
     */
    private void showBillItems() throws Exception {
        boolean isHKT = billSummary.getBoolean("isHKT");
        // isHKT summaries carry a fourth item, so the arrays are replaced with larger ones.
        if (isHKT) {
            itemNames = new String[4];
            itemValues = new String[4];
        }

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

        JSONObject acctSummary = billSummary.getJSONObject("acctSumDTO");

        itemNames[0] = getResources().getString(R.string.Bill_acct_no);
        itemValues[0] = acctSummary.getString("acctNumStr");
        itemNames[1] = getResources().getString(R.string.Bill_merchant_code);
        itemValues[1] = merchantCode;

        // With isHKT, slot 2 is labelled as the bill amount and slot 3 holds the outstanding
        // payment. Without it, totalOSBalStr is labelled as the outstanding payment itself.
        if (isHKT) {
            itemNames[2] = getResources().getString(R.string.Bill_amt);
        } else {
            itemNames[2] = getResources().getString(R.string.Bill_outstanding_payment);
        }
        itemValues[2] = acctSummary.getString("totalOSBalStr");

        if (isHKT) {
            itemNames[3] = getResources().getString(R.string.Bill_outstanding_payment);
            itemValues[3] = acctSummary.getString("outstandingPayment");
        }

        ((TextView)findViewById(R.id.pps_item_name)).setText(itemNames[0]);
        ((TextView)findViewById(R.id.pps_item_value)).setText(itemValues[0]);

        ((Button)findViewById(R.id.pps_prev_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemIndex--;
                // Wraps backwards: with four items, prev at index 0 gives -1, which resets to 3.
                if (itemIndex < 0) {
                    itemIndex = itemNames.length - 1;
                }
                ((TextView)findViewById(R.id.pps_item_name)).setText(itemNames[itemIndex]);
                ((TextView)findViewById(R.id.pps_item_value)).setText(itemValues[itemIndex]);
            }
        });

        ((Button)findViewById(R.id.pps_next_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemIndex++;
                // Wraps forwards by modulo: with four items, next at index 3 gives 4 % 4 = 0, the
                // first item.
                itemIndex = itemIndex % itemNames.length;
                ((TextView)findViewById(R.id.pps_item_name)).setText(itemNames[itemIndex]);
                ((TextView)findViewById(R.id.pps_item_value)).setText(itemValues[itemIndex]);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with three slots, the count used when the summary is not isHKT.
        itemNames = new String[3];
        itemValues = new String[3];
        setContentView(R.layout.bill_pps_webview);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // All setup is gated on checkUserFeatures. Exceptions from the summary are caught
            // below, after the page load has already been issued.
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

                webView = (WebView) findViewById(R.id.browser);
                WebSettings webSettings = webView.getSettings();

                // Hides the on-screen zoom buttons on ICE_CREAM_SANDWICH and later, while built-in
                // pinch zoom, enabled below, stays on.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    webView.getSettings().setDisplayZoomControls(false);
                }

                webSettings.setSupportZoom(true);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setJavaScriptEnabled(true);
                webView.setInitialScale(300);
                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                WebViewClient webViewClient = new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                    }
                };
                webView.setWebViewClient(webViewClient);

                // The page loads only when resumeblocker is empty or onResumeLockerChecker accepts
                // it. On the first pass the empty value is replaced by
                // onResumeLockerGetCurrentTime, so later resumes go through the checker.
                if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
                    if(resumeblocker.equalsIgnoreCase("")){
                        resumeblocker = onResumeLockerGetCurrentTime();
                    }
                    // Requests ccLOCALE=2 for zh and ccLOCALE=1 for any other language.
                    if (isChinese) {
                        webView.loadUrl("https://www.ppshk.com/pps/PPSHome?ccLOCALE=2");
                    } else {
                        webView.loadUrl("https://www.ppshk.com/pps/PPSHome?ccLOCALE=1");
                    }
                }

                // The mask keeps only the screen-size bits. The initial scale of 300 is applied
                // again when the size is none of small, normal or large.
                if(((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_SMALL)
                    && ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_NORMAL)
                    && ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                    webView.setInitialScale(300);
                }

                // Runs after the page load starts, so a bad summary still leaves the web page
                // loading while the item panel keeps its layout text.
                loadBillSummary();
                showBillItems();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }
}
