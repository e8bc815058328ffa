/*
 * Application-wide setup: before onCreate it gives WebView a per-process data directory, and in
 * onCreate it starts Fresco with downsampling, the AnalyticsTracker and Firebase Analytics.
 * sendFirebaseAnalytics then reports events to both analytics sinks and relies on the Firebase
 * instance created in onCreate.
 */
package general;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvonex.cs.activitycallback.AnalyticsTracker;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.HashMap;
import java.util.Map;

public class CustomApplication extends Application {

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Matches this process's pid against the running app processes; returns null for a null
     * context or when nothing matches.
     */
    private String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager
                .getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private void initSingleWebview() {
        // From API 28 WebView does not let several processes share one data directory, so any
        // process whose name differs from the package name gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 获取当前进程名
            String processName = getProcessName(this);
            // 获取包名
            String packageName = this.getPackageName();
            if (!packageName.equals(processName)) {
                // 如果不等于，以进程名作为后缀，作为数据文件夹区分不同进程，不会抛出异常。
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called here, ahead of onCreate, because the suffix must be set before WebView is first
        // used in the process.
        initSingleWebview();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this);
        builder.setDownsampleEnabled(true);
        Fresco.initialize(this, builder.build());
        PrintLog.e("CustomApplication", "onCreate");
        // Analytics tracker
        AnalyticsTracker.init(this);
        // If setup fails, mFirebaseAnalytics stays null and later logEvent calls throw into
        // sendFirebaseAnalytics's catch.
        try {
            FirebaseApp.initializeApp(this);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            PrintLog.e("CustomApplication Exception", e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    public void sendFirebaseAnalytics(String eventName, String key, String value, String loginNo) {
        try {
            PrintLog.e("FirebaseAnalytics", "event-" + eventName + ", key-" + key + ", value-" + value);
            // A non-empty key sends one parameter to Firebase and that pair plus login_id to
            // AnalyticsTracker, with "screen_views" going to logScreenView; an empty key sends a
            // bare Firebase event only and ignores loginNo.
            if (!key.equalsIgnoreCase("")) {
                Bundle params = new Bundle();
                params.putString(key, value);
                mFirebaseAnalytics.logEvent(eventName, params);

                Map<String, String> customData = new HashMap<>(2);
                customData.put(key, value);
                customData.put("login_id", loginNo);
                if (eventName.equals("screen_views")) {
                    AnalyticsTracker.logScreenView(eventName, customData);
                } else {
                    AnalyticsTracker.logEvent(eventName, customData);
                }
            } else {
                mFirebaseAnalytics.logEvent(eventName, null);
            }
        } catch (Exception e) {
            PrintLog.e("sendFirebaseAnalytics", e.toString());
        }
    }
}
