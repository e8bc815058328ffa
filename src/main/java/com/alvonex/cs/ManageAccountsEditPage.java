/*
 * Shows one stored login account, picked by the "mrt" intent extra, and lets the user rename it,
 * change or remove its profile picture, turn biometric login on or off, or delete it.
 * refreshProfileView builds the whole screen from the stored UserLoginProfile and the shared
 * AppState.profileData. It takes an editable path when the account is the one currently logged in
 * and a read-only path otherwise. Nickname and picture changes go through handleProfileUpdate,
 * which checks a per-login terms-accepted flag in brand SharedPreferences and asks for consent if
 * the flag is unset. updateNickname then calls the profile service through Retrofit and writes the
 * result to the stored profile, AppState and preferences. Biometric and delete actions run through
 * BiometricPrompt callbacks that change the stored profile and usually rebuild the view so the
 * toggle matches what was saved.
 */
package com.alvonex.cs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.IOIO.cs.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alvonex.cs.activitycallback.AppState;
import com.yalantis.ucrop.UCrop;

import general.BiometricUtils;
import general.GeneralActivity;
import general.PrintLog;
import general.TransparentProgressDialog;
import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.Util.EmojiExcludeFilter;
import general.Utils;
import general.retrofit.CommentApi;
import general.retrofit.ProfileData;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Depends on GeneralActivity for the logged-in identity (getLoginMrt), dialogs, navigation
 * (jumpTo) and the photo actions it overrides. The overrides of deletePhotoSuccess,
 * showProfileErrorDialog and updateProfileData call super first and then adjust this screen's
 * views.
 */
public class ManageAccountsEditPage extends GeneralActivity {
    /**
     * Identifier of the account on screen, read once in onCreate. Every UserLoginProfileUtils
     * lookup uses it, and so does every comparison with getLoginMrt() that decides between the
     * editable and read-only layouts. An empty value makes refreshProfileView show only the
     * connection error dialog.
     */
    String targetMrt;

    @BindView(R.id.otherUserMessageLL)
    LinearLayout otherUserMessageLL;
    @BindView(R.id.currentMobileNo)
    TextView mobile_no;
    @BindView(R.id.nickname_et)
    EditText nickname_et;
    @BindView(R.id.finger_toggle)
    ToggleButton finger_toggle;
    @BindView(R.id.editProfileText)
    TextView editProfileText;

    @BindView(R.id.profileIcon)
    ImageView profileIcon;

    @BindView(R.id.del_user_image_btn)
    ImageButton del_user_image_btn;

    @BindView(R.id.tncBtn)
    Button tncBtn;
    @BindView(R.id.uploadProfileTNC)
    TextView uploadProfileTNC;
    @BindView(R.id.bioView)
    LinearLayout bioView;
    @BindView(R.id.tncRL)
    RelativeLayout tncRL;
    /**
     * Terms notice text. setupTncLink strips its bracket characters and turns the bracketed part,
     * for example "[terms]", into the tappable link.
     */
    @BindString(R.string.upload_profile_tnc)
    String profileTNCStr;

    /**
     * Holds the last saved nickname. The text watcher and the save button compare the edit field
     * against it to decide whether there is a change to submit.
     */
    @BindView(R.id.currentUserName)
    TextView currentName;

    @BindView(R.id.save_ll)
    LinearLayout save_ll;

    /**
     * Its colours also signal unsaved changes: theme colours while the field differs from
     * currentName, grey when it matches, after a successful save, and on read-only accounts.
     */
    @BindView(R.id.save_btn)
    Button save_btn;

    @BindView(R.id.cancelBtn)
    ImageView cancelBtn;

    /**
     * onResume rebuilds the screen only while this is true, and clears it only after a rebuild
     * that passed checkUserFeatures().
     */
    boolean pendingRefresh = false;

    /**
     * Kept so that each refreshProfileView can detach the watcher it added last time before adding
     * a new one; otherwise watchers would pile up on every refresh.
     */
    private TextWatcher nicknameWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_account_edit);
        ButterKnife.bind(this);
        // With no extras bundle, getExtras() returns null and the call throws. The catch then
        // leaves targetMrt empty, which later routes to the connection error dialog.
        try {
            targetMrt = getIntent().getExtras().getString("mrt");
        } catch (Exception e) {
            targetMrt = "";
        }

        // The toolbar and the profile view are set up only when checkUserFeatures() passes;
        // otherwise the bound layout stays unpopulated.
        if (checkUserFeatures()){
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getResources().getString(R.string.edit_account_title_text));
            refreshProfileView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Uses a toolbar style without the home button and an empty title, unlike onCreate.
        if (pendingRefresh) {
            if (checkUserFeatures()) {
                setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE, "");
                refreshProfileView();
                pendingRefresh = false;
            }
        }
    }

    /**
     * Builds the consent-dialog message with the bracketed part as a link to the terms page.
     * Example: "Read [TNC] now" gives start=5 and end=9. Stripping both brackets leaves "Read TNC
     * now", where "TNC" occupies 5..7, so the span runs from 5 to end-1=8 (exclusive) and covers
     * exactly that word.
     */
    private SpannableString makeClickableTncText(String content){
        int start = content.indexOf("[");
        int end = content.indexOf("]");

        content = content.replace("[","");
        content = content.replace("]","");

        SpannableString spannableString = new SpannableString(content);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The "accountEdit" action name travels to the terms page in the bundle. This
                // matches the bundle built by the dialog button and by setupTncLink.
                Bundle dataBundle = new Bundle();
                dataBundle.putString("actionName", "accountEdit");

                jumpTo(TNC, dataBundle);
            }
        };

        // If a bracket is missing (index -1) or "[" sits at index 0, no span is set and the text
        // is returned without a link.
        if (start > 0 && end > 0){
            spannableString.setSpan(clickableSpan, start, end-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Clears the field and submits it as the new nickname, through the same terms check as saving.
     */
    private void resetNickname(){
        nickname_et.setText("");
        // An empty field still goes through handleProfileUpdate, so once terms are accepted it is
        // sent to the service as an empty alias.
        requestProfileUpdate("nickname");
        hideKeyboard(nickname_et);
    }

    /**
     * Sends the field's text to the profile service as the new alias. It applies the result only
     * when the HTTP code is 200 and the PROFILE status reads "SUCCESS". Every other outcome,
     * including network failure, ends in the nickname error dialog, except exceptions inside the
     * response handler, which are only logged.
     */
    private void updateNickname(){
        // The progress dialog is local to this call, and each callback path below dismisses it
        // once the response or failure arrives.
        final TransparentProgressDialog loadingDialog = new TransparentProgressDialog(this, true);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        OkHttpClient okHttpClient = new OkHttpClient();

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://profile-api.example")
                .client(okHttpClient)
                .build();

        CommentApi api = retrofit.create(CommentApi.class);

        // Any app language other than "zh" (case-insensitive) is sent as "eng".
        String lang = getAppLanguage().equalsIgnoreCase("zh")?"chi":"eng";
        // The alias is captured before the request. On success this same value goes into AppState
        // and the login-name preference.
        String alias = nickname_et.getText()+"";

        Call<ProfileData> getUrlArrResponseCall = api.updateProfileNickName("18",lang,brandForAPI(),getSid(), alias);

        try {
            getUrlArrResponseCall.enqueue(new Callback<ProfileData>() {
                @Override
                public void onResponse(Call<ProfileData> call, Response<ProfileData> response) {
                    try {

                        // Dismisses only while the activity is still alive, so a late response
                        // after the user has left does not touch a window that is being torn down.
                        if (!isFinishing() && !isDestroyed()) {
                            // Context is valid
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        // Any HTTP code other than 200 skips the body entirely and shows the
                        // nickname error dialog.
                        if (response.code() == 200) {
                            ProfileData  jsonString = response.body();

                            Log.d("","jsonString=="+ Utils.getGsonParser().toJson(jsonString));

                            // A 200 response can still carry a non-"SUCCESS" status, in which case
                            // nothing is saved locally.
                            if (!jsonString.getPROFILE().getSTATUS().equals("SUCCESS")) {
                                showProfileErrorDialog("nickname");
                                return;
                            }

                            // After saving, the field equals the new saved name, so the button
                            // returns to its grey "no change" look.
                            save_btn.setBackgroundResource(R.drawable.rounded_corner_5g_style_gray_button);
                            save_btn.setTextColor(getResources().getColor(R.color.white));
                            // Rebuilds the stored login record with only the nickname replaced.
                            // The identifier, password, public key and biometric flag are copied
                            // from the existing record.
                            UserLoginProfile targetLogin = UserLoginProfileUtils.read_UserLoginProfileList(ManageAccountsEditPage.this,targetMrt);

                            UserLoginProfile newLogin = UserLoginProfileUtils.createUserObject(
                                    targetLogin.getMrt()
                                    , nickname_et.getText().toString()
                                    ,targetLogin.getPassword()
                                    ,targetLogin.getPublic_key()
                                    ,targetLogin.getIsBiometric());
                            UserLoginProfileUtils.add_update_UserLoginProfileList(ManageAccountsEditPage.this,newLogin);


                            // refreshProfileView fills the own-account field from AppState, not
                            // from the stored record, so AppState must be updated too for a later
                            // refresh to show the new name.
                            AppState.profileData.getPROFILE().setALIAS(alias);
                            currentName.setText(nickname_et.getText().toString());

                            String prefsName = getBrandSharedPreferencesName() + ".login_status";
                            SharedPreferences.Editor editor = getSharedPreferences(prefsName, MODE_PRIVATE).edit();
                            editor.putString("loginName"+getLoginMrt(), alias);
                            // Marking terms accepted here means later nickname or picture updates
                            // for this login skip the consent dialog in handleProfileUpdate.
                            editor.putBoolean("profileAcceptTNC"+getLoginMrt(), true);
                            editor.apply();

                            // Lets the base class refresh its profile data; the override below
                            // then reloads the profile icon for the logged-in account.
                            updateProfileData();

                        } else {
                            showProfileErrorDialog("nickname");
                        }
                    } catch (Exception e) {
                        // Any exception inside the handler, such as one from a null body or a
                        // missing stored record, is only logged. No error dialog appears, although
                        // the loading dialog has already been dismissed above.
                        Log.d("","error=="+e);
                    }
                }

                @Override
                public void onFailure(Call<ProfileData> call, Throwable t) {
                    // Network or conversion failures dismiss the loading dialog under the same
                    // liveness check, then show the nickname error dialog.
                    t.printStackTrace();

                    if (!isFinishing() && !isDestroyed()) {
                        // Context is valid
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    PrintLog.e("updateProfileNickname onFailure", t.getMessage());

                    showProfileErrorDialog("nickname");
                }
            });
        } catch (Exception e) {
            // Reached only if enqueue itself throws. The dialog is dismissed and no error dialog
            // is shown.
            e.printStackTrace();

            Log.d("","error=="+e);

            if (!isFinishing() && !isDestroyed()) {
                // Context is valid
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Entry point for nickname updates, which carry no Intent data.
     */
    private void requestProfileUpdate(final String type){
        handleProfileUpdate(type, null);
    }

    /**
     * Gates nickname and picture updates behind terms consent. If the flag is already set, the
     * update runs at once. Otherwise a three-button dialog appears: its first listener opens the
     * terms page, the second runs the update anyway, and the third does nothing. Types other than
     * "nickname" and "profileImage" are ignored.
     */
    private void handleProfileUpdate(final String type, final Intent data){
        SharedPreferences pref = getSharedPreferences(getBrandSharedPreferencesName() + ".login_status", MODE_PRIVATE);
        // The consent flag is keyed by the logged-in account's identifier, not by targetMrt, and
        // defaults to false when absent.
        boolean accept = pref.getBoolean("profileAcceptTNC"+getLoginMrt(), false);

        if (accept) {
            if (type.equals("nickname")) {
                updateNickname();
                hideKeyboard(nickname_et);
            } else if (type.equals("profileImage")) {
                // The crop result Intent from onActivityResult is passed through unchanged to the
                // base class's handler.
                handleCropResult(data);
            }
        } else {
            if (type.equals("nickname")) {
                // Choosing to proceed here does not set the flag itself. A successful
                // updateNickname later stores profileAcceptTNC as true, so the dialog stops
                // appearing for this login.
                Utils.showThreeButtonDialog(this, "",
                        makeClickableTncText(getResources().getString(R.string.dialog_update_nickname_message)),
                        getResources().getString(R.string.tnc_title),
                        getResources().getString(R.string.dialog_tnc_accept_text),
                        getResources().getString(R.string.dialog_tnc_reject_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle dataBundle = new Bundle();
                                dataBundle.putString("actionName", "accountEdit");

                                jumpTo(TNC, dataBundle);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateNickname();
                                hideKeyboard(nickname_et);
                            }
                        },
                        actionListener_doNth());
            } else if (type.equals("profileImage")) {
                // Same consent dialog and message text as the nickname case; the only difference
                // is that proceeding hands the crop result to handleCropResult.
                Utils.showThreeButtonDialog(this, "",
                        makeClickableTncText(getResources().getString(R.string.dialog_update_nickname_message)),
                        getResources().getString(R.string.tnc_title),
                        getResources().getString(R.string.dialog_tnc_accept_text),
                        getResources().getString(R.string.dialog_tnc_reject_text),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle dataBundle = new Bundle();
                                dataBundle.putString("actionName", "accountEdit");

                                jumpTo(TNC, dataBundle);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleCropResult(data);
                            }
                        },
                        actionListener_doNth());
            }
        }
    }

    //delete profile image function
    @Override
    public void deletePhoto() {

        // Delegates to the base class, which is expected to report back through deletePhotoSuccess
        // below.
        super.deletePhoto();
    }


    @Override
    public void deletePhotoSuccess(){

        // After the base class finishes, the icon is reset to the bundled default picture with the
        // same centre-crop and 20px rounded-corner transform used everywhere on this screen.
        super.deletePhotoSuccess();
        RequestOptions requestOptions2 = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(20));
        Glide.with(ManageAccountsEditPage.this)
                .load(getResources().getDrawable(R.drawable.icon_profile_top))
                .apply(requestOptions2)
                .into(profileIcon);

    }



    /**
     * Hides the soft keyboard using the given field's window token. Any exception, for example
     * from a view not yet attached, is printed and ignored.
     */
    protected void hideKeyboard(EditText myEditText){
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(myEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Callback for turning biometric login on. Success stores "Y" in the target's record and
     * rebuilds the view. Errors and failed matches only rebuild, which re-reads the stored flag
     * and unchecks the toggle the user just switched on.
     */
    public BiometricPrompt.AuthenticationCallback enableBiometricCallback(){
        return new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Only error code 7 brings up the extra single-button dialog; every error,
                // including that one, still rebuilds the view.
                if(errorCode == 7){
                    showSingleButtonDialog("",
                            getResources().getString(R.string.biometic_error_try_too_many),
                            getResources().getString(R.string.corp_confirm),
                            actionListener_doNth());
                }
                refreshProfileView();

            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                PrintLog.e("Fingerprint not recognised","pass");
                refreshProfileView();

            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                PrintLog.e("Fingerprint recognised successfully","pass");
                // If the record is missing, nothing is saved and the view is not rebuilt, so the
                // toggle stays as the user left it.
                UserLoginProfile targetLogin = UserLoginProfileUtils.read_UserLoginProfileList(ManageAccountsEditPage.this,targetMrt);
                if(targetLogin != null){
                    targetLogin.setIsBiometric("Y");
                    UserLoginProfileUtils.add_update_UserLoginProfileList(ManageAccountsEditPage.this,targetLogin);
                    refreshProfileView();
                }
            }
        };
    }
    /**
     * Callback that runs the account deletion only after a successful biometric match. Errors and
     * failed matches just rebuild the view and leave the account in place.
     */
    public BiometricPrompt.AuthenticationCallback deleteAccountBiometricCallback(){
        return new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if(errorCode == 7){
                    showSingleButtonDialog("",
                            getResources().getString(R.string.biometic_error_try_too_many),
                            getResources().getString(R.string.corp_confirm),
                            actionListener_doNth());
                }
                refreshProfileView();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                PrintLog.e("Fingerprint not recognised","pass");
                refreshProfileView();


            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                PrintLog.e("Fingerprint recognised successfully","pass");
                //delete user account
                UserLoginProfile targetLogin = UserLoginProfileUtils.read_UserLoginProfileList(ManageAccountsEditPage.this,targetMrt);
                if(targetLogin != null){
                    // Removes the stored login record and closes this screen. Nothing here signals
                    // the caller, so any list shown underneath has to reload on its own.
                    UserLoginProfileUtils.delete_UserLoginProfileList(ManageAccountsEditPage.this, targetMrt);
                    ManageAccountsEditPage.this.finish();
                }
            }
        };
    }

    /**
     * Callback for turning biometric login off. Errors and failed matches rebuild the view, which
     * re-checks the toggle from the still-stored "Y".
     */
    public  BiometricPrompt.AuthenticationCallback disableBiometricCallback(){
        return new BiometricPrompt.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                if(errorCode == 7){
                    showSingleButtonDialog("",
                            getResources().getString(R.string.biometic_error_try_too_many),
                            getResources().getString(R.string.corp_confirm),
                            actionListener_doNth());
                }

                refreshProfileView();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

                PrintLog.e("Fingerprint not recognised","pass");
                refreshProfileView();
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                PrintLog.e("Fingerprint recognised successfully","pass");
                //disable biometric
                UserLoginProfile targetLogin = UserLoginProfileUtils.read_UserLoginProfileList(ManageAccountsEditPage.this,targetMrt);
                // On success the flag is stored as "N" but the view is not rebuilt; the toggle is
                // already unchecked from the user's click, so it matches.
                if(targetLogin != null){
                    targetLogin.setIsBiometric("N");
                    UserLoginProfileUtils.add_update_UserLoginProfileList(ManageAccountsEditPage.this,targetLogin);
                }
            }
        };
    }


    /**
     * Created afresh for each password confirmation and handed to general_data_request_login. It
     * is held in a field so it outlives the dialog listener that creates it.
     */
    TransparentProgressDialog progressDialog;
    /**
     * Rebuilds every view on this screen from stored data and reattaches all click listeners, so
     * calling it again after any change resets the UI to what is saved. The biometric callbacks
     * and onResume rely on this to undo unsaved toggle flips.
     */
    public void refreshProfileView(){
        // Wrapped in runOnUiThread so it can be called from the biometric callbacks and still
        // touch views on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(!targetMrt.equalsIgnoreCase("")) {
                    setupTncLink();
                    // Device support decides first; a 2N login for this account or a non-logged-in
                    // account hides the biometric row again further down.
                    if (BiometricUtils.checkIfdeviceSupportBiomatric(ManageAccountsEditPage.this)) {
                        bioView.setVisibility(View.VISIBLE);
                    } else {
                        bioView.setVisibility(View.GONE);
                    }



                    UserLoginProfile targetLogin = UserLoginProfileUtils.read_UserLoginProfileList(ManageAccountsEditPage.this, targetMrt);
                    if (targetLogin != null) {
                        mobile_no.setText(targetLogin.getMrt());

                        if ( Utils.get2NLoginByMrt(ManageAccountsEditPage.this, targetLogin.getMrt()) ) {
                            bioView.setVisibility(View.GONE);
                        }

                        // The toggle always mirrors the stored flag here, and any value other than
                        // "Y" (case-insensitive) shows it as off.
                        if (targetLogin.getIsBiometric().equalsIgnoreCase("Y")) {
                            finger_toggle.setChecked(true);

                        } else {
                            finger_toggle.setChecked(false);

                        }

                        // Blocks emoji input in the nickname field for both paths.
                        nickname_et.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

                        // Editable path, taken only when the target is the logged-in account; this
                        // comparison is case-sensitive.
                        if (targetMrt.equals(getLoginMrt())) {
                            // editable
                            nickname_et.setFocusable(true);
                            nickname_et.setText(AppState.profileData.getPROFILE().getALIAS());
                            Editable etext = nickname_et.getText();
                            // Places the cursor after the last character. For example, a
                            // 5-character alias gives selection position 5.
                            int position = etext.length();
                            nickname_et.setSelection(position);

                            currentName.setText(AppState.profileData.getPROFILE().getALIAS());

                            RequestOptions requestOptions2 = new RequestOptions()
                                    .transform(new CenterCrop(), new RoundedCorners(20));

                            // A null picture in AppState falls back to the bundled default icon.
                            if(null == AppState.profileData.getPROFILE().getPICImg()){
                                Glide.with(ManageAccountsEditPage.this)
                                        .load(ManageAccountsEditPage.this.getResources().getDrawable(R.drawable.icon_profile_top))
                                        .apply(requestOptions2)
                                        .into(profileIcon);
                            }else{
                                Glide.with(ManageAccountsEditPage.this)
                                        .load(AppState.profileData.getPROFILE().getPICImg())
                                        .apply(requestOptions2)
                                        .into(profileIcon);
                            }

                            editProfileText.setVisibility(View.VISIBLE);

                            // Detaches the watcher from the previous refresh before adding a new
                            // one, so each text change triggers exactly one colour update.
                            if (nicknameWatcher != null) {
                                nickname_et.removeTextChangedListener(nicknameWatcher);
                            }
                            nickname_et.addTextChangedListener(nicknameWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Case-sensitive comparison against the saved name: any
                                    // difference, even in letter case, turns the button to theme
                                    // colours.
                                    if(!s.toString().equals(currentName.getText().toString())){
                                        save_btn.setBackgroundResource(R.drawable.rounded_corner_5g_style_theme_button);
                                        save_btn.setTextColor(getResources().getColor(R.color.brand_bgColor));
                                    }else{
                                        save_btn.setBackgroundResource(R.drawable.rounded_corner_5g_style_gray_button);
                                        save_btn.setTextColor(getResources().getColor(R.color.white));
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                }
                            });

                            // The cancel control does not restore the old text. It clears the
                            // field and submits the empty nickname through resetNickname.
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    resetNickname();
                                }
                            });

                            save_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Compared case-insensitively, so renaming "amy" to "Amy"
                                    // sends no request even though the watcher has coloured the
                                    // button as changed.
                                    if(!nickname_et.getText().toString().equalsIgnoreCase(currentName.getText().toString())){
                                        requestProfileUpdate("nickname");
                                    }
                                }
                            });



                        } else {

                            // Read-only path for any other stored account: saving, the terms row
                            // and the biometric row are hidden, and a message for other users is
                            // shown instead.
                            save_ll.setVisibility(View.GONE);
                            tncRL.setVisibility(View.GONE);

                            bioView.setVisibility(View.GONE);

                            otherUserMessageLL.setVisibility(View.VISIBLE);

                            editProfileText.setVisibility(View.GONE);

                            // Names here come from the stored record, because AppState only
                            // describes the logged-in account.
                            nickname_et.setText(targetLogin.getNickname());

                            Editable etext = nickname_et.getText();
                            int position = etext.length();
                            nickname_et.setSelection(position);

                            currentName.setText(targetLogin.getNickname());

                            RequestOptions requestOptions2 = new RequestOptions()
                                    .transform(new CenterCrop(), new RoundedCorners(20));

                            Bitmap targetProfileBitmap;
                            // Another account's picture is read as a Base64 string from the
                            // "user_personal_image" preferences under "image_base64_" plus its
                            // identifier. An empty string means it has no picture.
                            if (!getSingleStringSharedPreferences("user_personal_image", "image_base64_" + targetMrt, "").equalsIgnoreCase("")) {
                                // has profile image
                                targetProfileBitmap = decodeImageFromBase64(getSingleStringSharedPreferences("user_personal_image", "image_base64_" + targetMrt, ""));
                                // If decoding returns null, the icon is left as whatever it showed
                                // before.
                                if (targetProfileBitmap != null) {
                                    Glide.with(ManageAccountsEditPage.this).load(targetProfileBitmap).apply(requestOptions2).into(profileIcon);
                                }
                            } else {
                                // no profile image
                                Glide.with(ManageAccountsEditPage.this)
                                        .load(ManageAccountsEditPage.this.getResources().getDrawable(R.drawable.icon_profile_top))
                                        .apply(requestOptions2)
                                        .into(profileIcon);
                            }

                            // Removes the ButterKnife-bound click on the icon, so the photo dialog
                            // cannot open for another account.
                            profileIcon.setOnClickListener(null);
                            nickname_et.setFocusable(false);
                            nickname_et.setBackgroundColor(getResources().getColor(R.color.gray));
                            save_btn.setBackgroundResource(R.drawable.rounded_corner_5g_style_gray_button);
                            save_btn.setTextColor(getResources().getColor(R.color.white));


                        }

                        if (!targetMrt.equals(getLoginMrt())) {
                            editProfileText.setVisibility(View.GONE);
                            profileIcon.setOnClickListener(null);
                            nickname_et.setFocusable(false);
                            nickname_et.setBackgroundColor(getResources().getColor(R.color.gray));
                            save_btn.setBackgroundResource(R.drawable.rounded_corner_5g_style_gray_button);
                            save_btn.setTextColor(getResources().getColor(R.color.white));
                        }

                        // The delete control is hidden for the logged-in account and shown for
                        // every other stored account.
                        if(targetMrt.equalsIgnoreCase(getLoginMrt())){
                            del_user_image_btn.setVisibility(View.GONE);
                        }else{
                            del_user_image_btn.setVisibility(View.VISIBLE);
                        }

                        // Deletes the whole stored login record for targetMrt after a confirmation
                        // dialog; the cancel button does nothing.
                        del_user_image_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Re-reads the record at click time, so the biometric choice
                                // reflects any change made since the view was built.
                                UserLoginProfile targetLogin = UserLoginProfileUtils.read_UserLoginProfileList(ManageAccountsEditPage.this, targetMrt);
                                if (targetLogin != null) {

                                    // With biometrics enabled, confirming starts a biometric
                                    // prompt, and only deleteAccountBiometricCallback's success
                                    // path deletes.
                                    if (targetLogin.getIsBiometric().equalsIgnoreCase("Y")) {

                                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                BiometricPrompt.AuthenticationCallback bc = deleteAccountBiometricCallback();
                                                BiometricUtils.startBiometric(ManageAccountsEditPage.this, bc, targetMrt, getResources().getString(R.string.biometic_auth_dialog2) );
                                            }
                                        };
                                        showMultiButtonDialog(
                                                "",
                                                getResources().getString(R.string.acc_management_setting_manage_del_acc_dialog)
                                                ,getResources().getString(R.string.alert_ok_key)
                                                ,getResources().getString(R.string.alert_cancel)
                                                ,listener
                                                , actionListener_doNth());

                                    } else {

                                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Without biometrics, confirming deletes right away
                                                // and closes the screen.
                                                UserLoginProfileUtils.delete_UserLoginProfileList(ManageAccountsEditPage.this, targetMrt);
                                                ManageAccountsEditPage.this.finish();
                                            }
                                        };
                                        showMultiButtonDialog(
                                                "",
                                                getResources().getString(R.string.acc_management_setting_manage_del_acc_dialog)
                                                ,getResources().getString(R.string.alert_ok_key)
                                                ,getResources().getString(R.string.alert_cancel)
                                                ,listener
                                                , actionListener_doNth());



                                    }
                                }
                            }
                        });
                        finger_toggle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // By the time onClick runs, the toggle has already flipped, so
                                // isChecked() is the state the user is asking for.
                                if (((CompoundButton) v).isChecked()) {
                                    // Only the most recently logged-in account can enable
                                    // biometrics directly through a prompt. Any other account
                                    // first has to re-enter its password.
                                    if(targetMrt.equalsIgnoreCase(Utils.getLastLoginMrt(ManageAccountsEditPage.this))) {
                                        BiometricPrompt.AuthenticationCallback c1 = enableBiometricCallback();
                                        BiometricUtils.startBiometric(ManageAccountsEditPage.this, c1, targetMrt, getResources().getString(R.string.biometic_auth_dialog2) );
                                    }else{
                                        // request user input password
                                        final EditText editText = new android.widget.EditText(ManageAccountsEditPage.this);
                                        editText.setTextColor(getResources().getColor(R.color.brand_txtColor));
                                        editText.setInputType(129);
                                        editText.setHint(ManageAccountsEditPage.this.getResources().getString(R.string.login_password));
                                        editText.requestFocus();
                                        editText.setSingleLine();
                                        FrameLayout container = new FrameLayout(ManageAccountsEditPage.this);
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                FrameLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        params.leftMargin = ManageAccountsEditPage.this.getResources().getDimensionPixelSize(R.dimen.fab_margin);
                                        params.rightMargin = ManageAccountsEditPage.this.getResources().getDimensionPixelSize(R.dimen.fab_margin);
                                        editText.setLayoutParams(params);
                                        container.addView(editText);

                                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Editable password = editText.getText();
                                                // Does nothing if the record has disappeared since
                                                // the toggle was pressed.
                                                UserLoginProfile targetLogin = UserLoginProfileUtils.read_UserLoginProfileList(ManageAccountsEditPage.this,targetMrt);
                                                if(targetLogin != null){
                                                    progressDialog = new TransparentProgressDialog(ManageAccountsEditPage.this, true);
                                                    // Runs a login check for the target with the typed
                                                    // password and its stored nickname. Whatever follows
                                                    // is handled inside UserLoginProfileUtils, not by
                                                    // this screen's callbacks.
                                                    UserLoginProfileUtils.general_data_request_login(ManageAccountsEditPage.this, progressDialog, targetMrt, password.toString(), targetLogin.getNickname(), UserLoginProfileUtils.LOGIN_TYPE_VALID_ACCOUNT_ONLY);

                                                }
                                            }
                                        };

                                        UserLoginProfileUtils.usePasswordLoginAlertDialog(ManageAccountsEditPage.this,
                                                container,
                                                listener,
                                                targetMrt,
                                                UserLoginProfileUtils.VALID_DIALOG_TYPE2_FOR_SETTING);

                                    }
                                } else {
                                    // Turning biometrics off also requires a successful biometric
                                    // match.
                                    BiometricPrompt.AuthenticationCallback c2 = disableBiometricCallback();
                                    BiometricUtils.startBiometric(ManageAccountsEditPage.this, c2, targetMrt, getResources().getString(R.string.biometic_auth_dialog2) );

                                }
                            }
                        });
                    } else {
                        // A missing stored record for the target shows the connection error dialog
                        // and skips all the account-specific listeners.
                        showConnectionErrorDialog();
                    }
                }else{
                    showConnectionErrorDialog();
                }

                // Attached on every path, including the error ones. This bundle carries no
                // "accountEdit" action name, unlike the other routes to the terms page.
                tncBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle dataBundle = new Bundle();
                        jumpTo(TNC, dataBundle);
                    }
                });
            }
        });
    }

    /**
     * Shows the terms notice under the profile with its bracketed part as a link, using the same
     * index arithmetic as makeClickableTncText. For example, "[Terms] apply" has "[" at index 0,
     * so no link is added.
     */
    public void setupTncLink(){
        String content = profileTNCStr;

        // An empty resource string leaves the notice view untouched.
        if(content.length() == 0){
            return;
        }

        int start = content.indexOf("[");
        int end = content.indexOf("]");
        content = content.replace("[","");
        content = content.replace("]","");


        uploadProfileTNC.setText(content+"");
        // LinkMovementMethod is what passes taps on to the ClickableSpan; without it the span
        // would draw but never fire.
        uploadProfileTNC.setMovementMethod(LinkMovementMethod.getInstance());
        // Resetting the text with BufferType.SPANNABLE makes getText() return a Spannable, which
        // the cast below depends on.
        uploadProfileTNC.setText(uploadProfileTNC.getText().toString(), TextView.BufferType.SPANNABLE);
        uploadProfileTNC.setLinkTextColor(getResources().getColor(R.color.brand_themeColor));



        Spannable mySpannable = (Spannable) uploadProfileTNC.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle dataBundle = new Bundle();
                dataBundle.putString("actionName", "accountEdit");

                jumpTo(TNC, dataBundle);
            }
        };
        // Same rule as makeClickableTncText: a missing bracket or "[" at index 0 leaves the text
        // plain. This span uses exclusive bounds instead of inclusive ones.
        if (start > 0 && end >0){
            mySpannable.setSpan(myClickableSpan, start, end-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only crop results that carry data go on, and they still pass through the terms-consent
        // check before handleCropResult runs.
        if (requestCode == UCrop.REQUEST_CROP) {
            // Crop handling
            if (data != null)
            {
                handleProfileUpdate("profileImage", data);
            }
        }
    }

    @OnClick(R.id.profileIcon)
    void onClickProfileIcon() {
        // For other accounts, refreshProfileView replaces this listener with null, so the dialog
        // opens only on the editable path.
        showEditPersonalInfoDialog();
    }

    //camera/gallery dialog, connect with camera page, gallery page
    @Override
    public void showEditPersonalInfoDialog(){
        PrintLog.e("showDownloadSimAlertDialog","pass");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ManageAccountsEditPage.this,
                android.R.layout.simple_list_item_1,
                new String[]{
                        getResources().getString(R.string.camera_take_photo),
                        getResources().getString(R.string.camera_choose_photo),
                        getResources().getString(R.string.camera_delete_photo),
                        getResources().getString(R.string.alert_cancel)}
        ){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // Brand decides colours: non-CSL brands get the dialog background with white text,
                // while the CSL brand keeps the default background with black text.
                if(!isCSLBrand()){
                    view.setBackgroundColor(getResources().getColor(R.color.dialog_background_color));
                    ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                }else{
                    ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                }

                return view;
            }
        };

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        //camera
                        takePhotoByCamera();

                        break;
                    case 1:
                        pickFromGallery();
                        break;
                    case 2:
                        deletePhoto();
                        break;
                    // Position 3 (cancel) and any other index take no action beyond the dialog
                    // closing.
                    default:
                        break;
                }
            }
        });

        builder.show();
    }

    @Override
    public void showProfileErrorDialog(String type){
        super.showProfileErrorDialog(type);
        if (type.equals("nickname")) {
            showSingleButtonDialog(
                    "",
                    getResources().getString(R.string.dialog_update_nickname_fail_message),
                    getResources().getString(R.string.alert_ok_key),
                    actionListener);
        } else if (type.equals("profileImage")) {
            showSingleButtonDialog(
                    "",
                    getResources().getString(R.string.dialog_update_profile_image_fail_message),
                    getResources().getString(R.string.alert_ok_key),
                    actionListener);
        }
    }

    @Override
    public void updateProfileData(){
        super.updateProfileData();

        if(targetMrt.equals(getLoginMrt()) && null == AppState.profileData.getPROFILE().getPICImg()){
            RequestOptions requestOptions2 = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(20));
            Glide.with(ManageAccountsEditPage.this)
                    .load(getResources().getDrawable(R.drawable.icon_profile_top))
                    .apply(requestOptions2)
                    .into(profileIcon);
        }else if(targetMrt.equals(getLoginMrt())){
            RequestOptions requestOptions2 = new RequestOptions()
                    .transform(new CenterCrop(), new RoundedCorners(20));
            Glide.with(ManageAccountsEditPage.this)
                    .load(AppState.profileData.getPROFILE().getPICImg())
                    .apply(requestOptions2)
                    .into(profileIcon);
        }
    }

}
