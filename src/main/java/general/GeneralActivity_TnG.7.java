package general;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.IOIO.cs.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.alvonex.cs.CallManager.callforward.CallForwardMainActivity;
import com.alvonex.cs.Login;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.ConfigCallback;
import com.alvonex.cs.activitycallback.RemoteConfigManager;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback {

    public void registerFCM() {
        try {
            if (FirebaseInstanceId.getInstance()!=null) {

                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed fetch is only logged; both stored values are left as they were.
                        if (!task.isSuccessful()) {
                            PrintLog.e("FCM token register getInstanceId failed - ", "" + task.getException());
                            return;
                        }

                        try {
                            String token = task.getResult().getToken();

                            PrintLog.e("FCM token register success - ", token);
                            String lastToken = getSingleStringSharedPreferences(getPackageName() + ".push_notification", "ID", "");
                            String lastUpdate = getSingleStringSharedPreferences(getPackageName() + ".push_notification", "token_lastupdate_time", "");
                            PrintLog.e("lastToken","" + lastToken);

                            // The upload is due when the token changed or when
                            // onResumeLockerChecker reports the last upload as at least 2 s old or
                            // unreadable. An empty or missing time always counts as due, so in
                            // practice only a second call within 2 s of an upload is skipped.
                            boolean needUpdate = !lastToken.equalsIgnoreCase(token) || onResumeLockerChecker(lastUpdate);
                            PrintLog.e("Token need update?", "" + needUpdate);

                            String current_time = onResumeLockerGetCurrentTime();
                            String packageName = getPackageName() + ".push_notification";
                            SharedPreferences localSharedPreferences = getSharedPreferences(packageName, 0);
                            SharedPreferences.Editor localEditor = localSharedPreferences.edit();
                            // The latest token is saved on every successful fetch, but the upload
                            // time is saved only when an upload is made, so the 2 s window is
                            // measured from the last upload.
                            localEditor.putString("ID", token);
                            localEditor.commit();

                            PrintLog.e("FCM token needUpdate? ", "" + needUpdate);
                            if (needUpdate) {
                                setSingleStringSharedPreferences(getPackageName() + ".push_notification", "token_lastupdate_time", current_time);
                                Utils.uploadToken(GeneralActivity_TnG.this, token);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            PrintLog.e("FCM token register exception - ", exception.toString());
                        }
                    }
                });
            }else {
                PrintLog.e("FirebaseDynamicLinks", "is null");
            }

        }catch (Exception e){
            PrintLog.e("FirebaseDynamicLinks", e.toString());
            e.printStackTrace();
        }
    }

    //	for menu button
    public void menuHome(View v) {
        // In roaming, the placeholder view replaces the web view and no page is injected. Without
        // a connection, neither view is changed and only the jump runs.
        if(AppState.language.equals("roaming")){
            if(findViewById(R.id.dummy5gView) != null){
                // main5GWebView is assumed to exist whenever dummy5gView does.
                findViewById(R.id.dummy5gView).setVisibility(View.VISIBLE);
                findViewById(R.id.main5GWebView).setVisibility(View.GONE);
            }
        }else if (isMobileDataConnection() || isWifiConnected()) {
            if(findViewById(R.id.dummy5gView) != null){
                findViewById(R.id.dummy5gView).setVisibility(View.GONE);
                findViewById(R.id.main5GWebView).setVisibility(View.VISIBLE);
            }

            Html5GManager.injectOpenNewURLJson("home.html");
        }
        jumpTo(0, new Bundle());
    }

    public void menu5GServicePlan(View v) {
        jumpTo(113, new Bundle());
    }

    public void menuServicePlan(View v) {
        jumpTo(111, new Bundle());
    }

    public void menuCallForwarding(View v) {
        Bundle benz = new Bundle();
        benz.putInt("target", 6017);
        switchToActivityWithBundleObject(CallForwardMainActivity.class, benz);
    }

    public void menuCallFiltering(View v) {
        Html5GManager.injectOpenNewURLJson("callFiltering");
        jumpTo(0, new Bundle());
    }

    public void myaccount(View v) {
        // Set before any branch, so the 5G page reloads whichever target is chosen.
        Html5GManager.reload5GHtml = true;
        // Without a session and with 5G usage on, the data usage page is opened through target 99.
        // Otherwise the user type decides, and with 5G usage off, target 990 is always used.
        if (getSid().equalsIgnoreCase("") && RemoteConfigManager.enable5gUsage) {
            Html5GManager.injectOpenNewURLJson("datausage.html");
            jumpTo(99, new Bundle());
        } else {
            if(RemoteConfigManager.enable5gUsage) {
                Bundle extras_bundle = new Bundle();
                if (getUserType()) {
                    Html5GManager.injectOpenNewURLJson("datausage.html");
                    jumpTo(0, extras_bundle);
                } else {
                    extras_bundle.putInt("target", 990);

                    jumpTo(990, extras_bundle);
                }
            }else {
                Bundle extras_bundle = new Bundle();

                extras_bundle.putInt("target", 990);

                jumpTo(990, extras_bundle);
            }

        }
    }

    public void menuDataTranferService(View v) {
        jumpTo(995, new Bundle());
    }

    public void prepaid_sim(View v) {
        jumpTo(6070, new Bundle());
    }

    public void ruby_wallet(View v) {
        jumpTo(1200, new Bundle());
    }

    public void menu_message(View v) {
        jumpTo(6022, new Bundle());
    }

    public void mypage(View v) {
        jumpTo(992, new Bundle());
    }

    public void setting(View v) {
        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 98);
        jumpTo(98, extras_bundle);
    }

    public void privacystatement(View v) {
        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 977);
        extras_bundle.putString("Action", "PrivacyStatement");
        jumpTo(977, extras_bundle);
    }

    public void networkfeedback(View v) {
        jumpTo(1100, new Bundle());
    }

    public void roaming(View v) {
        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 30);

        jumpTo(30, extras_bundle);
    }

    public void roaming_idd(View v) {

        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 35);

        jumpTo(35, extras_bundle);
    }

    public void mobileentertainment(View v) {


        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 970);


        jumpTo(970, extras_bundle);
    }

    public void menu_clubpoint(View v) {
        jumpTo(991, new Bundle());
    }

    public void menuBillInfo(View v) {
        // With no session, the user is sent to login. The entry point is stored both in the bundle
        // and in "login_flow_data" preferences, so it is still available outside this intent.
        if(!getSid().equalsIgnoreCase("")) {
            gotoWebBillingPage();
        }else {
            Bundle extras_bundle = new Bundle();
            extras_bundle.putString("loginEntryPoint", "Billing");

            Utils.setStringPreference(GeneralActivity_TnG.this, "login_flow_data", "loginEntryPoint", "Billing");
            extras_bundle.putString("loginCallBackData", "");

            switchToActivityWithBundleObject(Login.class, extras_bundle);
        }
    }

    public void menuWhatsappSticker(View v) {
        jumpTo(1020, new Bundle());
    }

    public void menuMobileChargingLocker(View v) {
        jumpTo(997, new Bundle());
    }

    public void menuWorkShop(View v) {
        jumpTo(996, new Bundle());
    }

    public void menuStandaloneDevice(View v) {
        jumpTo(994, new Bundle());
    }

    public void logout(View v) {
        showLogoutDialog();
    }

    public void menuHandsetCareService(View v) {
        jumpTo(1023, new Bundle());
    }

    public void menuHandsetTutorial(View v) {
        // The CSL brand opens the tutorial in an external browser. Other brands open it in the
        // in-app browser.
        if (isCSLBrand()) {
            openExternalBrowser("https://video.example/tc/video/?no_header=1");
        } else {
            Bundle extras_bundle = new Bundle();
            extras_bundle.putString("Action", "HANDSET_TUTORIAL");
            switchToActivityWithBundleObject(Web_Browser.class, extras_bundle);
        }
    }
    // for menu button end

    public void request_sid_validation() {
        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();
        String ssoid = getSid();
        String lang = "eng";
        // Only "zh" maps to "chi"; every other language falls back to "eng".
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }
        String postData = "?";
        postData += "action=";
        postData += "185";
        postData += "&lang=";
        postData += lang;
        postData += "&brand=";
        postData += brand;
        postData += "&platform=";
        postData += "android";
        postData += "&sid=";
        postData += ssoid;
        postData += "&ver=";
        postData += getBuildNumber();

        // This gives, for example,
        // ".../mportal_android.jsp?action=185&lang=eng&brand=<brand>&platform=android&sid=<sid>&ver=<build>".
        // The values are appended unencoded.
        String targetURL = "https://portal.example/cs/mportal_android.jsp" + postData;
        // the session id is masked in the log
        PrintLog.e("Action 185 request", targetURL.replace("&sid=" + ssoid, "&sid=***"));
        new GetHttpsAsyncTask(this, this, TaskType.ACTION185, getResources().getString(R.string.alert_loading_msg)).execute(new String[]{
                targetURL
        });

    }

    public void loginSwitchToActivityWithBundleObject(Class act, Bundle obj) {

        PrintLog.e("loginSwitchToActivityWithBundleObject - ", "pass");

        Intent loginIntent = new Intent();

        loginIntent.setClass(GeneralActivity_TnG.this, act);

        // CLEAR_TASK with NEW_TASK removes every activity in the current task, so back cannot
        // return to a screen from before the switch.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        loginIntent.putExtras(obj);

        startActivity(loginIntent);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void menuValueAddedService(View view) {
        Html5GManager.reload5GHtml = true;
        Html5GManager.injectOpenNewURLJson("vas-entertainment.html");
        jumpTo(0, new Bundle());
    }

    public boolean onResumeLockerChecker(String prevDateString) {
        boolean needReload = true;
        PrintLog.e("onResumeLockerChecker previous -", prevDateString);

        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            // The stored strings carry no zone, so writer and readers must all use this fixed
            // GMT+8 zone. A change of the device time zone then does not shift the diff.
            sdformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            // The current time is formatted and parsed back, which drops the milliseconds, so both
            // sides are compared at whole-second precision. For example, 10:00:00 stored and
            // 10:00:01 now gives a diff of 1000, which is below 2000, so no reload.
            Date dNow = Calendar.getInstance().getTime();
            String Odate = sdformat.format(dNow);
            Date d2 = sdformat.parse(prevDateString);
            Date d1 = sdformat.parse(Odate);

            long diff = d1.getTime() - d2.getTime();

            PrintLog.e("onResumeLockerChecker diff - ", "" + diff);

            // The diff goes negative if the stored time is ahead of the clock, and that also
            // counts as no reload.
            if (diff < 2000) {
                needReload = false;
            } else {
                needReload = true;
            }

        } catch (ParseException e) {
            PrintLog.e("ParseException -", e.toString());
        }

        return needReload;
    }

    /**
     * Returns "" if formatting throws. A later check then fails to parse it and reports a reload
     * as needed.
     */
    public String onResumeLockerGetCurrentTime() {
        String Odate = "";
        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date dNow = Calendar.getInstance().getTime();
            Odate = sdformat.format(dNow);
        } catch (Exception e) {

        }
        return Odate;
    }

    public boolean onResumeReloadTimer(String prevDateString) {
        boolean needReload = true;
        PrintLog.e("onResumeLockerChecker previous -", prevDateString);

        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date dNow = Calendar.getInstance().getTime();
            String Odate = sdformat.format(dNow);
            Date d2 = sdformat.parse(prevDateString);
            Date d1 = sdformat.parse(Odate);

            long diff = d1.getTime() - d2.getTime();

            PrintLog.e("onResumeLockerChecker diff - ", "" + diff);

            // 1800000 ms is 30 × 60 × 1000, so anything under 30 minutes old skips the reload. As
            // in onResumeLockerChecker, an unparseable previous time returns true.
            if (diff < 1800000) {
                // 30 mins
                needReload = false;
            } else {
                needReload = true;
            }

        } catch (ParseException e) {
            PrintLog.e("ParseException -", e.toString());
        }

        return needReload;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrintLog.e("Saved Token", getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "ID", ""));
        PrintLog.e("isAcceptPush","" + getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "AcceptPush", true));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The nickname data is fetched only when logged in and no profile picture is loaded yet.
        // The profile update and deep link handling run on every resume.
        if (!getSid().equalsIgnoreCase("") && AppState.profileData.getPROFILE().getPICImg() == null) {
            getProfileNickNameData();
        }

        updateProfileData();

        handleDeepLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These values are cleared on every pause, so nothing may expect them to still be set when
        // this screen comes back.
        AppState.authToken = "";
        AppState.userName = "";
        AppState.phoneNumber = "";
    }

    public void noLocationPermissionWarning() {
        DialogInterface.OnClickListener SettingsClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // Opens this app's details page in system settings, where the permission can be
                // granted by hand.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        };
        showMultiButtonDialog("", getResources().getString(R.string.map_permission), getResources().getString(R.string.settings), getResources().getString(R.string.alert_cancel), SettingsClick, actionListener_doNth());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLog.e("onActivityResult", "" + resultCode);

        // request code 3 is the gallery picker started by pickFromGallery()
        if (resultCode == RESULT_OK && requestCode == 3) {
            try {
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCrop(selectedUri);
                }
            } catch (Exception e) {
                PrintLog.e("take picture exception", e.toString());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() has already run. When this was the only activity in its task, the
        // main screen is started so the user is not left without one.
        if (isTaskRoot()) {
            PrintLog.e("toolbar_leftBtn", "isTaskRoot");
            Intent mainIntent = new Intent();
            mainIntent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            PrintLog.e("toolbar_leftBtn", "not Root");
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * startActivity throws ActivityNotFoundException if no installed app can view the URL.
     */
    public void openExternalBrowser(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    public void pickFromGallery() {
        // Without the storage permission, only the permission request is made and no picker opens
        // on this call. Request code 101 identifies it in the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermission("android.permission.READ_EXTERNAL_STORAGE", getString(R.string.permission_warning_dialog), 101);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);

            // setType keeps the picker to images on all versions. From KitKat on, EXTRA_MIME_TYPES
            // further narrows it to JPEG and PNG.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String[] mimeTypes = {"image/jpeg", "image/png"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }

            startActivityForResult(Intent.createChooser(intent, "Select"), 3);
        }
    }

    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(GeneralActivity_TnG.this, new String[]{permission}, requestCode);
            }
        };
        // The explanation dialog is shown only when the system asks for a rationale. Otherwise the
        // system prompt is shown directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showMultiButtonDialog("", rationale, getResources().getString(R.string.check_version_ok), getResources().getString(R.string.alert_cancel), OkClick, actionListener_doNth());
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    public void sendBroadcast() {
        PrintLog.e("sendBroadcast", "updateMenuUI");
        // The broadcast is local, so only receivers registered in this process for "updateMenuUI"
        // get it.
        Intent intent = new Intent("updateMenuUI");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void setMultiStringSharedPreferences(String prefName, HashMap<String, String> values) {
        // All entries go through one editor, and commit() writes them together, synchronously, on
        // the calling thread.
        SharedPreferences.Editor localEditor = getSharedPreferences(prefName, 0).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            localEditor.putString(entry.getKey(), entry.getValue());
        }
        localEditor.commit();
    }

    public void setSingleBooleanSharedPreferences(String prefName, String key, boolean value) {
        SharedPreferences.Editor localEditor = getSharedPreferences(prefName, 0).edit();
        localEditor.putBoolean(key, value);
        localEditor.commit();
    }

    public void setSingleStringSharedPreferences(String prefName, String key, String value) {
        SharedPreferences.Editor localEditor = getSharedPreferences(prefName, 0).edit();
        localEditor.putString(key, value);
        localEditor.commit();
    }

    /**
     * The id must be in the current layout and must be a Button. Otherwise this throws.
     */
    public void setTextBtn(int id, String text) {
        ((Button) findViewById(id)).setText(text);
    }

    /**
     * The id must be in the current layout and must be a TextView. Otherwise this throws.
     */
    public void setTextTV(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setVisibiltyGone(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    public void setVisibiltyInvisible(int id) {
        findViewById(id).setVisibility(View.INVISIBLE);
    }

    public void setVisibiltyShow(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }
}
