package com.alvonex.cs.activitycallback;

import android.app.Application;

import java.util.Map;

import general.PrintLog;

/**
 * The app's own analytics beside Firebase: screen views and events with their custom data, written
 * to the log once init() has run (there is no collector to send them to).
 */
public class AnalyticsTracker {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void logScreenView(String screenName, Map<String, String> customData) {
        record("screen", screenName, customData);
    }

    public static void logEvent(String eventName, Map<String, String> customData) {
        record("event", eventName, customData);
    }

    private static void record(String kind, String name, Map<String, String> customData) {
        if (application != null) {
            PrintLog.e("AnalyticsTracker", kind + ":" + name + " " + customData);
        }
    }
}
