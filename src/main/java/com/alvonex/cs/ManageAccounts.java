/*
 * Lists the saved login profiles. Depending on the mode read from the launch extras, a tapped
 * profile either opens an edit page or is routed to biometric, guest or standard login. onResume
 * reads the mode, sets the toolbar and rebuilds the list from stored profiles each time, while
 * onCreate binds the views and registers the item tap listener once. The entry for the number
 * currently logged in shows the alias from AppState's profile data instead of its stored nickname.
 */
package com.alvonex.cs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.MyAccount.AccountListAdapter;
import com.alvonex.cs.activitycallback.AppState;

import general.GeneralActivity;
import general.PrintLog;
import general.RecyclerItemClickListener;
import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage acc page controller class
 * Handle the logic of displaying page and interacting with users
 */
public class ManageAccounts extends GeneralActivity {

    /**
     * Compared against the "page_action" extra. If the extras exist but lack that key, getInt
     * yields 0, which matches neither value.
     */
    public static int MODE_MANAGE = 1750;
    public static int MODE_LOGIN = 1751;

    RecyclerView accountList;
    AccountListAdapter accountAdapter;

    /**
     * currentProfiles holds the objects read from storage, and profiles and profilesCopy hold the
     * same objects in the same order. A position from the adapter therefore also indexes
     * currentProfiles in onClickHandler.
     */
    List<UserLoginProfile> profiles;//for account list adapter
    List<UserLoginProfile> profilesCopy;
    List<UserLoginProfile> currentProfiles;

    Button addAccountButton;

    int mode = MODE_MANAGE;
    /**
     * Start adding another account, asking for confirmation in manage mode
     * */
    public void goToAddAccount(){
        // Both routes open the standalone login page with an empty mrt and close this screen. Only
        // manage mode asks first, and its cancel button does nothing.
        if(mode == MODE_MANAGE){
            //Show confirm window
            DialogInterface.OnClickListener addAdListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    Bundle bundle = new Bundle();
                    bundle.putString("mrt", "");
                    jumpTo(LOGIN_PAGE_STANDALONE, bundle);
                    finish();
                }
            };

            showMultiButtonDialog(getResources().getString(R.string.reminder_title), getResources().getString(R.string.reminder_content), getResources().getString(R.string.check_version_ok), getResources().getString(R.string.alert_cancel), addAdListener, actionListener_doNth());

        }else{
            Bundle bundle = new Bundle();
            bundle.putString("mrt", "");
            jumpTo(LOGIN_PAGE_STANDALONE, bundle);
            finish();
        }
    }

    /**
     * Initial object and variables
     * Set up listeners for buttons
     * */
    public void setupAccountList() {

        //clear list
        if (profilesCopy != null) {
            // The old lists are emptied before new ones replace them, since this method runs on
            // every qualifying resume.
            profilesCopy.clear();
        }
        if (profiles != null) {
            profiles.clear();
        }

        // setOnClickListener replaces any earlier listener, so repeated setup leaves exactly one.
        addAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAddAccount();
            }
        });

        accountList.setNestedScrollingEnabled(false);

        accountList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        accountList.setLayoutManager(manager);

        //Profile List Construction from the stored profiles
        profiles = new ArrayList<>();
        profilesCopy = new ArrayList<>();
        currentProfiles = UserLoginProfileUtils.readAll_UserLoginProfileList(this);

        if (currentProfiles != null) {
            for (UserLoginProfile profile : currentProfiles) {
                // The nickname is changed on the stored object itself, so the alias shows in all
                // three lists.
                if (profile.getMrt().equals(getLoginMrt())) {
                    profile.setNickname(AppState.profileData.getPROFILE().getALIAS());
                } else {
                    profile.setNickname(profile.getNickname());
                }
                profiles.add(profile);
                profilesCopy.add(profile);
            }
        }

        accountAdapter = new AccountListAdapter(this,profiles);

        accountList.setAdapter(accountAdapter);
    }

    /**
     * Manage mode opens the edit page for the tapped number and keeps this screen, so coming back
     * rebuilds the list. Login mode routes the number and always closes this screen.
     */
    public void onClickHandler(int position){
        UserLoginProfile profile = currentProfiles.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("mrt", profile.getMrt());

        if (mode == MODE_MANAGE) {
            //goToEditPage
            switchToActivityWithBundleObject(ManageAccountsEditPage.class, bundle);

        } else if (mode == MODE_LOGIN) {
            //check whether the user has biometric login enabled
            UserLoginProfile biometricCTypeProfileData = UserLoginProfileUtils.read_UserLoginProfileList(this, profile.getMrt());
            //find the user
            if(biometricCTypeProfileData != null){
                // "Y" in any case goes to biometric login. Any other flag, or no saved profile at
                // all, goes to the guest login page for 2N numbers and to the standalone login
                // page for the rest.
                if (biometricCTypeProfileData.getIsBiometric().equalsIgnoreCase("Y")) {
                    //startbiometric
                    jumpTo(LOGIN_BIOMETRIC, bundle);
                    finish();
                }else{
                    //2N login accounts go to the guest login page
                    if(Utils.get2NLoginByMrt(this, profile.getMrt())){
                        bundle.putString("mrt", profile.getMrt());
                        switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                    }else{
                        //goLoginPage
                        jumpTo(LOGIN_PAGE_STANDALONE, bundle);
                    }
                    finish();
                }
            }else{
                //2N login accounts go to the guest login page
                if(Utils.get2NLoginByMrt(this, profile.getMrt())){
                    bundle.putString("mrt", profile.getMrt());
                    switchToActivityWithBundleObject(GuestLoginActivity.class, bundle);
                }else{
                    //goLoginPage
                    jumpTo(LOGIN_PAGE_STANDALONE, bundle);
                }
                finish();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_acc_page);

        TextView titleLabel = findViewById(R.id.title_label);

        accountList = findViewById(R.id.recyclerview);
        addAccountButton = findViewById(R.id.addacc_btn);

        // Added once here: setupAccountList runs on every resume and would add another
        accountList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onClickHandler(position);
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
            // Close the On Resume event blocker
            if (resumeblocker.equalsIgnoreCase("")) {
                resumeblocker = onResumeLockerGetCurrentTime();
            }

            // If the intent has no extras, getExtras returns null and the call throws, so the
            // catch falls back to manage mode.
            try{
                //page mode
                mode = getIntent().getExtras().getInt("page_action");
            }catch(Exception e){
                PrintLog.e("Exception", e.toString());

                //goto manage page
                mode = MODE_MANAGE;
            }

            // The toolbar and the list are set up only when checkUserFeatures returns true. Any
            // mode other than MODE_MANAGE gets the login toolbar with the add icon.
            if (checkUserFeatures()) {
                if(mode == MODE_MANAGE) {
                    setupToolbar(TOOLBAR_MANAGE_ACCOUNT, getResources().getString(R.string.acc_management_setting_manage));
                } else {
                    setupToolbar(TOOLBAR_MANAGE_ACCOUNT_WITH_ADD_ICON, getResources().getString(R.string.login_textview_title));
                }
                setupAccountList();
            }
        }
    }
}
