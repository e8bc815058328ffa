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

/**
 * Base activity holding the page ids, toolbar modes and feature flags shared by the screens built
 * on it. Each id group must stay unique, since the ids are told apart only by value.
 */
public class GeneralActivity_TnG extends TNGActivity implements AsyncTaskListener, ConfigCallback {
    /**
     * Toolbar mode ids sit in the 990000 range, and their values do not follow declaration order
     * (990003 comes before 990002). Keep each new mode distinct rather than numbering it by
     * position.
     */
    final public int TOOLBAR_NO_BTN_NO_SUBTITLE = 990000;
    final public int TOOLBAR_WITH_MENU_WITH_SUBTITLE = 990001;
    final public int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE = 990003;
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE = 990002;
    final public int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE = 990005;
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN = 990006;
    final public int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN = 990007;
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN = 990004;
    final public int TOOLBAR_WITH_MENU_WITHNO_SUBTITLE_FOR_MAINPAGE = 990008;
    final public int TOOLBAR_MANAGE_ACCOUNT = 990009;
    final public int TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON = 990010;
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGINBIOMETIC = 990011;
    final public int TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE = 990012;
    final public int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE = 990013;
    final public int TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE = 990014;
    /**
     * Request codes come back in onActivityResult and tell a camera capture apart from a gallery
     * pick.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 1;
    public static final int REQUEST_CODE_SELECTPHOTO_FROM_GALLERY = 3;

	/**
	 * Comma-separated ids. Each one equals an SC_ value below, for example 300 is SC_CHECKACCT and
	 * 900 is SC_DATACAL.
	 */
	String default_loginid = "300,400,500,700,800,900";
	
	/**
	 * Per-instance feature toggles. Every new activity starts from these defaults.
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
	 * Numbered permission flags all default to false, so a feature stays off until something sets
	 * its flag.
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
	 * Static, unlike the flags above. It is shared by every instance of this activity and outlives
	 * any single screen.
	 */
	public static boolean isAllow80950 = false;

	
	
    /**
     * Page ids used to pick a destination screen.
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
    final public int ADD_FAVORITE_1 = 81;
    final public int ADD_FAVORITE_2 = 82;
    final public int ADD_FAVORITE_3 = 83;


    /**
     * Shortcut ids are spaced by 100, from SC_CHECKUSAGE = 100 to SC_FEEDBACK = 1100.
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
    final public int CSL_ONLINESHOP_PUSH = 972;
    final public int IOIO_MAGAZINE = 973;
    final public int DRIVING_SUPPORT = 974;
    final public int GOLF_PRIVILEGE = 975;
    final public int SC_BILLANDPAYMENT = 1500;
    final public int LOGIN_PAGE = 99;
    final public int GUEST_LOGIN = 102;
    final public int NON_2N_LOGIN = 103;
    final public int LOGIN_PAGE_DONT_CHECK_SID = 90;
    final public int TNC = 97;
    final public int SETTING = 98;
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
    final public int RUBY_WALLET = 1200;
    final public int PPS_WEB_PAGE = 1201;

	/**
	 * Redirect targets live in the 6000 range.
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
    final public int MANAGE_ACCOUNTS = 6024;
    final public int MANAGE_ACCOUNTS_CHOOSE_ACCOUNT = 6025;
    final public int LOGIN_BIOMETRIC = 6026;
    final public int LOGIN_PAGE_STANDALONE = 6067;
    final public int FIVE_G_FAST_PASS = 6068;
    final public int IOIO_PRIVILEGES = 6069;
    final public int THE_PREPAID = 6070;
    final public int DINING_PRIVILEGES = 6071;

	/**
	 * Request code passed with the storage read permission request and matched in the result
	 * callback.
	 */
	protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
	final public int REDIRECT_BILLSUMMARY_FORCE_LOGOUT = 6072;
	public String resumeblocker = "";
	private final int profileImageSize = 500;



	private File pictureSaveFolderPath;
	private Uri outputImgUri;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	ImageView smenu_icon_pen;
	TextView smenu_nickname_tv;
	TextView smenu_mrt_tv;
	ImageView smenu_mrt_iv;
	ImageView uCropView;
	int dbm = -1;

	// Uses a FileProvider content URI on Android N and later, a file URI before that
	private Uri getImageFileUriByOsVersion(File imageFile) {
		Uri targetUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Environment.getExternalStorageDirectory();
			getFilesDir();
			this.getCacheDir();
			targetUri = FileProvider.getUriForFile(GeneralActivity_TnG.this.getApplicationContext(), "com.IOIO.cs.fileprovider", imageFile);
		} else {
			// Before N, a plain file URI can be shared with other apps directly.
			targetUri = Uri.fromFile(imageFile);
		}
		return targetUri;
	}

	/**
	 * Only logs the result. Neither a grant nor a denial changes any state here.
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
			// Must follow finish() immediately, or the fade animation is not applied.
			GeneralActivity_TnG.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	};

	// Opens this app's system settings page, then closes the screen
	public DialogInterface.OnClickListener permission_actionListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent();
			// Same action string as Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			// The "package:" URI selects this app's own details page. Without it the settings
			// screen has no app to show.
			intent.setData(Uri.fromParts("package", GeneralActivity_TnG.this.getPackageName(), null));
			GeneralActivity_TnG.this.startActivity(intent);
			// Finishes after launching settings, so coming back from settings does not return to
			// this screen.
			GeneralActivity_TnG.this.finish();
			GeneralActivity_TnG.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	};

}
