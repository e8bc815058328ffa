package general;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The object the 86 Easy page reaches as "lianlianAndroid". The page's calls go to the host's
 * LianLianJSInterface; the update/openMenu methods call the page's functions of the same name.
 * WebView calls the page-side methods on its bridge thread, so the page is always called back on
 * the UI thread.
 */
public class LianLianJS {
    private final Activity activity;
    private final LianLianJSInterface listener;

    public LianLianJS(Activity activity, LianLianJSInterface listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @JavascriptInterface
    public boolean webViewClickVoiceSwitch(boolean voiceSwitchStatus) {
        return listener.webViewClickVoiceSwitch(voiceSwitchStatus);
    }

    @JavascriptInterface
    public void callPhoneNumber(String phoneNumber) {
        listener.callPhoneNumber(phoneNumber);
    }

    @JavascriptInterface
    public void clickCalltab(String tabName) {
        listener.clickCalltab(tabName);
    }

    @JavascriptInterface
    public int getCallUnreadCount() {
        return listener.getCallUnreadCount();
    }

    @JavascriptInterface
    public boolean getVoiceSwitch() {
        return listener.getVoiceSwitch();
    }

    @JavascriptInterface
    public void needUpdateBadgeCount() {
        listener.needUpdateBadgeCount();
    }

    public void updateVoiceSwitchStatus(Activity activity, LianLianJSInterface listener, WebView webView, boolean voiceSwitchStatus) {
        callPage(activity, webView, "updateVoiceSwitchStatus(" + voiceSwitchStatus + ")");
    }

    public void openMenu(Activity activity, WebView webView) {
        callPage(activity, webView, "openMenu()");
    }

    public void updateCallUnnreadCount(Activity activity, LianLianJSInterface listener, WebView webView, int count) {
        callPage(activity, webView, "updateCallUnreadCount(" + count + ")");
    }

    private void callPage(Activity activity, final WebView webView, final String script) {
        if (webView == null || activity.isFinishing()) {
            PrintLog.e("LianLianJS", "page not available for " + script);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
