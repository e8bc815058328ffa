/*
 * Backs the settings screen: ButterKnife binds its views, then setupViews reads stored preferences
 * to set up the update and push check boxes, language buttons, diagnostic token and version
 * labels, and attaches listeners that write each change back. Turning push on or off first checks
 * the active network type and either starts a request or reverts the box and shows a dialog
 * pointing to wireless settings. Language taps store the choice and, when it differs from the one
 * in effect, restart the app at its main activity. onTaskCompleted handles replies from async
 * requests, sending timeouts to login pages.
 */
package com.alvonex.cs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.Utils;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;

public class AppSetting extends GeneralActivity implements AsyncTaskListener {

    /**
     * Language currently in effect: true for English, false for "zh". setupViews initialises it
     * from preferences, and changeLanguage compares against it.
     */
    private boolean english = true;

    @BindView(R.id.version_number)
    TextView version_number;

    @BindView(R.id.buildnumber)
    TextView buildnumberTv;

    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @BindView(R.id.push_checkbox)
    CheckBox push_checkbox;

    @BindView(R.id.langENBtn)
    TextView langENBtn;
    @BindView(R.id.langZHBtn)
    TextView langZHBtn;

    @BindView(R.id.fcm_token)
    TextView fcmText;

    @BindView(R.id.push_content2)
    TextView push_content2;

    @BindView(R.id.fcmLinear)
    LinearLayout fcm_ll;
    @BindView(R.id.manage_acc_ll)
    LinearLayout manage_acc_ll;

    @BindView(R.id.manage_acc_imgBtn)
    ImageButton manage_acc_imgBtn;



    /**
     * Restarts only when the requested language differs from the one in effect. It sets the
     * "SETLANGUAGE" flag, updates the field, then clears the task and opens
     * ServiceAppMainActivity. The tapped button has already stored "LANGUAGE", so repeating the
     * current choice just re-saves it with no restart.
     */
    private void changeLanguage(boolean isEnglish) {
        if (english != isEnglish) {
            SharedPreferences languageChangePreference = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = languageChangePreference.edit();
            editor.putString("SETLANGUAGE", "YES");
            editor.commit();
            english = isEnglish;
            switchToActivityClearAllTask(ServiceAppMainActivity.class);
        }
    }

    public void setupViews() {
        // On UAT builds, shows the stored push token from the package-named ".push_notification"
        // preferences, or "NA" when none is stored.
        if (isUAT()) {
            fcm_ll.setVisibility(View.VISIBLE);
            SharedPreferences SubscriberPreferences = getSharedPreferences(getPackageName()+".push_notification", Context.MODE_PRIVATE);
            String fcmID = SubscriberPreferences.getString("ID", "NA");
            fcmText.setText(fcmID);
        } else {
            fcm_ll.setVisibility(View.GONE);
            fcmText.setText("");
        }

        // The explanatory text is shown only while notifications are disabled for the app at
        // device level.
        if (Utils.areDeviceLevelNotificationsEnabled(this)) {
            push_content2.setVisibility(View.GONE);
        } else {
            push_content2.setVisibility(View.VISIBLE);
        }

        manage_acc_ll.setVisibility(View.VISIBLE);

        manage_acc_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(MANAGE_ACCOUNTS, new Bundle());
            }
        });


        // Update check setting
        SharedPreferences loginstatusPreference = getSharedPreferences(getBrandSharedPreferencesName()+".login_status", Context.MODE_PRIVATE);
        // "CheckUpdate" defaults to true; writing the value back stores the default explicitly, so
        // the key exists after the first visit.
        if (loginstatusPreference.getBoolean("CheckUpdate", true) == true) {
            checkbox.setChecked(true);
            SharedPreferences.Editor editor = loginstatusPreference.edit();
            editor.putBoolean("CheckUpdate", true);
            editor.commit();
        } else {
            checkbox.setChecked(false);
            SharedPreferences.Editor editor = loginstatusPreference.edit();
            editor.putBoolean("CheckUpdate", false);
            editor.commit();
        }

        checkbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // isChecked() already gives the new, toggled state when a click listener runs, so
                // the stored flag follows what the user sees.
                if (checkbox.isChecked()) {
                    SharedPreferences loginstatusPreference = getSharedPreferences(getBrandSharedPreferencesName()+".login_status", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = loginstatusPreference.edit();
                    editor.putBoolean("CheckUpdate", true);
                    editor.commit();
                } else {
                    SharedPreferences loginstatusPreference = getSharedPreferences(getBrandSharedPreferencesName()+".login_status", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = loginstatusPreference.edit();
                    editor.putBoolean("CheckUpdate", false);
                    editor.commit();
                }
            }
        });


        // C2DM Setting -- Start
        SharedPreferences c2dmstatusPreference = getSharedPreferences(getBrandSharedPreferencesName()+".push_notification", Context.MODE_PRIVATE);
        // Same pattern as "CheckUpdate": "AcceptPush" defaults to true and is written back so the
        // key is always present.
        if (c2dmstatusPreference.getBoolean("AcceptPush", true) == true) {
            push_checkbox.setChecked(true);
            SharedPreferences.Editor editor = c2dmstatusPreference.edit();
            editor.putBoolean("AcceptPush", true);
            editor.commit();
        } else {
            push_checkbox.setChecked(false);
            SharedPreferences.Editor editor = c2dmstatusPreference.edit();
            editor.putBoolean("AcceptPush", false);
            editor.commit();
        }

        push_checkbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // This is the state after the tap; restoring !currentState on a failed path undoes
                // the toggle.
                boolean currentState = push_checkbox.isChecked();

                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // With no active network, getActiveNetworkInfo() returns null, so this call
                    // throws and the catch block shows the same wireless-settings dialog.
                    String networkTypeString = connectivityManager.getActiveNetworkInfo().getTypeName();
                    // Only mobile or wifi connections proceed; any other network type reverts the
                    // box and shows the dialog.
                    if (networkTypeString.equalsIgnoreCase("mobile") || networkTypeString.equalsIgnoreCase("wifi")) {
                        if (push_checkbox.isChecked()) {
                            dataRequest_c2dm();

                            SharedPreferences c2dmstatusPreference = getSharedPreferences(getBrandSharedPreferencesName()+".push_notification", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = c2dmstatusPreference.edit();
                            editor.putBoolean("AcceptPush", true);
                            editor.commit();
                        } else {
                            unRegisterGCM();
                            // Reads the stored token, with "123" as the default when none is
                            // stored.
                            String fcm_id = getSingleStringSharedPreferences(getBrandSharedPreferencesName()+".push_notification", "ID", "123");
                            if (fcm_id != "123") {
                                dataRequest_removeToken(fcm_id);
                            }

                            SharedPreferences c2dmstatusPreference = getSharedPreferences(getBrandSharedPreferencesName()+".push_notification", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = c2dmstatusPreference.edit();
                            editor.putBoolean("AcceptPush", false);
                            editor.commit();

                        }
                    } else {
                        push_checkbox.setChecked(!currentState);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(AppSetting.this);
                        dialog.setTitle(getResources().getString(R.string.alert_wwan_title));
                        dialog.setMessage(getResources().getString(R.string.alert_wwan_msg));

                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int which) {
                                // Opens the system wireless settings screen by its action string,
                                // then closes the dialog.
                                Intent launchNewIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                                startActivity(launchNewIntent);
                                d.dismiss();
                            }
                        };

                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Back dismisses the dialog; returning false leaves the key event
                                // unconsumed.
                                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                                    dialog.dismiss();
                                return false;
                            }
                        });
                        dialog.setNeutralButton(getResources().getString(R.string.alert_ok_key), dialogListener);
                        dialog.show();
                    }
                } catch (Exception e) {
                    // Any failure while checking the network or sending a request also reverts the
                    // box and shows the same dialog.
                    PrintLog.e("AppSetting Exception", e.toString());
                    push_checkbox.setChecked(!currentState);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AppSetting.this);
                    dialog.setTitle(getResources().getString(R.string.alert_wwan_title));
                    dialog.setMessage(getResources().getString(R.string.alert_wwan_msg));

                    DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface d, int which) {
                            Intent launchNewIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                            startActivity(launchNewIntent);
                            d.dismiss();
                        }
                    };

                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                                dialog.dismiss();
                            return false;
                        }
                    });
                    dialog.setNeutralButton(getResources().getString(R.string.alert_ok_key), dialogListener);
                    dialog.show();
                }
            }
        });
        // C2DM Setting -- End

//		Language Setting -- Start
        langENBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.e("Change to EN", "pass");
                // Stores the choice and updates the highlight before changeLanguage decides
                // whether a restart is needed.
                SharedPreferences lp = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = lp.edit();
                editor.putString("LANGUAGE", "en");
                editor.commit();
                langENBtn.setTextColor(getResources().getColor(R.color.brand_themeColor));
                langZHBtn.setTextColor(getResources().getColor(R.color.brand_txtColor));
                changeLanguage(true);
            }
        });
        langZHBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.e("Change to ZH", "pass");
                // Same flow as the English button, storing "zh" and passing false.
                SharedPreferences lp = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = lp.edit();
                editor.putString("LANGUAGE", "zh");
                editor.commit();
                langZHBtn.setTextColor(getResources().getColor(R.color.brand_themeColor));
                langENBtn.setTextColor(getResources().getColor(R.color.brand_txtColor));
                changeLanguage(false);
            }
        });

        SharedPreferences currentLPreference = getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE);
        // Any stored value other than "zh", including an empty one on first run, counts as
        // English, for both the highlight and the english field.
        String currentL = currentLPreference.getString("LANGUAGE", "");
        if (currentL.equals("zh")) {
            langZHBtn.setTextColor(getResources().getColor(R.color.brand_themeColor));
            langENBtn.setTextColor(getResources().getColor(R.color.brand_txtColor));
            english = false;
        } else {
            langENBtn.setTextColor(getResources().getColor(R.color.brand_themeColor));
            langZHBtn.setTextColor(getResources().getColor(R.color.brand_txtColor));
            english = true;
        }
//		Language Setting -- End


        String buildNBText = "";
        if (isUAT())
            buildNBText += "-uat";
        // Example: build 42 on a UAT build shows "Build: 42-uat".
        buildnumberTv.setText("Build: " + getBuildNumber() + buildNBText);

        // The trailing space separates the mode suffix: "6.7.3 Lab" on UAT builds, otherwise
        // "6.7.3 " with the space left in.
        String vn = "6.7.3 ";
        String mode = "";
        if( isUAT() ) {
            mode = "Lab";
        }
        vn += mode;
        version_number.setText(vn);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // Binding must come before setupViews, which reads every @BindView field; otherwise those
        // fields would still be null.
        ButterKnife.bind(this);

        if(checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE,getResources().getString(R.string.settings));
        }

        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        setupCamera();

    }

    @Override
    public void onTaskCompleted(String data, TaskType mTaskType) {
        PrintLog.e("ServiceAppMainActivity", "onTaskCompleted");

        // Empty replies are ignored. An "ERROR" reply that contains "TIMEOUT" goes to the login
        // page variant that skips the SID check; any other error shows the connection error
        // dialog.
        if (!data.equalsIgnoreCase("")) {
            if (data.contains("ERROR")) {
                if (data.contains("TIMEOUT")) {
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                } else {
                    showConnectionErrorDialog();
                }
            } else if (mTaskType.equals(TaskType.ACTION185)) {
                PrintLog.e("ACTION_185 onTaskCompleted", data);
                if (data.contains("TIMEOUT")) {
                    jumpTo(LOGIN_PAGE, new Bundle());
                }
            }
        }
    }
}
