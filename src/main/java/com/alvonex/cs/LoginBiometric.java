/*
 * Lets a user sign in by fingerprint or by a typed password, for the profile named by the "mrt"
 * intent extra. onCreate reads that key and binds the views. When checkUserFeatures passes, it
 * also wires the buttons and posts a biometric prompt half a second later. A successful biometric
 * check reads the saved profile for the key, decrypts its stored password and sends a login
 * request. The password dialog sends the typed password instead. Every listener shares the
 * progress dialog and the key, and onTaskCompleted closes the screen after an ACTION400 task.
 */
package com.alvonex.cs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.IOIO.cs.R;

import general.BiometricUtils;
import general.GeneralActivity;
import general.PrintLog;
import general.TransparentProgressDialog;
import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.cryptor.CryptorUtils;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;

public class LoginBiometric extends GeneralActivity implements AsyncTaskListener {

    Button usePwButton, switchAccButton, tncButton;
    ImageButton fingerprintButton, switchAccImageButton;
    TextView mobileNoView;
    /**
     * Key of the account to log in, taken from the "mrt" extra and empty when it is missing. It is
     * shown in mobileNoView, put into the prompt text and used to look up the saved
     * UserLoginProfile.
     */
    String mrt;

    TransparentProgressDialog progressDialog;
    /**
     * The Handler is created during field initialisation with no looper argument, so the delayed
     * prompt runs on the activity's main thread. onDestroy clears its queue.
     */
    Handler biometricHandler = new Handler();

    /* Biometric */
    public BiometricPrompt.AuthenticationCallback createAuthenticationCallback() {
        // A fresh callback is built for each prompt, whether the fingerprint button or the delayed
        // task starts it.
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                PrintLog.e("onAuthenticationError", errorCode + ", " + errString);
                // Only error code 7 shows a dialog, with one confirm button whose listener comes
                // from actionListener_doNth. Every other error is only logged.
                if(errorCode == 7) {
                    showSingleButtonDialog("", getResources().getString(R.string.biometic_error_try_too_many), getResources().getString(R.string.corp_confirm), actionListener_doNth());
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A single unrecognised attempt is only logged, and the prompt stays open for
                // another try.
                super.onAuthenticationFailed();
                PrintLog.e("Fingerprint not recognised", "pass");
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                PrintLog.e("Fingerprint recognised successfully", "pass");
                // The profile is read again at success time rather than cached, so the key must
                // still match a saved profile. The stored password is decrypted with the profile's
                // own public key, and the request is sent with flag true.
                UserLoginProfile user = UserLoginProfileUtils.read_UserLoginProfileList(LoginBiometric.this, mrt);
                if (user != null) {
                    UserLoginProfileUtils.general_data_request_login_bypass_otp(LoginBiometric.this, progressDialog, user.getMrt(), CryptorUtils.decryptText(user.getPublic_key(), user.getPassword()), user.getNickname(), true);

                } else {
                    // With no saved profile for this key there are no credentials to send, so a
                    // connection error dialog is shown instead.
                    showConnectionErrorDialog();
                }
            }
        };
    }

    public void setupButtonListeners(){
        // This must run after onCreate has set the key, or this call throws. With an empty key,
        // only the terms button gets a listener, and the password, switch-account and fingerprint
        // buttons do nothing.
        if(!mrt.equalsIgnoreCase("")) {
            usePwButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final EditText passwordInput = new EditText(LoginBiometric.this);
                    passwordInput.setTextColor(getResources().getColor(R.color.brand_txtColor));
                    passwordInput.setHint(getResources().getString(R.string.login_password));
                    passwordInput.setSingleLine();
                    passwordInput.requestFocus();
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    // Wrap EditText in a FrameLayout with side margins.
                    FrameLayout frameLayout = new FrameLayout(LoginBiometric.this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The margins are held in FrameLayout.LayoutParams, so they take effect only
                    // because the field is added to this FrameLayout.
                    params.leftMargin = LoginBiometric.this.getResources().getDimensionPixelSize(R.dimen.fab_margin);
                    params.rightMargin = LoginBiometric.this.getResources().getDimensionPixelSize(R.dimen.fab_margin);
                    passwordInput.setLayoutParams(params);
                    frameLayout.addView(passwordInput);

                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is read when OK is pressed, not when the dialog opens, so
                            // it holds whatever was typed last.
                            Editable password = passwordInput.getText();
                            UserLoginProfile user = UserLoginProfileUtils.read_UserLoginProfileList(LoginBiometric.this, mrt);
                            // Falls back to an empty nickname when no profile is saved for the
                            // key, so the request is still sent.
                            String nickname = "";
                            if(user != null) {
                                nickname = user.getNickname();
                            }
                            // When isUAT() is true, the typed password goes through the same
                            // bypass_otp request the fingerprint path uses. Otherwise it goes
                            // through the regular request with LOGIN_TYPE_REAL_LOGIN.
                            if(isUAT()) {
                                UserLoginProfileUtils.general_data_request_login_bypass_otp(LoginBiometric.this, progressDialog, mrt, password.toString(), nickname, true);
                            } else {
                                UserLoginProfileUtils.general_data_request_login(LoginBiometric.this, progressDialog, mrt, password.toString(), nickname, UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN);
                            }

                        }
                    };

                    UserLoginProfileUtils.usePasswordLoginAlertDialog(LoginBiometric.this, frameLayout, okListener, mrt, UserLoginProfileUtils.VALID_DIALOG_TYPE1_FOR_LOGIN);
                }
            });

            switchAccButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both switch-account controls open the account chooser with an empty bundle
                    // and finish this screen, so Back does not return to it.
                    jumpTo(MANAGE_ACCOUNTS_CHOOSE_ACCOUNT, new Bundle());
                    finish();
                }
            });

            switchAccImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(MANAGE_ACCOUNTS_CHOOSE_ACCOUNT, new Bundle());
                    finish();
                }
            });

            fingerprintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "@@" placeholder in the prompt text is replaced by the key. For example,
                    // a key of 91234567 appears where @@ stood.
                    BiometricUtils.startBiometric(LoginBiometric.this, createAuthenticationCallback(), mrt, getResources().getString(R.string.biometic_auth_dialog).replace("@@", mrt));
                }
            });
        }

        // This listener is set regardless of the key, so the terms screen opens even when no
        // account was passed. This screen is not finished.
        tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                jumpTo(TNC, data);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this activity is not finished directly. It relies
        // on FLAG_ACTIVITY_CLEAR_TOP: if ServiceAppMainActivity is already in the task, the
        // activities above it are removed, this one included.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_biometric);

        usePwButton = (Button) findViewById(R.id.use_pw_btn);
        switchAccButton = (Button) findViewById(R.id.switch_acc_btn);
        fingerprintButton = (ImageButton) findViewById(R.id.fingerprint_iv_btn);
        tncButton = (Button) findViewById(R.id.tncBtn);
        mobileNoView = (TextView) findViewById(R.id.mobile_no);
        switchAccImageButton = (ImageButton) findViewById(R.id.switch_acc_imagebtn);

        progressDialog = new TransparentProgressDialog(this, true);

        try {
            // getExtras() returns null when the intent carries no extras. The resulting exception
            // lands in the catch, which leaves the key empty.
            mrt = getIntent().getExtras().getString("mrt", "");
        } catch (Exception e) {
            e.printStackTrace();
            mrt = "";
        }

        // When checkUserFeatures returns false, no listeners are set and no prompt is shown.
        if(checkUserFeatures()) {
            mobileNoView.setText(mrt);
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN, "");
            setupButtonListeners();

            // The try covers only the posting step. The runnable runs later, outside it, so
            // exceptions from startBiometric are not caught here.
            try {
                // Show the biometric prompt shortly after the screen opens.
                biometricHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BiometricUtils.startBiometric(LoginBiometric.this, createAuthenticationCallback(), mrt, getResources().getString(R.string.biometic_auth_dialog).replace("@@", mrt));
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending prompt if the screen closes within the 500 ms delay, so startBiometric
        // never runs against a destroyed activity.
        biometricHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onTaskCompleted(String content, TaskType actionType) {
        PrintLog.e("onTaskCompleted", ""+content);
        // The base handler runs first for every task type, and only ACTION400 then closes this
        // screen.
        super.onTaskCompleted(content, actionType);
        if(actionType == TaskType.ACTION400) {
            try {
                finish();
            }  catch (Exception e) {
                PrintLog.e("ACTION 400: ", "JSONException Fail" + e.toString());
                showConnectionErrorDialog();
            }
        }
    }

}
