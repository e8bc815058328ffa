/*
 * Hosts a web page in a WebView and serves as the native side of a JavaScript bridge exposed to it
 * as "web5gAndroid". Page messages arrive as JSON in customWebToAppDataWithJson, which dispatches
 * on the "action" key. Actions open native screens, external apps, sharing, storage, network
 * checks or payment flows, and some are answered through Html5GManager injections. File inputs in
 * the page go through onShowFileChooser, which uses captureType, set earlier by a capture message,
 * to open a camera-or-gallery chooser. onActivityResult then shrinks the image, or copies and
 * compresses the video, before handing a file URI back to the page. The pending upload callback is
 * state shared across these steps and is nulled once it has been answered.
 */
package com.alvonex.cs.webview;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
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
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.IOIO.cs.R;
import com.google.gson.Gson;
import com.alvonex.cs.NetworkCheckCallback;
import com.alvonex.cs.TapNGoLogicActivity;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.RemoteConfigManager;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import general.GeneralActivity;
import general.PrintLog;
import general.Utils;
import general.html5gpage.Html5GManager;
import general.html5gpage.Web5gJS;
import general.html5gpage.Web5gJSInterface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestWebview extends GeneralActivity implements Web5gJSInterface {

    /**
     * Set by onShowFileChooser and answered later in onActivityResult, handleFileChooserResult or
     * the compression listener. After onReceiveValue (file URIs, or null to cancel) it is set to
     * null, and the null check in onActivityResult drops results when nothing is pending.
     */
    private ValueCallback<Uri[]> fileUploadCallback;
    WebView webView;
    /**
     * File URI given to the camera as EXTRA_OUTPUT. When the returned Intent is null it is used as
     * the picked Uri, since the camera then wrote to this location instead of returning data.
     */
    private Uri cameraOutputUri = null;
    /**
     * Bridge object added to the page as "web5gAndroid" and passed to the Html5GManager inject
     * calls that reply to the page.
     */
    Web5gJS web5gJs;
    /**
     * Chooser mode set from "videoCaptue"/"imageCaptue" messages. "idCardFrontView" or
     * "idCardBackView" selects the image path and "faceVideo" the video path. Anything else,
     * including the initial empty string, cancels the upload at once.
     */
    String captureType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        webView = findViewById(R.id.browser);
        setupWebView();
    }

    public void setupWebView() {


        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the "web5gAndroid" bridge to be callable; DOM storage enables
        // the page's localStorage and sessionStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport with overview mode makes pages without a viewport meta tag render zoomed
        // out to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        // Mixed-content mode exists only from API 21, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        getSid();

        Utils.checkGooglePlayServicesAvailable(this);
        Utils.getAppLanguage(this).equalsIgnoreCase("zh");

        webView.loadUrl("https://uat.portal.example/cs/test/");

        AppState.currentMenuName = "" ;

        //add interface to JS
        web5gJs = new Web5gJS(this, this);
        // The page reaches the bridge as window.web5gAndroid. Only methods that Web5gJS marks with
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(web5gJs, "web5gAndroid");

        webView.setWebChromeClient(new WebChromeClient() {
            // Sends page console output to logcat under tag "WebView"; returning true marks the
            // message as handled.
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("WebView", cm.message());
                return true;
            }

            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // Always returns true, so the WebView waits for fileUploadCallback instead of
            // cancelling by itself. The branch is chosen by captureType, not by fileChooserParams,
            // and both capture branches use request code 2888, which onActivityResult matches.
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Replaces any earlier pending callback; only the newest one is answered by the
                // result handlers.
                fileUploadCallback = filePathCallback;
                Intent contentSelectionIntent = null;
                try {
                    if (captureType.equals("idCardFrontView") || captureType.equals("idCardBackView")) {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        // Create a media file name
                        String timeStamp = "" + System.currentTimeMillis();
                        File folder = new File(mediaStorageDir.getAbsolutePath() + File.separator + "easyImage");
                        folder.mkdirs();

                        String dest = folder.getAbsolutePath() + File.separator + timeStamp + ".jpg";
                        File file = new File(dest);
                        // Kept in the field so handleFileChooserResult can read the photo when the
                        // camera returns no Intent data.
                        cameraOutputUri = Uri.fromFile(file);

                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);

                        contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        contentSelectionIntent.setType("image/*");

                        Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "Image Chooser");
                        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takePictureIntent});

                        startActivityForResult(chooserIntent, 2888);
                    } else if (captureType.equals("faceVideo")) {
                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 3);
                        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

                        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        File folder = new File(mediaStorageDir.getAbsolutePath() + File.separator + "easyImage");
                        folder.mkdirs();

                        // This target lies in the app's files dir, apart from the easyImage copy
                        // that processFaceVideo later writes under the same file name.
                        String dest = getFilesDir() + File.separator + "faceDetaction.mp4";
                        File file = new File(dest);

                        cameraOutputUri = Uri.fromFile(file);

                        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);

                        PrintLog.e("path","path=="+dest);

                        contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        contentSelectionIntent.setType("video/*");
                        Intent intentPick = Intent.createChooser(contentSelectionIntent, "Video Chooser");
                        intentPick.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{takeVideoIntent});
                        startActivityForResult(intentPick, 2888);
                    } else {
                        // Any other captureType cancels at once. The null tells the WebView the
                        // chooser was dismissed, and clearing the field keeps onActivityResult
                        // from answering it again.
                        filePathCallback.onReceiveValue(null);
                        fileUploadCallback = null;
                    }

                } catch (final Exception e) {
                    Toast.makeText(getBaseContext(), "Camera Exception:" + e, Toast.LENGTH_LONG).show();
                }

                return true;
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            // Empty handler that both error callbacks end in, so load errors get no app handling.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // On API 23+ the WebView calls this overload. It unpacks the request and error into
            // the older signature so one handler covers every version.
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            // Loads each URL that reaches this overload into this same WebView and returns true,
            // so the page's links stay inside the app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Hosts starting with "shopuat" get fixed credentials, and the two listed 5G portal
            // hosts get ones from RemoteConfigManager. Any other host is cancelled, so its request
            // fails with the auth error.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if (host.startsWith("shopuat")) {
                    handler.proceed("YOUR_USERNAME", "YOUR_PASSWORD");
                } else if (host.equals("5g.operator.example") || host.equals("5g.brand.example")) {
                    handler.proceed(RemoteConfigManager.id5gPortal, RemoteConfigManager.pwd5gPortal);
                } else {
                    handler.cancel();
                }
            }

            // Certificate errors proceed only when isUAT() is true; otherwise cancel stops the
            // load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (isUAT()) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process,
        // not only this one; it exists from API 19.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Handles only request code 2888, and the result is dropped when no callback is pending. A
     * non-OK result, such as a cancelled camera or a pressed back button, answers null. Any
     * exception while processing is toasted and answered with null; an example is a null bitmap
     * from an unreadable image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2888) {
            if (fileUploadCallback == null) {
                return;
            }

            try {
                if (resultCode == RESULT_OK) {
                    handleFileChooserResult(data);
                } else {
                    if (fileUploadCallback == null) {
                        return;
                    }

                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
            }
        }
    }

    /**
     * Turns a chooser result into the upload answer. Images are shrunk and re-saved, face videos
     * go to processFaceVideo, and other modes pass the picked Uri through. captureType is read
     * again here, so a capture message that arrives while the chooser is open changes which branch
     * runs. Exceptions are caught by onActivityResult, not here.
     */
    public void handleFileChooserResult(Intent data) {
        if (captureType.equals("idCardFrontView") || captureType.equals("idCardBackView")) {
            File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Create a media file name
            File folder = new File(mediaStorageDir.getAbsolutePath() + File.separator + "easyImage");
            folder.mkdirs();
            String timeStamp = "" + System.currentTimeMillis();
            String dest = folder.getAbsolutePath() + File.separator + timeStamp + ".jpg";

            // Null Intent data is taken as a camera capture written to cameraOutputUri; otherwise
            // the Intent's data is the gallery item.
            Uri result = (data == null) ? cameraOutputUri : data.getData();

            InputStream imageStream = null;
            try {
                imageStream = getContentResolver().openInputStream(result);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            try {
                if (imageStream != null) {
                    imageStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each side is divided by 3 with integer division, so 4000x3000 becomes 1333x1000.
            // false turns bitmap filtering off when scaling.
            Bitmap smallBitmap = Bitmap.createScaledBitmap(selectedImage, selectedImage.getWidth() / 3, selectedImage.getHeight() / 3,
                    false);

            File file = new File(dest);

            try {

                OutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
                // Writes a JPEG at quality 100 to easyImage/<millis>.jpg. The timestamp is new, so
                // this file is separate from the camera's own output file.
                smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                smallBitmap.recycle();
            } catch (Exception e) {
                // A write failure answers null and returns early, so the callback is not answered
                // a second time below.
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
                return;
            }
            fileUploadCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
            fileUploadCallback = null;
        } else if (captureType.equals("faceVideo")) {


            File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File folder = new File(mediaStorageDir.getAbsolutePath() + File.separator + "easyImage");
            folder.mkdirs();

            // Uses the same camera-or-gallery rule as the image branch. Compression runs through a
            // listener, so the callback is answered from there, not on return from this call.
            Uri result = (data == null) ? cameraOutputUri : data.getData();

            processFaceVideo(result);
        } else {
                // The picked Uri is passed on unchanged; a null Intent here throws, and
                // onActivityResult catches it.
                fileUploadCallback.onReceiveValue(new Uri[]{data.getData()});
                fileUploadCallback = null;
        }
    }


    /**
     * Copies the picked video to easyImage/faceDetaction.mp4, overwriting the previous copy. It
     * then compresses the copy at MEDIUM quality into easyImage/<millis>.mp4, whose URI goes to
     * the page on success. A failed copy, a failed compression and a cancellation each answer
     * null.
     */
    private void processFaceVideo(Uri result) {
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        File folder = new File(mediaStorageDir.getAbsolutePath() + File.separator + "easyImage");
        folder.mkdirs();
        String dest = folder.getAbsolutePath() + File.separator + "faceDetaction.mp4";
        // The output name is timestamped, so repeated captures keep earlier compressed files,
        // while the input copy always reuses one name.
        String dest2 = folder.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
        // copy of the picked video, used as compression input
        File file = new File(dest);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(result);
            out = new FileOutputStream(file);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each pass moves up to 1 KB.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // The streams are closed here and again in finally. Under the Closeable contract a
            // second close has no effect, and finally also covers the exception path.
            out.close();
            in.close();
        } catch (Exception e) {
            Log.d("", "onFailure");
            // A failed copy, such as a Uri that cannot be opened, answers null and returns before
            // compression starts.
            if (fileUploadCallback != null) {
                fileUploadCallback.onReceiveValue(null);
                fileUploadCallback = null;
            }
            return;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }


        // The source is given as the copied file's path and dest2 as the output; results arrive in
        // the listener below.
        VideoCompressor.start(null, null, file.getPath(), dest2, null, new CompressionListener() {
            @Override
            public void onSuccess() {
                Log.d("", "onSuccess");

                // On success the page gets a file URI for the compressed output, not for the
                // uncompressed copy.
                fileUploadCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(dest2))});
                fileUploadCallback = null;
            }

            @Override
            public void onFailure(String failureMessage) {
                Log.d("", "onFailure");

                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }
            }

            @Override
            public void onProgress(float percent) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });


            }

            @Override
            public void onStart() {
                Log.d("", "onStart");
            }

            @Override
            public void onCancelled() {
                // Cancellation answers null like a failure, so the page's file input is released.
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }

            }
        }, new Configuration(VideoQuality.MEDIUM, false, false, null, null, null));
    }

    /**
     * Gson parses the message into a Map in which JSON numbers become Double. Every message needs
     * an "action" key, because a missing one makes the first equals call throw. Most branches read
     * their keys with toString, which throws on an absent key unless a null check guards it. The
     * method always returns null.
     */
    @Override
    public String customWebToAppDataWithJson(String _json) {
        System.out.println(_json);
        //check action
        Gson gson = new Gson();
        final Map<String, Object> map = gson.fromJson(_json, Map.class);
        // pageName selects the native target; an unknown pageName does nothing.
        if (map.get("action").equals("openAppPage")) {
            //go to app page

            if (map.get("pageName").toString().equals("my_page")) {
                Html5GManager.injectOpenNewURLJson("mypage-web.html");
                jumpTo(MAIN_PAGE, new Bundle());
            } else if (map.get("pageName").toString().equals("my_4g_page")) {
                jumpTo(MY_ACCOUNT, new Bundle());
            } else if (map.get("pageName").toString().equals("usage_page")) {
                gotoUsagePage();
            } else if (map.get("pageName").toString().equals("bill_payment_page")) {
                Bundle b = new Bundle();
                b.putInt("redirect_type", 6001);
                jumpTo(MYACCOUNT_COMBINE, b);
            } else if (map.get("pageName").toString().equals("86_easy_page")) {
                Bundle b = new Bundle();
                b.putString("Action", "LianLian");
                jumpTo(LIANLIAN, b);
            } else if (map.get("pageName").toString().equals("call_forward_page")) {
                goToDynamicLinkRedirection("CALLFORWARDING", null);

            } else if (map.get("pageName").toString().equals("call_filtering_page")) {
                goToDynamicLinkRedirection("CALLFILTERING-", null);
            } else if (map.get("pageName").toString().equals("coupon_wallet_page")) {
                jumpTo(ECOUPON_WALLET, new Bundle());
            } else if (map.get("pageName").toString().equals("my_esim_page")) {
                Bundle b = new Bundle();
                b.putInt("target", 984);
                jumpTo(ESIM, b);
            } else if (map.get("pageName").toString().equals("contact_us_page")) {
                Bundle b = new Bundle();
                b.putInt("target", 70);
                jumpTo(CONTACT_US, b);
            } else if (map.get("pageName").toString().equals("network_feedback_page")) {
                jumpTo(SC_FEEDBACK, new Bundle());
            } else if (map.get("pageName").toString().equals("roaming_page")) {
                Bundle b = new Bundle();
                b.putInt("target", 30);
                jumpTo(ROAMING_IDD_PAGE, b);
            } else if (map.get("pageName").toString().equals("local_mobile_data_setting_page")) {
                // The data allocation browser opens with Action "MUP_DataAllocation" only when
                // getPrimaryFlag() is "P" and isAllow443 is set; otherwise the request is ignored.
                if (getPrimaryFlag().equals("P")) {

                    if (isAllow443) {
                        Intent i = new Intent();
                        i.putExtra("Action", "MUP_DataAllocation");
                        i.setClass(this, Web_Browser.class);
                        startActivity(i);
                    }

                }
            } else if (map.get("pageName").toString().equals("ar_app_page")) {

                // External-app entries first show a confirmation dialog whose message replaces
                // "%@" with the app's title. Only the OK button runs the listener, which opens the
                // target app; the other entries use Utils.openThreePartyApp with a package name
                // and store URL.
                DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        openARApp();
                    }
                };


                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_csl_5g_lens_title)), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), action, actionListener_doNth());
            } else if (map.get("pageName").toString().equals("the_club_app_page")) {
                jumpTo(THE_CLUB, new Bundle());
            } else if (map.get("pageName").toString().equals("myaccount_page")) {
                jumpTo(MY_ACCOUNT, new Bundle());
            }

            else if (map.get("pageName").toString().equals("moov_app_page")) {
                DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Utils.openThreePartyApp(TestWebview.this, "com.now.moov", "https://play.google.com/store/apps/details?id=com.now.moov");
                    }
                };

                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@",getResources().getString(R.string.the_moov_title)), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), action, actionListener_doNth());
            } else if (map.get("pageName").toString().equals("now_e_app_page")) {

                DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Utils.openThreePartyApp(TestWebview.this, "com.obmemex.nowemobile", "https://play.google.com/store/apps/details?id=com.obmemex.nowemobile");
                    }
                };


                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_now_e_title)), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), action, actionListener_doNth());
            } else if (map.get("pageName").toString().equals("now_e_vr_app_page")) {

                DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Utils.openThreePartyApp(TestWebview.this, "com.example.vrviewer", "https://play.google.com/store/apps/details?id=com.example.vrviewer");
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_csl_5g_vr_title)), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), action, actionListener_doNth());
            } else if (map.get("pageName").toString().equals("kara_fitness_app_page")) {
                DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Utils.openThreePartyApp(TestWebview.this, "com.olivex.google.karaapp", "https://play.google.com/store/apps/details?id=com.olivex.google.karaapp");
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_kara_smart_fitness_title)), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), action, actionListener_doNth());
            } else if (map.get("pageName").toString().equals("viu_app_page")) {
                DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        Utils.openThreePartyApp(TestWebview.this, "com.viu.phone", "https://play.google.com/store/apps/details?id=com.viu.phone");
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_csl_viu_title)), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), action, actionListener_doNth());
            } else if (map.get("pageName").toString().equals("web_open_native_app")) {
                // package_name also serves as the app label in the dialog. Both keys are read
                // again when OK is clicked, and absent keys become empty strings.
                String app_name = "";
                if (map.get("package_name") != null) {
                    app_name = map.get("package_name").toString();
                }

                String googel_store_url = "";
                if (map.get("google_store_url") != null) {
                    googel_store_url = map.get("google_store_url").toString();
                }
                DialogInterface.OnClickListener action = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        String local_app_name = "";
                        if (map.get("package_name") != null) {
                            local_app_name = map.get("package_name").toString();
                        }

                        String google_store_url = "";
                        if (map.get("google_store_url") != null) {
                            google_store_url = map.get("google_store_url").toString();
                        }
                        Utils.openThreePartyApp(TestWebview.this, local_app_name, google_store_url);
                    }
                };

                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", app_name), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), action, actionListener_doNth());

            }
            else if (map.get("pageName").toString().equals("UPLAN")) {

                // utm is itself a JSON string whose four fields are joined into a query. For
                // example,
                // {"utm_source":"a","utm_medium":"b","utm_campaign":"c","utm_content":"d"} gives
                // utm_source=a&utm_medium=b&utm_campaign=c&utm_content=d. A missing field throws
                // JSONException, which is printed, and getUPlanData is skipped.
                String utm = map.get("utm").toString();
                try {
                    JSONObject object = new JSONObject(utm);
                    getUPlanData("utm_source=" + object.get("utm_source").toString() + "&utm_medium=" + object.get("utm_medium").toString() + "&utm_campaign=" + object.get("utm_campaign").toString() + "&utm_content=" + object.get("utm_content").toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (map.get("pageName").toString().equals("ruby_ewallet")) {
                jumpTo(RUBY_WALLET, new Bundle());
            }

        } else if (map.get("action").equals("sessionExpired")) {
            dataRequest_logout();
        } else if (map.get("action").equals("exitWeb")) {

        } else if (map.get("action").equals("pageOnload")) {

            // A loadURL containing "home.html" marks the page as the 5G home and clears the
            // WebView's back history. clearHistory is posted to the UI thread because WebView
            // methods must be called there.
            if (map.get("loadURL").toString().contains("home.html")) {
                Html5GManager.is5GHome = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                    }
                });
            } else {
                Html5GManager.is5GHome = false;
            }

            // The latest loaded URL is kept in static Html5GManager.webviewUrl, which outlives
            // this activity.
            Html5GManager.webviewUrl = map.get("loadURL").toString();

        } else if (map.get("action").equals("nativeShare")) {

            // Opens the system share sheet with the title as subject and the message as text; a
            // failure to start it is swallowed.
            String title = map.get("title").toString();
            String message = map.get("message").toString();

            try {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(sharingIntent, ""));
            } catch (Exception e) {

            }
        } else if (map.get("action").equals("firebaseEvent")) {
            fa(map.get("event").toString(), map.get("key").toString(), map.get("value").toString());
        } else if (map.get("action").equals("tapngoStudentPlan")) {

            // The fields are copied into extras for TapNGoLogicActivity with billingType
            // "studentPlan". Unlike the billing branch below, a missing field here throws out of
            // this method.
            String actionID = map.get("actionId").toString();
            String bid = map.get("bid").toString();
            String quotaName = map.get("quotaName").toString();
            String localroamtype = map.get("localroamtype").toString();

            Bundle b = new Bundle();
            b.putString("actionId", actionID);
            b.putString("bid", bid);
            b.putString("quotaName", quotaName);
            b.putString("localroamtype", localroamtype);
            b.putString("billingType", "studentPlan");

            switchToActivityWithBundleObject(TapNGoLogicActivity.class, b);


        } else if (map.get("action").equals("tapngoBillingPayment")) {

            try {

                // totalPrice may arrive as a JSON string or as a number; Gson turns 120 into
                // "120.0", and parseDouble accepts both forms. A missing field or a bad number is
                // only logged.
                String actionID = map.get("actionId").toString();
                String accNum = map.get("accNum").toString();
                String totalPrice = map.get("totalPrice").toString();
                Bundle b = new Bundle();
                b.putString("actionId", actionID);
                b.putString("accNum", accNum);
                b.putDouble("totalPrice", Double.parseDouble(totalPrice));
                b.putString("billingType", "billingPage");

                switchToActivityWithBundleObject(TapNGoLogicActivity.class, b);
            } catch (Exception e) {
                Log.d("", e + "");
            }


        } else if (map.get("action").equals("getNetworkInfo")) {

            String actionID = map.get("actionId").toString();

            // The single-type import makes this com.alvonex.cs.NetworkCheckCallback, which takes
            // four arguments, not the two-argument class in this package.
            Utils.checkIsHongKongIPRange(this, new NetworkCheckCallback(this, web5gJs, webView, actionID));


        } else if (map.get("action").equals("goHome") || map.get("action").equals("goHomePage")) {
            Bundle b = new Bundle();
            jumpTo(MAIN_PAGE, b);
        } else if (map.get("action").equals("goBack") || map.get("action").equals("goBackPage")) {
            //go back to previous view

            webviewGoBack(0, webView);
        } else if (map.get("action").equals("openContactList")) {

            // The actionId is kept in static Html5GManager.html5GActionID; without one, the value
            // from an earlier message remains.
            if (map.get("actionId") != null) {
                Html5GManager.html5GActionID = map.get("actionId").toString();
            }

            jsOpenContactList(TestWebview.this);


        } else if (map.get("action").equals("openCallHistory")) {


            if (map.get("actionId") != null) {
                Html5GManager.html5GActionID = map.get("actionId").toString();
            }
            if (web5gJs != null || webView != null) {
                // The dialog is posted and reads html5GActionID only when it runs, so a newer
                // message that sets the field before then changes the id used.
                webView.post(new Runnable() {
                    public void run() {
                        jsOpenCallLogsDialog(TestWebview.this, web5gJs, webView, Html5GManager.html5GActionID);
                    }
                });

            }
        } else if (map.get("action").equals("5gAppStorage")) {
            // Mirrors web storage in the SharedPreferences file "webviewSaveLocalStorageData".
            // Each reply has status "0", or "1" with the exception text on failure. A missing
            // actionId or type throws before anything is posted, and an unknown type sends no
            // reply.
            String actionID = map.get("actionId").toString();
            String type = map.get("type").toString();
            webView.post(new Runnable() {
                public void run() {
                    try {


                        if (type.equals("set")) {
                            String key = map.get("key").toString();
                            String value = map.get("value").toString();
                            setSingleStringSharedPreferences("webviewSaveLocalStorageData", key, value);
                            Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "0", actionID, type, "", "");
                        } else if (type.equals("get")) {
                            String key = map.get("key").toString();
                            String storeValue = getSingleStringSharedPreferences("webviewSaveLocalStorageData", key, "undefined");
                            Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "0", actionID, type, storeValue, "");
                        } else if (type.equals("remove")) {
                            String key = map.get("key").toString();
                            // remove stores "undefined" instead of deleting, which equals get's
                            // default. So set a=x then get returns "x", and after remove a get
                            // returns "undefined".
                            setSingleStringSharedPreferences("webviewSaveLocalStorageData", key, "undefined");
                            Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "0", actionID, type, "", "");
                        } else if (type.equals("clear")) {
                            // commit writes synchronously, so the file is already empty when the
                            // reply is injected.
                            TestWebview.this.getSharedPreferences("webviewSaveLocalStorageData", MODE_PRIVATE).edit().clear().commit();
                            Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "0", actionID, type, "", "");
                        }

                    } catch (Exception e) {
                        Html5GManager.injectLocalStorageDataJson(web5gJs, webView, "1", actionID, type, "", e.toString());
                    }
                }
            });
        } else if (map.get("action").equals("videoCaptue")) {
            String type = map.get("videoType").toString();

            // Only records the mode, which takes effect the next time the page opens a file input;
            // the page must send this message before triggering it.
            captureType = type;
        } else if (map.get("action").equals("imageCaptue")) {
            String type = map.get("imageType").toString();

            captureType = type;

        }

        // The return value carries nothing; the answers that exist go to the page through
        // Html5GManager injections.
        return null;
    }
}
