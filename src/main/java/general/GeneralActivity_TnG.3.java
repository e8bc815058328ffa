package general;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.ConfigCallback;
import com.alvonex.cs.AppSession;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.GetHttpsAsyncTaskForLogout;
import general.https_async.GetHttpsNoProgressDialogAsyncTask;
import general.https_async.TaskType;
import general.retrofit.ProfileData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * Base activity that keeps per-screen copies of the feature flags cached in AppSession and
 * receives results of its HTTPS tasks through AsyncTaskListener. The flag fields hold defaults
 * until checkUserFeatures() has run on this instance.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback {
    public static boolean isAllow80950 = false;
    public boolean allowWhatsNew = false;
    public boolean allowMyAccount;
    public boolean allowRoaming = false;
    public boolean allowCallManager;
    public boolean allowTips = false;
    public boolean allowNetworkReport = false;
    public boolean allowContactUs;
    public boolean allowSettings;
    public boolean allowEntertainment = false;
    public boolean allowCslOnline = false;
    public boolean allowFav;
    public boolean allowMyNet;
    public boolean allow1O1OMagazine = false;
    public boolean allowDrivingSupport;
    public boolean allowGolfPrivilege;
    /**
     * Per-instance mirrors of the AppSession flags of the same names, filled by
     * checkUserFeatures().
     */
    public boolean isAllow400, isAllow410, isAllow420, isAllow440, isAllow450, isAllow460, isAllow470, isAllow480, isAllow490, isAllow495, isAllow498, isAllow409, isAllow405, isAllow401, isAllow402, isAllow403, isAllow406, isAllow443, isAllow444, isAllow441, isAllow407, isAllow500, isAllow510, isAllow520, isAllow530, isAllow540, isAllow560, isAllow570, isAllow580, isAllow505, isAllow506, isAllow507, isAllow508, isAllow509, isAllow600, isAllow610, isAllow630, isAllow640, isAllow660, isAllow900, isAllow910, isAllow920, isAllow950, isAllow960, isAllow1020, isAllow955, isAllow80700, isAllow80800, isAllow442;
    ImageView uCropView;

    /**
     * Computes the flags at most once per login session and stores them in AppSession. Every call
     * then copies the cached values into this instance's fields. Always returns true.
     */
    public boolean checkUserFeatures() {
        AppSession.refreshFeatureState();
        PrintLog.e("checkUserFeatures", "UserFeaturesList.loaded: " + AppSession.featuresLoaded);

        // the feature flags are loaded once and cached in AppSession until logout
        if (!AppSession.featuresLoaded) {
            PrintLog.e("checkUserFeatures", "UserFeaturesList start loading");
            if (isAllowFeatures("300")) {
                AppSession.allowWhatsNew = true;
            } else {
                AppSession.allowWhatsNew = false;
            }
            // allowMyAccount is only ever set to true here. If none of these codes is allowed, it
            // keeps the value AppSession already holds. The list includes 430, which has no
            // isAllow field of its own.
            if (isAllowFeatures("400") || isAllowFeatures("410") || isAllowFeatures("420") || isAllowFeatures("430") || isAllowFeatures("440") || isAllowFeatures("450") || isAllowFeatures("460") || isAllowFeatures("470") || isAllowFeatures("480") || isAllowFeatures("490") || isAllowFeatures("495") || isAllowFeatures("401") || isAllowFeatures("402") || isAllowFeatures("403")) {
                AppSession.allowMyAccount = true;
            }
            // Code 550 counts toward roaming but has no isAllow field of its own.
            if (isAllowFeatures("500") || isAllowFeatures("510") || isAllowFeatures("520") || isAllowFeatures("530") || isAllowFeatures("540") || isAllowFeatures("550") || isAllowFeatures("560") || isAllowFeatures("570")) {
                AppSession.allowRoaming = true;
            } else {
                AppSession.allowRoaming = false;
            }
            // This branch can only clear allowMyNet. Otherwise it keeps its session value, since
            // nothing in this method sets it to true.
            if (isAllowFeatures("700") || isAllowFeatures("710")) {
                AppSession.allowMyNet = false;
            }
            if (isAllowFeatures("800")) {
                AppSession.allowNetworkReport = true;
            } else {
                AppSession.allowNetworkReport = false;
            }

            AppSession.isAllow400 = isAllowFeatures("400");
            AppSession.isAllow410 = isAllowFeatures("410");
            AppSession.isAllow420 = isAllowFeatures("420");
            AppSession.isAllow440 = isAllowFeatures("440");
            AppSession.isAllow450 = isAllowFeatures("450");
            AppSession.isAllow460 = isAllowFeatures("460");
            AppSession.isAllow470 = isAllowFeatures("470");
            AppSession.isAllow480 = isAllowFeatures("480");
            AppSession.isAllow490 = isAllowFeatures("490");
            AppSession.isAllow495 = isAllowFeatures("495");
            AppSession.isAllow498 = isAllowFeatures("498");
            AppSession.isAllow409 = isAllowFeatures("409");

            AppSession.isAllow405 = isAllowFeatures("405");
            AppSession.isAllow401 = isAllowFeatures("401");
            AppSession.isAllow402 = isAllowFeatures("402");
            AppSession.isAllow403 = isAllowFeatures("403");
            AppSession.isAllow443 = isAllowFeatures("443");
            AppSession.isAllow406 = isAllowFeatures("406");
            AppSession.isAllow444 = isAllowFeatures("444");
            AppSession.isAllow441 = isAllowFeatures("441");
            AppSession.isAllow407 = isAllowFeatures("407");

            AppSession.isAllow500 = isAllowFeatures("500");
            AppSession.isAllow510 = isAllowFeatures("510");
            AppSession.isAllow520 = isAllowFeatures("520");
            AppSession.isAllow530 = isAllowFeatures("530");
            AppSession.isAllow540 = isAllowFeatures("540");
            AppSession.isAllow560 = isAllowFeatures("560");
            AppSession.isAllow570 = isAllowFeatures("570");
            AppSession.isAllow580 = isAllowFeatures("580");

            AppSession.isAllow505 = isAllowFeatures("505");
            AppSession.isAllow506 = isAllowFeatures("506");
            AppSession.isAllow507 = isAllowFeatures("507");
            AppSession.isAllow508 = isAllowFeatures("508");
            AppSession.isAllow509 = isAllowFeatures("509");

            AppSession.isAllow600 = isAllowFeatures("600");
            AppSession.isAllow610 = isAllowFeatures("610");
            AppSession.isAllow630 = isAllowFeatures("630");
            AppSession.isAllow640 = isAllowFeatures("640");
            AppSession.isAllow660 = isAllowFeatures("660");

            AppSession.isAllow900 = isAllowFeatures("900");
            AppSession.isAllow910 = isAllowFeatures("910");
            AppSession.isAllow920 = isAllowFeatures("920");
            AppSession.isAllow950 = isAllowFeatures("950");
            AppSession.isAllow960 = isAllowFeatures("960");
            AppSession.isAllow1020 = isAllowFeatures("1020");
            AppSession.isAllow80950 = isAllowFeatures("80950");
            AppSession.isAllow955 = isAllowFeatures("955");
            AppSession.isAllow80700 = isAllowFeatures("80700");
            AppSession.isAllow80800 = isAllowFeatures("80800");
            AppSession.allowGolfPrivilege = isAllowFeatures("650");
            AppSession.isAllow442 = isAllowFeatures("442");

            // Set only after every flag is written, so a later call skips the whole block and
            // reuses these values until clearLoginHistory() resets the marker.
            AppSession.featuresLoaded = true;
            PrintLog.e("checkUserFeatures", "UserFeaturesList load finish");
        }

        // Flags not computed above, such as allowCallManager, allowTips and allowSettings, are
        // copied as-is from AppSession.
        allowWhatsNew = AppSession.allowWhatsNew;
        allowMyAccount = AppSession.allowMyAccount;
        allowRoaming = AppSession.allowRoaming;
        allowCallManager = AppSession.allowCallManager;
        allowTips = AppSession.allowTips;
        allowNetworkReport = AppSession.allowNetworkReport;
        allowContactUs = AppSession.allowContactUs;
        allowSettings = AppSession.allowSettings;
        allowEntertainment = AppSession.allowEntertainment;
        allowCslOnline = AppSession.allowCslOnline;
        allowFav = AppSession.allowFav;
        allowMyNet = AppSession.allowMyNet;
        allow1O1OMagazine = AppSession.allow1O1OMagazine;
        allowDrivingSupport = AppSession.allowDrivingSupport;
        allowGolfPrivilege = AppSession.allowGolfPrivilege;
        isAllow400 = AppSession.isAllow400;

        isAllow410 = AppSession.isAllow410;
        isAllow420 = AppSession.isAllow420;
        isAllow440 = AppSession.isAllow440;
        isAllow450 = AppSession.isAllow450;
        isAllow460 = AppSession.isAllow460;
        isAllow470 = AppSession.isAllow470;
        isAllow480 = AppSession.isAllow480;
        isAllow490 = AppSession.isAllow490;
        isAllow495 = AppSession.isAllow495;
        isAllow498 = AppSession.isAllow498;
        isAllow409 = AppSession.isAllow409;

        isAllow405 = AppSession.isAllow405;
        isAllow401 = AppSession.isAllow401;
        isAllow402 = AppSession.isAllow402;
        isAllow403 = AppSession.isAllow403;
        isAllow443 = AppSession.isAllow443;
        isAllow406 = AppSession.isAllow406;
        isAllow444 = AppSession.isAllow444;
        isAllow441 = AppSession.isAllow441;
        isAllow407 = AppSession.isAllow407;

        isAllow500 = AppSession.isAllow500;
        isAllow510 = AppSession.isAllow510;
        isAllow520 = AppSession.isAllow520;
        isAllow530 = AppSession.isAllow530;
        isAllow540 = AppSession.isAllow540;
        isAllow560 = AppSession.isAllow560;
        isAllow570 = AppSession.isAllow570;
        isAllow580 = AppSession.isAllow580;

        isAllow505 = AppSession.isAllow505;
        isAllow506 = AppSession.isAllow506;
        isAllow507 = AppSession.isAllow507;
        isAllow508 = AppSession.isAllow508;
        isAllow509 = AppSession.isAllow509;

        isAllow600 = AppSession.isAllow600;
        isAllow610 = AppSession.isAllow610;
        isAllow630 = AppSession.isAllow630;
        isAllow640 = AppSession.isAllow640;
        isAllow660 = AppSession.isAllow660;

        isAllow900 = AppSession.isAllow900;
        isAllow910 = AppSession.isAllow910;
        isAllow920 = AppSession.isAllow920;
        isAllow950 = AppSession.isAllow950;
        isAllow960 = AppSession.isAllow960;
        isAllow1020 = AppSession.isAllow1020;
        isAllow80950 = AppSession.isAllow80950;
        isAllow955 = AppSession.isAllow955;

        isAllow80700 = AppSession.isAllow80700;
        isAllow80800 = AppSession.isAllow80800;
        isAllow442 = AppSession.isAllow442;
        return true;
    }

    /**
     * getPrimaryFlag() must not return null, since equals is called on it. "P" opens the
     * multi-user view. "S" and any other value, including the empty flag left by logout, open
     * Usage with mups "S" or "false".
     */
    public void checkusage(View v) {
        Bundle bundle = new Bundle();
        String primary = getPrimaryFlag();
        if (primary.equals("P")) {
            switchToActivity(My_Multi_User_Usage.class);
        } else if (primary.equals("S")) {
            bundle.putString("mups", "S");
            bundle.putInt("target", 6000);
            switchToActivityWithBundleObject(Usage.class, bundle);
        } else {
            bundle.putString("mups", "false");
            bundle.putInt("target", 6000);
            switchToActivityWithBundleObject(Usage.class, bundle);
        }
    }

    /**
     * badge_count is reset to "0" rather than "" while the other lianlian keys are emptied. The
     * launcher badge is removed as well.
     */
    public void clearAllBadge() {
        PrintLog.e("clearAllBadge", "pass");
        setSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", "");
        setSingleStringSharedPreferences("lianlian", "badge_count", "0");
        setSingleStringSharedPreferences("lianlian", "subscribed", "");
        setSingleStringSharedPreferences("lianlian", "isVoicePlan", "");
        Utils.removeAppIconBadge(this);
    }

    /**
     * Empties the stored login record, then resets session state, the CAMW client, the profile,
     * the LianLian login and the badges.
     */
    public void clearLoginHistory() {
        SharedPreferences loginHistorySharedPrefs = getSharedPreferences(getBrandSharedPreferencesName() + ".login_status", MODE_PRIVATE);
        SharedPreferences.Editor loginHistorySharedPrefsEditor = loginHistorySharedPrefs.edit();
        loginHistorySharedPrefsEditor.putBoolean("loginStatus", false);
        loginHistorySharedPrefsEditor.putString("loginNo", "");
        loginHistorySharedPrefsEditor.putBoolean("isPrepaidUser", false);
        loginHistorySharedPrefsEditor.putString("loginSessionID", "");
        loginHistorySharedPrefsEditor.putBoolean("userType5G", false);
        loginHistorySharedPrefsEditor.putString("userPlatform", "");
        loginHistorySharedPrefsEditor.putString("loginID", "");
        loginHistorySharedPrefsEditor.putString("loginType", "");
        loginHistorySharedPrefsEditor.putString("primaryFlag", "");
        loginHistorySharedPrefsEditor.putString("vbpFlag", "");
        loginHistorySharedPrefsEditor.putString("ANNUALPLAN_FLAG", "");
        loginHistorySharedPrefsEditor.putString("serviceFlag", "");
        loginHistorySharedPrefsEditor.putString("imsi", "");
        loginHistorySharedPrefsEditor.putString("isAutoLogin", "");
        loginHistorySharedPrefsEditor.putString("ACCOUNT_NO", "");
        loginHistorySharedPrefsEditor.putString("CUSTOMER_NAME", "");
        loginHistorySharedPrefsEditor.putString("MassCorp", "");
        loginHistorySharedPrefsEditor.putString("prepaidFlag", "");

        // commit() writes synchronously, so the cleared login state is stored before the session
        // and client instances are reset below.
        loginHistorySharedPrefsEditor.commit();
        // html5GActionID must not be null here. The reload flag is raised only when no action ID
        // is pending.
        if (Html5GManager.html5GActionID.equalsIgnoreCase("")) {
            Html5GManager.reload5GHtml = true;
        }
        // Reset the session first, then clear featuresLoaded. Done the other way round,
        // resetSession() could leave a stale loaded marker.
        AppSession.resetSession();
        AppSession.refreshFeatureState();
        // feature flags are loaded again on the next checkUserFeatures()
        AppSession.featuresLoaded = false;
        CAMWClient.clearInstance();
        // A fresh empty ProfileData, not null, so code reading AppState.profileData after logout
        // gets an object.
        AppState.profileData = new ProfileData();
        LianLian86EasyUtils.doLogout();
        clearAllBadge();

    }

    public void contactus(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 70);
        jumpTo(70, bundle);
    }

    public void dataRequest_c2dm() {
        registerFCM();
    }

    /**
     * Logs the logout analytics event before sending action=1. The query is plain concatenation,
     * for example ?action=1&lang=chi&brand=..&platform=android&sid=..&ver=125, with no encoding of
     * sid or brand.
     */
    public void dataRequest_logout() {
        fa("user_logout", "login_id", getLoginMrt() + "");
        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();
        String lang_param;

        String lang;
        // Only "zh" maps to "chi". Any other language, including ones from the device fallback, is
        // sent as "eng".
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
            lang_param = "&lang=" + lang;
        } else {
            lang = "eng";
            lang_param = "&lang=" + lang;
        }


        String url_param = "?";
        // == Configuration ==
        String action_param = "action=" + "1";
        url_param += action_param + lang_param;


        String brand_param = "&brand=" + brand;
        url_param += brand_param;
        String platform_param = "&platform=" + "android";
        url_param += platform_param;
        String sid_param = "&sid=" + getSid();
        url_param += sid_param;
        String ver_param = "&ver=" + getBuildNumber();
        url_param += ver_param;


        String url = "https://portal.example/cs/mportal_android.jsp" + url_param;
        PrintLog.e("Action 1  Logout request", "" + url);
        new GetHttpsAsyncTaskForLogout(this, this, this, TaskType.ACTION1, getResources().getString(R.string.alert_loading_msg)).execute(url);
    }

    /**
     * Same request as dataRequest_uploadToken except isallow=block. Both report back as
     * TaskType.ACTION5, so the listener cannot tell them apart by task type.
     */
    public void dataRequest_removeToken(String deviceToken) {
        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();
        String lang_param;
        String imei_param;


        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }
        lang_param = "&lang=" + lang;


        String url_param = "?";
        // == Configuration ==
        String action_param = "action=" + "5";
        url_param += action_param + lang_param;


        String brand_param = "&brand=" + brand;
        url_param += brand_param;
        String platform_param = "&platform=" + "android";
        url_param += platform_param;
        String sid_param = "&sid=" + getSid();
        url_param += sid_param;
        String ver_param = "&ver=" + getBuildNumber();
        url_param += ver_param;

        imei_param = "&imei=" + getIMEI();
        url_param += imei_param;

        String isallow_param = "&isallow=" + "block";
        url_param += isallow_param;


        String idtype_param = "&idtype=" + "GCM";
        url_param += idtype_param;

        // The token is appended without URL encoding, so it must already be safe to put in a query
        // string.
        String devicetoken_param = "&devicetoken=" + deviceToken;
        url_param += devicetoken_param;


        String url = "https://portal.example/cs/mportal_android.jsp" + url_param;
        PrintLog.e("Action 5 Upload Token request", "" + url);
        new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.alert_loading_msg)).execute(url);
    }

    /**
     * Registers the push token with isallow=allow. The query comes out as
     * ?action=5&lang=eng&brand=..&platform=android&sid=..&ver=..&imei=..&isallow=allow&idtype=GCM&devicetoken=...
     */
    public void dataRequest_uploadToken(String deviceToken) {
        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();
        String lang_param;
        String imei_param;


        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }
        lang_param = "&lang=" + lang;


        String url_param = "?";
        // == Configuration ==
        String action_param = "action=" + "5";
        url_param += action_param + lang_param;


        String brand_param = "&brand=" + brand;
        url_param += brand_param;
        String platform_param = "&platform=" + "android";
        url_param += platform_param;
        String sid_param = "&sid=" + getSid();
        url_param += sid_param;
        String ver_param = "&ver=" + getBuildNumber();
        url_param += ver_param;

        imei_param = "&imei=" + getIMEI();
        url_param += imei_param;

        String isallow_param = "&isallow=" + "allow";
        url_param += isallow_param;


        String idtype_param = "&idtype=" + "GCM";
        url_param += idtype_param;

        String devicetoken_param = "&devicetoken=" + deviceToken;
        url_param += devicetoken_param;


        String url = "https://portal.example/cs/mportal_android.jsp" + url_param;
        PrintLog.e("Action 5 Upload Token request", "" + url);
        new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.alert_loading_msg)).execute(url);
    }

    /**
     * Unlike the string-built requests in this class, HttpUrl.Builder percent-encodes each query
     * value. sid is left out entirely when it is empty.
     */
    public void data_request_getServiceUrl(String CodeNo) {

        PrintLog.e("data_request_getServiceUrl", "pass");
        OkHttpClient client = new OkHttpClient();
        String brand = brandForAPI();
        String sid = getSid();

        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://portal.example/cs/mportal_android.jsp").newBuilder();
        urlBuilder.addQueryParameter("action", "299");
        urlBuilder.addQueryParameter("brand", brand);
        urlBuilder.addQueryParameter("lang", lang);
        urlBuilder.addQueryParameter("platform", "android");
        if (!getSid().equalsIgnoreCase("")) {
            urlBuilder.addQueryParameter("sid", sid);
        }
        urlBuilder.addQueryParameter("ver", getBuildNumber());
        urlBuilder.addQueryParameter("code", CodeNo);
        String url = urlBuilder.build().toString();
        PrintLog.e("Action299", "" + url);

        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it. This callback runs on an OkHttp
                // background thread, not the UI thread.
                String ret = response.body().string();
                PrintLog.e("Action299 Response", "" + ret);
                try {
                    JSONObject jsonData = new JSONObject(ret);
                    if (jsonData.has("service_intro")) {

                        // getJSONObject and getString throw when a key is missing or has the wrong
                        // type. Nothing is saved unless id, inapp, link and name are all present;
                        // the exception is only logged.
                        JSONObject service_intro = jsonData.getJSONObject("service_intro");
                        if (service_intro != null && service_intro.has("item")) {
                            JSONObject item = service_intro.getJSONObject("item");
                            if (item != null) {
                                String id = item.getString("id");
                                String inapp = item.getString("inapp");
                                String link = item.getString("link");
                                String name = item.getString("name");

                                // Every code passed to this method writes into this same
                                // preferences file, so the last response overwrites earlier ones.
                                SharedPreferences user = getSharedPreferences(
                                        "service_intro_callfiltering",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = user.edit();
                                editor.putString("id", id);
                                editor.putString("inapp", inapp);
                                editor.putString("link", link);
                                editor.putString("name", name);
                                editor.commit();
                            }
                        }
                    }
                } catch (Exception e) {
                    PrintLog.e("Exception", "" + e.toString());
                }

            }
        });


    }

    /**
     * Returns null on null input (the NPE is caught), on malformed Base64, or when BitmapFactory
     * cannot decode the bytes.
     */
    public Bitmap decodeImageFromBase64(String base64Str) {
        Bitmap bmp = null;
        try {
            PrintLog.e("decodeImageFromBase64 size", "" + base64Str.length());
            byte[] decodedString = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);

            bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            PrintLog.e("decodeImageFromBase64 exception", e.toString());
        }
        return bmp;
    }

    /**
     * Acts only when uCropView was already set. It then looks the view up again before resetting
     * the camera image.
     */
    public void deletePhotoSuccess() {
        if (uCropView != null) {
            uCropView = findViewById(R.id.smenu_camera_iv);
            uCropView.setImageDrawable(getResources().getDrawable(R.drawable.camera_ress));
        }
    }

    public void dining_privileges(View v) {
        Bundle bundle = new Bundle();
        jumpTo(6071, bundle);
    }

    public void easy86(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Action", "LianLian");
        jumpTo(976, bundle);
    }

    public void ecoupon_wallet(View v) {
        Bundle bundle = new Bundle();

        jumpTo(985, bundle);
    }


    /**
     * Converts image to String in Base64 encoding
     *
     * @param image the image you want to convert into Base64 string
     * @return the image as a Base64 string
     */
    public String encodeImageToBase64(Bitmap image) {
        String encodedImage;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            encodedImage = "";
            PrintLog.e("encodeImageToBase64 exception", e.toString());
        }
        PrintLog.e("encodeImageToBase64 size", "" + encodedImage.length());
        return encodedImage;
    }

    public void esim(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 984);
        jumpTo(984, bundle);
    }

    /**
     * API 16–20 finishes every activity in the task. API 21 and later also removes the task from
     * recents. Older versions end the whole process.
     */
    public void exitApp() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAffinity();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            System.exit(0);
        }
    }

    /**
     * Analytics are not sent in UAT builds. Every event also carries the login number.
     */
    public void fa(String EventName, String key, String value) {
        if (!isUAT()) {
            ((CustomApplication) getApplication()).sendFirebaseAnalytics(EventName, key, value, getLoginMrt());
        }
    }

    public void fiveg_fast_pass(View v) {
        Bundle bundle = new Bundle();
        jumpTo(6068, bundle);
    }

    /**
     * Action -10 sends the build number under "version" rather than "ver", plus the version name
     * as "clientversion". sid is appended even when empty.
     */
    public void forceUpdateChecking() {
        PrintLog.e("forceUpdateChecking", "pass");
        String sidTemp = getSid();

        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }
        String lang_param = "&lang=" + lang;
        String url_param = "?";
        // == Configuration ==
        String action_param = "action=" + "-10";
        url_param += action_param + lang_param;

        //Platform
        String platform_param = "&platform=" + "android";
        url_param += platform_param;

        //Sid
        String sid_param = "&sid=" + sidTemp;
        url_param += sid_param;

        //Brand
        String brand = brandForAPI();
        String brand_param = "&brand=" + brand;
        url_param += brand_param;

        //Version
        String ver_param = "&version=" + getBuildNumber();
        url_param += ver_param;

        //Client Version
        String clientversion_param = "&clientversion=" + getVersionName();
        url_param += clientversion_param;

        String url = "https://portal.example/cs/mportal_android.jsp" + url_param;
        PrintLog.e("Action -10 request", "" + url);
        new GetHttpsAsyncTask(this, this, TaskType.ACTION_10, getResources().getString(R.string.alert_loading_msg)).execute(url);
    }

    public String getACCOUNTNO() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ACCOUNT_NO", "");
    }

    /**
     * Defaults to true when the user has never stored a choice.
     */
    public boolean getAcceptPromotion() {
        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".accept_promotion", "AcceptPromotion", true);
    }

    public String getAccountType() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginType", "");
    }

    public String getAnnualPlan() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ANNUALPLAN_FLAG", "");
    }

    /**
     * Only a stored "zh" or "en" is honoured. Empty or any other stored value falls back to the
     * device language.
     */
    public String getAppLanguage() {
        SharedPreferences user = getSharedPreferences("LANGUAGE",
                MODE_PRIVATE);
        String lang = user.getString("LANGUAGE", "");
        PrintLog.e("getAppLanguage", "" + lang);
        if (lang.equalsIgnoreCase("zh") || lang.equalsIgnoreCase("en")) {
            return lang;
        } else {
            return getDeviceLanguage();
        }
    }

    /**
     * This name serves both as the preferences prefix and as the package name queried in
     * getBuildNumber().
     */
    public String getBrandSharedPreferencesName() {
        if (isCSLBrand()) {
            return "com.alvonex.cs";
        } else {

            return "com.IOIO.cs";
        }
    }

    /**
     * Reads versionCode of the package named by getBrandSharedPreferencesName(). For example,
     * versionCode 125 gives "125". If that package is not installed, it returns "" and requests
     * send an empty ver.
     */
    public String getBuildNumber() {
        String buildNumber = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getBrandSharedPreferencesName(),
                    PackageManager.GET_META_DATA);
            buildNumber = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return buildNumber;
    }

    public String getCUSTOMERNAME() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "CUSTOMER_NAME", "");
    }

}
