/*
 * Delivers app-to-page messages only when both a Web5gJS and a WebView are given. Otherwise
 * evaluate logs the message and drops it. Only injectLoginJson and the one-argument
 * injectOpenNewURLJson queue their message instead. Result messages carry action, actionId and
 * status. Several take the id from the shared html5GActionID instead of a parameter. The public
 * static fields are process-wide state shared with the screens.
 */
package general.html5gpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import general.PrintLog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-to-page messages of the 5G portal and the in-app pages. Each inject* builds one JSON message
 * and evaluates customAppToWebDataWithJson('<json>') on the page's WebView (on the UI thread).
 * Messages that arise while no page is loaded (login, open URL) are kept until
 * executeAllInjectJson runs them on the loaded portal; the latest of each action wins.
 */
public class Html5GManager {
    /**
     * The JSON is passed as a JavaScript string literal, not an object literal, so the page
     * function receives text.
     */
    public static final String PAGE_FUNCTION = "customAppToWebDataWithJson";

    /**
     * This value is read when downloadFile, setupRingTone, setupWallpaper, scannerQRCode and
     * uploadFile results are built. Its value at that moment is the actionId the page receives.
     */
    public static String html5GActionID = "";
    public static String pendingJsonAction = "";
    public static Bundle webViewBundleObj;
    public static boolean is5GHome = true;
    public static String webviewUrl = "";
    public static boolean reload5GHtml = false;

    /**
     * LinkedHashMap keeps insertion order. Keeping login, then openNewURL, then login again sends
     * the newer login first, then openNewURL, because replacing a key keeps its slot.
     */
    private static final Map<String, JSONObject> pendingInjections = new LinkedHashMap<>();

    public static void injectLoginJson(String sid) {
        // Builds an object with action "login" and token sid. A null sid becomes JSON null.
        keep(message("login").put2("token", sid));
    }

    public static void injectOpenNewURLJson(String url) {
        keep(message("openNewURL").put2("url", url));
    }

    public static void injectOpenNewURLJson(Web5gJS web5gJS, WebView webView, String url) {
        // Unlike the one-argument overload, this sends at once and never touches the queue.
        evaluate(web5gJS, webView, message("openNewURL").put2("url", url));
    }

    public static void injectExpiredTokenJson(Web5gJS web5gJS, WebView webView) {
        // A queued login is dropped first, so a later executeAllInjectJson cannot send a token the
        // page has just been told is expired.
        pendingInjections.remove("login");
        evaluate(web5gJS, webView, message("expiredToken"));
    }

    public static void clean5GHtmlInjectData() {
        pendingInjections.clear();
    }

    public static void executeAllInjectJson(Web5gJS web5gJS, WebView webView) {
        if (web5gJS == null || webView == null) {
            // Without a page nothing is sent, and the queue stays intact for a later call.
            return;
        }
        for (JSONObject json : pendingInjections.values()) {
            evaluate(web5gJS, webView, json);
        }
        // Clearing right after the loop is fine even when evaluate posts to the main thread,
        // because each script string is built before posting.
        pendingInjections.clear();
    }

    public static void injectDownloadFileResultJson(Web5gJS web5gJS, WebView webView, String status, String message) {
        evaluate(web5gJS, webView, result("downloadFile", html5GActionID, status).put2("message", message));
    }

    public static void injectGetNetworkInfoJson(Web5gJS web5gJS, WebView webView, String status, String actionId, String isWifi, String isRoaming) {
        evaluate(web5gJS, webView, result("getNetworkInfo", actionId, status)
                .put2("isWifi", isWifi).put2("isRoaming", isRoaming));
    }

    public static void injectGetAppInfoJson(Web5gJS web5gJS, WebView webView, String status, String actionId, String version, String buildNumber, String environment, String language) {
        evaluate(web5gJS, webView, result("getAppInfo", actionId, status).put2("version", version)
                .put2("buildNumber", buildNumber).put2("environment", environment).put2("language", language));
    }

    public static void injectGetDeviceInfoJson(Web5gJS web5gJS, WebView webView, String status, String actionId, String model, String manufacturer, String sdkVersion) {
        evaluate(web5gJS, webView, result("getDeviceInfo", actionId, status).put2("model", model)
                .put2("manufacturer", manufacturer).put2("sdkVersion", sdkVersion));
    }

    public static void injectLocalStorageDataJson(Web5gJS web5gJS, WebView webView, String status, String actionId, String type, String value, String error) {
        evaluate(web5gJS, webView, result("5gAppStorage", actionId, status).put2("type", type)
                .put2("value", value).put2("error", error));
    }

    public static void injectSetupRingToneResultJson(Web5gJS web5gJS, WebView webView, String status, String message) {
        evaluate(web5gJS, webView, result("setupRingTone", html5GActionID, status).put2("message", message));
    }

    public static void injectSetupWallPaperResultJson(Web5gJS web5gJS, WebView webView, String status, String message) {
        evaluate(web5gJS, webView, result("setupWallpaper", html5GActionID, status).put2("message", message));
    }

    public static void injectScannerResultJson(Web5gJS web5gJS, WebView webView, String status, String contentBase64) {
        evaluate(web5gJS, webView, result("scannerQRCode", html5GActionID, status).put2("result", contentBase64));
    }

    public static void injectUserContactInfoJson(Web5gJS web5gJS, WebView webView, String status, String actionId, String name, String number) {
        evaluate(web5gJS, webView, result("openContactList", actionId, status).put2("name", name).put2("number", number));
    }

    public static void injectCallLogInfoJson(Web5gJS web5gJS, WebView webView, String status, String actionId, String name, String number) {
        evaluate(web5gJS, webView, result("openCallHistory", actionId, status).put2("name", name).put2("number", number));
    }

    public static void injectUploadFileJson(Web5gJS web5gJS, WebView webView, String status, String type, String fileBase64) {
        evaluate(web5gJS, webView, result("uploadFile", html5GActionID, status).put2("type", type).put2("file_data_base64", fileBase64));
    }

    public static void injectTapNGoBillingPageResultJson(Web5gJS web5gJS, WebView webView, String tapngoResult, String actionId) {
        evaluate(web5gJS, webView, result("tapngoBillingPayment", actionId, tapngoResult));
    }

    public static void injectTapNGoStudentPlanResultJson(Web5gJS web5gJS, WebView webView, String tapngoResult, String actionId) {
        evaluate(web5gJS, webView, result("tapngoStudentPlan", actionId, tapngoResult));
    }

    /**
     * The payment result is delivered once: a result kept in webViewBundleObj is dropped here.
     */
    public static void injectTapNGoPaymentResultJson(Web5gJS web5gJS, WebView webView, String tapngoResult, String payResult) {
        webViewBundleObj = null;
        // The payment result has no request id, so actionId is sent as "".
        evaluate(web5gJS, webView, result("tapngoPayment", "", tapngoResult).put2("payResult", payResult));
    }

    private static Message message(String action) {
        return new Message().put2("action", action);
    }

    private static Message result(String action, String actionId, String status) {
        // For example, result("getNetworkInfo", "7", "success") gives an object with action
        // getNetworkInfo, actionId 7 and status success, and callers then add their own keys.
        return message(action).put2("actionId", actionId).put2("status", status);
    }

    private static void keep(JSONObject json) {
        // The queue is keyed by the action value, which is what makes the latest message per
        // action replace the earlier one.
        pendingInjections.put(json.optString("action"), json);
    }

    private static void evaluate(Web5gJS web5gJS, final WebView webView, JSONObject json) {
        if (web5gJS == null || webView == null) {
            PrintLog.e("Html5GManager", "no page for " + json);
            return;
        }
        // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
        // control characters. For example, {"a":1} becomes "{\"a\":1}" inside the call.
        final String script = PAGE_FUNCTION + "(" + JSONObject.quote(json.toString()) + ")";
        PrintLog.e("Html5GManager inject", script);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        // WebView must be driven from the main thread. On that thread the script runs at once, in
        // order with the caller; from any other thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }

    private static class Message extends JSONObject {
        /**
         * Returns this so calls chain, and catches JSONException itself, which JSONObject.put
         * declares as a checked exception.
         */
        Message put2(String name, Object value) {
            try {
                // JSONObject.put with a null value removes the key, so null is mapped to
                // JSONObject.NULL to keep the key present with a JSON null.
                put(name, value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                // On error the key is left out and the chain continues.
                PrintLog.e("Html5GManager", e.toString());
            }
            return this;
        }
    }
}
