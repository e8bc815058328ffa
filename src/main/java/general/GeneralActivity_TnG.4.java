package general;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.callforward.CallForwardMainActivity;
import com.alvonex.cs.Login;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Topup_1;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.QrCodeRenderer;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.ConfigCallback;
import general.html5gpage.Html5GManager;
import general.https_async.AsyncTaskListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback{

    int dbm = -1;
    public boolean isAllow400;

    //get the signal strength
    public int getDBM(){

        final PhoneStateListener signalLevelPSListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength strength) {
                super.onSignalStrengthsChanged(strength);
                int signalLevelAsuValue = strength.getGsmSignalStrength();
                if(signalLevelAsuValue==99)
                    dbm = -1;
                else
                    dbm = (2 * signalLevelAsuValue) - 113;
            }
        };

        TelephonyManager telManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(signalLevelPSListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return dbm;
    }

    //get the app's language as "zh" or "en"
    public String getDeviceLanguage() {
        String lang;
        Locale current = Locale.getDefault();
        String curStr = current.getDisplayName();
        String defaultLanguage = getAppLanguage();
        if (defaultLanguage.equalsIgnoreCase("zh")) {
            lang = "zh";
        } else {
            lang = "en";
        }
        PrintLog.e("getDeviceDefaultLanguage", "" + lang);
        return lang;
    }

    //get the device's Android ID
    public String getIMEI(){
        return  Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    //get the Id String
    public String getIdString() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "loginID", "");
    }

    //get the isAutoLogin String
    public String getIsAutoLogin() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "isAutoLogin", "");
    }

    // login MRT
    public String getLoginMrt(){
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "loginNo", "");

    }

    //get the loginName String
    public String getLoginName() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "loginName"+Utils.getLastLoginMrt(this), "");
    }

    public String getLoginNameByMRT(String user_mrt){
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "loginName"+user_mrt, "");

    }

    public String getMassCorp() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "MassCorp", "");
    }

    public String getPlatform() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "userPlatform", "");
    }

    public String getPrepaidFlag() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "prepaidFlag", "");
    }

    public String getPrimaryFlag() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "primaryFlag", "");
    }

    public String getServiceFlag() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "serviceFlag", "");
    }

    public String getSid() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "loginSessionID", "");
    }

    public boolean getSingleBooleanSharedPreferences(String mSharedPreferencesName, String returnName,
                                                     boolean defaultValue) {
        SharedPreferences prefs = this.getSharedPreferences(mSharedPreferencesName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(returnName, defaultValue);
    }

    public String getSingleStringSharedPreferences(String mSharedPreferencesName, String returnName,
                                                   String defaultValue) {
        SharedPreferences prefs = this.getSharedPreferences(mSharedPreferencesName,
                Context.MODE_PRIVATE);
        return prefs.getString(returnName, defaultValue);
    }

    public String getTitleString(int target) {
        switch (target) {
            case 0:
                return "main";
            case 60:
                return getResources().getString(R.string.tips_title);
            case 61:
                return getResources().getString(R.string.infoandsupport);
            case 88:
                return getResources().getString(R.string.callmanage_app_name);
            case 89:
                return getResources().getString(R.string.network_security_call_filtering_title);
            case 6000:
                return getResources().getString(R.string.check_my_usage_title);
            case 6001:
                return getResources().getString(R.string.Bill_summary);
            case 10:
                return getResources().getString(R.string.my_acc_info_title);
            case 20:
                return getResources().getString(R.string.whats_new);
            case 30:
                return getResources().getString(R.string.roam_service_title);
            case 35:
                return getResources().getString(R.string.idd_tariff_title);
            case 40:
                return getResources().getString(R.string.tips_VAS);
            case 50:
                return getResources().getString(R.string.clubbest_title);
            case 70:
                return getResources().getString(R.string.contact_us_title);
            case 200:
                return getResources().getString(R.string.vbp_title);
            case 300:
                return getResources().getString(R.string.check_my_acc_bal);
            case 400:
                return getResources().getString(R.string.pay_my_bill);
            case 500:
                return getResources().getString(R.string.roaming_tariff);
            case 600:
                return getResources().getString(R.string.idd_tariff_title);
            case 700:
                return getResources().getString(R.string.clubbest_item3);
            case 800:
                return getResources().getString(R.string.wifihotspotlocator);
            case 900:
                return getResources().getString(R.string.mobile_cal);
            case 985:
                return getResources().getString(R.string.ecoupon_wallet_title);
            case 993:
                return getResources().getString(R.string.my_account_esim_title);
            case 1000:
                return getResources().getString(R.string.contact_us_Shop_addresses);
            case 1100:
                return getResources().getString(R.string.networkfeedback);
            case 1200:
                return "Rubby Wallet";
            case 1500:
                return getResources().getString(R.string.Bill_summary);
            case 6007:
                return getResources().getString(R.string.roaming_tariff);
            case 6008:
            case 6009:
                return getResources().getString(R.string.idd_tariff_title);
            case 6010:
                return getResources().getString(R.string.roam_service_toll_free);
            case 6011:
                return getResources().getString(R.string.service_enquiry);
            case 6012:
            case 6013:
                return getResources().getString(R.string.contact_us_title);
            case 6014:
                return getResources().getString(R.string.contact_us_Shop_addresses);
            case 6015:
                return getResources().getString(R.string.general_enquiry);
            case 6016:
                return getResources().getString(R.string.handset_supplier);
            case 6021:
                return getResources().getString(R.string.slide_menu_4g_plan);
            case 81:
            case 82:
            case 83:
                return getResources().getString(R.string.addfavorite);
            case 96:
                return getResources().getString(R.string.roaming_detection_roaming_status);
            case 97:
                return getResources().getString(R.string.tnc_title);
            case 98:
                return getResources().getString(R.string.tips_android_settings);
            case 99:
                // logged in: sign out, otherwise login
                return !getSid().equalsIgnoreCase("")
                        ? getResources().getString(R.string.alert_logout_sign_out)
                        : getResources().getString(R.string.alert_login_title);
            case 100:
                return getResources().getString(R.string.check_my_usage);
            case 970:
                return getResources().getString(R.string.mobile_entertainment_title);
            case 971:
            case 972:
                return getResources().getString(R.string.csl_onlineshop_title);
            case 973:
                return getResources().getString(R.string.ioio_magazine_title);
            case 974:
                return getResources().getString(R.string.ioio_driving);
            case 975:
                return getResources().getString(R.string.ioio_golf_title);
            case 976:
                return getResources().getString(R.string.lian_lian_title);
            case 978:
                return getResources().getString(R.string.network_security_title);
            case 979:
                return getResources().getString(R.string.network_security_call_filtering_title);
            case 980:
                return getResources().getString(R.string.network_security_protect_title);
            case 981:
                return getResources().getString(R.string.norton_family_title);
            case 982:
                return getResources().getString(R.string.norton_mobile_security_title);
            case 983:
                return getResources().getString(R.string.mobile_entertainment_title);
            case 989:
                return getResources().getString(R.string.bindo_title);
            case 990:
                return getResources().getString(R.string.myacc_combine_title);
            case 991:
                return getResources().getString(R.string.the_club_title);
            case 6068:
                return getResources().getString(R.string.fiveG_fast_pass_title);
            case 6069:
                return getResources().getString(R.string.ioio_privileges_title);
            case 6070:
                return getResources().getString(R.string.prepaid_title);
            case 6071:
                getResources().getString(R.string.dining_privileges_title);
                return getResources().getString(R.string.my_account_esim_title);
            default:
                return "";
        }
    }

    public Boolean getUserType(){
        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "userType5G", true);
    }

    public String getVersionName() {
        String version = "";
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getBrandSharedPreferencesName(), PackageManager.GET_META_DATA);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }


    //Receive a dynamic link and go to the linked address
    public void goToDynamicLinkRedirection(String dynamicLink, Utils.DynamicLinkType code){
        PrintLog.e("goToDynamicLinkRedirection", dynamicLink);
        Bundle mBundle = new Bundle();
        if (dynamicLink != null) {
            switch (dynamicLink.toUpperCase()) {
                case("USAGE"):
                    if (isAllow400){
                        String mups = getPrimaryFlag();
                        if (mups.equals("P")) {
                            switchToActivity(My_Multi_User_Usage.class);
                        } else if (mups.equals("S")){
                            mBundle.putString("mups", "S");
                            mBundle.putInt("target", 6000);
                            switchToActivityWithBundleObject(Usage.class, mBundle);
                        } else {
                            mBundle.putString("mups", "false");
                            mBundle.putInt("target", 6000);
                            switchToActivityWithBundleObject(Usage.class, mBundle);
                        }
                    }
                    break;
                case("ROAMINGSERVICE"):
                    mBundle.putInt("target", 30);
                    jumpTo(30, mBundle);
                    break;
                case("NETWORK"):
                    jumpTo(978, new Bundle());
                    break;
                case("86EASY"):
                    jumpTo(976, new Bundle());
                    break;
                case("BILLSUMMARY"):
                    mBundle.putString("loginEntryPoint","Billing");
                    Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint", "Billing");
                    mBundle.putString("loginCallBackData", "");
                    switchToActivityWithBundleObject(Login.class,mBundle);
                    break;
                case("CALLFORWARDING"):
                    Bundle hash_bundle8 = new Bundle();
                    hash_bundle8.putInt("target", 6017);
                    switchToActivityWithBundleObject(CallForwardMainActivity.class, hash_bundle8);
                    break;
                case("TOPUP"):
                    String mupsTemp = getPrimaryFlag();
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, Topup_1.class);
                    mIntent.putExtra("offer_type","Local");
                    mIntent.putExtra("mups",mupsTemp);
                    startActivity(mIntent);
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                    break;
                case ("NETWORKFEEDBACK"):
                    jumpTo(1100, new Bundle());
                    break;
                case ("LIVECHAT"):
                    jumpTo(1021, new Bundle());
                    break;
                default:
                    final String split_result=Utils.urlSplitString(dynamicLink,"-");

                    if (dynamicLink.toUpperCase().contains("USAGE-")) {
                        PrintLog.e("setUpDynamicLinks isUSAGE MUP", "");
                        mBundle.putString("mups", split_result);
                        mBundle.putBoolean("simtype_isH", isHKT());
                        mBundle.putInt("target", 6000);
                        switchToActivityWithBundleObject(Usage.class, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("5GLOGININAPPLINK-")) {
                        PrintLog.e("setUpDynamicLinks 5GLOGININAPPLINK", "");
                        AppState.msisdn = split_result;
                        Html5GManager.injectOpenNewURLJson(split_result);
                        if( !getSid().equalsIgnoreCase("")) {
                            jumpTo(0, new Bundle());
                        } else {
                            jumpTo(99, new Bundle());
                        }
                    }else if (dynamicLink.toUpperCase().contains("5GONLINESHOP-")) {
                        PrintLog.e("setUpDynamicLinks 5GONLINESHOP", "");
                        menu5GServicePlan(findViewById(R.id.menu_5gservice_plan));
                    }else if (dynamicLink.toUpperCase().contains("5GINAPPLINK-")) {
                        AppState.msisdn = split_result;
                        Html5GManager.injectOpenNewURLJson(split_result);
                        jumpTo(0, new Bundle());
                    }else if (dynamicLink.toUpperCase().contains("NEWS-")) {
                        PrintLog.e("setUpDynamicLinks isNEWS", "");
                        mBundle.putInt("target", 20);
                        mBundle.putString("TARGET_ID_PUSH", split_result);
                        jumpTo(20, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("ONLINESHOP-")) {
                        PrintLog.e("setUpDynamicLinks isOnlineShop", "");
                        mBundle.putString("Action","ONLINESHOP-"+split_result);
                        jumpTo(972, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("LOGININAPPLINK-")) {
                        PrintLog.e("setUpDynamicLinks LOGININAPPLINK", "");
                        mBundle.putString("Action","LOGININAPPLINK");
                        mBundle.putString("target_url",split_result);
                        switchToActivityWithBundleObject(Web_Browser.class,mBundle);
                    }else if (dynamicLink.toUpperCase().contains("LOGIN-")) {
                        PrintLog.e("setUpDynamicLinks LOGIN", "");
                        jumpTo(90, new Bundle());
                    }else if (dynamicLink.toUpperCase().contains("OPENWITHSTAFFID-")) {
                        PrintLog.e("setUpDynamicLinks OPENWITHSTAFFID", "");
                        AppState.currentMenuName = split_result;
                        Html5GManager.reload5GHtml =true;
                        jumpTo(0, new Bundle());
                    }else if (dynamicLink.toUpperCase().contains("INAPPLINK-") || dynamicLink.toUpperCase().contains("INAPPLINKALLOWWEBBACK-")) {
                        PrintLog.e("setUpDynamicLinks INAPPLINK", "");
                        mBundle.putString("Action","INAPPLINK");
                        mBundle.putString("target_url",split_result);
                        switchToActivityWithBundleObject(Web_Browser.class,mBundle);
                    }
                    else if (dynamicLink.toUpperCase().contains("LINK-")) {
                        PrintLog.e("setUpDynamicLinks LINK", "");
                        DialogInterface.OnClickListener PositiveListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent app_IntentReturn = new Intent(Intent.ACTION_VIEW, Uri.parse(split_result));
                                startActivity(app_IntentReturn);
                            }
                        };
                        showMultiButtonDialog("", getResources().getString(R.string.dialog_redirect_to_external_app_warning), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.alert_cancel),PositiveListener,actionListener_doNth());
                    }else if (dynamicLink.toUpperCase().contains("SHARE-")) {
                        PrintLog.e("setUpDynamicLinks SHARE", "");
                        try{
                            //QR code gen begins
                            String url;
                            url = split_result;
                            Bitmap bm = QrCodeRenderer.encodeQrBitmap(url, QrCodeRenderer.QrErrorLevel.H,500, 500 );

                            Uri contentUri = null;
                            if(bm != null) {
                                FileOutputStream out = null;
                                try {
                                    File imagePath = new File(getCacheDir(), "images");
                                    imagePath.mkdirs();
                                    out = new FileOutputStream(imagePath + "/image.png");
                                    // PNG is a lossless format, the compression factor (100) is ignored
                                    bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                File imagePath = new File(getCacheDir(), "images");
                                File newFile = new File(imagePath, "image.png");

                                contentUri = FileProvider.getUriForFile(
                                        this,
                                        "com.IOIO.cs.fileprovider",
                                        newFile);
                                if (contentUri != null) {
                                    PrintLog.e("contentUri",contentUri.toString());
                                    Intent shareIntent = new Intent();
                                    //set the action of intent to send
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                    startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                                }
                            }
                            //QR code gen end
                        }catch (Exception e){
                            PrintLog.e("Exception",e.toString());
                        }
                    }else if (dynamicLink.toUpperCase().contains("COPY-")) {
                        PrintLog.e("setUpDynamicLinks COPY", "");
                        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null,split_result);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(this, getResources().getString(R.string.common_copy_success), Toast.LENGTH_SHORT).show();
                    }else if (dynamicLink.toUpperCase().contains("ESIMANDROID-")) {
                        PrintLog.e("setUpDynamicLinks ESIMANDROID", "");
                        String source_url = getIntent().getExtras().getString("target_url");
                        PrintLog.e("ESIMANDROID target mrt", source_url);
                        PrintLog.e("ESIMANDROID getLoginMrt", getLoginMrt());
                        if (getLoginMrt().equalsIgnoreCase(source_url)){
                            mBundle.putString("Action","ESIMANDROID");
                            mBundle.putString("target_url",split_result);
                            switchToActivityWithBundleObject(Web_Browser.class,mBundle);
                        }
                    }else if (dynamicLink.toUpperCase().contains("CALLFILTERING-")) {
                        Html5GManager.injectOpenNewURLJson("callFiltering");
                        jumpTo(0, new Bundle());
                    }else if (dynamicLink.toUpperCase().contains("ECOUPONWALLET")) {
                        mBundle.putString("HeaderStyle", "logo");
                        jumpTo(999, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("REDEEMWALLET")) {
                        mBundle.putString("HeaderStyle", "logo");
                        jumpTo(998, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("MGMWALLET-")) {
                        mBundle.putString("Action", "MGMWALLET");
                        mBundle.putString("mgmCampaignID", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("WTSAPPSTICKER")) {
                        jumpTo(1020, new Bundle());
                    }
                    PrintLog.e("setUpDynamicLinks split_result", split_result);
            }
        }
    }

    public void gotoWebBillingPage() {
        String url = "";
        String mSimTypeUrl = "";
        if (getPlatform().equals("CSL")) {
            mSimTypeUrl = mSimTypeUrl + "simType=C";
        } else {
            mSimTypeUrl = mSimTypeUrl + "simType=H";
        }
        String mupsTemp = getPrimaryFlag();
        if (mupsTemp.equals("S")) {
            url = "bill.html?" + (mSimTypeUrl.length()>0? mSimTypeUrl + "&" : mSimTypeUrl) + "isMUP_sCard=true";
        } else {
            url = (mSimTypeUrl.length()>0? "bill.html?"+mSimTypeUrl:"bill.html");
        }
        Html5GManager.injectOpenNewURLJson(url);
        jumpTo(0,new Bundle());
    }
}
