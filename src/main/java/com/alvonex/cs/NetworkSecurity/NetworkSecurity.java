/*
 * Shows the network security options screen and routes each option to its destination. onResume,
 * not onCreate, sets the layout, the toolbar, the service status check and the option handlers.
 * That setup is guarded by a resume blocker value and by a session id check that sends users
 * without a session id to the login page. setupOptionViews shows or hides the call filtering row
 * and four web rows using feature flags, then attaches their click handlers. Call filtering leads
 * to the call manager, a call filter page or an explanatory dialog, depending on a stored service
 * status and a flag; each of the other rows opens Web_Browser with a fixed Action value.
 */
package com.alvonex.cs.NetworkSecurity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.IOIO.cs.R;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;

public class NetworkSecurity extends GeneralActivity {

    public void setupOptionViews(){
        // Call filtering entry
        LinearLayout callfilterll = (LinearLayout)findViewById(R.id.nominum_call_filtering_ll);
        // The isAllow950 flag only controls visibility; the click handler is attached either way.
        if(isAllow950) callfilterll.setVisibility(View.VISIBLE);
        else callfilterll.setVisibility(View.GONE);

        callfilterll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A true value under serviceid_10 in the service_status preferences opens the call
                // manager with a request to redirect to call filtering; a missing value counts as
                // false.
                if (getSingleBooleanSharedPreferences("service_status", "serviceid_10", false)) {
                    Bundle b = new Bundle();
                    b.putString("redirect", "callfilter");
                    jumpTo(CALL_MANAGER_NETWORK_SECURITY, b);
                } else {
                    if (isAllow80950) {
                        jumpTo(NETWORK_SECURITY_CALL_FILTER, new Bundle());
                    } else {
                        // When the service is off and isAllow80950 is false, the dialog content
                        // comes from the service_intro_callfiltering preferences, where any
                        // missing key reads as an empty string.
                        SharedPreferences prefs = getSharedPreferences("service_intro_callfiltering", Activity.MODE_PRIVATE);
                        final String webid = prefs.getString("id", "");
                        final String webinapp = prefs.getString("inapp", "");
                        final String link = prefs.getString("link", "");
                        prefs.getString("name", "");

                        PrintLog.e("link", "" + link);
                        DialogInterface.OnClickListener Okbutton = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                finish();
                            }
                        };

                        DialogInterface.OnClickListener webbuttonExternal = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                openExternalBrowser(link);
                            }
                        };
                        DialogInterface.OnClickListener webbuttoninApp = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Bundle b = new Bundle();
                                b.putString("Action", "INAPPLINK");
                                b.putString("target_url", link);
                                switchToActivityWithBundleObject(Web_Browser.class,b);
                            }
                        };
                        // An empty id or link gives a single OK button that finishes the activity.
                        // Otherwise a second button opens the link: in Web_Browser when inapp
                        // equals yes (in any letter case), or in an external browser for any other
                        // value.
                        if (webid.equalsIgnoreCase("") || link.equalsIgnoreCase("")) {
                            //show generic alert with OK button
                            showSingleButtonDialog("", getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr), getResources().getString(R.string.alert_ok_key), Okbutton);
                        } else if (webinapp.equalsIgnoreCase("yes")) {
                            showMultiButtonDialog("", getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr_visit_website), Okbutton, webbuttoninApp);
                        } else {
                            showMultiButtonDialog("", getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr), getResources().getString(R.string.alert_ok_key), getResources().getString(R.string.callmanage_callfilter_notAllowsubscribeErr_visit_website), Okbutton, webbuttonExternal);

                        }
                    }
                }
            }
        });

        LinearLayout nominumLL = (LinearLayout)findViewById(R.id.nominum_protect_ll);
        LinearLayout nortonFamilyLL = (LinearLayout)findViewById(R.id.norton_family_ll);
        LinearLayout nortonMobileSecurityLL = (LinearLayout)findViewById(R.id.norton_mobile_security_ll);
        LinearLayout nortonSvLL = (LinearLayout)findViewById(R.id.norton_sv_ll);

        // Each of the four rows opens Web_Browser with its own Action code and no target URL.
        nominumLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preventTwoClick(v);
                Bundle b = new Bundle();
                b.putString("Action","NORTON_SN");
                switchToActivityWithBundleObject(Web_Browser.class,b);
            }
        });

        nortonFamilyLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preventTwoClick(v);
                Bundle b = new Bundle();
                b.putString("Action","NORTON_SFM");
                switchToActivityWithBundleObject(Web_Browser.class,b);
            }
        });

        nortonMobileSecurityLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preventTwoClick(v);
                Bundle b = new Bundle();
                b.putString("Action","NORTON_MV");
                switchToActivityWithBundleObject(Web_Browser.class,b);
            }
        });

        nortonSvLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preventTwoClick(v);
                Bundle b = new Bundle();
                b.putString("Action","NORTON_SV");
                switchToActivityWithBundleObject(Web_Browser.class,b);
            }
        });

        // A single flag shows or hides all four rows together.
        if(isAllow1020){
            nominumLL.setVisibility(View.VISIBLE);
            nortonFamilyLL.setVisibility(View.VISIBLE);
            nortonMobileSecurityLL.setVisibility(View.VISIBLE);
            nortonSvLL.setVisibility(View.VISIBLE);
        }else{
            nominumLL.setVisibility(View.GONE);
            nortonFamilyLL.setVisibility(View.GONE);
            nortonMobileSecurityLL.setVisibility(View.GONE);
            nortonSvLL.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-empty resumeblocker is checked first, and a false result stops this resume before
        // any screen setup. An empty one is filled with the current time, so the next resume goes
        // through the check.
        if (!resumeblocker.equalsIgnoreCase("")) {
            if (!onResumeLockerChecker(resumeblocker)) {
                return;
            }
        }
        if (resumeblocker.equalsIgnoreCase(""))
            resumeblocker = onResumeLockerGetCurrentTime();

        if (getSid().equalsIgnoreCase("")) {
            jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
        } else {
            if(checkUserFeatures()){
                // The layout is set on every resume that passes the checks, so views and listeners
                // are rebuilt from the current flags each time. setupOptionViews must run after
                // setContentView because it looks up views in this layout.
                setContentView(R.layout.networksecurity);
                setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN,getResources().getString(R.string.network_security_title));
                checkServiceStatusAPI("10");
                setupOptionViews();
            }
        }


    }

}
