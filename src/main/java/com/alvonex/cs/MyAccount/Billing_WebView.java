package com.alvonex.cs.MyAccount;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.IOIO.cs.R;
import com.google.gson.Gson;
import com.alvonex.cs.ServiceAppMainActivity;

import general.GeneralActivity;
import general.PrintLog;
import general.html5gpage.Html5GManager;
import general.html5gpage.Web5gJS;
import general.html5gpage.Web5gJSInterface;

import java.util.Map;

public class Billing_WebView extends GeneralActivity implements
        Web5gJSInterface {
    /**
     * Assigned in onCreate; customWebToAppDataWithJson reads its history for "goBackPage".
     */
    private WebView webView;
    private String url = null;
    int target = -1;


    /**
     * Passed this activity twice, both as an activity and as the Web5gJSInterface whose method is
     * implemented below.
     */
    private Web5gJS web5gJs;


    /**
     * Parses the JSON into a map with Gson; it must carry an "action" key. Unknown actions do
     * nothing, and the method always returns null.
     */
    @Override
    public String customWebToAppDataWithJson(String json) {
        System.out.println(json);

        @SuppressWarnings("unchecked")
        Map<String, Object> customDataMap = new Gson().fromJson(json,
                Map.class);

        if (customDataMap.get("action").equals("goHomePage")) {

            Bundle b = new Bundle();
            jumpTo(MAIN_PAGE, b);

        } else if (customDataMap.get("action").equals("goBackPage")) {

            // When this activity is the task root there is nothing underneath it, so the main
            // activity is started with CLEAR_TOP.
            if (isTaskRoot()) {
                PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                Intent i = new Intent();
                i.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else {
                PrintLog.e("toolbar_leftBtn", "not Root");
                String WebBackForward = "";
                String current = "";
                WebBackForwardList mWebBackForwardList = webView
                        .copyBackForwardList();
                // Takes the previous and current URLs from the history. With history [a, b] and
                // curIndex 1, the previous entry is a. At index 0 both stay empty.
                int curIndex = mWebBackForwardList.getCurrentIndex();
                if (curIndex > 0) {
                    WebBackForward = mWebBackForwardList.getItemAtIndex(
                            mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                    current = mWebBackForwardList
                            .getItemAtIndex(mWebBackForwardList.getCurrentIndex())
                            .getUrl();
                }

                if (webView.canGoBack()) {
                    PrintLog.e("back button onclick", "canGoBack");
                    PrintLog.e("last WebBackForward:", WebBackForward);
                    // Going back is skipped, and the screen closes, when the previous entry is an
                    // "/appEntry?" page, about:blank or the same URL as the current one.
                    if (WebBackForward.contains("/appEntry?")
                            || WebBackForward.contains("about:blank")
                            || WebBackForward.equalsIgnoreCase(current)) {
                        finish();
                    } else {
                        webView.goBack();
                    }

                } else {
                    finish();
                }
            }

            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else if (customDataMap.get("action").equals("openAppPage")) {

            String page = customDataMap.get("pageName").toString();

            // Only pageName "my_page" is handled; it passes "mypage-web.html" to Html5GManager
            // before jumping to the main page.
            if (page.equals("my_page")) {
                Html5GManager
                        .injectOpenNewURLJson("mypage-web.html");

                Bundle b = new Bundle();
                jumpTo(MAIN_PAGE, b);

            }

        }

        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {

            setContentView(R.layout.webview_usage);


            // url stays null when the intent has no extras.
            if (null != getIntent()) {
                if (null != getIntent().getExtras()) {
                    url = getIntent().getExtras().getString("urlstring");
                }

            }

            if (checkUserFeatures()) {
                target = getIntent().getIntExtra("target", -1);
                PrintLog.e("SelectPage target", "" + target);
                setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(target));
            }

            webView = ((WebView) findViewById(R.id.browser));
            WebSettings settings = webView.getSettings();
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                webView.getSettings().setDisplayZoomControls(false);
            }
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            // Wide viewport with overview mode fits the page to the screen width.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);

            web5gJs = new Web5gJS(this, this);
            webView.addJavascriptInterface(web5gJs, "web5gAndroid");

            webView.setWebChromeClient(new WebChromeClient() {

                public boolean onJsAlert(WebView view, String url,
                                         String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                // Always allow leaving the page without asking the user
                @Override
                public boolean onJsBeforeUnload(WebView view, String url,
                                                String message, JsResult result) {

                    // Returning true after confirm() tells the WebView that this client handled
                    // the dialog.
                    result.confirm();
                    return true;
                }

            });

            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Certificate errors are passed only when isUAT() returns true; otherwise the
                    // load is cancelled.
                    if (isUAT()) {
                        handler.proceed();
                    } else {
                        handler.cancel();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        String url) {

                    // A null URL returns false, so the WebView handles it itself.
                    if (url == null) {
                        return false;
                    }

                    try {
                        // If there's a upwrp:// in the uri, let android open the
                        // correct app
                        if (url.startsWith("upwrp://")) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(url));
                            startActivity(i);
                            return true;
                        }

                    } catch (Exception e) {

                        // If no activity can handle the link, startActivity throws and false lets
                        // the WebView try it instead.
                        return false;
                    }

                    // Every other URL is loaded in this same WebView, and true stops the default
                    // handling.
                    view.loadUrl(url);
                    return true;

                }

                @Override
                public void onPageFinished(WebView view, String url) {

                }

            });
            webView.loadUrl(url);

            // The value is a percentage, so the page starts at three times its size.
            webView.setInitialScale(300);

        } catch (Exception ex) {
            // Any failure during setup is only logged, leaving the screen partly configured.
            ex.printStackTrace();
            PrintLog.e("Exception", ex.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {

        super.onResume();

    }
}
