/*
 * Acts as the SDK's single entry point: a lazily created singleton that the host app initialises
 * with a context and user details, then uses for calls, call logs and push handling. init86Easy
 * must run first, because setCallState, logout86Easy, the screen launchers and the Realm helpers
 * all use the context it stores. When validation succeeds, retrieveUserInfo registers this object
 * for the user-info response, which arrives in onReceiveUserInfoResponse and goes to getUserInfo
 * to be saved in Realm and reported to the Init86EasyCallback. setCallState installs a network
 * listener that runs a foreground SIP service when the reported location is "CN" and registers or
 * unregisters the push token for any other location. The button listener, token and voice flag are
 * static, and static flags on FragmentHolder and CallScreenFrag are read and written here by the
 * incoming-call logic.
 */
package com.obmemex.sdk86easy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.obmemex.sdk86easy.API.BroadsoftNotification.BroadsoftPushNotification;
import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserInfo.RetrieveUserInfoCallback;
import com.obmemex.sdk86easy.API.UserInfo.UserInfoData;
import com.obmemex.sdk86easy.API.UserInfo.UserInfoRequest;
import com.obmemex.sdk86easy.API.UserInfo.UserInfoResponse;
import com.obmemex.sdk86easy.API.UserValidation.ValidationManager;
import com.obmemex.sdk86easy.API.UserValidation.ValidationManagerCallback;
import com.obmemex.sdk86easy.Linphone.ForegroundSipService;
import com.obmemex.sdk86easy.Linphone.LinphoneProxyConf;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.Linphone.SipCall;
import com.obmemex.sdk86easy.Linphone.SipCore;
import com.obmemex.sdk86easy.Linphone.TunnelConf;
import com.obmemex.sdk86easy.Linphone.TunnelInfo;
import com.obmemex.sdk86easy.SystemCallback.JobSchedulerService;
import com.obmemex.sdk86easy.SystemCallback.NetworkCallBack;
import com.obmemex.sdk86easy.activity.CallActivity;
import com.obmemex.sdk86easy.activity.CallScreenFrag;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.CallLogData;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;

public class Smartline86EasyManager implements Smartline86EasyInterface, RetrieveUserInfoCallback{

    /**
     * Created on first use by getInstance and then reused for the life of the process.
     */
    private static Smartline86EasyManager Instance;

    /**
     * Static, so a listener added through any reference to the manager is shared by all code paths
     * here, including the background registration threads.
     */
    private static ButtonCallback buttonCallback;
    @SuppressLint("StaticFieldLeak")
    private Context mContext;

    private Context FragmentHolderContext;

    /**
     * Last push token passed to setCallState; the network listener, logout86Easy and the
     * registration threads read it from here.
     */
    private static String fcmToken;

    /**
     * Whether background calling is on, as last set by setCallState; it decides whether the
     * service is started or stopped and whether the token is registered or unregistered.
     */
    private static boolean voiceOn_Off;
    /**
     * Seed for getNotificationId, which pre-increments, so the first id handed out is 5.
     */
    private int notificationId = 4;
    private NotificationManager notificationManager;

    private NetworkCallBack mNetworkCallBack;

    private LinphoneProxyConf proxyConfig;

    private SipCore sipCore;

    private TunnelInfo tunnelInfo;
    private TunnelConf tunnelConf;
    private TunnelConf tunnelConf1;

    private String userHkNum;
    private String userId;

    private UserInfoResponse userInfoResponse;

    private Init86EasyCallback init86EasyCallback;

    private Activity mActivity;

    private Activity callActivity;

    private String language;

    private Ringtone ringtone;

    LinphoneStateManager linphoneStateManager ;

    private int misscallNum = 0;

    private Vibrator vibrator;

    private UserInfoData userInfoData;

    /**
     * previousTime and currentTime together throttle validation in init86Easy: currentTime holds
     * when the last validation was started, and previousTime holds the time of the current call.
     */
    private long previousTime = 0;

    private long currentTime = 0;

    /**
     * Last network location applied by the listener; it starts empty and logout86Easy resets it to
     * empty, so the next network report always counts as a change.
     */
    private String ipLocation = "";

    private Smartline86EasyManager(){}

    private BroadcastReceiver mBroadcastreceiver;

    /**
     * Not synchronized, so it relies on the first call coming from a single thread.
     */
    public static Smartline86EasyManager getInstance() {
        if (Instance == null){
            Instance = new Smartline86EasyManager();
        }
        return Instance;
    }

    @Override
    public String sdk_version() {
        return "3.1.35";
    }

    @Override
    public void addListener(ButtonCallback callback) {
        buttonCallback = callback;
    }

    @Override
    public void deleteListener() {
        buttonCallback = null;
    }

    /**
     * Maps the pressed view id to the matching listener method, and ignores the home button while
     * CallScreenFrag reports a call in progress. The activity is finished in every case, even when
     * no listener is set or the id matches no button.
     */
    public void responseButtonEvent(Activity activity, int view) {
        if (buttonCallback != null) {
            if (view == R.id.smsSegment){
                buttonCallback.SmsButtonCallback();
            }else if (view == R.id.navOptionBtn) {
                if (! CallScreenFrag.isInCall) {
                    buttonCallback.HomeButtonCallBack();
                }
            }else if (view == R.id.settingBtn || view == R.id.settingBtn_dialPad){
                buttonCallback.SettingButtonCallBack();
            }
        } else {
            PrintLog.print("buttonCallback is null");
        }
        activity.finish();
    }

    /**
     * Keeps the holder and call activities in separate fields so endCallFragmentAction can use
     * each one; activities of other types are ignored, and neither field is cleared here.
     */
    public void setActivity(Activity activity){
        if (activity instanceof FragmentHolder){
            mActivity = activity;
        }else if (activity instanceof CallActivity){
            callActivity = activity;
        }
    }

    /**
     * With a null context, only the callback, language and state manager are stored, and the
     * callback gets -1. Otherwise the user ids and launch values are saved to the
     * "86EasyPreferences" preferences, and the SIP core is built once. User validation is started
     * only if more than 1000 ms have passed since the last one began: with currentTime at 10,000,
     * a call at 10,500 gives 500 and skips validation, while the very first call always validates
     * because currentTime starts at 0.
     */
    @Override
    public synchronized void init86Easy(Context fContext, String hkNumber, String userID, Init86EasyCallback callback, String validateSessionId, String validateChannel,
                                        String appVariant, String locale, boolean changePassword) {

        PrintLog.print("===========================================================");
        PrintLog.print("[SDK Version]: 3.1.35");
        PrintLog.print("[SDK Build]: 20210924_1423");
        PrintLog.print("[SDK DEBUG]: false");
        PrintLog.print("[SDK BYPASS_VALIDATION]: false");
        PrintLog.print("[SDK OUTPUTLOGCAT]: false");
        PrintLog.print("===========================================================");

        PrintLog.print("Init86Easy start here");
        PrintLog.print("AppVariant: " + appVariant + " Language: " + locale + " ChangePW: " + changePassword);

        init86EasyCallback = callback;
        language = locale;

        linphoneStateManager = LinphoneStateManager.getInstance();

        if (fContext == null) {
            if (callback != null) {
                callback.onInit86EasyCallback(-1, "Init failed, context can not be null");
            }
        }else {

            this.userId = userID;
            this.userHkNum = hkNumber;

            SharedPreferences.Editor save = fContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).edit();
            save.putString("appVariant", appVariant);
            save.putString("validateSessionId", validateSessionId);
            save.putString("validateChannel", validateChannel);
            save.putString("hkNumber", hkNumber);
            save.apply();

            this.mContext = fContext;

            if (sipCore == null){
                sipCore = new SipCore(fContext, R.raw.linphonerc);
                sipCore.setUserAgent("86Easy_And", "1.0.0");
            }

            this.previousTime = System.currentTimeMillis();

            // currentTime is written only after validateUser returns, so a repeated init within
            // about a second of a started validation does not start a second one.
            if (this.previousTime - this.currentTime > 1000) {
                validateUser(changePassword, appVariant);
                this.currentTime = System.currentTimeMillis();
            }

            setAppVariant(appVariant);

            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 2 is below the ids getNotificationId hands out, which start at 5, so this cancel
            // never hits one of those.
            if (notificationManager != null) { notificationManager.cancel(2); }
        }
    }

    /**
     * Both type and locale are dereferenced without a null check, so either being null throws
     * NullPointerException.
     */
    @Override
    public void inComingCall(String type, String callID, String caller, String destination, String appearanceID, String locale) {
        setLocale(locale);
        LinphoneStateManager.getInstance().setPushCallId(callID);
        PrintLog.print("Receiving GCM/FCM Push: Type: " + type + " callID: " + callID + " callerNumber: " + caller + " destination: " + destination + " appearanceID: " + appearanceID + " language: " + locale);

        // The NEWCALL test is case-insensitive, but the test below compares the exact lower-case
        // string. A NEWCALL push that arrives while already in a call matches neither branch and
        // is ignored.
        if (type.toUpperCase().contains("NEWCALL") && ! CallScreenFrag.isInCall) {
            PrintLog.print("New_call incoming, startCallScreen, startRingTone");
            // These static FragmentHolder fields carry the caller and appearance to the call
            // screen, which reads them once it starts.
            FragmentHolder.isPushIncoming = true;
            FragmentHolder.pushIncoming = caller;
            FragmentHolder.pushAppearance = "#0322" + appearanceID;
            if (! FragmentHolder.isStreamRunning) {
                startCallScreen();
                FragmentHolder.isStreamRunning = false;
            }
            // Ringing starts even when the call screen was not launched because a stream was
            // already running.
            startRingTone();
        } else if (! type.toUpperCase().contains("NEWCALL")) {
            PrintLog.print("Call update push notification");
            // Every non-NEWCALL push ends the current call, except one whose type is exactly
            // "call_answered_alt_location".
            if (! type.equals("call_answered_alt_location")){
                PrintLog.print("Caller ended call");
                if (CallScreenFrag.isInCall) {
                    CallScreenFrag.endCall();
                }
            }
        }
    }

    /**
     * An empty or null number leaves any earlier phoneFromContact value in place before the dial
     * pad opens.
     */
    @Override
    public void makeCall(String number, String locale) {
        setLocale(locale);
        if (number != null && ! number.equals("")){
            FragmentHolder.phoneFromContact = number;
        }
        startFragmentHolderWith(R.layout.fragment_dial_pad);
    }

    @Override
    public void showCallLog(String locale) {
        setLocale(locale);
        startFragmentHolderWith(R.layout.fragment_calllog);
    }

    /**
     * Needs mContext from init86Easy, since it writes preferences straight away. Any earlier
     * network listener is unregistered before the new one is made, so only one listener is ever
     * active.
     */
    @Override
    public void setCallState(boolean callState, String token) {

        PrintLog.print("setCallState start" + " callState: " + callState + " Token: " + token);

        fcmToken = token;
        voiceOn_Off = callState;

        SharedPreferences.Editor save = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).edit();
        save.putString("fcmToken", token);
        save.putBoolean("voiceOn_Off", callState);
        save.apply();

        unregBroadcastReceiver();
        mNetworkCallBack = new NetworkCallBack(mContext).addListener(new NetworkCallBack.NetworkCallBackListener() {

            @Override
            public void onReceiveNetworkInfo(String networkResult) {

                // Each report flips the SIP core's reachability off and back on before the
                // location is handled.
                int sdkInt = Build.VERSION.SDK_INT;

                final SipCore sipCore = Smartline86EasyManager.getInstance().getSipCore();

                if (sipCore != null) {
                    sipCore.setNetworkReachable(false);
                    sipCore.setNetworkReachable(true);
                }

                PrintLog.print("NetworkCallback: onReceiveNetworkInfo");

                // The handling depends on whether the location changed. For example, after logout
                // the stored location is empty: a "CN" report takes the CN branch and stores "CN",
                // and a later "HK" report stops the service, stores "HK", and registers or
                // unregisters the token.
                if (! getIPLocation().equals(networkResult)) {
                    PrintLog.print("Previous network: " + getIPLocation() + " Current network: " + networkResult);
                    // Moving into CN swaps push for the foreground SIP service: the token is
                    // always unregistered, and the service follows voiceOn_Off.
                    if (networkResult.equals("CN")) {
                        PrintLog.print("networkChangeLocation: from non-cn to cn");
                        setIPLocation(networkResult);

                        unreg_noti(fcmToken);
                        // Before Android O, startService is used because startForegroundService
                        // does not exist on those versions.
                        Intent serviceIntent = new Intent(mContext, ForegroundSipService.class);

                        if (voiceOn_Off) {
                            PrintLog.print("Manager start foreground service");
                            if (sdkInt >= Build.VERSION_CODES.O) {
                                mContext.startForegroundService(serviceIntent);
                            } else {
                                mContext.startService(serviceIntent);
                            }
                        } else {
                            mContext.stopService(serviceIntent);
                        }

                        if (buttonCallback != null) {
                            String msg = "Background sip started";
                            if (!voiceOn_Off) {
                                msg = "Background sip stopped";
                            }
                            // Reports success with true whatever voiceOn_Off is; only the message
                            // differs.
                            buttonCallback.RegOrDeregGCMToken(true, msg);
                        } else {
                            PrintLog.print("buttonCallback is null");
                        }

                    } else {
                        // The stored location is updated only when leaving CN, so a move between
                        // two non-CN values keeps the old value, and each later report is handled
                        // as a change again.
                        if (getIPLocation().equals("CN")) {
                            //stop foreground service
                            PrintLog.print("networkChangeLocation: from cn to non-cn");
                            setIPLocation(networkResult);
                            Intent serviceIntent = new Intent(mContext, ForegroundSipService.class);
                            mContext.stopService(serviceIntent);
                        }
                        if (voiceOn_Off){
                            reg_noti(fcmToken);
                        } else {
                            unreg_noti(fcmToken);
                        }
                    }
                }
                else {
                    PrintLog.print("Network previous and current are the same");
                    // Same-location reports re-apply the current voiceOn_Off to the service or the
                    // token, so a setCallState toggle takes effect on the next report.
                    if (networkResult.equals("CN")) {
                        PrintLog.print("Network current is CN");
                        Intent serviceIntent = new Intent(mContext, ForegroundSipService.class);

                        if (voiceOn_Off) {
                            PrintLog.print("StartForegroundService");
                            if (sdkInt >= Build.VERSION_CODES.O) {
                                mContext.startForegroundService(serviceIntent);
                            } else {
                                mContext.startService(serviceIntent);
                            }
                        } else {
                            PrintLog.print("StopForegroundService");
                            mContext.stopService(serviceIntent);
                        }

                        if (buttonCallback != null) {
                            String msg = "Background sip started";
                            if (!voiceOn_Off) {
                                msg = "Background sip stopped";
                            }
                            buttonCallback.RegOrDeregGCMToken(true, msg);
                        } else {
                            PrintLog.print("buttonCallback is null");
                        }
                    } else {
                        PrintLog.print("Network current is not CN");
                        if (voiceOn_Off){
                            PrintLog.print("regToken");
                            reg_noti(fcmToken);
                        } else {
                            PrintLog.print("unregToken");
                            unreg_noti(fcmToken);
                        }
                    }
                }
            }

            @Override
            public void onNetworkLost() {
                SipCore sipCoreObj = Smartline86EasyManager.getInstance().getSipCore();
                if (sipCoreObj != null && sipCoreObj.isInCall()) {
                    PrintLog.print("disconnectTimer1", "end call when is not reconnected");
                    sipCoreObj.endCall();
                }

                if (getIPLocation().equals("CN")) {
                    PrintLog.print("onNetworkLost: Stop foreground service");
                    Intent serviceIntent = new Intent(mContext, ForegroundSipService.class);

                    if (mContext != null) {
                       mContext.stopService(serviceIntent);
                    }
                }
            }
        });
    }

    @Override
    public void logout86Easy() {

        NetworkCallBack.setIsSendingRequest(false);

        SharedPreferences.Editor save = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).edit();
        save.putBoolean("isLogin", false);
        save.apply();

        if (getIPLocation().equals("CN")){
            Intent serviceIntent = new Intent(mContext, ForegroundSipService.class);
            mContext.stopService(serviceIntent);
        } else {
            // Outside CN the token is unregistered on a background thread, so its result reaches
            // the button listener after this method returns.
            unreg_noti(fcmToken);
        }

        this.setIPLocation("");

        unregBroadcastReceiver();

        // Fetches the notification service only when init86Easy has not stored it yet.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        } else {
            notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) { notificationManager.cancelAll(); }
        }

        clearMissCallNum();

        PrintLog.print("Logout 86-Easy");
    }

    /**
     * FragmentHolder reads the static selectFragmentId when it starts, so the id has to be set
     * before the activity is launched.
     */
    private void startFragmentHolderWith(int view) {
        FragmentHolder.selectFragmentId = view;
        startFragmentHolder();
    }

    private void startFragmentHolder(){

        Intent intent = new Intent(mContext, FragmentHolder.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // FLAG_ACTIVITY_NEW_TASK lets the launch work when mContext is not an Activity, which
        // Android requires when starting from another kind of context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(intent);
    }

    /**
     * Called from inComingCall when a new-call push arrives; it throws if mContext was never set
     * by init86Easy.
     */
    public void startCallScreen(){
        Intent intent = new Intent(mContext, CallActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PrintLog.print("mContext check null: " + mContext + "start CallActivity here");

        mContext.startActivity(intent);
    }

    /**
     * Only the exact string "en-us" becomes "en"; "en-US" and every other value are stored
     * unchanged, and a null locale throws.
     */
    private void setLocale (String locale){
        String newLang = locale.equals("en-us") ? "en" : locale;
        language = newLang;
    }

    private void setAppVariant(String appVariant){
        AppVariantUtil.setAppVariant(appVariant);
    }

    /**
     * Validation runs asynchronously: a positive result leads on to retrieveUserInfo, and a
     * negative one reports -1 with the validateFail string.
     */
    private void validateUser(boolean changePassword, String appVariant) {

        new ValidationManager(mContext, new ValidationManagerCallback() {

            @Override
            public void onValidatedUser(boolean isValidated) {
                if (isValidated){
                    retrieveUserInfo(userId, changePassword);
                } else if (init86EasyCallback != null){
                    init86EasyCallback.onInit86EasyCallback(-1, mContext.getResources().getString(R.string.validateFail));
                }
            }
        }).validateUser();
    }

    /**
     * Clears the stored profile, and also the call log if the stored user differs from userId,
     * before asking for fresh data. The response is then delivered to onReceiveUserInfoResponse
     * through the callback registered on the last line.
     */
    private synchronized void retrieveUserInfo(String userID, boolean changePassword) {
        Realm userInfoRealm = initRealmForUserInfo(null);
        deleteDuplicatedUserInfo(userInfoRealm);
        userInfoRealm.close();
        PrintLog.print("Realm is empty");
        PrintLog.print("User info Encrypt results: " + UserInfoRequest.generateQueryString(userID, changePassword));
        UserInfoRequest.addRetrieveUserInfoCallBack(this);
    }

    /**
     * Response code "0" means success; any other code, including an empty one, reports -1 with the
     * code and description and drops the network listener. A null code throws
     * NullPointerException.
     */
    private synchronized void getUserInfo(UserInfoResponse responseHandler){
        userInfoResponse = responseHandler;
        String code = userInfoResponse.code;
        PrintLog.print(code);
        PrintLog.print(userInfoResponse.description);

        if (code.equals("0")) {

            Realm userInfoRealm = initRealmForUserInfo(null);

            // The store is cleared again before the insert, so exactly one UserInfoData row exists
            // after a successful response.
            deleteDuplicatedUserInfo(userInfoRealm);

            userInfoRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    PrintLog.print("Create Realm UserInfoData Object");
                    UserInfoData realmUserInfo = realm.createObject(UserInfoData.class);
                    realmUserInfo.setUserInfoData(responseHandler);

                    // bwPassword and sipAuthenUser are also copied into preferences so they can be
                    // read without opening Realm.
                    SharedPreferences.Editor save = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).edit();
                    save.putString("bwPassword", realmUserInfo.getBwPassword());
                    save.putString("sipAuthenUser", realmUserInfo.getSipAuthenUser());
                    save.apply();
                }
            });
            userInfoRealm.close();

            // The success callback fires only after the transaction has committed and the Realm is
            // closed, so the stored data is already readable when the host hears of it.
            if (init86EasyCallback != null) {
                init86EasyCallback.onInit86EasyCallback(0, mContext.getResources().getString(R.string.initSuccess));
            }

            SharedPreferences.Editor save = mContext.getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).edit();
            save.putBoolean("isLogin", true);
            save.apply();
            
        }else {
            if (init86EasyCallback != null) {
                init86EasyCallback.onInit86EasyCallback(-1, mContext.getResources().getString(R.string.initFail) + " Response Code: " + code + " Response description: " + userInfoResponse.description);
            }
            unregBroadcastReceiver();
        }
    }

    /**
     * Compares the sipAuthenUser of the first stored row with the current userId. If they differ,
     * the call log and the profile are both deleted; if they match, only the profile is deleted,
     * so the same user keeps their call history. An empty store leads to a profile delete, which
     * has nothing to remove.
     */
    private void deleteDuplicatedUserInfo(Realm realm){

        if (! realm.isEmpty()){
            PrintLog.print("Realm storage is not empty");
            RealmResults<UserInfoData> realmResults = realm.where(UserInfoData.class).findAll();
            if (realmResults.get(0) != null){
                if (!realmResults.get(0).getSipAuthenUser().equals(this.userId)) {
                    PrintLog.print("Realm user ID not match current user ID, different user login");
                    PrintLog.print("Delete call log and userprofile in realm");
                    deleteAllInRealm(true, true);
                } else {
                    PrintLog.print("Delete userprofile in realm");
                    deleteAllInRealm(false, true);
                }
            }
        }else{
            PrintLog.print("Delete userprofile in realm");
            deleteAllInRealm(false, true);
        }
    }

    /**
     * Each store is opened, cleared in its own transaction and closed on its own, so the two
     * deletions do not form one atomic step. Clearing the profile also drops the cached
     * userInfoData.
     */
    private void deleteAllInRealm(boolean isCalllogRequired, boolean isUserInfoRequired){
        if (isCalllogRequired){
            Realm callLog = initRealmForCallLog();
            final RealmResults<CallLogData> results = callLog.where(CallLogData.class).findAll();
            callLog.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
            callLog.close();

        }
        if (isUserInfoRequired){
            Realm userInfo = initRealmForUserInfo(null);
            final RealmResults<UserInfoData> results = userInfo.where(UserInfoData.class).findAll();
            userInfo.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    results.deleteAllFromRealm();
                }
            });
            userInfo.close();
            userInfoData = null;
        }
    }

    /**
     * Setting the field to null makes repeated calls harmless, which is why setCallState,
     * logout86Easy and getUserInfo can all call it.
     */
    private void unregBroadcastReceiver(){
        if (mNetworkCallBack != null) {
            mNetworkCallBack.unregNetworkCallback();
            mNetworkCallBack = null;
        }
    }

    public synchronized void setMissCallNum() {
        misscallNum += 1;
    }

    /**
     * Pre-increment gives a new id on each call: 5, 6, 7 and so on.
     */
    public synchronized int getNotificationId () {
        return ++notificationId;
    }

    public synchronized void clearMissCallNum(){
        misscallNum = 0;
    }

    /**
     * Not synchronized, unlike the methods that change the count.
     */
    @Override
    public int getMissCallNum() {
        return misscallNum;
    }

    private void setIPLocation(String location) {
        PrintLog.print("setIPLocation: " + location);
        ipLocation = location;
    }

    public String getIPLocation(){
        return ipLocation;
    }

    /**
     * The SIP core is created from mContext when that is set, and from the argument otherwise.
     * Nothing is configured when no user info is stored.
     */
    public void setUpSipCore(Context context) {

        PrintLog.print("[setUpSipCore] start here");

        if (sipCore == null && mContext != null) {
            sipCore = new SipCore(mContext, R.raw.linphonerc);
            sipCore.setUserAgent("86Easy_And", "1.0.0");
        } else if (sipCore == null && context != null) {
            sipCore = new SipCore(context, R.raw.linphonerc);
            sipCore.setUserAgent("86Easy_And", "1.0.0");
        }

        Realm userInfoRealm;

        if (context != null) {
            userInfoRealm = initRealmForUserInfo(context);

        } else {
            userInfoRealm = initRealmForUserInfo(null);
        }


        PrintLog.print("[Query RealmResults] for userInfoData");
        RealmResults<UserInfoData> realmResults = userInfoRealm.where(UserInfoData.class).findAll();
        // Only the first row is used; the loop below just logs every row, with the password
        // masked.
        userInfoData = realmResults.isEmpty() ? null : realmResults.get(0);


        PrintLog.print("[Query RealmResults] result size: " + realmResults.size());
        int i = 0;
        for (UserInfoData userInfoData: realmResults) {
            PrintLog.print("["+i+"] =========================");
            PrintLog.print("[userName] " + userInfoData.getUserName());
            PrintLog.print("[sipPassword] ******");
            PrintLog.print("[sipDomain] " + userInfoData.getSipDomain());
            PrintLog.print("[sipAuthenUser] " + userInfoData.getSipAuthenUser());
            PrintLog.print("[sbcIP] " + userInfoData.getSbcIP());
            PrintLog.print("[sbcPort] " + userInfoData.getSbcPort());
            i++;
        }

        if (userInfoData != null){
            PrintLog.print("[userInfoData] is not null with below details ========================================");
            PrintLog.print("[userInfoData] [userName] " + userInfoData.getUserName());
            PrintLog.print("[userInfoData] [sipPassword] ******");
            PrintLog.print("[userInfoData] [sipDomain] " + userInfoData.getSipDomain());
            PrintLog.print("[userInfoData] [sipAuthenUser] " + userInfoData.getSipAuthenUser());
            PrintLog.print("[userInfoData] [sbcIP] " + userInfoData.getSbcIP());
            PrintLog.print("[userInfoData] [sbcPort] " + userInfoData.getSbcPort());

            // The proxy address is built as SBC host and port joined by a colon, for example
            // "host" and "5060" give "host:5060".
            proxyConfig = new LinphoneProxyConf(
                    userInfoData.getUserName(),
                    userInfoData.getSipPassword(),
                    userInfoData.getSipDomain(),
                    userInfoData.getSipAuthenUser(),
                    userInfoData.getSbcIP() + ":" + userInfoData.getSbcPort());
            tunnelInfo = new TunnelInfo(TunnelInfo.TunnelMode.auto);
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric port, and
            // this happens outside the try below, so it escapes the method. Both tunnel entries
            // use the SBC port as their third value.
            tunnelConf = new TunnelConf(userInfoData.getTunnelIP1(), Integer.parseInt(userInfoData.getTunnelPort1()), Integer.parseInt(userInfoData.getSbcPort()));
            tunnelConf1 = new TunnelConf(userInfoData.getTunnelIP2(), Integer.parseInt(userInfoData.getTunnelPort2()), Integer.parseInt(userInfoData.getSbcPort()));

            // The two tunnel entries are added only when the constructor left the list null.
            if (tunnelInfo.tunnelConfs == null){
                tunnelInfo.tunnelConfs = new ArrayList<>();
                tunnelInfo.tunnelConfs.add(tunnelConf);
                tunnelInfo.tunnelConfs.add(tunnelConf1);
            }

            if (tunnelInfo.getTunnelSetMode().equals(TunnelInfo.TunnelMode.disable)){
                sipCore.initLinphoneCore(proxyConfig);
            }else {
                sipCore.initLinphoneCore(proxyConfig, tunnelInfo);
            }

            // A failure to start is only printed, and the state manager listener is then not
            // attached.
            try {
                sipCore.startSipCore();
                sipCore.initLinphone.addListener(LinphoneStateManager.getInstance());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A call record is saved only for calls started by a push while no stream is running, using
     * the holder activity as context when it is known. The call activity is then closed along with
     * its task.
     */
    public void endCallFragmentAction(SipCall sipCall) {
        PrintLog.print("endCallFragmentAction");
        if (FragmentHolder.isPushIncoming && ! FragmentHolder.isStreamRunning) {
            if (sipCall != null){
                //save call record
                Context context = mActivity == null ? mContext : mActivity;
                FragmentHolder.createRealmObject(context, sipCall);
            }
        }
        if (callActivity != null){
            callActivity.finishAndRemoveTask();
        }
    }



    /**
     * In normal mode the default ringtone plays with the notification-ringtone usage. In vibrate
     * mode a waveform of 0 ms delay, 500 ms on and 500 ms off repeats from index 0 until
     * stopRingTone cancels it. Silent mode does nothing.
     */
    public synchronized void startRingTone() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {

            int ringerMode = audioManager.getRingerMode();

            switch (ringerMode) {
                case AudioManager.RINGER_MODE_NORMAL:
                    Uri alert = RingtoneManager.getActualDefaultRingtoneUri(mContext.getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
                    ringtone = RingtoneManager.getRingtone(mContext, alert);

                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();
                    if (ringtone != null) {
                        ringtone.setAudioAttributes(attributes);
                        ringtone.play();
                    }

                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

                    if (vibrator != null) {
                        long[] pattern = {0, 500, 500};
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            VibrationEffect effect = VibrationEffect.createWaveform(pattern, 0);
                            vibrator.vibrate(effect);
                        } else {
                            vibrator.vibrate(pattern, 0);
                        }

                    }
                    break;
            }
        }
    }

    /**
     * Safe to call when nothing is ringing, since each part is checked for null first.
     */
    public synchronized void stopRingTone() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Schedules job 100 to run every 86,400,000 ms, which is 24 hours, whenever any network is
     * available. It is kept across reboots and retried with a linear backoff starting at 5000 ms.
     * Scheduling with the same id replaces an earlier job, so repeated successful registrations do
     * not pile up jobs.
     */
    private void regJobScheduler() {
        JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            ComponentName componentName = new ComponentName(mContext, JobSchedulerService.class);
            JobInfo.Builder builder = new JobInfo.Builder(100, componentName)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(86400000)
                    .setPersisted(true)
                    .setBackoffCriteria(5000, JobInfo.BACKOFF_POLICY_LINEAR);

            jobScheduler.schedule(builder.build());
        } else {
            PrintLog.print("JobScheduler is null");
        }
    }

    /**
     * The registration request runs on a new thread, and the listener is called on that thread
     * rather than the main thread. A TRUE status reports success and schedules the periodic job,
     * E401 and any other status report failure with different messages.
     */
    private void reg_noti(final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Constants.XSPStatusEnum xspStatusEnum = BroadsoftPushNotification.pushNotificationRegister(mContext, token);
                boolean isSuccess = false;
                String errorMsg = "";

                if (xspStatusEnum == Constants.XSPStatusEnum.TRUE) {
                    isSuccess = true;
                    regJobScheduler();
                }
                else if (xspStatusEnum == Constants.XSPStatusEnum.E401) {
                    errorMsg = "Reg Error code: 401";
                }
                else {
                    errorMsg = "Reg Error not 401";
                }
                if (buttonCallback != null) {
                    buttonCallback.RegOrDeregGCMToken(isSuccess, errorMsg);
                } else {
                    PrintLog.print("buttonCallback is null");
                }
            }
        }).start();
    }

    /**
     * Does nothing, and calls no listener, when mContext is null; otherwise it mirrors reg_noti
     * but schedules no job.
     */
    private void unreg_noti(final String token) {
        if (mContext != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Constants.XSPStatusEnum xspStatusEnum = BroadsoftPushNotification.pushNotificationUnregister(mContext, token);
                    boolean isSuccess = false;
                    String errorMsg = "";

                    if (xspStatusEnum == Constants.XSPStatusEnum.TRUE) {
                        isSuccess = true;
                    }
                    else if (xspStatusEnum == Constants.XSPStatusEnum.E401) {
                        errorMsg = "Unreg Error code: 401";
                    }
                    else {
                        errorMsg = "Unreg Error not 401";
                    }
                    if (buttonCallback != null) {
                        buttonCallback.RegOrDeregGCMToken(isSuccess, errorMsg);
                    } else {
                        PrintLog.print("buttonCallback is null");
                    }
                }
            }).start();
        }
    }

    @Override
    public void addAccount(String username, String sipPwd, String sipDomain) {

    }

    /**
     * Returns null if no SIP core exists and no context has been stored.
     */
    public SipCore getSipCore() {
        if (sipCore == null && mContext != null) {
            sipCore = new SipCore(mContext, R.raw.linphonerc);
            sipCore.setUserAgent("86Easy_And", "1.0.0");
        }
        return sipCore;
    }

    /**
     * Dropping the core after undoing registration means the next getSipCore or setUpSipCore call
     * builds a new one.
     */
    public synchronized void undoSipReg() {
        if (sipCore != null) {
            sipCore.undoSipReg();
            sipCore = null;
        }

        LinphoneStateManager.getInstance().cancelNotification();
    }

    /**
     * Called with the user-info response after retrieveUserInfo has registered this object.
     */
    @Override
    public void onReceiveUserInfoResponse(UserInfoResponse responseHandler) {
        getUserInfo(responseHandler);
    }

    private void regBroadcastReceiver() {
    }

    public Context getmContext() {
        return this.mContext;
    }

    
    /**
     * Realm.init runs on every call, using the given context or else mContext. The schema is set
     * to delete the store when a migration would be needed, so a schema change wipes the stored
     * profile. The caller has to close the returned Realm.
     */
    private Realm initRealmForUserInfo(Context context){
        Realm.init(context == null ? mContext : context);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("userInfo.realm")
                .deleteRealmIfMigrationNeeded()
                .build();
        
        return Realm.getInstance(realmConfig);
    }

    /**
     * Uses the same settings as the user-info store, but for the separate call-log file.
     */
    public Realm initRealmForCallLog(){
        Realm.init(mContext);
        RealmConfiguration realmConfig = new RealmConfiguration.Builder()
                .name("call_log.realm")
                .deleteRealmIfMigrationNeeded()
                .build();

        return Realm.getInstance(realmConfig);
    }

    public String getLocale(){
        return language;
    }

    public String getUserHkNum() {
        String hkNumber = this.userHkNum;

        return hkNumber;
    }

    /**
     * Reads the user id from the stored profile only when none is cached yet, and stores "" when
     * there is no profile, so later calls return "" without querying again.
     */
    public String getUserId(Context context) {
        if (userId == null) {
            RealmResults<UserInfoData> realmResults = initRealmForUserInfo(context).where(UserInfoData.class).findAll();
            userInfoData = realmResults.isEmpty() ? null : realmResults.get(0);
            if (userInfoData != null) {
                userId = userInfoData.getSipAuthenUser();
            } else {
                userId = "";
            }
        }

        return userId;
    }

    /**
     * Relies on userInfoData having been loaded by setUpSipCore or getUserId; it throws
     * NullPointerException otherwise.
     */
    public String getUserName() {
        return userInfoData.getUserName();
    }

    /**
     * Falls back to 60 when the store is empty; the Realm is closed on every path through the
     * finally block.
     */
    public int getCreditDuration() {
        Realm userInfoRealm = initRealmForUserInfo(null);
        try {

            if (userInfoRealm.isEmpty()){
                return 60;
            }

            UserInfoData userInfoData = userInfoRealm.where(UserInfoData.class).findAll().get(0);

            if (userInfoData != null) {
                return Integer.parseInt(userInfoData.getCreditDuration());
            }else {
                return 60;
            }
        } finally {
            userInfoRealm.close();
        }
    }

    /**
     * Uses the cached row as getUserName does, and throws NumberFormatException if the stored
     * value is not numeric.
     */
    public int getCreditStartupDuration() {
        int creditStartupDuration = Integer.parseInt(userInfoData.getCreditStartupDuration());
        return creditStartupDuration;
    }

    /**
     * Returns "" when no profile is stored, and otherwise the bwPassword from the first row.
     */
    public String getBroadworksPw() {

        Realm userInfoRealm = initRealmForUserInfo(null);
        try {

            if (userInfoRealm.isEmpty()){
                return "";
            }

            UserInfoData userInfoData = userInfoRealm.where(UserInfoData.class).findAll().get(0);

            if (userInfoData != null) {
                return userInfoData.getBwPassword();
            }else {
                return "";
            }
        } finally {
            userInfoRealm.close();
        }
    }

    /**
     * Always returns a new list holding the single value "HK".
     */
    public ArrayList<String> getSIMLocation(){
        ArrayList<String> simLocations = new ArrayList<>();
        simLocations.add("HK");
        return simLocations;
    }
}
