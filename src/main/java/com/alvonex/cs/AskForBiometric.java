/*
 * Offers to turn on biometric login for one stored account, whose login id arrives in the "mrt"
 * intent extra. onCreate reads the id, and it builds the toolbar and calls setupViews only when
 * checkUserFeatures passes. With a non-empty id, the enable button starts a biometric prompt whose
 * callback comes from createAuthCallback. A successful scan marks the stored profile for that id
 * as biometric and shows a dialog that closes the screen. The decline button shows a dialog that
 * also closes the screen, leaving the profile unchanged.
 */
package com.alvonex.cs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.IOIO.cs.R;

import general.BiometricUtils;
import general.GeneralActivity;
import general.PrintLog;
import general.UserLoginProfile;
import general.UserLoginProfileUtils;

public class AskForBiometric extends GeneralActivity {
    Button enableButton;
    Button notNowButton;
    TextView titleLabel;
    /**
     * Empty when the extra is missing; setupViews then wires no buttons and leaves the title as
     * the layout sets it.
     */
    String loginId;


    public BiometricPrompt.AuthenticationCallback createAuthCallback(){
        return new BiometricPrompt.AuthenticationCallback(){
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                PrintLog.e("onAuthenticationError", errorCode + ", " +errString);
                // Error code 7 matches BiometricPrompt.ERROR_LOCKOUT, the lock after too many
                // failed attempts; any other error is only logged and the screen stays open.
                if (errorCode == 7) {
                    showSingleButtonDialog("",getResources().getString(R.string.biometic_error_try_too_many),getResources().getString(R.string.corp_confirm),actionListener_doNth());
                }

            }

            // A single unrecognised scan is only logged; the prompt stays up for another try.
            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                PrintLog.e("Fingerprint not recognised", "pass");
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                PrintLog.e("Fingerprint recognised successfully", "pass");
                // The flag is written back only if a profile already exists for loginId; with no
                // profile nothing is saved and no dialog appears, so the screen stays open.
                UserLoginProfile entry = UserLoginProfileUtils.read_UserLoginProfileList(AskForBiometric.this, loginId);
                if (entry != null) {
                    entry.setIsBiometric("Y");
                    UserLoginProfileUtils.add_update_UserLoginProfileList(AskForBiometric.this, entry);
                    DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    };
                    showSingleButtonDialog("",getResources().getString(R.string.biometic_dialog_success_msg),getResources().getString(R.string.check_version_ok),ok);
                }

            }
        };

    }
    public void setupViews (){
        if (!loginId.equalsIgnoreCase("")){
            enableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fa("app_customer_login", "action", "turnon_bio_login_click");
                    BiometricUtils.startBiometric(AskForBiometric.this,createAuthCallback(),loginId,getResources().getString(R.string.biometic_auth_dialog2));
                }
            });

            notNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    };
                    showSingleButtonDialog("",getResources().getString(R.string.biometic_dialog_reject_msg),getResources().getString(R.string.check_version_ok),ok);
                }
            });
            String title = getResources().getText(R.string.biometic_desc).toString();
            // The description text holds an "@@" marker, which is replaced with the app name.
            titleLabel.setText(title.replace("@@",getResources().getString(R.string.app_name)));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_for_biometric);
        enableButton = (Button) findViewById(R.id.enableBtn);
        notNowButton = (Button) findViewById(R.id.not_NowBtn);
        titleLabel = (TextView) findViewById(R.id.title_label);

        try {
            Bundle bundle = getIntent().getExtras();
            // getExtras returns null when the intent has no extras, so the resulting exception is
            // caught and the id falls back to empty.
            this.loginId = bundle.getString("mrt", "");
        } catch (Exception e) {
            this.loginId = "";
        }

        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE, "");
            setupViews();

        }
    }
}
