package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's app object (the real one needs a configured Firebase project and
 * Google's servers). initializeApp makes the one default app of the process.
 */
public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
