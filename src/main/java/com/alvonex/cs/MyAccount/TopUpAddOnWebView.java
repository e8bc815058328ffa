/*
 * Shows a top-up add-on page in an in-app WebView after fetching a session id and a page link from
 * the server. onCreate checks user features and the isAllow400 flag, then requestTopUpAddOns
 * builds a GET query and runs it in GetHttpsAsyncTask with this activity as the listener.
 * onTaskCompleted parses JSESSIONID and ECARE_LINK from the JSON reply and passes them to
 * loadWebPage. loadWebPage configures the WebView, installs a client that tracks redirects and
 * shows a progress dialog, sets a session cookie, and loads the link when a mobile or wifi network
 * is active. The webView field stays null until then, which onBackPressed checks for.
 */
package com.alvonex.cs.MyAccount;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpAddOnWebView extends GeneralActivity implements AsyncTaskListener {

    private WebView webView;

    /**
     * Builds the query from the brand, session id, app language (zh maps to chi, anything else to
     * eng), platform and build number, then starts the ACTION48 task; the reply arrives in
     * onTaskCompleted.
     */
    public void requestTopUpAddOns() {
        PrintLog.e("data_request_topupaddon", "pass");
        String brand = brandForAPI();
        String sid = getSid();
        String language = "";
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            language = "chi";
        } else {
            language = "eng";
        }

        String data = "";
        data += "?";
        data += "action=" + "48";
        data += "&lang="+language;
        data += "&brand="+brand;
        data += "&platform="+"android";
        data += "&sid="+sid;
        data += "&ver="+getBuildNumber();

        String serviceUrl = "https://portal.example/cs/mportal_android.jsp" + data;
        PrintLog.e("data_request_topupaddon 48 request", serviceUrl);

        // The task receives this activity as both context and listener, along with the loading
        // message to display.
        GetHttpsAsyncTask mWorkTask = new GetHttpsAsyncTask(this, this, TaskType.ACTION48, getResources().getString(R.string.alert_loading_msg));
        mWorkTask.execute(serviceUrl);

    }

    public void loadWebPage(String JSESSIONID, String ECAREURL) {
        final String sid = JSESSIONID;
        URL url = null;

        // If the link is malformed, url stays null. For example, the empty ECARE_LINK left by a
        // failed JSON parse cannot be parsed, so the error dialog is shown and the WebView is
        // never set up.
        try {
            url = new URL(ECAREURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (url == null) {
            showConnectionErrorDialog();
            return;
        }

        webView = (WebView) findViewById(R.id.browser);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        // Hiding the on-screen zoom buttons is only applied on API levels that support it; pinch
        // zoom stays on through the built-in zoom controls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Redirect tracking: pageFinished is false while a load is in progress. If a second
            // URL override arrives before the load finishes, the load is marked as a redirect, so
            // the intermediate page's finish does not close the progress dialog.
            boolean pageFinished = true;
            boolean redirecting = false;
            ProgressDialog progressDialog;

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only a finish that is not part of a redirect ends the load and closes the
                // dialog. A redirect finish just clears the flag, so the next finish can close the
                // dialog.
                if (!redirecting) {
                    pageFinished = true;
                    progressDialog.dismiss();
                }

                if (!pageFinished || redirecting) {
                    redirecting = false;
                }
            }

            // Load the page to display
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!pageFinished) {
                    // When url links off a main page...
                    redirecting = true;
                }

                pageFinished = false;

                // A URL with no host (for example tel:), or any URL when isUAT() is true, is
                // handled here. A tel: link starts a direct call if CALL_PHONE is granted;
                // otherwise returning false lets the WebView handle the URL itself. Other URLs are
                // loaded into this same WebView, and true is returned.
                Uri uri = Uri.parse(url);
                if (uri.getHost() == null || isUAT()) {
                    PrintLog.e("TopUpAddOnWebView",url);
                    if (ContextCompat.checkSelfPermission(TopUpAddOnWebView.this,
                            Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        try {
                            if (url.toLowerCase().startsWith("tel:")) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }
                        } catch (android.content.ActivityNotFoundException exception) {
                            PrintLog.e("Call Hotline exception", exception.toString());
                        }
                    }
                    return false;
                } else {
                    PrintLog.e("TopUpAddOnWebView",url);
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                pageFinished = false;

                // A new dialog opens only when none is showing, so redirects do not stack dialogs;
                // cancelling the dialog finishes the activity.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    final Activity activity = TopUpAddOnWebView.this;
                    progressDialog = ProgressDialog.show(activity, activity.getString(R.string.callmanage_txtPleaseWait), getString(
                            R.string.alert_loading_msg), true, true, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }

            //Handle SSL error for UAT environment
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                if (isUAT()) {
                    handler.proceed(); // Ignore SSL certificate errors
                } else {
                    handler.cancel();
                }

            }
        });

        // Load the page when connected, otherwise ask the user to open the network settings
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The page loads only when the active network type is mobile or wifi, and any other type
        // does nothing. With no active network, a dialog offers the wireless settings and then
        // finishes the activity.
        if (connManager.getActiveNetworkInfo() != null) {
            String networkType = connManager.getActiveNetworkInfo().getTypeName();
            if (url != null && (networkType.equalsIgnoreCase("mobile") || networkType.equalsIgnoreCase("wifi"))) {
                CookieManager cookieManager = CookieManager.getInstance();
                // The session id is set as a jsid cookie for the page URL before the load, so the
                // first request carries it.
                cookieManager.setCookie(url.toString(), "jsid=" + sid);
                webView.loadUrl(url.toString());
            }
        } else {
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            // Setting Dialog Title
            alertDialog.setTitle(getResources().getString(R.string.alert_wwan_title));
            // Setting Dialog Message
            alertDialog.setMessage(getResources().getString(R.string.alert_wwan_msg));
            DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            };
            // Pressing back while the dialog is open closes it and finishes the activity;
            // returning false leaves the key to default handling.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });
            alertDialog.setNeutralButton(getResources().getString(R.string.alert_ok_key), listener1);
            alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        String url;
        if (webView == null) {
            super.onBackPressed();
            return;
        }
        // Back steps through the WebView history, except when the previous entry's URL contains
        // /appEntry?, in which case the activity is left instead. For example, with history
        // [.../appEntry?x, page2] at index 1, back exits rather than returning to the entry page.
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        if (mWebBackForwardList.getCurrentIndex() > 0) {
            url = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
        } else {
            url = "";
        }
        if (webView.canGoBack()) {
            if (url.contains("/appEntry?")) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_usage);

        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.Topup_addon_package_title));

            // When isAllow400 is false, no request is made and only the error dialog appears.
            if(isAllow400) {
                requestTopUpAddOns();
            }else{
                showConnectionErrorDialog();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskCompleted(String result, TaskType type) {
        PrintLog.e("SelectionPage", "onTaskCompleted");
        String JSESSIONID = "";
        String ECARE_LINK = "";

        // An empty result, or one containing ERROR, shows the connection error; an ERROR result
        // that also contains TIMEOUT sends the user to the login page instead.
        if (!result.equalsIgnoreCase("")) {
            if (result.contains("ERROR")) {
                if (result.contains("TIMEOUT")) {
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                } else {
                    showConnectionErrorDialog();
                }
            } else {
                if (type.equals(TaskType.ACTION48)) {

                    // If the JSON fails to parse, both values stay empty, and loadWebPage then
                    // shows the connection error because an empty link does not parse as a URL.
                    try {
                        JSONObject reader = new JSONObject(result);
                        JSESSIONID = reader.getString("JSESSIONID");
                        ECARE_LINK = reader.getString("ECARE_LINK");
                        PrintLog.e("ECARE_LINK: ", ECARE_LINK);

                    } catch (JSONException e) {
                        PrintLog.e("JSONException", e.toString());
                    }
                    loadWebPage(JSESSIONID, ECARE_LINK);
                } else {
                    showConnectionErrorDialog();
                }
            }
        } else {
            showConnectionErrorDialog();
        }
    }
}
