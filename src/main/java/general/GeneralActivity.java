package general;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.IOIO.cs.R;
import com.alvonex.cs.Login;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.activitycallback.AppState;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import general.html5gpage.JSNativeFunction;
import general.html5gpage.Web5gJS;
import general.retrofit.CommentApi;
import general.retrofit.PrepaidSimSlideMenuList;
import general.retrofit.ProfileData;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base activity of the app's screens. It is GeneralActivity_TnG (router, toolbar, slide menu,
 * flags, dialogs and switch helpers) plus what the web pages and the account screens ask of it:
 * the prepaid menu data, permission checks, web back navigation, the contact and call-log pickers,
 * camera files and the profile picture actions.
 */
public class GeneralActivity extends GeneralActivity_TnG {
    /** request codes of the pickers started here; the screens' onActivityResult read 10001 */
    public static final int REQUEST_CODE_PICK_CONTACT = 10001;
    public static final int REQUEST_CODE_CONTACT_PERMISSION = 10002;
    public static final int REQUEST_CODE_CALL_LOG_PERMISSION = 10003;

    /** true until the start screen has handled its first open in this process */
    public static boolean firstOpenApp = true;
    public String resumeblockerReloadTimer = "";
    public String currentPhotoPath;
    public String currentVideoPath;
    private Uri cameraOutputUri;

    // Loads the prepaid SIM slide menu into AppState; refreshMenu rebuilds the slide menu after
    public void getPrepaidSimData(final boolean refreshMenu) {
        PrintLog.e("getPrepaidSimData", "pass");
        CommentApi commentApi = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://portal.example")
                .client(new OkHttpClient())
                .build().create(CommentApi.class);
        String lang = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
        Call<PrepaidSimSlideMenuList> call = commentApi.getPrepaidSimSlideMenu(lang, brandForAPI(), "android", getBuildNumber(), getSid());
        call.enqueue(new Callback<PrepaidSimSlideMenuList>() {
            @Override
            public void onResponse(Call<PrepaidSimSlideMenuList> call, Response<PrepaidSimSlideMenuList> response) {
                if (response.code() == 200 && response.body() != null) {
                    AppState.prepaidSimSlideMenu = response.body();
                    if (refreshMenu && !isFinishing()) {
                        setupsmenu();
                    }
                }
            }

            @Override
            public void onFailure(Call<PrepaidSimSlideMenuList> call, Throwable t) {
                PrintLog.e("getPrepaidSimData onFailure", t.getMessage());
            }
        });
    }

    public void sendAnalyticsEvent(String event, String key, String value) {
        fa(event, key, value);
    }

    // true when every permission is granted; otherwise asks for them with reqCode and returns false
    public boolean checkRequestedPermission(String[] permissions, int reqCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, reqCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Back inside the web view: steps back through its history, closes the screen when the
     * previous page is an entry page, blank or the same page, and with no history closes it (mode
     * 990014 goes to the login page instead).
     */
    public void webviewGoBack(int mode, WebView browser) {
        WebBackForwardList mWebBackForwardList = browser.copyBackForwardList();
        String lastBackForward = "";
        String currentForward = "";
        if (mWebBackForwardList.getCurrentIndex() > 0) {
            lastBackForward = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
            currentForward = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();
        }
        if (browser.canGoBack()) {
            if (lastBackForward.contains("/appEntry?")
                    || lastBackForward.contains("about:blank")
                    || lastBackForward.equalsIgnoreCase(currentForward)) {
                finish();
            } else {
                browser.goBack();
            }
        } else {
            if (mode == TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_BACK_TO_LOGIN_PAGE) {
                jumpTo(LOGIN_PAGE, new Bundle());
            } else {
                finish();
            }
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void gotoUsagePage() {
        checkusage(null);
    }

    public void openARApp() {
        final String packageName = "com.hkcsl.csl5gvr";
        Utils.openThreePartyApp(this, packageName, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    /**
     * The U-Plan offer page with its campaign query. A guest logs in first: the entry point and
     * the query are kept in "login_flow_data", and the main page comes back here after the login.
     */
    public void getUPlanData(String utmQuery) {
        if (getSid().equalsIgnoreCase("")) {
            Utils.setStringPreference(this, "login_flow_data", "loginEntryPoint", "UPlan");
            Utils.setStringPreference(this, "login_flow_data", "loginCallBackData", utmQuery);
            Bundle loginBundle = new Bundle();
            loginBundle.putString("loginEntryPoint", "UPlan");
            loginBundle.putString("loginCallBackData", utmQuery);
            switchToActivityWithBundleObject(Login.class, loginBundle);
        } else {
            String lang = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
            Bundle bundle = new Bundle();
            bundle.putString("Action", "INAPPLINK");
            bundle.putString("target_url", "https://portal.example/cs/mportal_android.jsp?action=uplan&lang=" + lang
                    + "&brand=" + brandForAPI() + "&platform=android&sid=" + getSid() + "&" + utmQuery);
            switchToActivityWithBundleObject(Web_Browser.class, bundle);
        }
    }

    // Opens the contact picker; the calling screen reads the pick in onActivityResult (10001)
    public void jsOpenContactList(Activity activity) {
        if (checkRequestedPermission(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_CONTACT_PERMISSION)) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT);
        }
    }

    // Lists the recent calls; the picked one goes back to the web page under actionId
    public void jsOpenCallLogsDialog(Activity activity, Web5gJS web5gJS, WebView webView, String actionId) {
        if (checkRequestedPermission(new String[]{Manifest.permission.READ_CALL_LOG}, REQUEST_CODE_CALL_LOG_PERMISSION)) {
            JSNativeFunction.showCallLogsDialog(activity, web5gJS, webView, actionId);
        }
    }

    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    public File createVideoFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File video = File.createTempFile("MP4_" + timeStamp + "_", ".mp4", getExternalFilesDir(Environment.DIRECTORY_MOVIES));
        currentVideoPath = video.getAbsolutePath();
        return video;
    }

    // The camera writes into a new image file; the result is cropped like a gallery pick
    public void takePhotoByCamera() {
        if (!checkRequestedPermission(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_TAKE_PICTURE)) {
            return;
        }
        try {
            cameraOutputUri = FileProvider.getUriForFile(getApplicationContext(), "com.IOIO.cs.fileprovider", createImageFile());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (Exception e) {
            PrintLog.e("takePhotoByCamera", e.toString());
            showProfileErrorDialog("profileImage");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_TAKE_PICTURE && resultCode == RESULT_OK && cameraOutputUri != null) {
            startCrop(cameraOutputUri);
        }
    }

    // Removes the profile picture on the server; deletePhotoSuccess() resets the icons
    public void deletePhoto() {
        CommentApi commentApi = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://portal.example")
                .client(new OkHttpClient())
                .build().create(CommentApi.class);
        String lang = getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng";
        commentApi.deleteProfileImage("20", lang, brandForAPI(), getSid()).enqueue(new Callback<ProfileData>() {
            @Override
            public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                ProfileData body = response.body();
                if (response.code() == 200 && body != null && body.getPROFILE() != null
                        && "SUCCESS".equalsIgnoreCase(body.getPROFILE().getSTATUS())) {
                    if (AppState.profileData != null && AppState.profileData.getPROFILE() != null) {
                        AppState.profileData.getPROFILE().setPIC("");
                    }
                    deletePhotoSuccess();
                } else {
                    showProfileErrorDialog("profileImage");
                }
            }

            @Override
            public void onFailure(Call<ProfileData> call, Throwable t) {
                PrintLog.e("deletePhoto onFailure", t.getMessage());
                showConnectionErrorDialog();
            }
        });
    }

    // Camera, gallery or delete for the profile picture
    public void showEditPersonalInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[]{
                getResources().getString(R.string.camera_take_photo),
                getResources().getString(R.string.camera_choose_photo),
                getResources().getString(R.string.camera_delete_photo),
                getResources().getString(R.string.alert_cancel)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    takePhotoByCamera();
                } else if (which == 1) {
                    pickFromGallery();
                } else if (which == 2) {
                    deletePhoto();
                }
            }
        });
        builder.show();
    }

    // A profile update ("nickname" or "profileImage") failed; screens add their message
    public void showProfileErrorDialog(String type) {
        PrintLog.e("showProfileErrorDialog", type);
    }
}
