package com.alvonex.cs.CallManager.help;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.CallManagerMainPage;

import general.PrintLog;

/**
 * Shows a help page in a WebView. The page is handed over in the preferences CAMW_PREF:
 * "targetURL", and "fromDialog" true when the service description dialog of a screen the user
 * cannot use opened it; Back then returns to the Call Manager menu instead of that screen.
 */
public class HelpWebViewActivity extends CallManagerBaseActivity {

    private WebView webView = null;
    private boolean fromDialog = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callmanage_help_webview);
        setupView(getResources().getString(R.string.callmanage_labelCallFiltering));

        webView = (WebView) findViewById(R.id.helpWebView);
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Started with REORDER_TO_FRONT, so a page asked for later arrives here, not in onCreate.
        SharedPreferences prefs = getSharedPreferences(CAMW_PREF, MODE_PRIVATE);
        fromDialog = prefs.getBoolean("fromDialog", false);
        String target = prefs.getString("targetURL", "");
        PrintLog.e("HelpWebViewActivity targetURL", target);
        if (!target.equals(webView.getUrl())) {
            webView.loadUrl(target);
        }
    }

    @Override
    public void onBackPressed() {
        if (fromDialog) {
            startActivity(new Intent(this, CallManagerMainPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
