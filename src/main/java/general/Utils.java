/*
 * Static helpers shared across the app, centred on SharedPreferences that hold the login number,
 * session id, language, push token and feature flags. Most other helpers read these values through
 * getStringPreference. File names come from getBrandSharedPreferencesName, which is always
 * "com.IOIO.cs" because isCSLBrand returns false, and brandForAPI likewise always yields "1010".
 * Network helpers send the session id, language and build number to backend endpoints on OkHttp or
 * Retrofit background calls or a worker thread, and report through AppState and AppSession
 * statics, local broadcasts or a listener. The rest builds dialogs, notifications, intents to
 * other apps, WebView loading and styling, JSON-to-map conversion, deep-link parameter extraction
 * and unit conversion.
 */
package general;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.IOIO.cs.R;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.RemoteConfigManager;
import com.alvonex.cs.AppSession;

import general.Util.CheckNetworkInterface;
import general.retrofit.ClubPointInfo;
import general.retrofit.CommentApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utils {

    /**
     * Holds the body of the most recent club-point reply; it is written and read only inside the
     * response callback of data_request_getClubPoint.
     */
    static ClubPointInfo mClubPointInfo;
    /**
     * Notification id used by sendLocationPushMessage, so each post with the same id replaces the
     * one already showing. Only the Android O and later branch changes it, to 4 for push-channel
     * posts and 5 otherwise, and the new value persists for later calls. Devices below O therefore
     * keep posting with 3.
     */
    static int notiId = 3;

    /**
     * Marks whether a deep link arrived as a dynamic link or from a push message; only the two
     * values are declared here.
     */
    public enum DynamicLinkType {
        FROM_DYNAMIC_LINK,
        FROM_PUSH
    }

    /**
     * Shared parser created lazily with default settings by getGsonParser; the field starts null,
     * so callers should go through that method.
     */
    public static Gson gson;

    /**
     * Returns the shared public Downloads directory on external storage, not an app-private
     * folder.
     */
    public static File downloadRoot() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    public static Gson getGsonParser() {
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            gson = builder.create();
        }
        return gson;
    }

    /**
     * Decides whether a feature code is allowed. With a session id present, key is matched
     * case-insensitively and after trimming against the comma-separated loginID preference;
     * without one, it is matched against the fixed list below. For example, key "400" with no
     * session returns true, while with a session and loginID "100, 200" it returns false. An empty
     * loginID splits into one empty entry, so only an empty key would match it.
     */
    public static boolean isAllowFeatures(Context context,String key){
        boolean allow = false;
        String login_idString = getStringPreference(context, Utils.getBrandSharedPreferencesName() +".login_status", "loginID", "");

        if(!getSid(context).equalsIgnoreCase("")){
            String[] idString_array = login_idString.split(",");
            PrintLog.e("isAllowFeatures - idString_array length",idString_array.length+"");
            for(int i =0 ; i< idString_array.length ; i ++)
                if (idString_array[i].trim().equalsIgnoreCase(key))
                    allow = true;
        }else{
            String allow_idString = "300,400,500,700,800,900";
            String[] idString_array = allow_idString.split(",");
            for(int i =0 ; i< idString_array.length ; i ++)
                if (idString_array[i].trim().equalsIgnoreCase(key))
                    allow = true;
        }

        return  allow;
    }



    /**
     * True only when a TelephonyManager is available and it reports the current network as
     * roaming; without telephony service the result is false.
     */
    public static boolean isRoamingDataConnection(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.isNetworkRoaming())
            return true;
        else
            return false;
    }

    /**
     * Hands body to whatever app handles ACTION_VIEW for that URI; with no handler, startActivity
     * throws ActivityNotFoundException, which is not caught here. No FLAG_ACTIVITY_NEW_TASK is
     * added, so context must be an Activity.
     */
    public static void openExternalBrowser(Context context, String body) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(body));
        context.startActivity(intent);
    }

    /**
     * Launches the installed app by package name; if the package has no launch intent, the store
     * listing is opened through a market: URI instead. NEW_TASK is set on both paths, so a
     * non-Activity context also works.
     */
    public static void openExternalApp(Context context, String packagename) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packagename);
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);//null pointer check in case package name was not found
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packagename));
            context.startActivity(intent);
        }
    }


    /**
     * Any result other than SUCCESS, including an outdated but installed Play Services, returns
     * false and is logged with its error string.
     */
    public static boolean checkGooglePlayServicesAvailable(Context context) {
        final int connectionStatusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (connectionStatusCode == ConnectionResult.SUCCESS) {
            return true;
        }
        Log.e("", "Google Play Services not available: " + GooglePlayServicesUtil.getErrorString(connectionStatusCode));
        return false;
    }

    /**
     * Opens packageName if installed, otherwise checkUrl in a viewer. Devices without Play
     * Services go to openThreePartyHuaWeiStore instead, where checkUrl is not used.
     */
    public static void openThreePartyApp(Context ctx, String packageName, String checkUrl) {

        if (!Utils.checkGooglePlayServicesAvailable(ctx)) {
            Utils.openThreePartyHuaWeiStore(ctx, packageName);
            return;
        }

        try {
            // getLaunchIntentForPackage returns null for a package that is not installed, so
            // setAction throws NullPointerException and control reaches the catch, which opens
            // checkUrl. No NEW_TASK flag is added, so ctx must be an Activity.
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.setAction(Intent.ACTION_VIEW);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checkUrl));
            ctx.startActivity(intent);
        }
    }

    /**
     * Same launch-or-fallback pattern as openThreePartyApp, relying on the null launch intent to
     * throw into the catch, but the fallback is an appmarket: details URI for the package.
     */
    public static void openThreePartyHuaWeiStore(Context ctx, String packageName) {
        try {
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.setAction(Intent.ACTION_VIEW);
            ctx.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + packageName));
            ctx.startActivity(intent);
        }
    }

    /**
     * Decodes a Base64 image and inserts it into the shared gallery through MediaStore, titled and
     * described by the current epoch time in seconds. Any failure, including undecodable data, is
     * only logged, and the toast appears only when no exception was thrown.
     */
    public static void saveImage(String encodedImage,String myLink, Context ctx) {
        Long tsLong = System.currentTimeMillis()/1000;
        try {
            byte[] decodedImage = Base64.decode(encodedImage, Base64.DEFAULT);
            Bitmap bitmapImage = BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length);
            MediaStore.Images.Media.insertImage(ctx.getContentResolver(),
                    bitmapImage, tsLong.toString(), tsLong.toString());
            Toast.makeText(ctx, ctx.getResources().getText(R.string.billsummary_fps_saved_toast), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.d("","error=="+e);
        }
    }

    /**
     * Posts the dialog build onto the UI thread, so it can be called from background threads. The
     * try covers only posting the Runnable; errors while building or showing the dialog happen
     * later on the UI thread and are not caught here. setCancelable(false) stops back presses and
     * outside taps from dismissing it, so one of the two buttons must be pressed.
     */
    public static void showMultiButtonDialog (final Activity activity, final String title, final String message, final String ok_text, final String cancel_text, final DialogInterface.OnClickListener ok_clickListener, final DialogInterface.OnClickListener cancel_clickListener) {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    AlertDialog.Builder dialogMessage = new AlertDialog.Builder(activity)

                            .setTitle(title)
                            .setPositiveButton(ok_text, ok_clickListener)
                            .setNegativeButton(cancel_text,cancel_clickListener)
                            .setCancelable(false)
                            .setMessage(message);
                    dialogMessage.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * first_text goes in the neutral slot, second_text in the positive slot and third_text in the
     * negative slot, so the on-screen order follows the platform's placement of those slots rather
     * than the order of the arguments.
     */
    public static void showThreeButtonDialog (final Activity activity, final String title, final SpannableString message, final String first_text, final String second_text, final String third_text, final DialogInterface.OnClickListener first_clickListener,final DialogInterface.OnClickListener second_clickListener,final DialogInterface.OnClickListener third_clickListener) {
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    AlertDialog dialog = new AlertDialog.Builder(activity).create();
                    dialog.setTitle(title);
                    dialog.setMessage(message);
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL,first_text, first_clickListener);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE,second_text, second_clickListener);
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE,third_text, third_clickListener);
                    // show() must come first, because the message TextView does not exist until
                    // the dialog is shown and findViewById would return null before that. After
                    // it, the link mask, movement method and link color are applied to that view.
                    dialog.show();
                    ((TextView)dialog.findViewById(android.R.id.message)).setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                    ((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                    ((TextView)dialog.findViewById(android.R.id.message)).setLinkTextColor(activity.getResources().getColor(R.color.brand_themeColor));

                    Display display = activity.getWindowManager().getDefaultDisplay();

                    DisplayMetrics outMetrics = new DisplayMetrics ();
                    display.getMetrics(outMetrics);
                    int height = outMetrics.heightPixels ;
                    // Caps the message height by the screen height in pixels. At 1200 or less the
                    // cap is half, so 1200 gives 600; above that it is height/1.7, so 1920 gives
                    // 1129. The movement method lets longer text scroll inside the cap.
                    if(height<=1200){
                        ((TextView)dialog.findViewById(android.R.id.message)).setMaxHeight(height/2);
                    }else{
                        ((TextView)dialog.findViewById(android.R.id.message)).setMaxHeight((int) (height/1.7f));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns as text the versionCode of the package named by getBrandSharedPreferencesName, for
     * example "123". If that package is not found the result is an empty string, not an error.
     */
    public static String getBuildNumber(Context ctx) {
        String buildNumber = "";
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA);
            buildNumber = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return buildNumber;
    }

    /**
     * getAppLanguage maps every unknown or missing value to "zh", so this is true unless the
     * stored language is "en" in any case.
     */
    public static boolean isChinese(Context ctx) {
        String lang = getAppLanguage(ctx);

        if (lang.equalsIgnoreCase("zh"))
            return true;
        else
            return false;
    }

    /**
     * Uses the system density rather than a Context's and truncates the result. At density 2.75,
     * 10 px gives 3 dp, since 3.63 is cut down.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Truncates toward zero, so at density 1.5, 1 dp becomes 1 px and 100 dp becomes 150 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static String dataChangeFormat(SimpleDateFormat sdf, Date date){
        return sdf.format(date);
    }

    /**
     * Converts a JSON object into a flat string map. The JSONObject.NULL sentinel yields an empty
     * map instead of being iterated.
     */
    public static Map<String, String> jsonToMap(JSONObject json) throws JSONException {
        Map<String, String> retMap = new HashMap<String, String>();

        if(json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Nested arrays and objects are first turned into Java lists and maps, then every value is
     * stored via toString. Nested values therefore come out in Java collection form rather than
     * JSON: {"a":{"b":1},"c":[1,2]} gives a → "{b=1}" and c → "[1, 2]". A JSON null becomes the
     * string "null".
     */
    public static Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value.toString());
        }

        return map;
    }

    /**
     * Recursive partner of toMap. Nested arrays become lists and nested objects become string
     * maps, while primitives are kept as the objects org.json returned.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Names the preference files for login and push data, and also serves as the package name in
     * getBuildNumber. With isCSLBrand fixed to false, this is always "com.IOIO.cs".
     */
    public static String getBrandSharedPreferencesName() {
        String SharedPreferences_name = "";
        if (Utils.isCSLBrand()) {
            SharedPreferences_name = "com.alvonex.cs";
        } else {
            SharedPreferences_name = "com.IOIO.cs";
        }
        return SharedPreferences_name;
    }

    /**
     * Brand switch read by getBrandSharedPreferencesName and brandForAPI. It returns a constant
     * false, so only their non-CSL branches are ever taken.
     */
    public static boolean isCSLBrand() {
        return false;
    }

    /**
     * Current login number from the login_status file; empty string when the loginNo key is
     * absent.
     */
    public static String getLoginMrt(Context context) {
        return getStringPreference(context, Utils.getBrandSharedPreferencesName() + ".login_status", "loginNo", "");              //msisdn
    }

    /**
     * Number of the most recent login, kept under lastLoginNo apart from loginNo; get2NLoginMrt
     * and checkLoginUseBiometicFlow both key off it.
     */
    public static String getLastLoginMrt(Context context) {
        return getStringPreference(context, Utils.getBrandSharedPreferencesName() + ".login_status", "lastLoginNo", "");              //msisdn
    }

    // true when the last login's number is saved with biometric login on
    public static boolean checkLoginUseBiometicFlow(Context context) {
        String lastMrt = getLastLoginMrt(context);
        if (lastMrt.equals("")) {
            return false;
        }
        // The profile is looked up by the last login number; a missing profile, or an isBiometric
        // value other than Y in any case, gives false.
        UserLoginProfile up = UserLoginProfileUtils.read_UserLoginProfileList(context, lastMrt);
        return up != null && "Y".equalsIgnoreCase(up.getIsBiometric());
    }

    public static boolean getBooleanPreference(Context ctx, String prefName, String prefKey, boolean defaultVal) {
        SharedPreferences preferences = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(prefKey, defaultVal);
    }

    /**
     * Reads from a private preferences file named prefName. getString throws ClassCastException if
     * the key holds a non-string value.
     */
    public static String getStringPreference(Context ctx, String prefName, String prefKey, String defaultVal) {
        SharedPreferences preferences = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return preferences.getString(prefKey, defaultVal);
    }

    public static void setBooleanPreference(Context ctx, String prefName, String prefKey, boolean prefValue) {
        SharedPreferences preferences = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(prefKey, prefValue);
        // commit() writes synchronously before returning, so a read right after sees the value;
        // its boolean result is discarded.
        editor.commit();
    }

    public static void setStringPreference(Context ctx, String prefName, String prefKey, String prefValue) {
        SharedPreferences preferences = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(prefKey, prefValue);
        editor.commit();
    }

    /**
     * All entries go through one editor and one commit, so they are written together. The raw
     * Map.Entry type is why the String casts are needed.
     */
    public static void setMultiStringsPreference(Context ctx, String prefName, HashMap<String, String> prefMaps) {
        SharedPreferences preferences = ctx.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for(Map.Entry prefMap:prefMaps.entrySet()){
            editor.putString((String)prefMap.getKey(), (String)prefMap.getValue());
        }
        editor.commit();
    }

    public static void removePreference(Context context, String prefName, String prefKey) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(prefKey);
        editor.commit();
    }

    /**
     * Falls back to "zh" for anything other than zh or en, including an empty or missing value.
     * The stored casing is kept, so "EN" is returned as "EN"; callers compare with
     * equalsIgnoreCase.
     */
    public static String getAppLanguage(Context context) {
        String language = getStringPreference(context, "LANGUAGE", "LANGUAGE", "");
        PrintLog.e("getAppLanguage", "" + language);
        if (!language.equalsIgnoreCase("zh") && !language.equalsIgnoreCase("en")) {
            language = "zh";
        }


        return language;

    }

    /**
     * Looks up the flag stored under "2N" followed by the last login number, for example
     * 2N<number>. Only an exact, case-sensitive "Y" counts. With no last login the key is just
     * "2N".
     */
    public static boolean get2NLoginMrt(Context context) {
        String num = Utils.getLastLoginMrt(context);
        SharedPreferences preferences = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() +".login_status",
                Context.MODE_PRIVATE);
        boolean is2N = false;
        if(preferences.getString("2N" + num,"").equals("Y"))
            is2N = true;
        return is2N;
    }

    /**
     * Same check as get2NLoginMrt, but for a number the caller supplies instead of the last login.
     */
    public static boolean get2NLoginByMrt(Context context,String mrt) {
        SharedPreferences preferences = context.getSharedPreferences(Utils.getBrandSharedPreferencesName() +".login_status",
                Context.MODE_PRIVATE);
        boolean is2N = false;
        if(preferences.getString("2N" + mrt,"").equals("Y"))
            is2N = true;
        return is2N;
    }
    /**
     * Uses densityDpi/160 without truncation, so at 440 dpi, 10 dp gives 27.5 px. Unlike dpToPx,
     * this reads the given Context's resources.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: at 440 dpi, 27.5 px gives 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }



    /**
     * Brand code sent as the brand parameter by uploadToken and data_request_getClubPoint; always
     * "1010" while isCSLBrand returns false.
     */
    public static String brandForAPI(){
        String brand = "";
        if(isCSLBrand()){
            brand = "o2f";
        } else {
            brand = "1010";
        }
        return brand;
    }


    /**
     * Returns Settings.Secure.ANDROID_ID, not a telephony identifier; uploadToken sends this value
     * as its imei parameter.
     */
    public static String getIMEI(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return deviceId;
    }


    /**
     * Only logs and returns nothing: available megabytes and the percent of total memory that is
     * free. The long division truncates before widening, so 1.9 MiB logs as 1.0.
     */
    public static void checkAvaMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        double availableMegs = mi.availMem / 1048576L;
        PrintLog.e("memory", "availableMegs==" + availableMegs);
        double percentAvail = mi.availMem / (double) mi.totalMem * 100.0;
        PrintLog.e("memory", "percentAvail==" + percentAvail);
    }



    /**
     * Session id saved at login under loginSessionID. An empty string means there is no session,
     * which isAllowFeatures uses to choose its allow list.
     */
    public static String getSid(Context context) {
        PrintLog.e("getSid", Utils.getBrandSharedPreferencesName() + ".login_status");
        // only whether a session exists is logged, never the session id itself
        PrintLog.e("sid", getStringPreference(context, Utils.getBrandSharedPreferencesName() + ".login_status", "loginSessionID", "").equals("") ? "empty" : "present");
        return getStringPreference(context, Utils.getBrandSharedPreferencesName() + ".login_status", "loginSessionID", "");

    }

    /**
     * cancelAll removes every notification this app has posted, which also clears any launcher
     * badge that counts them; failures are only logged.
     */
    public static void removeAppIconBadge(Context context) {
        try {
            NotificationManager nm;
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        }catch(Exception e){
            e.printStackTrace();
            PrintLog.e("removeAppIconBadge exception",e.toString());
        }
    }

    /**
     * Posts a notification that opens intent when tapped. isfromGCM picks the high-importance GCM
     * channel instead of the default ServiceManager channel. message_total is passed as the badge
     * number, and ongoing stops the user from swiping the notification away.
     */
    public static void sendLocationPushMessage(Context ctx, Intent intent, CharSequence Message, CharSequence text, boolean auto_cancel, boolean ongoing,int message_total,boolean isfromGCM,boolean isSound) {
        try {
            PrintLog.e("sendLocationPushMessage", "badgeCount: " + message_total);

            String GCM_CHANNEL_ID = "ServiceManager";
            String GCM_CHANNEL_NAME = "ServiceManager";
            String GCM = "GCM";

            int priority = NotificationCompat.PRIORITY_DEFAULT;
            if (isfromGCM) {
                GCM_CHANNEL_ID = GCM;
                GCM_CHANNEL_NAME = GCM+" channel";
                priority = NotificationCompat.PRIORITY_HIGH;
            }

            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            // Request code 1 with FLAG_UPDATE_CURRENT means intents that match apart from their
            // extras share one PendingIntent, so the newest extras replace those of an earlier
            // notification still showing. Newer Android releases require an explicit mutability
            // flag, hence FLAG_IMMUTABLE.
            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Before Android O there are no channels, so priority alone sets prominence, and the
            // id is whatever notiId currently holds.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                Notification.Builder notification = new Notification.Builder(ctx);
                notification.setWhen(System.currentTimeMillis())
                        .setContentTitle(Message)
                        .setContentText(text).setPriority(priority)
                        .setSmallIcon(R.drawable.smallicon)
                        .setAutoCancel(auto_cancel)
                        .setOngoing(ongoing)
                        .setNumber(message_total)
                        .setContentIntent(pendingIntent);
                Notification n = notification.build();
                nm.notify(notiId,n);

            } else {

                // Creating a channel whose id already exists does not change its importance or its
                // light and vibration settings, so edits to these values take effect only where
                // the channel has not been created yet.
                NotificationChannel channel;
                if (isfromGCM) {
                    channel = new NotificationChannel(GCM_CHANNEL_ID, GCM_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    notiId = 4;
                }else{
                    channel = new NotificationChannel(GCM_CHANNEL_ID, GCM_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    notiId = 5;
                }
                channel.setDescription("");
                channel.setShowBadge(true);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                nm.createNotificationChannel(channel);
                Notification notification = null;

                // BigTextStyle lets long text expand past one line when the notification is
                // opened; the channel id must match the channel created just above.
                notification = new NotificationCompat.Builder(ctx.getApplicationContext(),GCM_CHANNEL_ID)
                        .setContentTitle(Message)
                        .setContentText(text)
                        .setSmallIcon(R.drawable.smallicon)
                        .setAutoCancel(auto_cancel)
                        .setOngoing(ongoing)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                        .setNumber(message_total)  //badgeCount
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .setContentIntent(pendingIntent)
                        .build();
                nm.notify(notiId, notification);

            }
        }catch(Exception e){
            e.printStackTrace();
            PrintLog.e("sendLocationPushMessage exception",e.toString());
        }

    }

    /**
     * Two-stage check. When a ConnectivityManager exists, having no active or connecting network
     * returns false at once. Otherwise a blocking HTTP request goes to a probe that answers 204
     * when the internet is reachable, and any other code, such as a login page's 200, gives false.
     * An IOException leaves the result true. The request runs on the caller's thread, so this must
     * not be called from the main thread.
     */
    public static boolean checkNetworkAvailableToConnectURL(Context context){
        boolean net_result=true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm!= null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
                return false;
            }
        }
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("http://clients1.google.com/generate_204")
                .build();
        try {
            okhttp3.Response response = client.newCall(request).execute();
            int code = response.code();
            response.close();
            if (code != 204) {
                net_result = false;
            }
        } catch (IOException e) {
            net_result=true;
        }
        return net_result;
    }

    /**
     * Classifies the connection into AppState.language as "hkip", "roaming" or "wifi", records the
     * detected header value in AppState.deviceId, then reports through listener. Cached address
     * ranges are loaded first from the 1010_app_local_ip preferences into
     * RemoteConfigManager.localIpRanges. The network lookup runs on a new thread, so both listener
     * callbacks arrive off the main thread.
     */
    public static void checkIsHongKongIPRange(Activity ctx, CheckNetworkInterface listener){
        String prefName = "1010_app_local_ip";

        SharedPreferences settings_local_ip = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String local_ip_list_string = settings_local_ip.getString("local_ip_list","");

        // The cached value must be a JSON array of objects with dotted start and end addresses; if
        // it is empty or fails to parse, localIpRanges keeps whatever it already held.
        if (!local_ip_list_string.equals("")){
            try {
                JSONArray jsonArray = new JSONArray(local_ip_list_string);
                List<Map<String,String>> local_ip_list = new ArrayList<>();
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    local_ip_list.add(new HashMap<String, String>(){{
                        put("start", obj.getString("start"));
                        put("end", obj.getString("end"));
                    }});
                }
                RemoteConfigManager.localIpRanges = local_ip_list;
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        // Reads the server's echo of the request headers. Each line is parsed as a JSON object and
        // checked for an address, and the first line that yields one ends the read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection sictConn = null;
                try {
                    URL url = new URL("http://portal.example/cs/headers.jsp");
                    sictConn = (HttpURLConnection)url.openConnection();
                    int responseCode = sictConn.getResponseCode();

                    if(responseCode != HttpURLConnection.HTTP_OK) {
                        throw new IOException("Invalid response from server: " + responseCode);
                    }

                    BufferedReader rd = new BufferedReader(new InputStreamReader(sictConn.getInputStream()));
                    String line;
                    String serverIp="";
                    while ((line = rd.readLine()) != null) {
                        JSONObject json = new JSONObject(line);
                        // Either of two header keys may carry the address; its value is also
                        // stored in AppState.deviceId, prefixed by the key name.
                        if (json.has("x-nokia-sgsnipaddress")){
                            serverIp = json.getString("x-nokia-sgsnipaddress");
                            AppState.deviceId = "x-nokia-sgsnipaddress:"+serverIp;
                        }else if (json.has("x-fh-sgsn")){
                            serverIp = json.getString("x-fh-sgsn");
                            AppState.deviceId = "x-fh-sgsn:"+serverIp;
                        }
                        if (!serverIp.equals("")){
                            for (int i=0;i<RemoteConfigManager.localIpRanges.size();i++){
                                String[] start = RemoteConfigManager.localIpRanges.get(i).get("start").split("\\.");
                                String[] end = RemoteConfigManager.localIpRanges.get(i).get("end").split("\\.");
                                String[] ip = serverIp.split("\\.");
                                boolean isHongKong = false;
                                for(int k=0;k<start.length;k++){
                                    if (Integer.parseInt(ip[k])>=Integer.parseInt(start[k]) && Integer.parseInt(ip[k])<=Integer.parseInt(end[k])){
                                        isHongKong = true;
                                    }else{
                                        isHongKong = false;
                                        break;
                                    }
                                }
                                if (isHongKong){
                                    AppState.language = "hkip";
                                    break;
                                }else{
                                    // Roaming is set only once the last range has failed to match;
                                    // an empty range list sets nothing here.
                                    if (i == (RemoteConfigManager.localIpRanges.size()-1)){
                                        AppState.language = "roaming";
                                    }
                                }
                            }
                        }
                        Log.i("data",line);
                        if (!serverIp.equals("")){
                            break;
                        }
                    }
                    // No line carried either header, so the connection is reported as wifi.
                    if (serverIp.equals("")) {
                        AppState.language = "wifi";
                        AppState.deviceId = "using wifi";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    AppState.language = "";
                    AppState.deviceId = "no connection / api exception:"+e.toString();
                    listener.onCheckNetworkFail("error");
                    return;
                }finally {
                    if(sictConn != null) {
                        sictConn.disconnect();
                    }
                }
                listener.onCheckNetworkSuccess(AppState.language);
            }
        }).start();
    }

    /**
     * getSystemProperty yields null on failure and TextUtils.isEmpty treats null as empty, so any
     * lookup error counts as false.
     */
    public static boolean isMiUi() {
        final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
        return !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_VERSION_NAME));
    }

    /**
     * Runs the getprop shell command and returns only the first line of its output. An unset
     * property prints an empty line, giving an empty string; no output at all gives null, and so
     * does an IOException. Closing the reader a second time in finally is harmless.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        }finally{
            if (input!=null){
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * Registers the push token with the backend through a GET whose query carries action 5,
     * language as chi or eng, brand, session id, build number, ANDROID_ID and the token. The
     * request is enqueued, so this returns at once, and both callbacks run on an OkHttp worker
     * thread, where results are only logged.
     */
    public static void uploadToken(Context context,final String token) {
        // token upload
        try {
            String baseurl = "https://portal.example/cs/mportal_android.jsp";
            String buildNumber = Utils.getBuildNumber(context);
            String url;
            url = "?" + "action=" + "5";
            String brand = Utils.brandForAPI();
            String lang = Utils.getAppLanguage(context).equalsIgnoreCase("zh") ? "chi" : "eng";
            url += "&lang=" + lang;
            url += "&brand=" + brand;
            url += "&platform=" + "android";
            url += "&sid=" + Utils.getSid(context);
            url += "&ver=" + buildNumber;
            url += "&imei=" + Utils.getIMEI(context);
            url += "&isallow=" + "allow";
            url += "&idtype=" + "FCM";
            url += "&devicetoken=" + token;
            url = baseurl + url;
            // the query carries the session id and device token, so only the endpoint is logged
            PrintLog.e("Utils FCM uploadToken request url", baseurl);

            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                    PrintLog.e("Utils FCM uploadToken onFailure", e.toString());
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    try {
                        // string() reads the whole body and closes it; it can be called only once
                        // per response.
                        final String responseData = response.body().string();
                        PrintLog.e("Utils FCM uploadToken onResponse", "" + responseData);
                    } catch (Exception ex) {
                        PrintLog.e("Exception", ex.toString());
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the club-point balance for the logged-in number. Cached values in the
     * clubpoint_<number> preferences are removed before the request is queued, so they stay absent
     * until a successful reply writes them back. Every outcome, whether success, non-200 reply or
     * failure, ends by sending the two reload broadcasts so that listening screens refresh.
     */
    public static void data_request_getClubPoint(final Context ctx) {
        PrintLog.e("data_request_getClubPoint","pass");
        OkHttpClient client = new OkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://portal.example")
                .client(client)
                .build();

        CommentApi service = retrofit.create(CommentApi.class);
        String brand = Utils.brandForAPI();
        String lang;

        // localization
        if (Utils.getAppLanguage(ctx).equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }

        try {
            Call<ClubPointInfo> callbackCall = service.getClubPoint("21",lang,brand,"android", Utils.getBuildNumber(ctx),Utils.getSid(ctx));

            removePreference(ctx, "clubpoint_" + Utils.getLoginMrt(ctx), "clubpoint");
            removePreference(ctx,"clubpoint_" + Utils.getLoginMrt(ctx),"memberId");

            callbackCall.enqueue(new Callback<ClubPointInfo>() {
                @Override
                public void onResponse(Call<ClubPointInfo> call, Response<ClubPointInfo> response) {
                    try {
                        // Cleared first so that a non-200 reply or a thrown exception leaves no
                        // stale value in AppSession.
                        AppSession.clearClubPoint();
                        if (response.code() == 200) {
                            mClubPointInfo = response.body();
                            // Body code 0 means success. The points are persisted only when
                            // memberId and clubpoint are both non-null; otherwise only the
                            // in-memory AppSession value is updated.
                            if (mClubPointInfo.getCode() == 0) {
                                PrintLog.e("getClubPoint success", "" + mClubPointInfo.getClubpoint());
                                AppSession.clubPoint = "" + mClubPointInfo.getClubpoint();
                                if(mClubPointInfo.getMemberId() != null && mClubPointInfo.getClubpoint() != null){
                                    setStringPreference(ctx, "clubpoint_" + Utils.getLoginMrt(ctx), "clubpoint", mClubPointInfo.getClubpoint());
                                    setStringPreference(ctx,"clubpoint_" + Utils.getLoginMrt(ctx),"memberId",mClubPointInfo.getMemberId());
                                }
                            } else {
                                PrintLog.e("getClubPoint failed", mClubPointInfo.getDescription());
                                AppSession.clubPoint = "";
                            }
                        }
                    }catch (Exception e){

                    }
                    // Sent outside the try so that screens refresh even when handling the body
                    // threw. Retrofit delivers this callback on the main thread on Android.
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("clubpoint_smenu_reload"));
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("clubpoint_main_reload"));
                }

                @Override
                public void onFailure(Call<ClubPointInfo> call, Throwable t) {
                    t.printStackTrace();
                    PrintLog.e("ClubPointInfo onFailure",t.getMessage());
                    AppSession.clearClubPoint();
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("clubpoint_smenu_reload"));
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("clubpoint_main_reload"));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns everything after the first match of StringToSplit, rejoining any later pieces with
     * it; split treats the separator as a regular expression. "a?goTo=x&goTo=y" gives "x&goTo=y".
     * A URL without the separator stays one piece, giving "". "goTo=" alone splits into zero
     * pieces and also returns "". Trailing empty pieces are dropped, so "a?goTo=x&goTo=" returns
     * "x&".
     */
    public static String urlSplitString(String url, String StringToSplit) {
        try {
            String[] splitString = url.split(StringToSplit);
            if (splitString.length >= 1) {
                String splitStringInfo = "";
                for (int i = 1; i < splitString.length; i++) {
                    if (i == 1) {
                        splitStringInfo = splitStringInfo + splitString[i];
                    } else {
                        splitStringInfo = splitStringInfo + StringToSplit + splitString[i];
                    }
                }
                return splitStringInfo;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same extraction as urlSplitString, but the whole URL is UTF-8 decoded first, so encoded
     * separators are found: "a%3FgoTo%3Dx" decodes to "a?goTo=x" and gives "x". The decoder also
     * turns + into a space, and a malformed % sequence throws into the catch, returning "".
     */
    public static String deepLinkUrlDecodeSpliteString(String url, String StringToSplit) {
        try {
            String decodeString = URLDecoder.decode(url, "UTF-8");
            String[] splitString = decodeString.split(StringToSplit);
            if (splitString.length >= 1) {
                String splitStringInfo = "";
                for (int i = 1; i < splitString.length; i++) {
                    if (i == 1) {
                        splitStringInfo = splitStringInfo + splitString[i];
                    } else {
                        splitStringInfo = splitStringInfo + StringToSplit + splitString[i];
                    }
                }
                return splitStringInfo;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses the decoding variant, for links whose goTo= may itself be percent-encoded.
     */
    public static String decodeDynamicLinkgetParamater(String deeplinkUrl){
        String shareParameter ="";
        try {
            shareParameter = Utils.deepLinkUrlDecodeSpliteString(deeplinkUrl,"goTo=");
            return shareParameter;
        } catch (Exception e) {
            e.printStackTrace();
            return shareParameter;
        }
    }

    /**
     * Variant without decoding: a link carrying goTo%3D is not matched, and the result is "".
     */
    public static String dynamicLinkgetParamater(String deeplinkUrl){
        String shareParameter ="";
        try {
            shareParameter = Utils.urlSplitString(deeplinkUrl,"goTo=");
            return shareParameter;
        } catch (Exception e) {
            e.printStackTrace();
            return shareParameter;
        }
    }

    /**
     * Reflects the app-wide notification switch in system settings, not individual channels; any
     * exception reports false.
     */
    public static boolean areDeviceLevelNotificationsEnabled(Context ctx){
        boolean isAreDeviceLevelNotificationsEnabled = false;
        try {
            NotificationManagerCompat notManCompat = NotificationManagerCompat.from(ctx);
            isAreDeviceLevelNotificationsEnabled = notManCompat.areNotificationsEnabled();
        }catch (Exception e){
            e.printStackTrace();
        }
        return isAreDeviceLevelNotificationsEnabled;
    }

    /**
     * Builds a name from the current time to the second plus the mapped extension, so image/png
     * gives File_ followed by fourteen digits and .png. Two calls within the same second produce
     * the same name, and an unmapped type appends the text "null" as the extension.
     */
    public static String randomFileName(String contentType){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String type = contentTypeToExtensionMapper.get(contentType);

        return "File_" + sdf.format(cal.getTime()) + "." + type;
    }

    /**
     * A later put replaces an earlier one for the same key, so each type keeps only its last
     * extension: text/html maps to html, image/jpeg to jpg, image/tiff to tif, image/svg+xml to
     * svg, application/x-msdownload to msi, video/quicktime to mov and application/postscript to
     * ps.
     */
    public static Map<String, String> contentTypeToExtensionMapper = new HashMap<String, String>() {{
        // Plain Text
        put("text/plain", "txt");
        // Web-sites mime-types
        put("text/html", "php");
        put("text/html", "htm");
        put("text/html", "html");
        put("text/css", "css");
        put("application/javascript", "js");
        put("application/json", "json");
        put("application/xml", "xml");
        put("application/x-shockwave-flash", "swf");
        put("video/x-flv", "flv");
        // images
        put("image/png", "png");
        put("image/jpeg", "jpe");
        put("image/jpeg", "jpeg");
        put("image/jpeg", "jpg");
        put("image/gif", "gif");
        put("image/bmp", "bmp");
        put("image/vnd.microsoft.icon", "ico");
        put("image/tiff", "tiff");
        put("image/tiff", "tif");
        put("image/svg+xml", "svgz");
        put("image/svg+xml", "svg");
        // archives
        put("application/zip", "zip");
        put("application/x-rar-compressed", "rar");
        put("application/x-msdownload", "exe");
        put("application/x-msdownload", "msi");
        put("application/vnd.ms-cab-compressed", "cab");
        // audio/video
        put("audio/mpeg", "mp3");
        put("video/quicktime", "qt");
        put("video/quicktime", "mov");
        // adobe
        put("application/pdf", "pdf");
        put("image/vnd.adobe.photoshop", "psd");
        put("application/postscript", "ai");
        put("application/postscript", "eps");
        put("application/postscript", "ps");
        // ms office
        put("application/msword", "doc");
        put("application/rtf", "rtf");
        put("application/vnd.ms-excel", "xls");
        put("application/vnd.ms-powerpoint", "ppt");
        // open office
        put("application/vnd.oasis.opendocument.text", "odt");
        put("application/vnd.oasis.opendocument.spreadsheet", "ods");
    }};

    /**
     * Loads a drawable resource, animated or not, through Glide at a fixed 200 by 200 size,
     * caching only the transformed result on disk. Both listener methods return false, so Glide
     * still updates imageView itself. Glide.with throws for a destroyed Activity, and the catch
     * only logs it.
     */
    public static void loadGIFImage(Context ctx,ImageView imageView,int drawableId){
        int placeHolderResId = android.R.drawable.stat_notify_error;
        int p = drawableId;
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderResId)
                .priority(Priority.HIGH)
                .override(200, 200) //override device DM
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        try {
            com.bumptech.glide.Glide.with(ctx).load(p)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(options).into(imageView);
        }catch (Exception e){
            Log.d("","loadGIFImage=="+e);
        }
    }

    /**
     * Opens url with the login number (prefixed 852), language as c or e, source sm and the
     * session token, both appended to the query and sent as request headers. Extra headers passed
     * to loadUrl apply only to this first request, not to later navigations in the page.
     */
    public static void loadWithHeaders(final Context ctx, WebView webView, String url) {
        String msisdn = getLoginMrt(ctx);
        String language = getAppLanguage(ctx).equalsIgnoreCase("zh") ? "c" : "e";

        // ? or & is chosen by whether url already has a query. Because &abctoken= is always
        // appended last, the lastIndexOf used for logging below always finds it.
        url = url + (url.contains("?") ? "&" : "?") + "msisdn=852" + msisdn + "" + "&lang=" + language + "&src=sm&abctoken=" + getSid(ctx);
        HashMap<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("src", "sm");
        extraHeaders.put("lang", getAppLanguage(ctx).equalsIgnoreCase("zh") ? "c" : "e");
        extraHeaders.put("abc-token", getSid(ctx));
        extraHeaders.put("x-abc-msisdn", "852" + getLoginMrt(ctx));

        // Cache
        extraHeaders.put("Cache-Control", "no-cache");
        extraHeaders.put("Pragma", "no-store");
        extraHeaders.put("Expires", "must-revalidate");

        // the session token is cut off before logging
        PrintLog.e("loadWithHeaders url", url.substring(0, url.lastIndexOf("&abctoken=")));
        webView.loadUrl(url, extraHeaders);
    }

    /**
     * Whole days between the dates, truncated toward zero: 36 hours gives 1 and minus 36 hours
     * gives -1. A null date gives 0, and a 23-hour daylight-saving day counts as 0.
     */
    public static int getDaysDifference(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null)
            return 0;

        return (int) ((toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Shows model, device, manufacturer, board, brand and serial from Build in a cancelable
     * dialog; no runOnUiThread is used, so it must be called on the UI thread.
     */
    public static void getDeviceInfo(Activity activity){
        StringBuffer info = new StringBuffer();
        info.append("-------------------------------------\n");
        info.append("Model :"+Build.MODEL+"\n");
        info.append("Device: "+Build.DEVICE+"\n");
        info.append("Manufacturer: "+Build.MANUFACTURER+"\n");
        info.append("Board: "+Build.BOARD+"\n");
        info.append("Brand: "+Build.BRAND+"\n");
        info.append("Serial: "+Build.SERIAL+"\n");
        info.append("-------------------------------------\n");

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setCancelable(true);
        alert.setTitle("Device information:");
        alert.setMessage(info);

        alert.show();
    }

    /**
     * Push token saved under ID in the <brand>.push_notification preferences; empty string when
     * none is stored.
     */
    public static String getToken(Context ctx) {
        return getStringPreference(ctx, Utils.getBrandSharedPreferencesName() + ".push_notification", "ID", "");
    }

    public static void showToastMessage(Context Context, String message) {
    }

    /**
     * Reads lianlian_chinaNumber from the lianlian preferences file; empty string when absent.
     */
    public static String getChinaNumber(Context context) {
        return getStringPreference(context, "lianlian", "lianlian_chinaNumber", "");
    }



    /**
     * Copies is into file in 4096-byte chunks, creating or overwriting it. Both streams are closed
     * here, including the caller's input stream. IOExceptions are logged rather than thrown, so
     * the caller cannot tell that a copy failed, and a partly written file may remain.
     */
    public static void writeFromInputStream(File file,  InputStream is) {
        OutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);

            int read = 0;
            byte[] bytes = new byte[4096];
            while ((read = is.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
            outputStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restyles the currently loaded page by running script that gives every element a black
     * background and white text, with links in #FFDD00. Only elements present at that moment are
     * changed, so call it after the page finishes loading; evaluateJavascript must run on the UI
     * thread.
     */
    public static void webviewContentDarkMode(WebView webview ){
        PrintLog.e("webviewContentDarkMode","javascript called");
        if (webview !=null) {
            String textcolor = "white";
            String backgroundcolor = "black";
            String hoverlinecolor = "#FFDD00";

            String javascript = "document.body.style.background = '"+backgroundcolor+"';" +
                    "document.body.style.color = '"+textcolor+"';" +
                    "var allElements = document.body.getElementsByTagName('*');" +
                    "for (var i=0; i<allElements.length; i++) {" +
                    " allElements[i].style.background='"+backgroundcolor+"'; allElements[i].style.color='"+textcolor+"';" +
                    " if ( allElements[i].tagName === 'A' ) " +
                    "allElements[i].style.color='"+hoverlinecolor+"';" +
                    "}";
            webview.evaluateJavascript(javascript, null);
        }else {
            PrintLog.e("webviewContentDarkMode","webview is NULL");
        }
    }
}
