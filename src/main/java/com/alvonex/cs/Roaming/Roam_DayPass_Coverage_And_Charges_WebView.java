package com.alvonex.cs.Roaming;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

public class Roam_DayPass_Coverage_And_Charges_WebView  extends GeneralActivity implements AsyncTaskListener {

	private WebView webView;
	boolean isChinese;
	private boolean reloadPending;

	/**
	 * Read by getSid() in onResume, where an empty string means no session. setupWebView and the
	 * link handler both call methods on it, so it must be assigned before either of them runs.
	 */
	private String sessionId;
	/**
	 * Opens the tariff list: with an active network it fetches fresh data, otherwise it reuses the
	 * response cached by onTaskCompleted.
	 */
	private void requestRoamingTariff() {
		PrintLog.e("requestRoamingTariff","pass");
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connec.getActiveNetworkInfo() !=  null){ // an active network is available
			PrintLog.e("requestRoamingTariff","no network");
			fetchRoamingTariffData();
		}else{
			PrintLog.e("requestRoamingTariff","network = true");
			// The offline fallback only needs the cached string to contain "data" before opening
			// Roaming_Tariff, which parses the same file and key. With nothing cached, the empty
			// default fails this check and the error dialog shows.
			SharedPreferences prefsPrivate = getSharedPreferences(
					getBrandSharedPreferencesName()+".roaming_tariff",
					Context.MODE_PRIVATE);
			String savedResponse = prefsPrivate.getString(getBrandSharedPreferencesName()+".roaming_tariff", "");
			if( savedResponse.contains("data")){
				switchToActivity(Roaming_Tariff.class);
			}else{
				showConnectionErrorDialog();
			}
		}
	}

	/**
	 * Starts an HTTPS GET whose result arrives in onTaskCompleted as TaskType.ACTION156. An app
	 * language of "zh" sends lang=chi and any other language sends lang=eng. An exception while
	 * building or starting the request is only logged, so the user sees no dialog.
	 */
	public void fetchRoamingTariffData() {
		try {
			PrintLog.e("data_request_roamingtariff","pass");
			String Brand = brandForAPI();
			String Zen = getSid();
			String lang = "";
			if( getAppLanguage().equalsIgnoreCase("zh") ){
				lang = "chi";
			}else{
				lang = "eng";
			}
			String ver = getBuildNumber();
			String android = "android";

			String request = "https://portal.example/cs/mportal_android.jsp" + "?"
					+ "action=" + "156";
			request += "&lang=" + lang;
			request += "&brand=" + Brand;
			request += "&platform=" + android;
			request += "&sid=" + Zen;
			request += "&ver="+ ver;
			PrintLog.e("data_request_roamingtariff request", request);
			new GetHttpsAsyncTask(this, this, TaskType.ACTION156, getResources().getString(R.string.alert_loading_msg)).execute(request);

		} catch (Exception ex) {
			PrintLog.e("ACTION156 Exception", ex.toString());
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public void setupWebView(){
		webView = (WebView)findViewById(R.id.browser);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if(isUAT()){
					handler.proceed();
				}else{
					handler.cancel();
				}
			}
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				PrintLog.e("Roam_DayPass_Coverage_And_Charges_WebView url",url);
				if( url.contains("roamingtariff://") ){
					// With no session, the user goes to the login page instead of the tariff list.
					if (sessionId.equalsIgnoreCase("") ) {
						Bundle bundle = new Bundle();
						jumpTo(LOGIN_PAGE_DONT_CHECK_SID,bundle);
					}else{
						requestRoamingTariff();

					}
					return true;
				}else if(url.toLowerCase().contains("tel:")){
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
					return true;
				}else{
					webView.loadUrl(url);
					return true;
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			webView.getSettings().setDisplayZoomControls(false);
		}
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setInitialScale(300);
		// The session parameter is added only when a session exists: an id "abc" gives "&sid=abc",
		// and an empty id adds nothing.
		String sid;
		if( sessionId.equals("") ){
			sid = "";
		}else{
			sid = "&sid="+sessionId;
		}
		String url ="";
		if( isAllow505 ){
			PrintLog.e("NOT DP198","pass");
			if( isChinese ){
				url ="https://portal.example/cs/DRDP/1c1d.jsp?brand="+brandForAPI()+"&lang=chi"+sid;
			}else{
				url= "https://portal.example/cs/DRDP/1c1d.jsp?brand="+brandForAPI()+"&lang=eng"+sid;
			}
		}else{
			PrintLog.e("is DP198","pass");
			if( isChinese ){
				url ="https://portal.example/cs/DRDP/dp198.jsp?brand="+brandForAPI()+"&lang=chi"+sid;
			}else{
				url= "https://portal.example/cs/DRDP/dp198.jsp?brand="+brandForAPI()+"&lang=eng"+sid;
			}
		}
		webView.loadUrl(url);
		PrintLog.e("url",url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if(checkUserFeatures()){
			int target = getIntent().getIntExtra("target",-1);
			PrintLog.e("SelectPage target", ""+target);
			setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,getTitleString(target));
			if( getAppLanguage().equalsIgnoreCase("zh") ){
				isChinese = true;
			}else{
				isChinese = false;
			}
			sessionId = getSid();
			setupWebView();
		}
		if( reloadPending ) {

			reloadPending = false;

		}
	}

	@SuppressLint("DefaultLocale") @Override
	public void onTaskCompleted(String response, TaskType taskType) {
		PrintLog.e("Roam_DayPass_Coverage_And_Charges_WebView","onTaskCompleted");
		if ( !response.equalsIgnoreCase("") ) {
			if( response.contains("ERROR") ){
				if( response.contains("TIMEOUT") ){
					Bundle bundle = new Bundle();
					jumpTo(LOGIN_PAGE_DONT_CHECK_SID,bundle);
				}else{
					showConnectionErrorDialog();
				}
			}else {
				if (taskType.equals(TaskType.ACTION156)) {
					PrintLog.e("ACTION156 onTaskCompleted", response);

					if (!response.equalsIgnoreCase("error") && !response.contains("ERROR")) {
						try {
							final SharedPreferences prefsPrivate = getSharedPreferences(
									getBrandSharedPreferencesName()+".roaming_tariff",
									Context.MODE_PRIVATE);
							if( response.contains("data")){
								// commit() writes synchronously, so the new response is stored
								// before Roaming_Tariff opens and parses it from the same key.
								SharedPreferences.Editor editor = prefsPrivate.edit();
								editor.putString(getBrandSharedPreferencesName()+".roaming_tariff", response);
								editor.commit();
								System.err.println("RoamingTariff: updated");
								switchToActivity(Roaming_Tariff.class);
							}else{
								showConnectionErrorDialog();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							showConnectionErrorDialog();
						}
					} else {
						showConnectionErrorDialog();
					}
				}
			}
		}else {
			showConnectionErrorDialog();
		}
	}

}
