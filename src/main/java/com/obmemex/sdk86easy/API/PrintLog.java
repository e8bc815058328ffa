package com.obmemex.sdk86easy.API;

import android.util.Log;

/**
 * SDK logger. printToServer is for lines the platform team asks for; they go to the log under
 * their own tag.
 */
public class PrintLog {

    private static final String TAG = "86Easy";

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void printToServer(String tag, String msg) {
        Log.i(TAG + "-server", tag + ": " + msg);
    }
}
