/*
 * Hosts one WebView whose layout, toolbar, JavaScript bridges and start page are all chosen by the
 * "Action" string in the launching intent's extras. onCreate picks the layout. setupToolbar2
 * configures the WebView and title, and initWebView installs the chrome and view clients before
 * loadUrlForAction builds the url field. Many actions only send dataRequestAction4 at that point,
 * and onTaskCompleted loads url when the response arrives. Pages call back through
 * customWebToAppDataWithJson with a JSON action, and answers are injected through Html5GManager.
 * Fields such as url, action, shouldReload, captureType and filePathCallback carry state between
 * these steps, and onResume rebuilds the page while shouldReload is true.
 */
package com.alvonex.cs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.IOIO.cs.R;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.alvonex.cs.QrCodeScanner.ScannerLauncher;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.integration.android.IntentIntegrator;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.RemoteConfigManager;
import com.obmemex.sdk86easy.ButtonCallback;
import com.obmemex.sdk86easy.Init86EasyCallback;
import com.obmemex.sdk86easy.Smartline86EasyManager;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import general.GeneralActivity;
import general.LianLian86EasyUtils;
import general.LianLianJS;
import general.LianLianJSInterface;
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
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;
import general.retrofit.CommentApi;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The two bridge interfaces let the web5gAndroid and lianlianAndroid script objects call back into
 * this activity. AsyncTaskListener receives GetHttpsAsyncTask results in onTaskCompleted, and
 * Init86EasyCallback receives the SDK init status in onInit86EasyCallback.
 */
public class Web_Browser extends GeneralActivity implements Web5gJSInterface,
		AsyncTaskListener, LianLianJSInterface, Init86EasyCallback {

	/**
	 * Assigned in setupToolbar2, not onCreate, so initWebView, loadUrlForAction and the bridge
	 * callbacks depend on setupToolbar2 having run first; it stays null when checkUserFeatures
	 * fails.
	 */
	private WebView webView;
	/**
	 * Bridge object exposed to pages as web5gAndroid; it is also passed to every Html5GManager
	 * inject call so replies reach the page that asked.
	 */
	private Web5gJS web5gJs;
	/**
	 * Pending file-input callback from onShowFileChooser. Each path that answers it sets it back
	 * to null afterwards, and onActivityResult returns early when it is already null, so a stale
	 * callback is not answered twice.
	 */
	private ValueCallback<Uri[]> filePathCallback;
	/**
	 * Created lazily by the first enqueueDownload and unregistered in onDestroy; it stays null
	 * when no GET download was queued.
	 */
	BroadcastReceiver downloadReceiver;
	/**
	 * Local-broadcast receiver for "lianlian_reload", registered only for LianLian actions in
	 * setupToolbar2 and unregistered through LocalBroadcastManager in onDestroy.
	 */
	BroadcastReceiver lianLianReceiver;
	/**
	 * action selects the layout, title, URL and post-request handling throughout the class;
	 * headerStyle only picks the toolbar color for the wallet actions, where "logo" selects the
	 * true variant.
	 */
	private String action, headerStyle;
	/**
	 * Page address built by loadUrlForAction or runLianLian and read later by onTaskCompleted, the
	 * token callback and the back-press logic; it starts as an empty string rather than null.
	 */
	private String url = "";
	/**
	 * Read only by loadWithHeaders; when true it adds an sgsn=wifi query parameter and two wifi
	 * headers to the request.
	 */
	boolean isWifi = false;
	/**
	 * Bearer token taken from the "jwt" extra for RUBY_WALLET and sent as an Authorization header
	 * on that load.
	 */
	private String jwt = "";
	/**
	 * Static pointer to the most recently created or resumed activity, reset in onCreate and
	 * onResume; the dialog builders, the dial check and the FileProvider share call use it as
	 * their Context.
	 */
	public static Web_Browser instance = null;
	/**
	 * voiceSwitchValue and pendingVoiceSwitch record a change sent to the SDK by
	 * webViewClickVoiceSwitch; the RegOrDeregGCMToken callback pushes the value to the page only
	 * while the pending flag is set, then clears it.
	 */
	boolean voiceSwitchValue = false;
	boolean pendingVoiceSwitch = false;
	/**
	 * Limits the microphone and call-log prompt in onPageStarted to one per activity instance,
	 * since onPageStarted runs for every navigation.
	 */
	boolean permissionRequested = false;
	/**
	 * Limits the battery-optimization prompt to one per activity instance, for the same reason.
	 */
	boolean batteryOptimizationRequested = false;
	/**
	 * Set by the videoCaptue or imageCaptue bridge actions before the page opens a file input.
	 * onShowFileChooser and handleFileChooserResult branch on idCardFrontView, idCardBackView,
	 * faceVideo or anything else, which is treated as a plain upload.
	 */
	String captureType = "";
	/**
	 * handler and handlerRunnable keep the last posted wallpaper reply so onDestroy can remove it
	 * if it has not run yet.
	 */
	Handler handler;
	Runnable handlerRunnable;
	/**
	 * When true, onResume calls loadUrlForAction again. Branches set it before jumping to the
	 * login page so the page is rebuilt with the new session when the user comes back, and clear
	 * it once a page can load.
	 */
	boolean shouldReload;
	/**
	 * Shared loading indicator. onPageStarted shows it and the finish and error callbacks dismiss
	 * it; it stays null if its construction in onCreate threw.
	 */
	TransparentProgressDialog progressDialog;
	/**
	 * Second bridge, exposed as lianlianAndroid only for LianLian actions and null for all others.
	 */
	LianLianJS lianLianJs;
	/**
	 * Overlay views for the register prompt and the notification warning, toggled against the
	 * WebView by loadUrlForAction and checkNotificationSettings.
	 */
	RelativeLayout registerPageLayout;
	RelativeLayout notificationWarningLayout;

	/**
	 * Copies the face video from its content Uri into a fixed faceDetaction.mp4 under
	 * Downloads/e86, then compresses that copy at medium quality into a new file named from
	 * System.currentTimeMillis(). The copy gives the compressor a plain file path to read.
	 * Success, failure and cancel each answer filePathCallback and clear it; onStart and
	 * onProgress do not answer it.
	 */
	private void processFaceVideo(Uri data) {
		File downloadDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File mFileTemp = new File(downloadDirectory.getAbsolutePath()
				+ File.separator + "e86");
		// Creates Downloads/e86 when needed; an existing directory is reused as it is.
		mFileTemp.mkdirs();
		String filename = mFileTemp.getAbsolutePath() + File.separator
				+ "faceDetaction.mp4";
		// Final so the compression listener can read it; the millisecond timestamp gives each
		// compressed clip its own name, while the raw copy is overwritten on every run.
		final String outputFilesname = mFileTemp.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".mp4";

		File selectedFile = new File(filename);
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		// Copies in 1 KB chunks. A failed copy is only logged, and compression still starts on
		// whatever was written to the file.
		try {
			inputStream = getContentResolver().openInputStream(
					data);
			outputStream = new FileOutputStream(selectedFile);
			// Copy all bytes from source to destination
			int read = 0;
			byte[] bytes = new byte[1024];

			// read returns -1 at the end of the stream, and the > 0 test also stops on a
			// zero-length read.
			while ((read = inputStream.read(bytes)) > 0) {
				outputStream.write(bytes, 0, read);
			}
			// Close all streams
			outputStream.close();
			inputStream.close();
		} catch (Exception e) {
			Log.d("", "onFailure");
		} finally {
			// Closing again in finally covers the exception path, where the explicit closes above
			// were skipped; closeStream ignores a null stream.
			closeStream(outputStream);
			closeStream(inputStream);
		}
		// Compress the copied video, then hand the result to the page
		VideoCompressor.start(null, null, selectedFile.getPath(), outputFilesname,
				null, new CompressionListener() {
					@Override
					public void onSuccess() {
						Log.d("", "onSuccess");

						filePathCallback
								.onReceiveValue(new Uri[] { Uri
										.fromFile(new File(outputFilesname)) });
						filePathCallback = null;
					}

					@Override
					public void onFailure(final String failureMessage) {
						Log.d("", "onFailure");
						// The page needs a response to close its spinner
						if (filePathCallback != null) {
							filePathCallback.onReceiveValue(null);
							filePathCallback = null;
						}
					}

					@Override
					public void onProgress(final float percent) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

							}
						});
					}

					@Override
					public void onCancelled() {
						if (filePathCallback != null) {
							filePathCallback.onReceiveValue(null);
							filePathCallback = null;
						}

					}

					@Override
					public void onStart() {
						Log.d("", "onStart");
					}

				}, new Configuration(VideoQuality.MEDIUM, false, false, null, null,
						null));

	}

	/**
	 * Null-tolerant close used in finally blocks. An IOException on close is printed and otherwise
	 * dropped, so cleanup cannot replace the result the caller already has.
	 */
	private static void closeStream(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dialog currently open for a page alert or confirm. onJsAlert and onJsConfirm dismiss it
	 * before showing a new one, and finish and onDestroy dismiss it so it does not outlive the
	 * activity window.
	 */
	AlertDialog alertDialog;

	/**
	 * Chooses the layout from the Action extra, then runs setupToolbar2 and initWebView only if
	 * checkUserFeatures passes. A missing extras bundle throws inside the try and falls back to
	 * the plain layout with action left null. The progress dialog is built after initWebView has
	 * started a load; this works because WebView client callbacks arrive on the main thread after
	 * onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrintLog.e("Web_Browser", "onCreate");
		instance = this;

		try {
			Bundle extras = getIntent().getExtras();
			action = extras.getString("Action");
			// These actions use the webview_86easy layout. Matching ignores case, and startsWith
			// also catches LianLian actions that carry a -sender suffix.
			if (action.equalsIgnoreCase("WHATSNEW")
					|| action.startsWith("LianLian")
					|| action.equalsIgnoreCase("DCB")
					|| action.equalsIgnoreCase("Bindo")
					|| action.equalsIgnoreCase("INBOX")
					|| action.equalsIgnoreCase("IOIO_PRIVILEGES")
					|| action.equalsIgnoreCase("DINING_PRIVILEGES")
					|| action.equalsIgnoreCase("GOLF_PRIVILEGE")
					|| action.equalsIgnoreCase("DRIVING_SUPPORT"))
				setContentView(R.layout.webview_86easy);
			else
				setContentView(R.layout.webview);
		} catch (Exception e) {
			setContentView(R.layout.webview);

		}

		registerPageLayout = (RelativeLayout) findViewById(R.id.lianlian_register_page);

		// notification warning page
		notificationWarningLayout = (RelativeLayout) findViewById(R.id.lianlian_notification_warning);


		// All WebView setup hangs on this check; when it fails webView stays null and no page is
		// loaded.
		if (checkUserFeatures()) {
			setupToolbar2();
			initWebView();
		}

        // STANDALONE_DEVICE builds the dialog with true and every other action with false; the try
        // also absorbs a null action left by a failed extras read.
        try {
			if (action.equals("STANDALONE_DEVICE")) {
				progressDialog = new TransparentProgressDialog(this,
						true);
			} else {
				progressDialog = new TransparentProgressDialog(this,
						false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}



	}

	/**
	 * Reads Action and HeaderStyle again, applies the WebView settings and the web5gAndroid
	 * bridge, then walks a long if/else chain on action to set the title plus any extra clients or
	 * bridges. Branches that call setupToolbarForWebView themselves return early; the rest reach
	 * the subtitle toolbar at the end. The chain is order-sensitive: substring checks such as
	 * "IDD" or "GENERAL" run before later exact checks, so an action containing one of those
	 * substrings is caught by the earlier branch.
	 */
	@SuppressWarnings("deprecation")
	public void setupToolbar2() {
		RelativeLayout navbar = (RelativeLayout) findViewById(R.id.navbar);

		try {
			Bundle extras = getIntent().getExtras();
			action = extras.getString("Action");
			this.headerStyle = extras.getString("HeaderStyle");
		} catch (Exception e) {
		}

		// The WebView is looked up here rather than in onCreate, which is why initWebView must run
		// after this method.
		webView = (WebView) findViewById(R.id.browser);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setDomStorageEnabled(true);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setAllowFileAccess(true);
		// The bridge is added before any load, so scripts can find web5gAndroid from the first
		// document onward.
		web5gJs = new Web5gJS(this, this);
		webView.addJavascriptInterface(web5gJs, "web5gAndroid");
		// setMixedContentMode exists from API 21; ALWAYS_ALLOW lets https pages load http
		// sub-resources.
		if (Build.VERSION.SDK_INT >= 21) {
			(webView.getSettings())
					.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		webView.getSettings().setDomStorageEnabled(true);
		String title = "";
		// Only ResetPass and UpdatePass get this chrome client here. initWebView later calls
		// setWebChromeClient again, and a WebView keeps only one chrome client, so that later
		// client is the one that stays in effect.
		if (action.equals("ResetPass") || action.equals("UpdatePass")) {
			title = getResources().getString(R.string.reset_password);

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onConsoleMessage(ConsoleMessage cm) {
					PrintLog.e("WebView debug log", cm.message());
					return true;
				}

				@Override
				public boolean onShowFileChooser(WebView webView,
						final ValueCallback<Uri[]> filePathCallback,
						FileChooserParams fileChooserParams) {
					return true;
				}

				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					if (!isFinishing() && !isDestroyed()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								Web_Browser.this);
						builder.setMessage(message);
						builder.setPositiveButton(R.string.alert_ok_key,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										result.confirm();
									}
								});
						builder.setCancelable(false);
						builder.create();
						builder.show();
						return true;
					}
					return true;
				}

			});

		} else if (action.equals("RoamingTariff")) {
			fa("screen_views", "screen_name", "roaming_tariff");
			title = getResources().getString(R.string.roaming_tariff);

		} else if (action.equals("ROAMING_SPECIAL_OFFER")) {
			title = getResources().getString(R.string.roaming_special_offers);
		}
		else if (action.equals("7010")) {
			fa("screen_views", "screen_name", "roaming_status");
			title = getResources().getString(R.string.roaming_roamingStatus);
		} else if (action.equals("7020")) {
			fa("screen_views", "screen_name", "roaming_pass");
			title = getResources().getString(R.string.roaming_roamingPass);
		} else if (action.equals("7030")) {
			fa("screen_views", "screen_name", "roaming_select_history");
			title = getResources().getString(R.string.roaming_transactionHistory);
		} else if (action.equals("7040")) {
			fa("screen_views", "screen_name", "roaming_preference");
			title = getResources().getString(R.string.roaming_roamingpreferences);
		} else if (action.equals("ONLINESHOP")) {
			title = getResources().getString(R.string.csl_onlineshop_title);
		} else if (action.contains("IDD")) {
			title = getResources().getString(R.string.idd_tariff_title);
		} else if (action.contains("GENERAL")) {
			// GENERAL returns after setting its own toolbar. If the title read throws, the error
			// dialog is shown and control falls through to the default toolbar at the end with an
			// empty title.
			try {
				title = getIntent().getExtras().getString("target_title");
				setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE,
						title, webView);
				return;
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
		} else if (action.contains("ENQUIRY")) {
			try {
				title = getIntent().getExtras().getString("target_title");
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
		} else if (action.contains("WHATSNEW")) {
			try {
				title = getIntent().getExtras().getString("target_title");
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
					title, webView);
			return;
		} else if (action.contains("MUP_DataAllocation")) {
			fa("screen_views", "screen_name", "my_acc_local_mobile_data_usage_setting");
			title = getResources().getString(R.string.Usage_mups_data_allocation);
		}
		else if (action.contains("LianLian")) {
			title = getResources().getString(R.string.lian_lian_title);
			lianLianJs = new LianLianJS(this, this);
			webView.addJavascriptInterface(lianLianJs, "lianlianAndroid");
			init86Easy();

			// On lianlian_reload the page's own pageReload() script is run instead of loading url
			// again.
			lianLianReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					reloadPage(webView, url);
				}
			};
			LocalBroadcastManager
					.getInstance(this)
					.registerReceiver(lianLianReceiver, new IntentFilter("lianlian_reload"));

			// Downloads here arrive as data URLs. The text after "base64," is decoded, written as
			// a zip file in the external cache directory and offered through a share chooser.
			// Without that marker indexOf gives -1, so decoding starts at index 6 (-1 + 7); a
			// decode failure is caught and logged.
			webView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

					try {
						PrintLog.e("url", url);
						int position = url.indexOf("base64,");
						String encoding = url.substring(position + "base64,".length());
						byte[] bytes = Base64.decode(encoding, Base64.DEFAULT);

						try {

							String number = getSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", "");
							SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

							String formattedDate = df.format(new Date());

							// The file name joins the stored number and a second-resolution
							// timestamp, for example number 123 gives
							// 86Easy_123_<yyyyMMddHHmmss>.zip.
							File outputFile = new File(getExternalCacheDir(), "86Easy_" + number + "_" + formattedDate + ".zip");
							FileOutputStream fosTester = new FileOutputStream(outputFile);
							fosTester.write(bytes);
							fosTester.close();
							outputFile.setReadable(true, false);

							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								Uri fileURI = FileProvider.getUriForFile(instance,
										"com.IOIO.cs.fileprovider", outputFile);

								shareIntent.setType("application/zip");
								shareIntent.putExtra(Intent.EXTRA_STREAM, fileURI);

							} else {

								shareIntent.setType("text/html");
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outputFile));
							}

							startActivity(Intent.createChooser(shareIntent, "SEND TO"));


						} catch (Exception e) {
							e.printStackTrace();
						}


					} catch (Exception e) {
						PrintLog.e("Web_browser", "Exception " + e.toString());

					}
				}
			});
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
					title, webView);
			return;
		} else if (action.equals("PrivacyStatement")) {
			title = getResources().getString(R.string.privarystatement_title);
			loadWithoutHeaders(webView, getResources().getString(R.string.privarystatement_url));
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,
					title, webView);
			return;
		}
		else if (action.contains("Network_Security_Call_Filter")) {
			title = getResources().getString(
					R.string.network_security_call_filtering_title);
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE,
					title, webView);
			return;
		}else if (action.contains("Network_Security_Network_Protect")) {
			title = getResources().getString(R.string.network_security_protect_title);
		}else if (action.contains("INAPPLINK")) {
			// keeps the default toolbar with an empty title
		} else if (action.equalsIgnoreCase("SAMSUNG_HW_WATCHES")) {
			title = getResources().getString(R.string.esim_title);
		} else if (action.equalsIgnoreCase("ESIMANDROID")) {
			title = getResources().getString(R.string.esim_title);
		} else if (action.equalsIgnoreCase("ECOUPON_WALLET")) {
			title = getResources().getString(R.string.ecoupon_wallet_title);
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, title, webView);
			// Only the exact value "logo" selects the true color; a missing HeaderStyle extra
			// leaves headerStyle null and takes the false branch.
			if (this.headerStyle != null && this.headerStyle.equals("logo")) {
				setupToolbarColor(true);
			} else {
				setupToolbarColor(false);
			}
			return;
		} else if (action.equalsIgnoreCase("RUBY_WALLET")) {
			title = "Ruby Wallet";
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, title, webView);
			if (this.headerStyle != null && this.headerStyle.equals("logo")) {
				setupToolbarColor(true);
			} else {
				setupToolbarColor(false);
			}
			return;
		} else if (action.equalsIgnoreCase("REDEEM_WALLET")) {
			title = getResources().getString(R.string.ecoupon_wallet_title);
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, title, webView);
			if (this.headerStyle != null && this.headerStyle.equals("logo")) {
				setupToolbarColor(true);
			} else {
				setupToolbarColor(false);
			}
			return;
		} else if (action.equalsIgnoreCase("DCB")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.dcb_title), webView);
			return;
		} else if (action.equalsIgnoreCase("VAS_SERVICE")) {
			// keeps the default toolbar with an empty title
		} else if (action.equalsIgnoreCase("Bindo")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.bindo_title), webView);
			return;
		} else if (action.equalsIgnoreCase("INBOX")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.menu_message), webView);
			return;
		} else if (action.equalsIgnoreCase("NORTON_SN")
				|| action.equalsIgnoreCase("NORTON_SFM")
				|| action.equalsIgnoreCase("NORTON_MV")
				|| action.equalsIgnoreCase("NORTON_SV")
				|| action.equalsIgnoreCase("FIVE_G_FAST_PASS")) {
			// keeps the default toolbar with an empty title
		}else if (action.equalsIgnoreCase("IOIO_PRIVILEGES")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.ioio_privileges_title), webView);
			return;
		}else if (action.equalsIgnoreCase("DINING_PRIVILEGES")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.dining_privileges_title), webView);
			return;
		}else if (action.equalsIgnoreCase("DRIVING_SUPPORT")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.ioio_driving), webView);
			return;
		}else if (action.equalsIgnoreCase("GOLF_PRIVILEGE")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.ioio_golf_title), webView);
			return;
		} else if (action.equalsIgnoreCase("STANDALONE_DEVICE")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.slide_menu_standalone_device), webView);
			return;
		} else if (action.equalsIgnoreCase("DATA_TRANFER_SERVICE")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.slide_menu_data_transfer_service), webView);
			return;
		} else if (action.equalsIgnoreCase("PROFESSIONAL_HANDSET_CARE_SERVICE")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.slide_menu_professional_handset_care_service), webView);
			return;
		} else if (action.equalsIgnoreCase("WORK_SHOP")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.slide_menu_work_shop), webView);
			return;
		} else if (action.equalsIgnoreCase("MOBILE_CHARGING_LOCKER")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.slide_menu_mobile_charging_locker), webView);
			return;
		} else if (action.equalsIgnoreCase("FORGET_PASSWORD")) {
			// Uses the back-to-login toolbar mode with no title; the goBack bridge action passes
			// the same mode for this action.
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE, "", webView);
			return;
		} else if (action.equalsIgnoreCase("HANDSET_TUTORIAL")) {
			setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.slide_menu_1010_discover), webView);
			return;
		}


		// Default for every branch that did not return: a subtitle toolbar with whatever title was
		// set, which may be empty.
		PrintLog.e("Web_Browser subtitle", title);
		setupToolbarForWebView(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,
				title, webView);

	}


	/**
	 * Installs the chrome client (page dialogs and file chooser) and the view client (auth,
	 * certificate errors, load progress, LianLian checks and URL routing), then starts the first
	 * load through loadUrlForAction. The clients are set before that load so the first navigation
	 * already goes through them.
	 */
	private void initWebView() {

		PrintLog.e("load_HTTP", "pass");

		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				PrintLog.e("WebView debug log", cm.message());
				return true;
			}

			// Dismisses any dialog left from an earlier alert so only one is on screen, then shows
			// the message with a single OK that confirms the JsResult. Returning true tells
			// WebView the alert is handled here; when the activity is finishing nothing is shown
			// and the result is not confirmed.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 final JsResult result) {
				if (!isFinishing() && !isDestroyed()) {
					if (alertDialog != null && alertDialog.isShowing()) {
						alertDialog.dismiss();
						alertDialog = null;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(instance);

					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							result.confirm();
						}
					};

					builder.setNeutralButton(getResources().getString(android.R.string.ok), listener);
					alertDialog = builder.create();
					alertDialog.setTitle("");
					alertDialog.setMessage(message);
					alertDialog.show();
				}
				return true;
			}

			// Shows the same single-OK dialog as onJsAlert, so a page's confirm() can only be
			// resolved through confirm(); no cancel button is wired.
			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				if (!isFinishing() && !isDestroyed()) {
					if (alertDialog != null && alertDialog.isShowing()) {
						alertDialog.dismiss();
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(instance);

					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
							result.confirm();
						}
					};

					builder.setNeutralButton(getResources().getString(android.R.string.ok), listener);
					alertDialog = builder.create();
					alertDialog.setTitle("");
					alertDialog.setMessage(message);
					alertDialog.show();
				}
				return true;
			}

			// Stores the callback, then needs both storage-write and camera permission. With them,
			// ID-card captures get an image chooser with a camera option, faceVideo gets a video
			// chooser with a camera option, and anything else uses the page's own chooser intent;
			// all start with request code 2888, which onActivityResult matches. Without them,
			// permissions are requested with code 101 and the page is answered with null at once,
			// so it has to open the chooser again.
			@Override
			public boolean onShowFileChooser(WebView webView,
											 final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				int REQUEST_SELECT_FILE = 2888;
				Web_Browser.this.filePathCallback = filePathCallback;

				String[] PERMISSIONS = {
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
				};

				if (ContextCompat.checkSelfPermission(Web_Browser.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat
						.checkSelfPermission(Web_Browser.this,
								Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

					// front/back camera for ID card capture
					try {
						if (captureType.equals("idCardFrontView")
								|| captureType.equals("idCardBackView")) {

							Intent takePictureIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							Intent contentSelectionIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
							contentSelectionIntent.setType("image/*");

							Intent intentArray[];
							// The camera intent goes into EXTRA_INITIAL_INTENTS so it appears next
							// to the gallery pickers in one chooser.
							intentArray = new Intent[]{takePictureIntent};

							Intent chooserIntent = Intent.createChooser(
									contentSelectionIntent, "Image Chooser");

							// If no camera app resolves, or the temporary file cannot be created,
							// nothing is started and the stored callback is left unanswered.
							if (takePictureIntent
									.resolveActivity(getPackageManager()) != null) {
								File photoFile = null;
								try {
									photoFile = createImageFile();
								} catch (IOException ex) {
									// Error occurred while creating the File
								}
								// Continue only if the File was successfully
								// created
								if (photoFile != null) {

									// The camera writes directly into the new file through a
									// FileProvider Uri; when the result has no data intent,
									// handleFileChooserResult reads the image from
									// currentPhotoPath.
									takePictureIntent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											FileProvider.getUriForFile(
													Web_Browser.this,
													"com.IOIO.cs.fileprovider",
													photoFile));

									chooserIntent.putExtra(
											Intent.EXTRA_INITIAL_INTENTS,
											intentArray);
									startActivityForResult(chooserIntent,
											REQUEST_SELECT_FILE);
								}
							}
						} else if (captureType.equals("faceVideo")) {

							// video recording to capture the face for the
							// liveness test
							Intent videoTakeIntent = new Intent(
									MediaStore.ACTION_VIDEO_CAPTURE);
							// Recording is capped at 3 seconds, and EXTRA_VIDEO_QUALITY 1 requests
							// the high-quality setting.
							videoTakeIntent.putExtra(
									MediaStore.EXTRA_DURATION_LIMIT, 3);
							videoTakeIntent.putExtra(
									MediaStore.EXTRA_VIDEO_QUALITY, 1);

							Intent contentSelectionIntent = new Intent(
									Intent.ACTION_GET_CONTENT);
							contentSelectionIntent
									.addCategory(Intent.CATEGORY_OPENABLE);
							contentSelectionIntent.setType("video/*");

							Intent intentArray[];
							intentArray = new Intent[]{videoTakeIntent};

							Intent chooserIntent = Intent.createChooser(
									contentSelectionIntent, "Video Chooser");

							// Unlike the image branch, this checks that the chooser resolves
							// rather than the camera intent.
							if (chooserIntent
									.resolveActivity(getPackageManager()) != null) {
								File photoFile = null;
								try {
									photoFile = createVideoFile();
								} catch (IOException ex) {
									// Error occurred while creating the File
								}
								// Continue only if the File was successfully
								// created
								if (photoFile != null) {

									videoTakeIntent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											FileProvider.getUriForFile(
													Web_Browser.this,
													"com.IOIO.cs.fileprovider",
													photoFile));
									chooserIntent.putExtra(
											Intent.EXTRA_INITIAL_INTENTS,
											intentArray);
									startActivityForResult(chooserIntent,
											REQUEST_SELECT_FILE);
								}
							}
						} else {
							// Any other captureType uses the intent WebView builds from the page's
							// file input parameters.
							startActivityForResult(fileChooserParams.createIntent(), REQUEST_SELECT_FILE);
						}
					} catch (Exception e) {
						// Any exception while building or starting a chooser shows a toast; the
						// callback is not answered on this path.
						Toast.makeText(getBaseContext(),
								"Camera Exception:" + e, Toast.LENGTH_LONG)
								.show();
					}

				} else {
					ActivityCompat.requestPermissions(Web_Browser.this,
							PERMISSIONS, 101);

					if (Web_Browser.this.filePathCallback != null) {
						Web_Browser.this.filePathCallback.onReceiveValue(null);
						Web_Browser.this.filePathCallback = null;
					}

					return true;
				}
				return true;
			}
		});

		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			// Answers HTTP auth challenges only for known hosts: hosts starting with uatshop get a
			// fixed pair, two app hosts get the pair held in RemoteConfigManager, and every other
			// challenge is cancelled.
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				if (host.startsWith("uatshop")) {
					handler.proceed("YOUR_UAT_USERNAME", "YOUR_UAT_PASSWORD");
				} else if (host.equalsIgnoreCase("app.brand-one.example") || host.equalsIgnoreCase("app.brand-two.example")) {
					handler.proceed(RemoteConfigManager.id5gPortal, RemoteConfigManager.pwd5gPortal);
				} else {
					handler.cancel();
				}
			}
			// Certificate errors let the load continue only when isUAT() is true; otherwise the
			// load is cancelled.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (Web_Browser.this.isUAT()) {
					handler.proceed();
				} else {
					handler.cancel();
				}
			}

			// The default super implementation forwards main-frame errors to the older overload
			// below, which also hides the WebView; for sub-resource errors only the dialog
			// dismissal here runs.
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
										WebResourceError error) {
				super.onReceivedError(view, request, error);
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						try {

							progressDialog.dismiss();


						} catch (Exception e) {
							PrintLog.e("Exception", e.toString());
						}

					}
				}
			}

			// WebView calls this on the main thread, so runOnUiThread runs the dismissal at once;
			// the check skips it while the activity is finishing.
			@Override
			public void onPageFinished(WebView view, String url) {
				if (!isFinishing()) {
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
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
				}

				PrintLog.e("onPageFinished ", url);
			}

			// For LianLian actions, reads the plan query parameter of each page that starts.
			// SMSVoice asks once for microphone and call-log permission through TedPermission,
			// then once for the battery-optimization setting, and runs the voice warning check;
			// SMS only runs the notification check. Afterwards, unless the activity is finishing,
			// the loading dialog is shown if it is hidden.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				PrintLog.e("onPageStarted", url);
				try {
					if (action.contains("LianLian")) {
						webView.setVisibility(View.VISIBLE);

						Uri uri = Uri.parse(url);
						PrintLog.e("86Easy Plan", uri.getQueryParameter("plan"));
						// plan starts empty so the equalsIgnoreCase checks below do not run on
						// null when the parameter is missing.
						String plan = "";

						if (uri.getQueryParameter("plan") != null) {
							plan = uri.getQueryParameter("plan");
						}
						if (plan.equalsIgnoreCase("SMSVoice")) {
							PermissionListener permissionlistener = new PermissionListener() {
								@Override
								public void onPermissionGranted() {
									PrintLog.e("onPermissionGranted()", "Permission Granted");
									checkNotificationSettings(true);

									if (!batteryOptimizationRequested && !LianLian86EasyUtils.checkBatteryOptimization(Web_Browser.this)) {
										LianLian86EasyUtils.checkBatteryOptimizationSettings(Web_Browser.this, Web_Browser.this);
										batteryOptimizationRequested = true;
									}
								}

								@Override
								public void onPermissionDenied(
										List<String> deniedPermissions) {
									PrintLog.e("onPermissionGranted()", "Permission Denied"
											+ deniedPermissions.toString());
									checkNotificationSettings(true);
									if (!batteryOptimizationRequested && !LianLian86EasyUtils.checkBatteryOptimization(Web_Browser.this)) {
										LianLian86EasyUtils.checkBatteryOptimizationSettings(Web_Browser.this, Web_Browser.this);
										batteryOptimizationRequested = true;
									}
								}
							};

							// Later page starts skip the permission prompt: they show the battery
							// prompt once if it is still needed, and otherwise go straight to the
							// notification check.
							if (!permissionRequested) {
								TedPermission.with(Web_Browser.this)
										.setPermissionListener(permissionlistener)
										.setPermissions(
												Manifest.permission.RECORD_AUDIO,
												Manifest.permission.READ_CALL_LOG
										)
										.check();
								permissionRequested = true;
							} else {

								if (!batteryOptimizationRequested && !LianLian86EasyUtils.checkBatteryOptimization(Web_Browser.this)) {
									LianLian86EasyUtils.checkBatteryOptimizationSettings(Web_Browser.this, Web_Browser.this);
									batteryOptimizationRequested = true;
								} else {
									checkNotificationSettings(true);
								}

							}
						} else if (plan.equalsIgnoreCase("SMS")) {
							checkNotificationSettings(false);
						}
					}
				} catch (Exception e) {
					PrintLog.e("Exception", e.toString());
					e.printStackTrace();
				}
				if (!isFinishing()) {
					if (progressDialog != null) {
						if (!progressDialog.isShowing()) {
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
				}
			}

			// Older error overload, also reached through super from the newer one for main-frame
			// errors. It dismisses the dialog and hides the WebView so the failed page is not
			// displayed.
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				PrintLog.e("onReceivedError", failingUrl);

				if (!isFinishing()) {
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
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
				}

				webView.setVisibility(View.INVISIBLE);
				System.out.println("Failed to load " + failingUrl + " ["
						+ errorCode + "] " + description);

				PrintLog.e("Failed to load ", failingUrl + " [" + errorCode
						+ "] " + description);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				PrintLog.e("shouldOverrideUrlLoading: ", url + "");
				try {
					if (url.startsWith("upwrp://")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);

						return true;
					}
				} catch (Exception e) {
					return false;
				}

				// For VAS_SERVICE every navigation that reaches this check is reloaded through
				// loadWithSid, tel links included, because this test runs before the tel handling.
				if (action.contains("VAS_SERVICE")) {
					loadWithSid(view, url);
					return true;
				}

				// tel links open the dialer only when getPhoneType is not PHONE_TYPE_NONE;
				// otherwise control continues, and a plain tel URL reaches the final else,
				// returning false.
				if (url.startsWith("tel:")) {// Phone call
					boolean simAvailable = false;
					TelephonyManager telMgr = (TelephonyManager) instance
							.getSystemService(Context.TELEPHONY_SERVICE);
					int simState = telMgr.getPhoneType();
					switch (simState) {
						case TelephonyManager.PHONE_TYPE_NONE:
							// no sim is available
							simAvailable = false;
							break;
						default:
							// sim is available
							simAvailable = true;
					}
					if (simAvailable) {
						Intent newIntent = new Intent(Intent.ACTION_DIAL,
								Uri.parse(url));
						startActivity(newIntent);
						return true;
					}
				}
				// App-link URLs are always consumed here; the redirect only happens when
				// Utils.dynamicLinkgetParamater returns a non-empty segment.
				if (url.toLowerCase().contains("applinks-one.example")
						|| url.toLowerCase().contains("applinks-two.example")) {

					String getLastPathSegment = Utils.dynamicLinkgetParamater(url);
					if (!getLastPathSegment.equalsIgnoreCase("")) {
						goToDynamicLinkRedirection(getLastPathSegment,
								Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
					}

					return true;

				} else if (url.toLowerCase().contains(".pdf")) {

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					return true;

				} else if (url.toLowerCase().contains(
						"portal.example/datapass/insurance")) {

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (url.toLowerCase().contains("/abc/pre_purchase_option.jsp")) {
					PrintLog.e("Normal abc special offer", url + "");
					return false;
				} else if (url.toLowerCase().contains("/abc/")) {
					loadWithHeaders(view, url);
					System.out.println("Add header:" + url);
				} else if(url.toLowerCase().contains("m.brand-one.example") || url.toLowerCase().contains("203.0.113.27")) {
					return false;
				} else {
					PrintLog.e("shouldOverrideUrlLoading",
							"Normal case, no override");
					return false;
				}
				return true;
			}

		});

		loadUrlForAction();

	}

	/**
	 * Adds account values both as query parameters and as headers. The separator depends on an
	 * existing ?: p.jsp becomes p.jsp?msisdn=852<mrt>&lang=..., while p.jsp?a=1 becomes
	 * p.jsp?a=1&msisdn=852<mrt>&lang=.... lang is c for app language zh and e otherwise.
	 * Parameters the URL already has are appended again, not replaced.
	 */
	private void loadWithHeaders(WebView view, String url) {
		String newUrl = url + (url.contains("?") ? "&" : "?") + "msisdn=852" + getLoginMrt()
				+ (isWifi ? "&sgsn=wifi" : "") + "&lang="
				+ (getAppLanguage().equalsIgnoreCase("zh") ? "c" : "e")
				+ "&src=sm&abctoken=" + getSid();
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("src", "sm");
		headers.put("lang",
				getAppLanguage().equalsIgnoreCase("zh") ? "c" : "e");
		headers.put("abc-token", getSid());
		headers.put("x-abc-msisdn", "852" + getLoginMrt());
		headers.put("Cache-Control", "no-cache");
		headers.put("Pragma", "no-store");
		headers.put("Expires", "must-revalidate");
		if (isWifi) {
			headers.put("x-fh-sgsn", "wifi");
			headers.put("x-nokia-sgsnipaddress", "wifi");
		}

		PrintLog.e("loadWithHeaders url", newUrl);
		view.loadUrl(newUrl, headers);
	}

	/**
	 * Treats its argument as HTML markup, not a URL, with an empty base URL; WHATSNEW passes its
	 * target_url extra here, so that extra carries page content.
	 */
	private void loadHtml(WebView view, String html) {
		view.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
	}

	private void loadWithoutHeaders(WebView view, String url) {
		PrintLog.e("loadWithOutHeaders", url + "");
		view.loadUrl(url);
	}

	/**
	 * Appends &sid=<session> unless &sid= is already present, which keeps repeated overrides from
	 * stacking sid parameters. It always uses &, so the URL needs an existing query: x.jsp?brand=b
	 * becomes x.jsp?brand=b&sid=<sid>.
	 */
	private void loadWithSid(WebView view, String oUrl) {
		String url = oUrl;
		if (!oUrl.contains("&sid=")) {
			url = oUrl + "&sid=" + getSid();

			PrintLog.e("loadWithSid", url + "");
		}

		view.loadUrl(url);
	}

	/**
	 * Queues a GET download with DownloadManager. Names ending in png, jpg or jpeg go to Pictures
	 * and everything else to Downloads; the test is case-sensitive, so photo.PNG lands in
	 * Downloads. The completion receiver is registered once, on the first call, and reports each
	 * finished download to the page.
	 */
	private void enqueueDownload(String fileUrl, String fileName) {
		final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(fileUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setVisibleInDownloadsUi(true);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// images go to the pictures folder, everything else to downloads
		if (!fileName.endsWith("png") && !fileName.endsWith("jpg") && !fileName.endsWith("jpeg")) {
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		} else {
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
		}
		downloadManager.enqueue(request);
		if (downloadReceiver == null) {
			IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			downloadReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Broadcasts without a download id fall back to -1 and are ignored.
					long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
					if (downloadId == -1L) {
						return;
					}
					Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
					// A successful row reports code "0"; any other status, or no matching row,
					// reports "1" with "download fail".
					if (cursor.moveToFirst()) {
						if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
							Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "0", "");
						} else {
							Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "1", "download fail");
						}
					} else {
						Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "1", "download fail");
					}
					cursor.close();
				}
			};
			registerReceiver(downloadReceiver, filter);
		}
	}

	/**
	 * Builds url for the current action and either loads it at once or calls dataRequestAction4,
	 * whose result in onTaskCompleted loads url later. Actions that need a session check getSid()
	 * first; when it is empty they set shouldReload and jump to the login page so onResume
	 * rebuilds the page afterwards. Actions with no branch here load nothing.
	 */
	public void loadUrlForAction() {
		String ver = getBuildNumber();
		String code = getSid();
		String devicePlatform = "android";

		// The featureId gate only runs when a session exists; logged-out users reach the
		// per-action login redirects below instead.
		if (code != null && !code.equals("")) {
			Bundle extras = getIntent().getExtras();
			if (extras.containsKey("featureId")) {
				if (!isAllowFeatures(extras.getString("featureId"))) {
					this.shouldReload = false;
					showCorpNotAllowErrorDialog();
					return;
				}
			}
		}

		PrintLog.e("ACTION", action);

		// Here GENERAL must match exactly (ignoring case), while setupToolbar2 matched it as a
		// substring.
		if (action.equalsIgnoreCase("GENERAL")) {
			try {
				url = getIntent().getExtras().getString("target_url");

			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}

			// The extra read only throws when there are no extras at all; then url keeps its
			// previous value and is still loaded.
			loadWithoutHeaders(webView, url);
		} else if (action.equalsIgnoreCase("ENQUIRY")) {
			try {
				PrintLog.e("ENQUIRY - MRT", getLoginMrt());
				Bundle extras = getIntent().getExtras();
				// For one brand the login number is appended as &MRT=, which assumes target_url
				// already has a query.
				if (this.isCSLBrand()) {
					url = extras.getString("target_url") + "&MRT="
							+ getLoginMrt();
				} else {
					url = extras.getString("target_url");
				}
				PrintLog.e("ENQUIRY - urlstring", url);

				fa("submit_feedback", "feedback_type", "general_enquiry");

			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}

			loadWithoutHeaders(webView, url);

		} else if (action.equalsIgnoreCase("WHATSNEW")) {
			try {
				url = getIntent().getExtras().getString("target_url");
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
			loadHtml(webView, url);

		} else if (action.contains("ONLINESHOP")) {
			if (action.indexOf("-") != -1) {
				String[] separated = action.split("-");
				String path = "";
				for (int i = 1; i < separated.length; i++) {
					path += (i > 1 ? "-" : "") + separated[i];
				}
				// An empty apptoken= slot is filled in place; otherwise ?apptoken= is added, which
				// assumes the path has no query yet.
				if (path.contains("apptoken=")) {
					url = path.replace("apptoken=", "apptoken=" + code);
				} else {
					url = path + "?apptoken=" + code;
				}

				// language= is filled the same way; when absent it is appended with &, since an
				// apptoken parameter is present by now either way.
				if (path.contains("language=")) {
					url = url.replace("language=", "language=" + getAppLanguage());
				} else {
					url = url + "&language=" + getAppLanguage();
				}

			} else {
				// Without a dash the base URL comes from a string resource, UAT or production, and
				// only its apptoken= slot is filled.
				if (isUAT())
					url = getResources().getString(R.string.csl_onlineshop_domain_uat)
							.replace("apptoken=", "apptoken=" + code);
				else
					url = getResources().getString(R.string.csl_onlineshop_domain)
							.replace("apptoken=", "apptoken=" + code);
			}

			PrintLog.e("Web_Browser", url + "");
			fa("contract_renewal_clicked", "", "");
			// The page is loaded by onTaskCompleted's ONLINESHOP branch once the action-4 request
			// returns.
			dataRequestAction4();
		}
		else if (action.contains("Network_Security_Call_Filter")) {
			// The four variants differ only in resource (UAT or production) and lang c or e; the
			// load waits for the action-4 result.
			if (isUAT()) {
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = getResources().getString(R.string.nominum_call_filtering_uat)
							+ "?brand=" + brandForAPI() + "&lang=c&sid="
							+ getSid();
				} else {
					url = getResources().getString(R.string.nominum_call_filtering_uat)
							+ "?brand=" + brandForAPI() + "&lang=e&sid="
							+ getSid();
				}
			} else {
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = getResources().getString(R.string.nominum_call_filtering_pro)
							+ "?brand=" + brandForAPI() + "&lang=c&sid="
							+ getSid();
				} else {
					url = getResources().getString(R.string.nominum_call_filtering_pro)
							+ "?brand=" + brandForAPI() + "&lang=e&sid="
							+ getSid();
				}
			}
			PrintLog.e("Web_Browser", url + "");
			dataRequestAction4();

		} else if (action.contains("Network_Security_Network_Protect")) {
			if (isUAT()) {
				url = getResources().getString(R.string.nominum_protect_uat);
			} else {
				url = getResources().getString(R.string.nominum_protect_pro);
			}
			PrintLog.e("Web_Browser", url + "");
			dataRequestAction4();

		} else if (action.equals("IDD_001")) {
			if (isCSLBrand()) {
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://www.brand-one.example/tc/IDD_001_Voice_Call_Coverage_and_Charges/";
				} else {
					url = "https://www.brand-one.example/en/IDD_001_Voice_Call_Coverage_and_Charges/";
				}
			} else {
				// The other brand shows a PDF through an embedded viewer URL. loadUrl does not
				// pass through shouldOverrideUrlLoading, so that method's .pdf rule does not
				// divert this first load.
				url = "http://docs.google.com/gview?embedded=true&url=https://magazine.example/assets/idd001/images/1010_IDD_001_20141118.pdf";// PDF
			}
			PrintLog.e("Web_Browser", url + "");


			fa("screen_views", "screen_name", "idd_tariff_001");

			loadWithoutHeaders(webView, url);
		} else if (action.equals("IDD_1678")) {
			if (isCSLBrand()) {
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://www.brand-one.example/tc/IDD-1678-Coverage-and-Tariff/";
				} else {
					url = "https://www.brand-one.example/en/IDD-1678-Coverage-and-Tariff/";
				}
			} else {
				url = "http://docs.google.com/gview?embedded=true&url=http://legacy.brand-one.example/jsp/roaming_and_idd/idd_1678/images/1010_1678_tariff_1.pdf";// PDF
			}
			PrintLog.e("Web_Browser", url + "");
			fa("screen_views", "screen_name", "idd_tariff_1678");

			loadWithoutHeaders(webView, url);
		} else if (action.equals("UpdatePass")) {
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://portal.example/cs/mportal_android.jsp?action=2"
						+ "&brand="
						+ brandForAPI()
						+ "&lang="
						+ "chi"
						+ "&platform="
						+ "android"
						+ "&sid="
						+ getSid()
						+ "&ver="
						+ ver;
			} else {
				url = "https://portal.example/cs/mportal_android.jsp?action=2"
						+ "&brand="
						+ brandForAPI()
						+ "&lang="
						+ "eng"
						+ "&platform="
						+ "android"
						+ "&sid="
						+ getSid()
						+ "&ver="
						+ ver;
			}

			PrintLog.e("Web_Browser", url + "");
			dataRequestAction4();

		} else if (action.equals("ResetPass")) {
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://portal.example/cs/mportal_android.jsp?action=2"
						+ "&brand="
						+ brandForAPI()
						+ "&lang="
						+ "chi"
						+ "&platform="
						+ "android"
						+ "&ver=" + ver;
			} else {
				url = "https://portal.example/cs/mportal_android.jsp?action=2"
						+ "&brand="
						+ brandForAPI()
						+ "&lang="
						+ "eng"
						+ "&platform="
						+ "android" + "&ver=" + ver;
			}

			PrintLog.e("Web_Browser", url + "");
			dataRequestAction4();
		} else if (action.equals("WEB_RUBY")) {
			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				final Bundle extras = getIntent().getExtras();
				url = extras.getString("target_url");
				// This local dialog shadows the field, so onPageStarted and the page callbacks
				// never show or dismiss it; only the callbacks below do.
				final TransparentProgressDialog progressDialog = new TransparentProgressDialog(this,true);
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				new AsyncTask<Void, Void, Void> (){

					@Override
					protected Void doInBackground(Void... voids) {
						// enqueue already runs the call on Retrofit's own thread, so
						// doInBackground only builds and queues the request and returns at once.
						CommentApi api = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl("https://portal.example").build().create(CommentApi.class);
						Call<ResponseBody> res  =
								api.getJWTForRubyEcom("1100",
										getAppLanguage().equalsIgnoreCase("zh")
												? "chi"
												: "eng",
										brandForAPI() ,  getSid());

						try {
							// On Android, Retrofit delivers these callbacks on the main thread,
							// which is why the dialog is dismissed directly.
							res.enqueue(new Callback<ResponseBody>() {
								@Override
								public void onResponse(Call<ResponseBody> call,
													   Response<ResponseBody> response) {
									if(!isFinishing() && !isDestroyed()) {
										if (progressDialog != null) {
											if (progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
										}
									}
									try {
										if(response.code() == 200) {
											Log.d("", "body==" + response.body().toString());
											String jwt = "";
											try {
												// Expected shape: {"JWT": "<json text>"}, where the
												// inner text parses to an object with a TOKEN field;
												// a JSONException leaves jwt empty and nothing is
												// loaded.
												JSONObject jsonObject = new JSONObject(response.body().string());
												String jwtbody = jsonObject.getString("JWT");
												JSONObject bodyjson = new JSONObject(jwtbody);
												jwt = bodyjson.getString("TOKEN");
											} catch (JSONException err){
												err.printStackTrace();
												Log.d("TAG", "No valid json");
											}
											PrintLog.e("ruby token", jwt.equalsIgnoreCase("") ? "empty" : "received");
											if (webView != null) {
												if (!jwt.equalsIgnoreCase("")) {
													PrintLog.e("ruby loadUrl", url);
													final String token = jwt;
													webView.post(new Runnable() {
														@Override
														public void run() {
															Map<String, String> headers = new HashMap<>();
															headers.put("Authorization", "Bearer "+ token);
															// Reads the url field when the post runs, not a copy
															// taken earlier.
															webView.loadUrl(Web_Browser.this.url, headers);
														}
													});

												}
											}
										}

									}catch (Exception error) {
										Log.d("", "error=="+error);
									}
								}

								@Override
								public void onFailure(Call<ResponseBody> call,
													  Throwable t) {
									t.printStackTrace();
									PrintLog.e("uploadProfileImage onFailure",t.getMessage());
									if(!isFinishing() && !isDestroyed()) {
										if (progressDialog != null) {
											if (progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
										}
									}

								}
							});
						}catch (Exception error) {
							error.printStackTrace();

							Log.d("", "error=="+error);
						}
						return null;
					}
				}.execute();

			}
		} else if (action.equals("RoamingTariff")) {

			// Needs a session; with one, the URL is requested through action 4 and loaded with
			// headers by onTaskCompleted.
			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {

				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://portal.example/cs/mportal_android.jsp?action=158&brand="
							+ brandForAPI()
							+ "&lang="
							+ "chi" + "&platform=" + devicePlatform + "&sid=" + getSid()
							+ "&ver=" + ver;
				} else {
					url = "https://portal.example/cs/mportal_android.jsp?action=158&brand="
							+ brandForAPI()
							+ "&lang="
							+ "eng"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid() + "&ver=" + ver;
				}
				PrintLog.e("Web_Browser", url + "");
				dataRequestAction4();
			}
		} else if (action.equals("DirectMarketingForm")) {

			// The three EmailUpdate actions differ only in two flags: DirectMarketingForm sends
			// vbp=false&dm=true, UsageAlertContact vbp=true&dm=false, and e-Bill both false.
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://portal.example/cs/EmailUpdate.jsp?brand="
						+ brandForAPI() + "&platform=" + devicePlatform
						+ "&lang=" + "chi" + "&sid=" + getSid() + "&vbp="
						+ "false" + "&dm=" + "true" + "&ver=" + ver;
			} else {
				url = "https://portal.example/cs/EmailUpdate.jsp?brand="
						+ brandForAPI() + "&platform=" + devicePlatform
						+ "&lang=" + "eng" + "&sid=" + getSid() + "&vbp="
						+ "false" + "&dm=" + "true" + "&ver=" + ver;
			}

			PrintLog.e("Web_Browser", url + "");
			dataRequestAction4();

		} else if (action.equals("UsageAlertContact")) {

			if (getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://portal.example/cs/EmailUpdate.jsp?brand="
						+ brandForAPI() + "&platform=" + devicePlatform
						+ "&lang=" + "chi" + "&sid=" + getSid() + "&vbp="
						+ "true" + "&dm=" + "false" + "&ver=" + ver;
			} else {
				url = "https://portal.example/cs/EmailUpdate.jsp?brand="
						+ brandForAPI() + "&platform=" + devicePlatform
						+ "&lang=" + "eng" + "&sid=" + getSid() + "&vbp="
						+ "true" + "&dm=" + "false" + "&ver=" + ver;
			}
			PrintLog.e("Web_Browser", url + "");
			dataRequestAction4();

		} else if (action.equals("e-Bill")) {
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://portal.example/cs/EmailUpdate.jsp?brand="
						+ brandForAPI() + "&platform=" + devicePlatform
						+ "&lang=" + "chi" + "&sid=" + getSid() + "&vbp="
						+ "false" + "&dm=" + "false" + "&ver=" + ver;
			} else {
				url = "https://portal.example/cs/EmailUpdate.jsp?brand="
						+ brandForAPI() + "&platform=" + devicePlatform
						+ "&lang=" + "eng" + "&sid=" + getSid() + "&vbp="
						+ "false" + "&dm=" + "false" + "&ver=" + ver;
			}
			PrintLog.e("Web_Browser", url + "");
			dataRequestAction4();

		} else if (action.equals("7000")) {
			// The 70x0 actions share one template that differs only in the action number. Once a
			// session exists shouldReload is cleared, so coming back to this screen does not
			// rebuild it.
			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://portal.example/cs/mportal_android.jsp?action=7000&brand="
							+ brandForAPI()
							+ "&lang="
							+ "chi"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				} else {
					url = "https://portal.example/cs/mportal_android.jsp?action=7000&brand="
							+ brandForAPI()
							+ "&lang="
							+ "eng"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				}
				PrintLog.e("Web_Browser", url + "");
				dataRequestAction4();
			}

		} else if (action.equals("7010")) {
			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://portal.example/cs/mportal_android.jsp?action=7010&brand="
							+ brandForAPI()
							+ "&lang="
							+ "chi"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				} else {
					url = "https://portal.example/cs/mportal_android.jsp?action=7010&brand="
							+ brandForAPI()
							+ "&lang="
							+ "eng"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				}
				PrintLog.e("Web_Browser", url + "");
				dataRequestAction4();

			}

		} else if (action.equals("ESIMANDROID")) {

			// Sends active=0 and uses https in every environment; the next branch uses the same
			// path without active and switches to http in UAT.
			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;
				url = "https://";
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url += "portal.example/cs/epp_samsung/?brand="
							+ brandForAPI() + "&lang=" + "zh" + "&sid="
							+ getSid() + "&active=" + "0";

				} else {
					url += "portal.example/cs/epp_samsung/?brand="
							+ brandForAPI() + "&lang=" + "en" + "&sid="
							+ getSid() + "&active=" + "0";
				}
				PrintLog.e("Web_Browser", url + "");
				dataRequestAction4();

			}

		} else if (action.equals("SAMSUNG_HW_WATCHES")) {

			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;
				url = "https://";
				if (isUAT())
					url = "http://";
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url += "portal.example/cs/epp_samsung/?brand="
							+ brandForAPI() + "&lang=" + "zh" + "&sid="
							+ getSid();
				} else {
					url += "portal.example/cs/epp_samsung/?brand="
							+ brandForAPI() + "&lang=" + "en" + "&sid="
							+ getSid();
				}
				PrintLog.e("Web_Browser", url + "");
				dataRequestAction4();
			}

		} else if (action.equals("ROAMING_SPECIAL_OFFER")) {
			// Loads straight through loadWithHeaders without an action-4 round trip. The URL
			// already carries lang, so loadWithHeaders appends a second lang parameter.
			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "http://portal.example/abc/pre_purchase_option.jsp?lang=c&brand="
							+ brandForAPI() + "&platform="
							+ devicePlatform + "&sid=" + getSid()
							+ "&ver=" + ver;
				} else {
					url = "http://portal.example/abc/pre_purchase_option.jsp?lang=e&brand="
							+ brandForAPI() + "&platform="
							+ devicePlatform + "&sid=" + getSid()
							+ "&ver=" + ver;
				}
				PrintLog.e("Web_Browser", url + "");
				this.loadWithHeaders(webView, url);
			}
		} else if (action.equals("7020")) {
			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://portal.example/cs/mportal_android.jsp?action=7020&brand="
							+ brandForAPI()
							+ "&lang="
							+ "chi"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				} else {
					url = "https://portal.example/cs/mportal_android.jsp?action=7020&brand="
							+ brandForAPI()
							+ "&lang="
							+ "eng"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				}
				PrintLog.e("Web_Browser", url + "");
				dataRequestAction4();

			}
		} else if (action.equals("7030")) {
			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://portal.example/cs/mportal_android.jsp?action=7030&brand="
							+ brandForAPI()
							+ "&lang="
							+ "chi"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				} else {
					url = "https://portal.example/cs/mportal_android.jsp?action=7030&brand="
							+ brandForAPI()
							+ "&lang="
							+ "eng"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				}
				PrintLog.e("Web_Browser", url + "");
				dataRequestAction4();

			}
		} else if (action.equals("7040")) {
			if (getSid() == null || getSid().equals("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://portal.example/cs/mportal_android.jsp?action=7040&brand="
							+ brandForAPI()
							+ "&lang="
							+ "chi"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				} else {
					url = "https://portal.example/cs/mportal_android.jsp?action=7040&brand="
							+ brandForAPI()
							+ "&lang="
							+ "eng"
							+ "&platform="
							+ devicePlatform
							+ "&sid="
							+ getSid()
							+ "&ver=" + ver;
				}
				PrintLog.e("Web_Browser", url + "");
				dataRequestAction4();

			}

		} else if (action.contains("MUP_DataAllocation")) {

			// Sends zh or en, unlike the chi/eng or c/e codes of other branches; the page loads in
			// onTaskCompleted's first action group.
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://portal.example/cs/allocation/?sid=" + getSid()
						+ "&brand=" + brandForAPI() + "&lang=" + "zh";
			} else {
				url = "https://portal.example/cs/allocation/?sid=" + getSid()
						+ "&brand=" + brandForAPI() + "&lang=" + "en";
			}
			PrintLog.e("Web_Browser", url + "");
			dataRequestAction4();

		} else if (action.contains("LianLian")) {

			// Without a session the register overlay replaces the WebView, and its button sets
			// shouldReload, opens login and finishes this activity. With a session, runLianLian
			// builds url and starts the action-4 request.
			if (getSid().equalsIgnoreCase("")) {
				PrintLog.e("LianLian", "NOT logined in part");
				registerPageLayout.setVisibility(View.VISIBLE); //show register page
				notificationWarningLayout.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				Button  lianlian_reg_btn = (Button) findViewById(R.id.lianlian_reg_btn);  //button
				lianlian_reg_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shouldReload = true;
						PrintLog.e("LianLian", "Register buttonCLick, reload = " + shouldReload);
						jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
						finish();

					}
				});
			} else {
				PrintLog.e("LianLian", "logined in part" + webView.getRootView());
				runLianLian();
			}
		} else if (action.contains("LOGININAPPLINK")) {
			// Checked before the INAPPLINK branch because that contains() test would also match
			// LOGININAPPLINK.
			try {
				if (getSid().equalsIgnoreCase("")) {
					this.shouldReload = true;
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
				} else {
					this.shouldReload = false;

					Bundle extras = getIntent().getExtras();
					url = extras.getString("target_url");
					if (!url.contains("/abc/")) {
						Uri uri = Uri.parse(url);
						Set<String> names = uri.getQueryParameterNames();
						if (url.contains("sid=")) {
							url = url.replace("sid=", "sid=" + getSid());
						} else if (names.size() > 0 ){
							url = url + "&sid=" + getSid();
						} else {
							url = url + "?sid=" + getSid();
						}

						// lang is filled only when its slot is empty (lang=& or a trailing lang=);
						// a URL with lang=en keeps it and also gets &lang=<app language> appended.
						if (url.contains("lang=&") || url.endsWith("lang=")) {
							url = url.replace("lang=", "lang=" + getAppLanguage());
						} else {
							url = url + "&lang=" + getAppLanguage();
						}
					}


					PrintLog.e("LOGININAPPLINK urlstring", url);
				}

			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
			// /abc/ targets skip those edits and go through loadWithHeaders, which adds its own
			// account parameters and headers.
			if (url.contains("/abc/")) {
				loadWithHeaders(webView, url);
			} else {
				loadWithoutHeaders(webView, url);
			}
		}
		else if (action.contains("INAPPLINK")) {
			// Loads target_url unchanged, with no session check.
			try {
				Bundle extras = getIntent().getExtras();
				url = extras.getString("target_url");
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
			loadWithoutHeaders(webView, url);

		} else if (action.equals("ECOUPON_WALLET")) {

			// Wallet actions are gated twice: no session jumps to login, and a false isAllow600
			// shows showCorpNotAllowErrorDialog. In both cases, and after an exception,
			// loadWithoutHeaders below still runs with the current url.
			try {
				getIntent().getExtras();
				this.getSid();
				PrintLog.e("ECOUPON_WALLET", "sid present: " + !this.getSid().equalsIgnoreCase(""));
				if (getSid().equalsIgnoreCase("")) {
					this.shouldReload = true;
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
				} else {
					if (isAllow600) {
						this.shouldReload = false;
						String lang = "e";
						if (getAppLanguage().equalsIgnoreCase("zh")) {
							lang = "c";
						}

						// Four URL variants, UAT or production host per brand, each passing
						// getIMEI() as device_id, AppState.email as ads_id and the version name.
						if (isUAT()) {
							if (isCSLBrand())
								url = "https://uat.app.brand-one.example/coupon-wallet/wallet?sid="
										+ getSid() + "&lang=" + lang + "&brand="
										+ brandForAPI() + "&platform=android" + "&device_id=" + getIMEI()
										+ "&ads_id=" + AppState.email + "&version=" + getVersionName();
							else
								url = "https://uat.app.brand-two.example/coupon-wallet/wallet?sid="
										+ getSid() + "&lang=" + lang + "&brand="
										+ brandForAPI() + "&platform=android" + "&device_id=" + getIMEI()
										+ "&ads_id=" + AppState.email + "&version=" + getVersionName();
						} else {
							if (isCSLBrand())
								url = "https://app.brand-one.example/coupon-wallet/wallet?sid=" + getSid() + "&lang=" + lang
										+ "&brand=" + brandForAPI() + "&platform=android" + "&device_id=" + getIMEI()
										+ "&ads_id=" + AppState.email + "&version=" + getVersionName();
							else
								url = "https://app.brand-two.example/coupon-wallet/wallet?sid=" + getSid() + "&lang=" + lang
										+ "&brand=" + brandForAPI() + "&platform=android" + "&device_id=" + getIMEI()
										+ "&ads_id=" + AppState.email + "&version=" + getVersionName();

						}
					} else {
						this.shouldReload = false;
						showCorpNotAllowErrorDialog();
					}

				}
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
			loadWithoutHeaders(webView, url);

		} else if (action.contains("RUBY_WALLET")) {

			// Unlike the other wallet actions this one loads itself, with the jwt extra as a
			// Bearer header, and only when a session exists and isAllow600 is true. Both brand
			// branches give the same URL for a given environment.
			try {
				Bundle extras = getIntent().getExtras();
				jwt = extras.getString("jwt");
				this.getSid();

				PrintLog.e("RUBY_WALLET", "sid present: " + !this.getSid().equalsIgnoreCase(""));
				if (getSid().equalsIgnoreCase("")) {
					this.shouldReload = true;
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
				} else {
					if (isAllow600) {
						this.shouldReload = false;
						getAppLanguage().equalsIgnoreCase("zh");

						if (isUAT()) {
							if (isCSLBrand())
								url = "https://wallet-uat.example/myewallet";
							else
								url = "https://wallet-uat.example/myewallet";

						} else {
							if (isCSLBrand())
								url = "https://wallet.example/myewallet";
							else
								url = "https://wallet.example/myewallet";

						}
						Map<String, String> headers = new HashMap<String, String>();
						headers.put("Authorization", "Bearer "+ jwt);
						webView.loadUrl(url, headers);
					} else {
						this.shouldReload = false;
						showCorpNotAllowErrorDialog();
					}

				}
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}

		} else if (action.contains("DYNAMIC_LINK_ECOUPON_WALLET")) {

			// Reached because the earlier branch matches ECOUPON_WALLET exactly rather than by
			// substring. The session goes out as token=, and the UAT host starts with uatshop, so
			// onReceivedHttpAuthRequest answers its auth challenge.
			try {
				getIntent().getExtras();
				this.getSid();
				PrintLog.e("DYNAMIC_LINK_ECOUPON_WALLET", "sid present: " + !this.getSid().equalsIgnoreCase(""));
				if (getSid().equalsIgnoreCase("")) {
					this.shouldReload = true;
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
				} else {
					if (isAllow600) {
						this.shouldReload = false;
						String lang = "chi";
						if (!getAppLanguage().equalsIgnoreCase("zh")) {
							lang = "eng";
						}

						if (isUAT()) {
							url = "https://uatshop.store.example/dc/app/csl?token="
									+ getSid() + "&lang=" + lang + "&brand="
									+ brandForAPI();
						} else {
							url = "https://shop.store.example/dc/app/csl?token="
									+ getSid() + "&lang=" + lang + "&brand="
									+ brandForAPI();
						}
					} else {
						this.shouldReload = false;
						showCorpNotAllowErrorDialog();
					}

				}
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
			loadWithoutHeaders(webView, url);

		} else if (action.contains("REDEEM_WALLET")) {

			try {

				// Same session and isAllow600 gating as the other wallet actions, with chi or eng
				// as the language code.
				if (getSid().equalsIgnoreCase("")) {
					this.shouldReload = true;
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
				} else {
					if (isAllow600) {
						this.shouldReload = false;
						String lang = "chi";
						if (!getAppLanguage().equalsIgnoreCase("zh")) {
							lang = "eng";
						}

						if (isUAT()) {
							if (isCSLBrand())
								url = "https://uat.app.brand-one.example/coupon-wallet/campaignlist?sid="
										+ getSid() + "&lang=" + lang + "&brand="
										+ brandForAPI();
							else
								url = "https://uat.app.brand-two.example/coupon-wallet/campaignlist?sid="
										+ getSid() + "&lang=" + lang + "&brand="
										+ brandForAPI();
						} else {
							if (isCSLBrand())
								url = "https://app.brand-one.example/coupon-wallet/campaignlist?sid=" + getSid() + "&lang=" + lang
										+ "&brand=" + brandForAPI();
							else
								url = "https://app.brand-two.example/coupon-wallet/campaignlist?sid=" + getSid() + "&lang=" + lang
										+ "&brand=" + brandForAPI();

						}
					} else {
						this.shouldReload = false;
						showCorpNotAllowErrorDialog();
					}

				}
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
			loadWithoutHeaders(webView, url);

		} else if (action.contains("DCB")) {

			// Starts from a fixed URL with no query, so the sid step takes the ?sid= branch and
			// lang, brand and mrt are appended with &: index.jsp becomes
			// index.jsp?sid=<sid>&lang=<lang>&brand=<brand>&mrt=<mrt>.
			try {

				if (getSid().equalsIgnoreCase("")) {
					this.shouldReload = true;
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
				} else {
					this.shouldReload = false;
					url = "https://portal.example/cs/dcb/web/index.jsp";
					Uri uri = Uri.parse(url);
					Set<String> names = uri.getQueryParameterNames();


					if (url.contains("sid=")) {
						url = url.replace("sid=", "sid=" + getSid());
					} else if (names.size() > 0 ){
						url = url + "&sid=" + getSid();
					} else {
						url = url + "?sid=" + getSid();
					}
					if (url.contains("lang=")) {
						url = url.replace("lang=", "lang=" + getAppLanguage());
					} else {
						url = url + "&lang=" + getAppLanguage();
					}

					if (url.contains("brand=")) {
						url = url.replace("brand=", "brand=" + brandForAPI());
					} else {
						url = url + "&brand=" + brandForAPI();
					}
					if (url.contains("mrt=")) {
						url = url.replace("mrt=", "mrt=" + getLoginMrt());
					} else {
						url = url + "&mrt=" + getLoginMrt();
					}

				}
				PrintLog.e("DCB urlstring", url);
			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
			loadWithoutHeaders(webView, url);

		} else if (action.contains("VAS_SERVICE")) {
			// UAT and production differ in host and scheme. loadWithSid adds sid here, and
			// shouldOverrideUrlLoading sends later in-page navigations through loadWithSid as
			// well.
			if (getSid().equalsIgnoreCase("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;
				String lang = "e";
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					lang = "c";
				}

				if (isUAT()) {
					url = "http://203.0.113.27/vas_service/vas_service_csapp.jsp?brand="
							+ brandForAPI() + "&lang=" + lang;
				} else {
					url = "https://m.brand-one.example/vas_service/vas_service_csapp.jsp?brand="
							+ brandForAPI() + "&lang=" + lang;
				}
				loadWithSid(webView, url);
			}

		} else if (action.contains("Bindo")) {

			try {
				// Static gift-card page per language, with no session check.
				this.shouldReload = false;
				if (getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://www.brand-two.example/jsp/1010_customers/1010_giftcard/card_tch.htm";
				} else {
					url = "https://www.brand-two.example/jsp/1010_customers/1010_giftcard/card_eng.htm";
				}

			} catch (Exception e) {
				PrintLog.e("Web_Browser bundle exception", e.toString());
				showConnectionErrorDialog();
			}
			loadWithoutHeaders(webView, url);

		} else if (action.contains("INBOX")) {

			// lianlian=1 is sent when a number was saved by the ACTION400 handling in
			// onTaskCompleted, and 0 otherwise; the load waits for the action-4 result.
			if (getSid().equalsIgnoreCase("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				this.shouldReload = false;

				fa("screen_views", "screen_name", "push_notification_inbox");


				String lang = "zh";
				if (!getAppLanguage().equalsIgnoreCase("zh")) {
					lang = "en";
				}

				String chinaNumber = getSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", "");
				int isLianLian = chinaNumber.equalsIgnoreCase("") ? 0 : 1;

				if (isUAT()) {
					url = "http://uat.portal.example/cs/inbox/?brand="
							+ brandForAPI() + "&lang=" + lang + "&token="
							+ getSid() + "&lianlian=" + isLianLian;
				} else {
					url = "https://portal.example/cs/inbox/?brand="
							+ brandForAPI() + "&lang=" + lang + "&token="
							+ getSid() + "&lianlian=" + isLianLian;

				}
				dataRequestAction4();
			}

		} else if (action.equalsIgnoreCase("NORTON_SN")) {

			// These four actions choose lang through Utils.isChinese rather than getAppLanguage
			// and differ only in path and product; each waits for the action-4 result, and none
			// checks for a session first.
			this.shouldReload = false;
			String lang = "chi";
			if (!Utils.isChinese(this)) {
				lang = "eng";
			}

			if (isUAT()) {
				url = "http://uat.www2.brand-one.example/wapapp/msecure/?lang=" + lang
						+ "&sid=" + getSid() + "&brand=" + brandForAPI();
			} else {
				url = "http://www2.brand-one.example/wapapp/msecure/?lang=" + lang
						+ "&sid=" + getSid() + "&brand=" + brandForAPI();
			}
			dataRequestAction4();

		} else if (action.equalsIgnoreCase("NORTON_SFM")) {

			this.shouldReload = false;
			String lang = "chi";
			if (!Utils.isChinese(this)) {
				lang = "eng";
			}

			if (isUAT()) {
				url = "http://uat.www2.brand-one.example/wapapp/norton/?product=NF&lang="
						+ lang + "&sid=" + getSid() + "&brand=" + brandForAPI();
			} else {
				url = "http://www2.brand-one.example/wapapp/norton/?product=NF&lang="
						+ lang + "&sid=" + getSid() + "&brand=" + brandForAPI();
			}
			dataRequestAction4();

		} else if (action.equalsIgnoreCase("NORTON_MV")) {

			this.shouldReload = false;
			String lang = "chi";
			if (!Utils.isChinese(this)) {
				lang = "eng";
			}

			if (isUAT()) {
				url = "http://uat.www2.brand-one.example/wapapp/norton/?product=NMS&lang="
						+ lang + "&sid=" + getSid() + "&brand=" + brandForAPI();
			} else {
				url = "http://www2.brand-one.example/wapapp/norton/?product=NMS&lang="
						+ lang + "&sid=" + getSid() + "&brand=" + brandForAPI();
			}
			dataRequestAction4();

		} else if (action.equalsIgnoreCase("NORTON_SV")) {

			this.shouldReload = false;
			String lang = "chi";
			if (!Utils.isChinese(this)) {
				lang = "eng";
			}

			if (isUAT()) {
				url = "http://uat.www2.brand-one.example/wapapp/norton/?product=NSV&lang="
						+ lang + "&sid=" + getSid() + "&brand=" + brandForAPI();
			} else {
				url = "http://www2.brand-one.example/wapapp/norton/?product=NSV&lang="
						+ lang + "&sid=" + getSid() + "&brand=" + brandForAPI();
			}
			dataRequestAction4();

		}
		else if (action.equalsIgnoreCase("FIVE_G_FAST_PASS")) {
			// Gated by session and isAllow640 and loaded right here; when isAllow640 is false only
			// the dialog shows and shouldReload keeps its previous value.
			if (getSid().equalsIgnoreCase("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {

				if (isAllow640) {
					this.shouldReload = false;
					url = "https://portal.example/cs/pages/Fast_Pass_index_1010_"
							+ (Utils.isChinese(this) ? "tc" : "en") + ".html";
					loadWithoutHeaders(webView, url);
				} else {
					showCorpNotAllowErrorDialog();
				}
			}
		}
		else if (action.equalsIgnoreCase("IOIO_PRIVILEGES")) {
			this.shouldReload = false;
			if(Utils.isChinese(this)) {
				url = "https://www.brand-two.example/tc/heartwarming_services?utm_source=5g1010app&utm_medium=referral&utm_campaign=20200130_1010_10105gapp_otherprivilege&utm_content=5g1010app";
			} else {
				url = "https://www.brand-two.example/en/heartwarming_services?utm_source=5g1010app&utm_medium=referral&utm_campaign=20200130_1010_10105gapp_otherprivilege&utm_content=5g1010app";
			}
			loadWithoutHeaders(webView, url);

		}else if (action.equals("DINING_PRIVILEGES")) {
			// From here on, the static pages pick a zh or en URL and load at once, with no session
			// or feature checks.
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://magazine.example/quality_dining/tc/dine-in/caviar.html?utm_source=5g1010app&utm_medium=referral&utm_campaign=20200122_1010_10105gapp_caviar2021&utm_content=5g1010app";
			} else {
				url = "https://magazine.example/quality_dining/en/dine-in/caviar.html?utm_source=5g1010app&utm_medium=referral&utm_campaign=20200122_1010_10105gapp_caviar2021&utm_content=5g1010app";
			}
			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);

		}else if (action.equals("DRIVING_SUPPORT")) {
			if(getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://brand-two.example/tc/car_privileges?utm_source=5g1010app&utm_medium=referral&utm_campaign=20200122_1010_10105gapp_carprivilege&utm_content=5g1010app";
			} else {
				url = "https://brand-two.example/en/car_privileges?utm_source=5g1010app&utm_medium=referral&utm_campaign=20200122_1010_10105gapp_carprivilege&utm_content=5g1010app";
			}
			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);

		}else if (action.equals("GOLF_PRIVILEGE")) {
			if(getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://www.brand-two.example/tc/golf_privileges?utm_source=5g1010app&utm_medium=referral&utm_campaign=20200130_1010_10105gapp_golfprivilege&utm_content=5g1010app";
			} else {
				url = "https://www.brand-two.example/en/golf_privileges?utm_source=5g1010app&utm_medium=referral&utm_campaign=20200130_1010_10105gapp_golfprivilege&utm_content=5g1010app";
			}

			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);

		}else if (action.equals("STANDALONE_DEVICE")) {
			// languageCode is zh_Hant_HK for zh and en_US otherwise; the UAT and production
			// branches build identical URLs.
			String languageCode = getAppLanguage().equalsIgnoreCase("zh") ? "zh_Hant_HK" : "en_US";

			if(isUAT()) {

				if (isCSLBrand()) {
					url = "https://shop.rewards.example/electronics/csl-shop/csl-5g.html?___store="+languageCode+"?utm_source=csl5gportal&utm_medium=cslapp&utm_campaign=20200610_csl_category_electronics_cslfeaturedproducts_menu&utm_content=link";
				} else {
					url = "https://shop.rewards.example/marketing/csl-handset-offer.html?___store="+languageCode+"?&utm_source=1010&utm_medium=1010_app&utm_campaign=210909_1010_onlineshoplink";
				}
			}else {
				if(isCSLBrand()) {
					url = "https://shop.rewards.example/electronics/csl-shop/csl-5g.html?___store="+languageCode+"?utm_source=csl5gportal&utm_medium=cslapp&utm_campaign=20200610_csl_category_electronics_cslfeaturedproducts_menu&utm_content=link";
				} else {
					url = "https://shop.rewards.example/marketing/csl-handset-offer.html?___store="+languageCode+"?&utm_source=1010&utm_medium=1010_app&utm_campaign=210909_1010_onlineshoplink";
				}
			}
			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);

		}else if (action.equals("DATA_TRANFER_SERVICE")) {
			if(isCSLBrand()) {
				if(getAppLanguage().equalsIgnoreCase("zh")) {
					url = "http://www.brand-one.example/tc/Ultimate-Data-Safe-Service/";
				} else {
					url = "http://www.brand-one.example/en/Ultimate-Data-Safe-Service/";
				}
			} else {
				if(getAppLanguage().equalsIgnoreCase("zh")) {
					url = "http://www.brand-two.example/jsp/our_services/unlimited_data_safe/unlimited_data_safe.jsp?language=tch";
				} else {
					url = "http://www.brand-two.example/jsp/our_services/unlimited_data_safe/unlimited_data_safe.jsp?language=eng";
				}

				// Logged-in accounts whose getMassCorp() is "corp" get a business page instead;
				// the brand test repeats the condition of the enclosing else.
				if(!getSid().equalsIgnoreCase("") && !isCSLBrand()) {

					if(getMassCorp().equals("corp")) {
						url = "https://business.example/ces#privilege";
					}
				}
			}
			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);

		}else if (action.equals("PROFESSIONAL_HANDSET_CARE_SERVICE")) {
			if(isCSLBrand()) {
				if(getAppLanguage().equalsIgnoreCase("zh")) {
					url = "http://www.brand-one.example/";
				} else {
					url = "http://www.brand-one.example/";
				}
			} else {
				if(getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://www.brand-two.example/index.php/tc/mobile_service_support";
				} else {
					url = "https://www.brand-two.example/index.php/en/mobile_service_support";
				}
			}
			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);

		}else if (action.equals("WORK_SHOP")) {
			if(isCSLBrand()) {
				if(getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://www.brand-one.example/tc/smartphone-workshop/";
				} else {
					url = "https://www.brand-one.example/en/smartphone-workshop/";
				}
			} else {
				if(getAppLanguage().equalsIgnoreCase("zh")) {
					url = "https://www.tutorials.example/tc/5g-event.html";
				} else {
					url = "https://www.tutorials.example/en/5g-event.html";
				}
			}
			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);

		}else if (action.equals("MOBILE_CHARGING_LOCKER")) {

			if(getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://www.brand-one.example/tc/self-service-mobile-charging-locker/";
			} else {
				url = "https://www.brand-one.example/en/self-service-mobile-charging-locker/";
			}

			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);

		}else if (action.equals("MGMWALLET")) {
			if (getSid().equalsIgnoreCase("")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				// campaign comes from the mgmCampaignID extra; an exception here is swallowed and
				// the previous url is loaded.
				try {
					Bundle extras = getIntent().getExtras();
					String mgmCampaignID = extras.getString("mgmCampaignID");
					String lang = "chi";
					if (!getAppLanguage().equalsIgnoreCase("zh")) {
						lang = "eng";
					}
					if(isCSLBrand()) {
						url = "https://"+(isUAT() ? "uat.app.brand-one.example" : "app.brand-one.example")+"/coupon-wallet/mgm?sid="
								+ getSid() + "&lang=" + lang + "&brand="
								+ brandForAPI() + "&platform=android"
								+ "&campaign=" + mgmCampaignID;
					} else {
						url =  "https://"+(isUAT() ? "uat.app.brand-two.example" : "app.brand-two.example")+"/coupon-wallet/mgm?sid="
								+ getSid() + "&lang=" + lang + "&brand="
								+ brandForAPI() + "&platform=android"
								+ "&campaign=" + mgmCampaignID;
					}
				} catch (Exception e) {

				}


				PrintLog.e("Web_Browser", url + "");
				loadWithoutHeaders(webView, url);
			}

		} else if (action.equals("FORGET_PASSWORD")) {

			// Builds the portal base for brand and environment, then forget.html with
			// agent=appwebview and language zh-TW or en; no session is needed.
			String brandPortal;
			if(isCSLBrand())
				if (isUAT()) {
					brandPortal = "https://uat.app.brand-one.example/5g";
				} else {
					brandPortal = "https://app.brand-one.example/" + "5g";
				}
			else {
				if (isUAT()) {
					brandPortal = "https://uat.app.brand-two.example/5g";
				} else {
					brandPortal = "https://app.brand-two.example/" + "5g";
				}
			}

			if (getAppLanguage().equalsIgnoreCase("zh")) {
				url = brandPortal + "/forget.html?agent=appwebview&language=zh-TW";
			} else {
				url = brandPortal + "/forget.html?agent=appwebview&language=en";
			}
			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);
		} else if (action.equals("HANDSET_TUTORIAL")) {
			if(getAppLanguage().equalsIgnoreCase("zh")) {
				url = "https://www.tutorials.example/tc/video/?no_header=1";
			} else {
				url = "https://www.tutorials.example/en/video/?no_header=1";
			}
			PrintLog.e("Web_Browser", url + "");
			loadWithoutHeaders(webView, url);

		}

	}

	/**
	 * Registers the SDK button callbacks at once when an earlier init succeeded; otherwise it
	 * starts init with this activity as the callback, and onInit86EasyCallback registers them on
	 * success. isInited is a static flag shared by every instance.
	 */
	public void init86Easy() {
		if (LianLian86EasyUtils.isInited) {
			set86EasyButtonCallback();
		} else {
			LianLian86EasyUtils.init86Easy(getApplicationContext(), this, true);
		}
	}

	/**
	 * Home jumps to the main page, Setting opens the bridge menu, and RegOrDeregGCMToken completes
	 * a voice-switch change started by webViewClickVoiceSwitch; SMS is only logged.
	 */
	public void set86EasyButtonCallback() {
		try {
			Smartline86EasyManager.getInstance().addListener(new ButtonCallback() {

				@Override
				public void HomeButtonCallBack() {
					PrintLog.e("LianLian86EasyUtils init86Easy",
							"Click the Home button");
					jumpTo(MAIN_PAGE, new Bundle());

				}

				@Override
				public void RegOrDeregGCMToken(final boolean result, final String msg) {
					PrintLog.e("RegOrDeregGCMToken callback", "result : " + result + " , msg : " + msg);
					// The work moves to the UI thread because it touches the dialog, the WebView
					// and a dialog of its own.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null && progressDialog.isShowing()) {
								try {
									progressDialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// On success with a change pending, the stored value goes to the page
							// and the flag is cleared; on failure the SDK message is shown. A
							// success with nothing pending only dismisses the dialog.
							if (result && pendingVoiceSwitch) {
								PrintLog.e("RegOrDeregGCMToken updateVoiceSwitchStatus", "" + voiceSwitchValue);
								if (lianLianJs != null) {
									lianLianJs.updateVoiceSwitchStatus(Web_Browser.this, Web_Browser.this, webView, voiceSwitchValue);
								}
								pendingVoiceSwitch = false;
							} else if (!result) {
								showErrorDialog(msg);
							}
						}
					});
				}

				@Override
				public void SettingButtonCallBack() {
					PrintLog.e("LianLian86EasyUtils init86Easy",
							"Click the SettingButtonCallback button");
					try {
						// lianLianJs is null for non-LianLian actions; the resulting exception is
						// caught and logged.
						lianLianJs.openMenu(Web_Browser.this, webView);
					} catch (Exception e) {
						PrintLog.e("SettingButtonCallBack Exception", e.toString());
					}


				}

				@Override
				public void SmsButtonCallback() {
					PrintLog.e("LianLian86EasyUtils init86Easy",
							"Click the SMS button");
				}

			});
		} catch (Exception e) {
			PrintLog.e("LianLian86EasyUtils setButtonCallBack", e.toString());
		}

	}

	/**
	 * Bridge entry that shows the progress dialog, passes the new state and the stored push ID to
	 * setCallState, and marks it pending until RegOrDeregGCMToken reports back. If setCallState
	 * throws, nothing is marked pending and the dialog is dismissed. It returns false on every
	 * path; the outcome reaches the page later through the SDK callback.
	 */
	@Override
	public boolean webViewClickVoiceSwitch(boolean voiceSwitchStatus) {

		boolean voiceSwitch = voiceSwitchStatus;
		PrintLog.e("webViewClickVoiceSwitch", String.valueOf(voiceSwitch));

		// The ID comes from the brand-specific push_notification preferences and is empty when
		// none was saved.
		String registeredNumber = getSingleStringSharedPreferences(getBrandSharedPreferencesName() +".push_notification", "ID", "");
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.show();
				}
			});
			Smartline86EasyManager.getInstance().setCallState(voiceSwitch, registeredNumber);
			pendingVoiceSwitch = true;
			voiceSwitchValue = voiceSwitch;
		} catch (Exception e) {
			PrintLog.e("webViewClickVoiceSwitch exception", e.toString());

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						progressDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


		}
		return false;
	}

	@Override
	public void callPhoneNumber(String phoneNumber) {
		// shouldReload is cleared so returning from the SDK call screen does not rebuild the page;
		// the SDK receives zh-hant or en.
		shouldReload = false;

		PrintLog.e("callPhoneNumber", phoneNumber + "");
		PrintLog.e("86easy lang", this.getAppLanguage().equalsIgnoreCase("zh") ? "zh-hant" : "en");
		Smartline86EasyManager.getInstance().makeCall(phoneNumber, this.getAppLanguage().equalsIgnoreCase("zh") ? "zh-hant" : "en");

	}

	@Override
	public void clickCalltab(String tabName) {
		// Opens the SDK call log with zh-hant or en and, like callPhoneNumber, clears shouldReload
		// first.
		shouldReload = false;
		PrintLog.e("86easy lang", this.getAppLanguage().equalsIgnoreCase("zh") ? "zh-hant" : "en");
		Smartline86EasyManager.getInstance().showCallLog(this.getAppLanguage().equalsIgnoreCase("zh") ? "zh-hant" : "en");
	}

	/**
	 * Main entry for page requests: the JSON text is parsed by Gson into a Map and dispatched on
	 * its action value. Answers reach the page later through Html5GManager inject calls; every
	 * path returns null except empty input, which returns "". Requests that need storage
	 * permission park the raw JSON in Html5GManager.pendingJsonAction for
	 * onRequestPermissionsResult to replay.
	 */
	@Override
	public String customWebToAppDataWithJson(String pendingJsonAction) {
		if (pendingJsonAction.length() == 0) {
			return "";
		}
		// Gson reads numbers in an untyped Map as Double, so a numeric field sent as 12 comes back
		// from toString() as "12.0".
		final Map data = new Gson().fromJson(pendingJsonAction, Map.class);
		Object jsonAction = data.get("action");
		if (jsonAction.equals("openAppPage")) {
			String pageName = data.get("pageName").toString();
			if (pageName.equals("whatsappSticker")) {
				String packId = data.get("id").toString();
				Bundle bundle = new Bundle();
				bundle.putString("packID", packId);
				jumpTo(WHATSAPP_STICKER, bundle);
			} else if (pageName.equals("userProfile")) {
				Bundle bundle = new Bundle();
				bundle.putString("mrt", getLoginMrt());
				switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);
			} else if (pageName.equals("ruby")) {
				String rubyData = data.get("data").toString();
				try {
					JSONObject rubyJson = new JSONObject(rubyData);
					String targetUrl = URLDecoder.decode(rubyJson.get("url").toString(), "UTF-8");
					// featureId is read with getInt, so a non-numeric value throws and the
					// relaunch is skipped after the stack trace is printed.
					String featureId = String.valueOf(rubyJson.getInt("featureId"));
					Bundle bundle = new Bundle();
					bundle.putString("target_url", targetUrl);
					bundle.putString("featureId", featureId);
					bundle.putString("Action", "WEB_RUBY");
					// Relaunches this activity as WEB_RUBY, so loadUrlForAction's featureId gate
					// and token fetch run for the decoded URL.
					switchToActivityWithBundleObject(Web_Browser.class, bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (pageName.equals("ar_app_page")) {
				// The external-app pages all confirm first through showMultiButtonDialog, putting
				// the app's display name into the %@ slot of the warning text; only the OK
				// listener calls Utils.openThreePartyApp with the package and store page.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openARApp();
					}
				};
				showMultiButtonDialog("",
						getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
								.replace("%@", getResources().getString(R.string.the_csl_5g_lens_title)),
						getResources().getString(R.string.alert_ok_key),
						getResources().getString(R.string.alert_cancel), listener, actionListener_doNth());
			} else if (pageName.equals("the_club_app_page")) {
				jumpTo(THE_CLUB, new Bundle());
			} else if (pageName.equals("myaccount_page")) {
				jumpTo(MY_ACCOUNT, new Bundle());
			} else if (pageName.equals("moov_app_page")) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.openThreePartyApp(Web_Browser.this, "com.now.moov",
								"https://play.google.com/store/apps/details?id=com.now.moov");
					}
				};
				showMultiButtonDialog("",
						getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
								.replace("%@", getResources().getString(R.string.the_moov_title)),
						getResources().getString(R.string.alert_ok_key),
						getResources().getString(R.string.alert_cancel), listener, actionListener_doNth());
			} else if (pageName.equals("now_e_app_page")) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.openThreePartyApp(Web_Browser.this, "com.obmemex.nowemobile",
								"https://play.google.com/store/apps/details?id=com.obmemex.nowemobile");
					}
				};
				showMultiButtonDialog("",
						getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
								.replace("%@", getResources().getString(R.string.the_now_e_title)),
						getResources().getString(R.string.alert_ok_key),
						getResources().getString(R.string.alert_cancel), listener, actionListener_doNth());
			} else if (pageName.equals("now_e_vr_app_page")) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.openThreePartyApp(Web_Browser.this, "com.hkcsl.csl5gvr",
								"https://play.google.com/store/apps/details?id=com.hkcsl.csl5gvr");
					}
				};
				showMultiButtonDialog("",
						getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
								.replace("%@", getResources().getString(R.string.the_csl_5g_vr_title)),
						getResources().getString(R.string.alert_ok_key),
						getResources().getString(R.string.alert_cancel), listener, actionListener_doNth());
			} else if (pageName.equals("kara_fitness_app_page")) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.openThreePartyApp(Web_Browser.this, "com.olivex.google.karaapp",
								"https://play.google.com/store/apps/details?id=com.olivex.google.karaapp");
					}
				};
				showMultiButtonDialog("",
						getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
								.replace("%@", getResources().getString(R.string.the_kara_smart_fitness_title)),
						getResources().getString(R.string.alert_ok_key),
						getResources().getString(R.string.alert_cancel), listener, actionListener_doNth());
			} else if (pageName.equals("viu_app_page")) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.openThreePartyApp(Web_Browser.this, "com.viu.phone",
								"https://play.google.com/store/apps/details?id=com.viu.phone");
					}
				};
				showMultiButtonDialog("",
						getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
								.replace("%@", getResources().getString(R.string.the_csl_viu_title)),
						getResources().getString(R.string.alert_ok_key),
						getResources().getString(R.string.alert_cancel), listener, actionListener_doNth());
			} else if (pageName.equals("hkt_app_page")) {
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.openThreePartyApp(Web_Browser.this, "com.obmemex.myhkt",
								"https://play.google.com/store/apps/details?id=com.obmemex.myhkt");
					}
				};
				showMultiButtonDialog("",
						getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
								.replace("%@", getResources().getString(R.string.the_hkt_title)),
						getResources().getString(R.string.alert_ok_key),
						getResources().getString(R.string.cancel), listener, actionListener_doNth());
			} else if (pageName.equals("web_open_native_app")) {
				// Package name and store URL come from the page. The dialog shows the raw package
				// name, and the listener reads both again from data when tapped, passing an empty
				// string for a missing one.
				String packageName = "";
				if (data.get("package_name") != null) {
					packageName = data.get("package_name").toString();
				}
				if (data.get("google_store_url") != null) {
					data.get("google_store_url").toString();
				}
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String appPackage = data.get("package_name") != null ? data.get("package_name").toString() : "";
						String storeUrl = data.get("google_store_url") != null ? data.get("google_store_url").toString() : "";
						Utils.openThreePartyApp(Web_Browser.this, appPackage, storeUrl);
					}
				};
				showMultiButtonDialog("",
						getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
								.replace("%@", packageName), getResources().getString(R.string.alert_ok_key),
						getResources().getString(R.string.alert_cancel), listener, actionListener_doNth());
			} else if (pageName.equals("my_page")) {
				// Calls injectOpenNewURLJson with mypage-web.html, then jumps to the main page.
				Html5GManager.injectOpenNewURLJson("mypage-web.html");
				jumpTo(MAIN_PAGE, new Bundle());
			}
		} else if (jsonAction.equals("nativeShare")) {
			String title = data.get("title") != null ? data.get("title").toString() : "";
			String message = data.get("message") != null ? data.get("message").toString() : "";
			String fileBase64;
			if (data.get("file_data_base64") != null) {
				fileBase64 = data.get("file_data_base64").toString();
			} else {
				fileBase64 = "";
			}
			try {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
				shareIntent.putExtra(Intent.EXTRA_TEXT, message);
				if (fileBase64.length() > 0) {
					Bitmap bitmap = decodeImageFromBase64(fileBase64);
					shareIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "", "")));
					shareIntent.setType("*/*");
				} else {
					shareIntent.setType("text/plain");
				}
				startActivity(Intent.createChooser(shareIntent, ""));
			} catch (Exception e) {
				// sharing failures are ignored
			}
		} else if (jsonAction.equals("firebaseEvent")) {
			fa(data.get("event").toString(), data.get("key").toString(), data.get("value").toString());
		} else if (jsonAction.equals("resetPasswordSuccess")) {
			// Opens the standalone login page with an empty mrt and closes this page.
			Bundle bundle = new Bundle();
			bundle.putString("mrt", "");
			jumpTo(LOGIN_PAGE_STANDALONE, bundle);
			finish();
		} else if (jsonAction.equals("tapngoStudentPlan")) {
			// Forwards the plan fields to the payment activity with billingType studentPlan; a
			// missing field throws on toString() before the switch.
			String actionId = data.get("actionId").toString();
			String bid = data.get("bid").toString();
			String quotaName = data.get("quotaName").toString();
			String localRoamType = data.get("localroamtype").toString();
			Bundle bundle = new Bundle();
			bundle.putString("actionId", actionId);
			bundle.putString("bid", bid);
			bundle.putString("quotaName", quotaName);
			bundle.putString("localroamtype", localRoamType);
			bundle.putString("billingType", "studentPlan");
			switchToActivityWithBundleObject(TapNGoLogicActivity.class, bundle);
		} else if (jsonAction.equals("tapngoBillingPayment")) {
			try {
				String actionId = data.get("actionId").toString();
				String accNum = data.get("accNum").toString();
				String totalPrice = data.get("totalPrice").toString();
				Bundle bundle = new Bundle();
				bundle.putString("actionId", actionId);
				bundle.putString("accNum", accNum);
				// totalPrice arrives as text and is stored as a double, for example "99.5" becomes
				// 99.5; an unparseable value is caught and logged.
				bundle.putDouble("totalPrice", Double.parseDouble(totalPrice));
				bundle.putString("billingType", "billingPage");
				switchToActivityWithBundleObject(TapNGoLogicActivity.class, bundle);
			} catch (Exception e) {
				Log.d("", "" + e);
			}
		} else if (jsonAction.equals("tapngoPayment")) {
			String paymentInfo = data.get("paymentInfo") != null ? data.get("paymentInfo").toString() : "";
			try {
				// An empty remark written as remark=, is rewritten to remark=null, which
				// JSONObject reads as JSONObject.NULL, so remark ends up as the text "null".
				String paymentJson = paymentInfo.replace("remark=,", "remark=null,");
				JSONObject paymentObject = new JSONObject(paymentJson);
				String type = paymentObject.get("type").toString();
				String merTradeNo = paymentObject.get("merTradeNo").toString();
				String currency = paymentObject.get("currency").toString();
				String totalPrice = paymentObject.get("totalPrice").toString();
				String remark = paymentObject.get("remark").toString();
				Bundle bundle = new Bundle();
				bundle.putString("actionId", "");
				bundle.putString("accNum", "");
				bundle.putDouble("totalPrice", Double.parseDouble(totalPrice));
				bundle.putString("billingType", type);
				bundle.putString("merTradeNo", merTradeNo);
				bundle.putString("currency", currency);
				bundle.putString("remark", remark);
				switchToActivityWithBundleObject(TapNGoLogicActivity.class, bundle);
			} catch (Exception e) {
				Log.d("", "" + e);
			}
		} else if (jsonAction.equals("getNetworkInfo")) {
			// The IP-range check in Utils runs asynchronously. Failure answers code 1 with both
			// flags false; success answers code 0 with the Wi-Fi state, and roaming is true only
			// off Wi-Fi while AppState.language equals "roaming". Both paths hop to the UI thread
			// and skip the answer once the activity is destroyed.
			final String actionId = data.get("actionId").toString();
			Utils.checkIsHongKongIPRange(this, new CheckNetworkInterface() {
				@Override
				public void onCheckNetworkFail(String result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isDestroyed()) {
								return;
							}
							Html5GManager.injectGetNetworkInfoJson(web5gJs, webView, "1", actionId,
									"false", "false");
						}
					});
				}

				@Override
				public void onCheckNetworkSuccess(String result) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isDestroyed()) {
								return;
							}
							String isWifiConnected;
							if (isWifiConnected()) {
								isWifiConnected = "true";
							} else {
								isWifiConnected = "false";
							}
							String isRoaming = isWifiConnected.equals("false") && AppState.language.equals("roaming") ? "true"
									: "false";
							Html5GManager.injectGetNetworkInfoJson(web5gJs, webView, "0", actionId,
									isWifiConnected, isRoaming);
						}
					});
				}
			});
		} else if (jsonAction.equals("getAppInfo")) {
			// Answers on the WebView's thread with version name, build number, Uat or Prod, and
			// the app language.
			final String actionId = data.get("actionId").toString();
			if (web5gJs != null && webView != null && actionId != null) {
				webView.post(new Runnable() {
					@Override
					public void run() {
						String environment = isUAT() ? "Uat" : "Prod";
						Html5GManager.injectGetAppInfoJson(web5gJs, webView, "0", actionId,
								getVersionName(), getBuildNumber(), environment, getAppLanguage());
					}
				});
			}
		} else if (jsonAction.equals("getDeviceInfo")) {
			// Sends model, manufacturer and SDK level as text, for example "34"; an exception
			// while injecting is dropped.
			final String actionId = data.get("actionId").toString();
			if (web5gJs != null && webView != null && actionId != null) {
				webView.post(new Runnable() {
					@Override
					public void run() {
						try {
							Html5GManager.injectGetDeviceInfoJson(web5gJs, webView, "0",
									actionId, Build.MODEL, Build.MANUFACTURER, String.valueOf(Build.VERSION.SDK_INT));
						} catch (Exception e) {
						}
					}
				});
			}
		} else if (jsonAction.equals("sessionExpired")) {
			dataRequest_logout();
		} else if (jsonAction.equals("goHome") || jsonAction.equals("goHomePage")) {
			jumpTo(MAIN_PAGE, new Bundle());
		} else if (jsonAction.equals("goBack") || jsonAction.equals("goBackPage")) {
			// FORGET_PASSWORD passes the same back-to-login toolbar mode that setupToolbar2 used
			// for it; every other action passes 0.
			if (action.equalsIgnoreCase("FORGET_PASSWORD")) {
				webviewGoBack(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE, webView);
			} else {
				webviewGoBack(0, webView);
			}
		} else if (jsonAction.equals("openContactList")) {
			// The id is kept in the static Html5GManager.html5GActionID so onActivityResult can
			// tag the picked contact; a request without actionId reuses the id stored before.
			if (data.get("actionId") != null) {
				Html5GManager.html5GActionID = data.get("actionId").toString();
			}
			jsOpenContactList(this);
		} else if (jsonAction.equals("openCallHistory")) {
			if (data.get("actionId") != null) {
				Html5GManager.html5GActionID = data.get("actionId").toString();
			}
			if (web5gJs != null && webView != null) {
				webView.post(new Runnable() {
					@Override
					public void run() {
						jsOpenCallLogsDialog(Web_Browser.this, web5gJs, webView,
								Html5GManager.html5GActionID);
					}
				});
			}
		} else if (jsonAction.equals("5gAppStorage")) {
			// Native key-value store for pages, kept in the webviewSaveLocalStorageData
			// preferences. remove writes "undefined" instead of deleting and get returns
			// "undefined" for a missing key, so both read back alike; clear wipes the file with
			// commit. Known types answer code 0, an exception answers code 1 with its text, and an
			// unknown type gets no answer.
			webView.post(new Runnable() {
				@Override
				public void run() {
					String actionId;
					if (data.get("actionId") != null) {
						actionId = data.get("actionId").toString();
					} else {
						actionId = "";
					}
					String type = data.get("type").toString();
					try {
						if (type.equals("set")) {
							String key = data.get("key").toString();
							String value = data.get("value").toString();
							setSingleStringSharedPreferences("webviewSaveLocalStorageData", key, value);
							Html5GManager.injectLocalStorageDataJson(web5gJs, webView,
									"0", actionId, type, "", "");
						} else if (type.equals("get")) {
							String key = data.get("key").toString();
							String storedValue = getSingleStringSharedPreferences("webviewSaveLocalStorageData",
									key, "undefined");
							Html5GManager.injectLocalStorageDataJson(web5gJs, webView,
									"0", actionId, type, storedValue, "");
						} else if (type.equals("remove")) {
							String key = data.get("key").toString();
							setSingleStringSharedPreferences("webviewSaveLocalStorageData", key, "undefined");
							Html5GManager.injectLocalStorageDataJson(web5gJs, webView,
									"0", actionId, type, "", "");
						} else if (type.equals("clear")) {
							getSharedPreferences("webviewSaveLocalStorageData", MODE_PRIVATE).edit()
									.clear().commit();
							Html5GManager.injectLocalStorageDataJson(web5gJs, webView,
									"0", actionId, type, "", "");
						}
					} catch (Exception e) {
						Html5GManager.injectLocalStorageDataJson(web5gJs, webView,
								"1", actionId, type, "", e.toString());
					}
				}
			});
		} else if (jsonAction.equals("videoCaptue")) {
			// Only records the capture mode for the next file chooser; the page has to send this
			// before it triggers its file input.
			captureType = data.get("videoType").toString();
		} else if (jsonAction.equals("imageCaptue")) {
			captureType = data.get("imageType").toString();
		} else if (jsonAction.equals("scannerQRCode")) {
			if (data.get("actionId") != null) {
				Html5GManager.html5GActionID = data.get("actionId").toString();
			}
			// The scan result comes back through onActivityResult, which Base64-encodes it before
			// injecting it.
			ScannerLauncher.startScanner(this);
		} else if (jsonAction.equals("downloadFile")) {
			// When checkRequestedPermission returns false, the raw JSON is parked in
			// pendingJsonAction, and onRequestPermissionsResult replays it under code 5555.
			Html5GManager.html5GActionID = data.get("actionId").toString();
			if (checkRequestedPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE}, 5555)) {
				// Slashes become %2F before parsing and each field is URL-decoded afterwards, so a
				// value such as a/b comes back as a/b; decoding also turns + into a space.
				String requestData = data.get("data").toString().replaceAll("/", "%2F");
				try {
					JSONObject requestJson = new JSONObject(requestData);
					String method = requestJson.get("method").toString();
					String fileUrl = URLDecoder.decode(requestJson.has("url") ? requestJson.get("url").toString() : "",
							"UTF-8");
					String header = URLDecoder.decode(requestJson.has("header") ? requestJson.get("header").toString()
							: "", "UTF-8");
					JSONObject headerJson;
					if (header.length() > 0) {
						headerJson = new JSONObject(header);
					} else {
						headerJson = null;
					}
					Map headerMap = headerJson != null ? Utils.jsonToMap(headerJson) : new HashMap<>();
					String formData = URLDecoder.decode(requestJson.has("form-data")
							? requestJson.get("form-data").toString() : "", "UTF-8");
					JSONObject formJson;
					if (formData.length() > 0) {
						formJson = new JSONObject(formData);
					} else {
						formJson = null;
					}
					Map formMap = formJson != null ? Utils.jsonToMap(formJson) : new HashMap<>();
					String fileName = URLDecoder.decode(requestJson.has("fileName")
							? requestJson.get("fileName").toString() : "", "UTF-8");
					// GET requests go to DownloadManager and report through its completion
					// receiver; any other method goes to JSNativeFunction.downloadFile with the
					// headers and form fields.
					if (method.toLowerCase().equals("get")) {
						enqueueDownload(fileUrl, fileName);
						return null;
					}
					JSNativeFunction.downloadFile(this, fileUrl, headerMap, formMap, "download",
							new JSNativeFunction.OnNativeFunctionListenerInterface() {
								@Override
								public void onFail(@NotNull String status, @NotNull String message) {
									Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "1", message);
								}

								@Override
								public void onSuccess(@NotNull String status, @NotNull String message) {
									Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "0", message);
								}
							});
					return null;
				} catch (JSONException | UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}
			}
			// retried from onRequestPermissionsResult once granted
			Html5GManager.pendingJsonAction = pendingJsonAction;
			return null;
		} else if (jsonAction.equals("setupRingTone")) {
			// Same parsing as downloadFile, with WRITE_SETTINGS also required and code 5557; every
			// request goes through JSNativeFunction.downloadFile in setupRingTone mode, whatever
			// its method.
			Html5GManager.html5GActionID = data.get("actionId").toString();
			if (checkRequestedPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS},
					5557)) {
				String requestData = data.get("data").toString().replaceAll("/", "%2F");
				try {
					JSONObject requestJson = new JSONObject(requestData);
					requestJson.get("method").toString();
					String fileUrl = URLDecoder.decode(requestJson.has("url") ? requestJson.get("url").toString() : "",
							"UTF-8");
					String header = URLDecoder.decode(requestJson.has("header") ? requestJson.get("header").toString()
							: "", "UTF-8");
					JSONObject headerJson;
					if (header.length() > 0) {
						headerJson = new JSONObject(header);
					} else {
						headerJson = null;
					}
					Map headerMap = headerJson != null ? Utils.jsonToMap(headerJson) : new HashMap<>();
					String formData = URLDecoder.decode(requestJson.has("form-data")
							? requestJson.get("form-data").toString() : "", "UTF-8");
					JSONObject formJson;
					if (formData.length() > 0) {
						formJson = new JSONObject(formData);
					} else {
						formJson = null;
					}
					JSNativeFunction.downloadFile(this, fileUrl, headerMap,
							formJson != null ? Utils.jsonToMap(formJson) : new HashMap<>(),
							"setupRingTone", new JSNativeFunction.OnNativeFunctionListenerInterface() {
								@Override
								public void onFail(@NotNull String status, @NotNull String message) {
									Html5GManager.injectSetupRingToneResultJson(web5gJs, webView, "1", message);
								}

								@Override
								public void onSuccess(@NotNull String status, @NotNull String message) {
									Html5GManager.injectSetupRingToneResultJson(web5gJs, webView, "0", message);
								}
							});
					return null;
				} catch (JSONException | UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}
			}
			Html5GManager.pendingJsonAction = pendingJsonAction;
			return null;
		} else if (jsonAction.equals("setupWallpaper")) {
			// Same parsing again under code 5556. The listener posts its reply to the main looper
			// and keeps the handler and runnable in fields, so onDestroy can drop a reply that has
			// not run yet.
			Html5GManager.html5GActionID = data.get("actionId").toString();
			if (checkRequestedPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE}, 5556)) {
				String requestData = data.get("data").toString().replaceAll("/", "%2F");
				try {
					JSONObject requestJson = new JSONObject(requestData);
					requestJson.get("method").toString();
					String fileUrl = URLDecoder.decode(requestJson.has("url") ? requestJson.get("url").toString() : "",
							"UTF-8");
					String header = URLDecoder.decode(requestJson.has("header") ? requestJson.get("header").toString()
							: "", "UTF-8");
					JSONObject headerJson;
					if (header.length() > 0) {
						headerJson = new JSONObject(header);
					} else {
						headerJson = null;
					}
					Map headerMap = headerJson != null ? Utils.jsonToMap(headerJson) : new HashMap<>();
					String formData = URLDecoder.decode(requestJson.has("form-data")
							? requestJson.get("form-data").toString() : "", "UTF-8");
					JSONObject formJson;
					if (formData.length() > 0) {
						formJson = new JSONObject(formData);
					} else {
						formJson = null;
					}
					JSNativeFunction.downloadFile(this, fileUrl, headerMap,
							formJson != null ? Utils.jsonToMap(formJson) : new HashMap<>(),
							"setupWallpaper",
							new JSNativeFunction.OnNativeFunctionListenerInterface() {
								@Override
								public void onFail(@NotNull String status, @NotNull final String message) {
									PrintLog.e("Web_Browser", "setupWallpaper onFail:" + message);
									handler = new Handler(getMainLooper());
									handlerRunnable = new Runnable() {
										@Override
										public void run() {
											Html5GManager.injectSetupWallPaperResultJson(web5gJs, webView, "1", message);
										}
									};
									handler.post(handlerRunnable);
								}

								@Override
								public void onSuccess(@NotNull String status, @NotNull final String message) {
									PrintLog.e("Web_Browser", "setupWallpaper onSuccess");
									handler = new Handler(getMainLooper());
									handlerRunnable = new Runnable() {
										@Override
										public void run() {
											Html5GManager.injectSetupWallPaperResultJson(web5gJs, webView, "0", message);
										}
									};
									handler.post(handlerRunnable);
								}
							});
					return null;
				} catch (JSONException | UnsupportedEncodingException e) {
					e.printStackTrace();
					return null;
				}
			}
			Html5GManager.pendingJsonAction = pendingJsonAction;
			return null;
		} else if (jsonAction.equals("downloadFileWithBase64")) {
			// Saves the Base64 image through Utils.saveImage when write permission is granted.
			// Without it, the permission is requested with code 1 and nothing is parked, so the
			// page has to send the request again.
			data.get("actionId").toString();
			data.get("action").toString();
			String fileBase64 = data.get("file_data_base64").toString();
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				Log.e("Permission error", "You have asked for permission");
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return null;
			}
			try {
				Utils.saveImage(fileBase64, "", this);
				return null;
			} catch (Exception e) {
				// saving failures are ignored
			}
		} else if (jsonAction.equals("downloadPDF")) {
			// With write permission, passes the decoded URL and file name to
			// PdfOpenHelper.downloadAndOpenPDF; without it, asks for permission with code 1 and
			// parks nothing.
			data.get("actionId").toString();
			data.get("action").toString();
			String pdfUrl = data.get("url").toString();
			String fileName = data.get("fileName").toString();
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Log.e("Permission error", "You have permission");
				try {
					PdfOpenHelper.downloadAndOpenPDF(this, URLDecoder.decode(pdfUrl, "UTF-8"), fileName);
					return null;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			Log.e("Permission error", "You have asked for permission");
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}
		return null;
	}

	@Override
	public void finish() {
		// Dismisses the tracked page dialog before finishing so it does not outlive the window.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		alertDialog = null;
		super.finish();
	}

	/**
	 * Runs the page's pageReload() function through a javascript: URL instead of loading a URL
	 * again.
	 */
	private void reloadPage(WebView webView, String url) {
		PrintLog.e("LianLian", "call reload javascript");
		if (webView != null) {
			PrintLog.e("LianLian", "call reload javascript Pass");
			webView.loadUrl("javascript:pageReload()");
		} else {
			PrintLog.e("LianLian", "call reload javascript is NULL");
		}
	}

	/**
	 * Reads the missed-call count from the SDK and pushes it to the page through lianLianJs. The
	 * return value is 0 on every path, so the count only reaches the page through that push; a
	 * null bridge or an SDK error is caught and logged.
	 */
	@Override
	public int getCallUnreadCount() {
		PrintLog.e("getCallUnreadCount", getSingleStringSharedPreferences("lianlian", "badge_count", "0") + "");
		int count = 0;
		try {
			count = Smartline86EasyManager.getInstance().getMissCallNum();
			lianLianJs.updateCallUnnreadCount(this, this, webView, count);
		} catch(Exception e) {
			PrintLog.e("getCallUnreadCount Exception", e.toString());
		}
		return 0 ;
	}

	/**
	 * True only when the stored voice setting equals YES, ignoring case.
	 */
	@Override
	public boolean getVoiceSwitch() {
		PrintLog.e("getVoiceSwitch","pass");
		boolean voiceSwitch = false;
		PrintLog.e("get86EasyUserVoiceSetting result", LianLian86EasyUtils.get86EasyUserVoiceSetting(this));


		if (LianLian86EasyUtils.get86EasyUserVoiceSetting(this).equalsIgnoreCase("YES")) {
			voiceSwitch = true;
		} else {
			voiceSwitch = false;
		}


		return voiceSwitch;

	}

	/**
	 * Decides whether the warning overlay covers the page. For a voice plan (true), microphone
	 * permission, the battery check, notifications and call-log permission must all pass; for SMS
	 * only notifications must be on. The disable_lianlian_push_check preference, set by ticking
	 * the box, suppresses the overlay in both cases. Example: a voice plan with notifications on
	 * but the microphone denied shows the overlay unless the box was ticked earlier.
	 */
	public void checkNotificationSettings(final boolean isSMSVoice) {
		boolean show = true;

		boolean enable = NotificationManagerCompat.from(this).areNotificationsEnabled();
		boolean bypass_checking = this.getSingleBooleanSharedPreferences("lianlian_push", "disable_lianlian_push_check", false);
		PrintLog.e("bypass_checking", bypass_checking+"");

		if(isSMSVoice){
			boolean microphonePermission = LianLian86EasyUtils.checkPermission(this, android.Manifest.permission.RECORD_AUDIO);
			boolean batterySetting = LianLian86EasyUtils.checkBatteryOptimization(this);
			boolean readCallAndSMSlog = LianLian86EasyUtils.checkPermission(this, android.Manifest.permission.READ_CALL_LOG);

			if ((microphonePermission && batterySetting && enable && readCallAndSMSlog) || bypass_checking) {
				show = false;
			} else {
				show = true;
			}
		} else {
			if (!enable && !bypass_checking) {
				show = true;
			} else {
				show = false;
			}
		}

		PrintLog.e("showSettingWarningPage", show+"");
		PrintLog.e("isSMSVoice", isSMSVoice+"");

		if (show) {
			// shouldReload is set while the overlay shows, so returning from settings goes through
			// loadUrlForAction, the action-4 reload and onPageStarted, which runs these checks
			// again.
			this.shouldReload = true;
			// show the notification warning page
			notificationWarningLayout.setVisibility(View.VISIBLE);
			registerPageLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);

			final CheckBox checkBox = (CheckBox) findViewById(R.id.lianlian_checkbox);  //checkbox
			checkBox.setChecked(false);
			Button btn = (Button) findViewById(R.id.lianlian_btn);  //button
			Button btn2 = (Button) findViewById(R.id.lianlian_btn2);
			final TextView tv = (TextView) findViewById(R.id.lianlian_tv);   //textView
			if (isSMSVoice) {
				tv.setText(getResources().getString(R.string.lian_lian_warning_context_for_voice));
			}
			// For SMS plans this opens the notification settings (package extra on API 26+,
			// package and uid on 21 to 25, app details below that); for voice plans it opens app
			// details and also starts the battery prompt. Both buttons hide the overlay and store
			// the opt-out when the box is ticked.
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (checkBox.isChecked()) {
						setSingleBooleanSharedPreferences("lianlian_push", "disable_lianlian_push_check", true); //disable push check
					}
					Intent intent = new Intent();
					if (!isSMSVoice) {
						if (Build.VERSION.SDK_INT > 25) {
							// Application notification settings
							intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS); // 8.0
							intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()); // 8.0
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							// Application notification settings
							intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS); //5.0
							intent.putExtra("app_package", getPackageName());
							intent.putExtra("app_uid", getApplicationInfo().uid);
						} else {
							// App settings
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setData(Uri.parse("package:" + getPackageName()));
						}
					} else {
						// need to check battery and microphone setting
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));
						LianLian86EasyUtils.checkBatteryOptimizationSettings(Web_Browser.this, Web_Browser.this);

					}


					notificationWarningLayout.setVisibility(View.GONE);
					registerPageLayout.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					startActivity(intent);
				}
			});
			btn2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (checkBox.isChecked()) {
						setSingleBooleanSharedPreferences("lianlian_push", "disable_lianlian_push_check", true); //disable push check
					}

					notificationWarningLayout.setVisibility(View.GONE);
					registerPageLayout.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);


				}
			});

		} else {
			this.shouldReload = false;
			notificationWarningLayout.setVisibility(View.GONE);
			registerPageLayout.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Runs the reload block only when resumeblocker is empty or onResumeLockerChecker accepts it,
	 * and the first pass stores the current time there. Inside, a true shouldReload rebuilds the
	 * page if checkUserFeatures passes, and LianLian voice-plan users with a session refresh the
	 * missed-call count. A payment result in Html5GManager.webViewBundleObj is injected on every
	 * resume, whether or not the block ran.
	 */
	@Override
	protected void onResume() {
		super.onResume();

        instance = this;
        if (resumeblocker.equalsIgnoreCase("")
                || onResumeLockerChecker(resumeblocker)) {
            if (resumeblocker.equalsIgnoreCase("")) {
                resumeblocker = onResumeLockerGetCurrentTime();
            }

			String isVoicePlan = Utils.getStringPreference(
					Web_Browser.this, "lianlian", "isVoicePlan",
					"NO");
			PrintLog.e("onResume reloadPage", shouldReload + "");
			if (shouldReload) {
				if (this.checkUserFeatures()) {
					loadUrlForAction();
				}
			}

			if (action.contains("LianLian") && isVoicePlan.equalsIgnoreCase("YES") && !getSid().equalsIgnoreCase("")) {
				getCallUnreadCount();
			}
        }

		if(Html5GManager.webViewBundleObj != null) {
			Html5GManager.injectTapNGoPaymentResultJson(web5gJs, webView, Html5GManager.webViewBundleObj.getString("tapngoResult"), Html5GManager.webViewBundleObj.getString("TapNGoPayResult"));
		}
    }

	/**
	 * Handles the bridge permission codes: 5555 replays a parked downloadFile, 5556 and 5557 a
	 * parked wallpaper or ringtone request. Only the first grant result is checked, so a
	 * multi-permission request counts as granted when the first one is. On denial the matching
	 * result is injected with code 2 and the parked JSON is dropped.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 5555:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// The replay runs before the clear, so if permission is still missing the retry
				// parks the same text again and the clear right after drops it.
				customWebToAppDataWithJson(Html5GManager.pendingJsonAction);
				Html5GManager.pendingJsonAction = "";
				PrintLog.e("REQUEST_DOWNLOADFILE_PERMISSION",
                        "REQUEST_DOWNLOADFILE_PERMISSION");

				// Permission Granted
			} else {
				Html5GManager.injectDownloadFileResultJson(web5gJs, webView, "2", "permission grant fail");
				Html5GManager.pendingJsonAction = "";
				PrintLog.e("REQUEST_DOWNLOADFILE_PERMISSION",
                        "!REQUEST_DOWNLOADFILE_PERMISSION");
				// Permission Denied
				Toast.makeText(this,
						"Permission denied to read your External storage",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 5556:
		case 5557:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				customWebToAppDataWithJson(Html5GManager.pendingJsonAction);
				Html5GManager.pendingJsonAction = "";
				PrintLog.e("REQUEST_RINGTONE_PERMISSION",
                        "REQUEST_RINGTONE_PERMISSION");

				// Permission Granted
			} else {
                if (requestCode == 5556) {
                    Html5GManager.injectSetupWallPaperResultJson(web5gJs, webView, "2", "permission grant fail");
                } else {
                    Html5GManager.injectSetupRingToneResultJson(web5gJs, webView, "2", "permission grant fail");
                }
				Html5GManager.pendingJsonAction = "";
				PrintLog.e("!REQUEST_RINGTONE_PERMISSION",
						"!REQUEST_RINGTONE_PERMISSION");
				// Permission Denied
				Toast.makeText(this,
						"Permission denied to read your External storage",
						Toast.LENGTH_SHORT).show();
			}
		}

	}


	/**
	 * Handles GetHttpsAsyncTask results. An empty result, or an ERROR other than TIMEOUT, shows
	 * the connection dialog; TIMEOUT sends the user to login with shouldReload set. For ACTION4
	 * the listed actions just load the url built earlier, with or without headers, and any other
	 * action reads the URL from the response. ACTION400 results update the stored number, the
	 * badge count and the launcher badge.
	 */
	@Override
	public void onTaskCompleted(String result, TaskType taskType) {
		PrintLog.e("Web_Browser", "onTaskCompleted");

		if (result.equalsIgnoreCase("")) {
			showConnectionErrorDialog();
		} else if (result.contains("ERROR")) {
			if (result.contains("TIMEOUT")) {
				this.shouldReload = true;
				jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
			} else {
				showConnectionErrorDialog();
			}
		} else if (taskType.equals(TaskType.ACTION4)) {
			PrintLog.e("ACTION4", result);

			// Order matters: these substring checks run before the exact-match group, and LianLian
			// actions land here, loading the url set by runLianLian.
			if (action.contains("MUP_DataAllocation")
					|| action.contains("LianLian")
					|| action.contains("Network_Security_Call_Filter")
					|| action.contains("Network_Security_Network_Protect")
					|| action.contains("INBOX")
					|| action.contains("NORTON_SN")
					|| action.contains("NORTON_SFM")
					|| action.contains("NORTON_MV")
					|| action.contains("NORTON_SV")
					|| action.contains("FIVE_G_FAST_PASS")
			) {
				loadWithoutHeaders(webView, url);

			} else if (action.contains("GENERAL")) {

				loadWithoutHeaders(webView, url);

			} else if (action.contains("ENQUIRY")) {

				loadWithoutHeaders(webView, url);

			} else if (action.contains("WHATSNEW")) {

				loadHtml(webView, url);

			} else if (action.contains("IDD")) {

				loadWithoutHeaders(webView, url);
			} else if (action.contains("ONLINESHOP")) {

				loadWithoutHeaders(webView, url);

			} else if (action.equals("7000")
					|| action.equals("7010")
					|| action.equals("7020")
					|| action.equals("7030")
					|| action.equals("7040")
					|| action.equals("ResetPass")
					|| action.equals("UpdatePass")
					|| action.equals("DirectMarketingForm")
					|| action.equals("UsageAlertContact")
					|| action.equals("e-Bill")) {
				loadWithHeaders(webView, url);

			} else if(action.equals("RoamingTariff")) {
				loadWithHeaders(webView, url);

			} else if (action.equalsIgnoreCase("ESIMANDROID")) {

				loadWithoutHeaders(webView, url);

			} else if (action.equalsIgnoreCase("SAMSUNG_HW_WATCHES")) {

				loadWithoutHeaders(webView, url);

			} else {

				// Fallback for unlisted actions: SETTING_LINKS.LINK must be an object with a URL
				// field, and the loop only reads URL on its first pass. Example:
				// {"SETTING_LINKS":{"LINK":{"URL":"u"}}} loads u. A response without SETTING_LINKS
				// throws JSONException and shows the connection dialog.
				if (!result.contains("Server Error")) {

					try {
						JSONObject jsonWebA4 = new JSONObject(result).getJSONObject(
								"SETTING_LINKS").getJSONObject("LINK");
						for (int i = 0; i < jsonWebA4.length(); i++) {
							if (i == Integer.valueOf(0)) {
								url = jsonWebA4.getString("URL");

							}
						}
						webView.loadUrl(url);
					} catch (JSONException e) {
						PrintLog.e("JSONException", e.toString());
						showConnectionErrorDialog();
					}

				} else {

					showConnectionErrorDialog();
				}
			}


		}
		else if (taskType.equals(TaskType.ACTION400)) {

			PrintLog.e("ACTION400 onTaskCompleted", result);

			// The substring test is loose; a result without an LL object fails in getJSONObject
			// and is only logged.
			if (result.contains("LL")) {
				try {
					JSONObject jsonLL = new JSONObject(result).getJSONObject("LL");
					if (jsonLL != null) {
						String subscribed = jsonLL.getString("subscribed");
						int unreadCount = jsonLL.getInt("unreadCount");
						String chinaNumber = jsonLL.getString("chinaNumber");

						PrintLog.e("subscribed", subscribed);
						PrintLog.e("unreadCount", unreadCount + "");
						PrintLog.e("chinaNumber", chinaNumber);
						// The badge broadcast goes out only when the new unread count differs from
						// the stored one, compared as text before the new value is saved.
						if (!getSingleStringSharedPreferences("lianlian", "badge_count", "0").equalsIgnoreCase(unreadCount + "")) {
							sendBroadcast(); // broadcast to mainpage to display the total badge count
						}

						setSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", chinaNumber);
						setSingleStringSharedPreferences("lianlian", "badge_count", unreadCount + "");

						// The launcher badge shows the count only for a nonzero count with
						// subscribed equal to YES; every other case removes it.
						if (unreadCount == 0) {
							ShortcutBadger.removeCount(this);
						} else if (subscribed.equalsIgnoreCase("YES")) {
							ShortcutBadger.applyCount(this, unreadCount);
						} else {
							ShortcutBadger.removeCount(this);
						}
					}
				} catch (JSONException je) {
					PrintLog.e("LianLian", "exception: " + je.toString());
				}
			}
		}

	}

	/**
	 * Sends the action-4 request with language, brand, sid and build number; GetHttpsAsyncTask
	 * reports back through onTaskCompleted with TaskType.ACTION4, where the page for the current
	 * action is loaded. The language is chi for zh and eng otherwise.
	 */
	public void dataRequestAction4() {
		PrintLog.e("dataRequest_action4", "pass");
		String brand = brandForAPI();
		String lang = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
		String params = "?" + "action=" + "4" + "&lang=" + lang
				+ "&brand=" + brand
				+ "&platform=android"
				+ "&sid=" + getSid()
				+ "&ver=" + getBuildNumber();
		String requestUrl = "https://portal.example/cs/mportal_android.jsp" + params;
		PrintLog.e("Action 4 Upload Token request", requestUrl);
		new GetHttpsAsyncTask(this, this, TaskType.ACTION4,
				getResources().getString(R.string.alert_loading_msg)).execute(new String[]{requestUrl});
	}

	/**
	 * Builds the LianLian url with a fixed brand code chosen by the brand check and chi or eng,
	 * adds &sender= when the action carries a dash, and leaves the load to the action-4 result.
	 * Only the piece between the first and second dash is used: LianLian-abc-def adds &sender=abc.
	 */
	public void runLianLian() {

		PrintLog.e("runLianLian", "pass");
		String currentLang = "eng";
		if (getAppLanguage().equalsIgnoreCase("zh"))
			currentLang = "chi";

		if (isCSLBrand()) {
			url = "https://portal.example/cs/lian/v2/index.jsp?sid="+ getSid() + "&brand=" + "o2f" + "&lang=" + currentLang;
		} else {
			url = "https://portal.example/cs/lian/v2/index.jsp?sid="+ getSid() + "&brand=" + "1010" + "&lang=" + currentLang;
		}
		if (action.indexOf("-") != -1) {
			// Sender exist
			String[] separated = action.split("-");
			if (!separated[1].equalsIgnoreCase("")) {
				url += "&sender=" +separated[1];
			}
		}

		PrintLog.e("Web_Browser", url + "");

		dataRequestAction4();
	}

	/**
	 * Posts the dialog to the UI thread, so callers on any thread get the same result; it has the
	 * error title and one OK button that does nothing further.
	 */
	public void showErrorDialog(final String msg) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showSingleButtonDialog(getResources().getString(R.string.alert_error_title), msg,
						getResources().getString(R.string.check_version_ok), actionListener_doNth());
			}});

	}

	/**
	 * Three consumers share this callback: the ZXing scan parser, which returns null for results
	 * that are not its own, the contact picker, and the file chooser under code 2888.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null) {
			if (scanResult.getContents() != null) {
				// The scanned text is sent as Base64 of its UTF-8 bytes; Base64.DEFAULT adds a
				// trailing newline, so "ab" becomes "YWI=" followed by a newline.
				String encryptString = Base64.encodeToString(scanResult.getContents().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
				Html5GManager.injectScannerResultJson(web5gJs, webView, "1", encryptString);

			}
		}

		// Retrieve the data returned by the contact picker
		if (requestCode == REQUEST_CODE_PICK_CONTACT) {
			// Reads the name, has-phone flag and id of the picked contact, then queries its phone
			// numbers; when it has several, the last one read is kept.
			if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
				Cursor cursor = this.managedQuery(intent.getData(), null, null,
						null, null);
				cursor.moveToFirst();

				// The contact's display name
				String displayName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

				// The contact's phone number(s)
				String HasPhone = cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				String ContactId = cursor.getString(cursor
						.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

				String ContactNumber = "";
				// Check Contact Possess Phone Number
				if (HasPhone.equals("1")) {

					Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + ContactId, null, null);
					while (phoneCursor.moveToNext()) {
						ContactNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					}
					phoneCursor.close();

					// Strip dashes, brackets and spaces, e.g. (852)60007040 becomes 85260007040
					ContactNumber = ContactNumber.replaceAll("[-() ]", "");
				}

				// Name and number go back under the id stored by openContactList; a contact
				// without a phone sends an empty number.
				Html5GManager.injectUserContactInfoJson(web5gJs, webView, "0", Html5GManager.html5GActionID, displayName, ContactNumber);
			}

		} else if (requestCode == 2888) {

			// Each path answers the callback at most once and clears it: a cancel answers null,
			// success goes through handleFileChooserResult, and an exception in either shows a
			// toast and answers null if the callback is still pending.
			Exception ex;
			if (filePathCallback == null) {
				return;
			}
			if (resultCode != RESULT_OK) {
				try {
					// cancelled: answer the page with null so it can close its spinner
					filePathCallback.onReceiveValue(null);
					filePathCallback = null;
					return;
				} catch (Exception e) {
					ex = e;
				}
			} else {
				try {
					handleFileChooserResult(intent);
					return;
				} catch (Exception e) {
					ex = e;
				}
			}
			Toast.makeText(getApplicationContext(), "activity :" + ex,
					Toast.LENGTH_LONG).show();
			if (filePathCallback != null) {
				filePathCallback.onReceiveValue(null);
				filePathCallback = null;
			}
		}

	}

    /**
     * Turns a chooser result into the Uri array WebView expects. ID-card images, from the camera
     * file or a picked Uri, are scaled to a third of each side and written as JPEG over the file
     * at currentPhotoPath before that file is returned, for example 3000x4000 becomes 1000x1333.
     * faceVideo hands off to processFaceVideo, which answers later; any other type returns the
     * picked Uri directly.
     */
    public void handleFileChooserResult(Intent data) {

        if (captureType.equals("idCardFrontView")
                || captureType.equals("idCardBackView")) {
            File imageData = new File(currentPhotoPath);
            Uri origUri = null;
            if (data == null) {
                // RESULT_OK but null ==> using camera to take photo
                origUri = Uri.fromFile(imageData);
            } else {
                // RESULT_OK and data not null: picked from the gallery
                origUri = data.getData();
            }
            InputStream imageStream = null;
            try {
                imageStream = getContentResolver().openInputStream(origUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // decodeStream returns null for an unreadable stream, and the scaling below then
            // throws; onActivityResult's catch answers the page with null in that case.
            Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            closeStream(imageStream);

            // Scale the image down to a third of its size
            final Bitmap newBitmap = Bitmap.createScaledBitmap(selectedImage,
                    selectedImage.getWidth() / 3,
                    selectedImage.getHeight() / 3, false);
            try {
                //Write file
                OutputStream outStream = new BufferedOutputStream(
                        new FileOutputStream(imageData));
                // Quality 100 keeps JPEG detail; the size reduction comes from the one-third
                // scaling above.
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                newBitmap.recycle();
            } catch (Exception e) {
                // if compressing or writing fails, return null
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                return;
            }
            // upload the compressed file
            Uri[] results = new Uri[1];
            results[0] = Uri.fromFile(imageData);
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        } else if (captureType.equals("faceVideo")) {
            File imageData = new File(currentVideoPath);
            Uri origUri = null;
            if (data == null) {
                // RESULT_OK but null ==> recorded with the camera
                origUri = Uri.fromFile(imageData);
            } else {
                // RESULT_OK and data not null: picked from the gallery
                origUri = data.getData();
            }

            processFaceVideo(origUri);

        } else {
            // normal web file upload
            Uri[] results = new Uri[1];
            // A null result intent throws here, and onActivityResult then answers the page with
            // null.
            results[0] = data.getData();
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }

	/**
	 * Unregisters the download receiver with the activity context and the reload receiver with
	 * LocalBroadcastManager, matching how each was registered, and removes any queued wallpaper
	 * reply.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}

		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		if (lianLianReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(lianLianReceiver);
			lianLianReceiver = null;
		}
		alertDialog = null;

		if (handler != null) {
			handler.removeCallbacks(handlerRunnable);
			handler = null;
		}
	}

	/**
	 * Steps back in WebView history unless the previous entry is an /appEntry? page, about:blank,
	 * or the same URL as the current one; in those cases the activity finishes instead. Example:
	 * history [list, detail] goes back to list, while [appEntry?x, home] finishes.
	 */
	@Override
	public void onBackPressed() {
		String  lastWebBackForward = "", now = "";
		WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();

		// At index 0 canGoBack is false as well, so the empty strings left here are never
		// compared.
		if (mWebBackForwardList.getCurrentIndex() > 0) {
			lastWebBackForward = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
			now = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();

		}

		if (webView.canGoBack()) {
			PrintLog.e("back button onclick", "canGoBack");
			PrintLog.e("last WebBackForward", lastWebBackForward);
			if (lastWebBackForward.contains("/appEntry?")
					|| lastWebBackForward.contains("about:blank")
					|| lastWebBackForward.equalsIgnoreCase(now)) {
				// Do not go back to an entry page or a duplicate of the current page
				finish();
			} else {
				webView.goBack();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void needUpdateBadgeCount() {
		// Bridge request to refresh the LianLian badges, passing false to updateLianLianBadges.
		updateLianLianBadges(false);
	}

	/**
	 * Status 0 means success. Callbacks are registered only when no earlier init had succeeded,
	 * and isInited then records this outcome, so a failure resets it to false and the next
	 * init86Easy tries again.
	 */
	@Override
	public void onInit86EasyCallback(int status, String msg) {
		PrintLog.e("onInit86EasyCallback", "pass");
		if (LianLian86EasyUtils.isInited == false && status == 0) {
			PrintLog.e("onInit86EasyCallback", "Successful - " + msg);
			set86EasyButtonCallback();
		} else {
			PrintLog.e("onInit86EasyCallback", "Fail - " + msg);
		}
		LianLian86EasyUtils.isInited = status == 0;
	}

}
