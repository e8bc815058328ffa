/*
 * Serves as the common base of the app's screens: it turns page codes, deep links and dynamic
 * links into screen starts through jumpTo and goToDynamicLinkRedirection, builds portal requests
 * from the stored session id, brand code, language and build number, and fills the toolbar and the
 * slide menu. Login state is read from the brand-named ".login_status" preferences, where an empty
 * session id means logged out, and checkUserFeatures copies the feature flags from AppSession
 * before the menu code reads them. Replies arrive in Retrofit, OkHttp or Firebase callbacks that
 * update AppState, SharedPreferences and the profile views, while the portal AsyncTasks report to
 * onTaskCompleted, which is empty here. onResume refreshes the profile, redraws the menu header
 * and consumes any pending deep link once by clearing the intent data.
 */
package general;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.FileProvider;

import com.IOIO.cs.R;
import com.gun0912.tedpermission.PermissionListener;
import com.alvonex.cs.activitycallback.ConfigCallback;
import general.https_async.AsyncTaskListener;
import java.io.File;
import java.util.List;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.gun0912.tedpermission.TedPermission;
import com.alvonex.cs.Login;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.activitycallback.AppState;
import com.alvonex.cs.activitycallback.RemoteConfigManager;
import com.yalantis.ucrop.UCrop;
import general.https_async.GetHttpsForCheckServiceStatusAsyncTask;
import general.https_async.TaskType;
import general.retrofit.CommentApi;
import general.retrofit.ProfileData;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.AppSession;
import general.html5gpage.Html5GManager;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.GetHttpsAsyncTaskForLogout;
import general.https_async.GetHttpsNoProgressDialogAsyncTask;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.widget.Toast;
import com.alvonex.cs.CallManager.callforward.CallForwardMainActivity;
import com.alvonex.cs.MyAccount.Topup_1;
import com.alvonex.cs.QrCodeRenderer;
import java.io.FileOutputStream;
import android.app.Activity;
import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import java.io.InputStream;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.alvonex.cs.AddFavorite;
import com.alvonex.cs.AppSetting;
import com.alvonex.cs.AskForBiometric;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.ContactUs.ContactUsLiveChatActivity;
import com.alvonex.cs.ContactUs.ContactUsTabLayoutMain;
import com.alvonex.cs.ContactUs.NetworkReport;
import com.alvonex.cs.ESim.ESimCat;
import com.alvonex.cs.GuestLoginActivity;
import com.alvonex.cs.IntroAndSupport.InfoAndSupportActivity;
import com.alvonex.cs.LoginBiometric;
import com.alvonex.cs.LoginOTP;
import com.alvonex.cs.ManageAccounts;
import com.alvonex.cs.MyAccount.BillSummary;
import com.alvonex.cs.MyAccount.MyAccountActivity;
import com.alvonex.cs.MyAccount.MyAccountCombine;
import com.alvonex.cs.NetworkSecurity.NetworkSecurity;
import com.alvonex.cs.Roaming.Roam_DayPass_Coverage_And_Charges_WebView;
import com.alvonex.cs.SelectionPage;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.ServiceIntro.ServiceIntroduction;
import com.alvonex.cs.Tnc;
import com.alvonex.cs.VAS_AND_CONTRACT_RENEWAL;
import com.alvonex.cs.WapSiteAlert;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.WhatsappSticker.WhatsappStickerActivity;
import com.alvonex.cs.webview.NativeBarWebviewActivity;
import android.widget.Button;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import java.util.HashMap;
import java.util.Map;
import android.content.IntentFilter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.alvonex.cs.ManageAccountsEditPage;
import com.alvonex.cs.prepaid.PrepaidMenuAdapter;
import general.Util.SpeedyLinearLayoutManager;
import android.view.Gravity;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import general.https_async.GetHttpsForLianLianAsyncTask;

/**
 * Base activity holding the page ids, toolbar modes and feature flags shared by the screens built
 * on it. Each id group must stay unique, since the ids are told apart only by value.
 *
 * Base activity that keeps per-screen copies of the feature flags cached in AppSession and
 * receives results of its HTTPS tasks through AsyncTaskListener. The flag fields hold defaults
 * until checkUserFeatures() has run on this instance.
 *
 * Activity base whose jumpTo maps integer page codes to screens, external links and dialogs. The
 * codes are plain numbers, so callers and the cases below must agree on them.
 *
 * Activity that sets up the shared toolbar from an integer mode code and fills the side-menu club
 * point block. The switch in setupToolbarPart2 reads isAllow407 and setup_smenu_clubpoint reads
 * isAllow610, so set each flag before calling the method that uses it.
 *
 * Base activity that builds the slide menu from login state, brand and permission flags, and wraps
 * dialogs and screen switches so subclasses share the same guards and transitions.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback {
    /**
     * Toolbar modes accepted by setupToolbar, setupToolbarForWebView and setupToolbarPart2. Each
     * value selects one case of the switch in setupToolbarPart2; a value with no case changes no
     * button visibility there, but it still gets the home-button listener and the profile picture,
     * which are set up outside the switch.
     */
    final public int TOOLBAR_NO_BTN_NO_SUBTITLE = 990000;
    final public int TOOLBAR_WITH_MENU_WITH_SUBTITLE = 990001;
    final public int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE = 990003;
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE = 990002;
    final public int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE = 990005;
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN = 990006;
    final public int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN = 990007;
    /**
     * The two login modes give the left button a listener that opens the main screen with
     * FLAG_ACTIVITY_CLEAR_TOP instead of finishing this one. Only the biometric variant also
     * rebuilds the slide menu with setupsmenu; the plain login mode leaves the menu untouched.
     */
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN = 990004;
    final public int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE = 990008;
    final public int TOOLBAR_MANAGE_ACCOUNT = 990009;
    final public int TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON = 990010;
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC = 990011;
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE = 990012;
    final public int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE = 990013;
    /**
     * Only setupToolbarForWebView gives this mode its own back behaviour: when the web view has no
     * history left, the back button opens the login page through jumpTo(LOGIN_PAGE) instead of
     * finishing the screen.
     */
    final public int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE = 990014;
    /**
     * Activity request codes. onActivityResult here reacts only to
     * REQUEST_CODE_SELECTPHOTO_FROM_GALLERY, so a subclass that starts another activity for a
     * result with the value 3 would see that result handed to startCrop as if it were a picked
     * photo.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 1;
    public static final int REQUEST_CODE_SELECTPHOTO_FROM_GALLERY = 3;

	/**
	 * Comma-separated feature codes that isAllowFeatures uses when no session id is stored, so a
	 * logged-out user is treated as holding codes 300, 400, 500, 700, 800 and 900. Entries are
	 * trimmed before comparing, so spaces after the commas would still match.
	 */
	String default_loginid = "300,400,500,700,800,900";
	
	/**
	 * allowCallManager, allowTips, allowContactUs, allowSettings, allowEntertainment,
	 * allowCslOnline, allowFav, allow1O1OMagazine and allowDrivingSupport start true and
	 * checkUserFeatures never computes them; it only copies whatever AppSession holds for them
	 * into these fields.
	 */
	public boolean allowWhatsNew = false;
	public boolean allowMyAccount = false;
	public boolean allowRoaming = false;
	public boolean allowCallManager = true;
	public boolean allowTips = true;
	public boolean allowNetworkReport = false;
	public boolean allowContactUs = true;
	public boolean allowSettings = true;
	public boolean allowEntertainment = true;
	public boolean allowCslOnline = true;
	public boolean allowFav = true;
	public boolean allowMyNet = false;
	public boolean allow1O1OMagazine = true;
	public boolean allowDrivingSupport = true;
	public boolean allowGolfPrivilege = true;
	/**
	 * Each isAllowNNN mirrors AppSession.isAllowNNN, which checkUserFeatures sets to whether code
	 * NNN appears in the stored loginID list. setupsmenu reads 400, 407, 600, 630, 660 and 910,
	 * setupToolbarPart2 reads 407, setup_smenu_clubpoint reads 610 and goToDynamicLinkRedirection
	 * reads 400.
	 */
	public boolean isAllow400 = false;
	public boolean isAllow410 = false;
	public boolean isAllow420 = false;
	public boolean isAllow440 = false;
	public boolean isAllow450 = false;
	public boolean isAllow460 = false;
	public boolean isAllow470 = false;
	public boolean isAllow480 = false;
	public boolean isAllow490 = false;
	public boolean isAllow495 = false;
	public boolean isAllow498 = false;
	public boolean isAllow409 = false;
	public boolean isAllow405 = false;
	public boolean isAllow401 = false;
	public boolean isAllow402 = false;
	public boolean isAllow403 = false;
	public boolean isAllow406 = false;
	public boolean isAllow443 = false;
	public boolean isAllow444 = false;
	public boolean isAllow441 = false;
	public boolean isAllow407 = false;
	public boolean isAllow500 = false;
	public boolean isAllow510 = false;
	public boolean isAllow520 = false;
	public boolean isAllow530 = false;
	public boolean isAllow540 = false;
	public boolean isAllow560 = false;
	public boolean isAllow570 = false;
	public boolean isAllow580 = false;
	public boolean isAllow505 = false;
	public boolean isAllow506 = false;
	public boolean isAllow507 = false;
	public boolean isAllow508 = false;
	public boolean isAllow509 = false;
	public boolean isAllow600 = false;
	public boolean isAllow610 = false;
	public boolean isAllow630 = false;
	public boolean isAllow640 = false;
	public boolean isAllow660 = false;
	public boolean isAllow900 = false;
	public boolean isAllow910 = false;
	public boolean isAllow920 = false;
	public boolean isAllow950 = false;
	public boolean isAllow960 = false;
	public boolean isAllow1020 = false;
	public boolean isAllow955 = false;
	public boolean isAllow80700 = false;
	public boolean isAllow80800 = false;
	public boolean isAllow442 = false;

	/**
	 * Unlike the other flags this one is static, so all instances of the class share one value and
	 * the copy made by the latest checkUserFeatures call on any screen is what every screen sees.
	 */
	public static boolean isAllow80950 = false;

	
	
    /**
     * Page codes handed to jumpTo and getTitleString. Several menu handlers also put the same
     * number into the bundle as the "target" int, for example contactus stores 70, equal to
     * CONTACT_US, so the opened screen can know which entry started it.
     */
    final public int MAIN_PAGE = 0;
    final public int MAIN_PAGE_AFTERLOGOUT = 1;
    final public int ACCOUNT_INFO_PAGE = 10;
    final public int WHATS_NEW_PAGE = 20;
    final public int ROAMING_IDD_PAGE = 30;
    final public int MY_NET_SETTING_PAGE = 40;
    final public int ONE_REWARD_PAGE = 50;
    final public int HELPFUL_TIPS = 60;
    final public int INFO_AND_SUPPORT = 61;
    final public int CONTACT_US = 70;
    /**
     * The three favourite codes open the same AddFavorite screen; jumpTo tells them apart only by
     * the FAVORITE int (1, 2 or 3) it adds to the bundle.
     */
    final public int ADD_FAVORITE_1 = 81;
    final public int ADD_FAVORITE_2 = 82;
    final public int ADD_FAVORITE_3 = 83;


    /**
     * Shortcut codes. In this class jumpTo handles SC_CHECKUSAGE, SC_ADDRESS, SC_ROAMTIFF,
     * SC_WIFI, SC_DATACAL and SC_FEEDBACK, all but SC_FEEDBACK logging a short_cut_clicked
     * analytics event first, while SC_TOPUP, SC_CHECKACCT, SC_PAYBILL, SC_IDDTIFF and SC_CBPOINTS
     * appear only in getTitleString.
     */
    final public int SC_CHECKUSAGE = 100;
    final public int SC_TOPUP = 200;
    final public int SC_CHECKACCT = 300;
    final public int SC_PAYBILL = 400;
    final public int SC_ROAMTIFF = 500;
    final public int SC_IDDTIFF = 600;
    final public int SC_CBPOINTS = 700;
    final public int SC_WIFI = 800;
    final public int SC_DATACAL = 900;
    final public int SC_ADDRESS = 1000;
    final public int SC_FEEDBACK = 1100;


    final public int IDD_TARIFF_PAGE = 35;
    final public int MOBILE_ENTERTAINMENT = 970;
    final public int CSL_ONLINESHOP = 971;
    /**
     * CSL_ONLINESHOP sets Action ONLINESHOP itself, while CSL_ONLINESHOP_PUSH forwards the
     * caller's bundle unchanged, so the caller must supply the Action, as the ONLINESHOP- dynamic
     * link does with "ONLINESHOP-" plus the link value.
     */
    final public int CSL_ONLINESHOP_PUSH = 972;
    final public int IOIO_MAGAZINE = 973;
    final public int DRIVING_SUPPORT = 974;
    final public int GOLF_PRIVILEGE = 975;
    final public int SC_BILLANDPAYMENT = 1500;
    /**
     * The login codes differ in their checks inside jumpTo: LOGIN_PAGE and NON_2N_LOGIN show the
     * logout dialog when a session exists, LOGIN_PAGE_DONT_CHECK_SID skips that test, GUEST_LOGIN
     * opens the guest screen unconditionally and LOGIN_PAGE_STANDALONE opens Login
     * unconditionally.
     */
    final public int LOGIN_PAGE = 99;
    final public int GUEST_LOGIN = 102;
    final public int NON_2N_LOGIN = 103;
    final public int LOGIN_PAGE_DONT_CHECK_SID = 90;
    final public int TNC = 97;
    final public int SETTING = 98;
    /**
     * CALL_MANAGER_NETWORK_SECURITY opens the same CallManagerMainPage as CALL_MANAGER but with
     * FLAG_ACTIVITY_NO_HISTORY, so that screen leaves no entry on the back stack once the user
     * moves away.
     */
    final public int CALL_MANAGER = 88;
    final public int CALL_MANAGER_NETWORK_SECURITY = 89;
    final public int ROAMING_STATUS = 96;
    final public int SERVICE_PLAN = 111;
    final public int VALUE_ADDED_SERVICE = 112;
    final public int FIVEG_SERVICE_PLAN = 113;
    final public int LIANLIAN = 976;
    final public int GENERALWEBVIEW = 977;
    final public int NETWORK_SECURITY = 978;
    final public int NETWORK_SECURITY_CALL_FILTER = 979;
    final public int NETWORK_SECURITY_NETWORK_PROTECT = 980;
    final public int NORTON_FAMILY = 981;
    final public int NORTON_MOBILE_SECURITY = 982;
    final public int MOBILE_ENTERTAINMENT_PASSED_WAP_ALERT = 983;
    final public int ESIM = 984;
    final public int ECOUPON_WALLET = 985;
    final public int DCB = 986;
    final public int LOGIN_OTP = 987;
    final public int VAS_SERVICE = 988;
    final public int IOIO_BINDO = 989;
    final public int MYACCOUNT_COMBINE = 990;
    final public int THE_CLUB = 991;
    final public int MY_ACCOUNT = 992;
    final public int MY_ACCOUNT_ESIM = 993;
    final public int STANDALONE_DEVICE = 994;
    final public int DATA_TRANFER_SERVICE = 995;
    final public int PROFESSIONAL_HANDSET_CARE_SERVICE = 1023;
    final public int WORK_SHOP = 996;
    final public int MOBILE_CHARGING_LOCKER = 997;
    final public int REDEEM_WALLET = 998;
    final public int DYNAMIC_LINK_ECOUPON_WALLET = 999;
    final public int WHATSAPP_STICKER = 1020;
    final public int LIVE_CHAT = 1021;
    /**
     * RUBY_WALLET fetches a token first when logged in and otherwise sends the user to login;
     * PPS_WEB_PAGE opens NativeBarWebviewActivity with the caller's bundle as it is.
     */
    final public int RUBY_WALLET = 1200;
    final public int PPS_WEB_PAGE = 1201;

	/**
	 * Redirect codes. In this class most of them serve only as titles in getTitleString or as the
	 * "target" int handed to a screen, as with 6000 for Usage, 6001 for BillSummary, 6007 for the
	 * roaming tariff page and 6017 for CallForwardMainActivity.
	 */
	final public int REDIRECT_USAGE = 6000;
	final public int REDIRECT_BILLSUMMARY = 6001;
	final public int REDIRECT_HKT_APP = 6002;
	final public int REDIRECT_ROAMING_SPECIAL_OFFER = 6021;
	final public int REDIRECT_ROAMING_STATUS = 6003;
	final public int REDIRECT_ROAMING_PASS = 6004;
	final public int REDIRECT_ROAMING_SELECTIONHISTORY = 6005;
	final public int REDIRECT_ROAMING_PREFERENCE = 6006;
	final public int REDIRECT_ROAMING_TARIFF = 6007;
	final public int REDIRECT_IDD_001 = 6008;
	final public int REDIRECT_IDD_1678 = 6009;
	final public int REDIRECT_ROAMING_TOLL_FREE = 6010;
	final public int REDIRECT_CONTACT_ENQUIRY = 6011;
	final public int REDIRECT_CONTACT_24HOUR_HOTLINE = 6012;
	final public int REDIRECT_CONTACT_HOTLINE = 6013;
	final public int REDIRECT_CONTACT_SHOPS = 6014;
	final public int REDIRECT_CONTACT_GENERAL_ENQUIRY = 6015;
	final public int REDIRECT_CONTACT_HANDSET_SUPPLIES = 6016;
	final public int REDIRECT_CALLFORWARD = 6017;
	final public int REDIRECT_CALLFILTERING = 6018;
	final public int REDIRECT_CALLSMSFORWARD = 6019;
	final public int REDIRECT_CONTACT_PERSONAL_ASSISTANT = 6020;
    final public int VAS_AND_CONTRACT_RENEWAL = 6021;
    final public int PUSH_INBOX = 6022;
    final public int ASK_FOR_BIOMETRIC = 6023;
    /**
     * MANAGE_ACCOUNTS opens ManageAccounts with page_action MODE_MANAGE;
     * MANAGE_ACCOUNTS_CHOOSE_ACCOUNT uses MODE_LOGIN, except when Utils.get2NLoginMrt is true, in
     * which case the guest login screen opens instead.
     */
    final public int MANAGE_ACCOUNTS = 6024;
    final public int MANAGE_ACCOUNTS_CHOOSE_ACCOUNT = 6025;
    final public int LOGIN_BIOMETRIC = 6026;
    final public int LOGIN_PAGE_STANDALONE = 6067;
    final public int FIVE_G_FAST_PASS = 6068;
    final public int IOIO_PRIVILEGES = 6069;
    final public int THE_PREPAID = 6070;
    final public int DINING_PRIVILEGES = 6071;

	/**
	 * Request code that pickFromGallery passes to requestPermission when the storage-read
	 * permission is missing; it belongs to the permission-result channel, not to onActivityResult.
	 */
	protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
	final public int REDIRECT_BILLSUMMARY_FORCE_LOGOUT = 6072;
	public String resumeblocker = "";
	private final int profileImageSize = 500;



	/**
	 * Set to the external cache directory by setupCamera; nothing else in this class reads it.
	 */
	private File pictureSaveFolderPath;
	private Uri outputImgUri;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	/**
	 * Receiver that setupGeneralSmenu registers for "clubpoint_smenu_reload"; it is kept in a
	 * field so the next setup call and onDestroy can unregister exactly this instance.
	 */
	private BroadcastReceiver clubpointReloadReceiver;
	/**
	 * Slide-menu header views bound by setupCamera. updateProfileData writes the nickname into
	 * smenu_nickname_tv only after that binding, and skips it while the field is still null.
	 */
	ImageView smenu_icon_pen;
	TextView smenu_nickname_tv;
	TextView smenu_mrt_tv;
	ImageView smenu_mrt_iv;
	/**
	 * Profile picture view in the slide menu, bound by setupCamera. handleCropResult,
	 * deletePhotoSuccess, updateProfileData and setupToolbarPart2 draw into it, so they need
	 * setupCamera to have run on a layout that contains smenu_camera_iv.
	 */
	ImageView uCropView;
	/**
	 * Last signal strength in dBm written by the listener registered in getDBM; it holds -1 until
	 * a reading arrives and whenever the radio reports the unknown value 99.
	 */
	int dbm = -1;

	// Uses a FileProvider content URI on Android N and later, a file URI before that
	private Uri getImageFileUriByOsVersion(File imageFile) {
		Uri targetUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Environment.getExternalStorageDirectory();
			getFilesDir();
			this.getCacheDir();
			// The authority string must match the FileProvider declared for the app;
			// goToDynamicLinkRedirection uses the same authority when it shares a generated QR
			// image.
			targetUri = FileProvider.getUriForFile(GeneralActivity_TnG.this.getApplicationContext(), "com.IOIO.cs.fileprovider", imageFile);
		} else {
			targetUri = Uri.fromFile(imageFile);
		}
		return targetUri;
	}

	/**
	 * Result callback for checkPermission. Both branches only log, so a denied permission does not
	 * block the screen and each feature that needs a permission has to check it again itself.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			PrintLog.e("onPermissionGranted()", "Permission Granted");
		}

		@Override
		public void onPermissionDenied(List<String> deniedPermissions) {
			PrintLog.e("onPermissionGranted()", "Permission Denied" + deniedPermissions.toString());

		}
	};

	// Closes the screen with a fade transition
	public DialogInterface.OnClickListener actionListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			GeneralActivity_TnG.this.finish();
			GeneralActivity_TnG.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	};

	// Opens this app's system settings page, then closes the screen
	public DialogInterface.OnClickListener permission_actionListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", GeneralActivity_TnG.this.getPackageName(), null));
			GeneralActivity_TnG.this.startActivity(intent);
			GeneralActivity_TnG.this.finish();
			GeneralActivity_TnG.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	};

    /**
     * Returns a listener with an empty body, used as the cancel button of confirmation dialogs;
     * AlertDialog closes itself after any button click, so the tap just dismisses the dialog.
     */
    public DialogInterface.OnClickListener actionListener_doNth() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    /**
     * Builds a dialog listener that opens Web_Browser with Action FORGET_PASSWORD; the start goes
     * through switchToActivityWithBundleObject and so happens 300 ms after the click.
     */
    public DialogInterface.OnClickListener actionListener_forgetPasswordPage() {

        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Bundle cdnBundle = new Bundle();
                cdnBundle.putString("Action", "FORGET_PASSWORD");
                switchToActivityWithBundleObject(Web_Browser.class, cdnBundle);
            }
        };
    }



    /**
     * Wraps the base context in the stored language before the activity inflates anything,
     * deciding that language from the device on first run. Example: nothing stored and a system
     * display name containing the localized Chinese label, or "chinese" in any case, commits "zh";
     * any other locale commits "en". The value is read back after the commit so
     * LangUtils.changeLang gets what is stored.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String systemLang =  Locale.getDefault().getDisplayName();
        SharedPreferences prefs = newBase.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String userLang = prefs.getString("LANGUAGE", "");
        PrintLog.e("attachBaseContext: user lang: ", userLang);
        PrintLog.e("attachBaseContext: system lang: ", systemLang);

        // An empty stored value means no language has been chosen yet; once a value is written,
        // later launches keep it whatever the device locale becomes, until the language buttons in
        // setupGeneralSmenu change it.
        if (userLang.equals("")) {
            if(systemLang.contains(newBase.getString(R.string.language_chinese)) || systemLang.toLowerCase().contains("chinese")){
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("LANGUAGE", "zh");
                editor.commit();
            }
            else{
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("LANGUAGE", "en");
                editor.commit();
            }
            userLang = prefs.getString("LANGUAGE", "");
        }
        super.attachBaseContext(LangUtils.changeLang(newBase, userLang));
    }

    /**
     * Builds a dialog listener that opens the given activity class with no extras, through
     * switchToActivity's immediate start and fade transition.
     */
    public DialogInterface.OnClickListener actionListener_switchActivity(final Class activity) {

        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchToActivity(activity);
            }
        };
    }


    /**
     * Tells whether the push token should be refreshed, allowing at most one refresh per six
     * hours, and records the moment of each allowed refresh in the brand-named ".last_token"
     * preferences.
     */
    public boolean checkLastTokenTime_needUpdate(){

        // Both the stored and the current time are formatted and parsed in GMT+8 with one-second
        // precision, so the device time zone does not shift the comparison.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        TimeZone timeZone = TimeZone.getTimeZone("GMT+8");

        dateFormat.setTimeZone(timeZone);

        String stringDate_Current = dateFormat.format(Calendar.getInstance().getTime());

        SharedPreferences prefs = getSharedPreferences(getBrandSharedPreferencesName() + ".last_token", Context.MODE_PRIVATE);


        // The default is a fixed moment long past, so with nothing stored the gap exceeds six
        // hours and the first call reports true and stores the current time.
        String storedDate = prefs.getString("last_token", "01/01/2015 12:00:00");

        PrintLog.e("lastchecking_token", storedDate);

        Date convertedDate_last = null;
        Date convertedDate_current = null;

        // stays true when a stored date cannot be parsed
        boolean boolean_needUpdate = true;

        try {

            convertedDate_current = new Date();
            convertedDate_last = new Date();

            convertedDate_last = dateFormat.parse(storedDate);
            convertedDate_current = dateFormat.parse(stringDate_Current);

            Log.e("debug_log", "convertedDate_current_token: " + convertedDate_current + "  convertedDate_last: " + convertedDate_last);

            // When the stored time is not earlier than now, for instance after the device clock
            // was moved back, the method reports true without writing a new timestamp.
            if (convertedDate_current.after(convertedDate_last)) {

                long different = convertedDate_current.getTime() - convertedDate_last.getTime();

                long differentsInSeconds = different / 1000;

                Log.e("debug_log", "differentsInSeconds_token:" + differentsInSeconds);

                // 6 * 3600 = 21600 seconds. Example: a token time 6 h 10 min old gives 22200 s >
                // 21600, so the current time is saved and true is returned; one 5 h old gives
                // 18000 s, so false is returned and nothing is written.
                if (differentsInSeconds > 6 * 3600) {        // 6hrs


                    prefs = getSharedPreferences(getBrandSharedPreferencesName() + ".last_token", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString("last_token", stringDate_Current);  //set lastest date for attempt

                    editor.commit();


                    boolean_needUpdate = true;
                } else {
                    boolean_needUpdate = false;
                }
            } else {

                boolean_needUpdate = true;

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return boolean_needUpdate;

    }

    /**
     * Brand code sent as the brand parameter of the portal requests built in this class;
     * isCSLBrand returns false here, so unless a subclass overrides it every request carries
     * "1010".
     */
    public String brandForAPI() {
        return (isCSLBrand()) ? "o2f" : "1010";
    }
    /**
     * Slide-menu click handler; the target int 88 equals CALL_MANAGER, which jumpTo routes to
     * CallManagerMainPage.
     */
    public void callmanager(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 88);
        jumpTo(CALL_MANAGER, bundle);
    }

    /**
     * Asks at once for contacts, call log, phone call, fine and coarse location and phone state
     * through TedPermission; the outcome only reaches permissionlistener, which logs it.
     */
    public void checkPermission() { // permission for check up
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                        Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .check();
    }


    /**
     * ConfigCallback success hook for the fetch started in checkRemoteConfig; the slide menu is
     * rebuilt because setupsmenu reads RemoteConfigManager.enable5gPortal, which the fetch may
     * have changed.
     */
    @Override
    public void callbackConfig() {
        setupsmenu();
    }

    public void checkRemoteConfig() {
        // Passes this activity both as the context and as the ConfigCallback; callbackFailConfig
        // is empty, so a failed fetch leaves the menu as it was drawn before.
        RemoteConfigManager.getInstance().fetchConfig(this, this);
    }

    /**
     * Asks the portal, with action 11, for the status of one service id. The query is built by
     * plain concatenation as
     * ?action=11&lang=eng&brand=1010&platform=android&sid=<session>&version=<build>&serviceid=<id>,
     * with "chi" instead of "eng" when the app language is zh.
     */
    public void checkServiceStatusAPI(String serviceid) {
        PrintLog.e("checkCallFilteringStatus", "pass");
        String BRANDFORCALLAPI = brandForAPI();
        String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
        String parameters = "?";
        parameters += "action=" + "11";
        parameters += "&lang=" + language;
        parameters += "&brand=" + BRANDFORCALLAPI;
        parameters += "&platform=" + "android";
        parameters += "&sid=" + getSid();
        parameters += "&version=" + getBuildNumber();
        parameters += "&serviceid=" + serviceid;
        String URL = "https://portal.example/cs/mportal_android.jsp" + parameters;
        PrintLog.e("Action 11 request", URL);

        // The task receives this activity twice, as context and as listener, plus the service id
        // and TaskType.ACTION11, so the reply can be matched to the service it was asked for.
        GetHttpsForCheckServiceStatusAsyncTask asyncTask = new GetHttpsForCheckServiceStatusAsyncTask(this, GeneralActivity_TnG.this, TaskType.ACTION11, serviceid);

        asyncTask.execute(URL);
    }




    /**
     * Loads the user's alias and picture reference with action 19, stores the alias in AppState
     * and preferences, refreshes the menu header and, when the reply names a picture, chains to
     * getProfilePicData.
     */
    private void getProfileNickNameData() {
        // The AsyncTask only builds and enqueues the Retrofit call; enqueue runs the request on
        // its own thread, so doInBackground returns at once. On Android Retrofit delivers
        // onResponse on the main thread, which updateProfileData relies on when it touches views.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                OkHttpClient okHttpClient = new OkHttpClient();
                retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://portal.example")
                        .client(okHttpClient)
                        .build();
                CommentApi commentInterface = retrofit.create(CommentApi.class);
                String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

                // Action 19 with language, brand and session id; when called while logged out the
                // request carries an empty sid.
                retrofit2.Call<ProfileData> call = commentInterface.getProfileNickName("19", language, brandForAPI(), getSid());
                try {
                    call.enqueue(new retrofit2.Callback<ProfileData>() {
                        @Override
                        public void onResponse(retrofit2.Call<ProfileData> call, retrofit2.Response<ProfileData> response) {
                            try {
                                if (response.code() == 200) {
                                    ProfileData profileResponse = response.body();
                                    String jsonString = Utils.getGsonParser().toJson(profileResponse);
                                    Log.d("", "jsonString==" + jsonString);
                                    // The alias goes into the shared AppState profile first so
                                    // updateProfileData shows it; a non-empty alias is also stored
                                    // under "loginName" plus the login number, where
                                    // getLoginNameByMRT finds it after a restart.
                                    AppState.profileData.getPROFILE().setALIAS(profileResponse.getPROFILE().getALIAS());
                                    if (profileResponse.getPROFILE().getALIAS().length() > 0) {
                                        String sharedPreferencesName = getBrandSharedPreferencesName() + ".login_status";
                                        SharedPreferences.Editor sp = getSharedPreferences(sharedPreferencesName, MODE_PRIVATE).edit();
                                        sp.putString("loginName" + getLoginMrt(), profileResponse.getPROFILE().getALIAS());
                                        sp.apply();
                                    }
                                    // A null PIC is stored as an empty string, but the picture
                                    // itself is fetched only when the reply's PIC was non-null.
                                    AppState.profileData.getPROFILE().setPIC(profileResponse.getPROFILE().getPIC()== null ? "" : profileResponse.getPROFILE().getPIC());
                                    updateProfileData();
                                    if(profileResponse.getPROFILE().getPIC() != null){
                                        getProfilePicData();
                                    }

                                }
                            } catch (Exception e) {
                                // Any exception while reading the reply, such as a null body or
                                // field, is only logged, and AppState keeps whatever was set
                                // before it.
                                Log.d("", "error==" + e);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<ProfileData> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }

                return null;
            }
        };
        task.execute();
    }

    /**
     * Downloads the profile picture with action 17, keeps the bitmap in AppState, caches it as
     * Base64 JPEG per login number and refreshes the menu header.
     */
    private void getProfilePicData() {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://portal.example")
                        .build();
                CommentApi commentInterface = retrofit.create(CommentApi.class);
                String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

                Call<ResponseBody> call = commentInterface.getProfilePic("17", language, brandForAPI(), getSid());
                try {
                    call.enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            try {
                                if (response.code() == 200) {
                                    // The body is read as raw image bytes; a body that is not an
                                    // image decodes to null, which encodeImageToBase64 turns into
                                    // an empty cache string.
                                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                                    AppState.profileData.getPROFILE().setPICImg(bitmap);
                                    // Stored in the "user_personal_image" file under
                                    // "image_base64_" plus the login number, at JPEG quality 50
                                    // from encodeImageToBase64; decodeImageFromBase64 can turn it
                                    // back into a bitmap.
                                    setSingleStringSharedPreferences("user_personal_image", "image_base64_" + getLoginMrt(), encodeImageToBase64(bitmap));
                                    updateProfileData();

                                }
                            } catch (Exception e) {
                                Log.d("", "error==" + e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }

                return null;
            }
        };
        task.execute();
    }

    /**
     * Fetches a token with action 1100 and opens Web_Browser with Action RUBY_WALLET and that
     * token as "jwt", showing a transparent progress dialog while the request runs.
     */
    private void getRubyJWT() {
        // Both callbacks dismiss this dialog only while the activity is neither finishing nor
        // destroyed, so a reply arriving after the screen closed does not touch its window.
        TransparentProgressDialog progressDialog = new TransparentProgressDialog(this, true);

        if (!progressDialog.isShowing()) {
            //如果没有在运行
            progressDialog.show();
        }
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Retrofit retrofit = new Retrofit.Builder()
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl("https://portal.example")
                        .build();
                CommentApi commentInterface = retrofit.create(CommentApi.class);
                String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

                Call<ResponseBody> call = commentInterface.getJWTForRubyEcom("1100", language, brandForAPI(), getSid());
                try {
                    call.enqueue(new retrofit2.Callback<ResponseBody>() {

                        @Override
                        public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {

                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            try {
                                if (response.code() == 200) {
                                    Log.d("", "body==" + response.body().toString());
                                    String tokenJson = "";
                                    String token = "";
                                    try {
                                        // The reply wraps the token twice: the JWT field holds
                                        // JSON text that is parsed again for TOKEN. Example:
                                        // {"JWT":"{\"TOKEN\":\"t\"}"} yields token t. On a parse
                                        // error the token stays empty.
                                        JSONObject obj = new JSONObject(response.body().string().toString());
                                        tokenJson = obj.getString("JWT");
                                        obj = new JSONObject(tokenJson);
                                        token = obj.getString("TOKEN");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.d("TAG", "No valid json");
                                    }

                                    // Web_Browser gets an empty target_url, and it is opened even
                                    // with an empty token; only a non-200 reply, a thrown
                                    // exception or onFailure skips it.
                                    String target_url = "";
                                    String jwt = token;


                                    Bundle cdnBundle = new Bundle();
                                    cdnBundle.putString("Action", "RUBY_WALLET");
                                    cdnBundle.putString("target_url", target_url);
                                    cdnBundle.putString("jwt", jwt + "");
                                    switchToActivityWithBundleObject(Web_Browser.class, cdnBundle);

                                }
                            } catch (Exception e) {
                                Log.d("", "error==" + e);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                            if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {

                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("", "error==" + e);
                }

                return null;
            }
        };
        task.execute();
    }

    /**
     * Handles a link the activity was opened with: an SSO login link carried in a "dp" query
     * parameter, a dynamic link readable from the URI itself, or a Firebase dynamic link that has
     * to be resolved first.
     */
    private void handleDeepLink() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            intent.getScheme();
            if (intent.getData() != null) {
                String uri = intent.getData().toString();
                // The dp parameter holds a second URI whose own query carries the login fields;
                // without dp the data is treated as a dynamic link.
                String dp = intent.getData().getQueryParameter("dp");
                if (dp != null && dp.length() > 0) {


                    Uri dpUri = Uri.parse(dp);
                    if (dpUri == null) {
                        getIntent().setData(null);
                        return;
                    }

                    String Dlogin = dpUri.getQueryParameter("Dlogin");
                    // client_id becomes AppState.authToken and callback is Base64 text that
                    // decodes to the user name; a missing callback is decoded from the empty
                    // string and gives no bytes.
                    String authToken = dpUri.getQueryParameter("client_id");
                    String etext = dpUri.getQueryParameter("callback");

                    byte[] data;
                    try {
                        // Malformed Base64 throws IllegalArgumentException; the link is then
                        // dropped and the data cleared, so it is not tried again on the next
                        // resume.
                        data = Base64.decode(etext == null ? "" : etext, Base64.DEFAULT);
                    } catch (IllegalArgumentException e) {
                        getIntent().setData(null);
                        return;
                    }

                    // Only Dlogin equal to "Dlogin" starts a login; any other value falls through
                    // to clearing the intent data below.
                    if ("Dlogin".equals(Dlogin)) {
                        String text = "";
                        try {
                            text = new String(data, "UTF-8");

                            PrintLog.e("text===", "text run===" + text);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        Bundle cdnBundle = new Bundle();

                        // With a session the SSO login runs in place; without one the login screen
                        // opens, the biometric one when Utils.checkLoginUseBiometicFlow allows it,
                        // with the last login number prefilled. In every branch the phone number
                        // in AppState is blanked.
                        if (!getSid().equalsIgnoreCase("")) {
                            AppState.authToken = authToken;
                            AppState.userName = text;
                            AppState.phoneNumber = "";
                            UserLoginProfileUtils.sso_logged_in(this, new TransparentProgressDialog(this, true));

                        } else {
                            if (Utils.checkLoginUseBiometicFlow(this)) {
                                AppState.authToken = authToken;
                                AppState.userName = text;
                                AppState.phoneNumber = "";
                                cdnBundle.putString("mrt", Utils.getLastLoginMrt(this));
                                jumpTo(LOGIN_BIOMETRIC, cdnBundle);
                            } else {
                                AppState.authToken = authToken;
                                AppState.userName = text;
                                AppState.phoneNumber = "";
                                cdnBundle.putString("mrt", Utils.getLastLoginMrt(this));
                                switchToActivityWithBundleObject(Login.class, cdnBundle);
                            }
                        }
                    }
                    // handleDeepLink runs on each onResume, so clearing the data keeps the same
                    // link from being handled again when the user returns to this screen.
                    getIntent().setData(null);
                    PrintLog.e("handleDeepLink===", "handleDeepLink run===");
                } else {

                    // Links that Utils.dynamicLinkgetParamater can read directly are routed at
                    // once; an empty result means the URI has to be resolved through Firebase
                    // Dynamic Links.
                    String dynamicLinkGnm = Utils.dynamicLinkgetParamater(uri);
                    if (!dynamicLinkGnm.equalsIgnoreCase("")) {
                        goToDynamicLinkRedirection(dynamicLinkGnm, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                        getIntent().setData(null);
                    } else {
                        try {
                            if (FirebaseDynamicLinks.getInstance() != null) {
                                // The Firebase lookup finishes after this method returns, so the
                                // intent data is cleared inside both listeners instead of here.
                                // The listeners are registered with this activity, so Firebase
                                // drops them if the activity stops before the lookup ends.
                                FirebaseDynamicLinks.getInstance()
                                        .getDynamicLink(getIntent())
                                        .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                                            @Override
                                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                                try {
                                                    if (pendingDynamicLinkData != null) {
                                                        Uri deepLink = pendingDynamicLinkData.getLink();
                                                        PrintLog.e("deepLink", deepLink.toString() + "");
                                                        String dynamicLinkGnm = Utils.dynamicLinkgetParamater(deepLink.toString());
                                                        if (!dynamicLinkGnm.equalsIgnoreCase("")) {
                                                            goToDynamicLinkRedirection(dynamicLinkGnm, Utils.DynamicLinkType.FROM_DYNAMIC_LINK);
                                                        }
                                                    } else {
                                                        PrintLog.e("getDynamicLink-pendingDynamicLinkData", "is null");
                                                    }
                                                } catch (Exception urlException) {
                                                    PrintLog.e("getDynamicLink-urlException", urlException.toString());
                                                }
                                                getIntent().setData(null);
                                            }
                                        })
                                        .addOnFailureListener(this, new OnFailureListener() {
                                            @Override
                                            public void onFailure(@androidx.annotation.NonNull Exception e) {
                                                PrintLog.e("getDynamicLinkLonFailure", e.toString());
                                                getIntent().setData(null);
                                            }
                                        });
                            } else {
                                PrintLog.e("FirebaseDynamicLinks", "is null");
                            }
                        } catch (Exception e) {
                            PrintLog.e("FirebaseDynamicLinks", e.toString() + "");
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


    }

    /**
     * Disables the view for 2000 ms after a tap so a quick second tap cannot start the same action
     * twice; the re-enable is posted to the view, so call this from the main thread.
     */
    public static void preventTwoClick(final View v) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            public void run() {
                v.setEnabled(true);
            }
        }, 2000);
    }

    /**
     * Starts UCrop on the picked image for a square result written to CropImage.jpeg in the cache
     * directory; the file name is fixed, so each crop overwrites the previous one.
     */
    protected void startCrop(@NonNull Uri uri) {
        String destinationFileName = "CropImage" + ".jpeg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        // A 1:1 ratio with free-style cropping off and a 500-pixel maximum gives a square of at
        // most 500 x 500, which handleCropResult then brings up to exactly 500 x 500 when smaller.
        uCrop.withMaxResultSize(500, 500);
        uCrop.withAspectRatio(1f, 1f);

        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // JPEG quality 70 for the crop output; setHideBottomControls removes UCrop's bottom
        // control bar, so only the crop gestures remain.
        options.setCompressionQuality(70);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarColor(Color.BLACK);
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarTitle("");

        uCrop.withOptions(options);

        uCrop.start(this);
    }

    /**
     * Uploads the cropped picture with action 16 and, on a 200 reply, calls getProfilePicData so
     * the stored and shown picture is the copy the server returns.
     */
    private void uploadProfileImage(Uri resultUri0) {
        TransparentProgressDialog progressDialog = new TransparentProgressDialog(this, true);

        if (!progressDialog.isShowing()) {
            //如果没有在运行
            progressDialog.show();
        }

        // resultUri0 must be a file URI, because its path is used as a plain file path;
        // handleCropResult passes either the UCrop output or a Uri.fromFile value, both pointing
        // into the cache directory.
        File file = new File(resultUri0.getPath());
        OkHttpClient okHttpClient = new OkHttpClient();

        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://portal.example")
                .client(okHttpClient)
                .build();
        CommentApi commentInterface = retrofit.create(CommentApi.class);

        String language = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // The part is named imageFile and keeps the local file name, either CropImage.jpeg or
        // resizeCropImage.jpeg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("imageFile", file.getName(), requestFile);

        retrofit2.Call<ProfileData> call = commentInterface.uploadProfileImage("16", language, brandForAPI(), getSid(), body);
        try {
            call.enqueue(new retrofit2.Callback<ProfileData>() {
                @Override
                public void onResponse(retrofit2.Call<ProfileData> call, retrofit2.Response<ProfileData> response) {
                    try {
                        if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        if (response.code() == 200) {
                            ProfileData profileResponse = response.body();
                            String jsonString = Utils.getGsonParser().toJson(profileResponse);
                            Log.d("", "jsonString==" + jsonString);
                            getProfilePicData();// 再次call api 獲取返回圖片
                        } else {
                            // Any status other than 200 shows the connection error dialog, whose
                            // OK button closes this screen through actionListener.
                            showConnectionErrorDialog();
                        }
                    } catch (Exception e) {
                        Log.d("", "error==" + e);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ProfileData> call, Throwable t) {
                    t.printStackTrace();
                    if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    PrintLog.e("uploadProfileImage onFailure", t.getMessage());
                    // On a transport failure the dialog also uses actionListener, so dismissing it
                    // finishes the current screen.
                    showSingleButtonDialog("", getResources().getString(R.string.dialog_update_profile_image_fail_message), getResources().getString(R.string.alert_ok_key), actionListener);
                }
            });
        } catch (Exception e) {
            // This catch covers only exceptions thrown while enqueueing; failures of the request
            // itself arrive in onFailure.
            e.printStackTrace();
            Log.d("", "error==" + e);
            if (!GeneralActivity_TnG.this.isFinishing() && !GeneralActivity_TnG.this.isDestroyed()) {
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

        }
    }


    /**
     * Fills AppSession's feature flags from the loginID list once per session and copies them into
     * this instance's fields on every call, so checkUserFeatures must run before setupsmenu or
     * setupToolbarPart2 read the flags.
     */
    public boolean checkUserFeatures() {
        AppSession.refreshFeatureState();
        PrintLog.e("checkUserFeatures", "UserFeaturesList.loaded: " + AppSession.featuresLoaded);

        // the feature flags are loaded once and cached in AppSession until logout
        if (!AppSession.featuresLoaded) {
            PrintLog.e("checkUserFeatures", "UserFeaturesList start loading");
            if (isAllowFeatures("300")) {
                AppSession.allowWhatsNew = true;
            } else {
                AppSession.allowWhatsNew = false;
            }
            // My Account is enabled when any of these fourteen codes is listed; codes 430 and 550
            // in the next check count for their groups but get no isAllow flag of their own. This
            // flag is only ever set true here, so with none of the codes it keeps the value
            // AppSession already held.
            if (isAllowFeatures("400") || isAllowFeatures("410") || isAllowFeatures("420") || isAllowFeatures("430") || isAllowFeatures("440") || isAllowFeatures("450") || isAllowFeatures("460") || isAllowFeatures("470") || isAllowFeatures("480") || isAllowFeatures("490") || isAllowFeatures("495") || isAllowFeatures("401") || isAllowFeatures("402") || isAllowFeatures("403")) {
                AppSession.allowMyAccount = true;
            }
            // Roaming is enabled when any of the eight 5xx codes from 500 to 570 is listed, and
            // set false otherwise.
            if (isAllowFeatures("500") || isAllowFeatures("510") || isAllowFeatures("520") || isAllowFeatures("530") || isAllowFeatures("540") || isAllowFeatures("550") || isAllowFeatures("560") || isAllowFeatures("570")) {
                AppSession.allowRoaming = true;
            } else {
                AppSession.allowRoaming = false;
            }
            // Codes 700 or 710 switch My Net off; without them allowMyNet keeps the value
            // AppSession already held.
            if (isAllowFeatures("700") || isAllowFeatures("710")) {
                AppSession.allowMyNet = false;
            }
            if (isAllowFeatures("800")) {
                AppSession.allowNetworkReport = true;
            } else {
                AppSession.allowNetworkReport = false;
            }

            // Each flag records whether its code is listed. Example, logged out with the default
            // list: isAllow400 and isAllow500 are true, isAllow410 is false, allowWhatsNew is true
            // from 300 and allowNetworkReport is true from 800.
            AppSession.isAllow400 = isAllowFeatures("400");
            AppSession.isAllow410 = isAllowFeatures("410");
            AppSession.isAllow420 = isAllowFeatures("420");
            AppSession.isAllow440 = isAllowFeatures("440");
            AppSession.isAllow450 = isAllowFeatures("450");
            AppSession.isAllow460 = isAllowFeatures("460");
            AppSession.isAllow470 = isAllowFeatures("470");
            AppSession.isAllow480 = isAllowFeatures("480");
            AppSession.isAllow490 = isAllowFeatures("490");
            AppSession.isAllow495 = isAllowFeatures("495");
            AppSession.isAllow498 = isAllowFeatures("498");
            AppSession.isAllow409 = isAllowFeatures("409");

            AppSession.isAllow405 = isAllowFeatures("405");
            AppSession.isAllow401 = isAllowFeatures("401");
            AppSession.isAllow402 = isAllowFeatures("402");
            AppSession.isAllow403 = isAllowFeatures("403");
            AppSession.isAllow443 = isAllowFeatures("443");
            AppSession.isAllow406 = isAllowFeatures("406");
            AppSession.isAllow444 = isAllowFeatures("444");
            AppSession.isAllow441 = isAllowFeatures("441");
            AppSession.isAllow407 = isAllowFeatures("407");

            AppSession.isAllow500 = isAllowFeatures("500");
            AppSession.isAllow510 = isAllowFeatures("510");
            AppSession.isAllow520 = isAllowFeatures("520");
            AppSession.isAllow530 = isAllowFeatures("530");
            AppSession.isAllow540 = isAllowFeatures("540");
            AppSession.isAllow560 = isAllowFeatures("560");
            AppSession.isAllow570 = isAllowFeatures("570");
            AppSession.isAllow580 = isAllowFeatures("580");

            AppSession.isAllow505 = isAllowFeatures("505");
            AppSession.isAllow506 = isAllowFeatures("506");
            AppSession.isAllow507 = isAllowFeatures("507");
            AppSession.isAllow508 = isAllowFeatures("508");
            AppSession.isAllow509 = isAllowFeatures("509");

            AppSession.isAllow600 = isAllowFeatures("600");
            AppSession.isAllow610 = isAllowFeatures("610");
            AppSession.isAllow630 = isAllowFeatures("630");
            AppSession.isAllow640 = isAllowFeatures("640");
            AppSession.isAllow660 = isAllowFeatures("660");

            AppSession.isAllow900 = isAllowFeatures("900");
            AppSession.isAllow910 = isAllowFeatures("910");
            AppSession.isAllow920 = isAllowFeatures("920");
            AppSession.isAllow950 = isAllowFeatures("950");
            AppSession.isAllow960 = isAllowFeatures("960");
            AppSession.isAllow1020 = isAllowFeatures("1020");
            AppSession.isAllow80950 = isAllowFeatures("80950");
            AppSession.isAllow955 = isAllowFeatures("955");
            AppSession.isAllow80700 = isAllowFeatures("80700");
            AppSession.isAllow80800 = isAllowFeatures("80800");
            // The golf entry uses code 650 and, unlike the other computed flags, has no isAllow650
            // field; its result goes straight into allowGolfPrivilege.
            AppSession.allowGolfPrivilege = isAllowFeatures("650");
            AppSession.isAllow442 = isAllowFeatures("442");

            // While featuresLoaded stays true later calls skip the computation above, so a changed
            // loginID list is not read again; clearLoginHistory sets it back to false.
            AppSession.featuresLoaded = true;
            PrintLog.e("checkUserFeatures", "UserFeaturesList load finish");
        }

        // Copying runs on every call, even when the cache was already loaded, so each new screen
        // starts with the current session's flags rather than the field defaults.
        allowWhatsNew = AppSession.allowWhatsNew;
        allowMyAccount = AppSession.allowMyAccount;
        allowRoaming = AppSession.allowRoaming;
        allowCallManager = AppSession.allowCallManager;
        allowTips = AppSession.allowTips;
        allowNetworkReport = AppSession.allowNetworkReport;
        allowContactUs = AppSession.allowContactUs;
        allowSettings = AppSession.allowSettings;
        allowEntertainment = AppSession.allowEntertainment;
        allowCslOnline = AppSession.allowCslOnline;
        allowFav = AppSession.allowFav;
        allowMyNet = AppSession.allowMyNet;
        allow1O1OMagazine = AppSession.allow1O1OMagazine;
        allowDrivingSupport = AppSession.allowDrivingSupport;
        allowGolfPrivilege = AppSession.allowGolfPrivilege;
        isAllow400 = AppSession.isAllow400;

        isAllow410 = AppSession.isAllow410;
        isAllow420 = AppSession.isAllow420;
        isAllow440 = AppSession.isAllow440;
        isAllow450 = AppSession.isAllow450;
        isAllow460 = AppSession.isAllow460;
        isAllow470 = AppSession.isAllow470;
        isAllow480 = AppSession.isAllow480;
        isAllow490 = AppSession.isAllow490;
        isAllow495 = AppSession.isAllow495;
        isAllow498 = AppSession.isAllow498;
        isAllow409 = AppSession.isAllow409;

        isAllow405 = AppSession.isAllow405;
        isAllow401 = AppSession.isAllow401;
        isAllow402 = AppSession.isAllow402;
        isAllow403 = AppSession.isAllow403;
        isAllow443 = AppSession.isAllow443;
        isAllow406 = AppSession.isAllow406;
        isAllow444 = AppSession.isAllow444;
        isAllow441 = AppSession.isAllow441;
        isAllow407 = AppSession.isAllow407;

        isAllow500 = AppSession.isAllow500;
        isAllow510 = AppSession.isAllow510;
        isAllow520 = AppSession.isAllow520;
        isAllow530 = AppSession.isAllow530;
        isAllow540 = AppSession.isAllow540;
        isAllow560 = AppSession.isAllow560;
        isAllow570 = AppSession.isAllow570;
        isAllow580 = AppSession.isAllow580;

        isAllow505 = AppSession.isAllow505;
        isAllow506 = AppSession.isAllow506;
        isAllow507 = AppSession.isAllow507;
        isAllow508 = AppSession.isAllow508;
        isAllow509 = AppSession.isAllow509;

        isAllow600 = AppSession.isAllow600;
        isAllow610 = AppSession.isAllow610;
        isAllow630 = AppSession.isAllow630;
        isAllow640 = AppSession.isAllow640;
        isAllow660 = AppSession.isAllow660;

        isAllow900 = AppSession.isAllow900;
        isAllow910 = AppSession.isAllow910;
        isAllow920 = AppSession.isAllow920;
        isAllow950 = AppSession.isAllow950;
        isAllow960 = AppSession.isAllow960;
        isAllow1020 = AppSession.isAllow1020;
        isAllow80950 = AppSession.isAllow80950;
        isAllow955 = AppSession.isAllow955;

        isAllow80700 = AppSession.isAllow80700;
        isAllow80800 = AppSession.isAllow80800;
        isAllow442 = AppSession.isAllow442;
        // The result is true on every path, so callers cannot branch on it.
        return true;
    }

    /**
     * Opens usage by primary flag: "P" opens My_Multi_User_Usage without extras, "S" opens Usage
     * with mups "S", and any other value, including an empty one when logged out, opens Usage with
     * mups "false"; both Usage paths set target 6000.
     */
    public void checkusage(View v) {
        Bundle bundle = new Bundle();
        String primary = getPrimaryFlag();
        if (primary.equals("P")) {
            switchToActivity(My_Multi_User_Usage.class);
        } else if (primary.equals("S")) {
            bundle.putString("mups", "S");
            bundle.putInt("target", 6000);
            switchToActivityWithBundleObject(Usage.class, bundle);
        } else {
            bundle.putString("mups", "false");
            bundle.putInt("target", 6000);
            switchToActivityWithBundleObject(Usage.class, bundle);
        }
    }

    /**
     * Blanks the LianLian China number, subscription and voice-plan values, sets the badge count
     * to "0" and removes the launcher icon badge, so nothing from the previous user remains.
     */
    public void clearAllBadge() {
        PrintLog.e("clearAllBadge", "pass");
        setSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", "");
        setSingleStringSharedPreferences("lianlian", "badge_count", "0");
        setSingleStringSharedPreferences("lianlian", "subscribed", "");
        setSingleStringSharedPreferences("lianlian", "isVoicePlan", "");
        Utils.removeAppIconBadge(this);
    }

    /**
     * Logs out locally: blanks the login fields in ".login_status", resets AppSession, marks
     * features for reloading, drops the call-manager client and profile, logs out of LianLian and
     * clears badges. The per-number "loginName" keys and the cached picture are kept.
     */
    public void clearLoginHistory() {
        SharedPreferences loginHistorySharedPrefs = getSharedPreferences(getBrandSharedPreferencesName() + ".login_status", MODE_PRIVATE);
        SharedPreferences.Editor loginHistorySharedPrefsEditor = loginHistorySharedPrefs.edit();
        loginHistorySharedPrefsEditor.putBoolean("loginStatus", false);
        loginHistorySharedPrefsEditor.putString("loginNo", "");
        loginHistorySharedPrefsEditor.putBoolean("isPrepaidUser", false);
        loginHistorySharedPrefsEditor.putString("loginSessionID", "");
        loginHistorySharedPrefsEditor.putBoolean("userType5G", false);
        loginHistorySharedPrefsEditor.putString("userPlatform", "");
        loginHistorySharedPrefsEditor.putString("loginID", "");
        loginHistorySharedPrefsEditor.putString("loginType", "");
        loginHistorySharedPrefsEditor.putString("primaryFlag", "");
        loginHistorySharedPrefsEditor.putString("vbpFlag", "");
        loginHistorySharedPrefsEditor.putString("ANNUALPLAN_FLAG", "");
        loginHistorySharedPrefsEditor.putString("serviceFlag", "");
        loginHistorySharedPrefsEditor.putString("imsi", "");
        loginHistorySharedPrefsEditor.putString("isAutoLogin", "");
        loginHistorySharedPrefsEditor.putString("ACCOUNT_NO", "");
        loginHistorySharedPrefsEditor.putString("CUSTOMER_NAME", "");
        loginHistorySharedPrefsEditor.putString("MassCorp", "");
        loginHistorySharedPrefsEditor.putString("prepaidFlag", "");

        // commit writes synchronously, so getSid returns "" as soon as this method continues and
        // the calls below already see a logged-out state.
        loginHistorySharedPrefsEditor.commit();
        // The 5G page is flagged for reloading only when no html5GActionID is pending, so a queued
        // action is not replaced.
        if (Html5GManager.html5GActionID.equalsIgnoreCase("")) {
            Html5GManager.reload5GHtml = true;
        }
        AppSession.resetSession();
        AppSession.refreshFeatureState();
        // feature flags are loaded again on the next checkUserFeatures()
        AppSession.featuresLoaded = false;
        // The call-manager client and the cached profile are dropped so the next login starts with
        // empty instances.
        CAMWClient.clearInstance();
        AppState.profileData = new ProfileData();
        LianLian86EasyUtils.doLogout();
        clearAllBadge();

    }

    /**
     * Opens the contact page with target 70; jumpTo adds the corp_mainpage action for logged-in
     * users whose MassCorp is not "mass".
     */
    public void contactus(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 70);
        jumpTo(CONTACT_US, bundle);
    }

    public void dataRequest_c2dm() {
        registerFCM();
    }

    /**
     * Sends the portal logout, action 1, for the current session with a loading dialog; this
     * method itself clears no local login state.
     */
    public void dataRequest_logout() {
        // The analytics event is logged with the login number before the request, while that
        // number is still stored.
        fa("user_logout", "login_id", getLoginMrt() + "");
        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();
        String lang_param;

        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
            lang_param = "&lang=" + lang;
        } else {
            lang = "eng";
            lang_param = "&lang=" + lang;
        }


        String url_param = "?";
        // == Configuration ==
        String action_param = "action=" + "1";
        url_param += action_param + lang_param;


        String brand_param = "&brand=" + brand;
        url_param += brand_param;
        String platform_param = "&platform=" + "android";
        url_param += platform_param;
        String sid_param = "&sid=" + getSid();
        url_param += sid_param;
        String ver_param = "&ver=" + getBuildNumber();
        url_param += ver_param;


        String url = "https://portal.example/cs/mportal_android.jsp" + url_param;
        PrintLog.e("Action 1  Logout request", "" + url);
        // The logout task gets this activity as context and listener plus a third constructor
        // argument, and the reply is tagged TaskType.ACTION1.
        new GetHttpsAsyncTaskForLogout(this, this, this, TaskType.ACTION1, getResources().getString(R.string.alert_loading_msg)).execute(url);
    }

    /**
     * Same request as dataRequest_uploadToken except isallow=block instead of allow. Example
     * query:
     * ?action=5&lang=eng&brand=1010&platform=android&sid=<session>&ver=<build>&imei=<android
     * id>&isallow=block&idtype=GCM&devicetoken=<token>.
     */
    public void dataRequest_removeToken(String deviceToken) {
        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();
        String lang_param;
        String imei_param;


        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }
        lang_param = "&lang=" + lang;


        String url_param = "?";
        // == Configuration ==
        String action_param = "action=" + "5";
        url_param += action_param + lang_param;


        String brand_param = "&brand=" + brand;
        url_param += brand_param;
        String platform_param = "&platform=" + "android";
        url_param += platform_param;
        String sid_param = "&sid=" + getSid();
        url_param += sid_param;
        String ver_param = "&ver=" + getBuildNumber();
        url_param += ver_param;

        // getIMEI returns the Settings.Secure ANDROID_ID, so the imei parameter carries that id
        // and needs no phone-state permission.
        imei_param = "&imei=" + getIMEI();
        url_param += imei_param;

        String isallow_param = "&isallow=" + "block";
        url_param += isallow_param;


        String idtype_param = "&idtype=" + "GCM";
        url_param += idtype_param;

        String devicetoken_param = "&devicetoken=" + deviceToken;
        url_param += devicetoken_param;


        String url = "https://portal.example/cs/mportal_android.jsp" + url_param;
        PrintLog.e("Action 5 Upload Token request", "" + url);
        new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.alert_loading_msg)).execute(url);
    }

    /**
     * Registers the push token with the portal, action 5 with isallow=allow, without a progress
     * dialog; registerFCM reaches this through Utils.uploadToken when the token changed or its
     * timestamp is old.
     */
    public void dataRequest_uploadToken(String deviceToken) {
        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();
        String lang_param;
        String imei_param;


        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }
        lang_param = "&lang=" + lang;


        String url_param = "?";
        // == Configuration ==
        String action_param = "action=" + "5";
        url_param += action_param + lang_param;


        String brand_param = "&brand=" + brand;
        url_param += brand_param;
        String platform_param = "&platform=" + "android";
        url_param += platform_param;
        String sid_param = "&sid=" + getSid();
        url_param += sid_param;
        String ver_param = "&ver=" + getBuildNumber();
        url_param += ver_param;

        imei_param = "&imei=" + getIMEI();
        url_param += imei_param;

        String isallow_param = "&isallow=" + "allow";
        url_param += isallow_param;


        String idtype_param = "&idtype=" + "GCM";
        url_param += idtype_param;

        String devicetoken_param = "&devicetoken=" + deviceToken;
        url_param += devicetoken_param;


        String url = "https://portal.example/cs/mportal_android.jsp" + url_param;
        PrintLog.e("Action 5 Upload Token request", "" + url);
        new GetHttpsNoProgressDialogAsyncTask(this, this, TaskType.ACTION5, getResources().getString(R.string.alert_loading_msg)).execute(url);
    }

    /**
     * Fetches service introduction data, action 299, for one code with OkHttp and stores the
     * item's id, inapp, link and name in the "service_intro_callfiltering" preferences; nothing is
     * returned, so callers read those preferences later.
     */
    public void data_request_getServiceUrl(String CodeNo) {

        PrintLog.e("data_request_getServiceUrl", "pass");
        OkHttpClient client = new OkHttpClient();
        String brand = brandForAPI();
        String sid = getSid();

        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }

        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://portal.example/cs/mportal_android.jsp").newBuilder();
        urlBuilder.addQueryParameter("action", "299");
        urlBuilder.addQueryParameter("brand", brand);
        urlBuilder.addQueryParameter("lang", lang);
        urlBuilder.addQueryParameter("platform", "android");
        // sid is added only when logged in; HttpUrl.Builder encodes every value, unlike the
        // concatenated query strings elsewhere in this class.
        if (!getSid().equalsIgnoreCase("")) {
            urlBuilder.addQueryParameter("sid", sid);
        }
        urlBuilder.addQueryParameter("ver", getBuildNumber());
        urlBuilder.addQueryParameter("code", CodeNo);
        String url = urlBuilder.build().toString();
        PrintLog.e("Action299", "" + url);

        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // A failed request is only cancelled, so the preferences keep the values from the
                // last successful reply.
                call.cancel();
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // OkHttp runs this callback on a worker thread, so only preferences are written
                // here, never views. A reply without service_intro or item leaves the stored
                // values unchanged.
                String ret = response.body().string();
                PrintLog.e("Action299 Response", "" + ret);
                try {
                    JSONObject jsonData = new JSONObject(ret);
                    if (jsonData.has("service_intro")) {

                        JSONObject service_intro = jsonData.getJSONObject("service_intro");
                        if (service_intro != null && service_intro.has("item")) {
                            JSONObject item = service_intro.getJSONObject("item");
                            if (item != null) {
                                // getString throws when a field is missing, so all four keys must
                                // be present for anything to be saved; the single editor then
                                // commits them together.
                                String id = item.getString("id");
                                String inapp = item.getString("inapp");
                                String link = item.getString("link");
                                String name = item.getString("name");

                                SharedPreferences user = getSharedPreferences(
                                        "service_intro_callfiltering",
                                        MODE_PRIVATE);
                                SharedPreferences.Editor editor = user.edit();
                                editor.putString("id", id);
                                editor.putString("inapp", inapp);
                                editor.putString("link", link);
                                editor.putString("name", name);
                                editor.commit();
                            }
                        }
                    }
                } catch (Exception e) {
                    PrintLog.e("Exception", "" + e.toString());
                }

            }
        });


    }

    /**
     * Returns null when the text is not valid Base64 or not an image; a null argument also ends in
     * the catch, at the length call, and yields null.
     */
    public Bitmap decodeImageFromBase64(String base64Str) {
        Bitmap bmp = null;
        try {
            PrintLog.e("decodeImageFromBase64 size", "" + base64Str.length());
            byte[] decodedString = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);

            bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            PrintLog.e("decodeImageFromBase64 exception", e.toString());
        }
        return bmp;
    }

    /**
     * Resets the profile picture to the camera icon, but only when setupCamera has already bound
     * uCropView; the view is looked up again by id before drawing.
     */
    public void deletePhotoSuccess() {
        if (uCropView != null) {
            uCropView = findViewById(R.id.smenu_camera_iv);
            uCropView.setImageDrawable(getResources().getDrawable(R.drawable.camera_ress));
        }
    }

    /**
     * Slide-menu handlers like this one take the clicked view only to fit the android:onClick
     * signature and pass a fresh Bundle to jumpTo.
     */
    public void dining_privileges(View v) {
        Bundle bundle = new Bundle();
        jumpTo(DINING_PRIVILEGES, bundle);
    }

    /**
     * Sets Action LianLian, the same value the LIANLIAN case of jumpTo writes again before opening
     * Web_Browser and logging a vas_selected event.
     */
    public void easy86(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Action", "LianLian");
        jumpTo(LIANLIAN, bundle);
    }

    public void ecoupon_wallet(View v) {
        Bundle bundle = new Bundle();

        jumpTo(ECOUPON_WALLET, bundle);
    }


    /**
     * Converts image to String in Base64 encoding
     *
     * @param image the image you want to convert into Base64 string
     * @return the image as a Base64 string
     */
    public String encodeImageToBase64(Bitmap image) {
        String encodedImage;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG quality 50 keeps the cached string small; a null image throws inside the try
            // and the method returns the empty string.
            image.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            encodedImage = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            encodedImage = "";
            PrintLog.e("encodeImageToBase64 exception", e.toString());
        }
        PrintLog.e("encodeImageToBase64 size", "" + encodedImage.length());
        return encodedImage;
    }

    /**
     * Target 984 equals ESIM, which jumpTo routes to ESimCat.
     */
    public void esim(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target", 984);
        jumpTo(ESIM, bundle);
    }

    /**
     * Android 4.1 to 4.4 finish the task's activities with finishAffinity, Android 5.0 and later
     * also remove the task from recents, and older versions end the process with System.exit.
     */
    public void exitApp() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAffinity();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            System.exit(0);
        }
    }

    /**
     * Sends a Firebase Analytics event through CustomApplication with the login number attached,
     * skipped when isUAT is true; isUAT returns false here, so events are sent.
     */
    public void fa(String EventName, String key, String value) {
        if (!isUAT()) {
            ((CustomApplication) getApplication()).sendFirebaseAnalytics(EventName, key, value, getLoginMrt());
        }
    }

    public void fiveg_fast_pass(View v) {
        Bundle bundle = new Bundle();
        jumpTo(FIVE_G_FAST_PASS, bundle);
    }

    /**
     * Asks the portal, action -10, whether this build must be updated, sending the build number as
     * version and the version name as clientversion; the reply is tagged TaskType.ACTION_10.
     */
    public void forceUpdateChecking() {
        PrintLog.e("forceUpdateChecking", "pass");
        String sidTemp = getSid();

        String lang;
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }
        String lang_param = "&lang=" + lang;
        String url_param = "?";
        // == Configuration ==
        String action_param = "action=" + "-10";
        url_param += action_param + lang_param;

        //Platform
        String platform_param = "&platform=" + "android";
        url_param += platform_param;

        //Sid
        String sid_param = "&sid=" + sidTemp;
        url_param += sid_param;

        //Brand
        String brand = brandForAPI();
        String brand_param = "&brand=" + brand;
        url_param += brand_param;

        //Version
        String ver_param = "&version=" + getBuildNumber();
        url_param += ver_param;

        //Client Version
        String clientversion_param = "&clientversion=" + getVersionName();
        url_param += clientversion_param;

        String url = "https://portal.example/cs/mportal_android.jsp" + url_param;
        PrintLog.e("Action -10 request", "" + url);
        new GetHttpsAsyncTask(this, this, TaskType.ACTION_10, getResources().getString(R.string.alert_loading_msg)).execute(url);
    }

    /**
     * Login getters read the brand-named ".login_status" file and return "" when the key is
     * absent; after clearLoginHistory most of them return "" because it writes empty values.
     */
    public String getACCOUNTNO() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ACCOUNT_NO", "");
    }

    /**
     * Defaults to true, so a user who never answered counts as accepting promotions.
     */
    public boolean getAcceptPromotion() {
        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".accept_promotion", "AcceptPromotion", true);
    }

    /**
     * Stored login type; isHKT compares it with "HKT" ignoring case.
     */
    public String getAccountType() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginType", "");
    }

    public String getAnnualPlan() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "ANNUALPLAN_FLAG", "");
    }

    /**
     * Returns the stored "zh" or "en" and falls back to getDeviceLanguage for anything else.
     * Example: stored "ZH" passes the case-insensitive test and is returned unchanged as "ZH".
     */
    public String getAppLanguage() {
        SharedPreferences user = getSharedPreferences("LANGUAGE",
                MODE_PRIVATE);
        String lang = user.getString("LANGUAGE", "");
        PrintLog.e("getAppLanguage", "" + lang);
        if (lang.equalsIgnoreCase("zh") || lang.equalsIgnoreCase("en")) {
            return lang;
        } else {
            return getDeviceLanguage();
        }
    }

    /**
     * The name also serves as the package name passed to getPackageInfo in getBuildNumber and
     * getVersionName, so it must match the installed package or those return empty strings.
     */
    public String getBrandSharedPreferencesName() {
        if (isCSLBrand()) {
            return "com.alvonex.cs";
        } else {

            return "com.IOIO.cs";
        }
    }

    /**
     * versionCode as text, or "" when the package named by getBrandSharedPreferencesName is not
     * installed; it is sent as ver or version in the portal requests.
     */
    public String getBuildNumber() {
        String buildNumber = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getBrandSharedPreferencesName(),
                    PackageManager.GET_META_DATA);
            buildNumber = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return buildNumber;
    }

    public String getCUSTOMERNAME() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "CUSTOMER_NAME", "");
    }

    //get the signal strength
    public int getDBM(){

        // Registers a one-shot listener: its first callback converts the reading and unregisters
        // itself with LISTEN_NONE.
        final PhoneStateListener signalLevelPSListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength strength) {
                super.onSignalStrengthsChanged(strength);
                // GSM ASU to dBm is 2 x ASU - 113; example: ASU 20 gives -73 dBm and ASU 31 gives
                // -51, while 99 means unknown and stores -1.
                int signalLevelAsuValue = strength.getGsmSignalStrength();
                if(signalLevelAsuValue==99)
                    dbm = -1;
                else
                    dbm = (2 * signalLevelAsuValue) - 113;
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
            }
        };

        TelephonyManager telManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        telManager.listen(signalLevelPSListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        // The listener fires later, so this returns the value from an earlier reading, -1 on the
        // first call.
        return dbm;
    }

    //get the device's language as "zh" or "en"
    public String getDeviceLanguage() {
        // The Locale language code "zh" covers every Chinese variant, so zh-TW and zh-CN both give
        // "zh"; any other language gives "en".
        String lang;
        Locale current = Locale.getDefault();
        String curStr = current.getDisplayName();
        String defaultLanguage = current.getLanguage();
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
        // Settings.Secure.ANDROID_ID is sent where the portal expects the imei parameter.
        return  Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    //get the Id String
    public String getIdString() {
        // Raw comma-separated feature list that isAllowFeatures splits; it is blank after
        // clearLoginHistory.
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
        // Current login number; it also keys per-user preferences such as the stored nickname and
        // the cached profile picture.
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "loginNo", "");

    }

    //get the loginName String
    public String getLoginName() {
        // Uses Utils.getLastLoginMrt rather than getLoginMrt, so it reads the alias of the last
        // login number, which stays set while no session exists.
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

    /**
     * An empty string means logged out; most menu and routing decisions in this class test for
     * exactly that value.
     */
    public String getSid() {
        return getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "loginSessionID", "");
    }

    /**
     * Reads one boolean from the named private preferences file, returning defaultValue when the
     * key is absent.
     */
    public boolean getSingleBooleanSharedPreferences(String mSharedPreferencesName, String returnName,
                                                     boolean defaultValue) {
        SharedPreferences prefs = this.getSharedPreferences(mSharedPreferencesName,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(returnName, defaultValue);
    }

    /**
     * Reads one string from the named private preferences file, returning defaultValue when the
     * key is absent.
     */
    public String getSingleStringSharedPreferences(String mSharedPreferencesName, String returnName,
                                                   String defaultValue) {
        SharedPreferences prefs = this.getSharedPreferences(mSharedPreferencesName,
                Context.MODE_PRIVATE);
        return prefs.getString(returnName, defaultValue);
    }

    /**
     * Maps a page code to its toolbar title. MAIN_PAGE returns the literal "main", an unknown code
     * returns "", and LOGIN_PAGE returns the sign-out or login title depending on the session.
     */
    public String getTitleString(int target) {
        switch (target) {
            case MAIN_PAGE:
                return "main";
            case HELPFUL_TIPS:
                return getResources().getString(R.string.tips_title);
            case INFO_AND_SUPPORT:
                return getResources().getString(R.string.infoandsupport);
            case CALL_MANAGER:
                return getResources().getString(R.string.callmanage_app_name);
            case CALL_MANAGER_NETWORK_SECURITY:
                return getResources().getString(R.string.network_security_call_filtering_title);
            case REDIRECT_USAGE:
                return getResources().getString(R.string.check_my_usage_title);
            case REDIRECT_BILLSUMMARY:
                return getResources().getString(R.string.Bill_summary);
            case ACCOUNT_INFO_PAGE:
                return getResources().getString(R.string.my_acc_info_title);
            case WHATS_NEW_PAGE:
                return getResources().getString(R.string.whats_new);
            case ROAMING_IDD_PAGE:
                return getResources().getString(R.string.roam_service_title);
            case IDD_TARIFF_PAGE:
                return getResources().getString(R.string.idd_tariff_title);
            case MY_NET_SETTING_PAGE:
                return getResources().getString(R.string.tips_VAS);
            case ONE_REWARD_PAGE:
                return getResources().getString(R.string.clubbest_title);
            case CONTACT_US:
                return getResources().getString(R.string.contact_us_title);
            case SC_TOPUP:
                return getResources().getString(R.string.vbp_title);
            case SC_CHECKACCT:
                return getResources().getString(R.string.check_my_acc_bal);
            case SC_PAYBILL:
                return getResources().getString(R.string.pay_my_bill);
            case SC_ROAMTIFF:
                return getResources().getString(R.string.roaming_tariff);
            case SC_IDDTIFF:
                return getResources().getString(R.string.idd_tariff_title);
            case SC_CBPOINTS:
                return getResources().getString(R.string.clubbest_item3);
            case SC_WIFI:
                return getResources().getString(R.string.wifihotspotlocator);
            case SC_DATACAL:
                return getResources().getString(R.string.mobile_cal);
            case ECOUPON_WALLET:
                return getResources().getString(R.string.ecoupon_wallet_title);
            case MY_ACCOUNT_ESIM:
                return getResources().getString(R.string.my_account_esim_title);
            case SC_ADDRESS:
                return getResources().getString(R.string.contact_us_Shop_addresses);
            case SC_FEEDBACK:
                return getResources().getString(R.string.networkfeedback);
            case RUBY_WALLET:
                return "Rubby Wallet";
            case SC_BILLANDPAYMENT:
                return getResources().getString(R.string.Bill_summary);
            case REDIRECT_ROAMING_TARIFF:
                return getResources().getString(R.string.roaming_tariff);
            case REDIRECT_IDD_001:
            case REDIRECT_IDD_1678:
                return getResources().getString(R.string.idd_tariff_title);
            case REDIRECT_ROAMING_TOLL_FREE:
                return getResources().getString(R.string.roam_service_toll_free);
            case REDIRECT_CONTACT_ENQUIRY:
                return getResources().getString(R.string.service_enquiry);
            case REDIRECT_CONTACT_24HOUR_HOTLINE:
            case REDIRECT_CONTACT_HOTLINE:
                return getResources().getString(R.string.contact_us_title);
            case REDIRECT_CONTACT_SHOPS:
                return getResources().getString(R.string.contact_us_Shop_addresses);
            case REDIRECT_CONTACT_GENERAL_ENQUIRY:
                return getResources().getString(R.string.general_enquiry);
            case REDIRECT_CONTACT_HANDSET_SUPPLIES:
                return getResources().getString(R.string.handset_supplier);
            case VAS_AND_CONTRACT_RENEWAL:
                return getResources().getString(R.string.slide_menu_4g_plan);
            case ADD_FAVORITE_1:
            case ADD_FAVORITE_2:
            case ADD_FAVORITE_3:
                return getResources().getString(R.string.addfavorite);
            case ROAMING_STATUS:
                return getResources().getString(R.string.roaming_detection_roaming_status);
            case TNC:
                return getResources().getString(R.string.tnc_title);
            case SETTING:
                return getResources().getString(R.string.tips_android_settings);
            case LOGIN_PAGE:
                // logged in: sign out, otherwise login
                return !getSid().equalsIgnoreCase("")
                        ? getResources().getString(R.string.alert_logout_sign_out)
                        : getResources().getString(R.string.alert_login_title);
            case SC_CHECKUSAGE:
                return getResources().getString(R.string.check_my_usage);
            case MOBILE_ENTERTAINMENT:
                return getResources().getString(R.string.mobile_entertainment_title);
            case CSL_ONLINESHOP:
            case CSL_ONLINESHOP_PUSH:
                return getResources().getString(R.string.csl_onlineshop_title);
            case IOIO_MAGAZINE:
                return getResources().getString(R.string.ioio_magazine_title);
            case DRIVING_SUPPORT:
                return getResources().getString(R.string.ioio_driving);
            case GOLF_PRIVILEGE:
                return getResources().getString(R.string.ioio_golf_title);
            case LIANLIAN:
                return getResources().getString(R.string.lian_lian_title);
            case NETWORK_SECURITY:
                return getResources().getString(R.string.network_security_title);
            case NETWORK_SECURITY_CALL_FILTER:
                return getResources().getString(R.string.network_security_call_filtering_title);
            case NETWORK_SECURITY_NETWORK_PROTECT:
                return getResources().getString(R.string.network_security_protect_title);
            case NORTON_FAMILY:
                return getResources().getString(R.string.norton_family_title);
            case NORTON_MOBILE_SECURITY:
                return getResources().getString(R.string.norton_mobile_security_title);
            case MOBILE_ENTERTAINMENT_PASSED_WAP_ALERT:
                return getResources().getString(R.string.mobile_entertainment_title);
            case IOIO_BINDO:
                return getResources().getString(R.string.bindo_title);
            case MYACCOUNT_COMBINE:
                return getResources().getString(R.string.myacc_combine_title);
            case THE_CLUB:
                return getResources().getString(R.string.the_club_title);
            case FIVE_G_FAST_PASS:
                return getResources().getString(R.string.fiveG_fast_pass_title);
            case IOIO_PRIVILEGES:
                return getResources().getString(R.string.ioio_privileges_title);
            case THE_PREPAID:
                return getResources().getString(R.string.prepaid_title);
            case DINING_PRIVILEGES:
                return getResources().getString(R.string.dining_privileges_title);
            default:
                return "";
        }
    }

    /**
     * Defaults to true when nothing is stored; myaccount uses it to decide between the data usage
     * page and MyAccountCombine.
     */
    public Boolean getUserType(){
        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status",
                "userType5G", true);
    }

    /**
     * versionName of the installed package, or "" when that package is not found;
     * forceUpdateChecking sends it as clientversion.
     */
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
        // Routes a dynamic link keyword to a screen, dialog or action. dynamicLink is upper-cased
        // only for the comparisons; the value passed on, split_result, comes from the original
        // text.
        PrintLog.e("goToDynamicLinkRedirection", dynamicLink);
        Bundle mBundle = new Bundle();
        if (dynamicLink != null) {
            // Exact keywords are matched first and case-insensitively; any other text falls to
            // default, where keyword prefixes are tested with contains in a fixed order.
            switch (dynamicLink.toUpperCase()) {
                case("USAGE"):
                    // USAGE opens nothing unless isAllow400 is set, so checkUserFeatures must have
                    // run on this instance first.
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
                    jumpTo(ROAMING_IDD_PAGE, mBundle);
                    break;
                case("NETWORK"):
                    jumpTo(NETWORK_SECURITY, new Bundle());
                    break;
                case("86EASY"):
                    jumpTo(LIANLIAN, new Bundle());
                    break;
                // Opens Login with Billing as the entry point, also saved in the login_flow_data
                // preferences, and an empty loginCallBackData.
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
                // TOPUP starts Topup_1 directly, without the 300 ms delay of
                // switchToActivityWithBundleObject, passing offer type Local and the primary flag
                // as mups.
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
                    jumpTo(SC_FEEDBACK, new Bundle());
                    break;
                case ("LIVECHAT"):
                    jumpTo(LIVE_CHAT, new Bundle());
                    break;
                default:
                    // split_result is whatever Utils.urlSplitString derives from the link with the
                    // "-" separator; it becomes the usage flag, URL, news id or text that the
                    // branch below uses.
                    final String split_result=Utils.urlSplitString(dynamicLink,"-");

                    // Order matters because later keywords contain earlier ones. Example:
                    // "LOGININAPPLINK-x" fails USAGE-, 5GLOGININAPPLINK-, 5GONLINESHOP-,
                    // 5GINAPPLINK-, NEWS- and ONLINESHOP-, then matches LOGININAPPLINK- before the
                    // INAPPLINK- and LINK- tests that it also contains.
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
                            jumpTo(MAIN_PAGE, new Bundle());
                        } else {
                            jumpTo(LOGIN_PAGE, new Bundle());
                        }
                    }else if (dynamicLink.toUpperCase().contains("5GONLINESHOP-")) {
                        PrintLog.e("setUpDynamicLinks 5GONLINESHOP", "");
                        // The view found by id is passed only to fit the signature;
                        // menu5GServicePlan ignores it, so a layout without the 5G menu entry
                        // works as well.
                        menu5GServicePlan(findViewById(R.id.menu_5gservice_plan));
                    }else if (dynamicLink.toUpperCase().contains("5GINAPPLINK-")) {
                        AppState.msisdn = split_result;
                        Html5GManager.injectOpenNewURLJson(split_result);
                        jumpTo(MAIN_PAGE, new Bundle());
                    }else if (dynamicLink.toUpperCase().contains("NEWS-")) {
                        PrintLog.e("setUpDynamicLinks isNEWS", "");
                        mBundle.putInt("target", 20);
                        mBundle.putString("TARGET_ID_PUSH", split_result);
                        jumpTo(WHATS_NEW_PAGE, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("ONLINESHOP-")) {
                        PrintLog.e("setUpDynamicLinks isOnlineShop", "");
                        mBundle.putString("Action","ONLINESHOP-"+split_result);
                        jumpTo(CSL_ONLINESHOP_PUSH, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("LOGININAPPLINK-")) {
                        PrintLog.e("setUpDynamicLinks LOGININAPPLINK", "");
                        mBundle.putString("Action","LOGININAPPLINK");
                        mBundle.putString("target_url",split_result);
                        switchToActivityWithBundleObject(Web_Browser.class,mBundle);
                    }else if (dynamicLink.toUpperCase().contains("LOGIN-")) {
                        PrintLog.e("setUpDynamicLinks LOGIN", "");
                        jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                    }else if (dynamicLink.toUpperCase().contains("OPENWITHSTAFFID-")) {
                        PrintLog.e("setUpDynamicLinks OPENWITHSTAFFID", "");
                        AppState.currentMenuName = split_result;
                        Html5GManager.reload5GHtml =true;
                        jumpTo(MAIN_PAGE, new Bundle());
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
                            // The split value is drawn as a 500 x 500 QR code with error
                            // correction level H.
                            Bitmap bm = QrCodeRenderer.encodeQrBitmap(url, QrCodeRenderer.QrErrorLevel.H,500, 500 );

                            Uri contentUri = null;
                            if(bm != null) {
                                FileOutputStream out = null;
                                try {
                                    File imagePath = new File(getCacheDir(), "images");
                                    imagePath.mkdirs();
                                    // The PNG goes to images/image.png under the cache directory,
                                    // overwriting any earlier share; the File below points to the
                                    // same path for the content URI.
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
                                    // The read grant lets the receiving app open the content URI,
                                    // which it could not read through this app's FileProvider
                                    // otherwise.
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
                        // Copies the split value to the clipboard as plain text without a label
                        // and confirms with a short toast.
                        PrintLog.e("setUpDynamicLinks COPY", "");
                        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(null,split_result);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(this, getResources().getString(R.string.common_copy_success), Toast.LENGTH_SHORT).show();
                    }else if (dynamicLink.toUpperCase().contains("ESIMANDROID-")) {
                        PrintLog.e("setUpDynamicLinks ESIMANDROID", "");
                        // target_url of the launching intent is compared with the current login
                        // number; when they differ the link does nothing.
                        String source_url = getIntent().getStringExtra("target_url");
                        PrintLog.e("ESIMANDROID target mrt", "" + source_url);
                        PrintLog.e("ESIMANDROID getLoginMrt", getLoginMrt());
                        if (getLoginMrt().equalsIgnoreCase(source_url)){
                            mBundle.putString("Action","ESIMANDROID");
                            mBundle.putString("target_url",split_result);
                            switchToActivityWithBundleObject(Web_Browser.class,mBundle);
                        }
                    }else if (dynamicLink.toUpperCase().contains("CALLFILTERING-")) {
                        Html5GManager.injectOpenNewURLJson("callFiltering");
                        jumpTo(MAIN_PAGE, new Bundle());
                    }else if (dynamicLink.toUpperCase().contains("ECOUPONWALLET")) {
                        mBundle.putString("HeaderStyle", "logo");
                        jumpTo(DYNAMIC_LINK_ECOUPON_WALLET, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("REDEEMWALLET")) {
                        mBundle.putString("HeaderStyle", "logo");
                        jumpTo(REDEEM_WALLET, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("MGMWALLET-")) {
                        mBundle.putString("Action", "MGMWALLET");
                        mBundle.putString("mgmCampaignID", split_result);
                        switchToActivityWithBundleObject(Web_Browser.class, mBundle);
                    }else if (dynamicLink.toUpperCase().contains("WTSAPPSTICKER")) {
                        jumpTo(WHATSAPP_STICKER, new Bundle());
                    }
                    PrintLog.e("setUpDynamicLinks split_result", split_result);
            }
        }
    }

    /**
     * Queues the web billing page and opens the main screen. Example: platform "CSL" with primary
     * flag "S" gives "bill.html?simType=C&isMUP_sCard=true"; any other platform with another flag
     * gives "bill.html?simType=H".
     */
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
        jumpTo(MAIN_PAGE,new Bundle());
    }
    /**
     * Loads the cropped image, brings it up to 500 x 500 when smaller, uploads it and shows it
     * rounded in the menu header; any exception is shown to the user as a long toast.
     */
    protected void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {

            try {

                Bitmap resizedBitmap = null;

                InputStream ims = getContentResolver().openInputStream(resultUri);
                Bitmap bitmap = BitmapFactory.decodeStream(ims);
                ims.close();

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Uri resizeResultUri = resultUri;

                // Images smaller than 500x500 are scaled up and saved to the cache before upload
                if (width < 500 || height < 500) {
                    // Both sides are forced to 500 without keeping the ratio. Example: a 400 x 400
                    // crop becomes 500 x 500, and a 300 x 500 one is stretched to 500 x 500; a
                    // crop at least 500 on each side is used as it is.
                    resizedBitmap = Bitmap.createScaledBitmap(bitmap, 500, 500, false);
                    File file = new File(getCacheDir(), "resizeCropImage.jpeg");
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        // The original bitmap is recycled only on this path, after the scaled copy
                        // has been written; resizedBitmap is still used for display below.
                        bitmap.recycle();
                    } catch (Exception e) {
                    }
                    resizeResultUri = Uri.fromFile(file);
                } else {
                    resizedBitmap = bitmap;
                }


                RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20));

                // The upload starts before the picture is shown, so the user sees the local image
                // while the server copy is on its way.
                uploadProfileImage(resizeResultUri);
                Glide
                        .with(this)
                        .load(resizedBitmap)
                        .apply(options)
                        .into(uCropView);

                uCropView.setVisibility(View.VISIBLE);
                updateProfileData();

            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the main screen through jumpTo(MAIN_PAGE), 300 ms later, with an empty bundle.
     */
    public void home(View v) {
        jumpTo(MAIN_PAGE, new Bundle());
    }

    /**
     * Target 61 equals INFO_AND_SUPPORT, which jumpTo opens with Action INFO_AND_SUPPORT.
     */
    public void infoAndSupport(View v) {
        Bundle bu = new Bundle();
        bu.putInt("target", 61);
        jumpTo(INFO_AND_SUPPORT, bu);
    }

    public void ioio_bindo(View v) {
        jumpTo(IOIO_BINDO, new Bundle());
    }

    public void ioio_driving(View v) {
        jumpTo(DRIVING_SUPPORT, new Bundle());
    }
    /**
     * Opens the golf page in Web_Browser with Action GOLF_PRIVILEGE through jumpTo.
     */
    public void ioio_golf(View v) {
        jumpTo(GOLF_PRIVILEGE, new Bundle());
    }

    public void ioio_magazine(View v) {
        jumpTo(IOIO_MAGAZINE, new Bundle());
    }

    public void ioio_privileges(View v) {
        jumpTo(IOIO_PRIVILEGES, new Bundle());
    }

    /**
     * Checks one feature code against the stored loginID list when logged in, or against
     * default_loginid when not. Example: loginID "400, 410" and fsCode "410" gives true after
     * trimming; logged out, "410" gives false because the default list lacks it.
     */
    public boolean isAllowFeatures(String fsCode) {
        String loginID = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "loginID", "");

        boolean isSendIO_FS = false;
        if (!getSid().equalsIgnoreCase("")) {
            String[] idString_array = loginID.split(",");
            PrintLog.e("isAllowFeatures - idString_array length", idString_array.length + "");
            for (int i = 0; i < idString_array.length; i++) {
                if (idString_array[i].trim().equalsIgnoreCase(fsCode)) {
                    isSendIO_FS = true;
                }
            }
        } else {
            String[] idString_array = default_loginid.split(",");
            for (int i = 0; i < idString_array.length; i++) {
                if (idString_array[i].trim().equalsIgnoreCase(fsCode)) {
                    isSendIO_FS = true;
                }
            }
        }

        return isSendIO_FS;
    }

    /**
     * Reads RoamingUpdate from the ".roaming_update" preferences; with nothing stored it returns
     * true.
     */
    public boolean isAllowRoamingData() {
        String updateKey = "RoamingUpdate";

        boolean isAllowDownloadRoaming;
        SharedPreferences sp = getSharedPreferences(getBrandSharedPreferencesName() + ".roaming_update", Activity.MODE_PRIVATE);

        if (sp.getBoolean(updateKey, true) == true) {
            isAllowDownloadRoaming = true;
        } else {
            isAllowDownloadRoaming = false;
        }

        return isAllowDownloadRoaming;
    }

    /**
     * True only when the stored login type equals "HKT" ignoring case; the USAGE- dynamic link
     * passes it as simtype_isH.
     */
    public boolean isHKT() {
        boolean result = false;

        if(getAccountType().equalsIgnoreCase("HKT")){
            result = true;
        }

        return result;
    }

    /**
     * True only when the active network has validated internet access and uses a cellular
     * transport; with no active network, getNetworkCapabilities gives null and the result is
     * false.
     */
    public boolean isMobileDataConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) this.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());

        boolean isMobile = false;
        if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isMobile = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            PrintLog.e("isMobileDataConnection()", isMobile + "");
        }

        return isMobile;
    }

    /**
     * Scans running services for the class name; on Android 8 and later getRunningServices lists
     * only this app's own services.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isPrepaidUser() {

        return getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".login_status", "isPrepaidUser", false);

    }

    /**
     * Returns false in every case; the domain string is only logged. Because of that fa sends
     * analytics, jumpTo picks production addresses and the version label has no lab suffix.
     */
    public boolean isUAT() {
        boolean isUAT = false;
        String domain = "uat.mobile-portal.example";

        PrintLog.e("isUAT", isUAT + ", domaing: " + domain);

        return isUAT;
    }

    /**
     * Same test as isMobileDataConnection but for a Wi-Fi transport.
     */
    public boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());

        boolean isMobile = false;
        if (nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            isMobile = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            PrintLog.e("isWifiConnected()", isMobile + "");
        }

        return isMobile;
    }
    /**
     * Jump to a page
     */
    public void jumpTo(int target, final Bundle bundle) {
        // Cases that add keys write into the caller's bundle, so the passed bundle is changed.
        // Most cases start the screen through switchToActivityWithBundleObject, 300 ms after the
        // call.
        PrintLog.e("jumpTo", "pass");
        int des = target;
        switch (des) {
            case MAIN_PAGE: {
                switchToActivityWithBundleObject(ServiceAppMainActivity.class, bundle);
                break;
            }

            // Starts the main screen at once with FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing
            // instance is brought forward with the bundle instead of a new one stacked.
            case MAIN_PAGE_AFTERLOGOUT:
                switchToActivityForLogout(ServiceAppMainActivity.class, bundle);
                break;

            case WHATS_NEW_PAGE: {
                switchToActivityWithBundleObject(WhatsNew.class, bundle);
                break;
            }

            case HELPFUL_TIPS:
                bundle.putString("Action", "HELPFUL_TIPS");
                switchToActivityWithBundleObject(ServiceIntroduction.class, bundle);
                break;

            case INFO_AND_SUPPORT:
                bundle.putString("Action", "INFO_AND_SUPPORT");
                switchToActivityWithBundleObject(InfoAndSupportActivity.class, bundle);
                break;

            // Three codes open the same SelectionPage; it can tell them apart only by the caller's
            // bundle, such as target 30 from roaming or 35 from roaming_idd.
            case ACCOUNT_INFO_PAGE:
            case ROAMING_IDD_PAGE:
            case IDD_TARIFF_PAGE: {
                switchToActivityWithBundleObject(SelectionPage.class, bundle);
                break;
            }

            case SETTING: {
                switchToActivityWithBundleObject(AppSetting.class, bundle);
                break;
            }

            case ADD_FAVORITE_1:
                bundle.putInt("FAVORITE", 1);
                switchToActivityWithBundleObject(AddFavorite.class, bundle);
                break;

            case ADD_FAVORITE_2:
                bundle.putInt("FAVORITE", 2);
                switchToActivityWithBundleObject(AddFavorite.class, bundle);
                break;

            case ADD_FAVORITE_3:
                bundle.putInt("FAVORITE", 3);
                switchToActivityWithBundleObject(AddFavorite.class, bundle);
                break;

            case CALL_MANAGER:
                switchToActivityWithBundleObject(CallManagerMainPage.class, bundle);
                break;


            case TNC:
                switchToActivityWithBundleObject(Tnc.class, bundle);
                break;

            case CALL_MANAGER_NETWORK_SECURITY:
                switchToActivityWithBundleObjectNoHistory(CallManagerMainPage.class, bundle);
                break;

            // Without a session check the choice goes guest login first when Utils.get2NLoginMrt
            // is true, then biometric login when allowed, then password login, each with the last
            // login number prefilled.
            case LOGIN_PAGE_DONT_CHECK_SID:
                if(Utils.get2NLoginMrt(this)) {
                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                }else if(Utils.checkLoginUseBiometicFlow(this)){
                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    // Recurses with the same bundle, which already holds mrt, so LoginBiometric
                    // receives it.
                    jumpTo(LOGIN_BIOMETRIC, bundle);
                }else{
                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    switchToActivityWithBundleObject(Login.class, bundle);
                }
                break;

            case GUEST_LOGIN:
                bundle.putString("mrt", Utils.getLastLoginMrt(this));
                switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                break;

            case NON_2N_LOGIN:
                // NON_2N_LOGIN skips the guest-login test that LOGIN_PAGE makes, so it goes
                // straight to biometric or password login when logged out.
                if(getSid().equalsIgnoreCase(""))
                {
                    if(Utils.checkLoginUseBiometicFlow(this)){
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        jumpTo(LOGIN_BIOMETRIC, bundle);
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

            case LOGIN_BIOMETRIC: {
                switchToActivityWithBundleObject(LoginBiometric.class, bundle);
                break;
            }

            case ASK_FOR_BIOMETRIC: {
                switchToActivityWithBundleObject(AskForBiometric.class, bundle);
                break;
            }

            case LOGIN_PAGE:
                if(getSid().equalsIgnoreCase(""))
                {
                    if(Utils.get2NLoginMrt(this)) {
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                    }else if(Utils.checkLoginUseBiometicFlow(this)){
                        bundle.putString("mrt", Utils.getLastLoginMrt(this));
                        jumpTo(LOGIN_BIOMETRIC, bundle);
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

            case MANAGE_ACCOUNTS:
            {
                bundle.putInt("page_action", ManageAccounts.MODE_MANAGE);
                switchToActivityWithBundleObject(ManageAccounts.class, bundle);
            }
            break;

            case MANAGE_ACCOUNTS_CHOOSE_ACCOUNT: {
                if(Utils.get2NLoginMrt(this)) {
                    bundle.putString("mrt", Utils.getLastLoginMrt(this));
                    switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                }else {
                    bundle.putInt("page_action", ManageAccounts.MODE_LOGIN);
                    switchToActivityWithBundleObject(ManageAccounts.class, bundle);
                }
                break;
            }

            case LOGIN_PAGE_STANDALONE:
                switchToActivityWithBundleObject(Login.class, bundle);
                break;

            case SC_FEEDBACK:
                switchToActivityWithBundleObject(NetworkReport.class, bundle);
                break;

            // Shows WapSiteAlert first; target_page 983 equals
            // MOBILE_ENTERTAINMENT_PASSED_WAP_ALERT, the code that opens the entertainment site
            // after the alert.
            case MOBILE_ENTERTAINMENT:
                bundle.putInt("target_page", 983);
                switchToActivityWithBundleObject(WapSiteAlert.class, bundle);
                break;

            case CSL_ONLINESHOP:
                fa("contract_renewal_clicked", "", "");
                bundle.putString("Action", "ONLINESHOP");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            case CSL_ONLINESHOP_PUSH:
                fa("contract_renewal_clicked", "", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;

            // The contact page receives the stored MassCorp value as action, which is empty when
            // logged out.
            case SC_ADDRESS: {
                fa("short_cut_clicked", "short_cut_dest", "location");
                bundle.putString("action", getMassCorp());
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, bundle);
                break;
            }

            case SC_CHECKUSAGE: {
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

            case SC_BILLANDPAYMENT: {
                fa("short_cut_clicked", "short_cut_dest", "bill_summary");
                bundle.putInt("target", 6001);
                switchToActivityWithBundleObject(BillSummary.class, bundle);
                break;
            }

            case SC_ROAMTIFF: {
                fa("short_cut_clicked", "short_cut_dest", "roaming_tariff");
                bundle.putInt("target", 6007);
                switchToActivityWithBundleObject(Roam_DayPass_Coverage_And_Charges_WebView.class, bundle);
                break;
            }

            // Opens the hotspot app by package name, passing its store URL to
            // Utils.openThreePartyApp as the alternative.
            case SC_WIFI: {
                fa("short_cut_clicked", "short_cut_dest", "wifi_hotspot");
                final String packageName = "com.obmemex.pccwHotspotFinder_Tourist";
                Utils.openThreePartyApp(this ,packageName, "market://details?id=" + packageName);
                break;
            }

            // Opens the data usage calculator in the external browser, choosing the Chinese or
            // English page by app language.
            case SC_DATACAL: {
                fa("short_cut_clicked", "short_cut_dest", "usage_calculator");
                final String calculatorUrl = getAppLanguage().equalsIgnoreCase("zh") ? "https://www.mobile-operator.example/tc/Data-Usage-Calculator" : "https://www.mobile-operator.example/en/Data-Usage-Calculator";
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
                intentBrowser.setData(Uri.parse(calculatorUrl));
                startActivity(intentBrowser);
                break;
            }

            case CONTACT_US:
                // Logged-in corporate users open the corporate contact page
                if (!getSid().equalsIgnoreCase("") && !getMassCorp().equalsIgnoreCase("mass")) {
                    bundle.putString("action", "corp_mainpage");
                }
                switchToActivityWithBundleObject(ContactUsTabLayoutMain.class, bundle);
                break;

            case MYACCOUNT_COMBINE:
                switchToActivityWithBundleObject(MyAccountCombine.class, bundle);
                break;

            // Hides the toolbar subtitle row of the current screen first, so the layout must
            // contain toolbar_subtitle_rl or this case throws.
            case MY_ACCOUNT:
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                bundle.putString("Action", "");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(MyAccountActivity.class, bundle);
                break;

            // The checkprofile address is built from isUAT, isCSLBrand, the app language and the
            // session id as apptoken, with nature RET; it is handed to
            // Html5GManager.injectOpenNewURLJson and the main screen is opened rather than a
            // browser.
            case SERVICE_PLAN: {
                String env = isUAT() ? "shopuat" : "shop";
                String url = isCSLBrand() ? (getAppLanguage().equalsIgnoreCase("zh") ? "https://" + env + ".mobile-operator.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid() +"&loginType=app&lang=zh" : "https://"+ env +".mobile-operator.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid() +"&loginType=app&lang=en") : (getAppLanguage().equalsIgnoreCase("zh") ? "https://"+ env +".second-brand.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid() +"&loginType=app&lang=zh" : "https://"+ env +".second-brand.example/MobOs/checkprofile.html?nature=RET&apptoken="+ getSid() +"&loginType=app&lang=en");
                Html5GManager.injectOpenNewURLJson(url);
                jumpTo(MAIN_PAGE, new Bundle());

                break;
            }

            // Same address scheme as SERVICE_PLAN but with nature ACQ.
            case FIVEG_SERVICE_PLAN: {
                String env = isUAT() ? "shopuat" : "shop";
                String url = isCSLBrand() ? (getAppLanguage().equalsIgnoreCase("zh") ? "https://" + env + ".mobile-operator.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid() +"&loginType=app&lang=zh" : "https://"+ env +".mobile-operator.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid() +"&loginType=app&lang=en") : (getAppLanguage().equalsIgnoreCase("zh") ? "https://"+ env +".second-brand.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid() +"&loginType=app&lang=zh" : "https://"+ env +".second-brand.example/MobOs/checkprofile.html?nature=ACQ&apptoken="+ getSid() +"&loginType=app&lang=en");
                Html5GManager.injectOpenNewURLJson(url);
                jumpTo(MAIN_PAGE, new Bundle());

                break;
            }

            // These Web_Browser cases differ only in the Action they set; target_url is always
            // empty.
            case VAS_SERVICE: {
                bundle.putString("Action", "VAS_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case MOBILE_CHARGING_LOCKER: {
                bundle.putString("Action", "MOBILE_CHARGING_LOCKER");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case REDEEM_WALLET: {
                bundle.putString("Action", "REDEEM_WALLET");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case ECOUPON_WALLET: {
                bundle.putString("Action", "ECOUPON_WALLET");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case DYNAMIC_LINK_ECOUPON_WALLET: {
                bundle.putString("Action", "DYNAMIC_LINK_ECOUPON_WALLET");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            // Reached after WapSiteAlert; opens the entertainment site externally with the brand
            // code and lang c or e.
            case MOBILE_ENTERTAINMENT_PASSED_WAP_ALERT: {
                fa("vas_selected", "vas_name", "mobile_entertainment");
                final String entertainmentUrl = getAppLanguage().equalsIgnoreCase("zh") ? "http://m.mobile-operator.example/vas_service/?brand=" + brandForAPI() + "&lang=c" : "http://m.mobile-operator.example/vas_service/?brand=" + brandForAPI() + "&lang=e";
                openExternalBrowser(entertainmentUrl);
                break;
            }

            // isUAT selects the host and the app language selects lang c or e; the page opens in
            // the external browser.
            case NORTON_MOBILE_SECURITY: {
                fa("vas_selected", "vas_name", "norton_mobile_security");
                final String securityUrl = isUAT() ? (getAppLanguage().equalsIgnoreCase("zh") ? "http://uat.www2.mobile-operator.example/wap/norton/?product=NMS&lang=c" : "http://uat.www2.mobile-operator.example/wap/norton/?product=NMS&lang=e") : (getAppLanguage().equalsIgnoreCase("zh") ? "http://www2.mobile-operator.example/wap/norton/?product=NMS&lang=c" : "http://www2.mobile-operator.example/wap/norton/?product=NMS&lang=e");
                openExternalBrowser(securityUrl);
                break;
            }

            case NORTON_FAMILY: {
                fa("vas_selected", "vas_name", "norton_family_premier");
                final String nortonPremierUrl = isUAT() ? (getAppLanguage().equalsIgnoreCase("zh") ? "http://uat.www2.mobile-operator.example/wap/norton/?product=NF&lang=c" : "http://uat.www2.mobile-operator.example/wap/norton/?product=NF&lang=e") : (getAppLanguage().equalsIgnoreCase("zh") ? "http://www2.mobile-operator.example/wap/norton/?product=NF&lang=c" : "http://www2.mobile-operator.example/wap/norton/?product=NF&lang=e");
                openExternalBrowser(nortonPremierUrl);
                break;
            }

            // Both the UAT and production addresses come from string resources.
            case NETWORK_SECURITY_NETWORK_PROTECT: {
                fa("vas_selected", "vas_name", "network_protect");
                openExternalBrowser(isUAT() ? getResources().getString(R.string.nominum_protect_uat) : getResources().getString(R.string.nominum_protect_pro));
                break;
            }

            // The call-filtering address appends brand, lang c or e and the session id, and unlike
            // the other security pages it opens inside Web_Browser.
            case NETWORK_SECURITY_CALL_FILTER: {
                fa("vas_selected", "vas_name", "call_filtering");
                final String callFilterUrl = isUAT() ? (getAppLanguage().equalsIgnoreCase("zh") ? getResources().getString(R.string.nominum_call_filtering_uat) + "?brand=" + brandForAPI() + "&lang=c&sid=" + getSid() : getResources().getString(R.string.nominum_call_filtering_uat) + "?brand=" + brandForAPI() + "&lang=e&sid=" + getSid()) : (getAppLanguage().equalsIgnoreCase("zh") ? getResources().getString(R.string.nominum_call_filtering_pro) + "?brand=" + brandForAPI() + "&lang=c&sid=" + getSid(): getResources().getString(R.string.nominum_call_filtering_pro) + "?brand=" + brandForAPI() + "&lang=e&sid=" + getSid());
                bundle.putString("Action", "Network_Security_Call_Filter");
                bundle.putString("target_title", "");
                bundle.putString("target_url", callFilterUrl);
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case DATA_TRANFER_SERVICE: {
                bundle.putString("Action", "DATA_TRANFER_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case PROFESSIONAL_HANDSET_CARE_SERVICE: {
                bundle.putString("Action", "PROFESSIONAL_HANDSET_CARE_SERVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case IOIO_BINDO: {
                bundle.putString("Action", "Bindo");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case ESIM: {
                switchToActivityWithBundleObject(ESimCat.class, bundle);
                break;
            }

            case LOGIN_OTP: {
                switchToActivityWithBundleObject(LoginOTP.class, bundle);
                break;
            }

            case VAS_AND_CONTRACT_RENEWAL: {
                switchToActivityWithBundleObject(VAS_AND_CONTRACT_RENEWAL.class, bundle);
                break;
            }

            case NETWORK_SECURITY: {
                bundle.putString("Action", "Network_Security");
                switchToActivityWithBundleObject(NetworkSecurity.class, bundle);
                break;
            }

            case PUSH_INBOX: {
                bundle.putString("Action", "INBOX");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case GENERALWEBVIEW: {
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }


            case DRIVING_SUPPORT: {
                bundle.putString("Action", "DRIVING_SUPPORT");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case FIVE_G_FAST_PASS: {
                bundle.putString("Action", "FIVE_G_FAST_PASS");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case IOIO_PRIVILEGES: {
                bundle.putString("Action", "IOIO_PRIVILEGES");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case GOLF_PRIVILEGE: {
                bundle.putString("Action", "GOLF_PRIVILEGE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case DINING_PRIVILEGES: {
                bundle.putString("Action", "DINING_PRIVILEGES");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case WORK_SHOP: {
                bundle.putString("Action", "WORK_SHOP");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case DCB: {
                bundle.putString("Action", "DCB");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }

            case STANDALONE_DEVICE: {
                bundle.putString("Action", "STANDALONE_DEVICE");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                break;
            }


            // The analytics event is logged after the switch call, but the start itself is delayed
            // 300 ms, so the event is sent first.
            case LIANLIAN: {
                bundle.putString("Action", "LianLian");
                switchToActivityWithBundleObject(Web_Browser.class, bundle);
                fa("vas_selected", "vas_name", "86-easy");
                break;
            }

            case MY_ACCOUNT_ESIM: {
                bundle.putString("Action", "my_account_esim_title");
                bundle.putString("target_url", "");
                switchToActivityWithBundleObject(ESimCat.class, bundle);
                break;
            }

            case WHATSAPP_STICKER:
                fa("wts_sticker_visit", "", "");
                switchToActivityWithBundleObject(WhatsappStickerActivity.class, bundle);
                break;

            case LIVE_CHAT:
                switchToActivityWithBundleObject(ContactUsLiveChatActivity.class, bundle);
                break;

            // The warning text's "%@" placeholder is replaced with the club title; only OK opens
            // the club app or its store page.
            case THE_CLUB: {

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

            // IOIO_MAGAZINE and THE_PREPAID also ask for confirmation before opening an external
            // page chosen by app language.
            case IOIO_MAGAZINE: {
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

            case THE_PREPAID: {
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
            // Logged in: the token is fetched and the wallet opens from the reply. Logged out:
            // login opens without the session check.
            case RUBY_WALLET: {
                if(getSid() != null && !getSid().equals(""))
                {
                    getRubyJWT();
                }else{
                    Bundle b = new Bundle();
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID,b);
                }
                break;
            }
            case PPS_WEB_PAGE: {
                switchToActivityWithBundleObject(NativeBarWebviewActivity.class,bundle);
                break;
            }
            default:
                break;
        }

        // After any case, unknown codes included, an open drawer is closed; a layout without
        // drawer_layout gives null and is skipped.
        try {
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            }
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }
    }

    /**
     * Gets the FCM token and uploads it when it differs from the stored one or when its last
     * upload time is at least two seconds old or unreadable; the new token is stored in either
     * case.
     */
    public void registerFCM() {
        try {
            if (FirebaseInstanceId.getInstance()!=null) {

                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            PrintLog.e("FCM token register getInstanceId failed - ", "" + task.getException());
                            return;
                        }

                        try {
                            String token = task.getResult().getToken();

                            PrintLog.e("FCM token register success - ", token);
                            String lastToken = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "ID", "");
                            String lastUpdate = getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "token_lastupdate_time", "");
                            PrintLog.e("lastToken","" + lastToken);

                            // Example: same token, last upload stored one second earlier:
                            // onResumeLockerChecker gives false, so no upload. A first run has an
                            // empty timestamp, the parse fails and true is returned, so the token
                            // is uploaded.
                            boolean needUpdate = !lastToken.equalsIgnoreCase(token) || onResumeLockerChecker(lastUpdate);
                            PrintLog.e("Token need update?", "" + needUpdate);

                            String current_time = onResumeLockerGetCurrentTime();
                            String packageName = getBrandSharedPreferencesName() + ".push_notification";
                            SharedPreferences prefs = getSharedPreferences(packageName, MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            // The token ID is written on every callback, while the timestamp is
                            // written only together with an upload.
                            editor.putString("ID", token);
                            editor.commit();

                            PrintLog.e("FCM token needUpdate? ", "" + needUpdate);
                            if (needUpdate) {
                                setSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "token_lastupdate_time", current_time);
                                Utils.uploadToken(GeneralActivity_TnG.this, token);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            PrintLog.e("FCM token register exception - ", exception.toString());
                        }
                    }
                });
            }else {
                PrintLog.e("FirebaseDynamicLinks", "is null");
            }

        }catch (Exception e){
            PrintLog.e("FirebaseDynamicLinks", e.toString());
            e.printStackTrace();
        }
    }

    //	for menu button
    public void menuHome(View v) {
        // When AppState.language is "roaming" the placeholder view replaces the 5G web view;
        // otherwise, with a validated mobile or Wi-Fi connection, the web view is shown and
        // home.html is queued. The main screen opens in every case.
        if(AppState.language.equals("roaming")){
            if(findViewById(R.id.dummy5gView) != null){
                findViewById(R.id.dummy5gView).setVisibility(View.VISIBLE);
                findViewById(R.id.main5GWebView).setVisibility(View.GONE);
            }
        }else if (isMobileDataConnection() || isWifiConnected()) {
            if(findViewById(R.id.dummy5gView) != null){
                findViewById(R.id.dummy5gView).setVisibility(View.GONE);
                findViewById(R.id.main5GWebView).setVisibility(View.VISIBLE);
            }

            Html5GManager.injectOpenNewURLJson("home.html");
        }
        jumpTo(MAIN_PAGE, new Bundle());
    }

    public void menu5GServicePlan(View v) {
        jumpTo(FIVEG_SERVICE_PLAN, new Bundle());
    }

    public void menuServicePlan(View v) {
        jumpTo(SERVICE_PLAN, new Bundle());
    }

    public void menuCallForwarding(View v) {
        Bundle benz = new Bundle();
        benz.putInt("target", 6017);
        switchToActivityWithBundleObject(CallForwardMainActivity.class, benz);
    }

    public void menuCallFiltering(View v) {
        Html5GManager.injectOpenNewURLJson("callFiltering");
        jumpTo(MAIN_PAGE, new Bundle());
    }

    /**
     * Logged out with 5G usage enabled: the data usage page is queued and login opens. Logged in
     * with it enabled: a 5G user gets the data usage page on the main screen and others
     * MyAccountCombine. With it disabled MyAccountCombine opens, target 990.
     */
    public void myaccount(View v) {
        Html5GManager.reload5GHtml = true;
        if (getSid().equalsIgnoreCase("") && RemoteConfigManager.enable5gUsage) {
            Html5GManager.injectOpenNewURLJson("datausage.html");
            jumpTo(LOGIN_PAGE, new Bundle());
        } else {
            if(RemoteConfigManager.enable5gUsage) {
                Bundle extras_bundle = new Bundle();
                if (getUserType()) {
                    Html5GManager.injectOpenNewURLJson("datausage.html");
                    jumpTo(MAIN_PAGE, extras_bundle);
                } else {
                    extras_bundle.putInt("target", 990);

                    jumpTo(MYACCOUNT_COMBINE, extras_bundle);
                }
            }else {
                Bundle extras_bundle = new Bundle();

                extras_bundle.putInt("target", 990);

                jumpTo(MYACCOUNT_COMBINE, extras_bundle);
            }

        }
    }

    public void menuDataTranferService(View v) {
        jumpTo(DATA_TRANFER_SERVICE, new Bundle());
    }

    public void prepaid_sim(View v) {
        jumpTo(THE_PREPAID, new Bundle());
    }

    public void ruby_wallet(View v) {
        jumpTo(RUBY_WALLET, new Bundle());
    }

    public void menu_message(View v) {
        jumpTo(PUSH_INBOX, new Bundle());
    }

    public void mypage(View v) {
        jumpTo(MY_ACCOUNT, new Bundle());
    }

    /**
     * Target 98 equals SETTING, which jumpTo routes to AppSetting.
     */
    public void setting(View v) {
        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 98);
        jumpTo(SETTING, extras_bundle);
    }

    /**
     * Opens Web_Browser through the GENERALWEBVIEW case with Action PrivacyStatement and target
     * 977.
     */
    public void privacystatement(View v) {
        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 977);
        extras_bundle.putString("Action", "PrivacyStatement");
        jumpTo(GENERALWEBVIEW, extras_bundle);
    }

    public void networkfeedback(View v) {
        jumpTo(SC_FEEDBACK, new Bundle());
    }

    /**
     * Target 30 is the value SelectionPage receives for the roaming entry; roaming_idd below sends
     * 35 for the IDD tariff.
     */
    public void roaming(View v) {
        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 30);

        jumpTo(ROAMING_IDD_PAGE, extras_bundle);
    }

    public void roaming_idd(View v) {

        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 35);

        jumpTo(IDD_TARIFF_PAGE, extras_bundle);
    }

    public void mobileentertainment(View v) {


        Bundle extras_bundle = new Bundle();
        extras_bundle.putInt("target", 970);


        jumpTo(MOBILE_ENTERTAINMENT, extras_bundle);
    }

    public void menu_clubpoint(View v) {
        jumpTo(THE_CLUB, new Bundle());
    }

    /**
     * Logged in: the web billing page opens on the main screen. Logged out: Login opens with
     * Billing as entry point, also stored in login_flow_data for the login flow.
     */
    public void menuBillInfo(View v) {
        if(!getSid().equalsIgnoreCase("")) {
            gotoWebBillingPage();
        }else {
            Bundle extras_bundle = new Bundle();
            extras_bundle.putString("loginEntryPoint", "Billing");

            Utils.setStringPreference(GeneralActivity_TnG.this, "login_flow_data", "loginEntryPoint", "Billing");
            extras_bundle.putString("loginCallBackData", "");

            switchToActivityWithBundleObject(Login.class, extras_bundle);
        }
    }

    public void menuWhatsappSticker(View v) {
        jumpTo(WHATSAPP_STICKER, new Bundle());
    }

    public void menuMobileChargingLocker(View v) {
        jumpTo(MOBILE_CHARGING_LOCKER, new Bundle());
    }

    public void menuWorkShop(View v) {
        jumpTo(WORK_SHOP, new Bundle());
    }

    public void menuStandaloneDevice(View v) {
        jumpTo(STANDALONE_DEVICE, new Bundle());
    }

    /**
     * Shows the confirmation dialog; the logout request is sent only after OK and with an active
     * mobile or Wi-Fi network.
     */
    public void logout(View v) {
        showLogoutDialog();
    }

    public void menuHandsetCareService(View v) {
        jumpTo(PROFESSIONAL_HANDSET_CARE_SERVICE, new Bundle());
    }

    /**
     * One brand opens a tutorial video page in the external browser; the other opens Web_Browser
     * with Action HANDSET_TUTORIAL.
     */
    public void menuHandsetTutorial(View v) {
        if (isCSLBrand()) {
            openExternalBrowser("https://video.example/tc/video/?no_header=1");
        } else {
            Bundle extras_bundle = new Bundle();
            extras_bundle.putString("Action", "HANDSET_TUTORIAL");
            switchToActivityWithBundleObject(Web_Browser.class, extras_bundle);
        }
    }
    // for menu button end

    public void request_sid_validation() {
        // Asks the portal to validate the stored session, action 185, with a loading dialog; the
        // reply is tagged TaskType.ACTION185 and handled by onTaskCompleted.
        PrintLog.e("request_sid_validation", "pass");
        String brand = brandForAPI();
        String ssoid = getSid();
        String lang = "eng";
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }
        String postData = "?";
        postData += "action=";
        postData += "185";
        postData += "&lang=";
        postData += lang;
        postData += "&brand=";
        postData += brand;
        postData += "&platform=";
        postData += "android";
        postData += "&sid=";
        postData += ssoid;
        postData += "&ver=";
        postData += getBuildNumber();

        String targetURL = "https://portal.example/cs/mportal_android.jsp" + postData;
        // the session id is masked in the log
        PrintLog.e("Action 185 request", targetURL.replace("&sid=" + ssoid, "&sid=***"));
        new GetHttpsAsyncTask(this, this, TaskType.ACTION185, getResources().getString(R.string.alert_loading_msg)).execute(new String[]{
                targetURL
        });

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK empties the back stack, so after a login the target
     * becomes the only screen and Back cannot return to the login pages.
     */
    public void loginSwitchToActivityWithBundleObject(Class act, Bundle obj) {

        PrintLog.e("loginSwitchToActivityWithBundleObject - ", "pass");

        Intent loginIntent = new Intent();

        loginIntent.setClass(GeneralActivity_TnG.this, act);

        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

        loginIntent.putExtras(obj);

        startActivity(loginIntent);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Flags the 5G page for reload, queues vas-entertainment.html and opens the main screen.
     */
    public void menuValueAddedService(View view) {
        Html5GManager.reload5GHtml = true;
        Html5GManager.injectOpenNewURLJson("vas-entertainment.html");
        jumpTo(MAIN_PAGE, new Bundle());
    }

    /**
     * Returns false when the previous time is less than two seconds ago and true otherwise.
     * Example: 10:00:00 then 10:00:01 gives 1000 ms, so false; a previous time in the future gives
     * a negative gap, also false; an unparsable string keeps true.
     */
    public boolean onResumeLockerChecker(String prevDateString) {
        boolean needReload = true;
        PrintLog.e("onResumeLockerChecker previous -", prevDateString);

        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date dNow = Calendar.getInstance().getTime();
            String Odate = sdformat.format(dNow);
            Date d2 = sdformat.parse(prevDateString);
            Date d1 = sdformat.parse(Odate);

            long diff = d1.getTime() - d2.getTime();

            PrintLog.e("onResumeLockerChecker diff - ", "" + diff);

            if (diff < 2000) {
                needReload = false;
            } else {
                needReload = true;
            }

        } catch (ParseException e) {
            PrintLog.e("ParseException -", e.toString());
        }

        return needReload;
    }

    /**
     * Current time in the same format and zone that the checkers parse; it returns "" only if
     * formatting throws.
     */
    public String onResumeLockerGetCurrentTime() {
        String Odate = "";
        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date dNow = Calendar.getInstance().getTime();
            Odate = sdformat.format(dNow);
        } catch (Exception e) {

        }
        return Odate;
    }

    /**
     * Same test as onResumeLockerChecker with a 30-minute window, 1800000 ms. Example: 29 minutes
     * gives 1740000 ms, so false; 31 minutes gives 1860000 ms, so true.
     */
    public boolean onResumeReloadTimer(String prevDateString) {
        boolean needReload = true;
        PrintLog.e("onResumeLockerChecker previous -", prevDateString);

        try {
            SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdformat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date dNow = Calendar.getInstance().getTime();
            String Odate = sdformat.format(dNow);
            Date d2 = sdformat.parse(prevDateString);
            Date d1 = sdformat.parse(Odate);

            long diff = d1.getTime() - d2.getTime();

            PrintLog.e("onResumeLockerChecker diff - ", "" + diff);

            if (diff < 1800000) {
                // 30 mins
                needReload = false;
            } else {
                needReload = true;
            }

        } catch (ParseException e) {
            PrintLog.e("ParseException -", e.toString());
        }

        return needReload;
    }

    /**
     * Only logs the stored push token and push consent after the base class has created the
     * activity.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrintLog.e("Saved Token", getSingleStringSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "ID", ""));
        PrintLog.e("isAcceptPush","" + getSingleBooleanSharedPreferences(getBrandSharedPreferencesName() + ".push_notification", "AcceptPush", true));
    }

    /**
     * Starts the profile fetch, redraws the header from what AppState holds now, then handles any
     * pending link, which may leave this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Fetched only when logged in and no picture bitmap is held, so once a picture has loaded,
        // returning to a screen does not refetch; a user without a picture is refetched on each
        // resume.
        if (!getSid().equalsIgnoreCase("") && AppState.profileData.getPROFILE().getPICImg() == null) {
            getProfileNickNameData();
        }

        updateProfileData();

        handleDeepLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The deep-link login values (AppState.authToken, userName, phoneNumber) stay set here: the
        // login screen this one opens reads them, and the login clears them once used.
    }

    /**
     * Unregisters the club-point receiver so the local broadcast manager keeps no reference to
     * this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (clubpointReloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(clubpointReloadReceiver);
            clubpointReloadReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Offers to open this app's system settings page when location permission is missing; Cancel
     * only closes the dialog.
     */
    public void noLocationPermissionWarning() {
        DialogInterface.OnClickListener SettingsClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        };
        showMultiButtonDialog("", getResources().getString(R.string.map_permission), getResources().getString(R.string.settings), getResources().getString(R.string.alert_cancel), SettingsClick, actionListener_doNth());
    }

    /**
     * Only a successful gallery pick is handled: its URI goes to startCrop. A null data intent
     * throws inside the try and is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLog.e("onActivityResult", "" + resultCode);

        // request code 3 is the gallery picker started by pickFromGallery()
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECTPHOTO_FROM_GALLERY) {
            try {
                Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCrop(selectedUri);
                }
            } catch (Exception e) {
                PrintLog.e("take picture exception", e.toString());
            }
        }
    }

    /**
     * super.onBackPressed finishes this screen; when it was the task's root, the main screen is
     * started with CLEAR_TOP so the task is not left empty.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isTaskRoot()) {
            PrintLog.e("toolbar_leftBtn", "isTaskRoot");
            Intent mainIntent = new Intent();
            mainIntent.setClass(getApplicationContext(), ServiceAppMainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            PrintLog.e("toolbar_leftBtn", "not Root");
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Plain ACTION_VIEW with no chooser; startActivity throws ActivityNotFoundException when no
     * installed app can open the URL.
     */
    public void openExternalBrowser(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * On Android 4.1 and later without read access it asks for the permission and returns without
     * opening the picker; otherwise it opens a chooser for JPEG and PNG images whose result comes
     * back with request code 3.
     */
    public void pickFromGallery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestPermission("android.permission.READ_EXTERNAL_STORAGE", getString(R.string.permission_warning_dialog), REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String[] mimeTypes = {"image/jpeg", "image/png"};
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }

            startActivityForResult(Intent.createChooser(intent, "Select"), REQUEST_CODE_SELECTPHOTO_FROM_GALLERY);
        }
    }

    /**
     * The rationale dialog appears only when the system says one should be shown; its OK button
     * repeats the request, while without a rationale the request is made directly.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(GeneralActivity_TnG.this, new String[]{permission}, requestCode);
            }
        };
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            showMultiButtonDialog("", rationale, getResources().getString(R.string.check_version_ok), getResources().getString(R.string.alert_cancel), OkClick, actionListener_doNth());
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Sends the local "updateMenuUI" broadcast inside this app so receivers can redraw the menu.
     */
    public void sendBroadcast() {
        PrintLog.e("sendBroadcast", "updateMenuUI");
        Intent intent = new Intent("updateMenuUI");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * All pairs go through one editor and one commit, so they are written together and
     * synchronously.
     */
    public void setMultiStringSharedPreferences(String prefName, HashMap<String, String> values) {
        SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public void setSingleBooleanSharedPreferences(String prefName, String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Writes one string synchronously with commit, so a read right after sees the new value.
     */
    public void setSingleStringSharedPreferences(String prefName, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(prefName, MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The id must exist in the current layout and be a Button; otherwise this throws
     * NullPointerException or ClassCastException.
     */
    public void setTextBtn(int id, String text) {
        ((Button) findViewById(id)).setText(text);
    }

    /**
     * The id must exist in the current layout and be a TextView.
     */
    public void setTextTV(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * The id must exist in the current layout; the caller gets a NullPointerException otherwise.
     */
    public void setVisibiltyGone(int id) {
        findViewById(id).setVisibility(View.GONE);
    }

    public void setVisibiltyInvisible(int id) {
        findViewById(id).setVisibility(View.INVISIBLE);
    }

    public void setVisibiltyShow(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }
    /**
     * Applies the dark slide-menu theme: black status bar and menu background, the 5G text colour
     * on the menu labels and headings, the dark underline colour, the dark language buttons, the
     * animated AR icon and the brand logo.
     */
    public void setup5GToolbar() {

        // Every id used here must exist in the layout, since each lookup is used without a null
        // check apart from the toolbar logo.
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
        ((TextView) findViewById(R.id.fiveGFastPassText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.valueAddedServiceText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.mobileEntertainmentText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.standaloneDeviceText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.plan4GText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.romingText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.iddTariffText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.easyText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.diningText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.drivingText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.golfText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.bindoText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.magazineText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.privilegesText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.dataTranferText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.dataTranferText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
        ((TextView) findViewById(R.id.handsetCareText)).setTextColor(getResources().getColor(R.color.brand_slide_menu_5g_color));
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
        SharedPreferences prefs = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        // The button of the stored language gets the filled background and the other the dimmed
        // one; with nothing stored English is shown as active.
        if (prefs.getString("LANGUAGE", "").equals("zh")) {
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

        // Loads the animated AR icon into the toolbar from a raw resource.
        Utils.loadGIFImage(this, (ImageView) findViewById(R.id.toolbar_ARBtn), R.raw.ar);
        ImageView bandLogo = (ImageView) findViewById(R.id.bandLogo);
        ImageView bandLogo2 = (ImageView) findViewById(R.id.slide_menu_band_logo);
        bandLogo2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.band_logo));
        // The toolbar logo may be absent, unlike the slide-menu logo, so only it is checked for
        // null.
        if (bandLogo != null) {
            bandLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.band_logo));
        }
    }

    /**
     * Binds the menu header views and their click actions; any missing view ends the method in the
     * catch below.
     */
    public void setupCamera() {
        PrintLog.e("setupCamera()", "pass");
        try {
            pictureSaveFolderPath = getExternalCacheDir();
            uCropView = findViewById(R.id.smenu_camera_iv);
            // The picture and the pen share the action: logged out they open login without the
            // session check, logged in they open the account edit page for the current number.
            uCropView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    if (getSid().equalsIgnoreCase("")) {
                        jumpTo(LOGIN_PAGE_DONT_CHECK_SID, params);
                    } else {
                        params.putString("mrt", getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, params);
                    }
                }
            });
            smenu_icon_pen = findViewById(R.id.smenu_icon_pen);
            // The pen is shown only to logged-in users, since editing needs a session.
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
                        jumpTo(LOGIN_PAGE_DONT_CHECK_SID, params);
                    } else {
                        params.putString("mrt", getLoginMrt());
                        switchToActivityWithBundleObject(ManageAccountsEditPage.class, params);
                    }
                }
            });
            smenu_nickname_tv = findViewById(R.id.smenu_nickname_tv);
            smenu_mrt_tv = findViewById(R.id.smenu_mrt_tv);
            smenu_mrt_iv = findViewById(R.id.smenu_mrt_iv);
            if (smenu_nickname_tv != null) {
                if (getSid().equalsIgnoreCase("")) {
                    smenu_nickname_tv.setText(getResources().getString(R.string.welcome));
                    smenu_nickname_tv.setVisibility(View.VISIBLE);
                    smenu_mrt_tv.setText(getResources().getString(R.string.loginScreenTitle));
                    smenu_nickname_tv.setVisibility(View.VISIBLE);
                    smenu_mrt_iv.setImageDrawable(getResources().getDrawable(R.drawable.smenu_mrt_logged_out));
                } else {
                    smenu_mrt_tv.setText(getLoginMrt());
                    smenu_mrt_iv.setImageDrawable(getResources().getDrawable(R.drawable.smenu_mrt_logged_in));
                    String nickName = "";
                    // Without a stored login profile for this number the nickname stays empty and
                    // the text view is hidden.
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
                SharedPreferences prefs = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                String lastLanguage = prefs.getString("LANGUAGE", "");
                // Tapping the active language returns early, so no restart happens.
                if (lastLanguage.equals("zh")) {
                    return;
                } else {
                    editor.putString("LANGUAGE", "zh");
                    editor.putString("SETLANGUAGE", "YES");
                    editor.commit();
                }
                // The new locale is applied and the task is restarted at the main screen, so every
                // open screen is rebuilt in the new language.
                LangUtils.setLocale(GeneralActivity_TnG.this, "zh");
                switchToActivityClearAllTask(ServiceAppMainActivity.class);
            }
        });

        Button button1 = (Button) findViewById(R.id.engBtn);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintLog.e("Change to EN", "pass");
                SharedPreferences prefs = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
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
        SharedPreferences prefs = getSharedPreferences("LANGUAGE", MODE_PRIVATE);
        String lastLanguage = prefs.getString("LANGUAGE", "");
        if (lastLanguage.equals("zh")) {
            button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.left_radius_language_button, null));
            button1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.right_radius_dim_language_button, null));
        } else {
            button1.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.right_radius_language_button, null));
            button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.left_radius_dim_language_button, null));
        }


        // The switch-account button appears only with a session.
        if (!getSid().equalsIgnoreCase("")) {
            findViewById(R.id.smenu_switch_acc_imagebtn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.smenu_switch_acc_imagebtn).setVisibility(View.GONE);
        }


        findViewById(R.id.smenu_switch_acc_imagebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both jumps post delayed starts of the same length on the main thread, so they
                // run in order and the account chooser ends on top of the main screen.
                jumpTo(MAIN_PAGE, new Bundle());
                jumpTo(MANAGE_ACCOUNTS_CHOOSE_ACCOUNT, new Bundle());
            }
        });

        // The club-point block is hidden when logged out; setup_smenu_clubpoint then hides or
        // shows it again by member id and code 610.
        if (getSid().equalsIgnoreCase("")) {
            findViewById(R.id.clubpoint_content_ll).setVisibility(View.GONE);
        }

        setup_smenu_clubpoint();
        // Reload the club points in the slide menu when asked to
        BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setup_smenu_clubpoint();
            }
        };
        // Each call to setupGeneralSmenu replaces the previously registered receiver, so
        // setup_smenu_clubpoint runs once for every "clubpoint_smenu_reload" broadcast.
        if (clubpointReloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(clubpointReloadReceiver);
        }
        clubpointReloadReceiver = mMessageReceiver;
        LocalBroadcastManager.getInstance(this).registerReceiver((mMessageReceiver), new IntentFilter("clubpoint_smenu_reload"));
        if (getSid().equalsIgnoreCase("")) {
            findViewById(R.id.menu_logout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.menu_logout).setVisibility(View.VISIBLE);
        }


        // The UAT label and suffix stay empty because isUAT returns false.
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
     * Shows the prepaid slide menu from AppState.prepaidSimSlideMenu instead of the normal one; it
     * returns early when the menu layout or the converted item list is missing.
     */
    public void setupPrepaidSMenu() {
        if ((LinearLayout) findViewById(R.id.smenu_content) == null) return;
        if (AppState.prepaidSimSlideMenu == null || AppState.prepaidSimSlideMenu.getConvertedMENU() == null || AppState.prepaidSimSlideMenu.getConvertedMENU().getITEM() == null)
            return;
        ((LinearLayout) findViewById(R.id.prepaidUserSlideMenuLL)).setVisibility(View.VISIBLE);
        findViewById(R.id.normalUserSlideMenuLL).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.dynamicSlideMenuView);
        // The prepaid entries come from the server data through PrepaidMenuAdapter, not from the
        // layout.
        recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new PrepaidMenuAdapter(this, AppState.prepaidSimSlideMenu));
        // The theme and the common menu parts are applied after the swap, since the prepaid menu
        // uses the same header views.
        setup5GToolbar();
        setupGeneralSmenu();
    }

    /**
     * Binds the header first with setupCamera, so uCropView exists when setupToolbarPart2 loads
     * the picture; then sets the title and the default back behaviour.
     */
    public void setupToolbar(int actionBar, String title) {
        PrintLog.e("setupToolbar", "pass");
        ImageButton tBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);
        setupCamera();
        // An empty title leaves the subtitle and band title as they were. Modes SHOW_TITLE and
        // PREVIOUS_TITLE also use the band title; other modes hide it.
        if (!title.equalsIgnoreCase("")) {
            setTextTV(R.id.toolbar_subtitle, title);

            if (actionBar == TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE) {
                findViewById(R.id.toolbar_bandtitle).setVisibility(View.VISIBLE);
                setTextTV(R.id.toolbar_bandtitle, title);
                setVisibiltyGone(R.id.bandLogo);
            } else if (actionBar == TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE) {
                findViewById(R.id.toolbar_bandtitle).setVisibility(View.VISIBLE);
                setVisibiltyShow(R.id.bandLogo);
            } else {
                findViewById(R.id.toolbar_bandtitle).setVisibility(View.GONE);
            }
        }

        // Default back action: return to the main screen when this is the task root, else finish.
        // Menu modes in setupToolbarPart2 replace this listener, which is why it is set before
        // that call.
        tBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * With isRedBand true and the logo present the logo is shown and the text hidden; otherwise
     * the text is shown. toolbar_bandtitle must exist in the layout.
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
    /**
     * Like setupToolbar, but the back button walks the web view's history before leaving the
     * screen.
     */
    public void setupToolbarForWebView(final int mode, String subtitle, final WebView browser) {

        PrintLog.e("setupToolbar", "pass");
        ImageButton toolbar_leftBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);

        setupCamera();
        // Here an empty subtitle hides the subtitle view, unlike setupToolbar, which leaves it as
        // it was.
        if (!subtitle.equalsIgnoreCase("")) {
            findViewById(R.id.toolbar_subtitle).setVisibility(View.VISIBLE);
            setTextTV(R.id.toolbar_subtitle, subtitle);
        } else {
            findViewById(R.id.toolbar_subtitle).setVisibility(View.GONE);
        }
        toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Handle clicks for leftbtn

                if (isTaskRoot()) {
                    PrintLog.e("toolbar_leftBtn", "isTaskRoot");
                    Intent intent = new Intent();
                    intent.setClass(
                            getApplicationContext(),
                            ServiceAppMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                } else {
                    PrintLog.e("toolbar_leftBtn", "not Root");

                    //back button
                    WebBackForwardList mWebBackForwardList =
                            browser.copyBackForwardList();
                    String lastBackForward = "";
                    String currentForward = "";

                    // Example: history [entry page, /appEntry?..., page B] at index 2 gives
                    // previous /appEntry?... and current page B, so the screen finishes instead of
                    // going back to the entry redirect.
                    if(mWebBackForwardList.getCurrentIndex()>0){
                        lastBackForward=mWebBackForwardList
                                .getItemAtIndex(mWebBackForwardList.getCurrentIndex()-1).getUrl();
                        currentForward=mWebBackForwardList
                                .getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
                    }
                    if (browser.canGoBack()) {
                        PrintLog.e("back button onclick","canGoBack");
                        PrintLog.e("last WebBackForward:",lastBackForward);
                        // The screen also finishes when the previous entry is about:blank or has
                        // the same URL as the current one, so Back does not land on a blank or
                        // repeated page.
                        if(lastBackForward.contains("/appEntry?")
                                || lastBackForward.contains("about:blank")
                                || lastBackForward.equalsIgnoreCase(currentForward)){
                            finish();
                        }else{
                            browser.goBack();
                        }
                    } else {
                        // With no web history, only the BACK_TO_LOGIN_PAGE mode opens login; every
                        // other mode finishes.
                        if(mode == TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE){
                            jumpTo(LOGIN_PAGE,new Bundle());
                        }else
                            finish();
                    }
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        setupToolbarPart2(mode);
    }


    /**
     * Sets button visibility and listeners for one toolbar mode, rebuilds the slide menu for most
     * modes and loads the profile picture into the header.
     */
    public void setupToolbarPart2(int type) {
        ImageButton toolbar_leftBtn = (ImageButton) findViewById(R.id.toolbar_leftBtn);
        ImageButton toolbar_rightBtn = (ImageButton) findViewById(R.id.toolbar_rightBtn);
        ImageButton toolbar_homeBtn = (ImageButton) findViewById(R.id.toolbar_homeBtn);
        ImageButton toolbar_rightBtn2 = (ImageButton) findViewById(R.id.toolbar_rightBtn2);


        //setup home btn
        toolbar_homeBtn.setOnClickListener(new View.OnClickListener() {
            // The home button uses FLAG_ACTIVITY_REORDER_TO_FRONT, bringing an existing main
            // screen forward instead of creating a new one.
            public void onClick(View v) {
                // Handle clicks for toolbar
                PrintLog.e("toolbar_homeBtn", "pressed");
                Intent intent = new Intent();
                intent.setClass(
                        getApplicationContext(),
                        ServiceAppMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        //setup menu btn
        switch (type) {
            // The left button is made invisible rather than gone, so it keeps its space and the
            // title stays in place.
            case TOOLBAR_NO_BTN_NO_SUBTITLE:
                setVisibiltyInvisible(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                break;
            // Menu modes replace the back listener with a drawer toggle; a layout without
            // drawer_layout makes the tap do nothing.
            case TOOLBAR_WITH_MENU_WITH_SUBTITLE: {
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                toolbar_leftBtn.setImageResource(R.drawable.toolbar_ic_s_menu);
                final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawerLayout != null) {
                            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                                drawerLayout.closeDrawers();
                            }
                            else drawerLayout.openDrawer(Gravity.START);
                        }
                    }
                });
                setupsmenu();
                break;
            }
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case TOOLBAR_WITH_MENU_WITHNO_SUBTITLE: {
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                toolbar_leftBtn.setImageResource(R.drawable.toolbar_ic_s_menu);
                final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawerLayout != null) {
                            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                                drawerLayout.closeDrawers();
                            }
                            else drawerLayout.openDrawer(Gravity.START);
                        }
                    }
                });
                setupsmenu();
                break;
            }
            // This mode does not call setupsmenu, so the slide menu keeps its layout state on the
            // login screen.
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN:
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Handle clicks for toolbar
                        Intent intent = new Intent();
                        intent.setClass(
                                getApplicationContext(),
                                ServiceAppMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                break;
            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            // setupsmenu runs before the right buttons are set, so it sees flags as they are now;
            // the buttons then follow the session.
            case TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE: {
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyShow(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_rightBtn2);
                setupsmenu();
                toolbar_leftBtn.setImageResource(R.drawable.toolbar_ic_s_menu);
                final DrawerLayout drawerLayout2 = (DrawerLayout) findViewById(R.id.drawer_layout);
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawerLayout2 != null) {
                            if (drawerLayout2.isDrawerOpen(Gravity.START)) {
                                drawerLayout2.closeDrawers();
                            }
                            else drawerLayout2.openDrawer(Gravity.START);
                        }
                    }
                });
                // Logged out: only the login button shows. Logged in: the login button hides and
                // the inbox button shows only with code 407.
                if(getSid().equalsIgnoreCase(""))
                {
                    toolbar_rightBtn.setVisibility(View.VISIBLE);
                    toolbar_rightBtn2.setVisibility(View.GONE);
                }
                else {
                    toolbar_rightBtn.setVisibility(View.GONE);
                    if(isAllow407){
                        toolbar_rightBtn2.setVisibility(View.VISIBLE);
                    }else{
                        toolbar_rightBtn2.setVisibility(View.GONE);
                    }
                }

                toolbar_rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(LOGIN_PAGE,new Bundle());
                    }
                });
                toolbar_rightBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpTo(PUSH_INBOX,new Bundle());
                    }
                });

                break;
            }
            case TOOLBAR_MANAGE_ACCOUNT:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            // The right button opens a standalone Login with an empty mrt, for adding another
            // account, and finishes this screen.
            case TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyShow(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                toolbar_rightBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                toolbar_rightBtn.setImageResource(R.drawable.ic_main_menu_band);
                toolbar_rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mrt", "");
                        jumpTo(LOGIN_PAGE_STANDALONE, bundle);
                        finish();
                    }
                });
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC:
                toolbar_leftBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Handle clicks for toolbar
                        Intent intent = new Intent();
                        intent.setClass(
                                getApplicationContext(),
                                ServiceAppMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyGone(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setVisibiltyShow(R.id.toolbar_bandtitle);
                setVisibiltyGone(R.id.bandLogo);
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setVisibiltyShow(R.id.toolbar_bandtitle);
                setVisibiltyShow(R.id.bandLogo);
                setupsmenu();
                break;
            case TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE:
                setVisibiltyShow(R.id.toolbar_leftBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn);
                setVisibiltyShow(R.id.toolbar_subtitle_rl);
                setVisibiltyShow(R.id.toolbar_homeBtn);
                setVisibiltyGone(R.id.toolbar_rightBtn2);
                setupsmenu();
                break;
            default:
                break;
        }
        // Runs after every mode; when setupCamera found no picture view, uCropView is null and the
        // exception is only logged.
        try {
            RequestOptions options = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(20));
            uCropView.setVisibility(View.VISIBLE);
            if (AppState.profileData.getPROFILE().getPICImg() == null)
                uCropView.setImageDrawable(getResources().getDrawable(R.drawable.ic_s_user_n));
            else
                Glide
                        .with(this)
                        .load(AppState.profileData.getPROFILE().getPICImg())
                        .apply(options)
                        .into(uCropView);
        } catch (Exception ex) {
            PrintLog.e("load user image exception", ex.toString());
        }
    }

    /**
     * Shows the club points block when a member id is stored for the current number and code 610
     * is allowed, with the points, today's date in GMT+8 and the member id; otherwise the block is
     * hidden.
     */
    public void setup_smenu_clubpoint() {
        try {
            String clubpoint = Utils.getStringPreference(this, "clubpoint_" + Utils.getLoginMrt(this), "clubpoint", "");
            String memberId = Utils.getStringPreference(this, "clubpoint_" + Utils.getLoginMrt(this), "memberId", "");

            if (!memberId.equalsIgnoreCase("")
                    && isAllow610) {
                findViewById(R.id.clubpoint_content_ll).setVisibility(View.VISIBLE);
                if (Utils.getAppLanguage(this).equalsIgnoreCase("zh")) {
                    // The Chinese pattern puts year, month and day with localized unit characters
                    // from resources; the English one uses day, three-letter English month and
                    // four-digit year. Either date replaces "XX" in the_club_date.
                    String datePattern = "yyyy" + getResources().getString(R.string.date_zh_year) + "MM" + getResources().getString(R.string.date_zh_month) + "dd" + getResources().getString(R.string.date_zh_day);
                    SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.ENGLISH);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    ((TextView) findViewById(R.id.clubpoint_tv2)).setText(getResources().getString(R.string.the_club_date).replace("XX", Utils.dataChangeFormat(dateFormat, Calendar.getInstance().getTime())));
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    ((TextView) findViewById(R.id.clubpoint_tv2)).setText(getResources().getString(R.string.the_club_date).replace("XX", Utils.dataChangeFormat(dateFormat, Calendar.getInstance().getTime())));

                }

                ((TextView) findViewById(R.id.clubpoint_tv1)).setText(clubpoint);
                ((TextView) findViewById(R.id.clubpoint_tv3)).setText(getResources().getString(R.string.the_club_member_id) + " " + memberId);
            } else {
                findViewById(R.id.clubpoint_content_ll).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the slide menu from brand, session, corporate or mass type, 2N login, remote config
     * and feature flags; later checks can override earlier ones for the same entry.
     */
    public void setupsmenu() {
        PrintLog.e("setupsmenu", "pass");
        LinearLayout smenulayout = (LinearLayout) findViewById(R.id.smenu_content);
        if (smenulayout != null) {
            if (isCSLBrand()) {
                // A logged-in prepaid user of the first brand gets the prepaid menu when it is
                // loaded and returns either way, so the normal menu is not drawn for that user.
                if (!getSid().equalsIgnoreCase("")) {
                    if (isPrepaidUser()) {
                        if (AppState.prepaidSimSlideMenu != null)
                    setupPrepaidSMenu();
                        return;
                    }
                }
            }

                findViewById(R.id.normalUserSlideMenuLL).setVisibility(View.VISIBLE);
                findViewById(R.id.prepaidUserSlideMenuLL).setVisibility(View.GONE);

            if (isCSLBrand()) {

                findViewById(R.id.privileges_1010).setVisibility(View.GONE);

                // For the first brand, handset tutorial, charging locker and workshop are hidden
                // only for logged-in corporate users.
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

                // For the other brand, logged-out or mass users see handset care, and logged-in
                // non-mass users see data transfer instead.
                if (getSid().equalsIgnoreCase("") || getMassCorp().equalsIgnoreCase("mass")) {
                    findViewById(R.id.menu_data_transfer_service_ll).setVisibility(View.GONE);
                    findViewById(R.id.menu_professional_handset_care_service_ll).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.menu_data_transfer_service_ll).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_professional_handset_care_service_ll).setVisibility(View.GONE);
                }
            }
            getUserType().booleanValue();

            // enable5gPortal comes from remote config, which is why callbackConfig rebuilds this
            // menu.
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

            // The e-coupon wallet is set here by code 407, but the check on code 600 below sets it
            // again, so that later check decides.
            if (!getSid().equalsIgnoreCase("") && isAllow407) {
                findViewById(R.id.menu_message).setVisibility(View.VISIBLE);
                findViewById(R.id.menu_ecoupon_wallet).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_message).setVisibility(View.GONE);
                findViewById(R.id.menu_ecoupon_wallet).setVisibility(View.GONE);
            }

            // Network feedback needs no session or allowNetworkReport, then is hidden for 2N
            // logins and for logged-in corporate users.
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

            // 2N logins lose the overseas group, billing, eSIM, call filtering, call forwarding
            // and 86 Easy. In the other branch call forwarding is only made visible with code 910,
            // never hidden.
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

            // My Account shows when logged out, or when logged in with code 400 and not a 2N
            // login; its label and icon are reset to the usage ones.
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
            } else {
                findViewById(R.id.menu_whatsnew).setVisibility(View.VISIBLE);
            }

            if (getSid().equalsIgnoreCase("") || (!getSid().equalsIgnoreCase("") && allowRoaming
                    && !Utils.get2NLoginByMrt(this, getLoginMrt()))) {
                findViewById(R.id.menu_roaming).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_roaming).setVisibility(View.GONE);
            }

            findViewById(R.id.menu_contactus).setVisibility(View.VISIBLE);
            // Golf shows when logged out, when allowed, or when Utils.get2NLoginMrt is true.
            if (getSid().equalsIgnoreCase("") || (!getSid().equalsIgnoreCase("") && allowGolfPrivilege)
                    || (Utils.get2NLoginMrt(this))) {
                findViewById(R.id.menu_ioio_golf).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_ioio_golf).setVisibility(View.GONE);
            }

            if (isCSLBrand())
                findViewById(R.id.content_part2_ioio).setVisibility(View.GONE);

            if (!isCSLBrand() && ((getSid().equalsIgnoreCase("") || isAllow630) || Utils.get2NLoginMrt(this))) {

                findViewById(R.id.menu_ioio_bindo).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_ioio_bindo).setVisibility(View.GONE);
            }

            if (allow1O1OMagazine) {
                findViewById(R.id.menu_ioio_magazine).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_ioio_magazine).setVisibility(View.GONE);
            }

            if (allowEntertainment) {
                findViewById(R.id.menu_mobile_entertainment).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_mobile_entertainment).setVisibility(View.GONE);
            }

            if (!getSid().equalsIgnoreCase("") && isAllow600) {

                findViewById(R.id.menu_ecoupon_wallet).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.menu_ecoupon_wallet).setVisibility(View.GONE);
            }

            // Each of the four branches sets the renewal entry to GONE, so the entry stays hidden
            // in all cases.
            if (getSid().equalsIgnoreCase("")) {
                findViewById(R.id.menu_vas_contract_renewal).setVisibility(View.GONE);
            } else if (Utils.get2NLoginMrt(this)) {
                findViewById(R.id.menu_vas_contract_renewal).setVisibility(View.GONE);
            } else if (!getSid().equalsIgnoreCase("") && getMassCorp().equals("corp")) {
                findViewById(R.id.menu_vas_contract_renewal).setVisibility(View.GONE);
            } else {
                findViewById(R.id.menu_vas_contract_renewal).setVisibility(View.GONE);
            }

            // Info and Support shows only for logged-in corporate users of the brand where
            // isCSLBrand is false.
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

            // Theme and common parts are applied last so they act on the final set of entries.
            setup5GToolbar();
            setupGeneralSmenu();
        } // end of if (smenulayout != null)
    }

    /**
     * Target 97 equals TNC, which jumpTo routes to Tnc.
     */
    public void tnc(View view) {
        Bundle tmpData = new Bundle();
        tmpData.putInt("target", 97);
        jumpTo(TNC, tmpData);

    }

    /**
     * Target 60 equals HELPFUL_TIPS, which jumpTo opens in ServiceIntroduction with that Action.
     */
    public void tips(View view) {
        Bundle tmpData = new Bundle();
        tmpData.putInt("target", 60);
        jumpTo(HELPFUL_TIPS, tmpData);

    }

    /**
     * Empty body; a view wired to it consumes taps without any action.
     */
    public void noActionClick(View view) {

    }

    public void whatsnew(View view) {
        Bundle tmpData = new Bundle();
        tmpData.putInt("target", 20);
        jumpTo(WHATS_NEW_PAGE, tmpData);

    }

    /**
     * Same action as tapping the header picture: login when logged out, the account edit page for
     * the current number otherwise.
     */
    public void user_personal_area_pressed(View v) {
        Bundle tmpData = new Bundle();

        if (this.getSid().equalsIgnoreCase("")) {
            jumpTo(LOGIN_PAGE_DONT_CHECK_SID, tmpData);
        } else {

            tmpData.putString("mrt", getLoginMrt());
            switchToActivityWithBundleObject(ManageAccountsEditPage.class, tmpData);
        }


    }

    /**
     * Target 6021 equals VAS_AND_CONTRACT_RENEWAL, which jumpTo routes to the screen of that name.
     */
    public void vas_contract_renewal(View v) {
        Bundle tmpData = new Bundle();
        tmpData.putInt("target", 6021);
        jumpTo(VAS_AND_CONTRACT_RENEWAL, tmpData);
    }

    /**
     * Requests the LianLian state, action 400, against its own base address; showLoading decides
     * whether the task shows a loading dialog, and the reply is tagged TaskType.ACTION400.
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

        loader_400.execute(actionLink_400);

    }

    /**
     * Empty here, as are registerGCM and unRegisterGCM; push registration goes through
     * registerFCM.
     */
    public void setGCMReceiver() {

    }

    public void registerGCM() {

    }

    public void unRegisterGCM() {

    }

    /**
     * Empty here; replies of the portal tasks started by this class have no effect unless a
     * subclass overrides this method.
     */
    @Override
    public void onTaskCompleted(String content, TaskType taskType) {

    }

    /**
     * Returns false here, which picks the second brand's preferences name, API brand code and menu
     * branch.
     */
    public boolean isCSLBrand() {
        return false;
    }

    /**
     * OK goes through actionListener and finishes the screen; nothing is shown once the activity
     * is finishing or destroyed.
     */
    public void showConnectionErrorDialog() {

        if (!this.isFinishing() && !this.isDestroyed()) {
            this.showSingleButtonDialog(getResources().getString(R.string.alert_error_title),
                    getResources().getString(R.string.connection_fail_alert_msg),
                    getResources().getString(R.string.alert_ok_key), actionListener);
        }
    }

    /**
     * Same behaviour as showConnectionErrorDialog with the corporate-not-allowed message.
     */
    public void showCorpNotAllowErrorDialog() {
        if (!this.isFinishing() && !this.isDestroyed()) {
            this.showSingleButtonDialog(getResources().getString(R.string.alert_error_title),
                    getResources().getString(R.string.corp_notallow),
                    getResources().getString(R.string.alert_ok_key), actionListener);
        }
    }

    /**
     * Returns the shown dialog; the caller must dismiss it.
     */
    public ProgressDialog showLoadingDialog() {
        return ProgressDialog.show(this, "", getResources().getString(R.string.alert_loading_msg), true);
    }

    /**
     * OK logs out only when the active network type is mobile or Wi-Fi; with no active network it
     * shows a dialog that opens the wireless settings.
     */
    public void showLogoutDialog() {
        if (!this.isFinishing() && !this.isDestroyed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getResources().getString(R.string.alert_logout_title));
            builder.setMessage(getResources().getString(R.string.alert_logout_sign_out));
            DialogInterface.OnClickListener tmplistener1 = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                    if (cm.getActiveNetworkInfo() != null) {
                        String current_network = cm.getActiveNetworkInfo().getTypeName();

                        if (current_network.equalsIgnoreCase("mobile")
                                || current_network.equalsIgnoreCase("wifi")) {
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
     * Non-cancelable two-button dialog; message is read as HTML, and runOnUiThread lets network
     * callbacks call it from worker threads.
     */
    public void showMultiButtonDialog(final String title, final String message, final String ok_text,
                                      final String cancel_text, final DialogInterface.OnClickListener ok_clickListener,
                                      final DialogInterface.OnClickListener cancel_clickListener) {

        if (!this.isFinishing() && !this.isDestroyed()) {
            try {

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
     * Variant for a SpannableString message; LinkMovementMethod makes its link spans clickable and
     * tints them with the brand colour.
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

    /**
     * Cancelable dialog whose button opens this app's settings and finishes the screen through
     * permission_actionListener.
     */
    public void showPermissionErrorDialog() {

        if (!this.isFinishing() && !this.isDestroyed()) {
            showSingleButtonCancelableDialog("", getResources().getString(R.string.permission_warning_dialog),
                    getResources().getString(R.string.permission_warning_dialog_goSetting), permission_actionListener);
        }

    }

    /**
     * Same as showSingleButtonDialog except that Back or an outside tap can dismiss it.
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
     * Non-cancelable one-button dialog, posted to the UI thread and skipped when the activity is
     * finishing or destroyed.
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

    /**
     * Starts at once with no extras and a fade transition.
     */
    public void switchToActivity(Class act) {

        Intent intent = new Intent();
        intent.setClass(this, act);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every screen of the task, so the target starts alone; the
     * language switch relies on this.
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

    /**
     * CLEAR_TOP closes the screens above an existing instance of the target in this task.
     */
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
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * The start is posted 300 ms later on the main looper, so it also happens if this screen
     * finishes in the meantime, and callers return before it begins.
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

    /**
     * Starts the target with extras as the only screen of a new task, like
     * loginSwitchToActivityWithBundleObject.
     */
    public void switchToActivityWithBundleObjectClearTask(Class act, Bundle b) {

        Intent intent = new Intent();
        intent.setClass(this, act);
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the target off the back stack once the user leaves it.
     */
    public void switchToActivityWithBundleObjectNoHistory(Class act, Bundle b) {

        Intent intent = new Intent();
        intent.setClass(this, act);

        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Same 300 ms delay as switchToActivityWithBundleObject, with a scroll-up entry animation.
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
     * Puts one string extra and starts the target with the default system transition.
     */
    public void switchToActivityWithSingleBundle(Class targetActivity, String strtag0, String strtag1) {
        Intent intent = new Intent();
        intent.setClass(this, targetActivity);

        intent.putExtra(strtag0, strtag1);

        startActivity(intent);

    }

    /**
     * Sends the user to the launcher without finishing this screen.
     */
    public void switchToDeviceHome() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Empty here; a failed remote config fetch leaves the menu as it was.
     */
    @Override
    public void callbackFailConfig() {
    }

    /**
     * Redraws the header from AppState: the alias, or a hidden nickname when empty, and the
     * picture with rounded corners, or the default avatar when no bitmap is held.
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
                if (!nickName.equalsIgnoreCase("")) {
                    smenu_nickname_tv.setVisibility(View.VISIBLE);
                } else {
                    smenu_nickname_tv.setVisibility(View.GONE);
                }
            }

            if (uCropView != null) {
                uCropView.setVisibility(View.VISIBLE);
                if (AppState.profileData.getPROFILE().getPICImg() == null) {
                    uCropView.setImageDrawable(getResources().getDrawable(R.drawable.drawer_icon_avatarmen));
                } else {
                    RequestOptions requestOptions = new RequestOptions().transforms(
                            new CenterCrop(), new RoundedCorners(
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
