/*
 * Shows terms and conditions whose text and toolbar depend on the "actionName" extra and on the
 * "isFirstLaunch" flag in "SERVICEMANAGER_FIRSTLAUNCH", which defaults to true. onCreate reads the
 * extras, picks the toolbar and text, and wires the toolbar back button. onResume reads the flag
 * again: while it is true the drawer is locked and accept and decline buttons are shown, otherwise
 * they are hidden and the drawer is unlocked. Accepting stores false and opens
 * ServiceAppMainActivity; declining goes to the home screen and ends the process.
 */
package com.alvonex.cs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.IOIO.cs.R;
import com.alvonex.cs.activitycallback.AppState;

import general.GeneralActivity;
import general.PrintLog;
import general.html5gpage.Html5GManager;

public class Tnc extends GeneralActivity {

    @BindView(R.id.textview)
    TextView tncTextView;
    String actionName;
    String backBtnAction;

    /**
     * Runs only when AppState.isDebug is true, painting the status bar, toolbar and drawer header
     * black and swapping the logo; onResume calls it outside its try block.
     */
    public void applyThemeColors() {
        if (AppState.isDebug) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
            Toolbar toolbar = findViewById(R.id.service_app_status_bar);
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            View drawerTopContainer = findViewById(R.id.smenu_top_rl);
            drawerTopContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            ImageView logoImageView = findViewById(R.id.bandLogo);
            logoImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.band_logo));
        }

    }

    @Override
    public void onBackPressed() {
        // The default of true means a missing preference counts as a first launch, so back is
        // swallowed until the terms are accepted.
        boolean promptTNC = getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true);
        // Ban user from using this feature if first launch.
        if (!promptTNC) {
            // This is null when extras exist without that key and "" when there were no extras; ""
            // passes but matches neither page, so only the normal back runs.
            if (backBtnAction != null) {
                // The normal back handling runs first, then the guest or login page is opened.
                super.onBackPressed();
                if (backBtnAction.equals("guestPage")) {
                    Bundle params = new Bundle();
                    jumpTo(GUEST_LOGIN, params);
                } else if (backBtnAction.equals("loginPage")) {
                    Bundle params = new Bundle();
                    jumpTo(LOGIN_PAGE, params);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkPermission();
        setContentView(R.layout.tnc);

        // Binding needs the inflated layout, so it must follow setContentView; it fills
        // tncTextView through Tnc_ViewBinding.
        ButterKnife.bind(this);

        // Get intent params
        // Try-catch is used to catch if there are no extras, the values will be empty instead.
        try {
            // With no extras, getExtras gives null and getString throws, so the catch sets both
            // fields to ""; extras lacking a key give null instead, hence the null checks below.
            Bundle extras = getIntent().getExtras();
            actionName = extras.getString("actionName");
            backBtnAction = extras.getString("backBtnAction");
        } catch (Exception e) {
            actionName = "";
            backBtnAction = "";
        }

        // With the first-launch flag set, the toolbar gets no back button; otherwise the personal
        // info title is used only for "personalInfo".
        if (checkUserFeatures()) {
            boolean promptTNC = getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true);
            if (promptTNC) {
                setupToolbar(TOOLBAR_NO_BTN_NO_SUBTITLE, getResources().getString(R.string.tnc_title));
            } else{
                if (actionName != null && actionName.equals("personalInfo")) {
                    setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.personal_info_tnc_title));
                } else {
                    setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.tnc_title));
                }
            }
        }

        // Set TNC text base on which option is called
        if (actionName != null && actionName.equals("accountEdit")) {
            // Any other actionName, including null or "", leaves the layout's own text.
            tncTextView.setText(getText(R.string.profile_tnc_text));
        } else if (actionName != null && actionName.equals("personalInfo")) {
            tncTextView.setText(getText(R.string.personal_info_tnc_text));
        }

        if (backBtnAction != null) {
            ImageButton backButton = findViewById(R.id.toolbar_leftBtn);
            // Unlike onBackPressed, this click does not check the first-launch flag or run the
            // normal back handling before jumping; with "" the listener does nothing.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backBtnAction.equals("guestPage")) {
                        Bundle params = new Bundle();
                        jumpTo(GUEST_LOGIN, params);
                    } else if (backBtnAction.equals("loginPage")) {
                        Bundle params = new Bundle();
                        jumpTo(LOGIN_PAGE, params);
                    }
                }
            });
        }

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

        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);

            // The flag is read on every resume, not once in onCreate, so the buttons and drawer
            // lock follow its current value.
            boolean promptTNC = getSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", true);
            // Ban user from using this feature if first launch.
            if (promptTNC) {
                setVisibiltyShow(R.id.tnc_button);

                PrintLog.e("Lock DrawerLayout","");
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                Button declineButton = findViewById(R.id.tnc_decline);
                declineButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the home screen, finishes this screen and then ends the process
                        // with System.exit(0).
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        Tnc.this.finish();

                        System.exit(0);
                    }
                });

                Button acceptButton = findViewById(R.id.tnc_accept);
                acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing false here is what makes later onCreate, onResume and
                        // onBackPressed calls treat the terms as accepted.
                        setSingleBooleanSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", "isFirstLaunch", false);

                        // Set reload5GHtml to true
                        Html5GManager.reload5GHtml = true;

                        Intent i = new Intent(Tnc.this, ServiceAppMainActivity.class);
                        startActivity(i);
                        Tnc.this.finish();
                    }
                });
            } else{
                setVisibiltyGone(R.id.tnc_button);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        } catch (Exception e) {
            // Any exception, such as a missing drawer view, is only logged, and applyThemeColors
            // below still runs.
            PrintLog.e("Exception", e.toString());
        }

        applyThemeColors();
    }
}
