package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics (not served by the Maven registry): there is no crash report
 * service here, so it only keeps the collection switch the app sets.
 */
public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    private boolean collectionEnabled;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
