package general;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.IOIO.cs.R;
import com.alvonex.cs.AddFavorite;
import com.alvonex.cs.AppSetting;
import com.alvonex.cs.AskForBiometric;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.ContactUs.NetworkReport;
import com.alvonex.cs.ESim.ESimCat;
import com.alvonex.cs.GuestLoginActivity;
import com.alvonex.cs.IntroAndSupport.InfoAndSupportActivity;
import com.alvonex.cs.Login;
import com.alvonex.cs.LoginBiometric;
import com.alvonex.cs.LoginOTP;
import com.alvonex.cs.ManageAccounts;
import com.alvonex.cs.MyAccount.BillSummary;
import com.alvonex.cs.MyAccount.MyAccountActivity;
import com.alvonex.cs.MyAccount.MyAccountCombine;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.NetworkSecurity.NetworkSecurity;
import com.alvonex.cs.Roaming.Roam_DayPass_Coverage_And_Charges_WebView;
import com.alvonex.cs.SelectionPage;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.ServiceIntro.ServiceIntroduction;
import com.alvonex.cs.Tnc;
import com.alvonex.cs.VAS_AND_CONTRACT_RENEWAL;
import com.alvonex.cs.WapSiteAlert;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.WhatsappSticker.WhatsappStickerActivity;
import com.alvonex.cs.activitycallback.ConfigCallback;
import com.alvonex.cs.webview.NativeBarWebviewActivity;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;

/**
 * Activity base whose jumpTo maps integer page codes to screens, external links and dialogs. The
 * codes are plain numbers, so callers and the cases below must agree on them.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback{

    public final int VAS_AND_CONTRACT_RENEWAL;

    /**
     * Jump to a page
     */
    public void jumpTo(int target, final Bundle bundle) {
        PrintLog.e("jumpTo", "pass");
        int des = target;
        // The bundle is changed in place: most cases add keys to it before handing it on, so the
        // caller's object ends up holding them. Cases that write to it need a non-null bundle,
        // while 97 and the P branch of 100 ignore it. Unknown codes fall to default and only close
        // the drawer.
        switch (des) {
            case 0: {
                switchToActivityWithBundleObject(ServiceAppMainActivity.class, bundle);
                break;
            }

            // Same target as case 0, but through the logout switch.
            case 1:
                switchToActivityForLogout(ServiceAppMainActivity.class, bundle);
                break;

            case 20: {
                switchToActivityWithBundleObject(WhatsNew.class, bundle);
                break;
            }

            case 60:
                bundle.putString("Action", "HELPFUL_TIPS");
                switchToActivityWithBundleObject(ServiceIntroduction.class, bundle);
                break;

            case 61:
                bundle.putString("Action", "INFO_AND_SUPPORT");
                switchToActivityWithBundleObject(InfoAndSupportActivity.class, bundle);
                break;

            // Codes 10, 30 and 35 all lead to SelectionPage.
            case 10:
            case 30:
            case 35: {
                switchToActivityWithBundleObject(SelectionPage.class, bundle);
                break;
            }

            case 98: {
                switchToActivityWithBundleObject(AppSetting.class, bundle);
                break;
            }

            // Cases 81 to 83 open AddFavorite with FAVORITE set to slot 1, 2 or 3.
            case 81:
                bundle.putInt("FAVORITE", 1);
                switchToActivityWithBundleObject(AddFavorite.class, bundle);
                break;

            case 82:
                bundle.putInt("FAVORITE", 2);
                switchToActivityWithBundleObject(AddFavorite.class, bundle);
                break;

            case 83:
                bundle.putInt("FAVORITE", 3);
                switchToActivityWithBundleObject(AddFavorite.class, bundle);
                break;

            case 88:
                switchToActivityWithBundleObject(CallManagerMainPage.class, bundle);
                break;


            case 97:
                switchToActivity(Tnc.class);
                break;

            // Same page as case 88, but opened without a history entry.
            case 89:
                switchToActivityWithBundleObjectNoHistory(CallManagerMainPage.class, bundle);
                break;

            case 90:
                // Order matters here. The guest (2N) login check wins over biometric login, and
                // ordinary login is the fallback. Every branch stores the last login mrt first, so
                // the biometric screen reached through jumpTo(6026) receives it too.
                if(Utils.get2NLoginMrt(this)) {
                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                }else if(Utils.checkLoginUseBiometicFlow(this)){
                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    // The recursion ends here because case 6026 only switches activity.
                    jumpTo(6026, bundle);
                }else{
                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    switchToActivityWithBundleObject(Login.class, bundle);
                }
                break;

            case 102:
                bundle.putString("mrt", Utils.getLastLoginMrt(this));
                switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                break;

            // Like case 99 without the guest-login branch. An empty sid goes to biometric or
            // ordinary login; otherwise the logout dialog opens.
            case 103:
                if(getSid().equalsIgnoreCase(""))
                {
                    if(Utils.checkLoginUseBiometicFlow(this)){
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        jumpTo(6026, bundle);
                    }else{
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        switchToActivityWithBundleObject(Login.class, bundle);
                    }
                }
                else
                {
                    showLogoutDialog();
                }
                break;

            case 6026: {
                switchToActivityWithBundleObject(LoginBiometric.class, bundle);
                break;
            }

            case 6023: {
                switchToActivityWithBundleObject(AskForBiometric.class, bundle);
                break;
            }

            // Same login routing as case 90, but only when the sid is empty. With a sid, the
            // logout dialog is shown instead.
            case 99:
                if(getSid().equalsIgnoreCase(""))
                {
                    if(Utils.get2NLoginMrt(this)) {
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                    }else if(Utils.checkLoginUseBiometicFlow(this)){
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        jumpTo(6026, bundle);
                    }else{
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        switchToActivityWithBundleObject(Login.class, bundle);
                    }
                }
                else
                {
                    showLogoutDialog();
                }
                break;

            // 6024 opens account management in manage mode. 6025 opens it in login mode unless the
            // guest (2N) login check applies, which wins.
            case 6024:
            {
                bundle.putInt("page_action", ManageAccounts.MODE_MANAGE);
                switchToActivityWithBundleObject(ManageAccounts.class, bundle);
            }
            break;

            case 6025: {
                if(Utils.get2NLoginMrt(this)) {
                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                }else {
                    bundle.putInt("page_action", ManageAccounts.MODE_LOGIN);
                    switchToActivityWithBundleObject(ManageAccounts.class, bundle);
                }
                break;
            }

            case 6067:
                switchToActivityWithBundleObject(Login.class, bundle);
                break;

            case 1100:
                switchToActivityWithBundleObject(NetworkReport.class, bundle);
                break;

            // target_page 983 is the same code that case 983 below handles, the mobile
            // entertainment page.
            case 970:
                bundle.putInt("target_page", 983);
                switchToActivityWithBundleObject(WapSiteAlert.class, bundle);
                break;

            // Both 971 and 972 log contract_renewal_clicked. 971 fixes Action to ONLINESHOP, while
            // 972 forwards the bundle untouched, so the caller's own keys decide what Web_Browser
            // gets.
            case 971:
                fa("contract_renewal_clicked", "", "");
                bundle.putString("Action", "ONLINESHOP");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case 972:
                fa("contract_renewal_clicked", "", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            // The contact page receives the value of getMassCorp() as action.
            case 1000: {
                fa("short_cut_clicked", "short_cut_dest", "location");
                bundle.putString("action", getMassCorp());
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, bundle);
                break;
            }

            // The usage page depends on the primary flag. P opens the multi-user page without the
            // bundle, S passes mups=S, and any other value passes mups=false; both Usage variants
            // get target 6000.
            case 100: {
                fa("short_cut_clicked", "short_cut_dest", "usage");
                String primaryFlag = getPrimaryFlag();
                if (primaryFlag.equals("P")) {
                    switchToActivity(My_Multi_User_Usage.class);
                } else if (primaryFlag.equals("S")){
                    bundle.putString("mups", "S");
                    bundle.putInt("target", 6000);
                    switchToActivityWithBundleObject(Usage.class, bundle);
                } else {
                    bundle.putString("mups", "false");
                    bundle.putInt("target", 6000);
                    switchToActivityWithBundleObject(Usage.class, bundle);
                }
                break;
            }

            case 1500: {
                fa("short_cut_clicked", "short_cut_dest", "bill_summary");
                bundle.putInt("target", 6001);
                switchToActivityWithBundleObject(BillSummary.class, bundle);
                break;
            }

            case 500: {
                fa("short_cut_clicked", "short_cut_dest", "roaming_tariff");
                bundle.putInt("target", 6007);
                switchToActivityWithBundleObject(Roam_DayPass_Coverage_And_Charges_WebView.class, bundle);
                break;
            }

            case 800: {
                fa("short_cut_clicked", "short_cut_dest", "wifi_hotspot");
                final String packageName = "com.obmemex.pccwHotspotFinder_Tourist";
                Utils.openThreePartyApp(this ,packageName, "market://details?id=" + packageName);
                break;
            }

            case 900: {
                fa("short_cut_clicked", "short_cut_dest", "usage_calculator");
                // Any app language other than zh, in any letter case, gets the English calculator
                // page.
                final String calculatorUrl = getAppLanguage().equalsIgnoreCase("zh") ? "https://www.mobile-operator.example/tc/Data-Usage-Calculator" : "https://www.mobile-operator.example/en/Data-Usage-Calculator";
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
                intentBrowser.setData(Uri.parse(calculatorUrl));
                startActivity(intentBrowser);
                break;
            }

            case 70:
                // Logged-in corporate users open the corporate contact page
                if (!getSid().equalsIgnoreCase("") && !getMassCorp().equalsIgnoreCase("mass")) {
                    bundle.putString("action", "corp_mainpage");
                }
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, bundle);
                break;

            case 990:
                switchToActivityWithBundleObject(MyAccountCombine.class, bundle);
                break;

            // Hides the toolbar subtitle in this activity before leaving, and clears Action and
            // target_url for MyAccountActivity.
            case 992:
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                bundle.putString("Action", "");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(MyAccountActivity.class, bundle);
                break;

            case 111: {
                String env = isUAT() ? "shopuat" : "shop";
                String url = isCSLBrand() ? (getAppLanguage().equalsIgnoreCase("zh") ? "https://" + env + ".mobile-operator.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid() +"&loginType=app&lang=zh" : "https://"+ env +".mobile-operator.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid() +"&loginType=app&lang=en") : (getAppLanguage().equalsIgnoreCase("zh") ? "https://"+ env +".second-brand.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid() +"&loginType=app&lang=zh" : "https://"+ env +".second-brand.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid() +"&loginType=app&lang=en");
                // The URL is handed to Html5GManager before the main page opens. That page gets a
                // fresh bundle, so keys the caller put in its own bundle are not passed on.
                Html5GManager.injectOpenNewURLJson(url);
                jumpTo(0, new Bundle());

                break;
            }

            case 113: {
                String env = isUAT() ? "shopuat" : "shop";
                String url = isCSLBrand() ? (getAppLanguage().equalsIgnoreCase("zh") ? "https://" + env + ".mobile-operator.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid() +"&loginType=app&lang=zh" : "https://"+ env +".mobile-operator.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid() +"&loginType=app&lang=en") : (getAppLanguage().equalsIgnoreCase("zh") ? "https://"+ env +".second-brand.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid() +"&loginType=app&lang=zh" : "https://"+ env +".second-brand.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid() +"&loginType=app&lang=en");
                Html5GManager.injectOpenNewURLJson(url);
                jumpTo(0, new Bundle());

                break;
            }

            // The Web_Browser cases pick the page through Action and overwrite target_url with an
            // empty string, replacing any value the caller left in the bundle.
            case 988: {
                bundle.putString("Action", "VAS_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 997: {
                bundle.putString("Action", "MOBILE_CHARGING_LOCKER");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 998: {
                bundle.putString("Action", "REDEEM_WALLET");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 985: {
                bundle.putString("Action", "ECOUPON_WALLET");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 999: {
                bundle.putString("Action", "DYNAMIC_LINK_ECOUPON_WALLET");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            // The VAS pages use lang=c for a zh app language and lang=e for anything else, and
            // open in an external browser. Cases 982 and 981 also switch to the uat host under
            // UAT.
            case 983: {
                fa("vas_selected", "vas_name", "mobile_entertainment");
                final String entertainmentUrl = getAppLanguage().equalsIgnoreCase("zh") ? "http://m.mobile-operator.example/vas_service/?brand=" + brandForAPI() + "&lang=c" : "http://m.mobile-operator.example/vas_service/?brand=" + brandForAPI() + "&lang=e";
                openExternalBrowser(entertainmentUrl);
                break;
            }

            case 982: {
                fa("vas_selected", "vas_name", "norton_mobile_security");
                final String securityUrl = isUAT() ? (getAppLanguage().equalsIgnoreCase("zh") ? "http://uat.www2.mobile-operator.example/wap/norton/?product=NMS&lang=c" : "http://uat.www2.mobile-operator.example/wap/norton/?product=NMS&lang=e") : (getAppLanguage().equalsIgnoreCase("zh") ? "http://www2.mobile-operator.example/wap/norton/?product=NMS&lang=c" : "http://www2.mobile-operator.example/wap/norton/?product=NMS&lang=e");
                openExternalBrowser(securityUrl);
                break;
            }

            case 981: {
                fa("vas_selected", "vas_name", "norton_family_premier");
                final String nortonPremierUrl = isUAT() ? (getAppLanguage().equalsIgnoreCase("zh") ? "http://uat.www2.mobile-operator.example/wap/norton/?product=NF&lang=c" : "http://uat.www2.mobile-operator.example/wap/norton/?product=NF&lang=e") : (getAppLanguage().equalsIgnoreCase("zh") ? "http://www2.mobile-operator.example/wap/norton/?product=NF&lang=c" : "http://www2.mobile-operator.example/wap/norton/?product=NF&lang=e");
                openExternalBrowser(nortonPremierUrl);
                break;
            }

            case 980: {
                fa("vas_selected", "vas_name", "network_protect");
                openExternalBrowser(isUAT() ? getResources().getString(R.string.nominum_protect_uat) : getResources().getString(R.string.nominum_protect_pro));
                break;
            }

            // The call filtering URL is a string resource chosen by UAT, then brand, lang c for zh
            // or e otherwise, and the sid. It is passed as target_url, so unlike the cases that
            // clear it, Web_Browser receives this exact address.
            case 979: {
                fa("vas_selected", "vas_name", "call_filtering");
                final String callFilterUrl = isUAT() ? (getAppLanguage().equalsIgnoreCase("zh") ? getResources().getString(R.string.nominum_call_filtering_uat) + "?brand=" + brandForAPI() + "&lang=c&sid=" + getSid() : getResources().getString(R.string.nominum_call_filtering_uat) + "?brand=" + brandForAPI() + "&lang=e&sid=" + getSid()) : (getAppLanguage().equalsIgnoreCase("zh") ? getResources().getString(R.string.nominum_call_filtering_pro) + "?brand=" + brandForAPI() + "&lang=c&sid=" + getSid(): getResources().getString(R.string.nominum_call_filtering_pro) + "?brand=" + brandForAPI() + "&lang=e&sid=" + getSid());
                bundle.putString("Action", "Network_Security_Call_Filter");
                bundle.putString("target_title", "");
                bundle.putString("target_url", callFilterUrl);
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 995: {
                bundle.putString("Action", "DATA_TRANFER_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 1023: {
                bundle.putString("Action", "PROFESSIONAL_HANDSET_CARE_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 989: {
                bundle.putString("Action", "Bindo");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 984: {
                switchToActivityWithBundleObject(ESimCat.class, bundle);
                break;
            }

            case 987: {
                switchToActivityWithBundleObject(LoginOTP.class, bundle);
                break;
            }

            case 6021: {
                switchToActivityWithBundleObject(VAS_AND_CONTRACT_RENEWAL.class, bundle);
                break;
            }

            case 978: {
                bundle.putString("Action", "Network_Security");
                switchToActivityWithBundleObject(NetworkSecurity.class, bundle);
                break;
            }

            case 6022: {
                bundle.putString("Action", "INBOX");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 977: {
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }


            case 974: {
                bundle.putString("Action", "DRIVING_SUPPORT");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 6068: {
                bundle.putString("Action", "FIVE_G_FAST_PASS");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 6069: {
                bundle.putString("Action", "IOIO_PRIVILEGES");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 975: {
                bundle.putString("Action", "GOLF_PRIVILEGE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 6071: {
                bundle.putString("Action", "DINING_PRIVILEGES");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 996: {
                bundle.putString("Action", "WORK_SHOP");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 986: {
                bundle.putString("Action", "DCB");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case 994: {
                bundle.putString("Action", "STANDALONE_DEVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }


            // Unlike the other Web_Browser cases, this logs the event after the switch is
            // requested and leaves target_url as the caller set it.
            case 976: {
                bundle.putString("Action", "LianLian");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                fa("vas_selected", "vas_name", "86-easy");
                break;
            }

            case 993: {
                bundle.putString("Action", "my_account_esim_title");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(ESimCat.class, bundle);
                break;
            }

            case 1020:
                fa("wts_sticker_visit", "", "");
                switchToActivityWithBundleObject(WhatsappStickerActivity.class, bundle);
                break;

            // Asks first. OK opens the club app through Utils.openThreePartyApp with its market
            // link, and Cancel uses actionListener_doNth. %@ in the warning text is replaced with
            // the club title. The answer arrives later, after the drawer below has already closed.
            case 991: {

                DialogInterface.OnClickListener actionListener_changeActivity = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String packageName = "com.obmemex.theclub";
                        Utils.openThreePartyApp(GeneralActivity_TnG.this,packageName, "market://details?id=" + packageName);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name).replace("%@", getResources().getString(R.string.the_club_title)), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), actionListener_changeActivity, actionListener_doNth());

                break;
            }

            // Same confirm-then-leave pattern as 991, but with the generic warning and an external
            // browser; case 6070 does the same for the prepaid site.
            case 973: {
                DialogInterface.OnClickListener actionListener_changeActivity = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = getAppLanguage().equalsIgnoreCase("zh") ? "http://club.mobile-operator.example/c/magazine" : "http://club.mobile-operator.example/e/magazine";
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), actionListener_changeActivity, actionListener_doNth());
                break;
            }

            case 6070: {
                DialogInterface.OnClickListener actionListener_changeActivity = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = getAppLanguage().equalsIgnoreCase("zh") ? "https://prepaid.mobile-operator.example/?lang=zh" : "https://prepaid.mobile-operator.example/?lang=en";
                        openExternalBrowser(url);
                    }
                };
                showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel), actionListener_changeActivity, actionListener_doNth());
                break;
            }
            case 1200: {
                // A null or empty sid sends the user through the case 90 login routing with a
                // fresh bundle; otherwise a Ruby JWT is requested.
                if(getSid() != null && !getSid().equals(""))
                {
                    getRubyJWT();
                }else{
                    Bundle b = new Bundle();
                    jumpTo(90,b);
                }
                break;
            }
            case 1201: {
                switchToActivityWithBundleObject(NativeBarWebviewActivity.class,bundle);
                break;
            }
            default:
                break;
        }

        // Runs after every target, including unknown codes and the inner call of a recursive jump,
        // so an open start drawer is closed whatever page was chosen. A second pass finds it
        // already closed and does nothing. Failures here are only logged, because the navigation
        // above has already been requested.
        try {
            // findViewById gives null when this layout has no drawer, and the cast fails if the id
            // belongs to another view type; both end without affecting the jump.
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            }
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }
    }

}
