package general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.obmemex.sdk86easy.Init86EasyCallback;
import com.obmemex.sdk86easy.Smartline86EasyManager;

/**
 * The app's side of the 86 Easy SDK: starts it for the logged-in user, logs it out, and the
 * checks the 86 Easy page makes before voice can be used.
 */
public class LianLian86EasyUtils {

    /**
     * Set once init86Easy has reported success (after the caller's callback has run), whichever
     * start asked for it.
     */
    public static boolean isInited = false;

    /**
     * Starts the SDK for the logged-in number and its mainland number ("86" added when missing).
     * The outcome reaches callback; without a mainland number it fails at once.
     */
    public static void init86Easy(Context context, Init86EasyCallback callback, boolean changePassword) {
        String brandPrefs = Utils.getBrandSharedPreferencesName() + ".login_status";
        String loginNo = Utils.getStringPreference(context, brandPrefs, "loginNo", "");
        String sid = Utils.getStringPreference(context, brandPrefs, "loginSessionID", "");
        String chinaNumber = Utils.getChinaNumber(context);
        if (chinaNumber.equalsIgnoreCase("")) {
            PrintLog.e("LianLian86EasyUtils init86Easy", "Fail - ChinaNumber is empty");
            callback.onInit86EasyCallback(-1, "ChinaNumber is empty");
            return;
        }
        if (!chinaNumber.startsWith("86")) {
            chinaNumber = "86" + chinaNumber;
        }
        String locale = Utils.getAppLanguage(context).equalsIgnoreCase("zh") ? "zh-hant" : "en";
        Smartline86EasyManager.getInstance().init86Easy(context, loginNo, chinaNumber, (status, msg) -> {
            callback.onInit86EasyCallback(status, msg);
            isInited |= status == 0;
        }, sid, "android", Utils.brandForAPI(), locale, changePassword);
    }

    /**
     * Called on every clear of the login: the SDK is logged out only when it was started.
     */
    public static void doLogout() {
        if (isInited) {
            Smartline86EasyManager.getInstance().logout86Easy();
        }
        isInited = false;
    }

    /**
     * "YES" when the user switched voice calls on in the SDK, else "NO".
     */
    public static String get86EasyUserVoiceSetting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("voiceOn_Off", false) ? "YES" : "NO";
    }

    /**
     * True when the app is exempt from battery optimisation, so incoming calls can wake it.
     */
    public static boolean checkBatteryOptimization(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Asks the user to exempt the app from battery optimisation; from is the page asking.
     */
    public static void checkBatteryOptimizationSettings(Activity activity, Activity from) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            from.startActivity(intent);
        } catch (Exception e) {
            PrintLog.e("checkBatteryOptimizationSettings", e.toString());
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
