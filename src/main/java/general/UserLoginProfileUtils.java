/*
 * Keeps a JSON list of saved login profiles (number, nickname, encrypted password, public key,
 * biometric flag) in one shared-preference entry, and runs the app's login requests over Retrofit.
 * Every list operation re-reads and re-parses the whole JSON, and writes replace the whole entry;
 * scanIndexForExistingMrt finds a profile by case-insensitive number. The login methods show a
 * progress dialog and enqueue a call. On a successful reply they write session fields into the
 * brand's ".login_status" preferences, reset the cached session state, and add or update the saved
 * profile through read_UserLoginProfileList, CryptorUtils and add_update_UserLoginProfileList.
 * When AppState carries a user name and token, a successful general_data_request_login or
 * user2NLoginAPI, or a "Y" reply to sso_logged_in, clears them and opens a VIEW intent built from
 * the returned client access token.
 */
package general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.IOIO.cs.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvonex.cs.AppSession;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.activitycallback.AppState;

import general.cryptor.Cryptor;
import general.cryptor.CryptorUtils;
import general.html5gpage.Html5GManager;
import general.retrofit.CommentApi;
import general.retrofit.OTPLoginInfo;
import general.retrofit.OldLoginInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Static helpers only, with no instance state; the shared state lives in the preference files and
 * in the AppState and AppSession statics that several methods read and reset.
 */
public class UserLoginProfileUtils {
    // mrt for mobile number

    //Shared Preference Identify Name
    private static final String SHARED_PREFERENCES_FILE_USER_INFO_LIST = "userInfoList";
    /**
     * The profile list is stored as one JSON array string under this key in the file named by the
     * constant above. Reads default to "", which Gson parses to null, so a null list means nothing
     * has been saved yet.
     */
    private static final String SHARED_PREFERENCES_KEY_USER_INFO_LIST = "User_Info_List";
    /**
     * PAGE_ACTION_TYPE values for general_data_request_login and user2NLoginAPI. The real-login
     * value stores the session and the profile; the valid-account value only checks the
     * credentials and, in the password flow, starts the biometric prompt.
     * general_data_request_login also passes the value to the OTP page as "page_action".
     */
    public static final int LOGIN_TYPE_VALID_ACCOUNT_ONLY           = 13440;
    public static final int LOGIN_TYPE_REAL_LOGIN                   = 13441;
    /**
     * TYPE values for usePasswordLoginAlertDialog: TYPE1 selects the login title and message, any
     * other value selects the account-setting texts, and TYPE2 also refreshes
     * ManageAccountsEditPage when the dialog is cancelled.
     */
    public static final int VALID_DIALOG_TYPE1_FOR_LOGIN            = 13443;
    public static final int VALID_DIALOG_TYPE2_FOR_SETTING          = 13444;
    /**
     * TYPE values for biometricEnableOthersBiometricCallback. WITHOUT_OTP refreshes
     * ManageAccountsEditPage after a prompt error or success, and casts the activity to that class
     * to do it. WITH_OTP injects the saved session id and finishes the activity on success.
     */
    public static final int VALID_ACCOUNT_WITH_OTP                  = 13445;
    public static final int VALID_ACCOUNT_WITHOUT_OTP               = 13446;



    /* Add OR Update UserLoginProfileList function
       reads the stored list, adds or updates the item and saves it in shared preference */
    public static void add_update_UserLoginProfileList(Context c, UserLoginProfile up){
        // The list is parsed here and parsed again inside scanIndexForExistingMrt from the same
        // preference, so the index it returns points into this list. Example: with stored [{mrt
        // "A"}], an up with mrt "a" gets index 0 and its fields are copied onto the stored entry,
        // which keeps "A". An up with mrt "B" is appended, giving two entries.
        String json = Utils.getStringPreference(c,SHARED_PREFERENCES_FILE_USER_INFO_LIST,SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
        Type userLoginProfilesType = new TypeToken<List<UserLoginProfile>>(){}.getType();
        Gson g = new Gson();
        // For the empty default string Gson returns null, which is how a first save is detected
        // below. A malformed stored string throws here, and the exception reaches the caller.
        List<UserLoginProfile> userInfoList = g.fromJson(json, userLoginProfilesType);

        if(userInfoList == null){
            userInfoList = new ArrayList<UserLoginProfile>();
            userInfoList.add(up);
        }else{
            // Returns the last case-insensitive match, or -1 when none exists.
            int index = scanIndexForExistingMrt(c, up.getMrt());
            if ((index != -1)){
                // LOGIC FOR UPDATE DATA
                    PrintLog.e("addUserLoginProfileList", up.getMrt() + " mrt already exist");
                    // the mrt already create before
                    if (userInfoList.get(index).getMrt().equalsIgnoreCase(up.getMrt())) {
                        // it is same mrt, adding new data will replace the older data
                        PrintLog.e("addUserLoginProfileList", up.getMrt() + " mrt writing new data");
                        // Only these four fields are replaced; the stored entry keeps its original
                        // number and letter case.
                        userInfoList.get(index).setIsBiometric(up.getIsBiometric());
                        userInfoList.get(index).setNickname(up.getNickname());
                        userInfoList.get(index).setPassword(up.getPassword());
                        userInfoList.get(index).setPublic_key(up.getPublic_key());
                    } else {
                        // it is different mrt
                        PrintLog.e("add_update_UserLoginProfileList", up.getMrt() + " mrt write data ERROR");
                    }
                }else {
                // LOGIC FOR ADD NEW DATA
                userInfoList.add(up);
            }
        }

        // The whole list is serialized and written back, replacing the previous JSON string.
        String jsonNew = g.toJson(userInfoList);

        Utils.setStringPreference(c,SHARED_PREFERENCES_FILE_USER_INFO_LIST,SHARED_PREFERENCES_KEY_USER_INFO_LIST, jsonNew);
    }


    /* Create Auth Callback for Biometric With Create UserLoginProfileList Item Function */
    public static BiometricPrompt.AuthenticationCallback biometricEnableOthersBiometricCallback(final Activity mActivity, final String mrt, final String pw, final int TYPE){
        // The returned callback is meant for BiometricUtils.startBiometric, as
        // general_data_request_login uses it, and acts only once the prompt ends. mrt, pw and TYPE
        // are captured when the callback is built. On success it stores a fresh encryption of pw
        // with biometric flag "Y". On error it may show a lockout dialog.
        BiometricPrompt.AuthenticationCallback biometricCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                // errorCode and errString are logged joined with no separator.
                PrintLog.e("onAuthenticationError", errorCode + "" + errString);
                // Only ERROR_LOCKOUT gets a user-facing dialog; other errors, including user
                // cancellation, are only logged. The dialog call casts mActivity to
                // GeneralActivity.
                if(errorCode == BiometricPrompt.ERROR_LOCKOUT){
                    try {
                        ((GeneralActivity) mActivity).showSingleButtonDialog("", mActivity.getResources().getString(R.string.biometic_error_try_too_many), mActivity.getResources().getString(R.string.corp_confirm), ((GeneralActivity) mActivity).actionListener_doNth());
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Nothing was saved on the error path, so refreshing lets the edit page redraw
                // from the unchanged stored profile.
                try {
                    if(TYPE == VALID_ACCOUNT_WITHOUT_OTP){
                        ((ManageAccountsEditPage) mActivity).refreshProfileView();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching biometric does not end the prompt, and BiometricPrompt keeps
                // listening, so only a log line is written here.
                super.onAuthenticationFailed();
                PrintLog.e("Fingerprint not recognised", "pass");
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                PrintLog.e("Fingerprint recognised successfully", "pass");

                try {
                    // Step 1. Write UserLoginProfileList to internal shared_preferences
                    UserLoginProfile up = read_UserLoginProfileList(mActivity, mrt);
                    // pw is encrypted anew on each success, so the stored ciphertext and its
                    // public key are replaced together.
                    Cryptor cryptor = CryptorUtils.encryptText(pw);
                    // "Y" marks biometric login as enabled. add_update_UserLoginProfileList then
                    // overwrites the existing entry's flag, nickname, password and key.
                    UserLoginProfile upNew = UserLoginProfileUtils.createUserObject(mrt, up.getNickname(), cryptor.getEncryted_text_base64(), cryptor.getPublic_key_base64(), "Y");
                    add_update_UserLoginProfileList(mActivity, upNew);

                    // Step 2. According to the calling source, it will do some UI change
                    try {
                        // TYPE picks the follow-up; any value other than the two checked here
                        // leaves the UI alone after saving.
                        if (TYPE == VALID_ACCOUNT_WITHOUT_OTP) {
                            ((ManageAccountsEditPage) mActivity).refreshProfileView();

                        } else if (TYPE == VALID_ACCOUNT_WITH_OTP) {
                            // inject the saved session and close the page
                            try{
                                // The brand preference name comes from whichever of the two base
                                // activity classes mActivity belongs to. For other activities it
                                // falls back to "", and the file read is then just
                                // ".login_status".
                                String brandSharedPreferencesName;
                                if (mActivity instanceof GeneralActivity) {
                                    brandSharedPreferencesName = ((GeneralActivity) mActivity).getBrandSharedPreferencesName();
                                } else if (mActivity instanceof GeneralActivity_TnG) {
                                    brandSharedPreferencesName = ((GeneralActivity_TnG) mActivity).getBrandSharedPreferencesName();
                                } else {
                                    brandSharedPreferencesName = "";
                                }
                                SharedPreferences pref_login = mActivity.getSharedPreferences(brandSharedPreferencesName + ".login_status", Context.MODE_PRIVATE);
                                // The session id written by the last real login is injected again
                                // before the activity closes; when none was stored, the "" default
                                // is passed on as it is.
                                String loginSessionID = pref_login.getString("loginSessionID", "");
                                Html5GManager.injectLoginJson(loginSessionID);
                                mActivity.finish();
                            } catch (Exception e){
                                PrintLog.e("Exception", e.toString());
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        PrintLog.e("Exception", e.toString());
                        e.printStackTrace();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        };
        return biometricCallback;
    }


    /* General login request with password
       PAGE_ACTION_TYPE decides between a real login and an account check only
    */
    public static void general_data_request_login(final GeneralActivity mGeneralActivity, final TransparentProgressDialog dialog, final String mrt , final String pw, final String customerName, final int PAGE_ACTION_TYPE) {
        // The progress dialog is shown on the UI thread before the request and dismissed in
        // onFailure or at the end of onResponse. The isFinishing/isDestroyed checks avoid showing
        // or dismissing a window for an activity that is closing, which Android rejects. enqueue
        // runs the request asynchronously, so this method returns before any reply handling
        // happens.
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                    dialog.show();
                }
            }
        });

        // A new OkHttp client and Retrofit instance are built on each call; no connection state is
        // shared between requests.
        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .build();

        CommentApi apiService = retrofit.create(CommentApi.class);

        String iCategory = "1010";
        String iLanguage = "";
        // "chi" is sent when the app language equals "zh" in any letter case; every other language
        // sends "eng".
        if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")){
            iLanguage = "chi";
        }else{
            iLanguage = "eng";
        }
        String iBrand = Utils.brandForAPI();
        String iPlatform = "android";
        String iVersion = Utils.getBuildNumber(mGeneralActivity);

        // The AppState values are captured now. The token goes with the request, and after a
        // successful real login userName and the token decide whether the calling app is sent the
        // new client access token.
        String accessToken = AppState.authToken;
        String userName = AppState.userName;
        String phoneNumber = AppState.phoneNumber;
        // The face-login bypass flag is sent as the string "false".
        Boolean bypassOTPWithFaceLogin = false;

        Call<OTPLoginInfo> call = apiService.optLogin(iCategory, iLanguage, iBrand, iPlatform, mrt, pw, iVersion, String.valueOf(bypassOTPWithFaceLogin), accessToken);

        try {
            call.enqueue(new Callback<OTPLoginInfo>() {
                @Override
                public void onFailure(Call<OTPLoginInfo> call, Throwable t) {
                    // onFailure covers network errors and failures reading the reply; it closes
                    // the dialog and shows the connection error dialog.
                    t.printStackTrace();
                    mGeneralActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            PrintLog.e("OTPLoginInfo onFailure", t.getMessage());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call<OTPLoginInfo> call, Response<OTPLoginInfo> response) {
                    // On Android, Retrofit delivers onResponse on the main thread, so dialogs are
                    // shown directly here. An exception anywhere inside this try is only printed,
                    // and it also skips the dialog dismissal at the end.
                    try {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());

                        // Only HTTP 200 is parsed; any other code goes to the connection error
                        // dialog in the else branch.
                        if (response.code() == 200) {
                            // The body is expected to be present for a 200. A null body throws
                            // here and ends in the catch below.
                            PrintLog.e("OTPLoginInfo body", response.body().toString());
                            OTPLoginInfo otpInfo = response.body();
                            String jsonString = Utils.getGsonParser().toJson(otpInfo);
                            PrintLog.e("OTPLoginInfo jsonString", jsonString);

                            // The same ".login_status" file is where sso_logged_in and the
                            // WITH_OTP biometric callback read loginSessionID. One editor serves
                            // both the failure counter and the session values.
                            String sharedPreferencesName = mGeneralActivity.getBrandSharedPreferencesName() + ".login_status";
                            SharedPreferences pref = mGeneralActivity.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefEditor = pref.edit();

                            // Three outcomes: a missing OTP_LOGIN shows a generic login dialog,
                            // CODE 1 counts a failed login, and anything else is decided by
                            // STATUS.
                            if (otpInfo.getOTP_LOGIN() == null) {
                                mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), mGeneralActivity.getResources().getString(R.string.alert_wwan_title), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                            } else if (otpInfo.getOTP_LOGIN() != null && otpInfo.getOTP_LOGIN().getCODE() == 1) {
                                //Proceed for error handling for login fail
                                int failCount = pref.getInt("loginFailCount",0); //get previous login failure count (if null, set to 0)
                                // The stored count is the number of earlier failures. The first
                                // two failures show the server's STATUS text; from the third on,
                                // the dialog offering the forgot-password page appears. Example:
                                // stored 2 shows the multi-button dialog and then stores 3. The
                                // successful-login branches below reset the count to 0.
                                if (failCount >= 2) {
                                    mGeneralActivity.showMultiButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_fail_title), mGeneralActivity.getResources().getString(R.string.alert_login_fail_desc),mGeneralActivity.getResources().getString(R.string.dialog_forget_password_ok), mGeneralActivity.getResources().getString(R.string.checkbox_save_password_message_cancel), mGeneralActivity.actionListener_forgetPasswordPage(), mGeneralActivity.actionListener_doNth());
                                } else {
                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), otpInfo.getOTP_LOGIN().getSTATUS(), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                                }
                                // The counter is incremented after the dialog is chosen. apply()
                                // updates the in-memory preferences at once and writes to disk in
                                // the background, so the next read sees the new count.
                                failCount += 1;
                                prefEditor.putInt("loginFailCount",failCount);
                                prefEditor.apply();
                            } else {
                                // "Y" is the only accepted status; any other text is shown to the
                                // user as the dialog message. A null STATUS throws in the switch
                                // and ends in the catch.
                                switch (otpInfo.getOTP_LOGIN().getSTATUS()) {
                                    case "Y": {
                                        // without a session id the account still needs OTP
                                        if(otpInfo.getOTP_LOGIN().getSESSION_ID() == null){
                                            PrintLog.e("NEED OTP", "pass");
                                            Bundle b = new Bundle();
                                            b.putString("user", mrt);
                                            b.putString("pw", pw);
                                            b.putString("name", customerName);
                                            // For a real login the dialog is closed and the page
                                            // finished before jumpTo. finish() only marks the
                                            // activity to close, so the jump below still starts
                                            // from it.
                                            if (PAGE_ACTION_TYPE == UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN) {
                                                b.putInt("page_action", UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN);
                                                // the OTP page takes the login page's place, which closes as after a login without OTP
                                                dialog.dismiss();
                                                mGeneralActivity.finish();
                                            }
                                            // In the account-only check this page stays open and
                                            // the OTP page is told to validate only. Any other
                                            // PAGE_ACTION_TYPE adds no "page_action" key.
                                            if (PAGE_ACTION_TYPE == UserLoginProfileUtils.LOGIN_TYPE_VALID_ACCOUNT_ONLY) {
                                                b.putInt("page_action", UserLoginProfileUtils.LOGIN_TYPE_VALID_ACCOUNT_ONLY);
                                            }
                                            // The bundle built above carries the login inputs to
                                            // the screen opened by jumpTo.
                                            mGeneralActivity.jumpTo(987, b);
                                        }else if(otpInfo.getOTP_LOGIN().getSESSION_ID() != null) {
                                            // With a session id, a real login stores the session
                                            // and an account-only check opens the biometric
                                            // prompt; any other PAGE_ACTION_TYPE does nothing
                                            // further.
                                            if(PAGE_ACTION_TYPE == LOGIN_TYPE_REAL_LOGIN)   {
                                                // Step 1. Clear login info
                                                mGeneralActivity.clearLoginHistory();

                                                // Step 2. Save current sessionID
                                                Html5GManager.injectLoginJson(otpInfo.getOTP_LOGIN().getSESSION_ID());

                                                // Step 3. Save all login info
                                                List<String> idList = otpInfo.getFEATURE().getIDList();
                                                // loginId joins the feature IDs with a trailing
                                                // comma: ["A","B"] gives "A,B,", and a null list
                                                // leaves "". getFEATURE() must be non-null here, or
                                                // the exception ends in the catch.
                                                String loginId = "";
                                                for (int i = 0; idList != null && i < idList.size(); i++) {
                                                    String id = idList.get(i);
                                                    loginId = loginId + id + ",";
                                                }

                                                // set the loginfail count to 0 (if login success)
                                                prefEditor.putInt("loginFailCount",0);
                                                // Every value is staged on the editor and written by
                                                // the single apply() below. loginSessionID is the
                                                // key read back by sso_logged_in.
                                                prefEditor.putString("loginAccessToken",otpInfo.getOTP_LOGIN().getCLIENT_ACCESS_TOKEN());
                                                prefEditor.putString("loginSessionID", otpInfo.getOTP_LOGIN().getSESSION_ID());
                                                prefEditor.putBoolean("userType5G", otpInfo.getFEATURE().getis5G());
                                                prefEditor.putString("userPlatform", otpInfo.getFEATURE().getPlatform());
                                                // This "loginName"+mrt entry is where
                                                // read_UserLoginProfileList takes its nickname,
                                                // reading a ".login_status" file with the same key.
                                                prefEditor.putString("loginName"+mrt, customerName);
                                                prefEditor.putString("loginNo", mrt);
                                                // isPrepaidUser is set to false on this path; the
                                                // server's prepaid value is stored separately under
                                                // "prepaidFlag".
                                                prefEditor.putBoolean("isPrepaidUser", false);
                                                prefEditor.putBoolean("loginStatus", true);
                                                prefEditor.putString("lastLoginNo", mrt);
                                                prefEditor.putString("lastLoginName", customerName);
                                                prefEditor.putString("loginID", loginId);
                                                prefEditor.putString("loginType", otpInfo.getFEATURE().getACCOUNT_TYPE());
                                                prefEditor.putString("primaryFlag", otpInfo.getFEATURE().getPrimaryFlag());
                                                prefEditor.putString("vbpmup", "vbpmup");
                                                prefEditor.putString("vbpFlag", otpInfo.getFEATURE().getVBPFlag());
                                                prefEditor.putString("ANNUALPLAN_FLAG", otpInfo.getFEATURE().getAnnualPlan());
                                                prefEditor.putString("serviceFlag", otpInfo.getFEATURE().getServiceFlag());
                                                // imsi and isAutoLogin are reset to "" on each
                                                // stored login.
                                                prefEditor.putString("imsi", "");
                                                prefEditor.putString("isAutoLogin", "");
                                                prefEditor.putString("ACCOUNT_NO",otpInfo.getFEATURE().getACCOUNT_NO());
                                                prefEditor.putString("CUSTOMER_NAME",otpInfo.getFEATURE().getCUSTOMER_NAME());
                                                prefEditor.putString("MassCorp",otpInfo.getFEATURE().getMassCorp());
                                                prefEditor.putString("prepaidFlag",otpInfo.getFEATURE().getPREPAID_FLAG());
                                                prefEditor.apply();

                                                // After the new login is stored, the cached session
                                                // state is reset, marked invalid and flagged for
                                                // reload, and the CAMWClient instance is cleared, so
                                                // nothing cached from the previous account stays in
                                                // those statics.
                                                AppSession.reset();
                                                AppSession.cacheValid = false;
                                                CAMWClient.clearInstance();
                                                AppSession.reloadRequired = true;

                                                mGeneralActivity.dataRequest_c2dm();

                                                PrintLog.e("Login","save password");

                                                // Brand-dependent follow-up: one brand loads prepaid
                                                // SIM data and the others update badges, both with
                                                // true.
                                                if(mGeneralActivity.isCSLBrand()){
                                                    mGeneralActivity.getPrepaidSimData(true);
                                                }else{
                                                    mGeneralActivity.updateLianLianBadges(true);
                                                }

                                                // The saved profile is refreshed with the password
                                                // just used. An existing entry keeps its nickname
                                                // and biometric flag; a first login stores nickname
                                                // "" and flag "F". The nickname comes from the
                                                // "loginName"+mrt preference, not from the list.
                                                UserLoginProfile up = read_UserLoginProfileList(mGeneralActivity, mrt);
                                                // A new encryption is made on each successful login,
                                                // so the stored password and public key are replaced
                                                // as a pair.
                                                Cryptor cryptor = CryptorUtils.encryptText(pw);
                                                mGeneralActivity.sendAnalyticsEvent("user_login", "login_id", "" + mrt);

                                                UserLoginProfile upNew;
                                                if (up == null) {
                                                    upNew = UserLoginProfileUtils.createUserObject(mrt, "", cryptor.getEncryted_text_base64(), cryptor.getPublic_key_base64(), "F");
                                                } else {
                                                    upNew = UserLoginProfileUtils.createUserObject(mrt, up.getNickname(), cryptor.getEncryted_text_base64(), cryptor.getPublic_key_base64(), up.getIsBiometric());
                                                }
                                                UserLoginProfileUtils.add_update_UserLoginProfileList(mGeneralActivity, upNew);

                                                // hand the access token back to the calling app
                                                if (userName != null && !userName.equals("") && accessToken != null && !accessToken.equals("")) {
                                                    AppState.authToken = "";
                                                    AppState.userName = "";
                                                    AppState.phoneNumber = "";
                                                    mGeneralActivity.getIntent().setData(null);

                                                    // userName serves as the URI prefix, and the client
                                                    // access token is appended directly with no
                                                    // separator.
                                                    Uri myUri = Uri.parse(userName + otpInfo.getOTP_LOGIN().getCLIENT_ACCESS_TOKEN());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(myUri);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    // resolveActivity checks that some app handles the
                                                    // URI. If none does, nothing is opened and only a
                                                    // debug line is logged. FLAG_ACTIVITY_NEW_TASK
                                                    // starts the target in its own task.
                                                    if (intent.resolveActivity(mGeneralActivity.getPackageManager()) != null) {
                                                        mGeneralActivity.startActivity(intent);
                                                    } else {
                                                        Log.d("", "no url");
                                                    }
                                                }

                                            }else if(PAGE_ACTION_TYPE == LOGIN_TYPE_VALID_ACCOUNT_ONLY)   {
                                                // Account-only check: the progress dialog is closed
                                                // before the biometric prompt appears. On prompt
                                                // success the callback stores pw with flag "Y" and
                                                // refreshes the page, casting mGeneralActivity to
                                                // ManageAccountsEditPage.
                                                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                                // Step 1. Create General Login Callback
                                                BiometricPrompt.AuthenticationCallback callback = biometricEnableOthersBiometricCallback(mGeneralActivity, mrt, pw, UserLoginProfileUtils.VALID_ACCOUNT_WITHOUT_OTP);
                                                // Step 2. Start the Prompt Dialog with the callback
                                                BiometricUtils.startBiometric(mGeneralActivity, callback, mrt, mGeneralActivity.getResources().getString(R.string.biometic_auth_dialog2));

                                            }
                                        }
                                    }
                                    break;
                                    default: {
                                        // The non-"Y" STATUS is shown verbatim. For the
                                        // account-only check the edit page is also refreshed; a
                                        // failed cast is only printed.
                                        mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), otpInfo.getOTP_LOGIN().getSTATUS(), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());

                                        // refresh the Manage Accounts Edit Page
                                        if (PAGE_ACTION_TYPE == LOGIN_TYPE_VALID_ACCOUNT_ONLY) {
                                            try {
                                                ((ManageAccountsEditPage) mGeneralActivity).refreshProfileView();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // response.message() is the HTTP reason phrase and is used only for
                            // the log.
                            PrintLog.e("Retrofit response err message", "" + response.message());
                            mGeneralActivity.showConnectionErrorDialog();
                        }

                        // This runs at the end of handling unless an exception was thrown above.
                        // Where an earlier branch already dismissed the dialog or finished the
                        // activity, the checks skip a second dismiss.
                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // If enqueue itself throws, the exception is printed and the dialog shown above stays
            // open.
            e.printStackTrace();
        }
    }



    /* Create General Login Request for all login operation - without OTP using bypass OLD API */
    public static void general_data_request_login_bypass_otp(final GeneralActivity mGeneralActivity, final TransparentProgressDialog dialog, final String mrt , final String pw, final String customerName, final boolean saveData) {
        // Same flow as general_data_request_login, but it calls loginByPassOTP, which returns
        // OldLoginInfo, whose LOGIN object replaces OTP_LOGIN. A "Y" reply without a session id
        // does nothing beyond closing the dialog. With saveData false, no preference, session or
        // profile is changed, so the call only checks the credentials. No loginAccessToken is
        // stored and nothing is handed back through AppState.
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                    dialog.show();
                }
            }
        });

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .build();

        CommentApi apiService = retrofit.create(CommentApi.class);

        String iLanguage = "";
        if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")){
            iLanguage = "chi";
        }else{
            iLanguage = "eng";
        }
        String iBrand = Utils.brandForAPI();
        String iPlatform = "android";
        String iVersion = Utils.getBuildNumber(mGeneralActivity);

        String accessToken = AppState.authToken;
        String userName = AppState.userName;
        String phoneNumber = AppState.phoneNumber;
        Boolean bypassOTPWithFaceLogin = false;

        // No category variable is used here; the first argument is the literal "0", and the
        // face-login flag is sent as "false".
        Call<OldLoginInfo> call = apiService.loginByPassOTP("0",mrt,pw,iLanguage, iBrand, iPlatform, iVersion, String.valueOf(bypassOTPWithFaceLogin), accessToken);

        try {
            call.enqueue(new Callback<OldLoginInfo>() {
                @Override
                public void onFailure(Call<OldLoginInfo> call, Throwable t) {
                    t.printStackTrace();
                    mGeneralActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            // t.getMessage() is logged as it is and may be null for some failures.
                            PrintLog.e("OlsLoginInfo onFailure", t.getMessage());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call<OldLoginInfo> call, Response<OldLoginInfo> response) {
                    try {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());

                        if (response.code() == 200) {
                            PrintLog.e("OldLoginInfo toString", response.body().toString());
                            OldLoginInfo otpInfo = response.body();
                            String jsonString = Utils.getGsonParser().toJson(otpInfo);
                            PrintLog.e("OldLoginInfo jsonString", jsonString);

                            String sharedPreferencesName = mGeneralActivity.getBrandSharedPreferencesName() + ".login_status";
                            SharedPreferences pref = mGeneralActivity.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefEditor = pref.edit();

                            // Same three-way split as the OTP flow, on getLOGIN(): a missing
                            // object, CODE 1 failure counting, or a STATUS switch.
                            if (otpInfo.getLOGIN() == null) {
                                mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), mGeneralActivity.getResources().getString(R.string.alert_wwan_title), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                            } else if (otpInfo.getLOGIN() != null && otpInfo.getLOGIN().getCODE() == 1) {
                                //Proceed for error handling for login fail
                                int failCount = pref.getInt("loginFailCount",0); //get previous login failure count (if null, set to 0)
                                // Same counting as the OTP flow: failures 1 and 2 show STATUS, and
                                // from the third on the forgot-password dialog appears; each
                                // failure stores the previous count plus one.
                                if (failCount >= 2) {
                                    mGeneralActivity.showMultiButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_fail_title), mGeneralActivity.getResources().getString(R.string.alert_login_fail_desc),mGeneralActivity.getResources().getString(R.string.dialog_forget_password_ok), mGeneralActivity.getResources().getString(R.string.checkbox_save_password_message_cancel), mGeneralActivity.actionListener_forgetPasswordPage(), mGeneralActivity.actionListener_doNth());
                                } else {
                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), otpInfo.getLOGIN().getSTATUS(), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                                }
                                failCount += 1;
                                prefEditor.putInt("loginFailCount",failCount);
                                prefEditor.apply();
                            } else {
                                switch (otpInfo.getLOGIN().getSTATUS()) {
                                    case "Y": {
                                        // SUCCESS : save the login when a session id is returned
                                        if(otpInfo.getLOGIN().getSESSION_ID() != null){
                                            PrintLog.e("OldLoginInfo sid", otpInfo.getLOGIN().getSESSION_ID());

                                            // When saveData is false, the credentials were
                                            // accepted but no login state, session or saved
                                            // profile is changed.
                                            if(saveData == true) {
                                                // Step 1. Clear login info
                                                mGeneralActivity.clearLoginHistory();

                                                // Step 2. Save current sessionID
                                                Html5GManager.injectLoginJson(otpInfo.getLOGIN().getSESSION_ID());

                                                // Step 3. Save all login info
                                                List<String> idList = new ArrayList<String>();
                                                String loginId="";
                                                if(otpInfo.getFEATURE().getIDList() != null){
                                                    idList = otpInfo.getFEATURE().getIDList();


                                                    for (int i = 0; i < idList.size(); i++) {
                                                        String id = idList.get(i);
                                                        loginId = loginId + id + ",";
                                                    }
                                                }

                                                // set the loginfail count to 0 (if login success)
                                                prefEditor.putInt("loginFailCount",0);
                                                // No loginAccessToken is written in this flow, and
                                                // the platform value comes from getPLATFORM() rather
                                                // than getPlatform().
                                                prefEditor.putString("loginSessionID", otpInfo.getLOGIN().getSESSION_ID());
                                                prefEditor.putBoolean("userType5G", otpInfo.getFEATURE().getis5G());
                                                prefEditor.putString("userPlatform", otpInfo.getFEATURE().getPLATFORM());
                                                prefEditor.putString("loginName"+mrt, customerName);
                                                prefEditor.putString("loginNo", mrt);
                                                prefEditor.putBoolean("isPrepaidUser", false);
                                                prefEditor.putBoolean("loginStatus", true);
                                                prefEditor.putString("lastLoginNo", mrt);
                                                prefEditor.putString("lastLoginName", customerName);
                                                prefEditor.putString("loginID", loginId);
                                                prefEditor.putString("loginType", otpInfo.getFEATURE().getACCOUNT_TYPE());
                                                prefEditor.putString("primaryFlag", otpInfo.getFEATURE().getPrimaryFlag());
                                                prefEditor.putString("vbpmup", "vbpmup");
                                                prefEditor.putString("vbpFlag", otpInfo.getFEATURE().getVBPFlag());
                                                prefEditor.putString("ANNUALPLAN_FLAG", otpInfo.getFEATURE().getAnnualPlan());
                                                prefEditor.putString("serviceFlag", otpInfo.getFEATURE().getServiceFlag());
                                                prefEditor.putString("imsi", "");
                                                prefEditor.putString("isAutoLogin", "");
                                                prefEditor.putString("ACCOUNT_NO",otpInfo.getFEATURE().getACCOUNT_NO());
                                                prefEditor.putString("CUSTOMER_NAME",otpInfo.getFEATURE().getCUSTOMER_NAME());
                                                prefEditor.putString("MassCorp",otpInfo.getFEATURE().getMassCorp());
                                                prefEditor.putString("prepaidFlag",otpInfo.getFEATURE().getPREPAID_FLAG());
                                                prefEditor.apply();

                                                // Same static reset as the OTP flow, done after
                                                // apply() so the new values are already in place.
                                                AppSession.reset();
                                                AppSession.cacheValid = false;
                                                CAMWClient.clearInstance();
                                                AppSession.reloadRequired = true;

                                                mGeneralActivity.dataRequest_c2dm();

                                                if(mGeneralActivity.isCSLBrand()){
                                                    mGeneralActivity.getPrepaidSimData(true);
                                                }else{
                                                    mGeneralActivity.updateLianLianBadges(true);
                                                }

                                                // Same profile refresh as the OTP flow: a new
                                                // encryption of pw, with nickname and flag kept, or
                                                // "" and "F" for a first save.
                                                UserLoginProfile up = read_UserLoginProfileList(mGeneralActivity, mrt);
                                                Cryptor cryptor = CryptorUtils.encryptText(pw);
                                                mGeneralActivity.sendAnalyticsEvent("user_login", "login_id", "" + mrt);

                                                UserLoginProfile upNew;
                                                if (up == null) {
                                                    upNew = UserLoginProfileUtils.createUserObject(mrt, "", cryptor.getEncryted_text_base64(), cryptor.getPublic_key_base64(), "F");
                                                } else {
                                                    upNew = UserLoginProfileUtils.createUserObject(mrt, up.getNickname(), cryptor.getEncryted_text_base64(), cryptor.getPublic_key_base64(), up.getIsBiometric());
                                                }
                                                UserLoginProfileUtils.add_update_UserLoginProfileList(mGeneralActivity, upNew);
                                            }
                                        }
                                    }
                                    break;
                                    default: {
                                        // Other status text is shown as it is; unlike the OTP
                                        // flow, no edit-page refresh follows.
                                        mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), otpInfo.getLOGIN().getSTATUS(), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                                    }
                                    break;
                                }
                            }
                        } else {
                            PrintLog.e("Retrofit response err message", "" + response.message());
                            mGeneralActivity.showConnectionErrorDialog();
                        }

                        // Same closing dismissal, skipped when an exception was thrown above.
                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /* Scan All UserLoginProfileList Function with the details of all item string */
    public static List<UserLoginProfile> readAll_UserLoginProfileList(Context c){
        // Returns the parsed list with nicknames as stored in the JSON, without the "loginName"
        // lookup that read_UserLoginProfileList applies. Returns null when nothing is stored, and
        // also null instead of throwing when parsing fails. A stored "[]" gives an empty list, not
        // null.
        List<UserLoginProfile> userInfoList = null;
        try {
            String json = Utils.getStringPreference(c,SHARED_PREFERENCES_FILE_USER_INFO_LIST,SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
            PrintLog.e("readAll_UserLoginProfileList plain_text", json);
            Type userLoginProfilesType = new TypeToken<List<UserLoginProfile>>() {
            }.getType();

            Gson g = new Gson();
            userInfoList = g.fromJson(json, userLoginProfilesType);

            if (userInfoList != null) {
                // The loop only logs number, nickname and flag per entry; the list is returned
                // unchanged.
                for (int i = 0, size = userInfoList.size(); i < size; i++) {
                    UserLoginProfile up = userInfoList.get(i);
                    PrintLog.e("readAll_UserLoginProfileList", "Mrt : " + up.getMrt() + " , Nick Name : " + up.getNickname() + " , Biometric : " + up.getIsBiometric());
                }
                return userInfoList;
            } else {
                return null;
            }
        }catch(Exception e){
            PrintLog.e("readAll_UserLoginProfileList Exception", e.toString());
            return null;
        }
    }


    /* Read suitable UserLoginProfileList Function with given MRT Information */
    public static UserLoginProfile read_UserLoginProfileList(Context c, String mrt){
        // Looks up the number case-insensitively through scanIndexForExistingMrt, where the last
        // match wins, and returns the stored object with its nickname replaced. Returns null when
        // there is no saved list, no match, or any exception, including malformed JSON.
        UserLoginProfile up = null;
        List<UserLoginProfile> userInfoList = null;
        try {
            String json = Utils.getStringPreference(c,SHARED_PREFERENCES_FILE_USER_INFO_LIST,SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
            Type userLoginProfilesType = new TypeToken<List<UserLoginProfile>>(){}.getType();
            Gson g = new Gson();
            userInfoList = g.fromJson(json, userLoginProfilesType);

            if(userInfoList != null){
                // LOGIC FOR read DATA
                int index = scanIndexForExistingMrt(c, mrt);
                if ((index != -1)){
                    //the mrt already create before
                    PrintLog.e("read_UserLoginProfileList", mrt + " found");
                    // The object is freshly deserialized, so changing it does not touch the stored
                    // list until it is passed to add_update_UserLoginProfileList.
                    up = userInfoList.get(index);
                    // the nickname is taken from the login_status preferences
                    up.setNickname(Utils.getStringPreference(c, Utils.getBrandSharedPreferencesName() + ".login_status", "loginName" + mrt,""));

                    return up;
                }else {
                    //the mrt is not found
                    PrintLog.e("read_UserLoginProfileList", mrt + " not found");
                }
            }
            return null;
        }catch(Exception e){
            PrintLog.e("read_UserLoginProfileList Exception", e.toString());
            return null;
        }
    }

    /* Scan all UserLoginProfileList Function to look for suitable MRT
       Return : -1 / none same value
    */
    public static int scanIndexForExistingMrt(Context c, String check_mrt){
        // Parses the stored list itself, so callers that hold their own parsed copy rely on both
        // reads seeing the same preference value. The loop does not stop at the first hit: with
        // stored ["a","B","b"] and check_mrt "b", indices 1 and 2 match and 2 is returned. A null
        // check_mrt matches nothing. A stored entry with a null mrt or malformed JSON throws, and
        // nothing here catches it.
        int index = -1 ;
        String json = Utils.getStringPreference(c,SHARED_PREFERENCES_FILE_USER_INFO_LIST,SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
        Type userLoginProfilesType = new TypeToken<List<UserLoginProfile>>(){}.getType();
        Gson g = new Gson();
        List<UserLoginProfile> userInfoList = g.fromJson(json, userLoginProfilesType);
        if(userInfoList  != null){
            for (int i = 0, size= userInfoList .size(); i < size; i++){
                if(userInfoList.get(i).getMrt().equalsIgnoreCase(check_mrt)){
                    index = i;
                }
            }
        }
        return index;
    }


    /* Delete UserLoginProfileList Function with directly deleting the MRT item in shared_preference */
    public static void delete_UserLoginProfileList(Context c, String mrt){
        // Removes one entry, the last case-insensitive match. With no saved list or no match,
        // nothing is written. Removing the final entry stores "[]", which later parses to an empty
        // list rather than null, so add_update_UserLoginProfileList then takes its append path.
        String json = Utils.getStringPreference(c,SHARED_PREFERENCES_FILE_USER_INFO_LIST,SHARED_PREFERENCES_KEY_USER_INFO_LIST, "");
        Type userLoginProfilesType = new TypeToken<List<UserLoginProfile>>(){}.getType();
        Gson g = new Gson();
        List<UserLoginProfile> userInfoList = g.fromJson(json, userLoginProfilesType);

        if(userInfoList != null){
            // LOGIC FOR delete DATA
            int index = scanIndexForExistingMrt(c, mrt);
            if ((index != -1)){
                //the mrt already create before
                PrintLog.e("delete_UserLoginProfileList", mrt + " found");
                // index is an int, so the List.remove(int) overload removes by position rather
                // than by object.
                userInfoList.remove(index);
                String jsonNew = g.toJson(userInfoList);
                Utils.setStringPreference(c,SHARED_PREFERENCES_FILE_USER_INFO_LIST,SHARED_PREFERENCES_KEY_USER_INFO_LIST, jsonNew);
            }else {
                //the mrt is not found
                PrintLog.e("delete_UserLoginProfileList", mrt + " not found");
            }
        }
    }


    /* Create UserLoginProfile Object with given parameter, which is used to edit the SharedPreferences */
    public static UserLoginProfile createUserObject(String mrt, String nickname, String pw, String key, String enableBiometric){
        // A plain field copy with no checks. Callers here pass "Y" or "F" for enableBiometric, and
        // pass the base64 ciphertext and public key from Cryptor as pw and key.
        UserLoginProfile up = new UserLoginProfile();
        up.setMrt(mrt);
        up.setNickname(nickname);
        up.setPassword(pw);
        up.setIsBiometric(enableBiometric);
        up.setPublic_key(key);
        return up;
    }


    /* Login request by mobile number only, without password */
    public static void user2NLoginAPI(final GeneralActivity mGeneralActivity,final TransparentProgressDialog dialog, final String mrt, final String customerName, final int PAGE_ACTION_TYPE) {
        // Number-only variant of general_data_request_login: it calls opt2NLogin with category
        // "1005" and sends no password. The OTP step opens for any PAGE_ACTION_TYPE and finishes
        // this activity. The badge update runs without a brand check. The saved profile keeps its
        // stored password and key, or stores an encryption of "" when new. The account-only check
        // just closes the dialog.
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                    dialog.show();
                }
            }
        });

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .build();

        CommentApi apiService = retrofit.create(CommentApi.class);

        String iCategory = "1005";
        String iLanguage = "";
        if(Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")){
            iLanguage = "chi";
        }else{
            iLanguage = "eng";
        }
        String iBrand = Utils.brandForAPI();
        String iPlatform = "android";
        String iVersion = Utils.getBuildNumber(mGeneralActivity);

        String accessToken = AppState.authToken;
        String userName = AppState.userName;
        String phoneNumber = AppState.phoneNumber;
        Boolean bypassOTPWithFaceLogin = false;

        Call<OTPLoginInfo> call = apiService.opt2NLogin(iCategory, iLanguage, iBrand, iPlatform, mrt, iVersion, String.valueOf(bypassOTPWithFaceLogin), accessToken);

        try {
            call.enqueue(new Callback<OTPLoginInfo>() {
                @Override
                public void onFailure(Call<OTPLoginInfo> call, Throwable t) {
                    t.printStackTrace();
                    mGeneralActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            PrintLog.e("OTPLoginInfo onFailure", t.getMessage());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call<OTPLoginInfo> call, Response<OTPLoginInfo> response) {
                    try {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());

                        if (response.code() == 200) {
                            PrintLog.e("OTPLoginInfo body", response.body().toString());
                            OTPLoginInfo otpInfo = response.body();
                            String jsonString = Utils.getGsonParser().toJson(otpInfo);
                            PrintLog.e("OTPLoginInfo jsonString", jsonString);

                            String sharedPreferencesName = mGeneralActivity.getBrandSharedPreferencesName() + ".login_status";
                            SharedPreferences pref = mGeneralActivity.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefEditor = pref.edit();

                            if (otpInfo.getOTP_LOGIN() == null) {
                                mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), mGeneralActivity.getResources().getString(R.string.alert_wwan_title), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                            } else if (otpInfo.getOTP_LOGIN() != null && otpInfo.getOTP_LOGIN().getCODE() == 1) {
                                //Proceed for error handling for login fail
                                int failCount = pref.getInt("loginFailCount",0); //get previous login failure count (if null, set to 0)
                                if (failCount >= 2) {
                                    mGeneralActivity.showMultiButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_fail_title), mGeneralActivity.getResources().getString(R.string.alert_login_fail_desc),mGeneralActivity.getResources().getString(R.string.dialog_forget_password_ok), mGeneralActivity.getResources().getString(R.string.checkbox_save_password_message_cancel), mGeneralActivity.actionListener_forgetPasswordPage(), mGeneralActivity.actionListener_doNth());
                                } else {
                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), otpInfo.getOTP_LOGIN().getSTATUS(), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                                }
                                failCount += 1;
                                prefEditor.putInt("loginFailCount",failCount);
                                prefEditor.apply();
                            } else {
                                switch (otpInfo.getOTP_LOGIN().getSTATUS()) {
                                    case "Y": {
                                        // without a session id the account still needs OTP
                                        if(otpInfo.getOTP_LOGIN().getSESSION_ID() == null){
                                            PrintLog.e("NEED OTP", "pass");
                                            Bundle b = new Bundle();
                                            b.putString("user", mrt);
                                            b.putString("name", customerName);
                                            // The OTP page gets no "pw" and no "page_action". Here
                                            // jumpTo runs before dismiss and finish, the reverse
                                            // order of the password flow.
                                            mGeneralActivity.jumpTo(987, b);
                                            dialog.dismiss();
                                            mGeneralActivity.finish();
                                        }else if(otpInfo.getOTP_LOGIN().getSESSION_ID() != null) {
                                            if(PAGE_ACTION_TYPE == LOGIN_TYPE_REAL_LOGIN)   {
                                                // Step 1. Clear login info
                                                mGeneralActivity.clearLoginHistory();

                                                // Step 2. Save current sessionID
                                                Html5GManager.injectLoginJson(otpInfo.getOTP_LOGIN().getSESSION_ID());

                                                // Step 3. Save all login info
                                                List<String> idList = otpInfo.getFEATURE().getIDList();
                                                String loginId = "";
                                                for (int i = 0; idList != null && i < idList.size(); i++) {
                                                    String id = idList.get(i);
                                                    loginId = loginId + id + ",";
                                                }

                                                // set the loginfail count to 0 (if login success)
                                                prefEditor.putInt("loginFailCount",0);
                                                // Same stored keys as the password flow, including
                                                // loginAccessToken from the OTP reply.
                                                prefEditor.putString("loginAccessToken",otpInfo.getOTP_LOGIN().getCLIENT_ACCESS_TOKEN());
                                                prefEditor.putString("loginSessionID", otpInfo.getOTP_LOGIN().getSESSION_ID());
                                                prefEditor.putBoolean("userType5G", otpInfo.getFEATURE().getis5G());
                                                prefEditor.putString("userPlatform", otpInfo.getFEATURE().getPlatform());
                                                prefEditor.putString("loginName"+mrt, customerName);
                                                prefEditor.putString("loginNo", mrt);
                                                prefEditor.putBoolean("isPrepaidUser", false);
                                                prefEditor.putBoolean("loginStatus", true);
                                                prefEditor.putString("lastLoginNo", mrt);
                                                prefEditor.putString("lastLoginName", customerName);
                                                prefEditor.putString("loginID", loginId);
                                                prefEditor.putString("loginType", otpInfo.getFEATURE().getACCOUNT_TYPE());
                                                prefEditor.putString("primaryFlag", otpInfo.getFEATURE().getPrimaryFlag());
                                                prefEditor.putString("vbpmup", "vbpmup");
                                                prefEditor.putString("vbpFlag", otpInfo.getFEATURE().getVBPFlag());
                                                prefEditor.putString("ANNUALPLAN_FLAG", otpInfo.getFEATURE().getAnnualPlan());
                                                prefEditor.putString("serviceFlag", otpInfo.getFEATURE().getServiceFlag());
                                                prefEditor.putString("imsi", "");
                                                prefEditor.putString("isAutoLogin", "");
                                                prefEditor.putString("ACCOUNT_NO",otpInfo.getFEATURE().getACCOUNT_NO());
                                                prefEditor.putString("CUSTOMER_NAME",otpInfo.getFEATURE().getCUSTOMER_NAME());
                                                prefEditor.putString("MassCorp",otpInfo.getFEATURE().getMassCorp());
                                                prefEditor.putString("prepaidFlag",otpInfo.getFEATURE().getPREPAID_FLAG());
                                                prefEditor.apply();

                                                AppSession.reset();
                                                AppSession.cacheValid = false;
                                                CAMWClient.clearInstance();
                                                AppSession.reloadRequired = true;

                                                mGeneralActivity.dataRequest_c2dm();

                                                PrintLog.e("Login","save password");

                                                // No brand branch here; the badge update runs for
                                                // every successful number-only login.
                                                mGeneralActivity.updateLianLianBadges(true);

                                                UserLoginProfile up = read_UserLoginProfileList(mGeneralActivity, mrt);
                                                // No password exists in this flow. The encryption of
                                                // "" is used only when no profile is saved yet.
                                                Cryptor cryptor = CryptorUtils.encryptText("");
                                                mGeneralActivity.sendAnalyticsEvent("user_login", "login_id", "" + mrt);

                                                UserLoginProfile upNew;
                                                if (up == null) {
                                                    upNew = UserLoginProfileUtils.createUserObject(mrt, "", cryptor.getEncryted_text_base64(), cryptor.getPublic_key_base64(), "F");
                                                } else {
                                                    // An existing profile's encrypted password and
                                                    // public key are written back unchanged, so a
                                                    // number-only login does not erase them; the
                                                    // nickname and biometric flag are kept as well.
                                                    upNew = UserLoginProfileUtils.createUserObject(mrt, up.getNickname(), up.getPassword(), up.getPublic_key(), up.getIsBiometric());
                                                }
                                                UserLoginProfileUtils.add_update_UserLoginProfileList(mGeneralActivity, upNew);

                                                // hand the access token back to the calling app
                                                if (userName != null && !userName.equals("") && accessToken != null && !accessToken.equals("")) {
                                                    AppState.authToken = "";
                                                    AppState.userName = "";
                                                    AppState.phoneNumber = "";
                                                    mGeneralActivity.getIntent().setData(null);

                                                    Uri myUri = Uri.parse(userName + otpInfo.getOTP_LOGIN().getCLIENT_ACCESS_TOKEN());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(myUri);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    if (intent.resolveActivity(mGeneralActivity.getPackageManager()) != null) {
                                                        mGeneralActivity.startActivity(intent);
                                                    } else {
                                                        Log.d("", "no url");
                                                    }
                                                }

                                            }else if(PAGE_ACTION_TYPE == LOGIN_TYPE_VALID_ACCOUNT_ONLY)   {
                                                // Account-only check with a session: only the dialog
                                                // is closed. Unlike the password flow, there is no
                                                // profile or preference change and no biometric
                                                // prompt.
                                                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                    default: {
                                        // Same non-"Y" handling as the password flow, including
                                        // the edit-page refresh for the account-only check.
                                        mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), otpInfo.getOTP_LOGIN().getSTATUS(), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());

                                        // refresh the Manage Accounts Edit Page
                                        if (PAGE_ACTION_TYPE == LOGIN_TYPE_VALID_ACCOUNT_ONLY) {
                                            try {
                                                ((ManageAccountsEditPage) mGeneralActivity).refreshProfileView();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            PrintLog.e("Retrofit response err message", "" + response.message());
                            mGeneralActivity.showConnectionErrorDialog();
                        }

                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()){
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Create the user enter password dialog */
    public static void usePasswordLoginAlertDialog(final Activity mActivity, FrameLayout input, DialogInterface.OnClickListener btn, final String mrt, final int TYPE){
        // Builds and shows the dialog through runOnUiThread, so callers need not be on the UI
        // thread. The positive button runs the caller's btn listener. input becomes the dialog's
        // content view and, as an Android view, must not already have a parent when shown.
        // setCancelable(false) stops back presses and outside taps from closing it, leaving the
        // two buttons.
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Title and message use the login texts for VALID_DIALOG_TYPE1_FOR_LOGIN and
                    // the account-setting texts for any other TYPE; every "@@" in the chosen
                    // message is replaced by mrt.
                    new AlertDialog.Builder(mActivity)
                            .setTitle((TYPE == UserLoginProfileUtils.VALID_DIALOG_TYPE1_FOR_LOGIN) ? mActivity.getResources().getString(R.string.biometic_password_dialog_title) : mActivity.getResources().getString(R.string.acc_management_setting_manage_verify_title))
                            .setMessage((TYPE == UserLoginProfileUtils.VALID_DIALOG_TYPE1_FOR_LOGIN) ? mActivity.getResources().getString(R.string.biometic_password_dialog_context).replace("@@", mrt) : mActivity.getResources().getString(R.string.acc_management_setting_manage_verify_content).replace("@@", mrt))
                            .setView(input)
                            .setCancelable(false)
                            .setPositiveButton(mActivity.getResources().getString(R.string.corp_confirm), btn)
                            .setNegativeButton(mActivity.getResources().getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel refreshes the edit page only for TYPE2, where
                                    // mActivity is cast to ManageAccountsEditPage; a failed cast
                                    // is logged and ignored. Other types just close the dialog.
                                    if(TYPE == VALID_DIALOG_TYPE2_FOR_SETTING){
                                        try {
                                            ((ManageAccountsEditPage) mActivity).refreshProfileView();
                                        } catch (Exception e) {
                                            PrintLog.e("Exception", e.toString());
                                            e.printStackTrace();
                                        }

                                    }
                                }
                            })
                            .show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /* Check the saved session and hand the access token back to the calling app */
    public static void sso_logged_in(final GeneralActivity mGeneralActivity, final TransparentProgressDialog dialog) {
        // Sends the session id stored by the last real login, or "" when none exists, to
        // ssoLoggedIn with category "0" and mode "false". It writes no login preferences. On "Y"
        // it hands the returned client access token back when AppState holds a user name and
        // token. Any other status is shown as the dialog message.
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                    dialog.show();
                }
            }
        });

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .build();

        CommentApi apiService = retrofit.create(CommentApi.class);

        String iCategory = "0";
        String iLanguage = "";
        if (Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")) {
            iLanguage = "chi";
        } else {
            iLanguage = "eng";
        }
        String iBrand = Utils.brandForAPI();
        String iPlatform = "android";
        String iVersion = Utils.getBuildNumber(mGeneralActivity);
        String mode = "false";

        // session id saved at login
        String sharedPreferencesName = mGeneralActivity.getBrandSharedPreferencesName() + ".login_status";
        SharedPreferences pref = mGeneralActivity.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // loginSessionID is written by the real-login branches of the login methods; before any
        // login it reads as "".
        String sharedP_sessionID = pref.getString("loginSessionID", "");

        String accessToken = AppState.authToken;
        String userName = AppState.userName;
        String phoneNumber = AppState.phoneNumber;

        Call<OldLoginInfo> call = apiService.ssoLoggedIn(iCategory, iLanguage, iBrand, iPlatform, sharedP_sessionID, iVersion, mode, accessToken);

        try {
            call.enqueue(new Callback<OldLoginInfo>() {
                @Override
                public void onFailure(Call<OldLoginInfo> call, Throwable t) {
                    t.printStackTrace();
                    mGeneralActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            PrintLog.e("OlsLoginInfo onFailure", t.getMessage());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call<OldLoginInfo> call, Response<OldLoginInfo> response) {
                    try {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());

                        // With a 200 reply, a missing body or LOGIN object throws at the switch
                        // below and is handled by the catch at the end.
                        if (response.code() == 200) {
                            OldLoginInfo otpInfo = response.body();
                            String jsonString = Utils.getGsonParser().toJson(otpInfo);
                            PrintLog.e("OldLoginInfo jsonString", jsonString);

                            switch (otpInfo.getLOGIN().getSTATUS()) {
                                case "Y": {
                                    // the saved loginSessionID is kept as it is
                                    mGeneralActivity.getSharedPreferences(mGeneralActivity.getBrandSharedPreferencesName() + ".login_status", Context.MODE_PRIVATE);

                                    // Same hand-back as the login flows: AppState and the intent
                                    // data are cleared, then userName plus the client access token
                                    // from LOGIN form the URI, which is opened with ACTION_VIEW if
                                    // an app resolves it.
                                    if (userName != null && !userName.equals("") && accessToken != null && !accessToken.equals("")) {
                                        AppState.authToken = "";
                                        AppState.userName = "";
                                        AppState.phoneNumber = "";
                                        mGeneralActivity.getIntent().setData(null);
                                        Uri myUri = Uri.parse(userName + otpInfo.getLOGIN().getCLIENT_ACCESS_TOKEN());
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(myUri);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        if (intent.resolveActivity(mGeneralActivity.getPackageManager()) != null) {
                                            mGeneralActivity.startActivity(intent);
                                        } else {
                                            Log.d("", "no url");
                                        }
                                    }
                                }
                                break;
                                default: {
                                    // Any status other than "Y" is shown to the user as the dialog
                                    // message.
                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), otpInfo.getLOGIN().getSTATUS(), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                                }
                                break;
                            }
                        } else {
                            PrintLog.e("Retrofit response err message", "" + response.message());
                            mGeneralActivity.showConnectionErrorDialog();
                        }

                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        // Unlike the login methods, an exception here still closes the progress
                        // dialog and shows the generic login dialog, so a reply that cannot be
                        // read does not leave the progress dialog up.
                        e.printStackTrace();
                        if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), mGeneralActivity.getResources().getString(R.string.alert_wwan_title), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                    }
                }
            });
        } catch (Exception e) {
            // If enqueue itself throws, the exception is only printed and the progress dialog
            // stays open.
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the GeneralActivity overload, typed for GeneralActivity_TnG so the brand
     * preference file, dialogs and hand-back run on that activity class. Java picks the overload
     * from the argument's declared type.
     */
    public static void sso_logged_in(final GeneralActivity_TnG mGeneralActivity, final TransparentProgressDialog dialog) {
        mGeneralActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                    dialog.show();
                }
            }
        });

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .build();

        CommentApi apiService = retrofit.create(CommentApi.class);

        String iCategory = "0";
        String iLanguage = "";
        if (Utils.getAppLanguage(mGeneralActivity).equalsIgnoreCase("zh")) {
            iLanguage = "chi";
        } else {
            iLanguage = "eng";
        }
        String iBrand = Utils.brandForAPI();
        String iPlatform = "android";
        String iVersion = Utils.getBuildNumber(mGeneralActivity);
        String mode = "false";

        // session id saved at login
        String sharedPreferencesName = mGeneralActivity.getBrandSharedPreferencesName() + ".login_status";
        SharedPreferences pref = mGeneralActivity.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        // The session id comes from the TnG activity's own brand preference name, so it matches
        // what was stored under that name.
        String sharedP_sessionID = pref.getString("loginSessionID", "");

        String accessToken = AppState.authToken;
        String userName = AppState.userName;
        String phoneNumber = AppState.phoneNumber;

        Call<OldLoginInfo> call = apiService.ssoLoggedIn(iCategory, iLanguage, iBrand, iPlatform, sharedP_sessionID, iVersion, mode, accessToken);

        try {
            call.enqueue(new Callback<OldLoginInfo>() {
                @Override
                public void onFailure(Call<OldLoginInfo> call, Throwable t) {
                    t.printStackTrace();
                    mGeneralActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            PrintLog.e("OlsLoginInfo onFailure", t.getMessage());
                            mGeneralActivity.showConnectionErrorDialog();
                        }
                    });
                }

                @Override
                public void onResponse(Call<OldLoginInfo> call, Response<OldLoginInfo> response) {
                    try {
                        PrintLog.e("Retrofit request body", "" + call.request());
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", "" + response.code());

                        if (response.code() == 200) {
                            OldLoginInfo otpInfo = response.body();
                            String jsonString = Utils.getGsonParser().toJson(otpInfo);
                            PrintLog.e("OldLoginInfo jsonString", jsonString);

                            switch (otpInfo.getLOGIN().getSTATUS()) {
                                case "Y": {
                                    // the saved loginSessionID is kept as it is
                                    mGeneralActivity.getSharedPreferences(mGeneralActivity.getBrandSharedPreferencesName() + ".login_status", Context.MODE_PRIVATE);

                                    // The hand-back needs both captured AppState values to be
                                    // non-empty, as in the other overload.
                                    if (userName != null && !userName.equals("") && accessToken != null && !accessToken.equals("")) {
                                        AppState.authToken = "";
                                        AppState.userName = "";
                                        AppState.phoneNumber = "";
                                        mGeneralActivity.getIntent().setData(null);
                                        Uri myUri = Uri.parse(userName + otpInfo.getLOGIN().getCLIENT_ACCESS_TOKEN());
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(myUri);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        if (intent.resolveActivity(mGeneralActivity.getPackageManager()) != null) {
                                            mGeneralActivity.startActivity(intent);
                                        } else {
                                            Log.d("", "no url");
                                        }
                                    }
                                }
                                break;
                                default: {
                                    mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), otpInfo.getLOGIN().getSTATUS(), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                                }
                                break;
                            }
                        } else {
                            PrintLog.e("Retrofit response err message", "" + response.message());
                            mGeneralActivity.showConnectionErrorDialog();
                        }

                        mGeneralActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                            }
                        });
                    } catch (Exception e) {
                        // As in the other overload, a failure while handling the reply closes the
                        // progress dialog and falls back to the generic login dialog.
                        e.printStackTrace();
                        if (!mGeneralActivity.isFinishing() && !mGeneralActivity.isDestroyed()) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        mGeneralActivity.showSingleButtonDialog(mGeneralActivity.getResources().getString(R.string.alert_login_title), mGeneralActivity.getResources().getString(R.string.alert_wwan_title), mGeneralActivity.getResources().getString(R.string.check_version_ok), mGeneralActivity.actionListener_doNth());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
