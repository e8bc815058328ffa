/*
 * Shows a row of tabs, each opening a web page inside one WebView, with the tab list fetched from
 * a remote service. onCreate builds the views, sets up the WebView client and starts the async
 * fetch; the response is sorted and handed to setupTabs, which loads about:blank. When that blank
 * page finishes, loadCurrentTabUrl loads the selected tab's URL with the session id added, or
 * sends the user to login first. gotoPos, isNeedReload and theNeedReloadPos carry the chosen tab
 * across the login round trip, and onResume fetches again and reselects it. Back navigation walks
 * the WebView history and keeps the selected tab in step with the page shown.
 */
package com.alvonex.cs;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.IOIO.cs.R;
import com.google.android.material.tabs.TabLayout;

import com.alvonex.cs.activitycallback.RemoteConfigManager;

import general.GeneralActivity;
import general.PrintLog;
import general.TransparentProgressDialog;
import general.Utils;
import general.retrofit.CommentApi;
import general.retrofit.VasAndContractRenewal_Info;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VAS_AND_CONTRACT_RENEWAL extends GeneralActivity {

    WebView mWebView;
    /**
     * Sorted by ORDER in onResponse, so index i here is also the position of tab i in tabLayout;
     * loadCurrentTabUrl, isTabHost and the back handlers all rely on that match.
     */
    List<VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean> tabBeans;
    VasAndContractRenewal_Info vasAndContractRenewalInfo;
    TabLayout tabLayout;
    TransparentProgressDialog progressDialog;
    /**
     * Set by loadCurrentTabUrl just before it opens the login page; onResume reads it, fetches the
     * tabs again and clears it.
     */
    boolean isNeedReload = false;
    /**
     * Index of the tab whose page should load; it starts at 0, so the first tab loads even though
     * no selection event fires for it.
     */
    int gotoPos = 0;
    /**
     * -1 means no tab is waiting to be reselected; otherwise setupTabs selects this index once and
     * resets it to -1.
     */
    int theNeedReloadPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrintLog.e("VAS_AND_CONTRACT_RENEWAL oncreate", "pass");
        setContentView(R.layout.vas_and_contract_renewal);

        progressDialog = new TransparentProgressDialog(this, true);
        mWebView = (WebView) findViewById(R.id.browser);
        tabLayout = findViewById(R.id.tabs);
        RelativeLayout progressBarView = findViewById(R.id.progressBarView);

        // On a new activity instance the field is still null, so a fresh list is created; the
        // clear branch only runs if the field was already filled.
        if (tabBeans == null) {
            tabBeans = new ArrayList<VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean>();
        } else {
            tabBeans.clear();
        }
        String slideMenuBarTitle = "";

        if (isCSLBrand()) {
            slideMenuBarTitle = getResources().getString(R.string.slide_menu_4g_plan);
        } else {
            slideMenuBarTitle = getResources().getString(R.string.slide_menu_4g_plan);
        }

        // The brand check picks the tab text and indicator colours, and centres the tabs or makes
        // them fill the width.
        if (isCSLBrand()) {
            tabLayout.setTabTextColors(getResources().getColor(R.color.brand_tab_grey), getResources().getColor(R.color.brand_themeColor));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.brand_themeColor));
            tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        } else {
            tabLayout.setTabTextColors(getResources().getColor(R.color.brand_txtColor7), getResources().getColor(R.color.black));
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.brand_txtColor));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        // Only the toolbar depends on checkUserFeatures; the tab fetch below runs either way.
        if (checkUserFeatures()) {
            setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, slideMenuBarTitle, mWebView);
        }
        // The fetch is asynchronous, so the WebView client below is in place before setupTabs
        // triggers the first page load.
        loadRenewalInfo();

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The cache mode is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                PrintLog.e("onPageFinished", url);

                // about:blank is the marker page that resetBrowser loads, so each tab switch takes
                // two loads: blank first, then the tab URL. The blank page does not dismiss the
                // spinner, so it stays up until the real page finishes.
                if (url.equalsIgnoreCase("about:blank")) {

                    loadCurrentTabUrl();

                } else if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    try {
                        // WebView callbacks already run on the UI thread, so runOnUiThread runs
                        // the dismiss at once instead of posting it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        PrintLog.e("Exception", e.toString());
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                PrintLog.e("onPageStarted", url);
                super.onPageStarted(view, url, favicon);

                // Shows the spinner at the start of every page load, including the about:blank
                // step, unless it is already showing.
                if (!isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.show();
                            }
                        });
                    } catch (Exception e) {
                        PrintLog.e("Exception", e.toString());
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // Any reported load error dismisses the spinner, so a failed load does not leave
                // it showing.
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        PrintLog.e("Exception", e.toString());
                    }
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

                // Hosts starting with "shopuat" get fixed values, the two portal hosts (exact
                // match) get the values from RemoteConfigManager, and any other host is cancelled.
                if (host.startsWith("shopuat")) {
                    handler.proceed("UAT_USERNAME_PLACEHOLDER", "UAT_PASSWORD_PLACEHOLDER");
                } else if (host.equalsIgnoreCase("5g.carrier.example") || host.equalsIgnoreCase("5g.carrier-alt.example")) {
                    // These values are read from static fields when the challenge arrives, so they
                    // must already be set by then.
                    handler.proceed(RemoteConfigManager.id5gPortal, RemoteConfigManager.pwd5gPortal);
                } else {
                    handler.cancel();
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // In UAT builds the load continues past the certificate error; otherwise the load
                // is cancelled.
                if (isUAT())
                    handler.proceed();
                else
                    handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                PrintLog.e("shouldOverrideUrlLoading", url);
                // Every link is loaded again through loadUrl and true is returned, so the WebView
                // never follows the link by itself. A link whose host matches a tab URL's host
                // gets the session id added first, e.g. a link to the same host as tab 0 becomes
                // ...?sid=S1 when the sid is S1.
                if (isTabHost(url))
                    mWebView.loadUrl(appendSid(url));
                else
                    mWebView.loadUrl(url);
                return true;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });

    }

    /**
     * Reads tabBeans at gotoPos; an index outside the list throws, and the catch only dismisses
     * the spinner, so no page loads. NEEDLOGIN is matched against "yes" ignoring case, and a null
     * value counts as no login needed.
     */
    public void loadCurrentTabUrl() {
        try {

            if (tabBeans.get(gotoPos).getNEEDLOGIN() != null && tabBeans.get(gotoPos).getNEEDLOGIN().equalsIgnoreCase("yes")) {
                PrintLog.e("isAllow406", "" + isAllow406);
                // With a session id but isAllow406 false, a dialog is shown whose OK button
                // finishes the activity; the code carries on and still loads the tab URL behind
                // it.
                if (!getSid().equalsIgnoreCase("") && !isAllow406)
                    showSingleButtonDialog("", getResources().getString(R.string.corp_notallow), getResources().getString(R.string.alert_ok_key), finishOnClickListener);

                // An empty session id means the user is not logged in. The tab index is saved so
                // that onResume and setupTabs can reopen the same tab after login, and the return
                // skips the page load.
                if (getSid().equalsIgnoreCase("")) {
                    // remember the tab so it can be reopened after login
                    isNeedReload = true;
                    theNeedReloadPos = gotoPos;
                    Bundle bundle = new Bundle();
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, bundle);
                    return;
                }
            }
            PrintLog.e("loadingURL pos", "" + gotoPos);
            String chk = tabBeans.get(gotoPos).getURL();

            // appendSid adds the session id only when one exists, so tabs that need no login load
            // with or without it.
            mWebView.loadUrl(appendSid(chk));

        } catch (Exception e) {
            e.printStackTrace();
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Loads only the blank marker page; the real tab page is loaded from onPageFinished once the
     * blank page is done.
     */
    public void resetBrowser() {

        PrintLog.e("setupBrowser", "");
        mWebView.loadUrl("about:blank");
        if (gotoPos > 0) {
        }
    }

    /**
     * Expects tabBeans to be filled and sorted, and tabLayout to be empty; onResponse removes the
     * old tabs before calling this. Removing the old listeners first keeps one listener, so a
     * refetch does not fire two page loads per selection.
     */
    public void setupTabs() {
        try {
            tabLayout.clearOnTabSelectedListeners();

            for (int i = 0; i < tabBeans.size(); i++) {
                // Adding tabs before the listener is attached means the automatic selection of the
                // first tab fires no onTabSelected and leaves gotoPos unchanged.
                tabLayout.addTab(tabLayout.newTab().setText(tabBeans.get(i).getNAME()));
            }

            // With three or more tabs the row scrolls; with one or two they share the fixed width.
            if (tabBeans.size() >= 3)
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            else
                tabLayout.setTabMode(TabLayout.MODE_FIXED);


            try {
                // Runs before the listener is attached, so selecting the saved tab does not reload
                // by itself. gotoPos still holds the same index from before the login, so the
                // resetBrowser call at the end loads that tab.
                if (theNeedReloadPos != -1) {
                    tabLayout.getTabAt(theNeedReloadPos).select();
                    theNeedReloadPos = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PrintLog.e("Exception", e.toString());
            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The selected position becomes the tab to load, and the analytics screen name
                    // ends with it, e.g. "vas_and_contract_renewal_tab_2" for the third tab.
                    gotoPos = tabLayout.getSelectedTabPosition();
                    sendAnalyticsEvent(
                            "screen_views",
                            "screen_name",
                            "vas_and_contract_renewal_tab_" + gotoPos);
                    resetBrowser();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Starts the first load, blank page then the tab at gotoPos, whichever tab is
            // selected.
            resetBrowser();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }

    /**
     * Compares hosts only, ignoring case, against every tab URL. A URL with no host, such as
     * about:blank, returns false, and a tab URL with no host never matches.
     */
    private boolean isTabHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || tabBeans == null)
            return false;
        for (VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean tab : tabBeans) {
            if (tab.getURL() != null && host.equalsIgnoreCase(Uri.parse(tab.getURL()).getHost()))
                return true;
        }
        return false;
    }

    public String appendSid(String url) {
        Uri uri = Uri.parse(url);
        if (!getSid().equalsIgnoreCase("")) {
            if (uri.getQueryParameterNames().size() > 0) {
                if (url.contains("&apptoken=")) {
                    if (!url.contains(getSid()))
                        url = url.replace("&apptoken=", "&apptoken=" + getSid());
                } else if (url.contains("&sid=")) {
                    if (!url.contains(getSid()))
                        url = url.replace("&sid=", "&sid=" + getSid());
                } else {
                    if (!url.contains(getSid()))
                        url = url + "&sid=" + getSid();
                }
            } else {
                if (!url.contains(getSid()))
                    url = url + "?sid=" + getSid();
            }
        }
        PrintLog.e("setupUrlParameter output", url);
        return url;
    }


    /**
     * Builds a new OkHttp client and Retrofit instance on each call, then queues the tab request;
     * the result arrives in the callback below.
     */
    public void fetchRenewalInfo() {

        if (!isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
            } catch (Exception e) {
                PrintLog.e("Exception", e.toString());
            }
        }

        OkHttpClient okHttpClient = new OkHttpClient();


        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://sdeweb.carrier.example")
                .client(okHttpClient)
                .build();

        CommentApi commentApi = retrofit.create(CommentApi.class);
        String userPhoneNumber = "188";
        // Any app language other than "zh" sends "eng".
        String commentLanguage = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

        // Sends the fixed number string, the language code, the brand value, the platform
        // "android" and the build number.
        final Call<VasAndContractRenewal_Info> call = commentApi.vasAndContractRenewal(
                userPhoneNumber,
                commentLanguage,
                brandForAPI(),
                "android",
                getBuildNumber()
        );

        try {
            // On Android, Retrofit delivers enqueue callbacks on the main thread, so setupTabs and
            // the dialogs below can touch views directly.
            call.enqueue(new Callback<VasAndContractRenewal_Info>() {
                @Override
                public void onResponse(Call<VasAndContractRenewal_Info> call, Response<VasAndContractRenewal_Info> response) {
                    try {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());

                        // Only status 200 counts as success; any other code, including other 2xx
                        // codes, shows the connection error dialog.
                        if (response.code() == 200) {
                            vasAndContractRenewalInfo = response.body();
                            String jsonString = Utils.getGsonParser().toJson(vasAndContractRenewalInfo);
                            PrintLog.e("VasAndContractRenewal_Info jsonString", jsonString);

                            // Clearing the list and removing the tabs keeps a refetch after login
                            // from adding a second set of tabs.
                            if (tabBeans == null)
                                tabBeans = new ArrayList<VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean>();
                            else {
                                tabBeans.clear();
                                if (tabLayout != null)
                                    tabLayout.removeAllTabs();
                            }

                            // A null body or page object throws here; the outer catch dismisses
                            // the spinner and shows the error dialog.
                            tabBeans.addAll(vasAndContractRenewalInfo.getMOBILE_VAS_PAGE().getTAB());

                            // Sorts by ORDER, lowest first, e.g. orders 3, 1, 2 become 1, 2, 3.
                            // Collections.sort is stable, so tabs with equal ORDER keep the order
                            // the service sent.
                            Collections.sort(tabBeans, new Comparator<VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean>() {
                                @Override
                                public int compare(VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean t1, VasAndContractRenewal_Info.MOBILEVASPAGEBean.TABBean t2) {
                                    PrintLog.e("t1.getORDER()", "" + t1.getORDER());
                                    PrintLog.e("t2.getORDER()", "" + t2.getORDER());
                                    return t1.getORDER() == t2.getORDER() ? 0 : t1.getORDER() > t2.getORDER() ? 1 : -1;
                                }
                            });

                            setupTabs();

                        } else {
                            PrintLog.e("Retrofit response err message", "" + response.message());

                            showConnectionErrorDialog();
                        }

                        // Runs after both success and error. On success the blank page load that
                        // setupTabs starts will show the spinner again in onPageStarted.
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                            } catch (Exception e) {
                                PrintLog.e("Exception", e.toString());
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        showConnectionErrorDialog();
                    }

                }

                // Called on network or conversion failure: the spinner is dismissed and the
                // connection error dialog is shown.
                @Override
                public void onFailure(Call<VasAndContractRenewal_Info> call, Throwable t) {
                    // Log error here since request failed
                    t.printStackTrace();
                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            PrintLog.e("Exception", e.toString());
                        }
                    }

                    PrintLog.e("VasAndContractRenewal_Info onFailure", t.getMessage());
                    showConnectionErrorDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Guards against exceptions thrown while the request is built; failures after that are handled
     * in the callbacks.
     */
    public void loadRenewalInfo() {
        try {
            fetchRenewalInfo();

        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Looks at the history entry before the current one. If it is an /appEntry? page or the blank
     * marker, the activity finishes instead of going back to it. Otherwise the WebView goes back,
     * and every tab whose URL is contained in that entry's URL, ignoring case, is selected, the
     * last match winning.
     */
    @Override
    public void onBackPressed() {
        WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
        String historyUrl = "";
        if (mWebBackForwardList.getCurrentIndex() > 0) {
            historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
        }

        if (mWebView.canGoBack()) {
            PrintLog.e("back button onclick", "canGoBack");
            PrintLog.e("last WebBackForward", historyUrl);
            if (historyUrl.contains("/appEntry?") || historyUrl.contains("about:blank")) {
                finish();
            } else {
                mWebView.goBack();

                for (int i = 0; i < tabBeans.size(); i++) {
                    PrintLog.e("compare url", tabBeans.get(i).getURL());
                    PrintLog.e("compare url with historyUrl", historyUrl);
                    if (historyUrl.toLowerCase().contains(tabBeans.get(i).getURL().toLowerCase())) {
                        try {
                            // Selecting a different tab fires onTabSelected, which loads the blank
                            // page and then that tab's URL in place of the history entry.
                            // Selecting the tab already shown only reaches the empty
                            // onTabReselected.
                            tabLayout.getTabAt(i).select();
                        } catch (Exception e) {
                            PrintLog.e("Exception", e.toString());
                            e.printStackTrace();
                        }
                    }
                }

            }
        } else {
            // With no WebView history, the default back handling applies.
            super.onBackPressed();
        }

    }

    /**
     * Used by the not-allowed dialog in loadCurrentTabUrl: OK closes this activity with a fade.
     */
    public DialogInterface.OnClickListener finishOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    };

    /**
     * After the login screen returns, isNeedReload triggers a fresh fetch, which rebuilds the tabs
     * and reselects the saved tab. Clearing the stored info first means nothing from the old
     * response stays in use.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (checkUserFeatures()) {
            PrintLog.e("needReload", "" + isNeedReload);
            if (isNeedReload) {
                if (vasAndContractRenewalInfo != null) {
                    vasAndContractRenewalInfo = null;
                }
                loadRenewalInfo();
                isNeedReload = false;
            }
        }

        // A non-empty resumeblocker is passed to onResumeLockerChecker; an empty one is set to the
        // current time from onResumeLockerGetCurrentTime. Nothing follows either branch in this
        // method.
        if (!resumeblocker.equalsIgnoreCase("") && !onResumeLockerChecker(resumeblocker))
            return;

        if (resumeblocker.equalsIgnoreCase("")) {
            resumeblocker = onResumeLockerGetCurrentTime();

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the subtitle only when it is not empty, wires the left toolbar button and hands
     * titleResId to setupToolbarPart2.
     */
    @Override
    public void setupToolbarForWebView(int titleResId, String subTitle, final WebView mWebView) {


        PrintLog.e("setupToolbar", "pass");

        ImageButton leftBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);
        setupCamera();

        if (!subTitle.equalsIgnoreCase("")) {
            findViewById(R.id.toolbar_subtitle).setVisibility(View.VISIBLE);
            setTextTV(R.id.toolbar_subtitle, subTitle);
        } else {
            findViewById(R.id.toolbar_subtitle).setVisibility(View.GONE);
        }

        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When this activity is the task root, there is nothing below it to return to, so
                // the button opens ServiceAppMainActivity with CLEAR_TOP instead of finishing.
                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                    Intent i = new Intent();
                    i.setClass(getApplicationContext(), ServiceAppMainActivity.class);

                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");

                    // Uses the same history rules as onBackPressed, except that with no WebView
                    // history the activity finishes instead of using the default back handling.
                    WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
                    String historyUrl = "";
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                    }

                    // Logs every history entry for debugging; it does not change the navigation.
                    for (int i = 0; i < mWebBackForwardList.getSize(); i++) {
                        PrintLog.e("mWebBackForwardList.getItemAtIndex(" + i + ")", "" + mWebBackForwardList.getItemAtIndex(i).getUrl());
                    }

                    PrintLog.e("last WebBackForward:", historyUrl);

                    if (mWebView.canGoBack()) {
                        PrintLog.e("back button onclick", "canGoBack");
                        if (historyUrl.contains("/appEntry?") || historyUrl.contains("about:blank")) {
                            finish();
                        } else {
                            mWebView.goBack();

                            for (int i = 0; i < tabBeans.size(); i++) {
                                PrintLog.e("compare url", tabBeans.get(i).getURL());
                                PrintLog.e("compare url with historyUrl", historyUrl);
                                if (historyUrl.toLowerCase().contains(tabBeans.get(i).getURL().toLowerCase())) {
                                    try {
                                        tabLayout.getTabAt(i).select();
                                    } catch (Exception e) {
                                        PrintLog.e("Exception", e.toString());
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    } else {
                        finish();
                    }

                    // The fade runs after both finish and goBack in this branch.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }

            }
        });


        setupToolbarPart2(titleResId);
    }

}
