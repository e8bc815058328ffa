package general.html5gpage;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import general.PrintLog;

/**
 * The object a screen adds to its WebView as "web5gAndroid". The page calls
 * web5gAndroid.customWebToAppDataWithJson(json); the JSON is handed to the screen on its UI thread,
 * since WebView calls this on its own bridge thread.
 */
public class Web5gJS {
    private final Activity activity;
    private final Web5gJSInterface listener;

    public Web5gJS(Activity activity, Web5gJSInterface listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @JavascriptInterface
    public void customWebToAppDataWithJson(final String json) {
        PrintLog.e("Web5gJS customWebToAppDataWithJson", json + "");
        if (json == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.customWebToAppDataWithJson(json);
            }
        });
    }
}
