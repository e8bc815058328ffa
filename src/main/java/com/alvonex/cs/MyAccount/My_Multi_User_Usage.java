/*
 * Lists the mobile numbers on a multi-user account and opens usage details for the chosen one.
 * onCreate continues only when checkUserFeatures passes: it sets the toolbar, and initSessionData
 * reads the session id and account number. checkNetworkAndLoad then does one of three things:
 * sends the list request, sends the user to login when there is no session id, or shows a dialog
 * that leads to the wireless settings when no network is active. The reply comes back through
 * onTaskCompleted. It parses numbers from the "accounts" field, which may be a single object or an
 * array, builds the list rows and wires item clicks to open Usage or Web_Browser. isSimTypeH is
 * set from the reply and passed to the usage screen.
 */
package com.alvonex.cs.MyAccount;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.Web_Browser;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_Multi_User_Usage extends GeneralActivity {

    private ListView accountListView;
    /**
     * Numbers parsed from the latest reply; cleared before each parse so rows are not duplicated
     * across replies.
     */
    private ArrayList<String> msisdnList = new ArrayList<>();
    private String sid;
    private String accountNo;
    /**
     * Becomes true when the reply mentions sim type H. It picks the total-usage label and is
     * passed to Usage with every selection.
     */
    boolean isSimTypeH = false;

    /**
     * Fills the session fields first, because the request built later reads accountNo for its "ac"
     * parameter.
     */
    private void initSessionData() {
        this.sid = getSid();
        this.accountNo = getACCOUNTNO();

        // An empty account number is replaced by "000000" so the request always carries a
        // non-empty "ac" value.
        if (accountNo.equalsIgnoreCase("")) {
            accountNo = "000000";
        }
        checkNetworkAndLoad();
    }


    /**
     * Only "mobile" and "wifi" connections lead to a request. Any other connection type does
     * nothing: no request and no dialog. The dialog appears only when there is no active network
     * at all.
     */
    private void checkNetworkAndLoad() {

        ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() != null) {
            String connectionType = connManager.getActiveNetworkInfo().getTypeName();
            if (connectionType.equalsIgnoreCase("mobile") || connectionType.equalsIgnoreCase("wifi")) {
                //do MUP_LIST

                if (sid != null && !sid.equals("")) {
                    requestUsageList();
                }else{
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                }

            }
        } else {
            //Wifi or Mobile Data is turn off
            AlertDialog.Builder alertDialogNoWWAN = new AlertDialog.Builder(this);
            alertDialogNoWWAN.setTitle(getResources().getString(R.string.alert_wwan_title));
            alertDialogNoWWAN.setMessage(getResources().getString(R.string.alert_wwan_msg));
            // The OK button opens the wireless settings and closes this screen.
            DialogInterface.OnClickListener dialogClickListenerNoWWAN = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    My_Multi_User_Usage.this.startActivity(intent);
                    dialog.dismiss();
                    finish();
                }

            };
            // The back key also closes the screen. Returning false leaves the key event
            // unconsumed.
            alertDialogNoWWAN.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });
            alertDialogNoWWAN.setNeutralButton(getResources().getString(R.string.alert_ok_key), dialogClickListenerNoWWAN);
            alertDialogNoWWAN.show();
        }
    }

    /**
     * Builds the GET query for action 15 and runs it as an ACTION15 task with a loading message;
     * the reply arrives in onTaskCompleted. Any exception while building or starting the task is
     * only logged, so the screen stays empty.
     */
    public void requestUsageList() {

        try {
            PrintLog.e("data_request_muplist", "pass");
            String brand = brandForAPI();
            // This local re-reads the session id and hides the field of the same name for the rest
            // of the method.
            String sid = getSid();
            String lang = "eng";
            // The language parameter is "chi" when the app language is zh, and "eng" otherwise.
            if (getAppLanguage().equalsIgnoreCase("zh")) {
                lang = "chi";
            }

            // Example: with language zh and account 12345, the query reads
            // ?action=15&lang=chi&brand=…&platform=android&sid=…&ver=…&ac=12345.
            String paramaterStr = "?" + "action=" + 15;
            paramaterStr += "&lang=" + lang;
            paramaterStr += "&brand=" + brand;
            paramaterStr += "&platform=android";
            paramaterStr += "&sid=" + sid;
            paramaterStr += "&ver=" + getBuildNumber();
            paramaterStr += "&ac=" + accountNo;

            String request = "https://service.example/cs/mportal_android.jsp" + paramaterStr;
            PrintLog.e("data_request_muplist request", request);
            GetHttpsAsyncTask actionTask = new GetHttpsAsyncTask(this, this, TaskType.ACTION15, getResources().getString(R.string.alert_loading_msg));
            actionTask.execute(request);

        } catch (Exception e) {
            PrintLog.e("Action Mup 15 Exception", e.toString());
        }

    }

    public void setupUsageToolbar() {
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.check_my_usage_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_multi_user_usage);

        accountListView = (ListView) findViewById(R.id.acctInfo_list_item);

        // When checkUserFeatures fails, neither the toolbar nor the list is set up.
        if (checkUserFeatures()) {
            setupUsageToolbar();
            initSessionData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles failures first. An empty result shows the connection error dialog. A result
     * containing "ERROR" sends the user to login if it also contains "TIMEOUT", and shows the
     * dialog otherwise. A task type other than ACTION15 also shows the dialog.
     */
    @Override
    public void onTaskCompleted(String result, TaskType taskType) {
        PrintLog.e("Usage", "onTaskCompleted");

        if (!result.equalsIgnoreCase("")) {

            if (result.contains("ERROR")) {
                if (result.contains("TIMEOUT")) {
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                } else {
                    showConnectionErrorDialog();
                }
            } else {

                if (taskType.equals(TaskType.ACTION15)) {

                    PrintLog.e("ACTION15 onTaskCompleted", result);

                    if (!result.equalsIgnoreCase("error") && !result.contains("ERROR")) {

                        // The old numbers are cleared before the flags are checked. If the checks
                        // below fail, msisdnList ends up empty while the list view keeps its old
                        // rows.
                        if (msisdnList != null)
                            msisdnList.clear();

                        // Both flags come from the brand's login-status preferences; a missing
                        // flag reads as an empty string.
                        SharedPreferences sp_login_status = getSharedPreferences(getBrandSharedPreferencesName() + ".login_status", MODE_PRIVATE);
                        String primaryFlag = sp_login_status.getString("primaryFlag", "");
                        String serviceFlag = sp_login_status.getString("serviceFlag", "");

                        PrintLog.e(" primaryFlag", primaryFlag);
                        PrintLog.e(" serviceFlag", serviceFlag);

                        // The list is built only when the reply mentions "accounts", primaryFlag
                        // is not "N" and serviceFlag is exactly "U". Otherwise nothing on screen
                        // changes.
                        if (result.contains("accounts") && !primaryFlag.equals("N") && serviceFlag.equals("U")) {
                            try {

                                JSONObject json = new JSONObject(result);
                                // optJSONObject returns null when "accounts" is an array, and
                                // optJSONArray returns null when it is an object. So numbers come
                                // from at most one of the two branches below.
                                JSONObject object = json.optJSONObject("accounts");
                                JSONArray accounts = json.optJSONArray("accounts");
                                json.optJSONObject("returnDto");

                                if (object != null) // object Only 1 number
                                {
                                    // getString throws JSONException if an entry has no "msisdn".
                                    // The outer catch then logs it and shows the connection error
                                    // dialog.
                                    String mrt = object.getString("msisdn");
                                    msisdnList.add(mrt);
                                }
                                if (accounts != null) // accounts more one number
                                {
                                    for (int i = 0; i < accounts.length(); i++) {
                                        JSONObject account = accounts.getJSONObject(i);
                                        String mrt = account.getString("msisdn");
                                        msisdnList.add(mrt);
                                    }
                                }
                                try {
                                    List<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    // Sim type is detected by a case-insensitive text search of
                                    // the raw reply for "simtype":"h", not by reading a parsed
                                    // field. The result picks which total-usage label the total
                                    // row uses.
                                    if (result.toLowerCase().contains("\"simtype\":\"h\"")) {
                                        isSimTypeH = true;
                                        Log.e("debug_log", "isH");
                                        map.put("Item", getResources().getString(R.string.mup_total_usage_h));
                                    } else {
                                        Log.e("debug_log", "notH");
                                        map.put("Item", getResources().getString(R.string.mup_total_usage));
                                    }

                                    for (int i = 0; i < msisdnList.size(); i++) {
                                        HashMap<String, String> map2 = new HashMap<String, String>();

                                        // The primary number is the one equal to the first eight
                                        // characters of the session id, and its row gets the
                                        // primary-SIM title after a space. A session id shorter
                                        // than eight characters makes substring throw; the inner
                                        // catch logs it and no adapter is set.
                                        if (msisdnList.get(i).equalsIgnoreCase(sid.substring(0, 8))) {
                                            PrintLog.e("primary mrt: ", sid.substring(0, 8));
                                            map2.put("Item", msisdnList.get(i) + " " + getResources().getString(R.string.Usage_mups_primarysim_title));
                                        } else {
                                            map2.put("Item", msisdnList.get(i));
                                        }
                                        itemList.add(map2);
                                    }

                                    // Row order is: all numbers first, then the total-usage row,
                                    // then the data-allocation row, which is added only when
                                    // isAllow443 is set.
                                    itemList.add(map);

                                    PrintLog.e("isAllow443", "" + isAllow443);
                                    if (isAllow443) {
                                        HashMap<String, String> map2 = new HashMap<String, String>();
                                        map2.put("Item", getResources().getString(R.string.Usage_mups_data_allocation));
                                        itemList.add(map2);
                                    }

                                    // get listview list layout

                                    SimpleAdapter adapter = new SimpleAdapter(this,

                                            itemList, R.layout.shoplist_items, new String[]{"Item"},

                                            new int[]{R.id.list_content}

                                    );

                                    final String selectTitle = getResources().getString(R.string.mup_select_mobile_number);

                                    // Only a row whose text equals the select-number title gets
                                    // custom styling. It becomes a black-on-white, non-clickable
                                    // header with text size 17 whichever width branch runs.
                                    // Returning false for other rows lets SimpleAdapter set their
                                    // text normally.
                                    SimpleAdapter.ViewBinder binder = new SimpleAdapter.ViewBinder() {
                                        @Override
                                        public boolean setViewValue(View view, Object data, String textRepresentation) {
                                            DisplayMetrics metrics = new DisplayMetrics();
                                            My_Multi_User_Usage.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                            // isLarge is true for every screen layout up to and
                                            // including the large size class; combined with a
                                            // width of at least 800 pixels it selects the first
                                            // branch.
                                            boolean isLarge = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_LARGE;

                                            if (textRepresentation.equals(selectTitle)) {

                                                TextView tv = (TextView) view;

                                                tv.setText(" " + selectTitle);
                                                tv.setBackgroundColor(Color.rgb(255, 255, 255));
                                                tv.setTextColor(Color.rgb(0, 0, 0));
                                                tv.setTextSize(22);
                                                tv.setEnabled(false);
                                                tv.setClickable(false);
                                                tv.setFocusable(false);

                                                if (metrics.widthPixels >= 800 && !isLarge) {
                                                    tv.setTextSize(17);
                                                    LinearLayout LL = new LinearLayout(My_Multi_User_Usage.this);
                                                    LL.setLayoutParams(new ViewGroup.LayoutParams(
                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT));


                                                } else {
                                                    tv.setTextSize(17);
                                                    LinearLayout LL = new LinearLayout(My_Multi_User_Usage.this);
                                                    LL.setLayoutParams(new ViewGroup.LayoutParams(
                                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                                            ViewGroup.LayoutParams.WRAP_CONTENT));
                                                }

                                                return true;
                                            }
                                            return false;
                                        }

                                    };

                                    adapter.setViewBinder(binder);

                                    accountListView.setAdapter(adapter);


                                } catch (Exception e2) {
                                    PrintLog.e("Error", e2.toString());
                                }

                                // The click listener is attached even if building the adapter
                                // failed above.
                                accountListView.setFocusable(false);
                                accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent();

                                        // Each row is the HashMap built above, so the label is
                                        // read back from its "Item" key.
                                        HashMap<String, String> map = (HashMap<String, String>) accountListView.getItemAtPosition(position);
                                        String mrt = map.get("Item");

                                        // The data-allocation row opens Web_Browser with Action
                                        // set to "MUP_DataAllocation" instead of the usage screen.
                                        if (mrt.contains(getResources().getString(R.string.Usage_mups_data_allocation))) {

                                            intent.putExtra("Action", "MUP_DataAllocation");
                                            intent.setClass(My_Multi_User_Usage.this, Web_Browser.class);
                                            startActivity(intent);

                                        } else {
                                            // For number rows, only the text before the first
                                            // space is kept, which drops the primary-SIM title.
                                            // For example, "12345678 Primary" becomes "12345678".
                                            // Total rows keep their full label.
                                            if (!(mrt.contains(getResources().getString(R.string.mup_total_usage)) || mrt.contains(getResources().getString(R.string.mup_total_usage_h)))) {
                                                if (mrt.contains(" ")) {
                                                    String[] buffer = mrt.split(" ");
                                                    mrt = buffer[0];
                                                }
                                            }

                                            PrintLog.e("mrt", mrt);

                                            // The total row passes "total" as mups and any other
                                            // row passes the bare number. Both pass the sim-type
                                            // flag and target 6000 to Usage.
                                            if (mrt.contains(getResources().getString(R.string.mup_total_usage)) || mrt.contains(getResources().getString(R.string.mup_total_usage_h))) {
                                                Bundle b = new Bundle();
                                                b.putString("mups", "total");
                                                b.putBoolean("simtype_isH", isSimTypeH);
                                                b.putInt("target", 6000);
                                                switchToActivityWithBundleObject(Usage.class, b);
                                            } else {
                                                Bundle b = new Bundle();
                                                b.putString("mups", mrt);
                                                b.putBoolean("simtype_isH", isSimTypeH);
                                                b.putInt("target", 6000);

                                                switchToActivityWithBundleObject(Usage.class, b);
                                            }
                                        }
                                    }
                                });

                            } catch (JSONException e) {
                                PrintLog.e("Logout Error", e.toString());
                                showConnectionErrorDialog();
                            }
                        }
                    }
                } else {
                    showConnectionErrorDialog();
                }
            }
        } else {
            showConnectionErrorDialog();
        }
    }
}
