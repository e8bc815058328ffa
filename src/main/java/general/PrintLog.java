package general;

import android.util.Log;

/**
 * Debug logger used across the app. Messages may be null (for example an exception's message).
 */
public class PrintLog {

    public static void e(String tag, String msg) {
        Log.e(tag == null ? "" : tag, msg == null ? "null" : msg);
    }
}
