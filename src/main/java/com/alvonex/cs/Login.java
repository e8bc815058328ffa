/*
 * Runs the password login screen. It prefills a mobile number passed in the "mrt" extra, fills the
 * password from a stored, encrypted login profile, and checks that the number has eight characters
 * and the password is not empty. It then sends the login request through UserLoginProfileUtils.
 * onCreate must call setupSavePasswordToggle before showLoginPage2, because the page's first
 * autofill reads the toggle's checked state. Server replies return through onTaskCompleted, where
 * a login reply may lead to the biometric offer screen and an update-check reply may show a store
 * dialog. Back starts ServiceAppMainActivity rather than calling the default handler.
 */
package com.alvonex.cs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.IOIO.cs.R;

import general.BiometricUtils;
import general.GeneralActivity;
import general.PUtils;
import general.PrintLog;
import general.TransparentProgressDialog;
import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.Utils;
import general.cryptor.CryptorUtils;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends GeneralActivity implements AsyncTaskListener{
    /**
     * Read only after a login reply, to choose between requesting the update check and finishing.
     */
    boolean needsVersionCheck=false;
    String	presetMobileNo		= "";
    /**
     * Kept, together with the callback data, in the login_flow_data preferences by
     * saveLoginFlowData.
     */
    String loginEntryPoint  = "";
    String loginCallBackData ="";
    /**
     * Set on each submit that passes the checks: true when no stored profile matches the typed
     * number. After login, a new user on a biometric-capable device is sent to the biometric
     * offer.
     */
    boolean isNewUser = false;
    ToggleButton savePasswordToggle;
    TextView forgetPasswordLabel;
    private EditText mobileNoInput;
    private EditText passwordInput;
    private Button confirmButton;
    private Button guestButton;
    private Button tncButton;
    private ImageButton switchAccountButton;
    private ImageView forgetPasswordInfoIcon;
    TransparentProgressDialog progressDialog;
    public void requestAppUpdateCheck(){
        String urlAPI="https://app.example/cs/mportal_android.jsp";
        String sid = getSid();
        // The server uses its own language codes: an app language of "zh", in any letter case,
        // sends lang=chi, and every other language sends eng.
        String lang =  getAppLanguage().equalsIgnoreCase("zh")?"chi":"eng";
        String params  = "?"+ "action="+"-10";
        params +=  "&lang="+ lang;
        params +=  "&platform="+ "android";
        params +=  "&sid="+ sid;
        params +=  "&brand="+ brandForAPI();
        params +=  "&version="+ getBuildNumber();
        params +=  "&clientversion="+ getVersionName();
        // The reply is delivered to onTaskCompleted tagged ACTION_10, where the UPDATE object
        // decides whether to prompt for an update.
        String urlCompleted=urlAPI+params;

        PrintLog.e("Action -10 request", urlCompleted);
        GetHttpsAsyncTask getHttpsAsyncTask = new GetHttpsAsyncTask(Login.this,Login.this, TaskType.ACTION_10,
                getResources().getString(R.string.alert_loading_msg));
        getHttpsAsyncTask.execute(new String[]{urlCompleted});
    }

    public void setupSavePasswordToggle (){
        // The file name includes the brand, so each brand build keeps its own save-password flag;
        // a missing flag reads as false.
        final SharedPreferences prefs = getSharedPreferences(getBrandSharedPreferencesName()+".save_password_gen2", MODE_PRIVATE);
        Boolean status = prefs.getBoolean("save_password_status", false);
        if (status == false) {
            savePasswordToggle.setChecked(false);
            prefs.edit().putBoolean("save_password_status", false);
        } else {
            savePasswordToggle.setChecked(true);
        }
        savePasswordToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning saving on only stores the flag. Turning it off stores false, removes the
                // stored password through PUtils and empties the password field.
                if (isChecked) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("save_password_status", true);
                    edit.commit();
                    savePasswordToggle.setChecked(true);
                } else {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("save_password_status", false);
                    edit.commit();
                    savePasswordToggle.setChecked(false);
                    PUtils.deletePassword(Login.this);
                    passwordInput.setText("");
                }
            }
        });
    }

    public void saveLoginFlowData(){
        // Only the UPlan, LOGININAPPLINKLAYER and Billing entry points are kept, compared
        // case-sensitively. Any other value, including empty, clears both keys, so values stored
        // by an earlier login do not carry over.
        if(loginEntryPoint.equals("UPlan")||loginEntryPoint.equals("LOGININAPPLINKLAYER")||loginEntryPoint.equals("Billing")){
            Utils.setStringPreference(this,"login_flow_data","loginEntryPoint",loginEntryPoint);
            Utils.setStringPreference(this,"login_flow_data","loginCallBackData",loginCallBackData);
        }else{
            Utils.setStringPreference(this,"login_flow_data","loginEntryPoint","");
            Utils.setStringPreference(this,"login_flow_data","loginCallBackData","");
        }

    }
    public void showLoginPage2(){
        PrintLog.e("Login", "showLoginPage()");
        setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN,"");
        // The preset number is set before the text watcher below is attached, so it does not
        // trigger the watcher; only the toggle-gated fill that follows can load its password.
        if (!presetMobileNo.equalsIgnoreCase("")){
            mobileNoInput.setText(presetMobileNo);
        }

        // The switch-account button is shown only when the stored profile list is not null.
        if (UserLoginProfileUtils.readAll_UserLoginProfileList(Login.this)==null){
            switchAccountButton.setVisibility(View.GONE);
        }else{
            switchAccountButton.setVisibility(View.VISIBLE);
        }
        switchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                jumpTo(MANAGE_ACCOUNTS_CHOOSE_ACCOUNT, bundle);
            }
        });
        
        // Decrypts the stored password with the profile's own public key; if decryption throws,
        // the trace is printed and the field keeps whatever it held.
        if(savePasswordToggle.isChecked()){
            try{
                UserLoginProfile entry = UserLoginProfileUtils.read_UserLoginProfileList(Login.this,mobileNoInput.getText().toString());
                if (entry != null) {
                    PrintLog.e("user public",entry.getPublic_key());
                    passwordInput.setText(CryptorUtils.decryptText(entry.getPublic_key(), entry.getPassword()));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        mobileNoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit that leaves non-empty text, whatever the toggle state, and
                // looks up the whole current text. A number with no profile leaves the password
                // field as it was, so a password filled for one number stays after the number
                // changes.
                if (s.toString().length()>0) {
                    try {
                        UserLoginProfile entry = UserLoginProfileUtils.read_UserLoginProfileList(Login.this, mobileNoInput.getText().toString());
                        if (entry != null) {
                            PrintLog.e("user public", entry.getPublic_key());
                            passwordInput.setText(CryptorUtils.decryptText(entry.getPublic_key(), entry.getPassword()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        guestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fa("app_customer_login","action","goto_guest_login_click");

                Bundle bundle = new Bundle();
                // closes this screen, as the number-only page does, so a confirmed login lands on the main page
                finish();
                jumpTo(GUEST_LOGIN, bundle);

            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fa("app_customer_login","action","cust_pw_login_click");

                String msg = "";
                String title="";
                try {
                    AlertDialog.Builder builder;
                    int alertCount=0;
                    Resources res = getResources();
                    Resources resPhone = getResources();
                    title = resPhone.getString(R.string.login_password_warning_title);
                    // This default is replaced whenever a check below matches. The checks run in
                    // order and the first match picks the message: both empty; number empty with a
                    // password; number not eight characters with no password; number not eight
                    // characters with a password; eight-character number with no password. For
                    // example, a 7-character number with password "abc" fails the first three and
                    // matches the fourth, giving login_mobile_no_warning. Only an 8-character
                    // number with a non-empty password matches none and goes on to submit.
                    msg=res.getString(R.string.login_mobile_no_warning);
                    //All
                    if ((mobileNoInput.getText().length()==0)&&(passwordInput.getText().length()==0)){
                        alertCount++;
                        msg=res.getString(R.string.login_empty_mobile_and_password_warning);
                    }else if (((mobileNoInput.getText().length()==0)&&(passwordInput.getText().length()!=0))){
                        alertCount++;
                        msg=res.getString(R.string.login_empty_mobile_no_has_password_warning);
                    }else if  (((mobileNoInput.getText().length()!=8)&&(passwordInput.getText().length()==0))){
                        alertCount++;
                        msg=res.getString(R.string.login_wrong_mobile_no_password_warning);
                    }else if  (((mobileNoInput.getText().length()!=8)&&(passwordInput.getText().length()!=0))){
                        alertCount++;
                        msg=res.getString(R.string.login_mobile_no_warning);
                    }else if  (((mobileNoInput.getText().length()==8)&&(passwordInput.getText().length()==0))){
                        alertCount++;
                        msg=res.getString(R.string.login_password_warning);
                    }
                    // alertCount is at most 1 here. Any nonzero value shows a one-button dialog
                    // that only dismisses itself, and no request is sent.
                    if(alertCount!=0){
                        builder = new AlertDialog.Builder(Login.this);
                        builder.setTitle(title);
                        builder.setMessage(msg);
                        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        };
                        builder.setNeutralButton(getResources().getString(R.string.alert_ok_key),ok);
                        builder.show();
                    }else {
                        // The stored profile, if any, supplies the nickname sent with the request
                        // and decides isNewUser for the biometric step after login.
                        UserLoginProfile entry = UserLoginProfileUtils.read_UserLoginProfileList(Login.this,mobileNoInput.getText().toString());
                        String nickName = "";
                        if (entry == null){
                            isNewUser = true;
                        }else {
                            isNewUser = false;
                            nickName = entry.getNickname();
                        }
                        // A new progress dialog is made for each submit and handed to the request
                        // helper.
                        progressDialog = new TransparentProgressDialog(Login.this,true);
                        // When isUAT returns true, the request goes through the OTP-bypass
                        // variant; otherwise it is sent as a real login.
                        if(isUAT())
                        {
                            UserLoginProfileUtils.general_data_request_login_bypass_otp(Login.this, progressDialog, mobileNoInput.getText().toString(), passwordInput.getText().toString(), nickName, true);
                        }
                        else
                        {
                            UserLoginProfileUtils.general_data_request_login(Login.this, progressDialog, mobileNoInput.getText().toString(), passwordInput.getText().toString(), nickName, UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN);
                        }
                    }
                }catch (Exception e) { PrintLog.e("Login Exception", e.toString()); }
            }
        });
        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("backBtnAction","guestPage");
                jumpTo(TNC, bundle);

            }
        });
        clearLoginHistory();
    }

    @Override
    public void onBackPressed() {
        // When getSid returns empty, the stored 5G HTML inject data is cleared before leaving.
        if (getSid().equalsIgnoreCase("")){
            Html5GManager.clean5GHtmlInjectData();
        }
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
        // CLEAR_TOP closes any activities above an existing ServiceAppMainActivity in the task,
        // this screen included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out );
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintLog.e("Login", "onCreate");
        setContentView(R.layout.login_page);
        fa("app_customer_login","","");
        savePasswordToggle = (ToggleButton) findViewById(R.id.save_passwordToggle);
        mobileNoInput = (EditText) findViewById(R.id.mobile_no);
        passwordInput = (EditText) findViewById(R.id.password);
        confirmButton = (Button) findViewById(R.id.confirm_btn);
        guestButton = (Button) findViewById(R.id.guestConfirmBtn);
        tncButton = (Button) findViewById(R.id.tncBtn);

        switchAccountButton = (ImageButton) findViewById(R.id.switch_acc_btn);
        forgetPasswordInfoIcon = (ImageView) findViewById(R.id.forgetPasswordInfo);

        forgetPasswordInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleButtonDialog("",getResources().getString(R.string.dialog_forget_password_info),getResources().getString(R.string.dialog_message_close),actionListener_doNth());
            }
        });
        forgetPasswordLabel = (TextView) findViewById(R.id.forget_password_label);
        forgetPasswordLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fa("app_customer_login","action","goto_reset_password_click");

                Bundle bundle = new Bundle();
                bundle.putString("Action", "FORGET_PASSWORD");
                // Forgot-password opens the Web_Browser activity with Action set to
                // FORGET_PASSWORD rather than a separate native screen.
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
            }
        });
        try {
            // getExtras returns null when no extras were passed. The exception is caught and the
            // preset number and entry point reset to empty, while loginCallBackData keeps its
            // empty initial value.
            Bundle bundle = getIntent().getExtras();
            presetMobileNo= bundle.getString("mrt" , "");
            loginEntryPoint= bundle.getString("loginEntryPoint" , "");
            loginCallBackData= bundle.getString("loginCallBackData" , "");
        } catch (Exception e) {
            e.printStackTrace();
            presetMobileNo = "";
            loginEntryPoint = "";
        }
        // saveLoginFlowData runs last, so it stores the entry point and callback data read from
        // the extras above.
        setupSavePasswordToggle();
        showLoginPage2();
        saveLoginFlowData();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();

    }
    @Override
    protected void onPause(){
        super.onPause();

    }
    /**
     * onTaskCompleted
     * <p>
     * calls when sever send the response
     * handle sever's response
     */
    @Override
    public void onTaskCompleted(String result, TaskType taskType) {
        PrintLog.e("onTaskCompleted",result);
        // Empty replies, "timeout" and any reply containing "ERROR" (case-sensitive) are dropped
        // with no dialog, so the screen stays open.
        if (!result.equalsIgnoreCase("") && !result.equalsIgnoreCase("timeout") && !result.contains("ERROR")) {
            // A login reply is not parsed here; reaching this branch counts as success.
            if (taskType == TaskType.ACTION400) {
                try {
                    try {
                        if (BiometricUtils.checkIfdeviceSupportBiomatric(Login.this)) {
                            // The biometric offer goes only to a new user on a device that
                            // supports biometrics, and only when get2NLoginMrt returns false. It
                            // receives the typed number as "mrt", the key AskForBiometric reads.
                            if (isNewUser && !Utils.get2NLoginMrt(Login.this)){
                                Bundle bundle = new Bundle();
                                bundle.putString("mrt", mobileNoInput.getText().toString());
                                jumpTo(ASK_FOR_BIOMETRIC, bundle);
                                finish();
                            }else {
                                finish();
                            }
                        }else {
                            finish();
                        }
                    } catch (Exception e) {
                        PrintLog.e("ACTION 400: ", "JSONException Fail" + e.toString());
                        showConnectionErrorDialog();
                    }
                    // Runs after the branch above whether or not that branch failed: with
                    // needsVersionCheck set the update check starts, otherwise finish is called.
                    if (needsVersionCheck) {
                        requestAppUpdateCheck();
                    }else {
                        finish();
                    }
                }catch(Exception e){
                    PrintLog.e("ACTION 400: ", "JSONException Fail" + e.toString());
                    showConnectionErrorDialog();
                }
            }else if (taskType== TaskType.ACTION_10 ){
                try {
                    PrintLog.e("ACTION -10 Login: ",result);
                    // Expects an UPDATE object with a STATUS string; a missing key throws
                    // JSONException and shows the connection error dialog.
                    JSONObject jResponse = new JSONObject(result);
                    JSONObject jUpdate = jResponse.getJSONObject("UPDATE");

                    // STATUS must be exactly YES. Any other value finishes the screen, while YES
                    // leaves it open behind the update dialog.
                    if (jUpdate.getString("STATUS").equals("YES")) {
                        DialogInterface.OnClickListener market = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String appPackageName = getBrandSharedPreferencesName();
                                Intent intent = new Intent(Intent.ACTION_VIEW); intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse("market://details?id=" + appPackageName));
                                startActivity(intent);
                            }
                        };
                        showSingleButtonDialog("",getResources().getString(R.string.check_version_msg),getResources().getString(R.string.check_version_ok),market);

                    } else {
                        finish();
                    }
                }catch (JSONException e){
                    PrintLog.e("ACTION -10: ", "JSONException Fail" + e.toString());
                    showConnectionErrorDialog();
                }
            } else {
                // Other task types are only logged.
                PrintLog.e("taskType", taskType + "-" + result);
            }
        }
    }

}
