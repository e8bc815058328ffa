/*
 * Runs the main screen of the service app. The screen hosts a WebView portal page and turns
 * JavaScript requests from that page into native actions. onCreate starts an IP-range check.
 * checkNetworkAndLoad and routeByNetworkType then either show the offline state or call
 * checkRemoteConfig, and the ConfigCallback results (callbackConfig, callbackFailConfig) pick the
 * placeholder view or loadFiveGWebPage. Calls from the page reach customWebToAppDataWithJson
 * through the Web5gJS bridge. Each request is dispatched on its "action" key, and results go back
 * through Html5GManager inject calls, some later from onActivityResult, onRequestPermissionsResult
 * or onResume. The WebViewClient callbacks, the bridge and onResume share the page-state flags
 * here and Html5GManager's static fields, so the order of those callbacks decides what is shown.
 */
package com.alvonex.cs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.IOIO.cs.R;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.alvonex.cs.QrCodeScanner.ScannerLauncher;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.integration.android.IntentIntegrator;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.ConfigCallback;
import com.alvonex.cs.activitycallback.RemoteConfigManager;
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity;

import general.GeneralActivity;
import general.PrintLog;
import general.TransparentProgressDialog;
import general.Util.CheckNetworkInterface;
import general.Util.PdfOpenHelper;
import general.Utils;
import general.html5gpage.Html5GManager;
import general.html5gpage.JSNativeFunction;
import general.html5gpage.Web5gJS;
import general.html5gpage.Web5gJSInterface;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForRefreshProfileAsyncTask;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.InboxCountInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Serves three callback roles at once: Web5gJSInterface receives the page's JSON requests,
 * AsyncTaskListener receives the ACTION_10 and ACTION9 task replies in onTaskCompleted, and
 * ConfigCallback receives the remote configuration outcome.
 */
public class ServiceAppMainActivity extends GeneralActivity  implements Web5gJSInterface, AsyncTaskListener, ConfigCallback {
    /**
     * Display modes passed to setContentState. ROAMING shows the placeholder view, HTML5G shows
     * the WebView, and NO_WIFI shows the reload controls, but only while the logo overlay is still
     * visible.
     */
    public enum ContentState {
        ROAMING, NO_WIFI, HTML5G,

    }

    /**
     * Created anew on each loadFiveGWebPage call and registered on the WebView. Every inject call
     * passes it back with mainWebView, so it stays null in any path that replies before the page
     * has been set up.
     */
    Web5gJS web5gJs;
    WebView mainWebView;
    DrawerLayout drawerLayout;
    TransparentProgressDialog progressDialog;
    /**
     * Set to the newest instance in onCreate. The WebViewClient uses it to reach TelephonyManager,
     * and onResume passes it to the club-point request.
     */
    public static ServiceAppMainActivity activeInstance;
    /**
     * Becomes true when the ACTION_10 reply asks for an update or cannot be parsed. onResume then
     * calls forceUpdateChecking again on each pass through its throttled block.
     */
    boolean forceUpdateRequired = false;
    /**
     * True from onPageStarted until onPageFinished. The timeout runnable reads it to decide
     * whether the load overran.
     */
    boolean pageLoading = true;
    /**
     * Guards onPageFinished, which returns early until at least one onPageStarted has run for this
     * instance.
     */
    boolean pageStarted = false;
    /**
     * Set by onPageFinished when no navigation was pending, and cleared by onPageStarted and
     * shouldOverrideUrlLoading, so it is true only while a finished page is idle. The
     * "loginWithApp" action also sets it. goToDynamicLinkRedirection and onResume read it to
     * decide whether the page can take injected data.
     */
    boolean loginFlowPending = false;
    /**
     * Set by shouldOverrideUrlLoading when a URL override happens before the current page has
     * finished, for example a redirect during load. onPageFinished then skips setting
     * loginFlowPending once and clears this flag.
     */
    boolean navigationPending = false;
    /**
     * Set by onReceivedError and reset in onPageStarted. onPageFinished checks it to tell a real
     * success from a finish that follows an error.
     */
    boolean loadFailed = false;
    /**
     * Extras of the launching or newest intent. handlePushRedirect reads them in onResume and sets
     * this to null once a push action has been handled.
     */
    Bundle pushExtras;
    /**
     * Body of the last HTTP 200 inbox-count reply. updateToolbarButtons uses its total to decide
     * whether the red dot appears.
     */
    InboxCountInfo inboxCountInfo;
    /**
     * Last .html URL seen by onLoadResource or shouldInterceptRequest.
     */
    String currentPageUrl;
    /**
     * Pending WebView file-chooser callback. It is answered with null before being replaced, and
     * it is cleared after each answer so no result is delivered twice.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Created and registered on the first enqueueDownload call only, reused for later downloads,
     * and unregistered in onDestroy.
     */
    BroadcastReceiver downloadReceiver;

    /**
     * Created in onPageStarted only when a portal timeout is configured. onPageFinished,
     * onReceivedError and onStop cancel the pending runnable.
     */
    Handler timeoutHandler;

    Runnable timeoutRunnable;

    /**
     * Sets up the screen and starts the asynchronous network check whose result decides between
     * the portal page and the offline or placeholder state. It then starts the background requests
     * that depend on whether a session id exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView for the inflated
        // views to pick it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        // Clears the load-state flags so the first page load is judged from a clean state.
        pageStarted = false;
        loginFlowPending = false;
        navigationPending = false;
        loadFailed = false;
        // Turns on crash report collection for this run before any later step can fail.
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(true);

        setContentView(R.layout.activity_main);

        // Starts the IP-range check. Its callbacks switch to the UI thread through runOnUiThread
        // before touching views.
        checkNetworkAndLoad();

        //set dummy page language resource;
        ImageView dummy5GbackgroundImage = (ImageView) findViewById(R.id.dummy5gbackgroundImage);
        // Picks the language variant of the placeholder background. It compares
        // case-insensitively, so "ZH" also selects the Chinese image.
        if (Utils.getAppLanguage(this).equalsIgnoreCase("zh")) {
            dummy5GbackgroundImage.setImageResource(R.drawable.dummy_5g_bg_zh);
        } else {
            dummy5GbackgroundImage.setImageResource(R.drawable.dummy_5g_bg_en);
        }


        //band logo
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        // In the non-debug state the drawer is usable and the logo overlay is hidden at once. In
        // debug, the drawer is locked closed and a non-cancelable spinner covers the screen until
        // setContentState, onReceivedError, onPageFinished or the portal-disabled branch of
        // loadFiveGWebPage dismisses it. The overlay's visibility is later read as the "still on
        // the splash" signal.
        if (!AppState.isDebug){
            RelativeLayout bandLogoIV = (RelativeLayout)findViewById(R.id.bandLogoIV);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            bandLogoIV.setVisibility(View.GONE);

        }else{

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            progressDialog = new TransparentProgressDialog(this, true, 0);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        mainWebView = (WebView) findViewById(R.id.main5GWebView);
        //check app open from notification
        try {
            // Keeps the launch extras for handlePushRedirect, which runs in onResume rather than
            // here. Any exception while reading them is only printed.
            Bundle extras   =   getIntent().getExtras();
            pushExtras  =   extras;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Runs before the page URL is built so that AppState.email, sent as ads_id, may already
        // hold the advertising id. The lookup is asynchronous, so the first load can still carry
        // an empty value.
        fetchAdvertisingId();

        // Published before the requests below so that their callbacks can reach this instance.
        activeInstance  = this;
        dataRequest_c2dm();
        forceUpdateChecking();

        // A failure to fetch the service URL is logged and does not stop the rest of onCreate.
        try{
            data_request_getServiceUrl("callfiltering");
        }catch (Exception e){
            PrintLog.e("Exception GetServiceUrl", e.toString());
        }

        // Only a logged-in user, meaning one with a non-empty session id, triggers these calls.
        // Prepaid data is fetched only while AppState.prepaidSimSlideMenu is still null, so it
        // runs once until that state is cleared; the service status and profile refresh run on
        // every create.
        if(!getSid().equalsIgnoreCase("")){
            if(AppState.prepaidSimSlideMenu  ==  null){
                getPrepaidSimData(true);
            }
            checkServiceStatusAPI("10");
            refreshProfileApi();
        }
    }
    /**
     * Called from onResume, and acts only while GeneralActivity.firstOpenApp is true. Without Play
     * services it hard-codes portal on, usage off and service plan off, clears the flag and loads
     * the page straight away instead of waiting for remote config. With Play services, only UAT
     * builds take a path here, through callbackConfig, which clears the flag itself.
     */
    private void initFirstOpenConfig(){
        if(GeneralActivity.firstOpenApp && !Utils.checkGooglePlayServicesAvailable(this)) {
            // Called for its side effect: when the first-launch preference is still true it opens
            // the TNC page.
            boolean isFirstLaunch = checkFirstLaunch();
            RemoteConfigManager.enable5gPortal = true;
            RemoteConfigManager.enable5gUsage = false;
            RemoteConfigManager.enable5gServicePlan = false;
            GeneralActivity.firstOpenApp = false;
            loadFiveGWebPage();
        }else if (GeneralActivity.firstOpenApp && isUAT()){
            callbackConfig();
        }
    }
    /**
     * Downloads through the system DownloadManager for "get" requests from the page. The broadcast
     * receiver reports the outcome to the page through injectDownloadFileResultJson: "0" for
     * success, "1" with "download fail" otherwise.
     */
    private void enqueueDownload(final String url, final String fileName) {
        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        // Makes the download listed in the system downloads UI, with a notification that stays
        // after completion.
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // Chooses the public folder from the file-name suffix, and the test is case-sensitive. For
        // example "a.jpeg" goes to Pictures while "a.JPG" goes to Downloads.
        if (fileName.endsWith("png") || fileName.endsWith("jpg") || fileName.endsWith("jpeg")) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        }
        downloadManager.enqueue(request);

        // The receiver is registered once and serves all later downloads, because each broadcast
        // carries its own download id.
        if(downloadReceiver == null ) {
            IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            downloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // -1 is the default used when the broadcast carries no download id, and such a
                    // broadcast is ignored.
                    if (downloadId == -1) return;
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = downloadManager.query(query);
                    // A missing row or any status other than STATUS_SUCCESSFUL is reported to the
                    // page as status "1".
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            Html5GManager.injectDownloadFileResultJson(web5gJs, mainWebView, "0", "");
                        } else {
                            Html5GManager.injectDownloadFileResultJson(web5gJs, mainWebView, "1", "download fail");
                        }
                    } else {
                        Html5GManager.injectDownloadFileResultJson(web5gJs, mainWebView, "1", "download fail");
                    }
                    cursor.close();
                }
            };
            registerReceiver(downloadReceiver, intentFilter);
        }
    }

    /**
     * Repaints the drawer menu, home titles, underlines, toolbar and language buttons with brand
     * colors, and wires up the AR button. initToolbar calls it after setupToolbar, once those
     * views exist. Every lookup except the band logo is used without a null check, so each id must
     * be present in the current layout.
     */
    public void applyThemeColors() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));


        //text color
        TextView homeTV = (TextView) findViewById(R.id.homeText);
        homeTV.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView clubPoint1TV = (TextView) findViewById(R.id.clubpoint_tv1);
        clubPoint1TV.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView clubPoint2TV = (TextView) findViewById(R.id.clubpoint_tv2);
        clubPoint2TV.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView clubPoint3TV = (TextView) findViewById(R.id.clubpoint_tv3);
        clubPoint3TV.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView mrtTV = (TextView) findViewById(R.id.smenu_mrt_tv);
        mrtTV.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView myPageText = (TextView) findViewById(R.id.myPageText);
        myPageText.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView whatsNews = (TextView) findViewById(R.id.whatsNewsText);
        whatsNews.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView inbox = (TextView) findViewById(R.id.inboxText);
        inbox.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView myAccount = (TextView) findViewById(R.id.menu_myaccount_tv);
        myAccount.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView myPlan = (TextView) findViewById(R.id.menu_bill_myaccount_tv);
        myPlan.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView myUsage = (TextView) findViewById(R.id.menu_my_plant_tv);
        myUsage.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView wallet = (TextView) findViewById(R.id.walletText);
        wallet.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView rubyWallet = (TextView) findViewById(R.id.rubyWalletText);
        rubyWallet.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView myESIM = (TextView) findViewById(R.id.myESIMText);
        myESIM.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView callFiltering = (TextView) findViewById(R.id.callFilteringText);
        callFiltering.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView callForwarding = (TextView) findViewById(R.id.callForwardingText);
        callForwarding.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView callManagement = (TextView) findViewById(R.id.callManagementText);

        callManagement.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView smenuVersionTitle = (TextView) findViewById(R.id.smenu_version_title);
        smenuVersionTitle.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));;

        TextView smenuVersion = (TextView) findViewById(R.id.smenu_version);
        smenuVersion.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));;

        TextView copyrightTV = (TextView) findViewById(R.id.content_copyright_tv);
        copyrightTV.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        //slide menu
        TextView fiveGPlan = (TextView) findViewById(R.id.fiveGServicePlanText);
        fiveGPlan.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView valueAddedService = (TextView) findViewById(R.id.valueAddedServiceText);
        valueAddedService.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView standaloneDevice = (TextView) findViewById(R.id.standaloneDeviceText);
        standaloneDevice.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView plan4G = (TextView) findViewById(R.id.plan4GText);
        plan4G.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView romingText = (TextView) findViewById(R.id.romingText);
        romingText.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView easyText = (TextView) findViewById(R.id.easyText);
        easyText.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView diningText = (TextView) findViewById(R.id.diningText);
        diningText.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView drivingText = (TextView) findViewById (R.id.drivingText);
        drivingText.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView golfText = (TextView) findViewById (R.id.golfText);
        golfText.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView privilegesText = (TextView) findViewById(R.id.privilegesText);
        privilegesText.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView fiveGVRTextView = (TextView) findViewById (R.id.dataTranferText);
        fiveGVRTextView.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView fiveGVRT = (TextView) findViewById (R.id.dataTranferText);
        fiveGVRT.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView workshopTextView = (TextView) findViewById(R.id.workshopText);
        workshopTextView.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView mobileChargingTextView = (TextView) findViewById(R.id.mobileChargingText);
        mobileChargingTextView.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView serviceIntroTextView = (TextView) findViewById(R.id.serviceIntroText);
        serviceIntroTextView.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        TextView prepaidTextview = (TextView) findViewById(R.id.prepaidText);
        prepaidTextview.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView feedbackTextview = (TextView) findViewById(R.id.feedbackText);
        feedbackTextview.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView infoAndSupportTextview = (TextView) findViewById(R.id.infoAndSupportText);
        infoAndSupportTextview.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView contactUsTextview = (TextView) findViewById(R.id.contactUsText);
        contactUsTextview.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView whatsappStickerText = (TextView) findViewById(R.id.whatsappStickerText);
        whatsappStickerText.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView settingTextview = (TextView) findViewById(R.id.settingText);
        settingTextview.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView privacyStatementTextview = (TextView) findViewById(R.id.privacyStatementText);
        privacyStatementTextview.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView tncTextview = (TextView) findViewById(R.id.tncText);
        tncTextview.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView logoutTextview = (TextView) findViewById(R.id.logoutText);
        logoutTextview.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView handsetTutorialTextview = (TextView) findViewById(R.id.handsetTutorialText);
        handsetTutorialTextview.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        Button offerPageButton  = (Button)findViewById(R.id.engBtn);
        offerPageButton.setTextColor(getResources().getColor(R.color.black));

        Button schedulePageButton = (Button)findViewById(R.id.chiBtn);
        schedulePageButton.setTextColor(getResources().getColor(R.color.black));

        // Highlights the language button from the "LANGUAGE" preference. "zh" lights the left
        // chiBtn and dims engBtn; any other value, including an empty one, lights engBtn.
        SharedPreferences languagePrefs = getSharedPreferences("LANGUAGE",MODE_PRIVATE);
        String lang = languagePrefs.getString("LANGUAGE", "");
        if(lang.equals("zh")){
            schedulePageButton.setBackground( ResourcesCompat.getDrawable(getResources(), R.drawable.left_radius_dark_mode_language_button, null));
            offerPageButton.setBackground((ResourcesCompat.getDrawable(getResources(), R.drawable.right_radius_dark_mode_dim_language_button, null)));

        }else{
            offerPageButton.setBackground((ResourcesCompat.getDrawable(getResources(), R.drawable.right_radius_dark_mode_language_button, null)));
            schedulePageButton.setBackground( ResourcesCompat.getDrawable(getResources(), R.drawable.left_radius_dark_mode_dim_language_button, null));

        }
        //home
        TextView myPageTitle = (TextView) findViewById(R.id.myPageTitle);
        myPageTitle.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView shopTitle = (TextView) findViewById(R.id.shopTitle);
        shopTitle.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView overSeasTitle = (TextView) findViewById(R.id.overSeasTitle);
        overSeasTitle.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView privilegesTitle = (TextView) findViewById(R.id.privilegesTitle);
        privilegesTitle.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView caringServicesTitle = (TextView) findViewById(R.id.caringServicesTitle);
        caringServicesTitle.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        TextView customerSupportTitle = (TextView) findViewById(R.id.customerSupportTitle);
        customerSupportTitle.setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));



        // underline

        findViewById(R.id.underLine1).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.underLine2).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.extraUnderLine1010).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.underLine3).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.underLine4).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.underLine5 ).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.underLine6).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.underLine7).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.underLine8).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.underLine9).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.club_bottom_under_line).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));
        findViewById(R.id.club_top_under_line).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline ));


        // background
        Toolbar toolBar = (Toolbar)findViewById(R.id.service_app_status_bar);
        toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.brand_txtcolorwithalpha));
        findViewById(R.id.smenu_top_rl).setBackgroundColor( ContextCompat.getColor(this, R.color.brand_txtcolorwithalpha ));
        findViewById(R.id.content_sv).setBackgroundColor( ContextCompat.getColor(this, R.color.black ));

        ImageView ARBtn = (ImageView) findViewById(R.id.toolbar_ARBtn);
        Utils.loadGIFImage(this, ARBtn, R.raw.ar);
        ImageView bandLogoIV = (ImageView) findViewById(R.id.bandLogo);

        ImageView sliderBrandLogo =  (ImageView)findViewById(R.id.slide_menu_band_logo);


        sliderBrandLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.band_logo));
        // The band logo is the only view here that is null-checked, so the layout may omit it.
        if (bandLogoIV!=null){
            bandLogoIV.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.band_logo));
        }
        // Follows the remote portal switch. setArButtonVisible still hides the button whenever
        // Play services are missing.
        if (RemoteConfigManager.enable5gPortal) {
            setArButtonVisible(true);
        } else {
            setArButtonVisible(false);
        }

        // Tapping asks for confirmation first. The dialog text comes from a template whose "%@"
        // placeholder is replaced by the app title. OK opens the AR app, and cancel uses
        // actionListener_doNth.
        ARBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        openARApp();
                    }
                };
                String message = getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_csl_5g_lens_title));
                showMultiButtonDialog("", message, getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), okActionListener, actionListener_doNth());
            }
        });


    }

    /**
     * Remote-config success path. On the first open of the process it runs checkFirstLaunch and
     * clears the flag, and if the TNC page was opened it stops there. After that, a "roaming"
     * network or a disabled portal shows the placeholder view in the ROAMING state; otherwise the
     * WebView is shown and the portal page is loaded.
     */
    @Override
    public void callbackConfig() {
        super.callbackConfig();
        boolean isFirstLaunch = false;
        if(GeneralActivity.firstOpenApp) {
            isFirstLaunch = checkFirstLaunch();
            GeneralActivity.firstOpenApp = false;
        }
        if(isFirstLaunch) return;
        // AppState.language holds the network type here ("roaming", "hkip" or "wifi", as
        // routeByNetworkType and onReceivedError compare it), not a UI language.
        if (AppState.language.equals("roaming")){
            findViewById(R.id.main5GWebView).setVisibility(View.GONE);
            findViewById(R.id.dummy5gView).setVisibility(View.VISIBLE);
            setContentState(ContentState.ROAMING);
        }else if (!RemoteConfigManager.enable5gPortal) {
            findViewById(R.id.main5GWebView).setVisibility(View.GONE);
            findViewById(R.id.dummy5gView).setVisibility(View.VISIBLE);
            setContentState(ContentState.ROAMING);

        } else {

            findViewById(R.id.dummy5gView).setVisibility(View.GONE);
            findViewById(R.id.main5GWebView).setVisibility(View.VISIBLE);
            loadFiveGWebPage();
        }

    }

    /**
     * Remote-config failure path. Roaming still gets the placeholder view plus a toast; every
     * other network type falls back to the NO_WIFI state.
     */
    @Override
    public void callbackFailConfig() {
        super.callbackFailConfig();
        if (AppState.language.equals("roaming")){
            Utils.showToastMessage(this, "start wifiStatus = roaming");
            findViewById(R.id.main5GWebView).setVisibility(View.GONE);
            findViewById(R.id.dummy5gView).setVisibility(View.VISIBLE);
            setContentState(ContentState.ROAMING);
        }else  {
            setContentState(ContentState.NO_WIFI);
        }

    }

    /**
     * After the base class clears the stored login, tells the page that its token has expired so
     * its own session state matches.
     */
    @Override
    public void clearLoginHistory() {
        super.clearLoginHistory();
        Html5GManager.injectExpiredTokenJson(web5gJs, mainWebView);
    }

    /**
     * Entry point for JSON requests sent by the page through the bridge. It parses the JSON,
     * branches on "action" (and on "pageName" for "openAppPage"), and starts native screens,
     * dialogs, downloads or data lookups. Replies travel back through Html5GManager. It returns ""
     * for empty input and null on every other path, including the early returns after a permission
     * refusal.
     */
    @Override
    public String customWebToAppDataWithJson(String pendingJsonAction) {
        System.out.println("Service App Main Activity : " + pendingJsonAction);
        String nativeAppName = "";
        if (pendingJsonAction.length() == 0) {
            return "";
        }
        // Gson maps into plain Java objects, so JSON numbers come back as Double. An actionId sent
        // as 12 becomes "12.0" after toString. The input must carry an "action" key, because each
        // branch below calls equals on its value.
        final Map jsonMap = new Gson().fromJson(pendingJsonAction, Map.class);
        // Stores the page's actionId in Html5GManager for the later reply and marks the login flow
        // as pending. It then opens Login for a result with request code 0; onActivityResult has
        // no branch for code 0.
        if (jsonMap.get("action").equals("loginWithApp")) {
            if (jsonMap.get("actionId") != null) {
                Html5GManager.html5GActionID = jsonMap.get("actionId").toString();
            }
            System.out.println(jsonMap.get("actionId") == null ? null : jsonMap.get("actionId").toString());
            loginFlowPending = true;
            Intent loginIntent = new Intent();
            loginIntent.putExtra("actionId", jsonMap.get("actionId") == null ? null : jsonMap.get("actionId").toString());
            loginIntent.setClass(this, Login.class);
            startActivityForResult(loginIntent, 0);
        } else if (jsonMap.get("action").equals("openAppPage")) {
            String pageName = jsonMap.get("pageName").toString();
            if (pageName.equals("my_page")) {
                // Hands the target page to Html5GManager before jumping to MAIN_PAGE, so the
                // portal can open it when the main page resumes.
                Html5GManager.injectOpenNewURLJson("mypage-web.html");
                jumpTo(MAIN_PAGE, new Bundle());
            } else if (pageName.equals("my_4g_page")) {
                jumpTo(MY_ACCOUNT, new Bundle());
            } else if (pageName.equals("usage_page")) {
                gotoUsagePage();
            } else if (pageName.equals("bill_payment_page")) {
                Bundle extras = new Bundle();
                extras.putInt("redirect_type", 6001);
                jumpTo(MYACCOUNT_COMBINE, extras);
            } else if (pageName.equals("86_easy_page")) {
                Bundle extras = new Bundle();
                extras.putString("Action", "LianLian");
                jumpTo(LIANLIAN, extras);
            } else if (pageName.equals("call_forward_page")) {
                // Reuses the dynamic-link router with a fixed link name.
                // goToDynamicLinkRedirection splits such names on "-" to get a marketing code.
                goToDynamicLinkRedirection("CALLFORWARDING", null);
            } else if (pageName.equals("call_filtering_page")) {
                goToDynamicLinkRedirection("CALLFILTERING-", null);
            } else if (pageName.equals("coupon_wallet_page")) {
                jumpTo(ECOUPON_WALLET, new Bundle());
            } else if (pageName.equals("my_esim_page")) {
                Bundle extras = new Bundle();
                extras.putInt("target", 984);
                jumpTo(ESIM, extras);
            } else if (pageName.equals("contact_us_page")) {
                Bundle extras = new Bundle();
                extras.putInt("target", 70);
                jumpTo(CONTACT_US, extras);
            } else if (pageName.equals("network_feedback_page")) {
                jumpTo(SC_FEEDBACK, new Bundle());
            } else if (pageName.equals("roaming_page")) {
                Bundle extras = new Bundle();
                extras.putInt("target", 30);
                jumpTo(ROAMING_IDD_PAGE, extras);
            } else if (pageName.equals("local_mobile_data_setting_page")) {
                // Opens the data-allocation browser only for a primary flag of "P" with isAllow443
                // set; otherwise the request does nothing.
                if (getPrimaryFlag().equals("P") && isAllow443) {
                    Intent dataAllocationIntent = new Intent();
                    dataAllocationIntent.putExtra("Action", "MUP_DataAllocation");
                    dataAllocationIntent.setClass(this, Web_Browser.class);
                    startActivity(dataAllocationIntent);
                }
            } else if (pageName.equals("ar_app_page")) {
                // Each external-app branch follows the same pattern: the confirmation text fills
                // "%@" with the app title, OK hands a package name and store URL to
                // Utils.openThreePartyApp, and cancel does nothing.
                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        openARApp();
                    }
                };
                String message = getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_csl_5g_lens_title));
                showMultiButtonDialog("", message, getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), okActionListener, actionListener_doNth());
            } else if (pageName.equals("the_club_app_page")) {
                jumpTo(THE_CLUB, new Bundle());
            } else if (pageName.equals("myaccount_page")) {
                jumpTo(MY_ACCOUNT, new Bundle());
            } else if (pageName.equals("moov_app_page")) {
                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.now.moov", "https://play.google.com/store/apps/details?id=com.now.moov");
                    }
                };
                String message = getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_moov_title));
                showMultiButtonDialog("", message, getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), okActionListener, actionListener_doNth());
            } else if (pageName.equals("now_e_app_page")) {
                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.obmemex.nowemobile", "https://play.google.com/store/apps/details?id=com.obmemex.nowemobile");
                    }
                };
                String message = getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_now_e_title));
                showMultiButtonDialog("", message, getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), okActionListener, actionListener_doNth());
            } else if (pageName.equals("now_e_vr_app_page")) {
                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.hkcsl.csl5gvr", "https://play.google.com/store/apps/details?id=com.hkcsl.csl5gvr");
                    }
                };
                String message = getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_csl_5g_vr_title));
                showMultiButtonDialog("", message, getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), okActionListener, actionListener_doNth());
            } else if (pageName.equals("kara_fitness_app_page")) {
                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.olivex.google.karaapp", "https://play.google.com/store/apps/details?id=com.olivex.google.karaapp");
                    }
                };
                String message = getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_kara_smart_fitness_title));
                showMultiButtonDialog("", message, getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), okActionListener, actionListener_doNth());
            } else if (pageName.equals("viu_app_page")) {
                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.viu.phone", "https://play.google.com/store/apps/details?id=com.viu.phone");
                    }
                };
                String message = getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_csl_viu_title));
                showMultiButtonDialog("", message, getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), okActionListener, actionListener_doNth());
            } else if (pageName.equals("hkt_app_page")) {
                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.obmemex.myhkt", "https://play.google.com/store/apps/details?id=com.obmemex.myhkt");
                    }
                };
                String message = getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_hkt_title));
                showMultiButtonDialog("", message, getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.cancel), okActionListener, actionListener_doNth());
            } else if (pageName.equals("web_open_native_app")) {
                // The page supplies both the package to open and its store URL. The package name
                // also fills the dialog text, so a missing "package_name" shows an empty name.
                // Inside the listener both values are read again, with "" in place of any missing
                // key.
                if (jsonMap.get("package_name") != null) {
                    nativeAppName = jsonMap.get("package_name").toString();
                }
                if (jsonMap.get("google_store_url") != null) {
                    jsonMap.get("google_store_url").toString();
                }
                DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        String packageName = jsonMap.get("package_name") != null ? jsonMap.get("package_name").toString() : "";
                        String storeUrl = jsonMap.get("google_store_url") != null ? jsonMap.get("google_store_url").toString() : "";
                        Utils.openThreePartyApp(ServiceAppMainActivity.this, packageName, storeUrl);
                    }
                };
                String message = getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", nativeAppName);
                showMultiButtonDialog("", message, getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), okActionListener, actionListener_doNth());
            } else if (pageName.equals("UPLAN")) {
                String utm = jsonMap.get("utm").toString();
                try {
                    JSONObject utmJson = new JSONObject(utm);
                    getUPlanData("utm_source=" + utmJson.get("utm_source").toString()
                            + "&utm_medium=" + utmJson.get("utm_medium").toString()
                            + "&utm_campaign=" + utmJson.get("utm_campaign").toString()
                            + "&utm_content=" + utmJson.get("utm_content").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (pageName.equals("ruby_ewallet")) {
                jumpTo(RUBY_WALLET, new Bundle());
            } else if (pageName.equals("ruby")) {
                // "data" holds a JSON string with a URL-encoded "url" and an integer "featureId"
                // (7 becomes "7"). Both go to the in-app browser under the "WEB_RUBY" action. Any
                // parsing or decoding error is printed and nothing opens.
                String data = jsonMap.get("data").toString();
                try {
                    JSONObject dataJson = new JSONObject(data);
                    String targetUrl = URLDecoder.decode(dataJson.get("url").toString(), "UTF-8");
                    String featureId = String.valueOf(dataJson.getInt("featureId"));
                    Bundle extras = new Bundle();
                    extras.putString("target_url", targetUrl);
                    extras.putString("featureId", featureId);
                    extras.putString("Action", "WEB_RUBY");
                    switchToActivityWithBundleObject(Web_Browser.class, extras);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pageName.equals("whatsappSticker")) {
                // Passes the sticker pack id from "id" to the sticker page as "packID".
                String packId = jsonMap.get("id").toString();
                Bundle extras = new Bundle();
                extras.putString("packID", packId);
                jumpTo(WHATSAPP_STICKER, extras);
            } else if (pageName.equals("userProfile")) {
                // Opens profile editing for the currently logged-in number.
                Bundle extras = new Bundle();
                extras.putString("mrt", getLoginMrt());
                switchToActivityWithBundleObject(ManageAccountsEditPage.class, extras);
            } else if (pageName.equals("pps_page")) {
                // A missing "data" becomes "", which JSONObject rejects with a JSONException, so
                // the page stays put. Each of the three fields is URL-decoded before being passed
                // on.
                String data = jsonMap.get("data") != null ? jsonMap.get("data").toString() : "";
                try {
                    JSONObject dataJson = new JSONObject(data);
                    String accountId = URLDecoder.decode(dataJson.get("account_id").toString(), "UTF-8");
                    String merchantId = URLDecoder.decode(dataJson.get("merchant_id").toString(), "UTF-8");
                    String outstandingBalance = URLDecoder.decode(dataJson.get("outstanding_balance").toString(), "UTF-8");
                    Bundle extras = new Bundle();
                    extras.putString("nativeBarType", "pps");
                    extras.putString("ppsAccountID", accountId);
                    extras.putString("ppsMerchantID", merchantId);
                    extras.putString("ppsOutstandingBalance", outstandingBalance);
                    jumpTo(PPS_WEB_PAGE, extras);
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else if (jsonMap.get("action").equals("sessionExpired")) {
            // A page-reported expired session triggers a full native logout.
            dataRequest_logout();
        } else if (!jsonMap.get("action").equals("exitWeb")) {
            // The page reports each page load. A loadURL containing "home.html" marks the home
            // state and clears the back history, so Back on home leads to the exit prompt.
            // Clearing runs through runOnUiThread because WebView methods have to run on the UI
            // thread.
            if (jsonMap.get("action").equals("pageOnload")) {
                if (jsonMap.get("loadURL").toString().contains("home.html")) {
                    Html5GManager.is5GHome = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainWebView.clearHistory();
                        }
                    });
                } else {
                    Html5GManager.is5GHome = false;
                }
                // Refreshes the toolbar first, then records webviewUrl, so the toolbar sees the
                // new is5GHome value.
                updateToolbarButtons();
                Html5GManager.webviewUrl = jsonMap.get("loadURL").toString();
            } else if (jsonMap.get("action").equals("nativeShare")) {
                String title = jsonMap.get("title") != null ? jsonMap.get("title").toString() : "";
                String message = jsonMap.get("message") != null ? jsonMap.get("message").toString() : "";
                String fileBase64 = jsonMap.get("file_data_base64") != null ? jsonMap.get("file_data_base64").toString() : "";
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    if (fileBase64.length() > 0) {
                        Bitmap bitmap = decodeImageFromBase64(fileBase64);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "")));
                        shareIntent.setType("*/*");
                    } else {
                        shareIntent.setType("text/plain");
                    }
                    startActivity(Intent.createChooser(shareIntent, ""));
                } catch (Exception e) {
                    // sharing failures are ignored
                }
            } else if (jsonMap.get("action").equals("firebaseEvent")) {
                // Forwards an analytics event. "event", "key" and "value" are all required, since
                // each is dereferenced with toString.
                fa(jsonMap.get("event").toString(), jsonMap.get("key").toString(), jsonMap.get("value").toString());
            } else if (jsonMap.get("action").equals("tapngoStudentPlan")) {
                // Starts the payment activity in student-plan mode. onResume reads the outcome
                // back from the "tapngoResult" intent extras and injects it into the page.
                String actionId = jsonMap.get("actionId").toString();
                String bid = jsonMap.get("bid").toString();
                String quotaName = jsonMap.get("quotaName").toString();
                String localRoamType = jsonMap.get("localroamtype").toString();
                Bundle extras = new Bundle();
                extras.putString("actionId", actionId);
                extras.putString("bid", bid);
                extras.putString("quotaName", quotaName);
                extras.putString("localroamtype", localRoamType);
                extras.putString("billingType", "studentPlan");
                switchToActivityWithBundleObject(TapNGoLogicActivity.class, extras);
            } else if (jsonMap.get("action").equals("tapngoBillingPayment")) {
                // totalPrice arrives as text and is parsed to a double, for example "120.5"
                // becomes 120.5. A non-numeric value or a missing key is caught and only logged,
                // so the payment screen does not open.
                try {
                    String actionId = jsonMap.get("actionId").toString();
                    String accNum = jsonMap.get("accNum").toString();
                    String totalPrice = jsonMap.get("totalPrice").toString();
                    Bundle extras = new Bundle();
                    extras.putString("actionId", actionId);
                    extras.putString("accNum", accNum);
                    extras.putDouble("totalPrice", Double.parseDouble(totalPrice));
                    extras.putString("billingType", "billingPage");
                    switchToActivityWithBundleObject(TapNGoLogicActivity.class, extras);
                } catch (Exception e) {
                    Log.d("", "" + e);
                }
            } else if (jsonMap.get("action").equals("tapngoPayment")) {
                // "paymentInfo" holds a JSON string. Its "type" becomes the billingType extra, and
                // actionId and accNum are sent empty. onResume later picks the reply injection
                // from the "tapngoBillingType" extra it gets back.
                String paymentInfo = jsonMap.get("paymentInfo") != null ? jsonMap.get("paymentInfo").toString() : "";
                try {
                    JSONObject paymentJson = new JSONObject(paymentInfo);
                    String type = paymentJson.get("type").toString();
                    String merTradeNo = paymentJson.get("merTradeNo").toString();
                    String currency = paymentJson.get("currency").toString();
                    String totalPrice = paymentJson.get("totalPrice").toString();
                    String remark = paymentJson.get("remark").toString();
                    Bundle extras = new Bundle();
                    extras.putString("actionId", "");
                    extras.putString("accNum", "");
                    extras.putDouble("totalPrice", Double.parseDouble(totalPrice));
                    extras.putString("billingType", type);
                    extras.putString("merTradeNo", merTradeNo);
                    extras.putString("currency", currency);
                    extras.putString("remark", remark);
                    switchToActivityWithBundleObject(TapNGoLogicActivity.class, extras);
                } catch (Exception e) {
                    Log.d("", "" + e);
                }
            } else if (jsonMap.get("action").equals("getNetworkInfo")) {
                // The IP-range check replies to the page through NetworkCheckCallback, keyed by
                // the request's actionId.
                final String networkActionId = jsonMap.get("actionId").toString();
                Utils.checkIsHongKongIPRange(this, new NetworkCheckCallback(this, web5gJs, mainWebView, networkActionId));
            } else if (jsonMap.get("action").equals("getAppInfo")) {
                // Replies with version, build number, environment ("Uat" or "Prod") and app
                // language. The reply is posted to the WebView so it runs on the UI thread.
                final String appInfoActionId = jsonMap.get("actionId").toString();
                if (web5gJs != null && mainWebView != null && appInfoActionId != null) {
                    mainWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            String environment = isUAT() ? "Uat" : "Prod";
                            Html5GManager.injectGetAppInfoJson(web5gJs, mainWebView, "0", appInfoActionId, getVersionName(), getBuildNumber(), environment, getAppLanguage());
                        }
                    });
                }
            } else if (jsonMap.get("action").equals("getDeviceInfo")) {
                // Replies with model, manufacturer and SDK level as text, for example "34". Any
                // failure is swallowed, so the page gets no reply.
                final String deviceInfoActionId = jsonMap.get("actionId").toString();
                if (web5gJs != null && mainWebView != null && deviceInfoActionId != null) {
                    mainWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Html5GManager.injectGetDeviceInfoJson(web5gJs, mainWebView, "0", deviceInfoActionId, Build.MODEL, Build.MANUFACTURER, String.valueOf(Build.VERSION.SDK_INT));
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } else if (jsonMap.get("action").equals("goHome") || jsonMap.get("action").equals("goHomePage")) {
                jumpTo(MAIN_PAGE, new Bundle());
            } else if (jsonMap.get("action").equals("goBack") || jsonMap.get("action").equals("goBackPage")) {
                webviewGoBack(0, mainWebView);
            } else if (jsonMap.get("action").equals("openContactList")) {
                // Stores the actionId for onActivityResult, which sends the picked contact back
                // under Html5GManager.html5GActionID.
                if (jsonMap.get("actionId") != null) {
                    Html5GManager.html5GActionID = jsonMap.get("actionId").toString();
                }
                jsOpenContactList(this);
            } else if (jsonMap.get("action").equals("openCallHistory")) {
                if (jsonMap.get("actionId") != null) {
                    Html5GManager.html5GActionID = jsonMap.get("actionId").toString();
                }
                if (web5gJs != null || mainWebView != null) {
                    mainWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            jsOpenCallLogsDialog(ServiceAppMainActivity.this, web5gJs, mainWebView, Html5GManager.html5GActionID);
                        }
                    });
                }
            } else if (jsonMap.get("action").equals("5gAppStorage")) {
                // Emulates page storage in the "webviewSaveLocalStorageData" preferences. "set"
                // stores a value; "get" returns the stored value or "undefined"; "remove"
                // overwrites with "undefined", so a later get matches a never-set key; "clear"
                // empties the file. An unknown type gets no reply, and any exception is answered
                // with status "1" and the exception text.
                final String storageActionId = jsonMap.get("actionId").toString();
                final String storageType = jsonMap.get("type").toString();
                mainWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (storageType.equals("set")) {
                                String key = jsonMap.get("key").toString();
                                String value = jsonMap.get("value").toString();
                                setSingleStringSharedPreferences("webviewSaveLocalStorageData", key, value);
                                Html5GManager.injectLocalStorageDataJson(web5gJs, mainWebView, "0", storageActionId, storageType, "", "");
                            } else if (storageType.equals("get")) {
                                String key = jsonMap.get("key").toString();
                                String value = getSingleStringSharedPreferences("webviewSaveLocalStorageData", key, "undefined");
                                Html5GManager.injectLocalStorageDataJson(web5gJs, mainWebView, "0", storageActionId, storageType, value, "");
                            } else if (storageType.equals("remove")) {
                                String key = jsonMap.get("key").toString();
                                setSingleStringSharedPreferences("webviewSaveLocalStorageData", key, "undefined");
                                Html5GManager.injectLocalStorageDataJson(web5gJs, mainWebView, "0", storageActionId, storageType, "", "");
                            } else if (storageType.equals("clear")) {
                                getSharedPreferences("webviewSaveLocalStorageData", MODE_PRIVATE).edit().clear().commit();
                                Html5GManager.injectLocalStorageDataJson(web5gJs, mainWebView, "0", storageActionId, storageType, "", "");
                            }
                        } catch (Exception e) {
                            Html5GManager.injectLocalStorageDataJson(web5gJs, mainWebView, "1", storageActionId, storageType, "", e.toString());
                        }
                    }
                });
            } else if (jsonMap.get("action").equals("videoCaptue")) {
                // Records a face video limited to 3 seconds. onActivityResult handles request code
                // 8901 and uploads the whole file as base64.
                Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3);
                videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.getExternalStorageDirectory().getPath() + "faceDetaction.mp4");
                startActivityForResult(videoIntent, 8901);
            } else if (jsonMap.get("action").equals("imageCaptue")) {
                // Front and back ID photos use separate request codes, 8899 and 8900, so
                // onActivityResult can label the upload. Any other imageType launches nothing.
                Intent imageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String imageType = jsonMap.get("imageType").toString();
                if (imageType.equals("idCardFrontView")) {
                    startActivityForResult(imageIntent, 8899);
                } else if (imageType.equals("idCardBackView")) {
                    startActivityForResult(imageIntent, 8900);
                }
            } else if (jsonMap.get("action").equals("scannerQRCode")) {
                // The scan result returns through IntentIntegrator.parseActivityResult in
                // onActivityResult and is sent back base64-encoded.
                jsonMap.get("actionId").toString();
                ScannerLauncher.startScanner(this);
            } else if (jsonMap.get("action").equals("downloadFile")) {
                // When checkRequestedPermission reports false, the whole JSON is kept in
                // pendingJsonAction and the page gets status "2". onRequestPermissionsResult case
                // 5555 then replays the same JSON through this method once permission is granted.
                Html5GManager.html5GActionID = jsonMap.get("actionId").toString();
                if (!checkRequestedPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 5555)) {
                    Html5GManager.pendingJsonAction = pendingJsonAction;
                    Html5GManager.injectDownloadFileResultJson(web5gJs, mainWebView, "2", "permission grant fail");
                    return null;
                }
                String data = jsonMap.get("data").toString().replaceAll("/", "%2F");
                try {
                    JSONObject dataJson = new JSONObject(data);
                    String method = dataJson.get("method").toString();
                    String url = URLDecoder.decode(dataJson.has("url") ? dataJson.get("url").toString() : "", "UTF-8");
                    String header = URLDecoder.decode(dataJson.has("header") ? dataJson.get("header").toString() : "", "UTF-8");
                    // "header" and "form-data" are JSON objects sent as strings. An absent or
                    // empty one becomes an empty map.
                    JSONObject headerJson = header.length() > 0 ? new JSONObject(header) : null;
                    Map headerMap = headerJson != null ? Utils.jsonToMap(headerJson) : new HashMap<>();
                    String formData = URLDecoder.decode(dataJson.has("form-data") ? dataJson.get("form-data").toString() : "", "UTF-8");
                    JSONObject formDataJson = formData.length() > 0 ? new JSONObject(formData) : null;
                    Map formDataMap = formDataJson != null ? Utils.jsonToMap(formDataJson) : new HashMap<>();
                    String fileName = URLDecoder.decode(dataJson.has("fileName") ? dataJson.get("fileName").toString() : "", "UTF-8");
                    // A "get" method in any letter case goes to the system DownloadManager. Every
                    // other method goes through JSNativeFunction.downloadFile, whose callbacks
                    // report "0" or "1" with its message.
                    if (method.toLowerCase().equals("get")) {
                        enqueueDownload(url, fileName);
                    } else {
                        JSNativeFunction.downloadFile(this, url, headerMap, formDataMap, "download", new JSNativeFunction.OnNativeFunctionListenerInterface() {
                            @Override
                            public void onFail(@NotNull String result, @NotNull String message) {
                                Html5GManager.injectDownloadFileResultJson(web5gJs, mainWebView, "1", message);
                            }

                            @Override
                            public void onSuccess(@NotNull String result, @NotNull String message) {
                                Html5GManager.injectDownloadFileResultJson(web5gJs, mainWebView, "0", message);
                            }
                        });
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (jsonMap.get("action").equals("setupRingTone")) {
                // Same decoding as downloadFile, with request code 5556 and WRITE_SETTINGS added
                // to the permission check. The download is tagged "setupRingTone", and its result
                // goes back through injectSetupRingToneResultJson.
                Html5GManager.html5GActionID = jsonMap.get("actionId").toString();
                if (!checkRequestedPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_SETTINGS"}, 5556)) {
                    Html5GManager.pendingJsonAction = pendingJsonAction;
                    Html5GManager.injectSetupRingToneResultJson(web5gJs, mainWebView, "2", "permission grant fail");
                    return null;
                }
                String data = jsonMap.get("data").toString().replaceAll("/", "%2F");
                try {
                    JSONObject dataJson = new JSONObject(data);
                    dataJson.get("method").toString();
                    String url = URLDecoder.decode(dataJson.has("url") ? dataJson.get("url").toString() : "", "UTF-8");
                    String header = URLDecoder.decode(dataJson.has("header") ? dataJson.get("header").toString() : "", "UTF-8");
                    JSONObject headerJson = header.length() > 0 ? new JSONObject(header) : null;
                    Map headerMap = headerJson != null ? Utils.jsonToMap(headerJson) : new HashMap<>();
                    String formData = URLDecoder.decode(dataJson.has("form-data") ? dataJson.get("form-data").toString() : "", "UTF-8");
                    JSONObject formDataJson = formData.length() > 0 ? new JSONObject(formData) : null;
                    JSNativeFunction.downloadFile(this, url, headerMap, formDataJson != null ? Utils.jsonToMap(formDataJson) : new HashMap<>(), "setupRingTone", new JSNativeFunction.OnNativeFunctionListenerInterface() {
                        @Override
                        public void onFail(@NotNull String result, @NotNull String message) {
                            Html5GManager.injectSetupRingToneResultJson(web5gJs, mainWebView, "1", message);
                        }

                        @Override
                        public void onSuccess(@NotNull String result, @NotNull String message) {
                            Html5GManager.injectSetupRingToneResultJson(web5gJs, mainWebView, "0", message);
                        }
                    });
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (jsonMap.get("action").equals("setupWallpaper")) {
                // Shares request code 5556 with setupRingTone, so case 5556 in
                // onRequestPermissionsResult replays whichever of the two JSON requests is
                // pending.
                Html5GManager.html5GActionID = jsonMap.get("actionId").toString();
                if (!checkRequestedPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 5556)) {
                    Html5GManager.pendingJsonAction = pendingJsonAction;
                    Html5GManager.injectSetupWallPaperResultJson(web5gJs, mainWebView, "2", "permission grant fail");
                    return null;
                }
                String data = jsonMap.get("data").toString().replaceAll("/", "%2F");
                try {
                    JSONObject dataJson = new JSONObject(data);
                    dataJson.get("method").toString();
                    String url = URLDecoder.decode(dataJson.has("url") ? dataJson.get("url").toString() : "", "UTF-8");
                    String header = URLDecoder.decode(dataJson.has("header") ? dataJson.get("header").toString() : "", "UTF-8");
                    JSONObject headerJson = header.length() > 0 ? new JSONObject(header) : null;
                    Map headerMap = headerJson != null ? Utils.jsonToMap(headerJson) : new HashMap<>();
                    String formData = URLDecoder.decode(dataJson.has("form-data") ? dataJson.get("form-data").toString() : "", "UTF-8");
                    JSONObject formDataJson = formData.length() > 0 ? new JSONObject(formData) : null;
                    JSNativeFunction.downloadFile(this, url, headerMap, formDataJson != null ? Utils.jsonToMap(formDataJson) : new HashMap<>(), "setupWallpaper", new JSNativeFunction.OnNativeFunctionListenerInterface() {
                        @Override
                        public void onFail(@NotNull String result, @NotNull String message) {
                            Html5GManager.injectSetupWallPaperResultJson(web5gJs, mainWebView, "1", message);
                        }

                        @Override
                        public void onSuccess(@NotNull String result, @NotNull String message) {
                            Html5GManager.injectSetupWallPaperResultJson(web5gJs, mainWebView, "0", message);
                        }
                    });
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (jsonMap.get("action").equals("downloadFileWithBase64")) {
                // Saves the base64 file through Utils.saveImage under the name "name" when write
                // permission is already granted. Otherwise it requests permission with code 1,
                // which onRequestPermissionsResult has no case for, so the page has to send the
                // action again after granting.
                jsonMap.get("actionId").toString();
                jsonMap.get("action").toString();
                String fileBase64 = jsonMap.get("file_data_base64").toString();
                if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Utils.saveImage(fileBase64, "name", this);
                    } catch (Exception e) {
                        // saving failures are ignored
                    }
                } else {
                    Log.e("Permission error", "You have asked for permission");
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            } else if (jsonMap.get("action").equals("downloadPDF")) {
                jsonMap.get("actionId").toString();
                jsonMap.get("action").toString();
                // The URL is decoded before PdfOpenHelper downloads and opens the file. With
                // permission missing, the same code-1 request is made as for base64 files.
                String pdfUrl = jsonMap.get("url").toString();
                String fileName = jsonMap.get("fileName").toString();
                if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission error", "You have permission");
                    try {
                        PdfOpenHelper.downloadAndOpenPDF(this, URLDecoder.decode(pdfUrl, "UTF-8"), fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("Permission error", "You have asked for permission");
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            }
        }
        return null;
    }

    /**
     * Central view switch. It dismisses the spinner while the activity is alive, unlocks the
     * drawer, applies the chosen state, and always finishes by rebuilding the slide menu with
     * setupsmenu.
     */
    public void setContentState(ContentState state) {
        if (!isFinishing() && !isDestroyed()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        RelativeLayout bandLogoIV = (RelativeLayout)findViewById(R.id.bandLogoIV);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        if (state.equals(ContentState.ROAMING)) {
            bandLogoIV.setVisibility(View.GONE);
            findViewById(R.id.main5GWebView).setVisibility(View.GONE);
            findViewById(R.id.dummy5gView).setVisibility(View.VISIBLE);

        }else if (state.equals(ContentState.NO_WIFI)) {

            // NO_WIFI only acts while the logo overlay is still showing, that is, before any page
            // has been displayed. It then locks the drawer and shows the reload controls. Once the
            // page is visible, this state changes nothing beyond the drawer unlock and menu
            // refresh above.
            if (bandLogoIV.getVisibility() == View.VISIBLE) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                bandLogoIV.setVisibility(View.VISIBLE);
                ImageView wifiLogoIV = (ImageView) findViewById(R.id.wifiLogo);
                wifiLogoIV.setVisibility(View.VISIBLE);
                TextView wifiTV = (TextView) findViewById(R.id.wifiText);
                wifiTV.setVisibility(View.VISIBLE);
                Button reloadBtn = (Button)findViewById(R.id.reloadBtn);
                reloadBtn.setVisibility(View.VISIBLE);
                // Reload hides the offline controls, puts up a fresh non-cancelable spinner, and
                // restarts the whole network check, so the normal load path dismisses the spinner
                // later.
                reloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wifiLogoIV.setVisibility(View.GONE);
                        wifiTV.setVisibility(View.GONE);
                        reloadBtn.setVisibility(View.GONE);
                        progressDialog = new TransparentProgressDialog(ServiceAppMainActivity.this, true, 0);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkNetworkAndLoad();
                            }
                        });
                    }
                });
            }
        }else if (state.equals(ContentState.HTML5G)) {
            bandLogoIV.setVisibility(View.GONE);
            findViewById(R.id.main5GWebView).setVisibility(View.VISIBLE);
            findViewById(R.id.dummy5gView).setVisibility(View.GONE);
        }
        setupsmenu();
    }



    /**
     * Without Play services the AR button stays hidden whatever the caller asks.
     */
    public void setArButtonVisible(boolean isAllow) {
        ImageView AR = (ImageView) findViewById(R.id.toolbar_ARBtn);
        if(!Utils.checkGooglePlayServicesAvailable(this)) {
            AR.setVisibility(View.GONE);
            return;
        }
        if (isAllow) {
            AR.setVisibility(View.VISIBLE);
        }else {
            AR.setVisibility(View.GONE);
        }

    }

    /**
     * Routes by the network type in AppState.language. "hkip" needs mobile data or Wi-Fi before
     * fetching remote config; "roaming" and "wifi" fetch it directly; any other value goes to
     * NO_WIFI.
     */
    public void routeByNetworkType(){
        if(AppState.language.equals("hkip")){
            if(isMobileDataConnection() || isWifiConnected()){
                checkRemoteConfig();
            }else {
                setContentState(ContentState.NO_WIFI);
            }

        }else if(AppState.language.equals("roaming") || AppState.language.equals("wifi")){
            checkRemoteConfig();
        }else {
            //any other network status is treated as a failed connection
            setContentState(ContentState.NO_WIFI);
        }
    }
    public void bandLogo (View view){


    }

    /**
     * Placeholder-view shortcut to the combined account page, using the same redirect_type extra
     * as the page's "bill_payment_page" request.
     */
    public void dummyMyBillOnClick (View view){
        Bundle extras = new Bundle();
        extras.putInt("redirect_type",6001);
        jumpTo(MYACCOUNT_COMBINE,extras);
    }

    public void dummyMyPageOnClick (View view){
        Bundle extras = new Bundle();
        jumpTo(MY_ACCOUNT,extras);
    }

    public void dummyMyRoamingOnClick (View view){
        Bundle extras = new Bundle();
        extras.putInt("target", 30);
        jumpTo(ROAMING_IDD_PAGE,extras);
    }

    /**
     * Reads the first-launch preference, defaulting to true when it has never been written, and
     * opens the TNC page when it is true. It does not write the preference itself, so the result
     * stays true until something else sets it.
     */
    public boolean checkFirstLaunch() {
        boolean isFirstLaunch = getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true);
        if(isFirstLaunch) {
            Bundle extras = new Bundle();
            jumpTo(TNC,extras);
        }
        return isFirstLaunch;
    }

    /**
     * Completes a login that started elsewhere and was saved in the "login_flow_data" preferences.
     * It runs only with a session id. "UPlan" replays the saved callback data,
     * "LOGININAPPLINKLAYER" opens the in-app link page, and "Billing" opens billing after 2000 ms.
     * Both keys are cleared afterwards, even without a session, so a pending flow runs at most
     * once.
     */
    public void handlePendingLoginFlow() {
        //call pending login flows
        if(getSid().length() > 0){
            String loginEntryPoint = Utils.getStringPreference(this,"login_flow_data", "loginEntryPoint", "");
            if(loginEntryPoint.equals("UPlan")){
                String loginCallbackData = Utils.getStringPreference(this, "login_flow_data", "loginCallBackData", "");
                getUPlanData(loginCallbackData);
            }else if(loginEntryPoint.equals("LOGININAPPLINKLAYER")){
                Bundle inAppProps   =   new Bundle();
                PrintLog.e("setUpDynamicLinks LOGININAPPLINKLAYER", "");
                inAppProps.putString("Action", "LOGININAPPLINKLAYER");
                inAppProps.putString("target_url", Utils.getStringPreference(this, "login_flow_data", "loginCallBackData", ""));
                switchToActivityWithBundleObjectWithScrollAnimation(DynamicLinkInAppWebviewActivity.class, inAppProps);
            }else if(loginEntryPoint.equals("Billing")){
                // open the bill page after two seconds
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoWebBillingPage();
                    }
                }, 2000);
            }


        }
        //reset data
        Utils.setStringPreference(this, "login_flow_data", "loginCallBackData", "");
        Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint", "");
    }

    // Checks the network range, then shows the 5G page or the offline state
    public void checkNetworkAndLoad() {
        // When the range check fails, an available connection still loads the portal directly in
        // HTML5G mode without remote config; no connection leads to NO_WIFI. On success, UAT
        // builds show the device id on screen before routing by network type.
        Utils.checkIsHongKongIPRange(this, new CheckNetworkInterface() {
            @Override
            public void onCheckNetworkFail(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isMobileDataConnection() && !isWifiConnected()) {
                            setContentState(ContentState.NO_WIFI);
                        } else {
                            setContentState(ContentState.HTML5G);
                            loadFiveGWebPage();

                        }
                    }
                });


            }

            @Override
            public void onCheckNetworkSuccess(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isUAT()){
                            TextView roamingIPText = (TextView)findViewById(R.id.roamingIPText);
                            roamingIPText.setText("IP:" + AppState.deviceId);
                        }
                        routeByNetworkType();
                    }
                });

            }
        });
    }

    /**
     * Handles the login dynamic link. The part after "-" becomes the marketing code and is kept as
     * AppState.msisdn. With a session and an idle finished page, the code is opened inside the
     * portal. Without a session, but with an idle page, the login page opens. Every other case,
     * and every other link, goes to the base router. The prefix test upper-cases the link, so it
     * matches in any letter case.
     */
    @Override
    public void goToDynamicLinkRedirection(String goToURL, Utils.DynamicLinkType linkType){
        String marketingCode = Utils.urlSplitString(goToURL,"-" );
        if (goToURL.toUpperCase().contains("5GLOGININAPPLINK-")) {
            PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK", "");
            AppState.msisdn = marketingCode;
            // In case not login before, dynamic link as usual to do login.
            if (!getSid().equalsIgnoreCase("") && loginFlowPending == true) {
                Html5GManager.injectOpenNewURLJson(web5gJs, mainWebView, marketingCode);
            } else if (getSid().equalsIgnoreCase("") && loginFlowPending == true) {
                Bundle extras = new Bundle();
                jumpTo(LOGIN_PAGE, extras);
            } else {
                super.goToDynamicLinkRedirection(goToURL, linkType);
            }
        } else {
            super.goToDynamicLinkRedirection(goToURL, linkType);
        }
    }


    /**
     * Acts on a notification's ACTION, NEWSID and TITLE extras once. After a matched action it
     * removes those extras from the intent and sets pushExtras to null so the next onResume does
     * not repeat it. An unmatched action, or WHATSNEW, CSLONLINESHOP or LINK with an empty NEWSID,
     * leaves the extras in place to be checked again on each resume.
     */
    public void handlePushRedirect(){
        PrintLog.e("checkWhatsNewPushRedirction", "pass");
        String action;
        String newsID;
        String newsTitle;
        try {
            if (pushExtras == null){
                PrintLog.e("pushExtrasBundle", "is NULL");
                return;
            }
            PrintLog.e("pushExtrasBundle", "is NOT null");
            if (pushExtras.getString("ACTION") == null) {
                return;
            }
            Bundle extras = pushExtras;
            action = extras.getString("ACTION");
            newsID  = extras.getString("NEWSID");
            newsTitle=extras.getString("TITLE");
            PrintLog.e("checkWhatsNewPushRedirction action", action);
            PrintLog.e("checkWhatsNewPushRedirction newsID", newsID);
            PrintLog.e("checkWhatsNewPushRedirction newsTitle", action);
            // An empty ACTION ends handling here and leaves the extras as they are.
            if(action.equalsIgnoreCase("")){
                return;
            }
        } catch (Exception e) {
            return;
        }
        try {
            if(action.equalsIgnoreCase("86EASYbadge") ){
                Bundle extrasBundle   =   new Bundle();
                jumpTo(LIANLIAN,extrasBundle);
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            }else if(action.equalsIgnoreCase("PUSH_INBOX") ){
                Bundle extrasBundle   =   new Bundle();
                jumpTo(PUSH_INBOX,extrasBundle);
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            }else if (action.equalsIgnoreCase("OTHER")){
                goToDynamicLinkRedirection(newsID, Utils.DynamicLinkType.FROM_PUSH);
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            }else if (action.equalsIgnoreCase("NOMINUM")){
                fa("app_open_from_notification", "target_dest", "NETWORK");
                Bundle extrasBundle   =   new Bundle();
                jumpTo(NETWORK_SECURITY,extrasBundle);
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            }else if(action.equalsIgnoreCase("WHATSNEW")  &&  newsID != null && !newsID.isEmpty()){
                fa("app_open_from_notification", "target_dest", "news");
                Bundle extrasBundle   =   new Bundle();
                extrasBundle.putString("TARGET_ID_PUSH",	newsID);
                jumpTo(WHATS_NEW_PAGE,extrasBundle);
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            }else if(action.equalsIgnoreCase("MYACCOUNT") ){
                fa("app_open_from_notification", "target_dest", "myaccount");
                Bundle extrasBundle   =   new Bundle();
                jumpTo(MY_ACCOUNT,extrasBundle);
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            }else if((action.equalsIgnoreCase("CSLONLINESHOP"))  &&  newsID != null && !newsID.isEmpty()){
                fa("app_open_from_notification", "target_dest", "onlineshop");
                Bundle extrasBundle   =   new Bundle();
                extrasBundle.putString("Action","ONLINESHOP-"+ newsID);
                jumpTo(CSL_ONLINESHOP_PUSH,extrasBundle);
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            }else if(action.equalsIgnoreCase("LianLian") ){
                fa("app_open_from_notification", "target_dest", "lianlian");
                Intent lianlianIntent   =   new Intent();
                lianlianIntent.putExtra("Action",	"LianLian-"+newsTitle);
                lianlianIntent.setClass(this, Web_Browser.class);
                startActivity(lianlianIntent);
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            }else if (action.equalsIgnoreCase("LINK")  &&  newsID != null && !newsID.isEmpty()){
                fa("app_open_from_notification", "target_dest", "link");
                // For "LINK", NEWSID is the URL to open with ACTION_VIEW. An exception while
                // starting the activity falls into the catch below, which still clears the extras.
                Intent linkIntent=new Intent(Intent.ACTION_VIEW, Uri.parse(newsID));
                startActivity(linkIntent);
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            }
        } catch (Exception e) {
            // a failed redirect still clears the push extras
            try {
                getIntent().removeExtra("ACTION");
                getIntent().removeExtra("NEWSID");
                getIntent().removeExtra("TITLE");
                pushExtras = null;
            } catch (Exception ignored) {
            }
        }
    }


    ////
    //// fetch inboxcount , sender id = 1010 and +
    ////

    public void fetchInboxCount(){

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://portal.example")
                .client(okHttpClient)
                .build();

        CommentApi service = retrofit.create(CommentApi.class);
        Call<InboxCountInfo> jsonStringCall = service.getInboxCount(isCSLBrand() == true ? "csl": "1010", getSid(),"-1","0");

        try {

            jsonStringCall.enqueue(new Callback<InboxCountInfo>() {
                @Override
                public void onResponse(Call<InboxCountInfo> call, Response<InboxCountInfo> response) {

                    try {

                        PrintLog.e("Retrofit request body", call.request()+"");

                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code()+"");

                        // On HTTP 200 the badge shows only if the total is above zero and
                        // isAllow407 is set. HTTP 401 sends the user to login without re-checking
                        // the session id. Other codes are only logged.
                        if (response.code() == 200) {
                            inboxCountInfo = response.body();
                            PrintLog.e("InboxCountInfo jsonString", Utils.getGsonParser().toJson(inboxCountInfo));
                            View inboxBadge = findViewById(R.id.inbox_badge);
                            if (inboxCountInfo.getTotal() > 0) {
                                if (isAllow407) {
                                    inboxBadge.setVisibility(View.VISIBLE);
                                } else {
                                    inboxBadge.setVisibility(View.GONE);
                                }
                            }else {
                                inboxBadge.setVisibility(View.GONE);
                            }
                        }  else if (response.code() == 401){
                            Bundle extras = new Bundle();
                            jumpTo(LOGIN_PAGE_DONT_CHECK_SID, extras);
                        }else {
                            PrintLog.e("Retrofit response err message", response.message() + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void onFailure(Call<InboxCountInfo> call, Throwable t) {
                    t.printStackTrace();
                    PrintLog.e("mInboxCountInfo onFailure", t.getMessage());
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            PrintLog.e("Exception", ex.toString());
        }
    }

    /**
     * Fetches the advertising id once, while AppState.email is empty. The lookup blocks, so it
     * runs on the AsyncTask executor instead of the main thread. On any failure, including missing
     * Play services, the value stays empty and the next call tries again.
     */
    public void fetchAdvertisingId(){
        if(AppState.email.length() <=0 ){
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ServiceAppMainActivity.this);
                        AppState.email = adInfo.getId();
                    } catch (Exception e) {
                        PrintLog.e("", "error code===" + e.toString());
                        if (e.toString().contains("GooglePlayServicesNotAvailableException")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Goes back in the WebView history when it can. Otherwise, if not on home, it resets to home:
     * it marks is5GHome, clears webviewUrl and sets reload5GHtml, which makes the next onResume
     * reload through callbackConfig, then jumps to MAIN_PAGE. On home with no history it does
     * nothing.
     */
    public void navigateBackOrHome() {
        if (mainWebView.canGoBack()) {
            mainWebView.goBack();
        }else if (!Html5GManager.is5GHome){
            Html5GManager.is5GHome = true;
            Html5GManager.webviewUrl = "";
            Html5GManager.reload5GHtml = true;
            Html5GManager.injectOpenNewURLJson("home.html");
            jumpTo(MAIN_PAGE, new Bundle());
        }
    }

    /**
     * Sets the toolbar icons and listeners from a snapshot of Html5GManager.is5GHome. Callers
     * include the bridge and WebViewClient callbacks, some of which run off the UI thread, so all
     * view changes are posted with runOnUiThread.
     */
    public void updateToolbarButtons() {
        {
            final ImageButton hamburgerButton= (ImageButton)findViewById(R.id.toolbar_leftBtn);
            final ImageButton rightBtn= (ImageButton)findViewById(R.id.toolbar_rightBtn);
            final ImageButton rightBtn2= (ImageButton)findViewById(R.id.toolbar_rightBtn2);
            final View inboxRedDot= findViewById(R.id.inbox_badge);
            final boolean is5GHomeTemp = Html5GManager.is5GHome;
            if (is5GHomeTemp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                     // The toolbar buttons exist only after initToolbar has run in onResume, so an
                     // early call exits here.
                     if (hamburgerButton == null ) return;
                        hamburgerButton.setImageResource(R.drawable.toolbar_ic_s_menu_5g);
                        rightBtn.setImageResource(R.drawable.toolbar_ic_inbox_5g);
                        if (RemoteConfigManager.enable5gPortal) {
                            setArButtonVisible(true);
                        } else {
                            setArButtonVisible(false);
                        }
                        // With a session, the login button hides. With isAllow407 the inbox button
                        // shows, plus the red dot when the last count was above zero; without it,
                        // the spacer shrinks to 0 dp. Without a session, the login button shows
                        // and the inbox controls hide.
                        if (getSid().length() > 0) {
                            rightBtn.setVisibility(View.GONE);
                            if(ServiceAppMainActivity.this.isAllow407) {
                                rightBtn2.setVisibility(View.VISIBLE);
                                if(inboxCountInfo != null && inboxCountInfo.getTotal() > 0){
                                    inboxRedDot.setVisibility(View.VISIBLE);
                                }
                            } else {
                                findViewById(R.id.rightBtnSpace).getLayoutParams().width = Utils.dpToPx(0);

                            }
                        } else {
                            rightBtn.setVisibility(View.VISIBLE);
                            rightBtn2.setVisibility(View.GONE);
                            inboxRedDot.setVisibility(View.GONE);
                        }
                        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

                        hamburgerButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (drawerLayout != null) {
                                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                                        drawerLayout.closeDrawers();
                                    } else {
                                        drawerLayout.openDrawer(GravityCompat.START);
                                    }
                                }
                            }
                        });


                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle extras = new Bundle();
                                jumpTo(LOGIN_PAGE, extras);
                            }
                        });

                    }
                });
            }

                else if (!is5GHomeTemp && !isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //have login show back btn  , and goto home btn
                            hamburgerButton.setImageDrawable(ContextCompat.getDrawable(ServiceAppMainActivity.this, R.drawable.back_btn));

                            if (getSid().length() > 0) {
                                rightBtn.setVisibility(View.GONE);
                                rightBtn.setVisibility(View.VISIBLE);
                                rightBtn2.setVisibility(View.GONE);
                                inboxRedDot.setVisibility(View.GONE);
                                // Restores the 60 dp spacer that the home branch may have
                                // collapsed to 0 dp.
                                findViewById(R.id.rightBtnSpace).getLayoutParams().width = Utils.dpToPx(60);
                                rightBtn.setImageDrawable(ContextCompat.getDrawable(ServiceAppMainActivity.this, com.obmemex.sdk86easy.R.drawable.icon_home));
                                rightBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Html5GManager.injectOpenNewURLJson("home.html");
                                        jumpTo(MAIN_PAGE, new Bundle());
                                    }
                                });
                            } else {
                                rightBtn.setVisibility(View.VISIBLE);
                                rightBtn2.setVisibility(View.GONE);
                                inboxRedDot.setVisibility(View.GONE);
                            }

                            // The first Back tap puts back the home-state icon and listeners
                            // before navigating, so the toolbar is usable until the next page
                            // report calls this method again.
                            hamburgerButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    hamburgerButton.setImageResource(R.drawable.toolbar_ic_s_menu_5g);
                                    DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

                                    hamburgerButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (drawerLayout != null) {
                                                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                                                    drawerLayout.closeDrawers();
                                                } else {
                                                    drawerLayout.openDrawer(GravityCompat.START);
                                                }
                                            }
                                        }
                                    });

                                    rightBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Bundle extras = new Bundle();
                                            jumpTo(LOGIN_PAGE, extras);
                                        }
                                    });
                                    navigateBackOrHome();

                                }
                            });

                            rightBtn.setImageDrawable(ContextCompat.getDrawable(ServiceAppMainActivity.this, com.obmemex.sdk86easy.R.drawable.icon_home));
                            rightBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Html5GManager.injectOpenNewURLJson("home.html");
                                    jumpTo(MAIN_PAGE, new Bundle());


                                }
                            });

                        }
                    });
                }

        }

    }

    /**
     * Shows the portal page when the remote switch allows it. Otherwise it shows the placeholder,
     * hides the overlay, clears AppState.isDebug, dismisses the spinner and returns. When loading,
     * it builds the start URL from the build type and brand, then attaches the JavaScript bridge
     * and both WebView clients.
     */
    public void loadFiveGWebPage() {
        if (!RemoteConfigManager.enable5gPortal) {
            findViewById(R.id.main5GWebView).setVisibility(View.GONE);
            RelativeLayout bandLogoIV = (RelativeLayout)findViewById(R.id.bandLogoIV);
            if (bandLogoIV!=null){
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                bandLogoIV.setVisibility(View.GONE);
                AppState.isDebug = false;
            }
            if (!isFinishing() && !isDestroyed()) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            findViewById(R.id.dummy5gView).setVisibility(View.VISIBLE);
            return;
        }

        // JavaScript must be on for the bridge, and DOM storage lets the portal keep its own web
        // storage.
        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setSupportZoom(false);

        mainWebView.getSettings().setDomStorageEnabled(true);
        mainWebView.getSettings().setBuiltInZoomControls(true);


        mainWebView.getSettings().setLoadWithOverviewMode(true);
        mainWebView.getSettings().setUseWideViewPort(true);

        mainWebView.getSettings().setAllowContentAccess(true);
        mainWebView.getSettings().setAllowFileAccess(true);

        // With MIXED_CONTENT_NEVER_ALLOW, an HTTPS page does not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String key = getSid();
        boolean isGoogle = Utils.checkGooglePlayServicesAvailable(this);
        // Only "zh" is sent as Chinese; every other app language is sent as "en".
        String lang = "en";
        String localLang = Utils.getAppLanguage(this);
        if(localLang.equalsIgnoreCase("zh")){
            lang = "zh";
        }
        // The start URL carries the session id as loginToken, AppState.currentMenuName as
        // staff_id, the IMEI, the advertising id and the Play services flag. For example, a
        // logged-out user with Play services and Chinese sends "language=zh" with an empty
        // loginToken and "gps=true".
        if(isUAT()){
            if(isCSLBrand()){
                mainWebView.loadUrl("https://uat.5g.brand-a.example/5g/?language=" + lang + "&agent=appwebview&redirectURL=home.html&device=android&loginToken=" + key + "&staff_id=" + AppState.currentMenuName + "&device_id=" + getIMEI() + "&platform=ANDROID&ads_id=" + AppState.email + "&gps=" + isGoogle);
            }else {
                mainWebView.loadUrl("https://uat.5g.brand-b.example/5g/?language=" + lang + "&agent=appwebview&redirectURL=home.html&device=android&loginToken=" + key + "&staff_id=" + AppState.currentMenuName + "&device_id=" + getIMEI() + "&platform=ANDROID&ads_id=" + AppState.email + "&gps=" + isGoogle);
            }
        }else {
            if(isCSLBrand()){
                mainWebView.loadUrl("https://5g.brand-a.example/5g/?language=" + lang + "&agent=appwebview&redirectURL=home.html&device=android&loginToken=" + key + "&staff_id=" + AppState.currentMenuName + "&device_id=" + getIMEI() + "&platform=ANDROID&ads_id=" + AppState.email + "&gps=" + isGoogle);
            }else {
                mainWebView.loadUrl("https://5g.brand-b.example/5g/?language=" + lang + "&agent=appwebview&redirectURL=home.html&device=android&loginToken=" + key + "&staff_id=" + AppState.currentMenuName + "&device_id=" + getIMEI() + "&platform=ANDROID&ads_id=" + AppState.email + "&gps=" + isGoogle);
            }
        }

        // currentMenuName is used for one load only. Clearing it also changes onResume, which
        // reloads through callbackConfig while the value is non-empty.
        AppState.currentMenuName = "";


        // The bridge receives this activity as its Web5gJSInterface, and the page sees it under
        // the name "web5gAndroid".
        web5gJs= new Web5gJS(ServiceAppMainActivity.this ,this);
        mainWebView.addJavascriptInterface(web5gJs, "web5gAndroid");


        mainWebView.setWebChromeClient(new WebChromeClient() {

            // Copies page console output to the log and returns true, which marks the message as
            // handled.
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("WebView", cmsg.message());
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            // Answers any unanswered earlier chooser with null before storing the new callback. It
            // launches the chooser with request code 5174. If no app can handle it, it clears the
            // callback and returns false so the WebView knows no chooser opened.
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;

                }

                fileChooserCallback = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    fileChooserCallback = null;
                    return false;
                }
                return true;
            }
        });
        mainWebView.setWebViewClient(new WebViewClient() {

            // Runs for every resource the page loads. .html resources refresh the toolbar.
            // Matching URLs are then stopped and handed to the dialer, the dynamic-link router or
            // an external viewer. "/abc/" pages are reloaded with extra headers, except
            // pre_purchase_option.jsp, which is only stopped. The specific .jsp test must stay
            // before the general "/abc/" test.
            @Override
            public void onLoadResource(WebView view, String url) {
                if (url.contains(".html")) {
                    currentPageUrl = url;
                    updateToolbarButtons();
                }
                // A tel: link opens the dialer only on devices with a phone radio; otherwise it
                // falls through to the checks below.
                if (url.startsWith("tel:")
                        && ((TelephonyManager) ServiceAppMainActivity.activeInstance.getSystemService(TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                    view.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                }else if (url.toLowerCase().contains("serviceapp-a.example") || url.toLowerCase().contains("serviceapp-b.example")) {
                    view.stopLoading();
                    String link = Utils.dynamicLinkgetParamater(url);
                    if(!link.equalsIgnoreCase("")) {
                        goToDynamicLinkRedirection(link, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                    }
                } else if (url.toLowerCase().contains(".pdf")) {
                    view.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if(url.toLowerCase().contains("portal.example/datapass/insurance")) {
                    view.stopLoading();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if(url.toLowerCase().contains("/abc/pre_purchase_option.jsp")) {
                    view.stopLoading();
                    PrintLog.e("Normal abc special offer", "" + url);
                }else if(url.toLowerCase().contains("/abc/")) {
                    view.stopLoading();
                    Utils.loadWithHeaders(ServiceAppMainActivity.this, view, url);
                    System.out.println("Add header:" + url);
                } else if (url.toLowerCase().contains("m.brand-a.example")  ||  url.toLowerCase().contains("203.0.113.27")) {
                    view.stopLoading();
                }else{
                    super.onLoadResource(view, url);
                }
            }


            // The API 23 overload forwards errors to the older overload only for the main frame,
            // so a failed subresource does not switch the screen.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!request.isForMainFrame()) return;
                // Redirect to deprecated method,
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }


            // Marks the load as failed before the destroyed check, so a later onPageFinished
            // treats the load as a failure. A host-lookup error picks ROAMING, HTML5G or NO_WIFI
            // from the network type. Other errors switch to HTML5G only while the overlay still
            // shows. The pending timeout is cancelled in both cases.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                if (isDestroyed()) return;
                fa("load_5g_home_failed", "errorCode", errorCode + "");
                if (!isFinishing() && !isDestroyed()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                RelativeLayout bandLogoIV = (RelativeLayout)findViewById(R.id.bandLogoIV);

                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    //show offline page
                    if (AppState.language.equals("roaming")){
                        setContentState(ContentState.ROAMING);
                    }else if(AppState.language.equals("wifi")) {
                        setContentState(ContentState.HTML5G);
                    }else  {
                        setContentState(ContentState.NO_WIFI);
                    }
                } else {
                    if(bandLogoIV.getVisibility() == View.VISIBLE){
                        setContentState(ContentState.HTML5G);
                    }
                }
                if (timeoutHandler != null && timeoutRunnable !=null ) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                }
            }

            // Hosts starting with "shopuat" get fixed credentials, and the two portal hosts get
            // credentials from remote config. Every other host goes to the default handling, which
            // cancels the request.
            @Override
            public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
                if (host.startsWith("shopuat")) {
                    handler.proceed("USERNAME_PLACEHOLDER","PASSWORD_PLACEHOLDER");
                } else if (host.equals("5g.brand-a.example") || host.equals("5g.brand-b.example")) {
                    handler.proceed(RemoteConfigManager.id5gPortal,RemoteConfigManager.pwd5gPortal);
                } else {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
            }

            @Override
            public void onReceivedSslError(final WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Runs on a WebView background thread for each request. It uses endsWith, unlike the
            // contains test in onLoadResource, so "a.html?x=1" updates currentPageUrl there but
            // not here.
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().endsWith(".html")) {
                    currentPageUrl = request.getUrl().toString();
                    updateToolbarButtons();
                }

                return super.shouldInterceptRequest(view, request);
            }

            // Starts a new load: it marks the page as started and loading, clears loginFlowPending
            // and loadFailed, and arms a timeout when remote config sets one.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageStarted = true;
                Utils.showToastMessage(ServiceAppMainActivity.this, "webview start loading");
                loginFlowPending = false;
                loadFailed = false;
                pageLoading = true;
                // The timeout value is in seconds; 15 becomes a 15000 ms delay. When it fires
                // during a load, the page is shown anyway in HTML5G. The value is then zeroed so
                // later page starts arm no timer.
                if (RemoteConfigManager.default5gPortalTimeout != 0) {
                    timeoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (pageLoading) {
                                setContentState(ContentState.HTML5G);
                                Utils.showToastMessage(ServiceAppMainActivity.this, "already timeout");

                            }
                            RemoteConfigManager.default5gPortalTimeout = 0;

                        }
                    };
                    // Binds the timer to the calling thread's looper. WebViewClient page callbacks
                    // run on the UI thread, so the runnable can change views.
                    timeoutHandler = new Handler(Looper.myLooper());
                    int delayMs = (int)RemoteConfigManager.default5gPortalTimeout * 1000;
                    timeoutHandler.postDelayed(timeoutRunnable, delayMs);
                    Utils.showToastMessage(ServiceAppMainActivity.this, "set timeout time:" +delayMs);

                }
            }

            // Ends a load. It clears the home history, marks the page idle unless a navigation
            // override happened during the load, and dismisses the spinner. With a connection and
            // no error it shows HTML5G, clears the debug state and replays all queued injections.
            // Otherwise it decides between NO_WIFI and HTML5G while the overlay still shows.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageStarted == false) return;
                Utils.showToastMessage(ServiceAppMainActivity.this, "webview finish loading");
                pageLoading = false;
                if(url.contains("home.html")){
                    mainWebView.clearHistory();
                }
                if (!navigationPending)
                    loginFlowPending = true;
                RelativeLayout bandLogoIV = (RelativeLayout)findViewById(R.id.bandLogoIV);
                if (!isFinishing() && !isDestroyed()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if ((isMobileDataConnection() || isWifiConnected()) && loadFailed == false) {
                    if (bandLogoIV != null) {

                        setContentState(ContentState.HTML5G);
                        AppState.isDebug = false;
                        Html5GManager.executeAllInjectJson(web5gJs, mainWebView);
                    }
                } else {
                    if (bandLogoIV != null && bandLogoIV.getVisibility() == View.VISIBLE) {
                            if (!isMobileDataConnection() && !isWifiConnected()) {
                                setContentState(ContentState.NO_WIFI);
                            } else {
                                setContentState(ContentState.HTML5G);
                            }
                    }
                }
                // Cancels the timeout. Only a successful finish zeroes it, so after a failure a
                // configured timeout still applies to the next load.
                navigationPending = false;
                if (timeoutHandler != null && timeoutRunnable !=null ) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    if (loadFailed == false) {
                        RemoteConfigManager.default5gPortalTimeout = 0;
                    }
                }
            }

            // Returning true means the app handled the URL, and false lets the WebView load it
            // itself. The flag step sets navigationPending when an override comes before the
            // current page has finished, so that page's finish does not mark it idle. Unmatched
            // URLs are loaded again through view.loadUrl and return true.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!loginFlowPending) { navigationPending = true; }
                loginFlowPending = false;
                if (url.startsWith("tel:")
                        && ((TelephonyManager) ServiceAppMainActivity.activeInstance.getSystemService(TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("intent://tapngopay")) { //only tapngo qr code redirect to app
                    try {
                        Context uriContext = view.getContext();
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            intent.setComponent(null);
                            intent.setSelector(null);
                            view.stopLoading();

                            PackageManager packageManager = uriContext.getPackageManager();
                            ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            if (info != null) {
                                uriContext.startActivity(intent);
                            } else {
                                Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.hktpayment.tapngo", "https://play.google.com/store/apps/details?id=com.hktpayment.tapngo");
                            }
                            return true;
                        }
                    } catch (URISyntaxException e) {

                        Utils.openThreePartyApp(ServiceAppMainActivity.this, "com.hktpayment.tapngo", "https://play.google.com/store/apps/details?id=com.hktpayment.tapngo");
                    }
                    return true;
                }
                else if (url.toLowerCase().contains("serviceapp-a.example") || url.toLowerCase().contains("serviceapp-b.example")) {
                    String link = Utils.dynamicLinkgetParamater(url);
                    if(!link.equalsIgnoreCase("")) {
                        goToDynamicLinkRedirection(link, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                    }
                    return true;
                }else if (url.toLowerCase().contains(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if(url.toLowerCase().contains("portal.example/datapass/insurance")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else if(url.toLowerCase().contains("/abc/pre_purchase_option.jsp")) {
                    PrintLog.e("Normal abc special offer", "" + url);
                    return false;
                }else if(url.toLowerCase().contains("/abc/")) {
                    Utils.loadWithHeaders(ServiceAppMainActivity.this, view, url);
                    System.out.println("Add header:" + url);
                    return true;
                } else if (url.toLowerCase().contains("m.brand-a.example")  ||  url.toLowerCase().contains("203.0.113.27"))  {

                    return false;
                } else {
                    PrintLog.e("shouldOverrideUrlLoading", "Normal case, no override");
                    view.loadUrl(url);
                    return true;
                }
            }

        });
        // Remote WebView debugging is enabled only when the installed build has FLAG_DEBUGGABLE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }


    /**
     * Builds the main-page toolbar and applies the theme colors only when checkUserFeatures
     * passes.
     */
    public void initToolbar(){
        if(checkUserFeatures()){
            setupToolbar(TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE,"");
            applyThemeColors();
        }
    }

    /**
     * Routes activity results back to the page. A QR scan is checked first on every result. A null
     * Intent then answers any pending file chooser with null and stops, which also ends cancelled
     * camera captures. After that, results are matched by request code: file chooser 5174, contact
     * pick, ID photos 8899 and 8900, and face video 8901.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                // The scanned text is sent UTF-8 encoded in Base64.DEFAULT, which appends a line
                // break; "abc" becomes "YWJj\n".
                String encodeStr = Base64.encodeToString(scanResult.getContents().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
                Html5GManager.injectScannerResultJson(web5gJs, mainWebView, "1", encodeStr);
            }
        }
        if (data == null) {
            if (fileChooserCallback != null) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;

            }
            return;
        }
        else if (requestCode == 5174) {

            if (fileChooserCallback == null) return;

            // parseResult turns a non-OK result code into null, which the page receives as a
            // cancelled choice.
            Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);

            fileChooserCallback.onReceiveValue(results);
            fileChooserCallback = null;

        } else if (requestCode == REQUEST_CODE_PICK_CONTACT) {
            if (data.getData() == null) return;

            // Reads name, phone-number flag and id from the picked contact row.
            Cursor cursor = managedQuery(data.getData(), null, null, null, null);

            cursor.moveToFirst();
            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasNumber = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            String phoneNumberStr = "";
            if (hasNumber.equals("1")) {
                Cursor number = getContentResolver().query
                        (ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + id, null, null);
                // Each phone row overwrites the previous one, so the contact's last number is the
                // one sent. "-", "(", ")" and spaces are stripped: "(852) 1234-5678" becomes
                // "85212345678".
                while (number.moveToNext()) {
                    String numberStr = number.getString(number.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNumberStr = numberStr.replaceAll("[-() ]", "");
                }
                number.close();


            }
            // The reply uses the actionId stored when "openContactList" arrived. A contact without
            // a number is sent with an empty number.
            Html5GManager.injectUserContactInfoJson(web5gJs, mainWebView, "0", Html5GManager.html5GActionID, contactName, phoneNumberStr);
        }else if(requestCode == 8899) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera returns only a thumbnail bitmap under "data". It is compressed to
                // PNG, where the quality value 100 has no effect, and then base64-encoded for
                // upload.
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                //convert bitmap to byte array

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                String encodedHash = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                Html5GManager.injectUploadFileJson(web5gJs, mainWebView, "0","idCardFrontView", encodedHash);

            }
        }else if(requestCode == 8900) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                //convert bitmap to byte array
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 100, baos);
                String encodedHash = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                Html5GManager.injectUploadFileJson(web5gJs, mainWebView, "0","idCardBackView", encodedHash);

            }
        }else if(requestCode == 8901) {

            // Resolves the recorded file's path through the media columns and reads the whole
            // video into memory. It is sent as one base64 string under "faceVideo". If the stream
            // cannot be opened, nothing is sent.
            Uri videoUri = data.getData();
            Cursor cursor = managedQuery(videoUri, new String[] { MediaStore.Images.ImageColumns.DATA, MediaStore.Video.VideoColumns.SIZE, MediaStore.Video.VideoColumns.DURATION }, null, null, null);
            cursor.moveToFirst();
            String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            Log.d("File Name:",videoPath);
            ThumbnailUtils.createVideoThumbnail(videoPath,
                    MediaStore.Images.Thumbnails.MINI_KIND);

            InputStream iStream = null;
            try {
                iStream = getContentResolver().openInputStream(videoUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            byte[] inputData = new byte[1024];
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            int bytesRead;
            try {
                while ((bytesRead = iStream.read(inputData)) != -1) {
                    byteBuffer.write(inputData, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String videoBase64 = Base64.encodeToString(byteBuffer.toByteArray(), Base64.DEFAULT);
            Log.d("VideoData**>  ", videoBase64);

            videoBase64=videoBase64.trim();

            Log.d("VideoData**>  ", videoBase64.replaceAll("\n", ""));
            Html5GManager.injectUploadFileJson(web5gJs, mainWebView, "0","faceVideo", videoBase64);
        }
    }




    /**
     * Back first walks the WebView history or returns to the portal home. Only on home with no
     * history does it ask, in a non-cancelable dialog, whether to exit the app.
     */
    @Override
    public void onBackPressed() {
        if (mainWebView.canGoBack() || !Html5GManager.is5GHome) {
            navigateBackOrHome();
        } else {
            DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    exitApp();
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setPositiveButton(getResources().getString(R.string.alert_yes), okActionListener)
                    .setNegativeButton(getResources().getString(R.string.alert_no), actionListener_doNth())
                    .setCancelable(false);
            builder.setMessage(getResources().getString(R.string.exit_home_alert_text));
            builder.show();

            return ;
        }
    }


    /**
     * Unregisters the download receiver so it does not outlive the activity. It is set to null so
     * a later registration starts fresh.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(downloadReceiver != null)  {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }
    /**
     * setIntent makes later getIntent calls in onResume see the new extras. pushExtras is replaced
     * so the next onResume acts on the new notification.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        PrintLog.e("onNewIntent", "pass");
        try {
            Bundle extras   =   getIntent().getExtras();
            pushExtras = extras;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Replays the JSON request saved in Html5GManager.pendingJsonAction once permission is
     * granted, then clears it. Only the first grant result is checked. A refusal drops the saved
     * request and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5555: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // GoTo method again
                    customWebToAppDataWithJson(Html5GManager.pendingJsonAction);
                    Html5GManager.pendingJsonAction = "";
                    PrintLog.e("REQUEST_DOWNLOADFILE_PERMISSION", "REQUEST_DOWNLOADFILE_PERMISSION");
                } else {
                    // permission denied
                    Html5GManager.pendingJsonAction = "";
                    PrintLog.e("REQUEST_DOWNLOADFILE_PERMISSION", "!REQUEST_DOWNLOADFILE_PERMISSION");
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 5556:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // GoTo method again
                    customWebToAppDataWithJson(Html5GManager.pendingJsonAction);
                    Html5GManager.pendingJsonAction = "";
                    PrintLog.e("REQUEST_RINGTONE_PERMISSION", "REQUEST_RINGTONE_PERMISSION");
                } else {
                    // permission denied
                    Html5GManager.pendingJsonAction = "";
                    PrintLog.e("!REQUEST_RINGTONE_PERMISSION", "!REQUEST_RINGTONE_PERMISSION");
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
    /**
     * Runs the push redirect and first-open setup, then throttled refreshes of club points and
     * inbox count. It then either replays page results (payment outcomes, pending injections) or
     * reloads the page through callbackConfig, and rebuilds the toolbar and badges.
     * updateToolbarButtons runs at the end on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        handlePushRedirect();
        initFirstOpenConfig();
        // Logging out resets the club-point throttle, so the next login refreshes at once. With a
        // session, the refresh runs when the timer is empty or onResumeReloadTimer reports it due,
        // and the current time is then stored.
        if (getSid().equalsIgnoreCase("")) {
            resumeblockerReloadTimer = "";
        } else {
            if (resumeblockerReloadTimer == "" || onResumeReloadTimer(resumeblockerReloadTimer)) {
                resumeblockerReloadTimer = onResumeLockerGetCurrentTime();
                Utils.data_request_getClubPoint(ServiceAppMainActivity.activeInstance);
            }
        }

        // The first resume stores a timestamp and runs the block. Later resumes run it only when
        // onResumeLockerChecker allows.
        if(resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {

            if (resumeblocker.equalsIgnoreCase("")) {
                resumeblocker = onResumeLockerGetCurrentTime();
            }

            if (!getSid().equalsIgnoreCase("")) {
                if (isAllow407) {
                    fetchInboxCount();
                }
            }

            if (forceUpdateRequired) {
                forceUpdateChecking();
            }
            // Without a pending menu name or home reload, results are replayed into the current
            // page instead of reloading it.
            if (AppState.currentMenuName.length() <=0 && !Html5GManager.reload5GHtml) {
                Bundle extras = getIntent().getExtras();
                // Payment results come back as intent extras. "billingPage" and "prepaid" get
                // their own injections, and any other type gets the student-plan one.
                // "tapngoResult" is removed afterwards so the result is sent once.
                if (extras != null && extras.containsKey("tapngoResult")) {
                    if(extras.getString("tapngoBillingType").equals("billingPage")){
                        Html5GManager.injectTapNGoBillingPageResultJson(web5gJs, mainWebView,extras.getString("tapngoResult"),extras.getString("actionId"));
                    }else if(extras.getString("tapngoBillingType").equals("prepaid")){
                        Html5GManager.injectTapNGoPaymentResultJson(web5gJs, mainWebView,extras.getString("tapngoResult"),extras.getString("TapNGoPayResult"));
                    }else{
                        Html5GManager.injectTapNGoStudentPlanResultJson(web5gJs, mainWebView,extras.getString("tapngoResult"),extras.getString("actionId"));
                    }
                    getIntent().removeExtra("tapngoResult");
                } else if (loginFlowPending || (extras != null && extras.containsKey("loading5gFinished"))) {
                    // When only loginFlowPending is true, the extras may be null. The || test
                    // stops before reading them, so getBoolean runs only when the
                    // "loading5gFinished" key exists.
                    if (loginFlowPending || extras.getBoolean("loading5gFinished")) {
                        Html5GManager.executeAllInjectJson(web5gJs, mainWebView);
                        getIntent().removeExtra("loading5gFinished");
                    }
                }
            } else {
                // A pending menu name or a requested home reload loads the page again through
                // callbackConfig, then completes any saved login flow.
                callbackConfig();
                Html5GManager.reload5GHtml = false;
                handlePendingLoginFlow();

            }
            initToolbar();

            //badge ...
            if(!getSid().equalsIgnoreCase("")){
                updateLianLianBadges(false);
            }else{
                PrintLog.e("remove badge","not loggined in");
                setSingleStringSharedPreferences("lianlian","lianlian_chinaNumber", "");
                setSingleStringSharedPreferences("lianlian","badge_count", "0");
                Utils.removeAppIconBadge(this);
            }
        }

        updateToolbarButtons();
    }

    /**
     * Cancels and drops the timeout so it cannot fire while the screen is stopped. The next
     * onPageStarted creates a new one if still configured.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (timeoutHandler != null && timeoutRunnable !=null ){
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
            timeoutRunnable = null;
        }
    }

    /**
     * An empty, "timeout" or "ERROR" result only rebuilds the slide menu. An ACTION_10 reply is
     * checked for a forced update, and an ACTION9 reply rebuilds the menu.
     */
    @Override
    public void onTaskCompleted(String result, TaskType taskName) {
        PrintLog.e("onTaskCompleted", result);
        if(result.equalsIgnoreCase("") || result.equalsIgnoreCase("timeout") || result.contains("ERROR")) {
            setupsmenu();
        }
        else if(taskName  ==  TaskType.ACTION_10)        {
            try{
                PrintLog.e("ACTION -10 Login: ", result);
                // Reads UPDATE.STATUS. {"UPDATE":{"STATUS":"YES"}} shows a single-button dialog
                // that opens the store page for the app's package name. A reply that cannot be
                // parsed sets forceUpdateRequired so onResume asks again.
                String  update_code =   (new JSONObject(result)).getJSONObject("UPDATE").getString("STATUS");
                if(update_code.equals("YES"))	{
                    forceUpdateRequired = true;
                    DialogInterface.OnClickListener okActionListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            String brandName = getBrandSharedPreferencesName();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse("market://details?id="+ brandName));
                            ServiceAppMainActivity.this.startActivity(intent);
                        }
                    };
                    showSingleButtonDialog("", getResources().getString(R.string.check_version_msg), getResources().getString(R.string.check_version_ok),okActionListener);

                }else{
                    PrintLog.e("No Force Update", "");
                }
            }catch (org.json.JSONException e)	{
                forceUpdateRequired = true;
                PrintLog.e("ACTION -10: ", "JSONException Fail"+e.toString());
            }
        }else if(taskName == TaskType.ACTION9 ) {
            setupsmenu();
        }
    }


    /**
     * Requests profile data as action 9 and delivers the reply to onTaskCompleted as
     * TaskType.ACTION9, which rebuilds the slide menu.
     */
    public void refreshProfileApi() {
        PrintLog.e("refreshProfileAPI", "pass");
        String brand = brandForAPI();
        String language = "eng";
        // The language parameter is "chi" for a "zh" app language and "eng" otherwise.
        if (getAppLanguage().equalsIgnoreCase("zh"))
            language = "chi";
        String param = "?" + "action" + "=" + "9";
        param += "&lang=" + language;
        param += "&brand=" + brand;
        param += "&platform=android";
        param += "&sid=" + getSid();
        param += "&version=" + getBuildNumber();
        String serviceVarActivated = "https://portal.example/cs/mportal_android.jsp" + param;
        // The session id is masked before logging; a request with sid "abc" is logged with
        // "&sid=***".
        PrintLog.e("Action 9 request", serviceVarActivated.replace("&sid=" + getSid(), "&sid=***"));
        GetHttpsForRefreshProfileAsyncTask refreshProfile = new GetHttpsForRefreshProfileAsyncTask(this, this, this, TaskType.ACTION9, getBrandSharedPreferencesName());
        refreshProfile.execute(serviceVarActivated);

    }

}
