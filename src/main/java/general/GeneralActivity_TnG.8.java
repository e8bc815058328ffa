package general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.ConfigCallback;
import com.alvonex.cs.prepaid.PrepaidMenuAdapter;

import general.Util.SpeedyLinearLayoutManager;
import general.https_async.AsyncTaskListener;
import java.io.File;
import java.util.Calendar;

public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback {
    ImageView uCropView;
    private File pictureSaveFolderPath;
    ImageView smenu_icon_pen;
    TextView smenu_nickname_tv;
    TextView smenu_mrt_tv;
    ImageView smenu_mrt_iv;

    /**
     * Recolours the slide menu and toolbar for the dark theme. Every view fetched without a null
     * check must exist in the current layout, or this throws part-way through and leaves the menu
     * partly recoloured.
     */
    public void setup5GToolbar() {

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        ((TextView) findViewById(R.id.homeText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.clubpoint_tv1)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.clubpoint_tv2)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.clubpoint_tv3)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.smenu_mrt_tv)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.myPageText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.whatsNewsText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.inboxText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.menu_myaccount_tv)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.menu_bill_myaccount_tv)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.menu_my_plant_tv)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.walletText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.rubyWalletText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.myESIMText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.callFilteringText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.callForwardingText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.callManagementText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.smenu_version_title)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.smenu_version)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.content_copyright_tv)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        ((TextView) findViewById(R.id.fiveGServicePlanText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.valueAddedServiceText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.standaloneDeviceText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.plan4GText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.romingText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.easyText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.diningText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.drivingText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.golfText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.privilegesText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.dataTranferText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.dataTranferText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.workshopText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.mobileChargingText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.serviceIntroText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.prepaidText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.feedbackText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.infoAndSupportText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.contactUsText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.whatsappStickerText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.settingText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.privacyStatementText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.tncText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.logoutText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.handsetTutorialText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));

        Button engBtn = (Button) findViewById(R.id.engBtn);
        engBtn.setTextColor(getResources().getColor(R.color.black));
        Button chiBtn = (Button) findViewById(R.id.chiBtn);
        chiBtn.setTextColor(getResources().getColor(R.color.black));
        // Only the stored value "zh" selects Chinese. Any other value, including an unset key, is
        // treated as English.
        SharedPreferences prefs = getSharedPreferences("LANGUAGE", 0);
        if (prefs.getString("LANGUAGE", "").equals("zh")) {
            // The selected language gets the full drawable and the other gets the dim one. The
            // left and right radius variants must stay on chiBtn and engBtn respectively.
            chiBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.left_radius_dark_mode_language_button, null));
            engBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.right_radius_dark_mode_dim_language_button, null));
        } else {
            engBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.right_radius_dark_mode_language_button, null));
            chiBtn.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.left_radius_dark_mode_dim_language_button, null));
        }


        ((TextView) findViewById(R.id.myPageTitle)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.shopTitle)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.overSeasTitle)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.privilegesTitle)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.caringServicesTitle)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.customerSupportTitle)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));


        findViewById(R.id.underLine1).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.underLine2).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.extraUnderLine1010).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.underLine3).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.underLine4).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.underLine5).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.underLine6).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.underLine7).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.underLine8).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.underLine9).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));

        findViewById(R.id.club_bottom_under_line).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.club_top_under_line).setBackgroundColor(ContextCompat.getColor(this, R.color.brand_slide_menu_5g_underline));
        findViewById(R.id.content_sv).setBackgroundColor(ContextCompat.getColor(this, R.color.black));

        Utils.loadGIFImage(this, (ImageView) findViewById(R.id.toolbar_ARBtn), R.raw.ar);
        ImageView bandLogo = (ImageView) findViewById(R.id.bandLogo);
        ImageView bandLogo2 = (ImageView) findViewById(R.id.slide_menu_band_logo);
        // bandLogo2 is not null-checked, so every layout using this method must contain
        // slide_menu_band_logo. bandLogo is optional.
        bandLogo2.setImageDrawable(ContextCompat.getDrawable(this, 2131230994));
        if (bandLogo != null) {
            bandLogo.setImageDrawable(ContextCompat.getDrawable(this, 2131230994));
        }
    }

    /**
     * Wires the profile area at the top of the slide menu. Its look and click targets depend on
     * whether getSid() returns an empty string.
     */
    public void setupCamera() {
        PrintLog.e("setupCamera()", "pass");
        try {
            pictureSaveFolderPath = getExternalCacheDir();
            uCropView = findViewById(R.id.smenu_camera_iv);
            uCropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    // The camera icon and the pen icon share this branch. With no sid it calls
                    // jumpTo(90); otherwise it opens ManageAccountsEditPage, passing the login mrt
                    // under "mrt".
                    if (getSid().equalsIgnoreCase("")) {
                        jumpTo(90, params);
                    } else {
                        params.putString("mrt", getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, params);
                    }
                }
            });
            smenu_icon_pen = findViewById(R.id.smenu_icon_pen);
            // The pen is visible only when getSid() is non-empty, though its listener still
            // handles the empty case.
            if (getSid().equalsIgnoreCase("")) {
                smenu_icon_pen.setVisibility(View.GONE);
            } else {
                smenu_icon_pen.setVisibility(View.VISIBLE);
            }
            smenu_icon_pen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    if (getSid().equalsIgnoreCase("")) {
                        jumpTo(90, params);
                    } else {
                        params.putString("mrt", getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, params);
                    }
                }
            });
            smenu_nickname_tv = findViewById(R.id.smenu_nickname_tv);
            smenu_mrt_tv = findViewById(R.id.smenu_mrt_tv);
            smenu_mrt_iv = findViewById(R.id.smenu_mrt_iv);
            // Only the nickname view is null-checked. Whenever it exists, smenu_mrt_tv and
            // smenu_mrt_iv must exist too, or the catch below ends setup.
            if (smenu_nickname_tv != null) {
                if (getSid().equalsIgnoreCase("")) {
                    smenu_nickname_tv.setText(getResources().getString(R.string.welcome));
                    smenu_nickname_tv.setVisibility(View.VISIBLE);
                    smenu_mrt_tv.setText(getResources().getString(R.string.loginScreenTitle));
                    smenu_nickname_tv.setVisibility(View.VISIBLE);
                    smenu_mrt_iv.setImageDrawable(getResources().getDrawable(2131231153));
                } else {
                    smenu_mrt_tv.setText(getLoginMrt());
                    smenu_mrt_iv.setImageDrawable(getResources().getDrawable(2131231132));
                    String nickName = "";
                    // The profile is looked up by the login mrt. If it returns null, nickName
                    // stays empty and the view is hidden below.
                    UserLoginProfile userLoginProfile = UserLoginProfileUtils.read_UserLoginProfileList(this, getLoginMrt());
                    if (userLoginProfile != null) {
                        // Prefer the alias from the loaded profile, else the stored nickname
                        if (AppState.profileData.getPROFILE().getALIAS().length() > 0) {
                            nickName = AppState.profileData.getPROFILE().getALIAS();
                        } else {
                            nickName = userLoginProfile.getNickname();
                        }
                    }
                    smenu_nickname_tv.setText(nickName);
                    // An empty alias and nickname hides the view rather than showing a blank line.
                    if (!nickName.equalsIgnoreCase("")) {
                        smenu_nickname_tv.setVisibility(View.VISIBLE);
                    } else {
                        smenu_nickname_tv.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            PrintLog.e("Null Personal Box area", "");
        }
    }

    public void setupGeneralSmenu() {
        Button button = (Button) findViewById(R.id.chiBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.e("Change to EN", "pass");
                // Tapping the language that is already stored returns early, so there is no prefs
                // write and no restart. commit() writes synchronously, so the new value is on disk
                // before the locale change and the activity switch below.
                SharedPreferences prefs = getSharedPreferences("LANGUAGE", 0);
                SharedPreferences.Editor editor = prefs.edit();
                String lastLanguage = prefs.getString("LANGUAGE", "");
                if (lastLanguage.equals("zh")) {
                    return;
                } else {
                    editor.putString("LANGUAGE", "zh");
                    editor.putString("SETLANGUAGE", "YES");
                    editor.commit();
                }
                // The locale is set before switching activities so the screen opened here is built
                // in the new language.
                LangUtils.setLocale(GeneralActivity_TnG.this, "zh");
                switchToActivityClearAllTask(ServiceAppMainActivity.class);
            }
        });

        Button button1 = (Button) findViewById(R.id.engBtn);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.e("Change to EN", "pass");
                SharedPreferences prefs = getSharedPreferences("LANGUAGE", 0);
                SharedPreferences.Editor editor = prefs.edit();
                String lastLanguage = prefs.getString("LANGUAGE", "");
                if (lastLanguage.equals("en")) {
                    return;
                } else {
                    editor.putString("LANGUAGE", "en");
                    editor.putString("SETLANGUAGE", "YES");
                    editor.commit();
                }
                LangUtils.setLocale(GeneralActivity_TnG.this, "en");
                switchToActivityClearAllTask(ServiceAppMainActivity.class);
            }
        });
        SharedPreferences prefs = getSharedPreferences("LANGUAGE", 0);
        String lastLanguage = prefs.getString("LANGUAGE", "");
        // These are the light-theme drawables. setupPrepaidSMenu calls setup5GToolbar before this
        // method, so these backgrounds replace the dark-mode ones set there. Changing that call
        // order changes which pair of drawables the user sees.
        if (lastLanguage.equals("zh")) {
            button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.left_radius_language_button, null));
            button1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.right_radius_dim_language_button, null));
        } else {
            button1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.right_radius_language_button, null));
            button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.left_radius_dim_language_button, null));
        }


        if (!getSid().equalsIgnoreCase("")) {
            findViewById(R.id.smenu_switch_acc_imagebtn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.smenu_switch_acc_imagebtn).setVisibility(View.GONE);
        }


        findViewById(R.id.smenu_switch_acc_imagebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two jumps run in this order on every tap.
                jumpTo(0, new Bundle());
                jumpTo(6025, new Bundle());
            }
        });

        // Club points and logout are hidden when getSid() is empty. There is no branch here that
        // shows clubpoint_content_ll again.
        if (getSid().equalsIgnoreCase("")) {
            findViewById(R.id.clubpoint_content_ll).setVisibility(View.GONE);
        }

        // Club points load once here and again on each reload broadcast.
        setup_smenu_clubpoint();
        // Reload the club points in the slide menu when asked to
        BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setup_smenu_clubpoint();
            }
        };
        // Each call to setupGeneralSmenu registers a new receiver instance. If this method runs
        // twice on one activity, setup_smenu_clubpoint runs twice for every
        // "clubpoint_smenu_reload" broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver), new IntentFilter("clubpoint_smenu_reload"));
        if (getSid().equalsIgnoreCase("")) {
            findViewById(R.id.menu_logout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.menu_logout).setVisibility(View.VISIBLE);
        }


        String lab = "";
        if (isUAT()) {
            lab = "LAB";
        }

        String buildTime = getBuildNumber();
        String buildNo = "";
        if (isUAT()) {
            buildNo = "-uat";
        }
        ((TextView) findViewById(R.id.content_copyright_tv)).setText(getResources().getString(R.string.copyright).replace("YYYY", "" + Calendar.getInstance().get(Calendar.YEAR)));
        ((TextView) findViewById(R.id.smenu_version)).setText("6.7.3" + " " + lab + " Build: " + buildTime + buildNo);
    }

    /**
     * It returns early, leaving the normal menu in place, when smenu_content is absent or any
     * level of the prepaid menu data is null. Otherwise it swaps the normal menu for the prepaid
     * list and then applies the dark theme and general menu setup, in that order.
     */
    public void setupPrepaidSMenu() {
        if ((LinearLayout) findViewById(R.id.smenu_content) == null) return;
        if (AppState.prepaidSimSlideMenu == null || AppState.prepaidSimSlideMenu.getConvertedMENU() == null || AppState.prepaidSimSlideMenu.getConvertedMENU().getITEM() == null)
            return;
        ((LinearLayout) findViewById(R.id.prepaidUserSlideMenuLL)).setVisibility(View.VISIBLE);
        findViewById(R.id.normalUserSlideMenuLL).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.dynamicSlideMenuView);
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new PrepaidMenuAdapter(this, AppState.prepaidSimSlideMenu));
        setup5GToolbar();
        setupGeneralSmenu();
    }

    /**
     * title must not be null. An empty title leaves the subtitle and band title untouched whatever
     * actionBar is. setupCamera runs first, so the profile area is filled before the toolbar.
     */
    public void setupToolbar(int actionBar, String title) {
        PrintLog.e("setupToolbar", "pass");
        ImageButton tBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);
        setupCamera();
        if (!title.equalsIgnoreCase("")) {
            setTextTV(R.id.toolbar_subtitle, title);

            // With 990012 the band title shows the title text and the logo is hidden. With 990013
            // the title view is shown without new text and the logo is shown. Any other value
            // hides the band title.
            if (actionBar == 990012) {
                findViewById(R.id.toolbar_bandtitle).setVisibility(View.VISIBLE);
                setTextTV(R.id.toolbar_bandtitle, title);
                setVisibiltyGone(R.id.bandLogo);
            } else if (actionBar == 990013) {
                findViewById(R.id.toolbar_bandtitle).setVisibility(View.VISIBLE);
                setVisibiltyShow(R.id.bandLogo);
            } else {
                findViewById(R.id.toolbar_bandtitle).setVisibility(View.GONE);
            }
        }

        tBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A task root has no activity below it to fall back to. So instead of finishing,
                // it opens ServiceAppMainActivity with FLAG_ACTIVITY_CLEAR_TOP, and any existing
                // copy of that activity in the task is brought back with the ones above it
                // cleared.
                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        setupToolbarPart2(actionBar);
    }

    /**
     * The logo and the band title are shown one at a time. When bandLogo is absent from the
     * layout, the title is shown even for a red band. toolbar_bandtitle must exist in the layout.
     */
    public void setupToolbarColor(boolean isRedBand) {
        ImageView bandLogo = (ImageView) findViewById(R.id.bandLogo);
        TextView bandTV = (TextView) findViewById(R.id.toolbar_bandtitle);


        if (bandLogo != null && isRedBand) {
            bandLogo.setVisibility(View.VISIBLE);
            bandTV.setVisibility(View.GONE);
        } else {
            if (bandLogo != null) {
                bandLogo.setVisibility(View.GONE);
            }
            bandTV.setVisibility(View.VISIBLE);
        }
    }
}
