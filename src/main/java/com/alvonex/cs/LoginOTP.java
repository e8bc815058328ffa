/*
 * Drives the one-time-code step of login. The screen reads the number, password, name and page
 * action from its launch extras, starts a resend countdown, and lets the user ask for a new SMS or
 * submit a six-digit code. Both requests go through Retrofit with the Gson converter and report
 * back on callbacks that dismiss the shared progress dialog field and fall back to a connection
 * error dialog. A successful verification either starts a biometric prompt, when the screen was
 * opened only to validate the account, or stores the session in brand-scoped preferences, saves a
 * login profile and may open a deep link. onTaskCompleted then reads isNewProfile, set during
 * verification, to decide whether to offer biometric setup before closing.
 */
package com.alvonex.cs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.activitycallback.AppState;

import general.BiometricUtils;
import general.CountDown;
import general.GeneralActivity;
import general.PrintLog;
import general.TransparentProgressDialog;
import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.Utils;
import general.cryptor.Cryptor;
import general.cryptor.CryptorUtils;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.OTPLoginInfo;
import general.retrofit.OTPResendSMSInfo;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginOTP extends GeneralActivity implements AsyncTaskListener{
    /**
     * Replaced by a new dialog at the start of each request and dismissed by that request's
     * callbacks; the null and isShowing checks let more than one path try to dismiss it.
     */
    TransparentProgressDialog progressDialog;

    TextView mrtLabel;
    EditText otpEditText;
    Button cancelButton;
    Button verifyButton;
    TextView msgSentTextView;
    Button resendButton;
    ImageButton showPasswordButton;
    Button tncButton;

    /**
     * Taken from the "user" extra; shown as the title, sent with both requests, used as the
     * profile key and appended to per-number preference keys.
     */
    String loginNumber;
    /**
     * Login name from the "name" extra, written to preferences on success; the local of the same
     * name inside verifyOtp is a different value read from AppState.
     */
    String userName;
    /**
     * Taken from the "pw" extra with an empty default; an empty value marks a number-only login,
     * which keeps an existing profile's stored password.
     */
    String password;
    OTPLoginInfo loginInfo;
    OTPResendSMSInfo resendInfo;

    /**
     * From the "page_action" extra; LOGIN_TYPE_VALID_ACCOUNT_ONLY makes a successful verification
     * start a biometric prompt instead of storing a session.
     */
    int pageAction;

    /**
     * Set in verifyOtp only when no saved profile exists for the number, and read later in
     * onTaskCompleted.
     */
    boolean isNewProfile = false;

    /**
     * Asks the server to send a new code for loginNumber. On HTTP 200 with status "Y" the
     * countdown restarts with actionFrom 1; any other status, a non-200 code, an exception in the
     * callback or a network failure shows the connection error dialog.
     */
    public void resendSms(){
        //progressDialog
        progressDialog = new TransparentProgressDialog(this, true);
        progressDialog.show();

        OkHttpClient okHttpClient = new OkHttpClient();

        //retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .build();

        //retrofit
        CommentApi service = retrofit.create(CommentApi.class);

        //lang
        String appLang = getAppLanguage().equalsIgnoreCase("zh")?"chi" : "eng";

        //retrofit
        Call<OTPResendSMSInfo> call = service.optResendSMS("1011",appLang,brandForAPI(),
                "android", loginNumber, getBuildNumber());

        try{
            call.enqueue(new Callback<OTPResendSMSInfo>() {
                @Override
                public void onResponse(Call<OTPResendSMSInfo> call, final Response<OTPResendSMSInfo> response) {

                    try {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code() + "");

                        if(response.code() == 200){
                            resendInfo = response.body();
                            PrintLog.e("OTPResendSMSInfo jsonString", Utils.getGsonParser().toJson(resendInfo));

                            // A null body throws here, and the catch below dismisses the dialog
                            // and shows the connection error.
                            switch (resendInfo.getOTP_RESEND().getSTATUS()) {
                                case "Y":

                                    //restart the countdown
                                    startCountDown(1);

                                    break;
                                default:

                                    showConnectionErrorDialog();

                                    break;
                            }

                        }else {
                            PrintLog.e("Retrofit response err message", response.message() + "");
                            showConnectionErrorDialog();
                        }

                        //progressdialog dismiss here
                        if (progressDialog != null){
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                        //progressdialog dismiss here
                        if (progressDialog != null){
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                        showConnectionErrorDialog();
                    }
                }
                @Override
                public void onFailure(Call<OTPResendSMSInfo> call, Throwable t) {
                    t.printStackTrace();
                    //progressdialog dismiss here
                    if (progressDialog != null){
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                    PrintLog.e("OTPResendSMSInfo onFailure",t.getMessage());
                    showConnectionErrorDialog();

                }
            });
        }catch(Exception e){ e.printStackTrace(); }
    }
    /**
     * Submits the typed code for loginNumber, together with the auth token from AppState, and
     * handles the reply on the Retrofit callback. Only a status of "Y" counts as success; what
     * follows depends on pageAction.
     */
    public void verifyOtp(){
        //progressDialog
        progressDialog = new TransparentProgressDialog(this, true);
        progressDialog.show();

        OkHttpClient okHttpClient = new OkHttpClient();

        //retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example")
                .client(okHttpClient)
                .build();

        //retrofit
        CommentApi service = retrofit.create(CommentApi.class);

        //lang
        String appLang = getAppLanguage().equalsIgnoreCase("zh")?"chi" : "eng";

        //fromAppDeepLink
        String fromAppDeepLink = "false";

        //authToken
        String authToken = AppState.authToken;

        //userName, used as the prefix of the deep link url
        String userName = AppState.userName;

        //loginNo
        String loginNo = AppState.phoneNumber;

        //retrofit
        Call<OTPLoginInfo> call = service.otpVerification("1012",appLang,brandForAPI(),
                "android", loginNumber, otpEditText.getText().toString(),
                 getBuildNumber(), fromAppDeepLink, authToken);

        try{
            call.enqueue(new Callback<OTPLoginInfo>() {
                @Override
                public void onResponse(Call<OTPLoginInfo> call, final Response<OTPLoginInfo> response) {

                    try {
                        PrintLog.e("Retrofit request body", call.request() + "");
                        PrintLog.e("Retrofit response", response.toString());
                        PrintLog.e("Retrofit response code", response.code() + "");

                        if(response.code() == 200){
                            loginInfo = response.body();

                            // The account-validation mode takes this branch only on status "Y".
                            // Any other status in that mode falls through to the switch below and
                            // is shown as a dialog.
                            if(pageAction == UserLoginProfileUtils.LOGIN_TYPE_VALID_ACCOUNT_ONLY && "Y".equals(loginInfo.getOTP_LOGIN().getSTATUS())){
                                if (progressDialog != null){
                                    if(progressDialog.isShowing()){
                                        progressDialog.dismiss();
                                    }
                                }
                                // Builds the callback from the number, the password and
                                // VALID_ACCOUNT_WITH_OTP, then shows the prompt keyed by the
                                // number; no session or preferences are written in this mode.
                                BiometricPrompt.AuthenticationCallback listener = UserLoginProfileUtils.biometricEnableOthersBiometricCallback(LoginOTP.this, loginNumber, password, UserLoginProfileUtils.VALID_ACCOUNT_WITH_OTP);
                                BiometricUtils.startBiometric(LoginOTP.this, listener, loginNumber, getResources().getString(R.string.biometic_auth_dialog2));
                            }else {
                                // Reached for a real login, or for account validation whose status
                                // is not "Y". Any status other than "Y" is shown as the dialog
                                // message text.
                                switch (loginInfo.getOTP_LOGIN().getSTATUS()) {
                                    case "Y":
                                        //clear login history
                                        clearLoginHistory();

                                        //session id inject to HTML5G
                                        Html5GManager.injectLoginJson(loginInfo.getOTP_LOGIN().getSESSION_ID());

                                        //Login success, store the login status
                                        SharedPreferences sharedpreferences = getSharedPreferences(getBrandSharedPreferencesName() + ".login_status", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sharedpreferences.edit();

                                        //LOOP IDLIST
                                        List<String> tempIdList = loginInfo.getFEATURE().getIDList();
                                        // Each ID is followed by a comma: a list ["A","B"] gives
                                        // "A,B,", while a null or empty list leaves the string
                                        // empty.
                                        String idList = "";
                                        for(int i = 0; tempIdList != null && i<tempIdList.size(); i++){
                                            idList += tempIdList.get(i) + ",";
                                        }

                                        // The fail count resets to 0 on each successful OTP login.
                                        editor.putInt("loginFailCount", 0);

                                        //session id
                                        editor.putString("loginSessionID", loginInfo.getOTP_LOGIN().getSESSION_ID());

                                        //loginNo
                                        editor.putString("loginName" + loginNumber, LoginOTP.this.userName);

                                        editor.putString("loginNo", loginNumber);
                                        //Prepaid? Postpaid?
                                        editor.putBoolean("isPrepaidUser", false);
                                        //2N
                                        editor.putString("2N" + loginNumber, loginInfo.getOTP_LOGIN().getUser2N());

                                        editor.putBoolean("loginStatus", true);
                                        editor.putString("lastLoginNo", loginNumber);
                                        editor.putString("lastLoginName", LoginOTP.this.userName);

                                        editor.putString("loginID", idList);
                                        editor.putString("loginType", loginInfo.getFEATURE().getACCOUNT_TYPE());
                                        editor.putString("primaryFlag", loginInfo.getFEATURE().getPrimaryFlag());
                                        editor.putString("vbpmup", "vbpmup");
                                        editor.putString("vbpFlag", loginInfo.getFEATURE().getVBPFlag());
                                        editor.putString("ANNUALPLAN_FLAG", loginInfo.getFEATURE().getAnnualPlan());
                                        editor.putString("serviceFlag", loginInfo.getFEATURE().getServiceFlag());

                                        // Both are cleared to empty strings on every OTP login.
                                        editor.putString("imsi", "");
                                        editor.putString("isAutoLogin", "");

                                        editor.putString("ACCOUNT_NO", loginInfo.getFEATURE().getACCOUNT_NO());
                                        editor.putString("CUSTOMER_NAME", loginInfo.getFEATURE().getCUSTOMER_NAME());
                                        editor.putString("MassCorp", loginInfo.getFEATURE().getMassCorp());
                                        editor.putString("prepaidFlag", loginInfo.getFEATURE().getPREPAID_FLAG());

                                        // apply makes the new values visible to later reads at
                                        // once and writes them to disk in the background.
                                        editor.apply();

                                        // The session state and the CAMWClient instance are reset,
                                        // and a reload is flagged, only after the new login values
                                        // are in preferences; dataRequest_c2dm runs after that.
                                        AppSession.reset();
                                        AppSession.cacheValid = false;
                                        CAMWClient.clearInstance();
                                        AppSession.reloadRequired = true;
                                        dataRequest_c2dm();

                                        //Save Login Profile

                                        //at this moment, there is no nickname here
                                        //if there is local profile already, do not change the nickname and biometric settings
                                        UserLoginProfile existingUserLoginProfile = UserLoginProfileUtils.read_UserLoginProfileList(LoginOTP.this, loginNumber);
                                        // Encrypted even when the password is empty; the result is
                                        // used only in the new-profile case and the
                                        // changed-password case.
                                        Cryptor loginCryptor = CryptorUtils.encryptText(password);
                                        UserLoginProfile userLoginProfile;
                                        if(existingUserLoginProfile == null){ //new setting
                                            userLoginProfile = UserLoginProfileUtils.createUserObject(loginNumber, "", loginCryptor.getEncryted_text_base64(), loginCryptor.getPublic_key_base64(), "F");
                                            isNewProfile = true;
                                        }else if (password.equals("")) { //number-only login: keep the saved password
                                            userLoginProfile = UserLoginProfileUtils.createUserObject(loginNumber, existingUserLoginProfile.getNickname(), existingUserLoginProfile.getPassword(), existingUserLoginProfile.getPublic_key(), existingUserLoginProfile.getIsBiometric());
                                        }else {
                                            //save the local setting, including nickname and biometric settings
                                            userLoginProfile = UserLoginProfileUtils.createUserObject(loginNumber, existingUserLoginProfile.getNickname(), loginCryptor.getEncryted_text_base64(), loginCryptor.getPublic_key_base64(), existingUserLoginProfile.getIsBiometric());
                                        }
                                        UserLoginProfileUtils.add_update_UserLoginProfileList(LoginOTP.this, userLoginProfile);


                                        // The follow-up data call depends on the brand; both are
                                        // passed true.
                                        if (isCSLBrand()) {
                                            getPrepaidSimData(true);
                                        } else {
                                            updateLianLianBadges(true);
                                        }


                                        //deep link: open the url with the client access token
                                        if (userName != null && !userName.equals("") && authToken != null && !authToken.equals("")) {
                                            // Clearing the AppState values and the intent's data
                                            // consumes the deep link, so it is used once.
                                            AppState.authToken = "";
                                            AppState.userName = "";
                                            AppState.phoneNumber = "";

                                            //reset deep link
                                            Intent intent = getIntent();
                                            intent.setData(null);

                                            // The URI is the AppState user name used as a prefix
                                            // followed directly by the client access token: prefix
                                            // P and token T give the URI PT.
                                            Uri uri = Uri.parse(userName + loginInfo.getOTP_LOGIN().getCLIENT_ACCESS_TOKEN());
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(uri);
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // resolveActivity returns null when no installed app
                                            // handles the URI; in that case only a debug log is
                                            // written.
                                            if (i.resolveActivity(getPackageManager()) != null) {
                                                startActivity(i);
                                            } else {
                                                Log.d("", "no url");
                                            }
                                        }
                                    break;


                                    default:
                                        showSingleButtonDialog(getResources().getString(R.string.alert_login_title), loginInfo.getOTP_LOGIN().getSTATUS(), getResources().getString(R.string.check_version_ok), actionListener_doNth());

                                        break;
                                }
                            }

                        }else {
                            PrintLog.e("Retrofit response err message", response.message() + "");
                            showConnectionErrorDialog();
                        }

                        //progressdialog dismiss here
                        if (progressDialog != null){
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                        //progressdialog dismiss here
                        if (progressDialog != null){
                            if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                        }
                        showConnectionErrorDialog();
                    }
                }
                @Override
                public void onFailure(Call<OTPLoginInfo> call, Throwable t) {
                    t.printStackTrace();
                    //progressdialog dismiss here
                    if (progressDialog != null){
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }
                    PrintLog.e("OTPLoginInfo onFailure",t.getMessage());
                    showConnectionErrorDialog();
                }
            });
        }catch(Exception e){ e.printStackTrace(); }

    }

    /**
     * Must run after the views are bound in onCreate, because the countdown and every listener use
     * them; the first countdown starts with actionFrom 0.
     */
    public void setupListeners() {
        //default start countdown
        startCountDown(0);

        //TERM AND CONDITIONS
        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                jumpTo(TNC, bundle);
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resend is allowed only while the button text equals the otp_resend string; any
                // other text leaves the tap as a log entry only.
                if(resendButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.otp_resend))){
                    PrintLog.e("Resend SMS", "pass");
                    resendSms();
                }else{
                    //countdown not finished yet
                    PrintLog.e("Resend SMS fail", "not yet 180s");
                }


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fa("app_customer_login", "action", "otp_login_click");

                // The code must be exactly 6 characters; any other length, including empty, shows
                // the invalid-code dialog without a request.
                if(otpEditText.getText().toString().length() == 6) {
                    verifyOtp();
                }else{
                    //invalid number dialog
                    showSingleButtonDialog("", getResources().getString(R.string.otp_invalid_sms), getResources().getString(R.string.alert_ok_key), actionListener_doNth());
                }
            }
        });

        //toggle between hidden and visible code
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.e("showPWImageBtn", "onCLick-" + otpEditText.getInputType());
                // 18 is TYPE_CLASS_NUMBER (2) combined with TYPE_NUMBER_VARIATION_PASSWORD (16). A
                // masked field therefore becomes plain numeric and a plain numeric field becomes
                // masked; any other input type is left unchanged.
                if (otpEditText.getInputType() == 18) {
                    otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (otpEditText.getInputType() == 2) {
                    otpEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                otpEditText.setSelection(otpEditText.getText().length());
            }
        });
    }

    /**
     * Each call builds a new CountDown bound to the resend button and the message view. It runs
     * for 10,000 ms in UAT builds and 180,000 ms (three minutes) otherwise, ticking every 1,000
     * ms.
     */
    public void startCountDown(final int actionFrom){
        CountDown countDownTimer = null;
        //SET THE CD TIME HERE
        if (isUAT()){
            countDownTimer = new CountDown(LoginOTP.this, 10000, 1000, resendButton, msgSentTextView, actionFrom);
        }else{
            countDownTimer  = new CountDown(LoginOTP.this, 180000, 1000, resendButton, msgSentTextView, actionFrom);
        }
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_otp);

        //findViewById
        mrtLabel = findViewById(R.id.otp_mrt_tv);
        otpEditText = findViewById(R.id.otp_edittext);
        cancelButton = findViewById(R.id.otp_cancelBtn);
        verifyButton = findViewById(R.id.otp_verifyBtn);
        msgSentTextView = findViewById(R.id.otp_msg_sent_tv);
        resendButton = findViewById(R.id.otp_resendBtn);
        showPasswordButton = findViewById(R.id.showPWImageBtn);
        tncButton = findViewById(R.id.tncBtn);

        //toolbar
        setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN, "");

        //get params
        try {
            // If the launch intent has no extras, getBundle is null and the next line throws. The
            // catch then shows the error dialog, the strings stay null and pageAction stays 0, and
            // setupListeners still runs.
            Bundle getBundle = getIntent().getExtras();
            loginNumber = getBundle.getString("user", "");
            password = getBundle.getString("pw", "");
            userName = getBundle.getString("name", ""); //login name

            //setup title
            mrtLabel.setText(loginNumber);

            // Without this extra the screen behaves as a real login.
            pageAction = getBundle.getInt("page_action", UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN);
        }catch(Exception e){
            PrintLog.e("Exception", e.toString());
            showConnectionErrorDialog();
        }

        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the time of the first resume in resumeblocker when it is still empty; this
        // screen does no other work on resume.
        if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
            // Close the On Resume event blocker
            if(resumeblocker.equalsIgnoreCase("")){ resumeblocker = onResumeLockerGetCurrentTime(); }
        }
    }

    @Override
    public void onTaskCompleted(String jsonString, TaskType action) {
        PrintLog.e("onTaskCompleted", jsonString + "");
        super.onTaskCompleted(jsonString, action);
        if (action == TaskType.ACTION400) {
            try {
                // Biometric setup is offered only when the device supports it, the profile was
                // just created in verifyOtp and the number is not a 2N login. Every other path
                // just closes the screen.
                if (BiometricUtils.checkIfdeviceSupportBiomatric(this)) {
                    if (isNewProfile && !Utils.get2NLoginMrt(this)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mrt", loginNumber);
                        jumpTo(ASK_FOR_BIOMETRIC, bundle);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } catch (Exception e) {
                PrintLog.e("ACTION 400: ", "JSONException Fail" + e.toString());
                showConnectionErrorDialog();
            }
        }
    }
}
