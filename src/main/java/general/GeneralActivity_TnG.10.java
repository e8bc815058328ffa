package general;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.q.d.j_2;
import com.bumptech.glide.load.q.d.y;
import com.bumptech.glide.request.RequestOptions;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.ConfigCallback;
import com.alvonex.cs.activitycallback.RemoteConfigManager;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsForLianLianAsyncTask;
import general.https_async.TaskType;

/**
 * Base activity that builds the slide menu from login state, brand and permission flags, and wraps
 * dialogs and screen switches so subclasses share the same guards and transitions.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback {

    public boolean allowWhatsNew;
    public boolean allowRoaming;
    public boolean allowNetworkReport;
    public boolean allowGolfPrivilege;
    /**
     * Each flag gates slide-menu items in setupsmenu, for example isAllow407 for messages,
     * isAllow600 for the e-coupon wallet and isAllow910 for call forwarding; they must be set
     * before setupsmenu runs for the menu to reflect them.
     */
    public boolean isAllow400, isAllow407, isAllow600, isAllow630, isAllow660, isAllow910;
    TextView smenu_nickname_tv;
    ImageView uCropView;
    public DialogInterface.OnClickListener actionListener;
    public DialogInterface.OnClickListener permission_actionListener;

    /**
     * Sets the visibility of every slide-menu item from the current sid, mass/corp type, brand,
     * the 2N login state of the login MRT and the remote-config and permission flags. An empty sid
     * means a guest, and most items are shown to guests.
     */
    public void setupsmenu() {
        PrintLog.e("setupsmenu", "pass");
        LinearLayout smenulayout = (LinearLayout) findViewById(R.id.smenu_content);
        // Screens without the drawer have no smenu_content, so nothing is touched there and the
        // call is harmless.
        if (smenulayout != null) {
            if (isCSLBrand()) {
                if (!getSid().equalsIgnoreCase("")) {
                    if (isPrepaidUser()) {
                        if (AppState.prepaidSimSlideMenu != null)
                    setupPrepaidSMenu();
                        // For a logged-in prepaid user on the CSL brand the method ends here
                        // whether or not the prepaid menu was built, so none of the normal-menu
                        // visibilities below are applied.
                        return;
                    }
                }
            }

                findViewById(R.id.normalUserSlideMenuLL).setVisibility(View.VISIBLE);
                findViewById(R.id.prepaidUserSlideMenuLL).setVisibility(View.GONE);

            if (isCSLBrand()) {

                findViewById(R.id.privileges_1010).setVisibility(View.GONE);

                if (getSid().equalsIgnoreCase("") || !(getMassCorp().equals("corp"))) {

                    findViewById(R.id.handsetTutorialLL).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_mobile_charging_locker).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_work_shop).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.handsetTutorialLL).setVisibility(View.GONE);
                    findViewById(R.id.menu_mobile_charging_locker).setVisibility(View.GONE);
                    findViewById(R.id.menu_work_shop).setVisibility(View.GONE);
                }
                findViewById(R.id.menu_professional_handset_care_service_ll).setVisibility(View.GONE);
            } else {
                findViewById(R.id.menu_mobile_charging_locker).setVisibility(View.GONE);


                findViewById(R.id.privileges_1010).setVisibility(View.VISIBLE);

                findViewById(R.id.handsetTutorialLL).setVisibility(View.GONE);

                if (getSid().equalsIgnoreCase("") || getMassCorp().equalsIgnoreCase("mass")) {
                    findViewById(R.id.menu_data_transfer_service_ll).setVisibility(View.GONE);
                    findViewById(R.id.menu_professional_handset_care_service_ll).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.menu_data_transfer_service_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_professional_handset_care_service_ll).setVisibility(View.GONE);
                }
            }
            getUserType().booleanValue();

            if (RemoteConfigManager.enable5gPortal) {
                findViewById(R.id.menu_value_added_service).setVisibility(View.VISIBLE);
                findViewById(R.id.menu_standalone_device).setVisibility(View.VISIBLE);

                if (getSid().equalsIgnoreCase("") || !getMassCorp().equals("corp")) {
                    findViewById(R.id.menu_5gservice_plan).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.menu_5gservice_plan).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.menu_value_added_service).setVisibility(View.GONE);
                findViewById(R.id.menu_standalone_device).setVisibility(View.GONE);
                findViewById(R.id.menu_5gservice_plan).setVisibility(View.GONE);
            }

            // menu_ecoupon_wallet is set again further down from isAllow600, and that later
            // assignment is the one that remains.
            if (!getSid().equalsIgnoreCase("") && isAllow407) {
                findViewById(R.id.menu_message).setVisibility(View.VISIBLE);
                findViewById(R.id.menu_ecoupon_wallet).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_message).setVisibility(View.GONE);
                findViewById(R.id.menu_ecoupon_wallet).setVisibility(View.GONE);
            }

            // This reduces to "guest, or allowNetworkReport is set"; a 2N login via the MRT hides
            // the item either way.
            if (getSid().equalsIgnoreCase("") || (!getSid().equalsIgnoreCase("") && allowNetworkReport)) {

                if (Utils.get2NLoginByMrt(this, getLoginMrt())) {
                    findViewById(R.id.menu_networkfeedback).setVisibility(View.GONE);
                } else if (getSid().equalsIgnoreCase("") || !(getMassCorp().equals("corp"))) {
                    findViewById(R.id.menu_networkfeedback).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.menu_networkfeedback).setVisibility(View.GONE);
                }


            } else {
                findViewById(R.id.menu_networkfeedback).setVisibility(View.GONE);
            }

            if (isCSLBrand() && !Utils.get2NLoginByMrt(this, getLoginMrt())) {
                findViewById(R.id.menu_prepaid_sim).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_prepaid_sim).setVisibility(View.GONE);
                findViewById(R.id.extraUnderLine1010).setVisibility(View.GONE);

            }

            // A 2N login by MRT hides the whole overseas block, including the bill and account
            // item that otherwise needs a non-empty sid.
            if (!Utils.get2NLoginByMrt(this, getLoginMrt())) {
                findViewById(R.id.overSeasTitle).setVisibility(View.VISIBLE);
                findViewById(R.id.underLine4).setVisibility(View.VISIBLE);

                if (getSid().length() > 0) {
                    findViewById(R.id.menu_bill_myaccount).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.menu_bill_myaccount).setVisibility(View.GONE);
                }

                findViewById(R.id.menu_esim).setVisibility(View.VISIBLE);
                findViewById(R.id.menu_callFiltering).setVisibility(View.VISIBLE);
                if (isAllow910) {
                    findViewById(R.id.menu_callForwarding).setVisibility(View.VISIBLE);
                }

                findViewById(R.id.menu_86_easy).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.overSeasTitle).setVisibility(View.GONE);
                findViewById(R.id.underLine4).setVisibility(View.GONE);
                findViewById(R.id.menu_bill_myaccount).setVisibility(View.GONE);
                findViewById(R.id.menu_esim).setVisibility(View.GONE);
                findViewById(R.id.menu_callFiltering).setVisibility(View.GONE);
                findViewById(R.id.menu_callForwarding).setVisibility(View.GONE);
                findViewById(R.id.menu_86_easy).setVisibility(View.GONE);
            }

            if (getSid().equalsIgnoreCase("") || (!getSid().equalsIgnoreCase("") && isAllow400
                    && !Utils.get2NLoginByMrt(this, getLoginMrt()))) {

                findViewById(R.id.menu_myaccount).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.menu_myaccount_tv))
                        .setText(getResources().getString(R.string.slide_menu_usage));
                ((ImageView) findViewById(R.id.menu_myaccount_iv)).setImageResource(R.drawable.drawer_icon_usage);
            } else {
                findViewById(R.id.menu_myaccount).setVisibility(View.GONE);
            }

            if (!allowWhatsNew) {
                findViewById(R.id.menu_whatsnew).setVisibility(View.GONE);
            }

            if (getSid().equalsIgnoreCase("") || (!getSid().equalsIgnoreCase("") && allowRoaming
                    && !Utils.get2NLoginByMrt(this, getLoginMrt()))) {
                findViewById(R.id.menu_roaming).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_roaming).setVisibility(View.GONE);
            }

            findViewById(R.id.menu_contactus).setVisibility(View.VISIBLE);
            // Golf shows for guests, for users with allowGolfPrivilege, or for any 2N login via
            // Utils.get2NLoginMrt even without the privilege.
            if (getSid().equalsIgnoreCase("") || (!getSid().equalsIgnoreCase("") && allowGolfPrivilege)
                    || (Utils.get2NLoginMrt(this))) {
                findViewById(R.id.menu_ioio_golf).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_ioio_golf).setVisibility(View.GONE);
            }

            if (isCSLBrand())
                findViewById(R.id.content_part2_ioio).setVisibility(View.GONE);

            // Only outside the CSL brand; there it shows for guests, for isAllow630, or for a 2N
            // login.
            if (!isCSLBrand() && ((getSid().equalsIgnoreCase("") || isAllow630) || Utils.get2NLoginMrt(this))) {

                findViewById(R.id.menu_ioio_bindo).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_ioio_bindo).setVisibility(View.GONE);
            }

            // This overrides the value set next to menu_message, so the wallet follows isAllow600
            // here.
            if (!getSid().equalsIgnoreCase("") && isAllow600) {

                findViewById(R.id.menu_ecoupon_wallet).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_ecoupon_wallet).setVisibility(View.GONE);
            }

            if (getSid().equalsIgnoreCase("")) {
                findViewById(R.id.menu_vas_contract_renewal).setVisibility(View.GONE);
            } else if (Utils.get2NLoginMrt(this)) {
                findViewById(R.id.menu_vas_contract_renewal).setVisibility(View.GONE);
            } else if (!getSid().equalsIgnoreCase("") && getMassCorp().equals("corp")) {
                findViewById(R.id.menu_vas_contract_renewal).setVisibility(View.GONE);
            } else {
                findViewById(R.id.menu_vas_contract_renewal).setVisibility(View.GONE);
            }

            if (!getSid().equalsIgnoreCase("") && !isCSLBrand() && getMassCorp().equals("corp")) {
                findViewById(R.id.menu_InfoAndSupport).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_InfoAndSupport).setVisibility(View.GONE);
            }

            if (getSid().equalsIgnoreCase("") || (!getSid().equalsIgnoreCase("") && isAllow660)
                    || Utils.get2NLoginMrt(this)) {
                findViewById(R.id.menu_ioio_privileges).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_ioio_privileges).setVisibility(View.GONE);
            }

            setup5GToolbar();
            setupGeneralSmenu();
        } // end of if (smenulayout != null)
    }

    public void tnc(View view) {
        Bundle tmpData = new Bundle();
        tmpData.putInt("target", 97);
        jumpTo(97, tmpData);

    }

    public void tips(View view) {
        Bundle tmpData = new Bundle();
        tmpData.putInt("target", 60);
        jumpTo(60, tmpData);

    }

    public void noActionClick(View view) {

    }

    public void whatsnew(View view) {
        Bundle tmpData = new Bundle();
        tmpData.putInt("target", 20);
        jumpTo(20, tmpData);

    }

    /**
     * A guest goes to target 90; a logged-in user opens ManageAccountsEditPage with the login MRT,
     * after the 300 ms delay of switchToActivityWithBundleObject.
     */
    public void user_personal_area_pressed(View v) {
        Bundle tmpData = new Bundle();

        if (this.getSid().equalsIgnoreCase("")) {
            jumpTo(90, tmpData);
        } else {

            tmpData.putString("mrt", getLoginMrt());
            switchToActivityWithBundleObject(ManageAccountsEditPage.class, tmpData);
        }


    }

    public void vas_contract_renewal(View v) {
        Bundle tmpData = new Bundle();
        tmpData.putInt("target", 6021);
        jumpTo(6021, tmpData);
    }

    /**
     * Sends action 400 for the current user in the background; the reply comes back through
     * onTaskCompleted with TaskType.ACTION400. For language "zh", a guest and build 120 the query
     * is "?action=400&lang=chi&brand=<brand>&platform=android&sid=&version=120"; any other
     * language gives "eng".
     */
    public void updateLianLianBadges(boolean showLoading) {

        PrintLog.e("updateLianLianBadges", "pass");
        String actionLink_400 = "https://portal.telco.example/cs/mportal_android.jsp";

        final String action400 = "400";
        final String REQUEST_PARAM_LANG_LABEL = "lang";
        String actionPath = "?";
        actionPath += "action=" + action400;
        final String REQUEST_PARAM_BRAND_LABEL = "brand";
        final String REQUEST_PARAM_PLATFORM_LABEL = "platform";
        final String REQUEST_PARAM_SID_LABEL = "sid";
        final String REQUEST_PARAM_VERSION_LABEL = "version";

        final String brand = this.brandForAPI();
        final String lang = (this.getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");
        actionPath += "&" + REQUEST_PARAM_LANG_LABEL + "=" + lang;
        actionPath += "&" + REQUEST_PARAM_BRAND_LABEL + "=" + brand;
        actionPath += "&" + REQUEST_PARAM_PLATFORM_LABEL + "=" + "android";
        actionPath += "&" + REQUEST_PARAM_SID_LABEL + "=" + getSid();
        actionPath += "&" + REQUEST_PARAM_VERSION_LABEL + "=" + getBuildNumber();
        actionLink_400 += actionPath;
        PrintLog.e("Action 400 request", actionLink_400);
        GetHttpsForLianLianAsyncTask loader_400 = new GetHttpsForLianLianAsyncTask(
                GeneralActivity_TnG.this, this, TaskType.ACTION400,
                getResources().getString(R.string.alert_loading_msg), showLoading);

        // showLoading decides whether the task shows the loading message while it runs.
        loader_400.execute(actionLink_400);

    }

    public void setGCMReceiver() {

    }

    public void registerGCM() {

    }

    public void unRegisterGCM() {

    }

    @Override
    public void onTaskCompleted(String content, TaskType taskType) {

    }

    /**
     * Returns false in this class, so every CSL-only branch in setupsmenu runs only where a
     * subclass overrides this.
     */
    public boolean isCSLBrand() {
        return false;
    }

    public void showConnectionErrorDialog() {

        // Showing a dialog on a finishing or destroyed activity would fail on a dead window, so
        // the call is dropped in that state.
        if (!this.isFinishing() && !this.isDestroyed()) {
            this.showSingleButtonDialog(getResources().getString(R.string.alert_error_title),
                    getResources().getString(R.string.connection_fail_alert_msg),
                    getResources().getString(R.string.alert_ok_key), actionListener);
        }
    }

    public void showCorpNotAllowErrorDialog() {
        if (!this.isFinishing() && !this.isDestroyed()) {
            this.showSingleButtonDialog(getResources().getString(R.string.alert_error_title),
                    getResources().getString(R.string.corp_notallow),
                    getResources().getString(R.string.alert_ok_key), actionListener);
        }
    }

    /**
     * Indeterminate, with an empty title; the caller keeps the returned dialog and has to dismiss
     * it.
     */
    public ProgressDialog showLoadingDialog() {
        return ProgressDialog.show(this, "", getResources().getString(R.string.alert_loading_msg), true);
    }

    public void showLogoutDialog() {
        if (!this.isFinishing() && !this.isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getResources().getString(R.string.alert_logout_title));
            builder.setMessage(getResources().getString(R.string.alert_logout_sign_out));
            DialogInterface.OnClickListener tmplistener1 = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                    // Without an active network the user is offered the wireless settings screen
                    // instead of a logout.
                    if (cm.getActiveNetworkInfo() != null) {
                        String current_network = cm.getActiveNetworkInfo().getTypeName();

                        // Only mobile or wifi connections start the logout; any other active
                        // network type closes the dialog with no action.
                        if (current_network.toLowerCase().equals("mobile")
                                || current_network.toLowerCase().equals("wifi")) {
                            fa("user_switchAcc", "", "");
                            dataRequest_logout();

                        }
                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(GeneralActivity_TnG.this);

                        builder.setTitle(getResources().getString(R.string.alert_wwan_title));
                        builder.setMessage(getResources().getString(R.string.alert_wwan_msg));
                        DialogInterface.OnClickListener tmplistener1 = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent wifiSettingsIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                                startActivity(wifiSettingsIntent);

                            }
                        };

                        builder.setNeutralButton(getResources().getString(R.string.alert_ok_key), tmplistener1);
                        builder.show();
                    }
                }
            };
            DialogInterface.OnClickListener tmplistener2 = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            };
            builder.setPositiveButton(getResources().getString(R.string.alert_ok_key), tmplistener1);
            builder.setNegativeButton(getResources().getString(R.string.alert_cancel), tmplistener2);

            builder.show();

        }
    }

    /**
     * Blocks the back button and outside touches, so the user has to pick one of the two buttons.
     * The message is parsed as HTML, so markup in it is rendered, not shown as text.
     */
    public void showMultiButtonDialog(final String title, final String message, final String ok_text,
                                      final String cancel_text, final DialogInterface.OnClickListener ok_clickListener,
                                      final DialogInterface.OnClickListener cancel_clickListener) {

        if (!this.isFinishing() && !this.isDestroyed()) {
            try {

                // Posting to the UI thread lets this be called from background callbacks; the
                // finishing check above runs on the calling thread before the post.
                runOnUiThread(new Runnable() {
                    public void run() {

                        final AlertDialog materialDialog = new AlertDialog.Builder(GeneralActivity_TnG.this).setTitle(title)
                                .setPositiveButton(ok_text, ok_clickListener)
                                .setNegativeButton(cancel_text, cancel_clickListener).setCancelable(false)
                                .setMessage(Html.fromHtml(message)).show();

                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


    }

    /**
     * Same as the HTML variant, but keeps the spans of a SpannableString and makes its links
     * clickable.
     */
    public void showMultiButtonDialog(final String title, final SpannableString message,
                                      final String ok_text,
                                      final String cancel_text, final DialogInterface.OnClickListener ok_clickListener,
                                      final DialogInterface.OnClickListener cancel_clickListener) {

        if (!this.isFinishing() && !this.isDestroyed()) {
            try {

                runOnUiThread(new Runnable() {
                    public void run() {

                        final AlertDialog materialDialog = new AlertDialog.Builder(GeneralActivity_TnG.this).setTitle(title)
                                .setPositiveButton(ok_text, ok_clickListener)
                                .setNegativeButton(cancel_text, cancel_clickListener).setCancelable(false)
                                .setMessage(message).show();
                        ((TextView) materialDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                        ((TextView) materialDialog.findViewById(android.R.id.message)).setLinkTextColor(getResources().getColor(R.color.brand_themeColor));
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }
        }


    }

    public void showPermissionErrorDialog() {

        if (!this.isFinishing() && !this.isDestroyed()) {
            showSingleButtonCancelableDialog("", getResources().getString(R.string.permission_warning_dialog),
                    getResources().getString(R.string.permission_warning_dialog_goSetting), permission_actionListener);
        }

    }

    /**
     * Unlike showSingleButtonDialog, back or an outside touch can dismiss this one without calling
     * ok_clickListener.
     */
    public void showSingleButtonCancelableDialog(final String title, final String message, final String ok_text,
                                                 final DialogInterface.OnClickListener ok_clickListener) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            try {

                runOnUiThread(new Runnable() {
                    public void run() {
                        new AlertDialog.Builder(GeneralActivity_TnG.this).setTitle(title)
                                .setPositiveButton(ok_text, ok_clickListener).setCancelable(true).setMessage(message)
                                .show();
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Not cancelable: the dialog only closes through its single button. Exceptions are logged, not
     * rethrown.
     */
    public void showSingleButtonDialog(final String title, final String message, final String ok_text,
                                       final DialogInterface.OnClickListener ok_clickListener) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            try {

                runOnUiThread(new Runnable() {
                    public void run() {
                        new AlertDialog.Builder(GeneralActivity_TnG.this).setTitle(title)
                                .setPositiveButton(ok_text, ok_clickListener).setCancelable(false).setMessage(message)
                                .show();
                    }
                });
            } catch (Exception e) {
                PrintLog.e("Exception", e.toString());
            }
        }

    }

    public void switchToActivity(Class act) {

        Intent intent = new Intent();
        intent.setClass(this, act);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity of the task, so the target becomes the only
     * screen and back leaves the app.
     */
    public void switchToActivityClearAllTask(Class act) {

        Intent intent = new Intent();
        intent.setClass(this, act);

        // Setting the Intent flags
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void switchToActivityClearTop(Class act) {

        Intent intent = new Intent();
        intent.setClass(this, act);
        // To clean up all activities
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void switchToActivityForLogout(Class act, Bundle b) {

        Intent intent = new Intent();
        intent.setClass(this, act);
        // Brings an existing instance of act to the front instead of creating a new one; the
        // bundle is still passed as extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Starts the activity 300 ms later on the main looper. The extras are copied from b only when
     * the delay ends, so changes made to b in the meantime are included. The start still goes
     * ahead if this activity finishes first.
     */
    public void switchToActivityWithBundleObject(final Class act, final Bundle b) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.setClass(GeneralActivity_TnG.this, act);
                intent.putExtras(b);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

        }, 300);

    }

    public void switchToActivityWithBundleObjectClearTask(Class act, Bundle b) {

        Intent intent = new Intent();
        intent.setClass(this, act);
        intent.putExtras(b);
        // setFlags replaces any other flags; the target becomes the sole activity in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void switchToActivityWithBundleObjectNoHistory(Class act, Bundle b) {

        Intent intent = new Intent();
        intent.setClass(this, act);

        intent.putExtras(b);
        // The target is not kept in the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same 300 ms delayed start as switchToActivityWithBundleObject, but with the scroll-up
     * transition.
     */
    public void switchToActivityWithBundleObjectWithScrollAnimation(final Class act, final Bundle b) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.setClass(GeneralActivity_TnG.this, act);
                intent.putExtras(b);
                startActivity(intent);
                overridePendingTransition(R.anim.scroll_up, R.anim.scroll_no_change);
            }

        }, 300);

    }

    /**
     * Passes a single string extra, with strtag0 as key and strtag1 as value, and keeps the
     * system's default transition.
     */
    public void switchToActivityWithSingleBundle(Class targetActivity, String strtag0, String strtag1) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);

        intent.putExtra(strtag0, strtag1);

        startActivity(intent);

    }

    /**
     * Sends the user to the launcher without finishing this activity, so the app stays in its
     * current state.
     */
    public void switchToDeviceHome() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    @Override
    public void callbackFailConfig() {
    }

    /**
     * Does nothing until AppState.profileData and its PROFILE are both loaded; each view is
     * updated only if it has been bound.
     */
    public void updateProfileData() {

        if (AppState.profileData != null && AppState.profileData.getPROFILE() != null) {
            String nickName = "";
            if (AppState.profileData.getPROFILE().getALIAS() != null
                    && AppState.profileData.getPROFILE().getALIAS().length() > 0) {
                nickName = AppState.profileData.getPROFILE().getALIAS();
            }

            if (smenu_nickname_tv != null) {
                smenu_nickname_tv.setText(nickName);
                // A missing or empty alias hides the nickname line instead of showing a blank one.
                if (!nickName.equalsIgnoreCase("")) {
                    smenu_nickname_tv.setVisibility(View.VISIBLE);
                } else {
                    smenu_nickname_tv.setVisibility(View.GONE);
                }
            }

            if (uCropView != null) {
                uCropView.setVisibility(View.VISIBLE);
                // A null picture falls back to the bundled avatar; otherwise Glide loads it with
                // the transformations below, applied in the order listed.
                if (AppState.profileData.getPROFILE().getPICImg() == null) {
                    uCropView.setImageDrawable(getResources().getDrawable(R.drawable.drawer_icon_avatarmen));
                } else {
                    RequestOptions requestOptions = new RequestOptions().transforms(
                            new j_2(), new y(
                                    20)
                    );
                    Glide.with(this)
                            .load(AppState.profileData.getPROFILE().getPICImg())
                            .apply(requestOptions)
                            .into(uCropView);
                }

            }
        }
    }

}
