/*
 * Opens the payment-method page in a WebView, with the session id, language, brand and build
 * number in the query. onCreate stores this activity in the static instance, reads the "target"
 * extra for the toolbar title, then calls loadPaymentPage. The page's client applies dark styling,
 * handles certificate errors, and intercepts tel: links and links to the two brand hosts, which it
 * turns into in-app deep-link redirects. onDestroy clears instance only while it still refers to
 * this activity.
 */
package com.alvonex.cs.MyAccount;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.Utils;

public class PaymentMethod_Web_Browser extends GeneralActivity {

    private String sid;
    private String paymentUrl;
    private WebView webView;
    /**
     * Read by the URL handler to reach the telephony service; set in onCreate and cleared in
     * onDestroy.
     */
    public static PaymentMethod_Web_Browser instance;
    boolean reloadPending = false;

    /**
     * Holds -1 when the intent carries no "target" extra.
     */
    int targetId = -1;


    public void loadPaymentPage() {

        sid = getSid();

        // The two URLs differ only in the lang value: "chi" for zh, "eng" otherwise.
        if (getAppLanguage().equalsIgnoreCase("zh")) {

            paymentUrl = "https://service.example/cs/mportal_android.jsp?action=230&brand=" + brandForAPI() + "&lang=chi&platform=android&sid=" + sid + "&ver=" + getBuildNumber();

        } else {

            paymentUrl = "https://service.example/cs/mportal_android.jsp?action=230&brand=" + brandForAPI() + "&lang=eng&platform=android&sid=" + sid + "&ver=" + getBuildNumber();

        }

        webView = (WebView) findViewById(R.id.browser);

        webView.getSettings().setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= 14)
            webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setBuiltInZoomControls(true);
        webView.setBackgroundColor(0x00000000);
        // The initial scale of 300 means the page opens at three times its default size.
        webView.setInitialScale(300);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(paymentUrl);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dark styling is applied after every page finishes loading, except for the
                // CSL brand.
                if (!isCSLBrand()) {
                    Utils.webviewContentDarkMode(webView);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On a certificate error, the load proceeds only when isUAT is true; otherwise it
                // is cancelled and the page does not load.
                if (isUAT()) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final String prefix = "tel:";
                // A tel: link opens the dialer with the number filled in, but only on devices with
                // a phone type. On other devices it falls through to the host check below.
                if (url.startsWith(prefix)) {
                    TelephonyManager tm = (TelephonyManager) PaymentMethod_Web_Browser.instance.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm.getPhoneType() != android.telephony.TelephonyManager.PHONE_TYPE_NONE) {
                        Intent phoneCall = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(phoneCall);
                        return true;
                    }
                }

                // Links to either brand host are never loaded in the WebView. The deep-link key is
                // taken from the URL, and a redirect happens only when the key is non-empty.
                if (url.toLowerCase().contains("brandone.example") || url.toLowerCase().contains("brandtwo.example")) {
                    String deepLinkKey = Utils.dynamicLinkgetParamater(url);

                    if (!deepLinkKey.equalsIgnoreCase("")) {
                        goToDynamicLinkRedirection(deepLinkKey, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                    }

                    return true;
                }

                // Returning false lets the WebView load every other URL itself.
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview_usage);

        instance = this;

        targetId = getIntent().getIntExtra("target", -1);
        PrintLog.e("SelectPage target", "" + targetId);
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(targetId));

        loadPaymentPage();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The target and toolbar are read again on each resume, but only when checkUserFeatures
        // passes.
        if (checkUserFeatures()) {
            targetId = getIntent().getIntExtra("target", -1);
            PrintLog.e("SelectPage target", "" + targetId);

            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(targetId));
        }

        if (reloadPending) {
            reloadPending = false;
        }

    }

    @Override
    protected void onDestroy() {
        // The check stops an older instance being destroyed from clearing a newer one that has
        // already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
