/*
 * Hosts the SDK's calling screens in one activity by swapping the call log, dial pad, contact list
 * and voice permission fragments into a single container, and it also records finished calls. On
 * creation it applies the stored locale and app variant styling, asks for missing permissions,
 * registers itself with the shared manager and adds a first fragment chosen by the static
 * selectFragmentId. Much of its state is static so that other classes can reach it without an
 * instance: the fragment manager, the current fragment, the Realm handle, the notification manager
 * and flags such as isActivityCreated. createRealmObject saves each ended call on the main thread
 * and, for an unanswered incoming call, posts a missed call notification that opens
 * MissCallIntentActivity.
 */
package com.obmemex.sdk86easy.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.Linphone.CallStateValue;
import com.obmemex.sdk86easy.Linphone.LinphoneProxyConf;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.Linphone.SipCall;
import com.obmemex.sdk86easy.Linphone.SipCore;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.CallLogData;
import com.obmemex.sdk86easy.activity.components.ClipboardSelectionDialog;
import com.obmemex.sdk86easy.activity.components.GetPhoneContacts;
import com.obmemex.sdk86easy.activity.components.LanguageUtil;
import com.obmemex.sdk86easy.activity.components.SipRegAlertDialog;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class FragmentHolder extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
     private ConnectivityManager connectivityManager;
     private NetworkInfo networkInfo;
     private ViewGroup container;
     private SipCall sipCurrentCall;
     private CallStateValue.callState callState;
     /**
      * Set in onStart from the network snapshot taken in onCreate; a connection of any other type
      * leaves both false.
      */
     public static boolean wifiConnected,mobileConnected;
     public static SipCore sipCore;
     /**
      * Only isStreamRunning has an explicit initializer, and static booleans start false anyway.
      * isStreamRunning decides whether an ended incoming call is logged as answered or missed, and
      * createRealmObject resets it after every entry it writes.
      */
     public static boolean isMakingCall,isActivityCreated,isPushIncoming,isStreamRunning = false;
     public static LinphoneProxyConf proxyConfig;
     /**
      * Requested together at startup by requestPermissions and scanned one by one by
      * checkShowRationale.
      */
     private String[] permissionNeed = new String[]{Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS, Manifest.permission.RECORD_AUDIO,
             Manifest.permission.READ_PHONE_STATE,Manifest.permission.CALL_PHONE };
     /**
      * Static so that replaceFragment can be called from other classes; it holds the manager of
      * the most recently created instance, so replaceFragment depends on onCreate having run
      * first.
      */
     public static FragmentManager fragmentManager;
     private static FragmentTransaction fragmentTransaction;
     static Fragment mCurrentFragment;
     /**
      * Layout id of the first fragment to show; MissCallIntentActivity sets it to the call log
      * before it launches this activity.
      */
     public static int selectFragmentId;

     public static DialPadFrag dialPadFragment;
     static CallScreenFrag callScreenFrag;
     private static Smartline86EasyManager m86Manager;
     /**
      * Maps a call's user name to the name to record for it; createRealmObject reads the entry and
      * removes it, and falls back to the raw user name when there is no entry.
      */
     public static Map<String,String> dialNumMap = new HashMap<>();
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread the
     * caller is on.
     */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared open call log realm; both setUpRealm and createRealmObject open it lazily with the
     * same configuration.
     */
    private static Realm mRealm;
    private static NotificationManager notificationManager;
    /**
     * Created at most once and then reused by both notification paths.
     */
    private static NotificationChannel channel;
     public static String pushIncoming,pushAppearance,phoneFromContact;
     private static SipRegAlertDialog sipRegAlertDialog;

     @Override
    protected void attachBaseContext(Context newBase) {
         if(m86Manager == null){
             m86Manager = Smartline86EasyManager.getInstance();
         }
         String langauge = m86Manager.getLocale();
         if(langauge == null){
             langauge = "en";
         }
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, langauge));
    }

     @Override
     public void onBackPressed() {
         // During a call, back does nothing, so the call screen cannot be left this way. Otherwise
         // the default handling pops the fragment back stack or finishes the activity, with the
         // transition animation turned off.
         if(!CallScreenFrag.isInCall)
         {
             super.onBackPressed();
             overridePendingTransition(0, 0);
         }
     }

     @Override
     public void onClick(View view) {
         int id = view.getId();
         if (id == R.id.navBackBtn) {
             onBackPressed();
         }else if(id == R.id.navOptionBtn){
             // The option button is handled entirely by the manager, which receives this activity
             // and the button id.
             m86Manager.responseButtonEvent(FragmentHolder.this,R.id.navOptionBtn);
         }
     }
    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // MissCallIntentActivity checks this flag to decide whether to swap the fragment here
            // or start a new instance.
            isActivityCreated = true;
            getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getStatusBarColor(), null));
            GetPhoneContacts.getInstance().setApplication(getApplication());
            setContentView(R.layout.activity_fragment_holder);
            overridePendingTransition(0, 0);
            requestPermissions();

            // Get network info
            connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // The network state is captured once here; onStart reads this snapshot instead of
            // querying again.
            networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            container = (ViewGroup) findViewById(R.id.fragmentDisplay);

            TextView appTitle = (TextView) findViewById(R.id.appTitle);
            appTitle.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getAppTitleTextColor(), null));
            appTitle.setText(AppVariantUtil.getAppTitleText());

            TextView userPhoneNum = (TextView) findViewById(R.id.userPhoneNum);
            userPhoneNum.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getUserNumGroupTextColor(), null));
            RelativeLayout userPhoneNumGroup = (RelativeLayout) findViewById(R.id.userPhoneNumGroup);
            userPhoneNumGroup.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getUserNumGroupBackgroundColor(), null));
            userPhoneNumGroup.setOnLongClickListener(this);

            ImageButton navBackBtn = (ImageButton) findViewById(R.id.navBackBtn);
            ImageButton navOptionBtn =  (ImageButton) findViewById(R.id.navOptionBtn);
            navBackBtn.setOnClickListener(this);
            navOptionBtn.setOnClickListener(this);


            m86Manager = Smartline86EasyManager.getInstance();
            m86Manager.setActivity(this);

            LinphoneStateManager.getInstance().setContext(FragmentHolder.this);
            sipCore = m86Manager.getSipCore();

            // formatUsernumber expects at least nine characters in the user id.
            userPhoneNum.setText(formatUsernumber(m86Manager.getUserId(FragmentHolder.this)));

            ImageView appLogo = (ImageView) findViewById(R.id.appLogo);
            ConstraintLayout navBar = (ConstraintLayout) findViewById(R.id.navBar);
            String appVaraint = getSharedPreferences( "86EasyPreferences", MODE_PRIVATE).getString("appVariant", "");
            // An empty stored variant ends the activity before any fragment is added or the realm
            // is opened.
            if(appVaraint.equals("")){
                finish();
                return;
            }else{
                // This variant shows the logo in place of the title and hides the option button.
                if(appVaraint.equals("clubsim")){
                    appTitle.setVisibility(View.GONE);
                    appLogo.setVisibility(View.VISIBLE);
                    navOptionBtn.setVisibility(View.GONE);

                    // Converts 57 dp to pixels; for example, at density 2.0 the bar becomes 114 px
                    // tall.
                    navBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(57 * getResources().getDisplayMetrics().density)));
                    navBar.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getNavBarColor(), null));
                }else{
                    appTitle.setVisibility(View.VISIBLE);
                    appLogo.setVisibility(View.GONE);
                    navBar.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getNavBarColor(), null));
                }
            }

            fragmentManager = getSupportFragmentManager();

            // Any id other than the dial pad falls back to the call log, and both call log
            // branches clear notifications and the missed call count because the user is now
            // looking at the log.
            if(selectFragmentId == R.layout.fragment_calllog){
                mCurrentFragment = new CallLogFragment();
                clearAllNotificaions();
            } else if(selectFragmentId == R.layout.fragment_dial_pad){
                // Only a dial pad created here is kept in the static dialPadFragment; those
                // created by replaceFragment are not stored there.
                mCurrentFragment = dialPadFragment = new DialPadFrag();
            } else{
                mCurrentFragment = new CallLogFragment();
                clearAllNotificaions();
            }
            fragmentTransaction = fragmentManager.beginTransaction();
            // The first fragment is added without a back stack entry, so pressing back from it
            // finishes the activity.
            fragmentTransaction.add(R.id.fragmentDisplay,mCurrentFragment);
            fragmentTransaction.commit();
            // Opens a new realm only when no static handle is held yet.
            mRealm = setUpRealm();
            notificationManager = (NotificationManager) getSystemService(FragmentHolder.this.getApplicationContext().NOTIFICATION_SERVICE);
    }
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermissions() {
            // Asks only for permissions that are currently denied. Request code 100 differs from
            // the 101 used for contacts; a refused microphone opens the voice permission page.
            List<String> permissionsRequest = new ArrayList<>();
            for (String permission : permissionNeed) {
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                    permissionsRequest.add(permission);
                }
            }
            if (permissionsRequest.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionsRequest.toArray(new String[permissionsRequest.size()]), 100);
            }
            // Runs whether or not the runtime request above was made, so the overlay settings
            // screen for this package can open on top of the permission dialog.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    Intent mIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    mIntent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(mIntent, 0);
                }
            }
    }
     @Override
     protected void onNewIntent(Intent intent) {
         PrintLog.print("Fragment Holder onNewIntent");
         super.onNewIntent(intent);
         // Reopening through the existing instance also clears notifications and the missed call
         // count.
         clearAllNotificaions();
     }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         // Code 100 is the request made on creation: a refused microphone opens the voice
         // permission page. For code 101 from checkContactPermission the first result is
         // READ_CONTACTS, because it comes first in that request.
         switch (requestCode) {
             case 100: {
                 // The loop is bounded by both arrays because an interrupted request can return
                 // empty arrays.
                 for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                     if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                         replaceFragment(R.layout.fragment_voice_permission);
                     }
                 }
                 break;
             }
             case 101: {
                 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                     replaceFragment(R.layout.fragment_contact_list);
                 }
             }
         }
     }
     @TargetApi(Build.VERSION_CODES.M)
     public static void checkContactPermission(Activity act){
         if (Build.VERSION.SDK_INT >= 23) {
             if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

                 replaceFragment( R.layout.fragment_contact_list);
             } else {
                 ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},101);
             }
         }
     }

     /**
      * When access is refused and no rationale is to be shown, a dialog offers the app settings
      * page; both of its buttons finish the activity. If a rationale is to be shown, the missing
      * permissions are requested again.
      */
     private void checkPermission(boolean isGranted) {
         if (Build.VERSION.SDK_INT >= 23) {
             if (!isGranted) {
                 if (!checkShowRationale()) {
                     new AlertDialog.Builder(this).setMessage("Please enable permissions for app function.").setCancelable(false).setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                             Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", FragmentHolder.this.getPackageName(), null));
                             FragmentHolder.this.startActivity(intent);
                             dialog.dismiss();
                             FragmentHolder.this.finish();
                         }
                     }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                             FragmentHolder.this.finish();
                         }
                     }).create().show();
                 } else {
                     requestPermissions();
                 }
             }
         }
     }
     @RequiresApi(api = Build.VERSION_CODES.M)
     private boolean checkShowRationale() {
         boolean showRationale = true;
         if (Build.VERSION.SDK_INT >= 23) {
             String[] permissions = this.permissionNeed;
             int count = permissions.length;
             for (int index = 0; index < count; index++) {
                 String permission = permissions[index];
                 PrintLog.print("ShouldShowRationale", permission + ": " + shouldShowRequestPermissionRationale(permission));
                 if (showRationale && shouldShowRequestPermissionRationale(permission)) {
                     showRationale = true;
                 } else {
                     showRationale = false;
                 }
             }
         }
         return showRationale;
     }

     /**
      * Both tags must name fragments the manager already knows, because toFragment is dereferenced
      * and fromFragment is hidden. The call does nothing when the target is already current, and
      * mCurrentFragment is updated before the commit.
      */
     public void switchFragment(String from, String to){
         Fragment fromFragment = fragmentManager.findFragmentByTag(from),
                 toFragment = fragmentManager.findFragmentByTag(to);
         if(mCurrentFragment != toFragment){
             mCurrentFragment = toFragment;
             FragmentTransaction transaction = fragmentManager.beginTransaction();
             if(!toFragment.isAdded()){
                 transaction.hide(fromFragment).add(R.id.fragmentDisplay,toFragment).commit();
             }else{
                 transaction.hide(fromFragment).show(toFragment).commit();
             }
         }
     }

     /**
      * Splits the number into groups of 2, 3 and 4 characters plus the rest; for example,
      * "12345678901" becomes "12-345-6789-01". Fewer than nine characters make substring throw.
      */
     private String formatUsernumber(String userRegNum){
        String contact = "";
        contact += (userRegNum.substring(0,2)+"-"+userRegNum.substring(2,5)+"-"+userRegNum.substring(5,9)+"-"+userRegNum.substring(9));
        return contact;
     }

     /**
      * Static, so it acts on the last stored fragment manager. Each replace goes on the back stack
      * so that back returns to the previous screen, and commitAllowingStateLoss lets it commit
      * even after the activity state has been saved.
      */
     public static void replaceFragment(int fragId){
         fragmentTransaction = fragmentManager.beginTransaction();
         if(fragId == R.layout.fragment_contact_list) {
             mCurrentFragment = new ContactListFrag();
         }else if(fragId == R.layout.fragment_dial_pad){
             mCurrentFragment = new DialPadFrag();
         }else if(fragId == R.layout.fragment_calllog){
             mCurrentFragment = new CallLogFragment();
             clearAllNotificaions();
         }else if(fragId == R.layout.fragment_voice_permission){
             mCurrentFragment = new VoicePermissionFrag();
         }

         fragmentTransaction.replace(R.id.fragmentDisplay, mCurrentFragment);
         fragmentTransaction.addToBackStack(null);
         fragmentTransaction.commitAllowingStateLoss();
     }

     /**
      * Cancels every notification this app has posted and clears the missed call count kept by the
      * manager. notificationManager is null until onCreate has set it, so the cancel step is
      * skipped before then.
      */
     private static void clearAllNotificaions(){
         if(notificationManager != null){
             notificationManager.cancelAll();
         }

         if(m86Manager == null){
             m86Manager = Smartline86EasyManager.getInstance();
         }

         m86Manager.clearMissCallNum();
     }

     @Override
     protected void onPause() {
         super.onPause();
         overridePendingTransition(0, 0);
     }

     @Override
     protected void onStart(){
         super.onStart();

         // Checks the network connection and sets wifiConnected, mobileConnected accordingly.
         if (networkInfo != null && networkInfo.isConnected()) {
             wifiConnected = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
             mobileConnected = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
         } else {
             wifiConnected = false;
             mobileConnected = false;
         }
     }

     @Override
     protected void onResume() {
         super.onResume();
     }

    @Override
    protected void onDestroy() {
        // Clearing the flag makes MissCallIntentActivity launch a fresh instance instead of
        // replacing fragments in this one.
        isActivityCreated = false;
        super.onDestroy();
    }

     // Opens the call log realm unless one is already open
     public Realm setUpRealm() {
         Realm realm;
         if(mRealm == null){
             Realm.init(this.getApplicationContext());
             RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
             configBuilder.name("call_log.realm");
             configBuilder.deleteRealmIfMigrationNeeded();
             realm = Realm.getInstance(configBuilder.build());
         }else{
             realm = mRealm;
         }
         return realm;
     }

     public static void createRealmObject(Context context,SipCall call){
         // Posted to the main looper because it stops the call screen's timer view and posts
         // notifications; callScreenFrag must already be set when the task runs.
         uiHandler.post(new Runnable() {
             @Override
             public void run() {
                 long callingTimer = SystemClock.elapsedRealtime();

                 long timerBase = 0;
                 // Stopping the timer and reading its base gives the call length; a timer that
                 // never started leaves the base at 0.
                 if(callScreenFrag.callingTimer != null){
                     callScreenFrag.callingTimer.stop();
                     timerBase = callScreenFrag.callingTimer.getBase();
                 }
                 final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                 // Formatting in GMT makes a duration, read as an offset from the epoch, print
                 // without any local time zone shift; lengths of 24 hours or more wrap around.
                 dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

                 // Duration is the elapsed time since the timer base; for example, a base of
                 // 10,000 ms at an elapsed time of 75,000 ms gives 65,000 ms, which is "00:01:05".
                 // With no timer, it is "00:00:00".
                 String duration = timerBase == 0 ? dateFormat.format(new Date(0)) : dateFormat.format(new Date(callingTimer - timerBase));

                 // The start time is now minus the measured duration, or simply now when there was
                 // no timer.
                 Date startDate = timerBase==0 ?  new Date(System.currentTimeMillis()) : new Date(System.currentTimeMillis() - (callingTimer - timerBase));
                 String callType;

                 // An incoming call counts as answered only if isStreamRunning was set; otherwise
                 // it is logged as missed. Outgoing calls are always logged as "outcall".
                 if (call.getDirection().equals("IncomingCall")) {
                     callType = isStreamRunning ? "incall" : "misscall";
                 } else {
                     callType = "outcall";
                 }

                 String username = null;
                 if(dialNumMap.get(call.getUserName()) == null){
                     username = call.getUserName();
                 }else{
                     username = dialNumMap.get(call.getUserName());
                 }
                 // Removing the entry keeps a later call from the same user name from reusing this
                 // mapping.
                 dialNumMap.remove(call.getUserName());

                 // Opens the same call_log.realm configuration as setUpRealm when no handle is
                 // open yet, for example when the activity has not been created.
                 if(mRealm == null){
                     Realm.init(context.getApplicationContext());
                     RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
                     configBuilder.name("call_log.realm");
                     configBuilder.deleteRealmIfMigrationNeeded();
                     mRealm = Realm.getInstance(configBuilder.build());
                 }

                 // username is reassigned above, so it cannot be captured by the anonymous class.
                 // This copy is effectively final.
                 String number = username;
                 mRealm.executeTransaction(new Realm.Transaction() {
                     @Override
                     public void execute(Realm realm) {
                         realm.createObject(CallLogData.class).setCallLogData(number, "China", callType, startDate, duration);
                     }
                 });

                  // Reset so that the next incoming call is treated as missed unless the stream
                  // starts again.
                  isStreamRunning = false;

                 if(callType.equals("misscall")) {
                     if (m86Manager == null) {
                         m86Manager = Smartline86EasyManager.getInstance();
                     }
                     // Records the missed call in the manager; clearAllNotificaions clears it
                     // again.
                     m86Manager.setMissCallNum();
                     if(notificationManager == null) {
                         notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                     }

                     Intent missCallIntent = new Intent(context, MissCallIntentActivity.class);
                     missCallIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                     // Request code 0 with FLAG_UPDATE_CURRENT means every missed call
                     // notification shares one PendingIntent. FLAG_IMMUTABLE is required when
                     // targeting API 31 or later.
                     PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, missCallIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                     if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                         // Notification channels exist only from API 26, and creating a channel
                         // that already exists has no effect.
                         if(channel == null){
                             channel = new NotificationChannel("ServiceManager", "ServiceManager", NotificationManager.IMPORTANCE_HIGH);
                             channel.setDescription("ServiceManager");
                             channel.setShowBadge(true);
                         }

                         if(notificationManager != null){
                             notificationManager.createNotificationChannel(channel);
                         }

                         Notification missCallNotifi = new NotificationCompat.Builder(context.getApplicationContext(), "ServiceManager")
                                 .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                                 .setAutoCancel(true)
                                 .setContentIntent(pendingIntent)
                                 .setContentTitle("Missed call")
                                 .setContentText("You missed a call from: " + username)
                                 .build();
                         if(notificationManager != null){
                             if(m86Manager == null){
                                 m86Manager = Smartline86EasyManager.getInstance();
                             }
                             notificationManager.notify(m86Manager.getNotificationId(), missCallNotifi);
                         }
                     }else{
                         // Before API 26, the priority set on the builder controls how prominently
                         // the notification appears.
                         Notification.Builder missCallNotifiBuilder = new Notification.Builder(context);
                         missCallNotifiBuilder.setWhen(System.currentTimeMillis())
                                 .setPriority(Notification.PRIORITY_HIGH)
                                 .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                                 .setAutoCancel(true)
                                 .setContentIntent(pendingIntent)
                                 .setContentTitle("Missed call")
                                 .setContentText("You missed a call from: " + username);

                         Notification missCallNotifi =  missCallNotifiBuilder.build();
                         if(notificationManager != null){
                             if(m86Manager == null){
                                 m86Manager = Smartline86EasyManager.getInstance();
                             }
                             notificationManager.notify(m86Manager.getNotificationId(), missCallNotifi);
                         }
                     }
                 }
             }
         });
     }

     /**
      * Posts a generic missed call notification with no caller name, using the same PendingIntent
      * and shared channel as createRealmObject; it reads m86Manager directly, so the manager must
      * already be set.
      */
     private void missCallNotification(){
         if(notificationManager == null) {
             notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
         }

         Intent missCallIntent = new Intent(this, MissCallIntentActivity.class);
         missCallIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, missCallIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
             if(channel == null){
                 channel = new NotificationChannel("86EasyMissCall", "86EasyMissCall", NotificationManager.IMPORTANCE_HIGH);
                 channel.setDescription("Smartlline86Easy Miss Call Notification channel");
                 channel.setShowBadge(true);
             }

             if(notificationManager != null){
                 notificationManager.createNotificationChannel(channel);
             }

             Notification missCallNotifi = new NotificationCompat.Builder(getApplicationContext(), "86EasyMissCall")
                     .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                     .setAutoCancel(true)
                     .setContentIntent(pendingIntent)
                     .setContentTitle("Missed call")
                     .setContentText("You got a miss call")
                     .build();
             if(notificationManager != null){
                 notificationManager.notify(m86Manager.getNotificationId(), missCallNotifi);
             }
         }else{
             Notification.Builder missCallNotifiBuilder = new Notification.Builder(this);
             missCallNotifiBuilder.setWhen(System.currentTimeMillis())
                     .setPriority(Notification.PRIORITY_HIGH)
                     .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                     .setAutoCancel(true)
                     .setContentIntent(pendingIntent)
                     .setContentTitle("Missed call")
                     .setContentText("You got a miss call");

             Notification missCallNotifi =  missCallNotifiBuilder.build();
             if(notificationManager != null){
                 notificationManager.notify(m86Manager.getNotificationId(), missCallNotifi);
             }
         }
     }

     @Override
     public boolean onLongClick(View view) {
         int id = view.getId();
         if (id == R.id.userPhoneNumGroup) {
             new ClipboardSelectionDialog(FragmentHolder.this).show();
         }
         // Returning true consumes the long press, so no click follows it.
         return true;
     }
 }
