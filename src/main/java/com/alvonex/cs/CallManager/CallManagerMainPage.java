/*
 * Builds the call-manager menu as a list whose rows depend on feature flags and a cached
 * subscription flag, and sends taps to the call-forwarding, call-filtering or messaging screens.
 * onCreate sends a user with no session id to the login page. Otherwise, when checkUserFeatures
 * passes, it requests session validation, builds the list and may jump straight to a screen named
 * by a "redirect" extra. Three lists are filled in the same order: labels, icons and numeric
 * codes, which onClickHandler switches on. Replies to network calls come back through
 * onTaskCompleted, which treats an empty reply or one containing ERROR as a failure.
 */
package com.alvonex.cs.CallManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.callfilter.CallFilteringActivity;
import com.alvonex.cs.CallManager.callforward.CallForwardMainActivity;
import com.alvonex.cs.CallManager.messaging.MessagingMainActivity;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;
import general.RecycleListAdapter;
import general.RecyclerItemClickListener;
import general.https_async.AsyncTaskListener;
import general.https_async.TaskType;

import java.util.ArrayList;
import java.util.List;

public class CallManagerMainPage extends CallManagerBaseActivity implements AsyncTaskListener {

    RecyclerView recyclerView;
    /**
     * Row labels given to the adapter; the entry at index i here, in recyclerviewIconImage and in
     * recyclerview_list_for_onclicklistener describes the same row.
     */
    List<String> recyclerview_list_for_adapter;
    List<Drawable> recyclerviewIconImage;
    /**
     * Screen code for each row (6017, 6018 or 6019), read by onClickHandler at the tapped
     * position, so it must be appended together with its label and icon.
     */
    List<Integer> recyclerview_list_for_onclicklistener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callmanage_main_menu);

        PrintLog.e("CallManagerMainPage", "onCreate");
        // An empty session id skips all menu setup and the later service-status request, and goes
        // to the login page instead.
        if (getSid().equalsIgnoreCase("")) {
            jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());

        } else {

            // The menu is built, and any redirect handled, only when checkUserFeatures returns
            // true; if it doesn't, the lists stay null and onResume tries again.
            if (checkUserFeatures()) {
                request_sid_validation();
                // The title comes from the "target" extra, which falls back to -1 when the intent
                // has none.
                setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_WITH_HOMEBTN_SHOW_TITLE, getTitleString(getIntent().getIntExtra("target", -1)));
                setUpView();
                if (getIntent().hasExtra("redirect")) {
                    PrintLog.e("CallManager redirect target", getIntent().getStringExtra("redirect"));

                    // Redirect values are compared ignoring case. "callfilter" opens the filtering
                    // screen with code 6018 directly and does not read the cached subscription
                    // flag that onClickHandler checks.
                    if (getIntent().getStringExtra("redirect").equalsIgnoreCase("callfilter")) {
                        Bundle target = new Bundle();
                        target.putInt("target", 6018);
                        // The status-change request is passed on only when the incoming intent
                        // carries it.
                        if (getIntent().hasExtra("changeCallFilteringStatus")) {
                            target.putString("changeCallFilteringStatus", getIntent().getStringExtra("changeCallFilteringStatus"));
                        }
                        switchToActivityWithBundleObject(CallFilteringActivity.class, target);
                    } else if (getIntent().getStringExtra("redirect").equalsIgnoreCase("callforwarding")) {
                        Bundle target = new Bundle();
                        // When isAllow910 is false, forwarding is refused with a dialog whose OK
                        // button closes this page.
                        if (isAllow910) {
                            target.putInt("target", 6017);
                            switchToActivityWithBundleObject(CallForwardMainActivity.class, target);
                        } else {
                            DialogInterface.OnClickListener mSuccessListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    CallManagerMainPage.this.finish();
                                }
                            };

                            showSingleButtonDialog("", getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr), getResources().getString(R.string.alert_ok_key), mSuccessListener);
                        }
                    }
                }

            }
        }

        // Runs whenever a session id exists, even if checkUserFeatures failed above, and asks for
        // the status of service "10".
        if (!getSid().equalsIgnoreCase("")) {
            checkServiceStatusAPI("10");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null label list means setUpView has not run yet, for example because checkUserFeatures
        // failed in onCreate. The rebuild here uses the toolbar style with a subtitle.
        if (recyclerview_list_for_adapter == null) {
            if (checkUserFeatures()) {
                setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(getIntent().getIntExtra("target", -1)));
                setUpView();
            }
        }
    }


    @Override
    public void onTaskCompleted(String reply, TaskType task) {
        PrintLog.e("onTaskCompleted", "onTaskCompleted");
        // Outcomes: an empty reply shows a connection error; an ERROR reply that also contains
        // TIMEOUT goes to login; any other ERROR shows a connection error; a successful ACTION185
        // reply is only logged.
        if (!reply.equalsIgnoreCase("")) {
            if (reply.contains("ERROR")) {
                if (reply.contains("TIMEOUT")) {
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                } else {
                    showConnectionErrorDialog();
                }
            } else {
                if (task.equals(TaskType.ACTION185)) {
                    PrintLog.e("ACTION185 onTaskCompleted", reply);
                }
            }
        } else {
            showConnectionErrorDialog();
        }
    }


    public void setUpView() {


        // Old entries are cleared before new lists are made. The icon list is cleared under the
        // label list's null check because both are created together below.
        if (recyclerview_list_for_onclicklistener != null) {
            recyclerview_list_for_onclicklistener.clear();

        }

        if (recyclerview_list_for_adapter != null) {
            recyclerview_list_for_adapter.clear();
            recyclerviewIconImage.clear();
        }

        recyclerView = (RecyclerView) findViewById(R.id.callmanager_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CallManagerMainPage.this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerview_list_for_adapter = new ArrayList<>();
        recyclerviewIconImage = new ArrayList<>();
        recyclerview_list_for_onclicklistener = new ArrayList<>();


        // Call forwarding is always the first row with code 6017, even when isAllow910 is false;
        // tapping it then shows the not-allowed dialog.
        recyclerview_list_for_adapter.add(getResources().getString(R.string.callmanage_titleCallForward));
        recyclerviewIconImage.add(getResources().getDrawable(R.drawable.gen_info_291_static));
        recyclerview_list_for_onclicklistener.add(6017);

        // Cached flag in the "service_status" preferences, false when the key has never been
        // written.
        boolean call_filtering_subscribed = getSingleBooleanSharedPreferences("service_status", "serviceid_10", false);
        PrintLog.e("call_filtering_subscribed", "" + call_filtering_subscribed);

        // Example: with isAllow950 false and the cached flag true, the rows are [forward,
        // filtering] with codes [6017, 6018]. With both false, only the forward row appears.
        if (isAllow950 || call_filtering_subscribed) {
            recyclerview_list_for_adapter.add(getResources().getString(R.string.callmanage_labelCallFiltering));
            recyclerviewIconImage.add(getResources().getDrawable(R.drawable.gen_info_29_static));
            recyclerview_list_for_onclicklistener.add(6018);

        }
        if (isAllow920) {
            recyclerview_list_for_adapter.add(getResources().getString(R.string.callmanage_titleSMSForwarder));
            // The SMS forwarder row has no icon, so the adapter receives null at this index.
            recyclerviewIconImage.add(null);
            recyclerview_list_for_onclicklistener.add(6019);
        }

        // The tapped position is passed unchanged to onClickHandler, which uses it to index the
        // code list, so positions must match list order.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(CallManagerMainPage.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        onClickHandler(position);
                    }
                })
        );

        PrintLog.e("recyclerview_list_for_adapter", recyclerview_list_for_adapter.toString());
        RecycleListAdapter adapter = new RecycleListAdapter(recyclerview_list_for_adapter, recyclerviewIconImage, "CallManagerMainPage");
        recyclerView.setAdapter(adapter);

    }

    /**
     * Looks up the code at the tapped position and acts on it; a code not matched by any case does
     * nothing.
     */
    public void onClickHandler(int postion) {
        Bundle target = new Bundle();

        switch (recyclerview_list_for_onclicklistener.get(postion)) {

            case 6017:
                if (isAllow910) {
                    target.putInt("target", 6017);
                    switchToActivityWithBundleObject(CallForwardMainActivity.class, target);
                } else {
                    DialogInterface.OnClickListener mSuccessListener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CallManagerMainPage.this.finish();
                        }
                    };

                    showSingleButtonDialog("", getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr), getResources().getString(R.string.alert_ok_key), mSuccessListener);
                }

                break;

            case 6018:
                // The flag is read again at tap time, so a change since the list was built is
                // taken into account.
                boolean call_filtering_subscribed = getSingleBooleanSharedPreferences("service_status", "serviceid_10", false);
                PrintLog.e("REDIRECT_CALLFILTERING call_filtering_subscribed", "" + call_filtering_subscribed);
                if (!call_filtering_subscribed) {
                    // A user who is not subscribed goes to the network-security call-filter page
                    // when the static isAllow80950 flag is set; otherwise they get a dialog built
                    // from stored intro data.
                    if (GeneralActivity.isAllow80950) {
                        jumpTo(NETWORK_SECURITY_CALL_FILTER, new Bundle());
                    } else {
                        // Intro data is read from "service_intro_callfiltering", with each key
                        // defaulting to an empty string; the value read for "name" is discarded.
                        SharedPreferences sharedPreferences = CallManagerMainPage.this.getSharedPreferences("service_intro_callfiltering", Context.MODE_PRIVATE);
                        String id = sharedPreferences.getString("id", "");
                        String inapp = sharedPreferences.getString("inapp", "");
                        String link = sharedPreferences.getString("link", "");
                        sharedPreferences.getString("name", "");

                        DialogInterface.OnClickListener mSuccessListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CallManagerMainPage.this.finish();
                            }
                        };

                        // If either id or link is empty, only the plain not-allowed dialog is
                        // shown, and its OK button closes this page.
                        if ((id.equalsIgnoreCase("")) || (link.equalsIgnoreCase(""))) {
                            showSingleButtonDialog("", getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr), getResources().getString(R.string.alert_ok_key), mSuccessListener);
                        } else {
                            DialogInterface.OnClickListener mMiddleBtnListens = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    openExternalBrowser(link);
                                }
                            };

                            DialogInterface.OnClickListener mBrowserListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Bundle webLink = new Bundle();
                                    webLink.putString("Action", "INAPPLINK");
                                    webLink.putString("target_url", link);
                                    switchToActivityWithBundleObject(Web_Browser.class, webLink);
                                }
                            };

                            // If inapp is "yes" (any case), the second button opens the link in
                            // Web_Browser with Action INAPPLINK; for any other value it opens the
                            // link in an external browser. In both cases OK closes this page.
                            if (inapp.equalsIgnoreCase("yes")) {
                                showMultiButtonDialog("", getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr_visit_website), mSuccessListener, mBrowserListener);
                            } else {
                                showMultiButtonDialog("", getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr_visit_website), mSuccessListener, mMiddleBtnListens);
                            }
                        }
                    }
                } else {
                    target.putInt("target", 6018);
                    switchToActivityWithBundleObject(CallFilteringActivity.class, target);
                }

                break;

            case 6019:
                // The messaging screen is started with target 6017, not this row's own code 6019.
                target.putInt("target", 6017);
                switchToActivityWithBundleObject(MessagingMainActivity.class, target);
                break;

        }
    }

}
