package com.alvonex.cs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.WebView;

import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.RemoteConfigManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import general.GeneralActivity;
import general.html5gpage.Html5GManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the web page tests: a fresh process state, the replacement server, waiting for
 * the app's background work, and reading what the app sent to a page.
 */
final class PageBridgeSupport {
    private PageBridgeSupport() {
    }

    /** Static state as a new process has it; the server back to its data file. */
    static void freshProcess() {
        ReplacementServer.start();
        ReplacementServer.reset();
        System.clearProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY);
        RemoteConfigManager.instance = null;
        AppSession.reset();
        AppSession.cacheValid = false;
        RemoteConfigManager.enable5gPortal = true;
        GeneralActivity.firstOpenApp = true;
        AppState.language = "";
        AppState.isDebug = true;
        AppState.currentMenuName = "";
        connected(NetworkCapabilities.TRANSPORT_WIFI);
        Html5GManager.clean5GHtmlInjectData();
        Html5GManager.is5GHome = true;
        Html5GManager.reload5GHtml = false;
        Html5GManager.webViewBundleObj = null;
        Html5GManager.pendingJsonAction = "";
        Html5GManager.html5GActionID = "";
        Web_Browser.instance = null;
        // FileProvider keeps the roots it resolved (inside the previous test's files folder)
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** The phone's active network: Wi-Fi or mobile data, with validated internet access. */
    static void connected(int transport) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(transport);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    /** The phone has a network but no validated internet access. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    static void termsAccepted() {
        prefs("SERVICEMANAGER_FIRSTLAUNCH").edit().putBoolean("isFirstLaunch", false).commit();
    }

    /**
     * Logs the account in on the server and stores the session and its feature list as the login
     * screens do.
     */
    static String loggedIn(String msisdn) {
        String sid = ReplacementServer.state().newSession(msisdn).sid;
        StringBuilder features = new StringBuilder();
        for (com.google.gson.JsonElement id : ReplacementServer.state().account(msisdn)
                .getAsJsonObject("feature").getAsJsonArray("ID")) {
            features.append(features.length() == 0 ? "" : ",").append(id.getAsString());
        }
        prefs("com.IOIO.cs.login_status").edit().putString("loginSessionID", sid)
                .putString("loginNo", msisdn).putString("lastLoginNo", msisdn)
                .putString("loginID", features.toString()).commit();
        AppSession.reloadRequired = true;
        return sid;
    }

    /** Remote Config answers from this JSON instead of stubs/remoteconfig/remote_config.json. */
    static void remoteConfig(String json) throws Exception {
        File file = File.createTempFile("remote_config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, file.getPath());
    }

    static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Runs the main thread, its clock going on 50 ms a round, until the condition holds (background
     * threads go on meanwhile).
     */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main thread's delayed work (the base activity's 300 ms screen switch) run. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Waits for the start screen's network check and, when it asked, the remote config answer. */
    static void networkChecked() {
        until(() -> !AppState.language.isEmpty());
        for (int i = 0; i < 10; i++) {
            until(() -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last message the app evaluated on the page, or null. */
    static JSONObject lastMessage(WebView webView) throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        if (script == null || !script.startsWith(Html5GManager.PAGE_FUNCTION + "(")) {
            return null;
        }
        String quoted = script.substring(Html5GManager.PAGE_FUNCTION.length() + 1, script.length() - 1);
        return new JSONObject(new JSONArray("[" + quoted + "]").getString(0));
    }
}
