/*
 * Shows the live chat web page in a WebView and handles the things the page cannot do on its own.
 * setupWebView builds the chat portal URL from the session id, brand and language, then installs
 * the WebView's clients. Links that leave the chat pages open in an external browser. File inputs
 * start a chooser activity, and the picked files return through onActivityResult by way of the
 * shared fileCallback. Requests for the chat host's download URLs go through interceptDownload,
 * which fetches them with OkHttp using the WebView's cookies, saves the file and registers it with
 * DownloadManager, while the page gets an empty reply. The reloadOnResume flag decides whether the
 * next onResume rebuilds the WebView.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.IOIO.cs.R;
import com.google.gson.Gson;
import com.alvonex.cs.ServiceAppMainActivity;

import general.GeneralActivity;
import general.PrintLog;
import general.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import netconfig.SslConfig;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ContactUsLiveChatActivity extends GeneralActivity {
    /**
     * Filled by the generated binding class during ButterKnife.bind in onCreate, and null before
     * that.
     */
    @BindView(R.id.liveChatWebview)
    WebView liveChatWebview;
    /**
     * Callback of the page's pending file input; set in onShowFileChooser, then completed and
     * cleared in onActivityResult, so it is non-null only while a chooser is open.
     */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Set when leaving through back and cleared when leaving through home; onResume rebuilds the
     * WebView when it is true and then resets it.
     */
    boolean reloadOnResume = false;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fa("faq_livechat_clicked", "", "");
        setContentView(R.layout.contact_us_live_chat);
        // Must follow setContentView so the binding can find liveChatWebview, which setupWebView
        // needs right after.
        ButterKnife.bind(this);

        setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.contactus_live_chat_title));
        setupToolbarListeners();

        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true when writing to external storage is already allowed, which is always the case
     * below API 23; otherwise it asks for the permission, showing an explanatory dialog first when
     * the system says a rationale is due, and returns false at once without waiting for the
     * answer.
     */
    protected boolean requestStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The dialog is posted to the UI thread because this runs from
                    // interceptDownload, which the WebView calls off the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ContactUsLiveChatActivity.this);
                            builder.setMessage("Write external storage permission is required.");
                            builder.setTitle("Please grant permission");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(ContactUsLiveChatActivity.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                                }
                            });
                            builder.setNeutralButton("Cancel",null);
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                } else {
                    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
                return false;

            }
        }
        return true;
    }

    // Downloads live chat attachments natively; returns true when the URL is a download link
    public boolean interceptDownload(WebView view, String url){

        String regex = "^https:\\/\\/livechathost\\.chatvendor\\.example.*\\/download$";
        String regex_uat = "^https:\\/\\/livechathostuat\\.chatvendor\\.example.*\\/download$";

        if (isUAT()){
            regex = regex_uat;
        }

        regex = "^https:\\/\\/livechathostuat\\.chatvendor\\.example.*\\/download$";
        regex_uat = "^https:\\/\\/livechathost\\.chatvendor\\.example.*\\/download$";

        // Both patterns are tested, so a URL on either chat host whose path ends in /download
        // counts; .../abc/download matches, but .../abc/download?x=1 does not, because of the $
        // anchor.
        Pattern pattern = Pattern.compile(regex);
        Pattern patternUAT = Pattern.compile(regex_uat);
        boolean matchUAT = pattern.matcher(url).matches();
        boolean match = patternUAT.matcher(url).matches();
        if (match || matchUAT){
            // Without permission nothing is fetched, yet the method still returns true below, so
            // the page gets an empty reply and this attempt is dropped.
            if (requestStoragePermission()) {

                try {
                    OkHttpClient client;
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    SslConfig.configureClient(builder);
                    // In UAT the client is built from the builder that SslConfig.configureClient
                    // prepared; otherwise a default OkHttpClient is used.
                    if (!isUAT()) {
                        client = new OkHttpClient();
                    } else {
                        client = builder.build();
                    }
                    Request.Builder requestBuilder = new Request.Builder().url(url);
                    // The WebView's cookies for this URL are sent along, URL-decoded; null becomes
                    // an empty string so the decode and split below cannot fail on it.
                    String cookies = CookieManager.getInstance().getCookie(url);
                    if (cookies == null) {
                        cookies = "";
                    }
                    requestBuilder.addHeader("cookie",URLDecoder.decode(cookies));

                    List<HttpCookie> parsedCookies = null;
                    // Entries are split on "; " and the last one containing the webchat state-keys
                    // name is parsed; if none is found parsedCookies stays null and the whole
                    // fetch is skipped.
                    for (String cookie:URLDecoder.decode(cookies).split("; ")){
                        if (cookie.contains("_genesys.widgets.webchat.state.keys")) {
                            parsedCookies = HttpCookie.parse(cookie);
                        }
                    }

                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MediaType.parse("multipart/form-data"));
                    if (parsedCookies!=null){
                        for (HttpCookie c : parsedCookies) {
                            if (c.getName().equals("_genesys.widgets.webchat.state.keys")){
                                // The cookie value is read as a JSON object, and each entry
                                // becomes one multipart form field; for example {"a":"1","b":"2"}
                                // posts fields a=1 and b=2.
                                Map<String,String> map =new Gson().fromJson(c.getValue(), Map.class);
                                for (String key:map.keySet()) {
                                    bodyBuilder.addFormDataPart(key,map.get(key));
                                }
                                break;
                            }
                        }

                        // Synchronous POST that blocks the calling thread, which for
                        // shouldInterceptRequest is a WebView worker thread, not the UI thread.
                        Response response = client.newCall(requestBuilder.post(bodyBuilder.build()).build()).execute();



                        MediaType contentType = response.body().contentType();
                        // A failed status or a body with no content type saves nothing, but it
                        // still returns true so the WebView does not fetch the link itself.
                        if (!response.isSuccessful() || contentType == null) {
                            response.close();
                            return true;
                        }
                        String defaultRandomFileName = Utils.randomFileName(contentType.toString());
                        String filename;
                        if (response.headers().names().contains("Content-Disposition")) {
                            // Needs a semicolon after the quoted name: attachment;
                            // filename="r.pdf"; size=9 gives r.pdf, but attachment;
                            // filename="r.pdf" does not match and falls back to the random name.
                            String regEx = "attachment;.*filename=\\\"(.*)\\\";.*";
                            Pattern filenamePattern = Pattern.compile(regEx);
                            Matcher filenameMatcher = filenamePattern.matcher(response.header("Content-Disposition"));
                            if(filenameMatcher.find()){
                                // getName keeps only the last path segment, so "../../r.pdf"
                                // becomes "r.pdf"; an empty name, "." or ".." takes the random
                                // name instead.
                                String name = new File(filenameMatcher.group(1)).getName();
                                if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                                    filename = defaultRandomFileName;
                                } else {
                                    filename = name;
                                }
                            } else {
                                filename = defaultRandomFileName;
                            }
                        } else {
                            filename = defaultRandomFileName;
                        }

                        File file = new File(Utils.downloadRoot(), filename);

                        // The body is streamed into the download folder and then registered as a
                        // completed download, scannable by the media scanner and shown as a
                        // notification.
                        Utils.writeFromInputStream(file, response.body().byteStream());
                        DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.addCompletedDownload(filename,"Live Chat Download File", true, response.body().contentType().toString(), file.getPath(), file.length(), true);
                    }
                } catch (IOException e) {
                    // I/O errors are only logged, and the URL still counts as handled.
                    Log.d("","IOException:" + e);
                }

            }
            // True for every matching URL, whether or not a file was saved, so the WebView never
            // loads a download link itself.
            return true;
        }

        // Any other URL is left to the WebView's normal loading.
        return false;
    }

    void setupToolbarListeners() {
        ImageButton homeBtn = (ImageButton) findViewById(R.id.toolbar_homeBtn);
        homeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PrintLog.e("toolbar_homeBtn", "pressed");
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                // REORDER_TO_FRONT brings an existing main activity forward instead of stacking a
                // new one, and this activity is not finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                reloadOnResume = false;
            }
        });
        ImageButton leftBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before finish so the flag is already true if this instance resumes again.
                reloadOnResume = true;
                PrintLog.e("toolbar_leftBtn", "not Root");
                finish();

                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Same as the toolbar back button; super is not called, and the activity finishes with a
        // fade instead of the default transition.
        reloadOnResume = true;
        PrintLog.e("toolbar_leftBtn", "not Root");
        finish();

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    void setupWebView() {

        // On API 21+ third-party cookies must be allowed for each WebView; older versions have
        // only the global switch.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(liveChatWebview, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        CookieManager.setAcceptFileSchemeCookies(true);

        // sid is added only when the session id is non-empty, and lang is "chi" only for app
        // language zh; for example sid abc in Chinese gives
        // ...action=602&sid=abc&brand=<brand>&lang=chi.
        String sid = "";
        String lang = "en";
        String _sid = getSid();
        if (!_sid.equalsIgnoreCase("")) {
            sid = "&sid=" + getSid();
        }
        if (getAppLanguage().equals("zh")) {
            lang = "chi";
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Connection", "Keep-Alive");
        // Both branches use the same host and query; only the scheme differs.
        if (isUAT()) {
            liveChatWebview.loadUrl("http://sdeweb.telco.example/cs/csportal?action=602" + sid + "&brand=" + brandForAPI()+ "&lang" + "=" + lang, headers);
        } else {
            liveChatWebview.loadUrl("https://sdeweb.telco.example/cs/csportal?action=602" + sid + "&brand=" + brandForAPI()+ "&lang" + "=" + lang, headers);
        }

        liveChatWebview.getSettings().setJavaScriptEnabled(true);
        liveChatWebview.getSettings().setDomStorageEnabled(true);
        liveChatWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setAppCacheEnabled is gone from the API 33+ stubs; it is reached by name where the WebView still has it.
        try { liveChatWebview.getSettings().getClass().getMethod("setAppCacheEnabled", boolean.class).invoke(liveChatWebview.getSettings(), true); } catch (Exception e) { PrintLog.e("setAppCacheEnabled", e.toString()); }

        liveChatWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @RequiresApi(21)
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A download link gets an empty text/plain response in place of the real one,
                // while interceptDownload saves the file on its own; other requests load as usual.
                return interceptDownload(view,request.getUrl().toString()) ? new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0])) : super.shouldInterceptRequest(view, request);
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Same routing for the URL-only callback that older WebViews use.
                return interceptDownload(view,url) ? new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0])) : super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
                if (isUAT()) {
                    handler.proceed(); // Ignore SSL certificate errors
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The base implementation passes the URL to the String overload below, so both
                // paths reach the same host check.
                return super.shouldOverrideUrlLoading(view,request);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String regex = "^https:\\/\\/livechathost\\.chatvendor\\.example.*\\/download$";
                String regex_uat = "^https:\\/\\/livechathostuat\\.chatvendor\\.example.*\\/download$";
                if (isUAT()){
                    regex = regex_uat;
                }
                Pattern pattern = Pattern.compile(regex);
                boolean match = pattern.matcher(url).matches();

                // Links off the brand-a and brand-b chat pages of both hosts, other than this
                // environment's download URL, open in an external browser, and true stops the
                // WebView from loading them.
                if (!url.contains("livechathost.chatvendor.example/brand-a/chat/") && !url.contains("livechathostuat.chatvendor.example/brand-a/chat/")
                && !url.contains("livechathost.chatvendor.example/brand-b/chat/") && !url.contains("livechathostuat.chatvendor.example/brand-b/chat/")
                && !match){
                    openExternalBrowser(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Logs only whether cookies exist, not their values.
                Log.d("", "Cookies present after page load:" + (CookieManager.getInstance().getCookie(url) != null));
            }
        });
        liveChatWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                return super.onJsAlert(view,url,message,result);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one chooser can be pending, so an earlier callback is completed with null
                // to release the page's earlier file input before the new one is kept.
                if(fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }

                fileCallback = filePathCallback;

                Intent intent = fileChooserParams.createIntent();

                try {
                    // The request code 5174 ties the result back to onActivityResult.
                    startActivityForResult(intent, 5174);
                } catch (ActivityNotFoundException e) {
                    // Returning false tells the WebView no chooser was shown, so the callback is
                    // not kept.
                    fileCallback = null;
                    return false;
                }
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                if (isUAT()){
                    Log.d("WebView==",message.message());
                }
                // Returning true stops the WebView's own console logging; messages are logged only
                // in UAT.
                return true;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);
        if(requestCode == 5174) {
            if(fileCallback == null) {
                return;
            }
            // parseResult turns the result into the picked URIs, or null when cancelled, and the
            // callback is cleared so it is completed only once.
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            fileCallback = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (liveChatWebview!=null) {
            // Lets the WebView pause and resume its own work along with the activity.
            liveChatWebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (liveChatWebview!=null) {
            liveChatWebview.onResume();
        }
        if (reloadOnResume) {
            // Reloads the chat URL and reinstalls the clients, then clears the flag so this
            // happens only once per trigger.
            setupWebView();
            reloadOnResume = false;
        }
    }
}
