/*
 * Shows a subscriber's data, voice, SMS and roaming usage for the current bill period in an
 * Android activity with two tabs: one for local (or global plus local) usage and one for roaming.
 * onResume reads the intent extras, inflates both view stubs and calls loadUsage. loadUsage clears
 * the shared tables, checks the network and session, and posts an HTTPS request as action 36, or
 * as action 37 when mupsType is not "false". onTaskCompleted caches the JSON reply in a
 * preferences file named per loginMrt, then calls parseUsageData, which reads that cache back into
 * the Hashtable and Vector fields, and then updateLayout, which draws from those fields. The order
 * matters: updateLayout casts values straight out of the tables and so needs a finished parse, and
 * parseUsageData touches views that exist only after the stubs are inflated.
 */
package com.alvonex.cs.MyAccount;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.google.android.material.tabs.TabLayout;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.TwoLevelCircularProgressBar;
import general.https_async.AsyncTaskListener;
import general.https_async.PostHttpsAsyncTask;
import general.https_async.TaskType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own AsyncTaskListener. Both request methods pass this as the listener, so
 * every reply, for action 36 or 37, comes back through onTaskCompleted on this instance. The
 * fields below carry state from parseUsageData to updateLayout, and on into the click listeners
 * that updateLayout registers.
 */
public class Usage extends GeneralActivity implements AsyncTaskListener {
    /**
     * Bound in onResume after setContentView. parseUsageData adds exactly two tabs after each
     * successful parse, and the listener set in updateLayout treats position 0 as the local tab
     * and position 1 as roaming.
     */
    TabLayout tabLayout;
    /**
     * Both stubs are inflated once per onResume pass. After inflate(), ViewStub.setVisibility is
     * forwarded to the inflated view, so these references keep working as show/hide handles for
     * the local and roaming content.
     */
    private ViewStub localStub, roamStub;

    /**
     * Set from getSid() in onResume. When it is null or empty, loadUsage sends the user to the
     * login page instead of requesting data.
     */
    private String sessionId = null;
    /**
     * Login number from getLoginMrt(). It is appended to the preferences file name, so each login
     * number keeps its own cached usage reply and last update time.
     */
    private String loginMrt = null;
    /**
     * Value of the intent extra "mups". "false" marks a plain account and selects action 36. "S"
     * filters by the login number, "total" sends an empty filter, and any other value is sent as
     * the filter and shown in the MUP title. It is null when the activity starts without extras.
     */
    private String mupsType = null;

    /**
     * Decides which tab's stub updateLayout shows first. onCreate sets it to true, and the tab
     * listener keeps it in step with the selected tab.
     */
    private boolean isLocalTab = false;
    /**
     * True when getAppLanguage() is "zh". This flag chooses between every Chi/Eng and Zh/En field
     * pair, and the label that translateUnlimited returns.
     */
    private boolean isChinese = false;
    /**
     * Set when the raw nextBillDate string ends with 23:59:59. It switches updateLayout to the
     * reduced voice and SMS layout, keeps the roaming BB rows, hides the MUP group title for a
     * total view, and changes which reply field decides hasBlackberry.
     */
    private boolean isNextBillEndOfDay = false;
    /**
     * hasBlackberry decides whether the local BB header and details are filled and shown. isAbc is
     * read from the abc DTO; when true, the ABC block replaces the roaming plan views.
     */
    private boolean hasBlackberry = false, isAbc = false;
    /**
     * Both flags are read from dataPackageSmDTO. isCapacityPlan changes the local ring, the
     * description text and the top-up button label. isPiggyBank picks the piggy bank branch of the
     * used-line handling in updateLayout.
     */
    private boolean isCapacityPlan = false, isPiggyBank = false ;
    /**
     * Taken from the first service item only. updateLayout compares it with "5" to pick the
     * capacity plan description text. It stays "" when the list is empty.
     */
    private String displayOrder = "" ;
    /**
     * Value of the intent extra "simtype_isH". It only affects which total-usage title loadUsage
     * shows when mupsType is "total".
     */
    private boolean isSimTypeH = false;
    /**
     * Becomes true once any service item has region GLOBAL, even one not shown on the main page.
     * It renames the first tab, adds the Usage_local_string prefix to the voice and message
     * titles, and enables the global header listener.
     */
    private boolean hasGlobal = false;



    /**
     * Maps "Unlimit" or "Unlimited", in any letter case, to the label for the current language.
     * Any other text comes back unchanged; for example "300 mins" stays "300 mins". The argument
     * must not be null, because equalsIgnoreCase is called on it.
     */
    private String translateUnlimited(String text) {
        // show Unlimit / Unlimited in the app language
        if(text.equalsIgnoreCase("Unlimit") || text.equalsIgnoreCase("Unlimited")) {
            if (isChinese)
                text = "無限";
            else
                text = "Unlimited";
        }
        return text;
    }

    /**
     * Replaced in onCreate by the resources' display metrics. The ABC table sizes its columns from
     * widthPixels and its minimum row heights from density.
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Set when any service item has usageCondition FUP, in any case. Together with a zero
     * BarPercent it puts the local ring into the FUP state, and it forces the local top-up button
     * to show as a details button.
     */
    private boolean isFup = false;

    /**
     * Reads the usage reply that onTaskCompleted has just cached and splits it into the shared
     * tables. Bill dates go to billInfo; the GLOBAL and LOCAL main-page items go to globalData and
     * localData; further shown LOCAL items go to otherLocalPackages; ROAMING mobile and wifi items
     * go to roamingData and roamingWifiData; unbilled counters go to dataByKey; ABC data goes to
     * abcData. It also adds the two tabs. A missing cache, an errCode other than "000", or any
     * exception during parsing ends in showErrorDialog, and entries already stored by then stay in
     * the tables.
     */
    private void parseUsageData() {
        // Same file name that onTaskCompleted writes, so loginMrt must already be set by onResume
        // for the read to find the reply.
        SharedPreferences settings = getSharedPreferences("com.csl.ecare.usage" + loginMrt, MODE_PRIVATE);
        String usageJsonString = settings.getString("usage_data", null);
        if (usageJsonString != null) {
            try {
                JSONObject j = new JSONObject(usageJsonString);
                // A missing key here or further down throws JSONException, which the outer catch
                // turns into the error dialog.
                String errCode = j.getJSONObject("returnDto").getString("errCode");

                //in case of return code == 000
                if (errCode.equals("000")) {

                    JSONObject dataUsageSmDTO = j.getJSONObject("dataUsageSmDTO");
                    JSONObject nextBillDateSmDTO = dataUsageSmDTO.getJSONObject("nextBillDateSmDTO");
                    //END OF DATE CHECKING
                    if(nextBillDateSmDTO.getString("nextBillDate").endsWith("23:59:59")){
                        isNextBillEndOfDay=true ;
                    }
                    // Parsed in the device's default time zone with an English locale, so the
                    // digits are read the same way under any UI language.
                    Date nextBillDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(nextBillDateSmDTO.getString("nextBillDate"));
                    // Moving back one second turns a midnight value into the end of the previous
                    // day: 00:00:00 becomes 23:59:59 the day before, and a value already at
                    // 23:59:59 becomes 23:59:58 on the same day. Both forms then give the same
                    // whole-day counts in updateLayout.
                    nextBillDate.setTime(nextBillDate.getTime() - 1000);  // sub 1 sec
                    billInfo.put("nextBillDate", nextBillDate);

                    // the start of the bill period is always one month before the next bill date
                    nextBillDateSmDTO.getString("startBillDate");
                    Calendar oCalendar = Calendar.getInstance();
                    oCalendar.setTime(nextBillDate);
                    // Calendar.add clamps the day of month when the earlier month is shorter. A
                    // next bill date on the 31st gives a start on the 30th, or on the 28th or 29th
                    // when the earlier month is February.
                    oCalendar.add(Calendar.MONTH, -1);
                    Date startBillDate = oCalendar.getTime();
                    PrintLog.e("Usage", startBillDate.toString());
                    billInfo.put("startBillDate", startBillDate);

                    // The ABC part has its own try. A reply without abcTransactionSmDTO then only
                    // logs, leaving isAbc and abcData as they were instead of failing the whole
                    // parse.
                    try{                   //get ABC data
                        JSONObject abcTransactionSmDTO = dataUsageSmDTO.getJSONObject("abcTransactionSmDTO");
                        if (abcTransactionSmDTO != null) {
                            PrintLog.e("ServiceManager_log", "ABCTransactionSMTO: " + abcTransactionSmDTO.toString());
                            PrintLog.e("ServiceManager_log", "ABCTransactionSMTO is not null");
                            // If isABC is missing, getBoolean throws before anything is stored,
                            // and the inner catch absorbs it the same way as a missing ABC object.
                            isAbc = abcTransactionSmDTO.getBoolean("isABC");
                            abcData.put("totalAmt", abcTransactionSmDTO.getString("totalAmt"));
                            abcData.put("latestUpdateTimeEn", abcTransactionSmDTO.getString("latestUpdateTimeEn"));
                            abcData.put("latestUpdateTimeZh", abcTransactionSmDTO.getString("latestUpdateTimeZh"));

                            JSONArray abcTransactionHistoryArr = abcTransactionSmDTO.getJSONArray("abcTransactionHistoryDTOList");
                            PrintLog.e("ServiceManager_log", "abcTransactionHistoryDTOList: " + abcTransactionHistoryArr.toString());
                            // The history list is kept as JSON text. updateLayout parses it again
                            // with new JSONArray when it builds the ABC table.
                            abcData.put("abcTransactionHistoryDTOList", abcTransactionHistoryArr.toString());
                        }
                    }catch (JSONException ex){
                        PrintLog.e("ServiceManager_log", "ABCTransactionSMTO JsonException, No ABC" );
                    }


                    // These unbilled counters (voice, video, SMS, MMS, email and BB usage and
                    // entitlements) are stored in dataByKey under "Data" at the end of the parse.
                    // updateLayout reads all of them from there.
                    JSONObject dataUsageLimitSmDTO = dataUsageSmDTO.getJSONObject("otherUnbilledUsageSmDTO");
                    JSONObject dataPackageSmDTO = dataUsageSmDTO.getJSONObject("dataPackageSmDTO");
                    // getBoolean throws for a missing flag, so each of these five keys must be
                    // present or the whole parse fails into the error dialog.
                    isCapacityPlan = dataPackageSmDTO.getBoolean("capacity") ;
                    isPiggyBank = dataPackageSmDTO.getBoolean("piggyBank") ;
                    boolean isRollover = dataPackageSmDTO.getBoolean("rollover") ;
                    boolean isSpeed = dataPackageSmDTO.getBoolean("speed") ;
                    boolean isStudentPlan = dataPackageSmDTO.getBoolean("studentPlan") ;

                    // getJSONArray throws when the list is absent. An empty list leaves
                    // displayOrder as "" and every item table empty.
                    JSONArray displayServiceItemSmDTOList = dataUsageSmDTO.getJSONArray("displayServiceItemSmDTOList");

                    if(displayServiceItemSmDTOList!=null&&displayServiceItemSmDTOList.length()>0){
                        displayOrder=displayServiceItemSmDTOList.getJSONObject(0).getString("displayOrder");
                    }

                    // Each item goes to at most one bucket, chosen by the first matching branch of
                    // the else-if chain: region combined with showInMainPage, show, or the English
                    // title. Hashtable.put replaces existing keys, so when two items match the
                    // same main-page or roaming branch, the later item's values win. Other local
                    // packages accumulate in reply order.
                    for (int i = 0; i < displayServiceItemSmDTOList.length(); i++) {

                        JSONObject displayServiceItemSmDTO = displayServiceItemSmDTOList.getJSONObject(i);

                        JSONObject usageDescriptionDTO = displayServiceItemSmDTO.getJSONObject("usageDescriptionDTO");
                        JSONObject UsageBarDTO = displayServiceItemSmDTO.getJSONObject("usageBarDTO");
                        // This array is optional and is null when absent. Hashtable rejects null
                        // values, so a GLOBAL main-page item without it makes the put into
                        // globalData throw, and the parse ends in the error dialog.
                        JSONArray globalUsageDescriptionDTO = displayServiceItemSmDTO.has("globalUsageDescriptionDTO") ? displayServiceItemSmDTO.getJSONArray("globalUsageDescriptionDTO") : null;

                        // getJSONObject throws when topupQuotaDTO or rolloverVASDTO is missing.
                        // Every item must therefore carry both, or the whole parse fails.
                        JSONObject topupQuotaDTO = displayServiceItemSmDTO.getJSONObject("topupQuotaDTO");


                        JSONObject rolloverVASDTO = displayServiceItemSmDTO.getJSONObject("rolloverVASDTO");

                        // Runs before any bucket is chosen, so a GLOBAL item sets hasGlobal even
                        // when it is not shown on the main page.
                        if(displayServiceItemSmDTO.getString("region").equals("GLOBAL")){
                            hasGlobal=true;
                        }

                        // has() guards the key because usageCondition is optional. Only the value
                        // FUP, in any case, sets the flag.
                        if(displayServiceItemSmDTO.has("usageCondition") && displayServiceItemSmDTO.getString("usageCondition").equalsIgnoreCase("FUP")){
                            isFup=true ;
                        }


                        if (displayServiceItemSmDTO == null || usageDescriptionDTO == null || UsageBarDTO == null || topupQuotaDTO == null || rolloverVASDTO == null) {
                            continue;
                        }

                        //Global
                        if (displayServiceItemSmDTO.getString("region").equals("GLOBAL") && displayServiceItemSmDTO.getString("showInMainPage").equals("Y")) {
                            //Global plan data:
                            globalData.put("globalUsageDescriptionDTO", globalUsageDescriptionDTO);
                            // The is* entries are Booleans derived from "Y"/"N" strings, and only
                            // an exact "Y" gives true. They are later unboxed with (boolean)
                            // casts, so each must be stored for every item that reaches this
                            // bucket.
                            globalData.put("usageType", displayServiceItemSmDTO.getString("usageType"));
                            globalData.put("planType", displayServiceItemSmDTO.getString("planType"));
                            globalData.put("isAllowTopup", displayServiceItemSmDTO.getString("allowTopup").equals("Y") ? true : false);
                            globalData.put("topupMessage", displayServiceItemSmDTO.getString("topupMessage"));
                            globalData.put("isShowBar", UsageBarDTO.getString("showBar").equals("Y") ? true : false);
                            globalData.put("isShowWarning", usageDescriptionDTO.getString("showWarningIcon").equals("Y") ? true : false);
                            globalData.put("totalEntitlement", usageDescriptionDTO.getString("displayEntitlement"));
                            globalData.put("textEng", usageDescriptionDTO.getString("textEng"));
                            globalData.put("titleLevel1Chi", displayServiceItemSmDTO.getString("titleLevel1Chi"));
                            globalData.put("titleLevel1Eng", displayServiceItemSmDTO.getString("titleLevel1Eng"));
                            globalData.put("titleLevel2Chi", displayServiceItemSmDTO.getString("titleLevel2Chi"));
                            globalData.put("titleLevel2Eng", displayServiceItemSmDTO.getString("titleLevel2Eng"));
                            // The as-of text is picked in the current language at parse time, so a
                            // language change needs a new parse before it shows.
                            globalData.put("asOfDate", displayServiceItemSmDTO.getString(isChinese ? "asOfDateChi" : "asOfDateEng"));
                            globalData.put("barPercentStr", UsageBarDTO.getString("barPercentStr"));
                            globalData.put("addOnEntitlement", usageDescriptionDTO.getString("addOnEntitlement"));
                            String value = usageDescriptionDTO.getString("selfQtaConsumed");
                            globalData.put("selfQtaConsumed", value);
                            // The remaining amount, RGB and BarPercent are stored with or without
                            // a bar, because updateLayout draws the global details from them in
                            // both cases. isShowBar decides the rest: without a bar only
                            // usedMobileData is stored; with a bar, the basic entitlement too.
                            globalData.put("remainingMobileData", usageDescriptionDTO.getString("qtaRemaining"));
                            globalData.put("ColorR", UsageBarDTO.getInt("colorR"));
                            globalData.put("ColorG", UsageBarDTO.getInt("colorG"));
                            globalData.put("ColorB", UsageBarDTO.getInt("colorB"));
                            globalData.put("BarPercent", UsageBarDTO.getInt("barPercent"));
                            if(!(boolean)globalData.get("isShowBar"))
                            {
                                //no bar case
                                value = usageDescriptionDTO.getString("qtaConsumed");
                                // An empty consumed value is shown as "0KB", so the used figure is
                                // never blank.
                                if(value.length()==0)
                                    value = "0KB";
                                globalData.put("usedMobileData", value);
                            }
                            else
                            {
                                //show bar
                                globalData.put("usedMobileData", usageDescriptionDTO.getString("qtaConsumed"));

                                globalData.put("basicEntitlement", usageDescriptionDTO.getString("basicEntitlement"));
                            }

                            // The global top-up button must already be in the view tree. That
                            // holds because onResume inflates both stubs before the request whose
                            // reply leads here.
                            if (!((boolean) globalData.get("isAllowTopup"))) {
                                (findViewById(R.id.global_details_topupBtn)).setVisibility(View.GONE);
                            } else {
                                (findViewById(R.id.global_details_topupBtn)).setVisibility(View.VISIBLE);
                            }

                        }else if(displayServiceItemSmDTO.getString("region").equals("LOCAL") && displayServiceItemSmDTO.getString("showInMainPage").equals("Y") ){

                            //Local plan data:
                            localData.put("usageType", displayServiceItemSmDTO.getString("usageType"));
                            // Same fields as the global item, minus globalUsageDescriptionDTO and
                            // plus secondaryUsageStatement. The colour and remaining amount are
                            // stored only in the bar case below.
                            localData.put("planType", displayServiceItemSmDTO.getString("planType"));
                            localData.put("isAllowTopup", displayServiceItemSmDTO.getString("allowTopup").equals("Y") ? true : false);
                            localData.put("topupMessage", displayServiceItemSmDTO.getString("topupMessage"));
                            localData.put("isShowBar", UsageBarDTO.getString("showBar").equals("Y") ? true : false);
                            localData.put("isShowWarning", usageDescriptionDTO.getString("showWarningIcon").equals("Y") ? true : false);
                            localData.put("totalEntitlement", usageDescriptionDTO.getString("displayEntitlement"));
                            localData.put("textEng", usageDescriptionDTO.getString("textEng"));
                            localData.put("titleLevel1Chi", displayServiceItemSmDTO.getString("titleLevel1Chi"));
                            localData.put("titleLevel1Eng", displayServiceItemSmDTO.getString("titleLevel1Eng"));
                            localData.put("titleLevel2Chi", displayServiceItemSmDTO.getString("titleLevel2Chi"));
                            localData.put("titleLevel2Eng", displayServiceItemSmDTO.getString("titleLevel2Eng"));
                            localData.put("asOfDate", displayServiceItemSmDTO.getString(isChinese ? "asOfDateChi" : "asOfDateEng"));
                            localData.put("barPercentStr", UsageBarDTO.getString("barPercentStr"));

                            localData.put("addOnEntitlement", usageDescriptionDTO.getString("addOnEntitlement"));
                            // Read from the top-level reply, not from the item, and stored as ""
                            // when absent. updateLayout shows the secondary statement only when it
                            // is non-empty.
                            localData.put("secondaryUsageStatement", j.has("secondaryUsageStatement") ? j.getString("secondaryUsageStatement") : "");
                            String value = usageDescriptionDTO.getString("selfQtaConsumed");
                            localData.put("selfQtaConsumed", value);
                            PrintLog.e("ServiceManager_log","MRTs selfQtaConsumed: "+value);
                            // Stored with or without a bar: updateLayout reads it after its bar
                            // branches, for the top-up button and the MUP lines.
                            localData.put("BarPercent", UsageBarDTO.getInt("barPercent"));
                            // Without a bar, only usedMobileData is added. With a bar,
                            // remainingMobileData, basicEntitlement and the RGB values are added
                            // too. updateLayout reads the colour only in its bar branch, so the
                            // two sides must stay paired.
                            if(!(boolean)localData.get("isShowBar"))
                            {
                                value = usageDescriptionDTO.getString("qtaConsumed");
                                if(value.length()==0)
                                    value = "0KB";
                                localData.put("usedMobileData", value);
                            }
                            else
                            {
                                value = usageDescriptionDTO.getString("qtaRemaining");
                                localData.put("remainingMobileData", value);
                                localData.put("usedMobileData", usageDescriptionDTO.getString("qtaConsumed"));
                                localData.put("basicEntitlement", usageDescriptionDTO.getString("basicEntitlement"));
                                localData.put("ColorR", UsageBarDTO.getInt("colorR"));
                                localData.put("ColorG", UsageBarDTO.getInt("colorG"));
                                localData.put("ColorB", UsageBarDTO.getInt("colorB"));
                            }
                        }
                        else if( displayServiceItemSmDTO.getString("region").equals("LOCAL") && displayServiceItemSmDTO.getString("show").equals("Y") ){
                            //Other Local Mobile Data Package data:
                            Object[] values = new Object[10];
                            // Each further local package is a fixed-position array that
                            // updateLayout reads by index. The slots are: 0 title level 1, 1
                            // remaining amount, 2 basic entitlement, 3 bar percent as an Integer,
                            // 4 to 6 red, green and blue, 7 as-of text, 8 title level 2, 9 bar
                            // percent text. Reordering the slots breaks the reader.
                            values[0] = isChinese ? displayServiceItemSmDTO.getString("titleLevel1Chi") : displayServiceItemSmDTO.getString("titleLevel1Eng");
                            values[1] = usageDescriptionDTO.getString("qtaRemaining");//bar value
                            values[2] =  usageDescriptionDTO.getString("basicEntitlement");//full value of bar
                            values[3] = UsageBarDTO.getInt("barPercent");
                            values[4] = UsageBarDTO.getInt("colorR");
                            values[5] = UsageBarDTO.getInt("colorG");
                            values[6] = UsageBarDTO.getInt("colorB");
                            values[7] = displayServiceItemSmDTO.getString(isChinese ? "asOfDateChi" : "asOfDateEng");
                            values[8] = isChinese ? displayServiceItemSmDTO.getString("titleLevel2Chi") : displayServiceItemSmDTO.getString("titleLevel2Eng");
                            values[9] = UsageBarDTO.getString("barPercentStr");
                            otherLocalPackages.addElement(values);
                        }
                        else if( displayServiceItemSmDTO.getString("region").equals("ROAMING") && displayServiceItemSmDTO.getString("titleLevel1Eng").toLowerCase().contains("mobile")){
                            roamingData.put("isAllowTopup", displayServiceItemSmDTO.getString("allowTopup").equals("Y") ? true : false);
                            roamingData.put("isShowBar", UsageBarDTO.getString("showBar").equals("Y") ? true : false);
                            roamingData.put("isShowWarning", usageDescriptionDTO.getString("showWarningIcon").equals("Y") ? true : false);
                            roamingData.put("totalEntitlement", usageDescriptionDTO.getString("displayEntitlement"));
                            roamingData.put("titleLevel2Chi", displayServiceItemSmDTO.getString("titleLevel2Chi"));
                            roamingData.put("titleLevel2Eng", displayServiceItemSmDTO.getString("titleLevel2Eng"));
                            roamingData.put("titleLevel1Chi", displayServiceItemSmDTO.getString("titleLevel1Chi"));
                            roamingData.put("titleLevel1Eng", displayServiceItemSmDTO.getString("titleLevel1Eng"));
                            roamingData.put("asOfDate", displayServiceItemSmDTO.getString(isChinese ? "asOfDateChi" : "asOfDateEng"));
                            roamingData.put("textEng", usageDescriptionDTO.getString("textEng"));
                            roamingData.put("barPercentStr", UsageBarDTO.getString("barPercentStr"));

                            // As with the local item, BarPercent and the colours exist only in the
                            // bar case. updateLayout reads them only when isShowBar is true.
                            if(!(boolean)roamingData.get("isShowBar"))
                            {
                                //no bar case
                                String value = usageDescriptionDTO.getString("qtaConsumed");
                                if(value.length()==0)
                                    value = "0KB";
                                roamingData.put("usedMobileData", value);
                            }
                            else
                            {
                                //show bar
                                String value = usageDescriptionDTO.getString("qtaRemaining");
                                roamingData.put("remainingMobileData", value);
                                roamingData.put("basicEntitlement", usageDescriptionDTO.getString("basicEntitlement"));
                                roamingData.put("ColorR", UsageBarDTO.getInt("colorR"));
                                roamingData.put("ColorG", UsageBarDTO.getInt("colorG"));
                                roamingData.put("ColorB", UsageBarDTO.getInt("colorB"));
                                roamingData.put("BarPercent", UsageBarDTO.getInt("barPercent"));
                            }
                        }
                        else if( displayServiceItemSmDTO.getString("region").equals("ROAMING") && displayServiceItemSmDTO.getString("titleLevel1Eng").toLowerCase().contains("wifi")){
                            // The whole wifi item is kept as a JSONObject. updateLayout reads its
                            // usage description and bar DTOs directly.
                            roamingWifiData.put("Data", displayServiceItemSmDTO);
                        }
                        else if( displayServiceItemSmDTO.getString("region").equals("ROAMING") && displayServiceItemSmDTO.getString("titleLevel1Eng").toLowerCase().contains("wifi")){
                            roamingWifiData.put("Data", displayServiceItemSmDTO);
                        }

                    }

                    // Tabs are added after the loop because the first tab's title depends on
                    // hasGlobal, and any item may set it.
                    if (hasGlobal){
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.Usage_toggle_global_local_title)));
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.Usage_toggle_roaming_title)));
                    }else {
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.Usage_toggle_local_title)));
                        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.Usage_toggle_roaming_title)));
                    }

                    // These colours replace the ones onResume set, now that the tabs exist.
                    if(isCSLBrand()) {
                        tabLayout.setTabTextColors(getResources().getColor(R.color.brand_tab_grey), getResources().getColor(R.color.brand_themeColor));
                    }else {
                        tabLayout.setTabTextColors(getResources().getColor(R.color.brand_txtColor7), getResources().getColor(R.color.black));
                    }

                    dataByKey.put("Data", dataUsageLimitSmDTO);

                    // When the bill ends at 23:59:59, any non-empty localBBUsage marks BB usage.
                    // Otherwise emailUsage must parse as an integer above zero. A non-numeric
                    // emailUsage, such as an empty string, throws NumberFormatException and ends
                    // in the error dialog.
                    if(isNextBillEndOfDay &&  dataUsageLimitSmDTO.getString("localBBUsage").length()>0)
                        hasBlackberry = true;
                    else if(!isNextBillEndOfDay &&  Integer.parseInt(dataUsageLimitSmDTO.getString("emailUsage")) > 0)
                        hasBlackberry = true;

                    billInfo.put("UserPlan", dataPackageSmDTO);
                }
                else {
                    showErrorDialog();
                }
            } catch (Exception e) {
                PrintLog.e("Usage JSONException", e.toString());
                e.printStackTrace();
                showErrorDialog();
            }

        }else{
            // No cached reply exists for this login number.
            showErrorDialog();
        }
    }

    /**
     * Shows the generic server-error alert. Its only button finishes the activity and returns the
     * user to the previous screen.
     */
    private void showErrorDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(getResources().getString(R.string.alert_error_title));
        alertDialog.setMessage(getResources().getString(R.string.alert_server_err_msg));

        DialogInterface.OnClickListener back = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Usage.this.finish();
            }
        };
        alertDialog.setPositiveButton(getResources().getString(R.string.alert_ok_key), back);

        // Set the alert dialog cannot be dismissed by clicking the screen
        AlertDialog alertDialog2 = alertDialog.create();
        // setCancelable(false) blocks dismissal by the back key and by outside touches, so OK, and
        // with it finish(), is the only way out.
        alertDialog2.setCancelable(false);
        alertDialog2.show();

    }

    /**
     * Empties the request-scoped tables so parseUsageData fills fresh buckets, then picks one
     * outcome. It shows a no-network alert, sends the user to the login page when there is no
     * session, or calls requestUsage or requestMupUsage depending on mupsType. The reply arrives
     * later in onTaskCompleted.
     */
    private void loadUsage() {
        // Logs only whether a session id is present, never its value.
        PrintLog.e("start_HTTP sid", sessionId == null || sessionId.equals("") ? "empty" : "set");

        if (billInfo != null)
            billInfo.clear();
        else
            billInfo = new Hashtable();


        if (localData != null)
            localData.clear();
        else
            localData = new Hashtable();

        if (roamingData != null)
            roamingData.clear();
        else
            roamingData = new Hashtable();

        if (roamingWifiData != null)
            roamingWifiData.clear();
        else
            roamingWifiData = new Hashtable();

        if (otherLocalPackages != null)
            otherLocalPackages.clear();
        else
            otherLocalPackages = new Vector();


        if (dataByKey != null)
            dataByKey.clear();
        else
            dataByKey = new Hashtable();


        ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conManager.getActiveNetworkInfo();
        // Only an active network whose type name is mobile or wifi leads to a request. Any other
        // active type does nothing: no alert and no request.
        if (info != null) {
            String type = info.getTypeName();
            // make sure it's mobile or wifi
            if (type.equalsIgnoreCase("mobile") || type.equalsIgnoreCase("wifi")) {
                // An empty session sends the user to the login page without sending a request.
                if(sessionId == null || sessionId.equals("")){
                    Bundle bundle = new Bundle();
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID,bundle);
                } else {
                    // mupsType selects the request. "false" hides the MUP title and calls
                    // requestUsage; "S" hides it and calls requestMupUsage; any other value shows
                    // the title and calls requestMupUsage. equalsIgnoreCase is called on mupsType,
                    // so it must be non-null by this point.
                    if (!mupsType.equalsIgnoreCase("false")){
                        if(mupsType.equalsIgnoreCase("S")) {
                            ((TextView) findViewById(R.id.mups_mrt_title_tv)).setVisibility(View.GONE);
                            requestMupUsage();
                        } else {
                            ((TextView) findViewById(R.id.mups_mrt_title_tv)).setVisibility(View.VISIBLE);
                            // The title is the MUP bar label followed by the mupsType value. For
                            // "total" it is one of two total-usage labels instead, chosen by
                            // isSimTypeH.
                            if(!mupsType.equalsIgnoreCase("total"))
                                ((TextView) findViewById(R.id.mups_mrt_title_tv)).setText(getResources().getString(R.string.mup_mrt_title_bar) + " " + mupsType);
                            else if (isSimTypeH)
                                ((TextView) findViewById(R.id.mups_mrt_title_tv)).setText(getResources().getString(R.string.mup_total_usage_h));
                            else
                                ((TextView) findViewById(R.id.mups_mrt_title_tv)).setText(getResources().getString(R.string.mup_total_usage));
                            requestMupUsage();
                        }
                    }
                    else {
                        ((TextView) findViewById(R.id.mups_mrt_title_tv)).setVisibility(View.GONE);
                        requestUsage();
                    }
                }
            }
        } else {
            // No active network. The alert's button opens the wireless settings screen and
            // finishes this activity.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setTitle(getResources().getString(R.string.alert_wwan_title));
            alertDialog.setMessage(getResources().getString(R.string.alert_wwan_msg));

            DialogInterface.OnClickListener back = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(i);
                    dialog.dismiss();
                    Usage.this.finish();
                }
            };


            // The back key also dismisses the alert and finishes the activity. Returning false
            // lets the dialog carry on with its default key handling.
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        Usage.this.finish();
                    }
                    return false;
                }
            });

            alertDialog.setNeutralButton(getResources().getString(R.string.alert_ok_key), back);
            alertDialog.show();

        }
    }

    /**
     * Builds the action 37 request. The mups filter comes from mupsType: "total" gives an empty
     * filter, "S" gives the login number, and anything else is sent as it is, so "2" is sent as
     * "2". The "S" test runs after the first assignment and overrides it.
     */
    public void requestMupUsage(){
        String mupsFilter;
        if(mupsType.equalsIgnoreCase("total"))
            mupsFilter = "";
        else
            mupsFilter = mupsType;

        if(mupsType.equalsIgnoreCase("S"))
            mupsFilter = getLoginMrt();


        // Request usage data
        HashMap<String, String> request_map = new HashMap<String, String>();
        // The async task posts this map. lang is "chi" when the app language is zh and "eng"
        // otherwise.
        request_map.put("url", "https://ecare.example/cs/mportal_android.jsp");
        request_map.put("action", "37");
        request_map.put("platform", "android");
        request_map.put("brand", brandForAPI());
        request_map.put("ver", getBuildNumber());
        request_map.put("sid", getSid());
        request_map.put("lang", getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");
        request_map.put("mups", mupsFilter);


        // the session id is masked in the log
        HashMap<String, String> log_map = new HashMap<String, String>(request_map);
        log_map.put("sid", "***");
        PrintLog.e("data_request_mup()", log_map.toString());

        // TaskType.ACTION37 must match the action value above, because onTaskCompleted routes
        // replies by task type, not by content. The last argument is the loading message the task
        // shows.
        PostHttpsAsyncTask data_request_usage = new PostHttpsAsyncTask(this, this, TaskType.ACTION37, getResources().getString(R.string.alert_loading_msg));
        data_request_usage.execute(request_map);
    }

    /**
     * Builds the action 36 request for a plain account. It carries the same parameters as
     * requestMupUsage except mups, and its reply is tagged ACTION36.
     */
    public void requestUsage() {
        // Request usage data
        HashMap<String, String> request_map = new HashMap<String, String>();
        request_map.put("url", "https://ecare.example/cs/mportal_android.jsp");
        request_map.put("action", "36");
        request_map.put("platform", "android");
        request_map.put("brand", brandForAPI());
        request_map.put("ver", getBuildNumber());
        request_map.put("sid", getSid());
        request_map.put("lang", getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");

        // the session id is masked in the log
        HashMap<String, String> log_map = new HashMap<String, String>(request_map);
        log_map.put("sid", "***");
        PrintLog.e("data_request_usage()", log_map.toString());

        PostHttpsAsyncTask data_request_usage = new PostHttpsAsyncTask(this, this, TaskType.ACTION36, getResources().getString(R.string.alert_loading_msg));
        data_request_usage.execute(request_map);
    }

    /**
     * Returns whole days between two dates in either order. The millisecond gap is divided by
     * 86,400,000 and truncated toward zero, then made positive; a gap of 5 days and 23 hours gives
     * 5.
     */
    public int daysBetween(Date d1, Date d2){
        return (int)Math.abs(((d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000)));
    }



    /**
     * Renders the parsed tables into both tabs. It shows the stub for isLocalTab, wires the three
     * top-up buttons and the tab listener, registers accordion listeners on each tab's section
     * headers, and sets which sections start open. It then fills the bill period, global, local
     * and other-package views; the voice, SMS and BB counters from dataByKey; the roaming mobile
     * data or ABC table; and roaming wifi. It casts values straight out of the tables, so it must
     * run after parseUsageData. Any exception propagates to onTaskCompleted, which shows the error
     * dialog.
     */
    public void updateLayout() throws Exception {

        RelativeLayout roaming_rl = (RelativeLayout) findViewById(R.id.roaming_rl);
        RelativeLayout local_rl = (RelativeLayout) findViewById(R.id.local_rl);

        Button  localdetails_TopupBtn= (Button)findViewById(R.id.usage_mobile_data_details_topupBtn);
        Button roamingdetails_TopupBtn= (Button)findViewById(R.id.roaming_details_topupBtn);
        Button globaldetails_TopupBtn = (Button) findViewById(R.id.global_details_topupBtn);

        // isLocalTab is true on a fresh activity, so the local stub appears first, matching the
        // first tab.
        if(isLocalTab) {
            localStub.setVisibility(View.VISIBLE);
            roamStub.setVisibility(View.GONE);
        }else{
            localStub.setVisibility(View.GONE);
            roamStub.setVisibility(View.VISIBLE);
        }
        // Each top-up button opens Topup_1 with an offer_type of Local, Roam or Global and passes
        // mupsType through unchanged. The listeners are set regardless of the allow-topup flags;
        // only visibility decides whether a button can be tapped.
        localdetails_TopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent();
                i.setClass(Usage.this, Topup_1.class);
                i.putExtra("offer_type", "Local");
                i.putExtra("mups", mupsType);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        roamingdetails_TopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent();
                i.setClass(Usage.this, Topup_1.class);
                i.putExtra("offer_type", "Roam");
                i.putExtra("mups", mupsType);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        globaldetails_TopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                i = new Intent();
                i.setClass(Usage.this, Topup_1.class);
                i.putExtra("offer_type", "Global");
                i.putExtra("mups", mupsType);
                startActivity(i);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // Position 0 shows the local stub and position 1 the roaming stub; any other position
        // falls back to local. parseUsageData adds two tabs, so only 0 and 1 occur.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.getPosition()==0){
                    localStub.setVisibility(View.VISIBLE);
                    roamStub.setVisibility(View.GONE);
                    isLocalTab = true ;
                }else if(tab.getPosition()==1){
                    localStub.setVisibility(View.GONE);
                    roamStub.setVisibility(View.VISIBLE);
                    isLocalTab = false ;
                }else{
                    localStub.setVisibility(View.VISIBLE);
                    roamStub.setVisibility(View.GONE);
                    isLocalTab = true ;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Views are looked up once and captured as finals by the click listeners below, which all
        // toggle this same set.
        final RelativeLayout mobileDataDetails = (RelativeLayout) findViewById(R.id.usage_mobile_data_details);
        final LinearLayout otherLocalDetails = (LinearLayout) findViewById(R.id.usage_other_local_mobile_data_details);
        final RelativeLayout otherLocalDetailsWrapper = (RelativeLayout) findViewById(R.id.usage_other_local_mobile_data_details_wrapper);
        final RelativeLayout voiceCallDetails = (RelativeLayout) findViewById(R.id.usage_voice_n_video_call_details);
        final RelativeLayout messageDetails = (RelativeLayout) findViewById(R.id.usage_message_details);
        final LinearLayout mobileDataTop = (LinearLayout) findViewById(R.id.usage_mobile_data_top);
        final LinearLayout otherLocalTop = (LinearLayout) findViewById(R.id.usage_other_local_mobile_data_top);
        final View separatorLine = findViewById(R.id.usage_mobile_data_details_separatorline);
        final LinearLayout voiceCallSection = (LinearLayout) findViewById(R.id.usage_voice_n_video_call_section);
        final LinearLayout messageTitle = (LinearLayout) findViewById(R.id.usage_message_title);
        final LinearLayout localBlackberryTop = (LinearLayout) findViewById(R.id.local_blackberry_top);
        final RelativeLayout localBlackberryDetails = (RelativeLayout) findViewById(R.id.local_blackberry_details);

        final RelativeLayout roamingMobileDataDetails = (RelativeLayout) findViewById(R.id.roaming_mobile_data_details);
        final RelativeLayout roamingWifiDetails = (RelativeLayout) findViewById(R.id.roaming_wifi_details);
        final RelativeLayout roamingSmsDetails = (RelativeLayout) findViewById(R.id.roaming_sms_details);
        final RelativeLayout roamingBlackberryDetails = (RelativeLayout) findViewById(R.id.roaming_blackberry_details);
        final LinearLayout roamingMobileDataTop = (LinearLayout) findViewById(R.id.roaming_mobile_data_top);
        final LinearLayout roamingWifiTop = (LinearLayout) findViewById(R.id.roaming_wifi_top);
        final LinearLayout roamingSmsTop = (LinearLayout) findViewById(R.id.roaming_sms_top);
        final LinearLayout roamingBlackberryTop = (LinearLayout) findViewById(R.id.roaming_blackberry_top);

        final LinearLayout billPeriodTop = (LinearLayout) findViewById(R.id.usage_bill_period_remain_top);
        final RelativeLayout billPeriodSection = (RelativeLayout) findViewById(R.id.usage_bill_period_section);
        final ImageView billingArrow = (ImageView) findViewById(R.id.usage_billing_arrow);

        final LinearLayout globalTop = (LinearLayout) findViewById(R.id.global_top);
        final RelativeLayout globalDetails = (RelativeLayout) findViewById(R.id.global_details);
        final View globalBottomSeparator = findViewById(R.id.global_bottom_separatorline);


        /* init show */
        billPeriodTop.setVisibility(View.VISIBLE);
        billPeriodSection.setVisibility(View.VISIBLE);


        // Each section header in the local tab works as an accordion: tapping it opens its own
        // details, collapses the others and shows their headers again. This header reopens the
        // bill period and collapses everything else. The arrow is hidden only while the bill
        // period is open, because every other header shows it.
        billPeriodTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //always show bill period
                billPeriodSection.setVisibility(View.VISIBLE);
                billingArrow.setVisibility(View.INVISIBLE);

                mobileDataDetails.setVisibility(View.GONE);
                otherLocalDetailsWrapper.setVisibility(View.GONE);
                voiceCallDetails.setVisibility(View.GONE);
                messageDetails.setVisibility(View.GONE);
                localBlackberryDetails.setVisibility(View.GONE);
                mobileDataTop.setVisibility(View.VISIBLE);
                // The other-packages header appears only when there are extra packages. With none,
                // both the header and the wrapper stay hidden. Every local listener repeats this
                // test.
                if (otherLocalPackages.size() > 0)
                    otherLocalTop.setVisibility(View.VISIBLE);
                else {
                    otherLocalDetailsWrapper.setVisibility(View.GONE);
                    otherLocalTop.setVisibility(View.GONE);
                }

                if(hasGlobal){
                    globalTop.setVisibility(View.VISIBLE);
                    globalDetails.setVisibility(View.GONE);
                }

                voiceCallSection.setVisibility(View.VISIBLE);
                messageTitle.setVisibility(View.VISIBLE);

                if (hasBlackberry) {
                    localBlackberryTop.setVisibility(View.VISIBLE);
                }

                // This check must stay last in each local listener. Earlier steps make
                // mobileDataTop visible unconditionally, and only this check hides the local
                // mobile rows again when no LOCAL main-page item exists.
                if (localData == null || localData.size() == 0) {
                    //entire local not show
                    mobileDataTop.setVisibility(View.GONE);
                    mobileDataDetails.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);

                }
            }
        });

        final LinearLayout billPeriodTop2 = (LinearLayout) findViewById(R.id.usage_bill_period_remain_top2);
        final RelativeLayout billPeriodSection2 = (RelativeLayout) findViewById(R.id.usage_bill_period_section2);
        final ImageView billingArrow2 = (ImageView) findViewById(R.id.usage_billing_arrow2);

        /* init show */
        billPeriodTop2.setVisibility(View.VISIBLE);
        billPeriodSection2.setVisibility(View.VISIBLE);


        // Roaming-tab counterpart of the bill period header: it collapses all roaming details and
        // restores the roaming headers. The wifi header returns only when a wifi item exists, and
        // the BB header only for an end-of-day bill. The ABC block is hidden here for ABC
        // accounts.
        billPeriodTop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //always show bill period
                billPeriodSection2.setVisibility(View.VISIBLE);
                billingArrow2.setVisibility(View.INVISIBLE);

                roamingMobileDataDetails.setVisibility(View.GONE);
                roamingWifiDetails.setVisibility(View.GONE);
                roamingSmsDetails.setVisibility(View.GONE);
                roamingBlackberryDetails.setVisibility(View.GONE);
                roamingMobileDataTop.setVisibility(View.VISIBLE);
                if (roamingWifiData.size() > 0)
                    roamingWifiTop.setVisibility(View.VISIBLE);
                roamingSmsTop.setVisibility(View.VISIBLE);
                if (isNextBillEndOfDay) {
                    roamingBlackberryTop.setVisibility(View.VISIBLE);
                }
                if (isAbc)
                    findViewById(R.id.roaming_mobile_data_details_abc).setVisibility(View.GONE);

                if (localData == null || localData.size() == 0) {
                    mobileDataTop.setVisibility(View.GONE);
                    mobileDataDetails.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);
                }
                if (localData == null || localData.size() == 0) {
                    //entire local not show
                    mobileDataTop.setVisibility(View.GONE);
                    mobileDataDetails.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);
                }
            }
        });


        // Local copy of hasGlobal captured by the listeners, so each header's behaviour is fixed
        // at this call.
        Boolean isGlobal = hasGlobal ;
        PrintLog.e("setupLayout isGlobal", isGlobal + "");

        // Initial global state: the global details are open, and local mobile data sits collapsed
        // as its header. The BB header starts hidden in both branches and is shown later only when
        // hasBlackberry is set.
        if (isGlobal) {
            globalTop.setVisibility(View.GONE);
            globalDetails.setVisibility(View.VISIBLE);
            globalBottomSeparator.setVisibility(View.GONE);

            mobileDataDetails.setVisibility(View.GONE);
            otherLocalDetailsWrapper.setVisibility(View.VISIBLE);
            voiceCallDetails.setVisibility(View.GONE);
            messageDetails.setVisibility(View.GONE);
            localBlackberryTop.setVisibility(View.GONE);
            localBlackberryDetails.setVisibility(View.GONE);
            mobileDataTop.setVisibility(View.VISIBLE);

            if (otherLocalPackages.size() > 0)
                otherLocalTop.setVisibility(View.VISIBLE);
            else {
                otherLocalDetailsWrapper.setVisibility(View.GONE);
                otherLocalTop.setVisibility(View.GONE);
            }
            voiceCallSection.setVisibility(View.VISIBLE);
            messageTitle.setVisibility(View.VISIBLE);
        } else {
            // Initial non-global state: the local mobile details are open, so their header is
            // hidden.
            globalTop.setVisibility(View.GONE);
            globalDetails.setVisibility(View.GONE);
            globalBottomSeparator.setVisibility(View.GONE);

            mobileDataDetails.setVisibility(View.VISIBLE);
            otherLocalDetailsWrapper.setVisibility(View.VISIBLE);
            voiceCallDetails.setVisibility(View.GONE);
            messageDetails.setVisibility(View.GONE);
            localBlackberryTop.setVisibility(View.GONE);
            localBlackberryDetails.setVisibility(View.GONE);
            mobileDataTop.setVisibility(View.GONE);

            if (otherLocalPackages.size() > 0)
                otherLocalTop.setVisibility(View.VISIBLE);
            else {
                otherLocalDetailsWrapper.setVisibility(View.GONE);
                otherLocalTop.setVisibility(View.GONE);
            }
            voiceCallSection.setVisibility(View.VISIBLE);
            messageTitle.setVisibility(View.VISIBLE);
        }
        // The roaming tab starts with the mobile data details open and the other roaming headers
        // shown. The wifi header is corrected at the end once wifi data is known, and the BB
        // header is hidden later for bills that do not end at 23:59:59.
        roamingMobileDataDetails.setVisibility(View.VISIBLE);
        roamingWifiDetails.setVisibility(View.GONE);
        roamingSmsDetails.setVisibility(View.GONE);
        roamingBlackberryDetails.setVisibility(View.GONE);
        roamingMobileDataTop.setVisibility(View.GONE);
        roamingWifiTop.setVisibility(View.VISIBLE);
        roamingSmsTop.setVisibility(View.VISIBLE);
        roamingBlackberryTop.setVisibility(View.VISIBLE);

        // Only a global account gets a global header listener. It opens the global details and
        // shows the local mobile header in their place.
        if(isGlobal){
            globalTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billPeriodSection.setVisibility(View.GONE);
                    billingArrow.setVisibility(View.VISIBLE);

                    mobileDataDetails.setVisibility(View.GONE);
                    otherLocalDetailsWrapper.setVisibility(View.GONE);
                    voiceCallDetails.setVisibility(View.GONE);
                    messageDetails.setVisibility(View.GONE);
                    localBlackberryDetails.setVisibility(View.GONE);
                    globalTop.setVisibility(View.GONE);
                    globalDetails.setVisibility(View.VISIBLE);

                    mobileDataTop.setVisibility(View.VISIBLE);

                    if (otherLocalPackages.size() > 0)
                        otherLocalTop.setVisibility(View.VISIBLE);
                    else {
                        otherLocalDetailsWrapper.setVisibility(View.GONE);
                        otherLocalTop.setVisibility(View.GONE);
                    }
                    voiceCallSection.setVisibility(View.VISIBLE);
                    messageTitle.setVisibility(View.VISIBLE);

                    if (hasBlackberry) {
                        localBlackberryTop.setVisibility(View.VISIBLE);
                    }

                    if ((localData == null || localData.size() == 0) ) {
                        //entire local not show
                        mobileDataTop.setVisibility(View.GONE);
                        mobileDataDetails.setVisibility(View.GONE);
                        separatorLine.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Opening local mobile data also opens the other-packages wrapper and hides the
        // other-packages header, since that content is now visible. With no extra packages, both
        // stay hidden.
        mobileDataTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billPeriodSection.setVisibility(View.GONE);
                billingArrow.setVisibility(View.VISIBLE);

                mobileDataDetails.setVisibility(View.VISIBLE);
                otherLocalDetailsWrapper.setVisibility(View.VISIBLE);
                voiceCallDetails.setVisibility(View.GONE);
                messageDetails.setVisibility(View.GONE);
                localBlackberryDetails.setVisibility(View.GONE);
                if(isGlobal) {
                    globalTop.setVisibility(View.VISIBLE);
                    globalDetails.setVisibility(View.GONE);
                }
                mobileDataTop.setVisibility(View.GONE);
                if (otherLocalPackages.size() > 0)
                    otherLocalTop.setVisibility(View.GONE);
                else {
                    otherLocalDetailsWrapper.setVisibility(View.GONE);
                    otherLocalTop.setVisibility(View.GONE);
                }
                voiceCallSection.setVisibility(View.VISIBLE);
                messageTitle.setVisibility(View.VISIBLE);
                if (hasBlackberry) {
                    localBlackberryTop.setVisibility(View.VISIBLE);
                }

                if (localData == null || localData.size() == 0) {
                    //entire local not show
                    mobileDataTop.setVisibility(View.GONE);
                    mobileDataDetails.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);
                }
            }
        });

        // Opens the same pair as the mobile data header, so either header leads to the combined
        // mobile data and other-packages view.
        otherLocalTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billPeriodSection.setVisibility(View.GONE);
                billingArrow.setVisibility(View.VISIBLE);

                mobileDataDetails.setVisibility(View.VISIBLE);
                otherLocalDetailsWrapper.setVisibility(View.VISIBLE);
                voiceCallDetails.setVisibility(View.GONE);
                messageDetails.setVisibility(View.GONE);
                localBlackberryDetails.setVisibility(View.GONE);
                if(isGlobal) {
                    globalTop.setVisibility(View.VISIBLE);
                    globalDetails.setVisibility(View.GONE);
                }
                mobileDataTop.setVisibility(View.GONE);
                otherLocalTop.setVisibility(View.GONE);
                voiceCallSection.setVisibility(View.VISIBLE);
                messageTitle.setVisibility(View.VISIBLE);
                if (hasBlackberry) {
                    localBlackberryTop.setVisibility(View.VISIBLE);
                }

                if (localData == null || localData.size() == 0) {
                    //entire local not show
                    mobileDataTop.setVisibility(View.GONE);
                    mobileDataDetails.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);
                }
            }
        });

        // Opens the voice and video details and hides their own header. The message header, and
        // the BB header when hasBlackberry is set, stay available.
        voiceCallSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billPeriodSection.setVisibility(View.GONE);
                billingArrow.setVisibility(View.VISIBLE);

                mobileDataDetails.setVisibility(View.GONE);
                otherLocalDetailsWrapper.setVisibility(View.GONE);
                voiceCallDetails.setVisibility(View.VISIBLE);
                messageDetails.setVisibility(View.GONE);
                localBlackberryDetails.setVisibility(View.GONE);
                if(isGlobal) {
                    globalTop.setVisibility(View.VISIBLE);
                    globalDetails.setVisibility(View.GONE);
                }
                mobileDataTop.setVisibility(View.VISIBLE);
                if (otherLocalPackages.size() > 0)
                    otherLocalTop.setVisibility(View.VISIBLE);
                else {
                    otherLocalDetailsWrapper.setVisibility(View.GONE);
                    otherLocalTop.setVisibility(View.GONE);
                }
                voiceCallSection.setVisibility(View.GONE);
                messageTitle.setVisibility(View.VISIBLE);
                if (hasBlackberry) {
                    localBlackberryTop.setVisibility(View.VISIBLE);
                }

                if (localData == null || localData.size() == 0) {
                    //entire local not show
                    mobileDataTop.setVisibility(View.GONE);
                    mobileDataDetails.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);
                }

            }
        });

        // Opens the message details and hides their own header. Voice stays available as a header.
        messageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billPeriodSection.setVisibility(View.GONE);
                billingArrow.setVisibility(View.VISIBLE);

                mobileDataDetails.setVisibility(View.GONE);
                otherLocalDetailsWrapper.setVisibility(View.GONE);
                voiceCallDetails.setVisibility(View.GONE);
                messageDetails.setVisibility(View.VISIBLE);
                localBlackberryDetails.setVisibility(View.GONE);
                if(isGlobal) {
                    globalTop.setVisibility(View.VISIBLE);
                    globalDetails.setVisibility(View.GONE);
                }
                mobileDataTop.setVisibility(View.VISIBLE);
                if (otherLocalPackages.size() > 0)
                    otherLocalTop.setVisibility(View.VISIBLE);
                else {
                    otherLocalDetailsWrapper.setVisibility(View.GONE);
                    otherLocalTop.setVisibility(View.GONE);
                }
                voiceCallSection.setVisibility(View.VISIBLE);
                messageTitle.setVisibility(View.GONE);
                if (hasBlackberry) {
                    localBlackberryTop.setVisibility(View.VISIBLE);
                }

                if (localData == null || localData.size() == 0) {
                    //entire local not show
                    mobileDataTop.setVisibility(View.GONE);
                    mobileDataDetails.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);
                }

            }
        });

        // Opens the local BB details. Their header is hidden only when hasBlackberry is set,
        // because only then was it shown.
        localBlackberryTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billPeriodSection.setVisibility(View.GONE);
                billingArrow.setVisibility(View.VISIBLE);

                mobileDataDetails.setVisibility(View.GONE);
                otherLocalDetailsWrapper.setVisibility(View.GONE);
                voiceCallDetails.setVisibility(View.GONE);
                messageDetails.setVisibility(View.GONE);
                localBlackberryDetails.setVisibility(View.VISIBLE);
                if(isGlobal) {
                    globalTop.setVisibility(View.VISIBLE);
                    globalDetails.setVisibility(View.GONE);
                }
                mobileDataTop.setVisibility(View.VISIBLE);
                if (otherLocalPackages.size() > 0)
                    otherLocalTop.setVisibility(View.VISIBLE);
                else {
                    otherLocalDetailsWrapper.setVisibility(View.GONE);
                    otherLocalTop.setVisibility(View.GONE);
                }
                voiceCallSection.setVisibility(View.VISIBLE);
                messageTitle.setVisibility(View.VISIBLE);
                if (hasBlackberry) {
                    localBlackberryTop.setVisibility(View.GONE);
                }

                if (localData == null || localData.size() == 0) {
                    //entire local not show
                    mobileDataTop.setVisibility(View.GONE);
                    mobileDataDetails.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);
                }

            }
        });

        // Opens roaming mobile data. The ABC block is shown alongside it only for ABC accounts,
        // and each other roaming header hides it again.
        roamingMobileDataTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billPeriodSection2.setVisibility(View.GONE);
                billingArrow2.setVisibility(View.VISIBLE);

                roamingMobileDataDetails.setVisibility(View.VISIBLE);
                roamingWifiDetails.setVisibility(View.GONE);
                roamingSmsDetails.setVisibility(View.GONE);
                roamingBlackberryDetails.setVisibility(View.GONE);
                roamingMobileDataTop.setVisibility(View.GONE);
                if (roamingWifiData.size() > 0)
                    roamingWifiTop.setVisibility(View.VISIBLE);
                roamingSmsTop.setVisibility(View.VISIBLE);
                if (isNextBillEndOfDay) {
                    roamingBlackberryTop.setVisibility(View.VISIBLE);
                }
                if (isAbc)
                    findViewById(R.id.roaming_mobile_data_details_abc).setVisibility(View.VISIBLE);
            }
        });

        // Opens the roaming wifi details and hides the ABC block, which belongs with the mobile
        // data section.
        roamingWifiTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billPeriodSection2.setVisibility(View.GONE);
                billingArrow2.setVisibility(View.VISIBLE);

                roamingMobileDataDetails.setVisibility(View.GONE);
                roamingWifiDetails.setVisibility(View.VISIBLE);
                roamingSmsDetails.setVisibility(View.GONE);
                roamingBlackberryDetails.setVisibility(View.GONE);
                roamingMobileDataTop.setVisibility(View.VISIBLE);
                roamingWifiTop.setVisibility(View.GONE);
                roamingSmsTop.setVisibility(View.VISIBLE);
                if (isNextBillEndOfDay) {
                    roamingBlackberryTop.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.roaming_mobile_data_details_abc).setVisibility(View.GONE);
            }
        });

        // Opens the roaming SMS details. The wifi header returns only when a wifi item exists, and
        // the BB header only for an end-of-day bill.
        roamingSmsTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billPeriodSection2.setVisibility(View.GONE);
                billingArrow2.setVisibility(View.VISIBLE);

                roamingMobileDataDetails.setVisibility(View.GONE);
                roamingWifiDetails.setVisibility(View.GONE);
                roamingSmsDetails.setVisibility(View.VISIBLE);
                roamingBlackberryDetails.setVisibility(View.GONE);
                roamingMobileDataTop.setVisibility(View.VISIBLE);

                if (roamingWifiData.size() > 0)
                    roamingWifiTop.setVisibility(View.VISIBLE);
                roamingSmsTop.setVisibility(View.GONE);

                if (isNextBillEndOfDay) {
                    roamingBlackberryTop.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.roaming_mobile_data_details_abc).setVisibility(View.GONE);
            }
        });

        // Opens the roaming BB details and hides their header, with every other roaming header
        // restored.
        roamingBlackberryTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billPeriodSection2.setVisibility(View.GONE);
                billingArrow2.setVisibility(View.VISIBLE);

                roamingMobileDataDetails.setVisibility(View.GONE);
                roamingWifiDetails.setVisibility(View.GONE);
                roamingSmsDetails.setVisibility(View.GONE);
                roamingBlackberryDetails.setVisibility(View.VISIBLE);
                roamingMobileDataTop.setVisibility(View.VISIBLE);
                if (roamingWifiData.size() > 0)
                    roamingWifiTop.setVisibility(View.VISIBLE);
                roamingSmsTop.setVisibility(View.VISIBLE);

                roamingBlackberryTop.setVisibility(View.GONE);

                findViewById(R.id.roaming_mobile_data_details_abc).setVisibility(View.GONE);
            }
        });


        // Both tabs show the same bill period. The layout text holds XX as a placeholder, which is
        // replaced with the remaining day count read from the view's current text.
        TextView BillPeriodRemain = (TextView) findViewById(R.id.Usage_value_billing_period_remains);
        TextView BillPeriodRemain2 = (TextView) findViewById(R.id.Usage_value_billing_period_remains2);

        // Today at midnight, so the remaining count does not depend on the time of day.
        // Milliseconds are left as they are.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);


        Date startBillDate = (Date) billInfo.get("startBillDate");
        Date nextBillDate = (Date) billInfo.get("nextBillDate");
        // Length of the period in days. startBillDate is nextBillDate less one calendar month, so
        // this is the length of that month span, such as 30 or 31.
        int days = daysBetween(nextBillDate, startBillDate);
        // Days left, counting today. For a bill string at 23:59:59 five days ahead, nextBillDate
        // is 23:59:58 that day; the gap from today's midnight is 5 days and almost 24 hours,
        // truncated to 5, plus 1 gives 6. A string at midnight six days ahead becomes 23:59:59 of
        // day five and also gives 6.
        int remain_days = daysBetween(nextBillDate, calendar.getTime()) + 1;
        BillPeriodRemain.setText(BillPeriodRemain.getText().toString().replaceAll("XX", remain_days + ""));
        BillPeriodRemain2.setText(BillPeriodRemain2.getText().toString().replaceAll("XX", remain_days + ""));

        TextView NextBillDate = (TextView) findViewById(R.id.Usage_value_next_bill_date);
        TextView NextBillDate2 = (TextView) findViewById(R.id.Usage_value_next_bill_date2);
        NextBillDate.setText(MyDate.format(nextBillDate, isChinese));
        NextBillDate2.setText(MyDate.format(nextBillDate, isChinese));


        ProgressBar bar = (ProgressBar) findViewById(R.id.Usage_value_bill_period_remain_progressbar);
        ProgressBar bar2 = (ProgressBar) findViewById(R.id.Usage_value_bill_period_remain_progressbar2);
        // The bar counts elapsed days: a 30-day period with 6 days left shows 24 of 30.
        bar.setMax(days);
        bar2.setMax(days);
        bar.setProgress(days - remain_days);
        bar2.setProgress(days - remain_days);

        PrintLog.e("GlobalMobileDataUsage size", "" + globalData.size());

        // Drawn when globalData holds entries, which parseUsageData stores for a GLOBAL main-page
        // item. The colour, remaining amount and BarPercent are read here whatever the bar state,
        // which is why the parse stores them in both cases.
        if(globalData!=null&&globalData.size()>0){
            findViewById(R.id.global_top).setVisibility(View.GONE);
            findViewById(R.id.global_details).setVisibility(View.VISIBLE);
            findViewById(R.id.global_bottom_separatorline).setVisibility(View.VISIBLE);

            int barColor = Color.rgb((int) globalData.get("ColorR"), (int) globalData.get("ColorG"), (int) globalData.get("ColorB"));

            ((TextView)findViewById(R.id.global_title)).setText(isChinese?(String)globalData.get("titleLevel1Chi"):(String)globalData.get("titleLevel1Eng"));

            findViewById(R.id.global_indicator).setBackgroundColor(barColor);
            ((TextView)findViewById(R.id.global_total)).setText((String)globalData.get("usedMobileData"));

            // The collapsed global row's total, colour indicator and unit label are hidden, so the
            // figures appear only in the details.
            findViewById(R.id.global_total).setVisibility(View.GONE);
            findViewById(R.id.global_indicator).setVisibility(View.GONE);
            findViewById(R.id.global_used_or_remaining).setVisibility(View.GONE);


            PrintLog.e("GlobalMobileDataUsage barColor",""+barColor);

            // details asof
            ((TextView) findViewById(R.id.global_details_asof)).setText((String) globalData.get("asOfDate"));
            ((TextView) findViewById(R.id.global_details_title))
                    .setText(isChinese?(String)globalData.get("titleLevel1Chi"):(String)globalData.get("titleLevel1Eng"));

            // The three info lines take the entitlement, remaining and used amounts in place of
            // the XX placeholder in each resource string.
            String entitledText = getResources().getString(R.string.Usage_entitled_total).replaceAll("XX", (String) globalData.get("totalEntitlement"));
            ((TextView) findViewById(R.id.global_details_title_info0)).setText(entitledText);
            String remaining = getResources().getString(R.string.Usage_Other_Local_Mobile_Data_Package_remaining).replaceAll("XX", (String) globalData.get("remainingMobileData"));
            ((TextView) findViewById(R.id.global_details_title_info1)).setText(remaining);
            String useText = getResources().getString(R.string.usage_total_usaged).replaceAll("XX", (String) globalData.get("usedMobileData"));
            ((TextView) findViewById(R.id.global_details_title_info2)).setText(useText);



            // The extra description lines are joined, one per array entry, in the current
            // language. Each is followed by a newline, so the text ends with a line break.
            JSONArray globalUsageDescriptionArr=(JSONArray)globalData.get("globalUsageDescriptionDTO");
            PrintLog.e("globalUsageDescriptionDTO_string",globalUsageDescriptionArr.toString());
            String globalUsageDescription="";
            for(int i=0;i<globalUsageDescriptionArr.length();i++){
                // Each entry is rebuilt from its string form. Every entry must be a JSON object
                // holding the text key for the current language, or a JSONException ends the rest
                // of updateLayout.
                JSONObject globalUsageDescriptionObj=new JSONObject(globalUsageDescriptionArr.get(i).toString());
                globalUsageDescription+=globalUsageDescriptionObj.getString(isChinese?"textChi":"textEng")+"\n";
            }
            ((TextView) findViewById(R.id.global_details_title_info3)).setText(globalUsageDescription);


            TwoLevelCircularProgressBar twoLevelCircularProgressBar= (TwoLevelCircularProgressBar) findViewById(R.id.global_details_progress_bar);

            // The ring is given 100 minus BarPercent, so 30 gives 70. It uses the grey usage
            // colour for progress and the item's RGB colour as background, with the percent text,
            // the unit label and the remaining amount as its three texts.
            int barPercent=(int)globalData.get("BarPercent");
            PrintLog.e("GlobalMobileDataUsage barPercent",""+barPercent);
            String barpercentStr=(String)globalData.get("barPercentStr");
            twoLevelCircularProgressBar.setProgressColor(getResources().getColor(R.color.usage_grey));
            twoLevelCircularProgressBar.setBGColor(barColor);
            twoLevelCircularProgressBar.setText(barpercentStr);
            twoLevelCircularProgressBar.setText2(getResources().getString(R.string.Usage_unit_remaining));

            twoLevelCircularProgressBar.setProgressValue(100 - barPercent);
            twoLevelCircularProgressBar.setText3((String) globalData.get("remainingMobileData"));

            twoLevelCircularProgressBar.reDraw();
        }else {
            // Without global data, the whole global block, including its header and separator, is
            // removed.
            findViewById(R.id.global_top).setVisibility(View.GONE);
            findViewById(R.id.global_details).setVisibility(View.GONE);
            findViewById(R.id.global_bottom_separatorline).setVisibility(View.GONE);
        }

        // Draws the LOCAL main-page item in one of two layouts chosen by isShowBar. Then it sets
        // the top-up button and the MUP rows, which apply to both layouts.
        if (localData != null && localData.size() > 0) {
            // Without a bar the basic-based layout is used, and only usedMobileData and BarPercent
            // are available from the parse.
            if (!((boolean) localData.get("isShowBar"))) {
                String usageType=(String)localData.get("usageType");

                findViewById(R.id.usage_local_warning_icon).setVisibility(View.GONE);

                findViewById(R.id.Usage_quota_based_plan).setVisibility(View.GONE);
                //show basic based plan
                findViewById(R.id.Usage_basic_based_plan).setVisibility(View.VISIBLE);


                // Only ENTITLEMENT-BASED, in any case, keeps the entitled column. For any other
                // type, the entitled column and its value are removed, and the used column gets
                // zero width with weight 2, so LinearLayout sizes it by weight.
                if(!usageType.equalsIgnoreCase("ENTITLEMENT-BASED")){
                    //1/3:2/3
                    ((LinearLayout)findViewById(R.id.Usage_basic_based_plan_entitled)).setVisibility(View.GONE);
                    LinearLayout.LayoutParams usedParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
                    ((LinearLayout)findViewById(R.id.Usage_basic_based_plan_used)).setLayoutParams(usedParam);

                    ((TextView)findViewById(R.id.Usage_value_local_mobile_data_entitled)).setVisibility(View.GONE);
                    LinearLayout.LayoutParams valueUsedParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
                    ((TextView)findViewById(R.id.Usage_value_local_mobile_data_used)).setLayoutParams(valueUsedParam);
                }else{
                    //equal
                    ((TextView)findViewById(R.id.Usage_value_local_mobile_data_entitled)).setText(translateUnlimited((String) localData.get("totalEntitlement")));
                }

                ((TextView)findViewById(R.id.Usage_value_local_mobile_data_used)).setText((String)localData.get("usedMobileData"));
                ((TextView)findViewById(R.id.Usage_value_local_mobile_data_total)).setText((String)localData.get("usedMobileData"));

                ((TextView)findViewById(R.id.Usage_value_local_mobile_data_total_used_or_remaining)).setText(getResources().getString(R.string.Usage_unit_used));
                ((TextView) findViewById(R.id.Usage_local_mobile_data_type)).setText(isChinese?(String)localData.get("titleLevel2Chi"):(String)localData.get("titleLevel2Eng"));
                ((TextView) findViewById(R.id.usage_value_local_mobile_data_asof)).setText((String) localData.get("asOfDate"));
                ((TextView) findViewById(R.id.usage_mobile_data_details_title_info3)).setText((String) localData.get("asOfDate"));

                PrintLog.e("setLocalMobileDataTitle ENTITLEMENT-BASED ", isChinese?(String)localData.get("titleLevel1Chi"):(String)localData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.usage_mobile_data_title)).setText(isChinese?(String)localData.get("titleLevel1Chi"):(String)localData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.usage_mobile_data_details_title)).setText(isChinese?(String)localData.get("titleLevel1Chi"):(String)localData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.Usage_basic_based_plan_mobile_data_title)).setText(isChinese?(String)localData.get("titleLevel1Chi"):(String)localData.get("titleLevel1Eng"));

                /*******************************************
                 * piggy bank +
                 ********************************************/
                if (isPiggyBank) {
                    // The used line's XX placeholder is replaced with usedMobileData and the line
                    // is shown.
                    String strUsed = ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).getText().toString();
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setText(strUsed.replaceAll("XX", (String)localData.get("usedMobileData")));
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setVisibility(View.VISIBLE);
                } else {
                    String strUsed = ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).getText().toString();
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setText(strUsed.replaceAll("XX", (String)localData.get("usedMobileData")));
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setVisibility(View.VISIBLE);
                }

            } else {
                // Bar layout. The quota view replaces the basic one, and the warning icon stays
                // hidden unless isShowWarning turns it on below.
                findViewById(R.id.usage_local_warning_icon).setVisibility(View.GONE);

                findViewById(R.id.Usage_quota_based_plan).setVisibility(View.VISIBLE);
                findViewById(R.id.Usage_basic_based_plan).setVisibility(View.GONE);

                String usageType=(String)localData.get("usageType");

                /**
                 * Title
                 */
                PrintLog.e("setLocalMobileDataTitle", isChinese?(String)localData.get("titleLevel1Chi"):(String)localData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.usage_mobile_data_title)).setText(isChinese?(String)localData.get("titleLevel1Chi"):(String)localData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.usage_mobile_data_details_title)).setText(isChinese?(String)localData.get("titleLevel1Chi"):(String)localData.get("titleLevel1Eng"));

                // secondaryUsageStatement is always present in localData for this bucket, as ""
                // when the reply lacks it, so the value here is never null.
                PrintLog.e("secondaryUsageStatement", localData.get("secondaryUsageStatement").toString());
                if (!localData.get("secondaryUsageStatement").equals("")) {
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_secondaryUsageStatement)).setText((String)localData.get("secondaryUsageStatement"));
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_secondaryUsageStatement)).setVisibility(View.VISIBLE);
                }

                // An ENTITLEMENT-BASED plan shows used and entitled amounts and puts the used
                // amount with the used unit in the ring's centre. Any other type shows remaining
                // amounts instead.
                if(usageType.equalsIgnoreCase("ENTITLEMENT-BASED")){

                    //hide description of percentage entitled
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info1)).setVisibility(View.GONE);

                    String strUsed = ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).getText().toString();
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setText(strUsed.replaceAll("XX", (String)localData.get("usedMobileData")));
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setVisibility(View.VISIBLE);

                    //show total usage
                    String strTotalUsage = ((TextView) findViewById(R.id.usage_mobile_data_details_title_info2)).getText().toString();
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info2)).setText(strTotalUsage.replaceAll("XX", (String)localData.get("totalEntitlement")));
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info2)).setVisibility(View.VISIBLE);

                    //Bar View
                    ((TextView) findViewById(R.id.Usage_value_local_mobile_data_total)).setText((String) (localData.get("usedMobileData")));
                    ((TextView) findViewById(R.id.Usage_value_local_mobile_data_total_used_or_remaining)).setText(getResources().getString(R.string.Usage_unit_used));

                }else{


                    // Quota-based plan. The entitled-total line is filled and shown, the remaining
                    // line takes remainingMobileData, and the ring's centre shows the remaining
                    // amount.
                    findViewById(R.id.usage_mobile_data_details_entitled_total_title).setVisibility(View.VISIBLE);

                    String strTotal = ((TextView) findViewById(R.id.usage_mobile_data_details_entitled_total_title)).getText().toString();
                    ((TextView) findViewById(R.id.usage_mobile_data_details_entitled_total_title)).setText(strTotal.replaceAll("XX", (String)localData.get("totalEntitlement")));

                    if (localData.get("totalEntitlement") == null) {
                        findViewById(R.id.usage_mobile_data_details_entitled_total_title).setVisibility(View.GONE);
                    }

                    String strRemaining = ((TextView) findViewById(R.id.usage_mobile_data_details_title_info1)).getText().toString();
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info1)).setText(strRemaining.replaceAll("XX", (String)localData.get("remainingMobileData")));
                    // a capacity plan with 0MB remaining hides the remaining text
                    if(isCapacityPlan){
                        PrintLog.e("remainingField: isCapacity", strRemaining.replaceAll("XX", (String)localData.get("remainingMobileData")));
                        // The comparison is exact on the string "0MB". Values such as "0 MB" or
                        // "0.00MB" keep the line visible.
                        if(localData.get("remainingMobileData").toString().equals("0MB")) {
                            PrintLog.e("remainingField: isCapacity: 0MB","");
                            ((TextView) findViewById(R.id.usage_mobile_data_details_title_info1)).setText("");
                            ((TextView) findViewById(R.id.usage_mobile_data_details_title_info1)).setVisibility(View.INVISIBLE);
                        }
                    }else{
                        PrintLog.e("remainingField: isNotCapacity", strRemaining.replaceAll("XX", (String)localData.get("remainingMobileData")));
                    }

                    //Bar View
                    ((TextView) findViewById(R.id.Usage_value_local_mobile_data_total)).setText((String) (localData.get("remainingMobileData")));
                    ((TextView) findViewById(R.id.Usage_value_local_mobile_data_total_used_or_remaining)).setText(getResources().getString(R.string.Usage_unit_remaining));


                    /*******************************************
                     * piggy bank +
                     ********************************************/
                    if (isPiggyBank) {
                        String strUsed = ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).getText().toString();
                        ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setText(strUsed.replaceAll("XX", (String)localData.get("usedMobileData")));
                        ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setVisibility(View.VISIBLE);
                    } else {
                        String strUsed = ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).getText().toString();
                        ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setText(strUsed.replaceAll("XX", (String)localData.get("usedMobileData")));
                        ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setVisibility(View.VISIBLE);
                    }
                }

                /* current bill */
                ((TextView) findViewById(R.id.usage_mobile_data_details_title_info0)).setText(isChinese?(String)localData.get("titleLevel2Chi"):(String)localData.get("titleLevel2Eng"));

                ((TextView) findViewById(R.id.usage_value_local_mobile_data_asof)).setText((String) localData.get("asOfDate"));
                ((TextView) findViewById(R.id.usage_mobile_data_details_title_info3)).setText((String) localData.get("asOfDate"));

                // The RGB values exist because this is the bar case, where parseUsageData stores
                // them.
                int barColor = Color.rgb((int) localData.get("ColorR"), (int) localData.get("ColorG"), (int) localData.get("ColorB"));


                TwoLevelCircularProgressBar localProgressBar = (TwoLevelCircularProgressBar) findViewById(R.id.Usage_value_local_mobile_data_progress_bar);
                int barPercent = (int) localData.get("BarPercent");

                // The warning icon is shown only here. The no-bar layout always hides it.
                if ((boolean) localData.get("isShowWarning")) {
                    findViewById(R.id.usage_local_warning_icon).setVisibility(View.VISIBLE);
                }

                // The ring value is 100 minus BarPercent, so BarPercent 25 gives 75. The three
                // branches below then set the colours and texts.
                localProgressBar.setProgressValue(100 - barPercent);
                String barPercentStr = (String) localData.get("barPercentStr");
                localProgressBar.setBGColor(barColor);
                localProgressBar.setProgressColor(getResources().getColor(R.color.usage_grey));

                /*******************************************
                 * Capacity Plan +
                 ********************************************/
                if(isCapacityPlan){ //in case of capacity plan
                    // Capacity plan. The normal indicators give way to the basic entitlement
                    // indicator in the bar colour and to the capacity plan block. The entitled
                    // total is shown unless totalEntitlement is null.
                    localProgressBar.setProgressColor(getResources().getColor(R.color.usage_grey));
                    ((LinearLayout) findViewById(R.id.indicators)).setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.Usage_basic_entitlement_indicator_color)).setBackgroundColor(barColor);
                    ((LinearLayout) findViewById(R.id.basic_entitlement)).setVisibility(View.VISIBLE);
                    ((LinearLayout) findViewById(R.id.capacity_plan)).setVisibility(View.VISIBLE);

                    findViewById(R.id.usage_mobile_data_details_entitled_total_title).setVisibility(View.VISIBLE);

                    String strTotal = ((TextView) findViewById(R.id.usage_mobile_data_details_entitled_total_title)).getText().toString();
                    ((TextView) findViewById(R.id.usage_mobile_data_details_entitled_total_title)).setText(strTotal.replaceAll("XX", (String)localData.get("totalEntitlement")));

                    if (localData.get("totalEntitlement") == null) {
                        PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is null");
                        findViewById(R.id.usage_mobile_data_details_entitled_total_title).setVisibility(View.GONE);
                    } else {
                        PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is not null" + (localData.get("totalEntitlement") ));
                    }

                    PrintLog.e("Usage barPercent","" + barPercent);

                    // With a zero BarPercent, the ring takes the capacity colour and the in-use
                    // label at font size 14. The description is chosen by displayOrder "5" first,
                    // then by whether the account is MUP. The MUP rows and the used and remaining
                    // lines are removed.
                    if (barPercent == 0) {
                        localProgressBar.setProgressColor(getResources().getColor(R.color.capacity_plan_bar_color));
                        ((LinearLayout) findViewById(R.id.capacity_plan_desc)).setVisibility(View.GONE);
                        localProgressBar.setFontSize(14);
                        localProgressBar.setFontSize2(14);
                        localProgressBar.setText2(getResources().getString(R.string.Usage_capacity_data_package_in_use));

                        TextView descView = ((TextView) findViewById(R.id.usage_details_des_tv));
                        if(displayOrder.equals("5")) {
                            descView.setText(getResources().getString(R.string.Usage_tips_text_case_100_gb_trail_plan_detailbtn));
                        }
                        else if(mupsType.equalsIgnoreCase("false")) {
                            descView.setText(getResources().getString(R.string.Usage_tips_text_case2_basic_entitlement_usedup_detailbtn));
                        } else {
                            descView.setText(getResources().getString(R.string.Usage_tips_text_case4_mup_capacity_plan_detailbtn));
                        }
                        descView.setVisibility(View.VISIBLE);

                        setVisibiltyGone(R.id.mrt_group_usage_individual_used);
                        setVisibiltyGone(R.id.mrt_group_usage_title);
                        setVisibiltyGone(R.id.usage_mobile_data_details_title_info_used);
                        setVisibiltyGone(R.id.usage_mobile_data_details_title_info1);
                    } else {
                        ((LinearLayout) findViewById(R.id.capacity_plan_desc)).setVisibility(View.GONE);
                        // A non-zero BarPercent shows the usual percent, unit and remaining texts.
                        // The description is blank for displayOrder "5" and otherwise differs
                        // between plain and MUP accounts.
                        localProgressBar.setText(barPercentStr);
                        localProgressBar.setText2(getResources().getString(R.string.Usage_unit_remaining));

                        //ProgressBar Convert : remaining
                        localProgressBar.setText3((String) localData.get("remainingMobileData"));

                        TextView descView = ((TextView) findViewById(R.id.usage_details_des_tv));
                        if(displayOrder.equals("5")) {
                            descView.setText("");
                        } else if(mupsType.equalsIgnoreCase("false")) {
                            descView.setText(getResources().getString(R.string.Usage_tips_text_case1_capacity_plan_detailbtn));
                        } else {
                            descView.setText(getResources().getString(R.string.Usage_tips_text_case3_mup_capacity_plan_detailbtn));
                        }
                        descView.setVisibility(View.VISIBLE);
                    }

                }
                else if(isFup && barPercent == 0){
                    // FUP at zero percent, reached only by non-capacity plans because the capacity
                    // test comes first. Both ring colours become the capacity colour, and the FUP
                    // label and description replace the figures. The MUP, used, remaining,
                    // indicator and entitled-total rows are removed.
                    localProgressBar.setProgressColor(getResources().getColor(R.color.capacity_plan_bar_color));

                    localProgressBar.setBGColor(getResources().getColor(R.color.capacity_plan_bar_color));
                    ((LinearLayout) findViewById(R.id.capacity_plan_desc)).setVisibility(View.GONE);
                    localProgressBar.setFontSize(14);
                    localProgressBar.setFontSize2(14);
                    localProgressBar.setText2(getResources().getString(R.string.Usage_fup_in_use));


                    TextView descView = ((TextView) findViewById(R.id.usage_details_des_tv));
                    descView.setText(getResources().getString(R.string.Usage_fup_reached_desciption));
                    descView.setVisibility(View.VISIBLE);

                    setVisibiltyGone(R.id.mrt_group_usage_individual_used);
                    setVisibiltyGone(R.id.mrt_group_usage_title);
                    setVisibiltyGone(R.id.usage_mobile_data_details_title_info_used);
                    setVisibiltyGone(R.id.usage_mobile_data_details_title_info1);

                    ((LinearLayout) findViewById(R.id.indicators)).setVisibility(View.GONE);
                    findViewById(R.id.usage_mobile_data_details_entitled_total_title).setVisibility(View.GONE);
                }
                else{

                    // Default bar state. The indicator takes the bar colour, the ring shows
                    // percent, unit label and remaining amount, and the entitled total is filled
                    // unless it is null.
                    findViewById(R.id.usage_mobile_data_indicator).setBackgroundColor(barColor);
                    ((LinearLayout) findViewById(R.id.indicators)).setVisibility(View.GONE);
                    localProgressBar.setText(barPercentStr);
                    localProgressBar.setText2(getResources().getString(R.string.Usage_unit_remaining));

                    //ProgressBar Convert : remaining
                    localProgressBar.setText3((String) localData.get("remainingMobileData"));

                    findViewById(R.id.usage_mobile_data_details_entitled_total_title).setVisibility(View.VISIBLE);

                    String strTotal = ((TextView) findViewById(R.id.usage_mobile_data_details_entitled_total_title)).getText().toString();
                    ((TextView) findViewById(R.id.usage_mobile_data_details_entitled_total_title)).setText(strTotal.replaceAll("XX", (String)localData.get("totalEntitlement")));

                    if (localData.get("totalEntitlement") == null) {
                        PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is null");
                        findViewById(R.id.usage_mobile_data_details_entitled_total_title).setVisibility(View.GONE);
                    } else {
                        PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is not null" + (localData.get("totalEntitlement") ));
                    }
                }

                localProgressBar.reDraw();
            }

            // The top-up button is hidden when top-up is not allowed, and relabelled as a details
            // button for capacity plans. The capacity-or-FUP block that follows then shows the
            // relabelled button even when top-up is disallowed. Its click listener still opens
            // Topup_1 with offer_type Local.
            if (!((boolean) localData.get("isAllowTopup"))) {
                (findViewById(R.id.usage_mobile_data_details_topupBtn)).setVisibility(View.GONE);
            } else {
                int barPercent = (int) localData.get("BarPercent");
                if (isCapacityPlan) {
                    ((Button) findViewById(R.id.usage_mobile_data_details_topupBtn)).setText(R.string.Usage_Mobile_Data_details);
                    ((Button) findViewById(R.id.usage_mobile_data_details_topupBtn)).setVisibility(View.VISIBLE);
                } else {
                    (findViewById(R.id.usage_mobile_data_details_topupBtn)).setVisibility(View.VISIBLE);
                }
            }

            if (isCapacityPlan || isFup) {
                ((Button) findViewById(R.id.usage_mobile_data_details_topupBtn)).setText(R.string.Usage_Mobile_Data_details);
                ((Button) findViewById(R.id.usage_mobile_data_details_topupBtn)).setVisibility(View.VISIBLE);
            }


            // MUP rows. "false" hides both rows. "total" shows only the group title, and only when
            // the bill does not end at 23:59:59. Any other value, on a bill that does not end at
            // 23:59:59, shows the title and the member's own usage in bold. An end-of-day bill
            // with a specific MUP value matches no branch and leaves both rows unchanged here.
            PrintLog.e("ServiceManager_log", "mups: " + mupsType);
            if(mupsType.equalsIgnoreCase("false")) {
                findViewById(R.id.mrt_group_usage_title).setVisibility(View.GONE);
                findViewById(R.id.mrt_group_usage_individual_used).setVisibility(View.GONE);
            }
            else
            if(!mupsType.equalsIgnoreCase("false") && mupsType.equalsIgnoreCase("total")) {
                if (!isNextBillEndOfDay) {
                    findViewById(R.id.mrt_group_usage_title).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.mrt_group_usage_title).setVisibility(View.GONE);
                }
                findViewById(R.id.mrt_group_usage_individual_used).setVisibility(View.GONE);
            }
            else
            if(!mupsType.equalsIgnoreCase("false") && !mupsType.equalsIgnoreCase("total") && !isNextBillEndOfDay) {
                findViewById(R.id.mrt_group_usage_title).setVisibility(View.VISIBLE);
                TextView tvIndivusedQty = ((TextView) findViewById(R.id.mrt_group_usage_individual_used));
                // The text is the label, then ": ", then selfQtaConsumed from the parse; for
                // example, label followed by ": 1.2GB".
                tvIndivusedQty.setText(getResources().getString(R.string.mup_individual_used)+": "+localData.get("selfQtaConsumed"));

                tvIndivusedQty.setTypeface(tvIndivusedQty.getTypeface(), Typeface.BOLD);
                tvIndivusedQty.setVisibility(View.VISIBLE);

                int barPercent = (int) localData.get("BarPercent");
                // A capacity plan at zero percent hides the member rows again, matching the in-use
                // state set for the ring.
                if(isCapacityPlan && barPercent == 0){
                    tvIndivusedQty.setVisibility(View.GONE);

                    setVisibiltyGone(R.id.mrt_group_usage_title);
                    setVisibiltyGone(R.id.usage_mobile_data_details_title_info_used);
                    setVisibiltyGone(R.id.usage_mobile_data_details_title_info1);
                    setVisibiltyGone(R.id.usage_mobile_data_details_entitled_total_title);
                }
            }
        }


        // Same rule as in the listeners: with no LOCAL main-page item, the local mobile header,
        // details and separator are removed.
        if (localData == null || localData.size() == 0) {
            mobileDataTop.setVisibility(View.GONE);
            mobileDataDetails.setVisibility(View.GONE);
            separatorLine.setVisibility(View.GONE);
        }


        // One row per further package is inflated from other_local_mobile_data_package and filled
        // by array index, as parseUsageData stored it. After the loop the header is hidden,
        // leaving the filled wrapper as the initial state set it.
        if (otherLocalPackages.size() > 0) {
            for (int i = 0; otherLocalPackages != null && i < otherLocalPackages.size(); i++) {
                Object values[] = (Object[]) otherLocalPackages.elementAt(i);
                //Layout inflater
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout otherLocalMobileDataRl = (RelativeLayout) inflater.inflate(R.layout.other_local_mobile_data_package, null);

                ((TextView) otherLocalMobileDataRl.findViewById(R.id.usage_other_local_mobile_data_details_normal)).setText((String) values[8]);
                ((TextView) otherLocalMobileDataRl.findViewById(R.id.usage_other_local_mobile_data_details_package)).setText((String) values[0]);

                TextView tv = ((TextView) otherLocalMobileDataRl.findViewById(R.id.usage_other_local_mobile_data_details_remaining));
                tv.setText(tv.getText().toString().replaceAll("XX", (String) values[1]));
                ((TextView) otherLocalMobileDataRl.findViewById(R.id.usage_other_local_mobile_data_details_as_of)).setText((String) values[7]);
                TwoLevelCircularProgressBar oldLocalProgressBar = (TwoLevelCircularProgressBar) otherLocalMobileDataRl.findViewById(R.id.usage_progress_bar);

                // values[3] was autoboxed to Integer by the parse. The ring gets 100 minus its
                // value.
                oldLocalProgressBar.setProgressValue(100 - ((Integer) values[3]).intValue());
                oldLocalProgressBar.setText((String) values[9]);
                oldLocalProgressBar.setText2(getResources().getString(R.string.Usage_unit_remaining));
                oldLocalProgressBar.setText3(values[1] + "");//remaining
                oldLocalProgressBar.setBGColor(Color.rgb((int) values[4], (int) values[5], (int) values[6]));
                oldLocalProgressBar.setProgressColor(getResources().getColor(R.color.usage_grey));
                oldLocalProgressBar.reDraw();

                //Add to rl
                otherLocalDetails.addView(otherLocalMobileDataRl);
            }
            otherLocalTop.setVisibility(View.GONE);
        } else {
            otherLocalDetailsWrapper.setVisibility(View.GONE);
            otherLocalTop.setVisibility(View.GONE);
        }



        // dataByKey "Data" holds otherUnbilledUsageSmDTO. Its asOfDate uses the same pattern as
        // the bill dates. A ParseException or a missing counter key propagates out of updateLayout
        // to the caller's error dialog.
        JSONObject localDataCompoent = (JSONObject) dataByKey.get("Data");
        Date asOfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(localDataCompoent.getString("asOfDate"));

        // With a global item, the voice and message titles are prefixed with Usage_local_string,
        // in both the header and the details.
        if( hasGlobal ){
            ((TextView)findViewById(R.id.usage_voice_n_video_call_title)).setText(getResources().getString(R.string.Usage_local_string)+getResources().getString(R.string.Usage_Voice_n_Video_Call_title));
            ((TextView)findViewById(R.id.UVVC)).setText(getResources().getString(R.string.Usage_local_string)+getResources().getString(R.string.Usage_Voice_n_Video_Call_title));
            ((TextView)findViewById(R.id.usage_message_title_text)).setText(getResources().getString(R.string.Usage_local_string)+getResources().getString(R.string.Usage_Message_title));
            ((TextView)findViewById(R.id.MSGTITLE)).setText(getResources().getString(R.string.Usage_local_string)+getResources().getString(R.string.Usage_Message_title));
        }


        // End-of-day bills use a reduced layout. Voice is shown without video or entitlement
        // columns, intra-network figures are not set, SMS is shown without MMS, and roaming SMS
        // and BB are filled here. The else branch fills the full voice, video, SMS and MMS grid.
        if (isNextBillEndOfDay) {

            int localVoiceInterUsage = localDataCompoent.getInt("localVoiceInterUsage");

            int iddVoiceUsage = localDataCompoent.getInt("iddVoiceUsage");

            // first row: Voice
            ((TextView) findViewById(R.id.usage_voice_n_video_call_title)).setText(getResources().getString(R.string.Usage_voice_call_n_video_details_voice_call));
            ((TextView) findViewById(R.id.UVVC)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.usage_video_call_details)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.voicenvideo_ll3)).setVisibility(View.GONE);

            //Weight : 1: 2
            // hide unneeded layer to adjust the weight between views
            ((LinearLayout) findViewById(R.id.UUVCEntitlement)).setVisibility(View.GONE);
            // Each replacement LayoutParams uses width 0 with weight 2, so LinearLayout divides
            // the row by weight rather than by content width once the entitlement column is gone.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

            (findViewById(R.id.UUVCUsed)).setLayoutParams(param);
            // adjust the weight between
            (findViewById(R.id.Usage_value_voice_call_normal_entitled)).setVisibility(View.GONE);
            param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
            findViewById(R.id.Usage_value_voice_call_normal_used).setLayoutParams(param);

            (findViewById(R.id.Usage_value_voice_call_idd_entitled)).setVisibility(View.GONE);
            param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
            findViewById(R.id.Usage_value_voice_call_idd_used).setLayoutParams(param);

            ((TextView) findViewById(R.id.Usage_voice_call_title)).setTextColor(getResources().getColor(R.color.brand_txtColor));


            TextView VoiceNVideoCallTotal = ((TextView) findViewById(R.id.Usage_value_local_voice_video_call_total));
            String strVideoCallTotal = VoiceNVideoCallTotal.getText().toString();

            // In this layout the call total is the inter-network voice count alone.
            VoiceNVideoCallTotal.setText(strVideoCallTotal.replaceAll("XX", localVoiceInterUsage + ""));

            ((TextView) findViewById(R.id.Usage_value_voice_call_normal_used)).setText(localVoiceInterUsage + "");

            ((TextView) findViewById(R.id.Usage_value_voice_call_idd_used)).setText(iddVoiceUsage + "");

            TextView VoiceNVideoCallAsOf = ((TextView) findViewById(R.id.Usage_value_voice_and_video_as_of));
            String strVoiceNVideoCallAsOf = VoiceNVideoCallAsOf.getText().toString();

            VoiceNVideoCallAsOf.setText(strVoiceNVideoCallAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));

            // Message
            ((TextView) findViewById(R.id.usage_message_title_text)).setText(getResources().getString(R.string.Usage_SMS));
            ((TextView) findViewById(R.id.usage_message_title_text)).setTextColor(getResources().getColor(R.color.brand_txtColor));
            ((TextView) findViewById(R.id.textView2)).setTextColor(getResources().getColor(R.color.brand_txtColor));
            ((TextView) findViewById(R.id.MSGTITLE)).setText(getResources().getString(R.string.Usage_SMS));
            ((TextView) findViewById(R.id.MSGTITLE)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.Usage_sms_normal_text)).setText(getResources().getString(R.string.Usage_Normal));


            int localSmsInterUsage = localDataCompoent.getInt("localSMSInterUsage");
            int overseasSmsUsage = localDataCompoent.getInt("overseasSMSUsage");

            (findViewById(R.id.mms_section)).setVisibility(View.GONE);
            (findViewById(R.id.message_ll3)).setVisibility(View.GONE);

            ((TextView) findViewById(R.id.Usage_value_sms_normal)).setText(localSmsInterUsage + "");
            ((TextView) findViewById(R.id.Usage_value_sms_international)).setText(overseasSmsUsage + "");


            TextView SmsTotalSent = ((TextView) findViewById(R.id.sms_total_sent));
            String strSmsTotalSent = SmsTotalSent.getText().toString();
            // The SMS total adds the local inter-network and overseas counts, so 12 and 3 give 15.
            SmsTotalSent.setText(strSmsTotalSent.replaceAll("XX", (localSmsInterUsage + overseasSmsUsage) + ""));

            TextView SmsAsOf = ((TextView) findViewById(R.id.Usage_value_sms_as_of));
            String strSmsAsOf = SmsAsOf.getText().toString();
            SmsAsOf.setText(strSmsAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));


            int roamSMSUsage = localDataCompoent.getInt("roamSMSUsage");

            TextView RoamTotalSms = ((TextView) findViewById(R.id.Usage_value_roaming_total_sms));
            String strRoamTotalSms = RoamTotalSms.getText().toString();
            RoamTotalSms.setText(strRoamTotalSms.replaceAll("XX", roamSMSUsage + ""));

            ((TextView) findViewById(R.id.Usage_value_roaming_sms)).setText(roamSMSUsage + "");

            TextView RoamSmsAsOf = ((TextView) findViewById(R.id.Usage_roaming_sms_asof));
            String strRoamSmsAsOf = RoamSmsAsOf.getText().toString();
            RoamSmsAsOf.setText(strRoamSmsAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));


            // Roaming BB is shown as the integer usage, a space, and the unit from the reply.
            int roamBBUsage = localDataCompoent.getInt("roamBBUsage");
            String roamBBUnit = localDataCompoent.getString("roamBBUnit");


            ((TextView) findViewById(R.id.Usage_value_roaming_total_blackberry_data)).setText(roamBBUsage + " " + roamBBUnit);
            ((TextView) findViewById(R.id.Usage_value_roaming_blackberry_data)).setText(roamBBUsage + " " + roamBBUnit);

            TextView RoamBlackberryDataAsOf = ((TextView) findViewById(R.id.Usage_roaming_blackberry_data_asof));
            String strRoamBlackberryDataAsOf = RoamBlackberryDataAsOf.getText().toString();
            RoamBlackberryDataAsOf.setText(strRoamBlackberryDataAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));


            int localBBUsage = localDataCompoent.getInt("localBBUsage");
            String localBBUnit = localDataCompoent.getString("localBBUnit");

            // Local BB uses the same weight-2 layout as voice, and then its header is shown.
            // Without hasBlackberry it stays hidden, as the initial state left it.
            if (hasBlackberry) {
                // Local plan : 1:2
                //hide 1/3 in bb entitlement
                (findViewById(R.id.Usage_bb_entitement_title)).setVisibility(View.GONE);
                findViewById(R.id.Usage_value_local_blackberry_data_entitled).setVisibility(View.GONE);
                param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);

                (findViewById(R.id.Usage_local_blackberry_used_title)).setLayoutParams(param);

                param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
                findViewById(R.id.Usage_value_local_blackberry_data).setLayoutParams(param);

                ((TextView) findViewById(R.id.Usage_value_local_total_blackberry_data)).setText(localBBUsage + " " + localBBUnit);
                ((TextView) findViewById(R.id.Usage_value_local_blackberry_data)).setText(localBBUsage + " " + localBBUnit);

                TextView LocalBlackberryDataAsOf = ((TextView) findViewById(R.id.Usage_local_blackberry_data_asof));
                String strLocalBlackberryDataAsOf = LocalBlackberryDataAsOf.getText().toString();
                LocalBlackberryDataAsOf.setText(strLocalBlackberryDataAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));

                localBlackberryTop.setVisibility(View.VISIBLE);
            }

        } else {

            // Full layout. Every figure comes from dataByKey, and getInt or getString throws when
            // a key is missing.
            int localVoiceIntraUsage = localDataCompoent.getInt("localVoiceIntraUsage");
            int localVoiceInterUsage = localDataCompoent.getInt("localVoiceInterUsage");
            int iddVoiceUsage = localDataCompoent.getInt("iddVoiceUsage");

            String localVoiceIntraEntitlement = localDataCompoent.getString("localVoiceIntraEntitlement");
            String localVoiceInterEntitlement = localDataCompoent.getString("localVoiceInterEntitlement");
            String iddVoiceEntitlement = localDataCompoent.getString("iddVoiceEntitlement");

            int localVideoIntraUsage = localDataCompoent.getInt("localVideoIntraUsage");
            int localVideoInterUsage = localDataCompoent.getInt("localVideoInterUsage");
            int iddVideoUsage = localDataCompoent.getInt("iddVideoUsage");

            String localVideoIntraEntitlement = localDataCompoent.getString("localVideoIntraEntitlement");
            String localVideoInterEntitlement = localDataCompoent.getString("localVideoInterEntitlement");
            String iddVideoEntitlement = localDataCompoent.getString("iddVideoEntitlement");


            TextView VoiceNVideoCallTotal = ((TextView) findViewById(R.id.Usage_value_local_voice_video_call_total));
            String strVideoCallTotal = VoiceNVideoCallTotal.getText().toString();

            // The call total adds the three voice counts only; video counts appear in their own
            // rows but are not part of it. For example, 10 intra, 20 inter and 5 IDD give 35.
            VoiceNVideoCallTotal.setText(strVideoCallTotal.replaceAll("XX", (localVoiceIntraUsage + localVoiceInterUsage + iddVoiceUsage) + ""));


            ((TextView) findViewById(R.id.Usage_value_voice_call_intra_used)).setText(localVoiceIntraUsage + "");
            ((TextView) findViewById(R.id.Usage_value_voice_call_normal_used)).setText(localVoiceInterUsage + "");
            ((TextView) findViewById(R.id.Usage_value_voice_call_idd_used)).setText(iddVoiceUsage + "");

            ((TextView) findViewById(R.id.Usage_value_voice_call_intra_entitled)).setText(translateUnlimited(localVoiceIntraEntitlement));
            ((TextView) findViewById(R.id.Usage_value_voice_call_normal_entitled)).setText(translateUnlimited(localVoiceInterEntitlement));
            ((TextView) findViewById(R.id.Usage_value_voice_call_idd_entitled)).setText(translateUnlimited(iddVoiceEntitlement));


            ((TextView) findViewById(R.id.Usage_value_video_call_intra_used)).setText(localVideoIntraUsage + "");
            ((TextView) findViewById(R.id.Usage_value_video_call_normal_used)).setText(localVideoInterUsage + "");
            ((TextView) findViewById(R.id.Usage_value_video_call_idd_used)).setText(iddVideoUsage + "");

            ((TextView) findViewById(R.id.Usage_value_video_call_intra_entitled)).setText(translateUnlimited(localVideoIntraEntitlement));
            ((TextView) findViewById(R.id.Usage_value_video_call_normal_entitled)).setText(translateUnlimited(localVideoInterEntitlement));
            ((TextView) findViewById(R.id.Usage_value_video_call_idd_entitled)).setText(translateUnlimited(iddVideoEntitlement));


            TextView VoiceNVideoCallAsOf = ((TextView) findViewById(R.id.Usage_value_voice_and_video_as_of));
            String strVoiceNVideoCallAsOf = VoiceNVideoCallAsOf.getText().toString();

            VoiceNVideoCallAsOf.setText(strVoiceNVideoCallAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));


            int localSMSIntraUsage = localDataCompoent.getInt("localSMSIntraUsage");
            int localSMSInterUsage = localDataCompoent.getInt("localSMSInterUsage");
            int overseasSMSUsage = localDataCompoent.getInt("overseasSMSUsage");
            int localMMSIntraUsage = localDataCompoent.getInt("localMMSIntraUsage");
            int localMMSInterUsage = localDataCompoent.getInt("localMMSInterUsage");
            int overseasMMSUsage = localDataCompoent.getInt("overseasMMSUsage");


            ((TextView) findViewById(R.id.Usage_value_sms_intra)).setText(localSMSIntraUsage + "");
            ((TextView) findViewById(R.id.Usage_value_sms_normal)).setText(localSMSInterUsage + "");
            ((TextView) findViewById(R.id.Usage_value_sms_international)).setText(overseasSMSUsage + "");

            TextView SmsTotalSent = ((TextView) findViewById(R.id.sms_total_sent));
            String strSmsTotalSent = SmsTotalSent.getText().toString();
            // The SMS total adds intra, inter and overseas SMS. MMS counts are shown separately
            // and are not included.
            SmsTotalSent.setText(strSmsTotalSent.replaceAll("XX", (localSMSInterUsage + localSMSIntraUsage + overseasSMSUsage) + ""));

            ((TextView) findViewById(R.id.Usage_value_mms_intra)).setText(localMMSIntraUsage + "");
            ((TextView) findViewById(R.id.Usage_value_mms_normal)).setText(localMMSInterUsage + "");
            ((TextView) findViewById(R.id.Usage_value_mms_international)).setText(overseasMMSUsage + "");

            TextView SmsAsOf = ((TextView) findViewById(R.id.Usage_value_sms_as_of));
            String strSmsAsOf = SmsAsOf.getText().toString();
            SmsAsOf.setText(strSmsAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));

            TextView MmsAsOf = ((TextView) findViewById(R.id.Usage_value_sms_as_of));
            String strMmsAsOf = MmsAsOf.getText().toString();
            MmsAsOf.setText(strMmsAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));


            /*************************** Roam Section  ********************************/


            int roamSMSUsage = localDataCompoent.getInt("roamSMSUsage");

            TextView RoamTotalSms = ((TextView) findViewById(R.id.Usage_value_roaming_total_sms));
            String strRoamTotalSms = RoamTotalSms.getText().toString();
            RoamTotalSms.setText(strRoamTotalSms.replaceAll("XX", roamSMSUsage + ""));

            ((TextView) findViewById(R.id.Usage_value_roaming_sms)).setText(roamSMSUsage + "");

            TextView RoamSmsAsOf = ((TextView) findViewById(R.id.Usage_roaming_sms_asof));
            String strRoamSmsAsOf = RoamSmsAsOf.getText().toString();
            RoamSmsAsOf.setText(strRoamSmsAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));


            (findViewById(R.id.roaming_blackberry_top)).setVisibility(View.GONE);
            (findViewById(R.id.roaming_blackberry_details)).setVisibility(View.GONE);
            // In this layout the email fields fill the BB rows. The entitlement gets its unit
            // appended unless it is empty or equals "Unlimit" in any case: "500" with "MB" gives
            // "500 MB", while "Unlimit" goes to translateUnlimited without a unit.
            if (hasBlackberry) {

                int emailUsage = localDataCompoent.getInt("emailUsage");
                String emailEntitlement = localDataCompoent.getString("emailEntitlement");
                String emailUnit = localDataCompoent.getString("emailUnit");

                String strEmailPlusUnit = !emailEntitlement.equalsIgnoreCase("Unlimit")&& emailEntitlement.length() > 0 ?
                        emailEntitlement + " " + emailUnit : emailEntitlement;

                // qtaEntitlement=Unlimit, don't show unit
                ((TextView) findViewById(R.id.Usage_value_local_blackberry_data_entitled)).setText(translateUnlimited(strEmailPlusUnit));
                // For a total MUP view, the entitlement title is made INVISIBLE, which keeps its
                // space so the columns stay aligned.
                if(mupsType.equalsIgnoreCase("total"))
                    ((LinearLayout) findViewById(R.id.Usage_bb_entitement_title)).setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.Usage_value_local_total_blackberry_data)).setText(emailUsage + " " + emailUnit);
                ((TextView) findViewById(R.id.Usage_value_local_blackberry_data)).setText(emailUsage + " " + emailUnit);

                TextView LocalBlackberryDataAsOf = ((TextView) findViewById(R.id.Usage_local_blackberry_data_asof));
                String strLocalBlackberryDataAsOf = LocalBlackberryDataAsOf.getText().toString();
                LocalBlackberryDataAsOf.setText(strLocalBlackberryDataAsOf.replaceAll("XX", MyDate.format(asOfDate, isChinese)));

                localBlackberryTop.setVisibility(View.VISIBLE);
            } else {
                (findViewById(R.id.local_blackberry_top)).setVisibility(View.GONE);
                (findViewById(R.id.local_blackberry_details)).setVisibility(View.GONE);
            }
            // For a total MUP view, the voice and video entitlement columns are INVISIBLE rather
            // than GONE, so column widths do not change. Every other case shows them.
            if (!mupsType.equalsIgnoreCase("false") && mupsType.equalsIgnoreCase("total")) {
                findViewById(R.id.UUVCEntitlement).setVisibility(View.INVISIBLE);
                findViewById(R.id.Usage_value_voice_call_normal_entitled).setVisibility(View.INVISIBLE);
                findViewById(R.id.Usage_value_voice_call_intra_entitled).setVisibility(View.INVISIBLE);
                findViewById(R.id.Usage_value_voice_call_idd_entitled).setVisibility(View.INVISIBLE);

                findViewById(R.id.UUVCVEntitlement).setVisibility(View.INVISIBLE);
                findViewById(R.id.Usage_value_video_call_normal_entitled).setVisibility(View.INVISIBLE);
                findViewById(R.id.Usage_value_video_call_intra_entitled).setVisibility(View.INVISIBLE);
                findViewById(R.id.Usage_value_video_call_idd_entitled).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.UUVCEntitlement).setVisibility(View.VISIBLE);
                findViewById(R.id.Usage_value_voice_call_normal_entitled).setVisibility(View.VISIBLE);
                findViewById(R.id.Usage_value_voice_call_intra_entitled).setVisibility(View.VISIBLE);
                findViewById(R.id.Usage_value_voice_call_idd_entitled).setVisibility(View.VISIBLE);

                findViewById(R.id.UUVCVEntitlement).setVisibility(View.VISIBLE);
                findViewById(R.id.Usage_value_video_call_normal_entitled).setVisibility(View.VISIBLE);
                findViewById(R.id.Usage_value_video_call_intra_entitled).setVisibility(View.VISIBLE);
                findViewById(R.id.Usage_value_video_call_idd_entitled).setVisibility(View.VISIBLE);
            }

        }
        // Runs only when a ROAMING mobile item was parsed with both flags stored. The bar state
        // then picks the basic or the quota layout.
        if (roamingData.size() > 0 && roamingData.get("isAllowTopup") != null && roamingData.get("isShowBar") != null) {
            if (!((boolean) roamingData.get("isShowBar"))) {
                findViewById(R.id.roaming_warning_icon).setVisibility(View.GONE);

                (findViewById(R.id.Usage_roaming_quota_based_plan)).setVisibility(View.GONE);
                //show basic based plan
                (findViewById(R.id.Usage_roaming_basic_based_plan)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.Usage_roaming_mobile_top_unit)).setText(getResources().getString(R.string.Usage_unit_used));

                /** set view value **/
                ((TextView) findViewById(R.id.Usage_value_roaming_total_mobile_data_mb)).setText((String) (roamingData.get("usedMobileData")));
                ((TextView) findViewById(R.id.Usage_value_roaming_mobile_data_used)).setText((String) (roamingData.get("usedMobileData")));

                TextView Roam_used_title = ((TextView) findViewById(R.id.Usage_roaming_mobile_data_type));
                Roam_used_title.setText(isChinese?(String)roamingData.get("titleLevel2Chi"):(String)roamingData.get("titleLevel2Eng"));


                TextView RoamMobileDataAsOf = ((TextView) findViewById(R.id.usage_value_roaming_mobile_data_asof));
                RoamMobileDataAsOf.setText((String) roamingData.get("asOfDate"));

                ((TextView) findViewById(R.id.roaming_mobile_data_details_textview)).setText(isChinese?(String) roamingData.get("titleLevel1Chi"):(String) roamingData.get("titleLevel1Eng"));


                ((TextView) findViewById(R.id.roaming_mobile_data_top_textview)).setText(isChinese?(String)roamingData.get("titleLevel1Chi"):(String)roamingData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.roaming_mobile_data_details_title)).setText(isChinese?(String)roamingData.get("titleLevel1Chi"):(String)roamingData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.abc_title_mobile_data)).setText(isChinese?(String)roamingData.get("titleLevel1Chi"):(String)roamingData.get("titleLevel1Eng"));

                // For ABC accounts, the basic roaming figure is replaced with the ABC total amount
                // and its unit label is hidden. A total MUP view hides the figure instead.
                if (isAbc) {
                    (findViewById(R.id.Usage_roaming_mobile_top_unit)).setVisibility(View.GONE);
                    if (!mupsType.equalsIgnoreCase("total"))
                        ((TextView) findViewById(R.id.Usage_value_roaming_total_mobile_data_mb)).setText((String) (abcData.get("totalAmt")));
                    else
                        findViewById(R.id.Usage_value_roaming_total_mobile_data_mb).setVisibility(View.GONE);
                }

            } else {

                // Quota layout. The remaining amount goes into the info line and the header, and
                // the ring gets 100 minus BarPercent in the item's colour.
                findViewById(R.id.roaming_warning_icon).setVisibility(View.GONE);
                (findViewById(R.id.Usage_roaming_quota_based_plan)).setVisibility(View.VISIBLE);
                (findViewById(R.id.Usage_roaming_basic_based_plan)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.Usage_roaming_mobile_top_unit)).setText(getResources().getString(R.string.Usage_unit_remaining));

                /** set view value **/

                String strRoammingDataRemainning = ((TextView) findViewById(R.id.roaming_mobile_data_details_info2)).getText().toString();
                ((TextView) findViewById(R.id.roaming_mobile_data_details_info2)).setText(strRoammingDataRemainning.replaceAll("XX", (String) roamingData.get("remainingMobileData")));

                ((TextView) findViewById(R.id.Usage_value_roaming_total_mobile_data_mb)).setText((String) (roamingData.get("remainingMobileData")));

                TextView roamingDataDetailInfo1 = ((TextView) findViewById(R.id.roaming_mobile_data_details_info1));
                roamingDataDetailInfo1.setText(isChinese?(String)roamingData.get("titleLevel2Chi"):(String)roamingData.get("titleLevel2Eng"));

                TextView RoamMobileDataAsOf = ((TextView) findViewById(R.id.usage_value_roaming_mobile_data_asof));
                RoamMobileDataAsOf.setText((String) roamingData.get("asOfDate"));

                TextView RoamDataAsOf = ((TextView) findViewById(R.id.roaming_mobile_data_details_info3));
                RoamDataAsOf.setText((String) roamingData.get("asOfDate"));

                ((TextView) findViewById(R.id.roaming_mobile_data_details_textview)).setText(isChinese?(String)roamingData.get("titleLevel1Chi"):(String)roamingData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.roaming_mobile_data_top_textview)).setText(isChinese?(String)roamingData.get("titleLevel1Chi"):(String)roamingData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.roaming_mobile_data_details_title)).setText(isChinese?(String)roamingData.get("titleLevel1Chi"):(String)roamingData.get("titleLevel1Eng"));
                ((TextView) findViewById(R.id.abc_title_mobile_data)).setText(isChinese?(String)roamingData.get("titleLevel1Chi"):(String)roamingData.get("titleLevel1Eng"));

                TwoLevelCircularProgressBar twoLevelProgressBar = (TwoLevelCircularProgressBar) findViewById(R.id.Usage_value_roaming_mobile_data_progress_bar);
                int barPercent = (int) roamingData.get("BarPercent");

                if ((boolean) roamingData.get("isShowWarning")) {
                    findViewById(R.id.roaming_warning_icon).setVisibility(View.VISIBLE);
                }

                twoLevelProgressBar.setProgressValue(100 - barPercent);
                twoLevelProgressBar.setText((String) roamingData.get("barPercentStr"));
                twoLevelProgressBar.setText2(getResources().getString(R.string.Usage_unit_remaining));
                twoLevelProgressBar.setText3((String) roamingData.get("remainingMobileData"));

                int barColor = Color.rgb((int) roamingData.get("ColorR"), (int) roamingData.get("ColorG"), (int) roamingData.get("ColorB"));
                twoLevelProgressBar.setBGColor(barColor);
                twoLevelProgressBar.setProgressColor(getResources().getColor(R.color.usage_grey));
                twoLevelProgressBar.reDraw();

            }

            // Roaming top-up visibility follows isAllowTopup alone.
            if (!((boolean) roamingData.get("isAllowTopup"))) {
                (findViewById(R.id.roaming_details_topupBtn)).setVisibility(View.GONE);
            } else {
                (findViewById(R.id.roaming_details_topupBtn)).setVisibility(View.VISIBLE);
            }

        }

        // For ABC accounts, the ABC block replaces both roaming plan layouts and the warning icon.
        // A total MUP view shows only a message and the last update time; any other view rebuilds
        // the transaction table.
        if (isAbc) {
            (findViewById(R.id.roaming_mobile_data_details_abc)).setVisibility(View.VISIBLE);
            (findViewById(R.id.roaming_warning_icon)).setVisibility(View.GONE);
            (findViewById(R.id.Usage_roaming_quota_based_plan)).setVisibility(View.GONE);
            (findViewById(R.id.Usage_roaming_basic_based_plan)).setVisibility(View.GONE);

            if (mupsType.equalsIgnoreCase("total")) {
                findViewById(R.id.mups_total_message).setVisibility(View.VISIBLE);
                findViewById(R.id.abc_title_mobile_data).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.abc_usage_history_title)).setText(getResources().getString(R.string.Usage_Mobile_Data_title));
                TextView lastUpdateText = ((TextView) findViewById(R.id.abc_last_update));
                String latestUpdateTimeEn = (String) abcData.get("latestUpdateTimeEn");
                String latestUpdateTimeZh = (String) abcData.get("latestUpdateTimeZh");
                if (!isChinese)
                    lastUpdateText.setText(latestUpdateTimeEn);
                else
                    lastUpdateText.setText(latestUpdateTimeZh);
            } else {
                findViewById(R.id.mups_total_message).setVisibility(View.GONE);
                PrintLog.e("isABC", "pass");
                TableLayout tl = ((TableLayout) findViewById(R.id.tablelayout_abc));

                // Existing TableRows are emptied rather than removed, so the new header, data rows
                // and footer are appended after them.
                int childCount = tl.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = tl.getChildAt(i);
                    if (child instanceof TableRow)
                        ((ViewGroup) child).removeAllViews();
                }

                // table header
                TableRow ABCRow = new TableRow(this);

                TextView type_textview = new TextView(this);
                TextView amount_textview = new TextView(this);
                amount_textview.setLines(3);
                TextView price_textview = new TextView(this);

                // Columns take 25%, 50% and 25% of the screen width, for example 270, 540 and 270
                // px on a 1080 px screen. The minimum row height is 44 dp converted with density,
                // for example 88 px at density 2.0.
                int deviceWidth = displayMetrics.widthPixels;
                PrintLog.e("deviceWidth", deviceWidth+"");

                //set header attr
                type_textview.setMinimumWidth((int) (deviceWidth * 0.25));
                type_textview.setMaxWidth((int) (deviceWidth * 0.25));
                type_textview.setMinimumHeight((int) (44 * displayMetrics.density));
                // Text sizes are 11 for the header, 10 for data rows and 13 for the total row, in
                // setTextSize's default unit, sp.
                type_textview.setTextSize(11);
                type_textview.setGravity(Gravity.LEFT);
                type_textview.setTextColor(getResources().getColor(R.color.brand_txtColor));

                amount_textview.setMinimumWidth((int) (deviceWidth * 0.5));
                amount_textview.setMaxWidth((int) (deviceWidth * 0.5));
                amount_textview.setMinimumHeight((int) (44 * displayMetrics.density));
                amount_textview.setTextSize(11);
                amount_textview.setGravity(Gravity.LEFT);
                amount_textview.setTextColor(getResources().getColor(R.color.brand_txtColor));

                price_textview.setMinimumWidth((int) (deviceWidth * 0.25));
                price_textview.setMaxWidth((int) (deviceWidth * 0.25));
                price_textview.setMinimumHeight((int) (44 * displayMetrics.density));
                price_textview.setTextSize(11);
                price_textview.setGravity(Gravity.LEFT);
                price_textview.setTextColor(getResources().getColor(R.color.brand_txtColor));

                //set header bold text
                type_textview.setTypeface(type_textview.getTypeface(), Typeface.BOLD);
                amount_textview.setTypeface(amount_textview.getTypeface(), Typeface.BOLD);
                price_textview.setTypeface(price_textview.getTypeface(), Typeface.BOLD);

                //set header text
                type_textview.setText(getResources().getString(R.string.usage_abc_usage_l_col));
                amount_textview.setText(getResources().getString(R.string.usage_abc_usage_m_col) + "\n" + getResources().getString(R.string.usage_abc_usage_m_col2));
                price_textview.setText(getResources().getString(R.string.usage_abc_usage_r_col));

                ABCRow.addView(type_textview);
                ABCRow.addView(amount_textview);
                ABCRow.addView(price_textview);

                //add data row
                tl.addView(ABCRow);
                PrintLog.e("RoamABC size: ", abcData.size()+"");
                // Rows are added only when abcData holds entries. Otherwise just the header
                // remains, and the last update time is left unset.
                if (abcData.size() > 0)
                {
                    String totalAmt = (String) abcData.get("totalAmt");
                    String latestUpdateTimeEn = (String) abcData.get("latestUpdateTimeEn");
                    String latestUpdateTimeZh = (String) abcData.get("latestUpdateTimeZh");
                    String abcTransactionHistoryDTO_string = (String) abcData.get("abcTransactionHistoryDTOList");
                    PrintLog.e("abcTransactionHistoryDTO_string", abcTransactionHistoryDTO_string);
                    // With a history list, each transaction becomes a row of creation date, pass
                    // type with its zone in brackets, and price, followed by a total row. Without
                    // one, only the total row is added.
                    if (abcTransactionHistoryDTO_string != null) {
                        JSONArray abcTransactionHistoryDTO =new JSONArray(abcTransactionHistoryDTO_string);
                        PrintLog.e("RoamABC: ", "totalAmt:" + totalAmt + ", latestUpdateTimeZh: " + latestUpdateTimeZh + ", latestUpdateTimeZh: " + latestUpdateTimeZh + ", abcTransactionHistoryDTOList: " + abcTransactionHistoryDTO.toString());

                        //create data row
                        for (int j = 0; j < abcTransactionHistoryDTO.length(); j++) {

                            // getJSONObject and getString throw on a malformed entry, which ends
                            // updateLayout before the remaining rows and the wifi section are
                            // drawn.
                            JSONObject roam_abc = abcTransactionHistoryDTO.getJSONObject(j);

                            String passTypeEn = roam_abc.getString("passTypeEn");
                            String passTypeZh = roam_abc.getString("passTypeZh");
                            String createDateEn = roam_abc.getString("createDateEn");
                            String createDateZh = roam_abc.getString("createDateZh");
                            String activeDateEn = roam_abc.getString("activeDateEn");
                            String activeDateZh = roam_abc.getString("activeDateZh");
                            String price = roam_abc.getString("price");
                            String zoneNameEn =roam_abc.getString("zoneNameEn");
                            String zoneNameZh =roam_abc.getString("zoneNameZh");

                            TableRow ABCtr = new TableRow(this);
                            TextView type = new TextView(this);
                            TextView amount = new TextView(this);
                            amount.setLines(3);
                            TextView price_tv = new TextView(this);

                            //set cell attr
                            type.setMinimumWidth((int) (deviceWidth * 0.25));
                            type.setMaxWidth((int) (deviceWidth * 0.25));
                            type.setMinimumHeight((int) (44 * displayMetrics.density));
                            type.setTextSize(10);
                            type.setGravity(Gravity.LEFT);
                            type.setTextColor(getResources().getColor(R.color.brand_txtColor));

                            amount.setMinimumWidth((int) (deviceWidth * 0.5));
                            amount.setMaxWidth((int) (deviceWidth * 0.5));
                            amount.setMinimumHeight((int) (44 * displayMetrics.density));
                            amount.setTextSize(10);
                            amount.setGravity(Gravity.LEFT);
                            amount.setTextColor(getResources().getColor(R.color.brand_txtColor));

                            price_tv.setMinimumWidth((int) (deviceWidth * 0.25));
                            price_tv.setMaxWidth((int) (deviceWidth * 0.25));
                            price_tv.setMinimumHeight((int) (44 * displayMetrics.density));
                            price_tv.setTextSize(10);
                            price_tv.setGravity(Gravity.LEFT);
                            price_tv.setTextColor(getResources().getColor(R.color.brand_txtColor));

                            //fill in data
                            if (!isChinese) {
                                type.setText(createDateEn);
                                // The middle cell holds two lines, the pass type and then
                                // "(zone)", and has room for three through setLines(3).
                                amount.setText(passTypeEn + "\n" +"(" + zoneNameEn + ")");
                                price_tv.setText(price);
                            } else {
                                type.setText(createDateZh);
                                amount.setText(passTypeZh + "\n" +"(" +zoneNameZh + ")");
                                price_tv.setText(price);
                            }

                            //add cell to row
                            ABCtr.addView(type);
                            ABCtr.addView(amount);
                            ABCtr.addView(price_tv);

                            //add data row to table
                            tl.addView(ABCtr);
                        }

                        // table footer
                        TableRow ABCtotalRow = new TableRow(this);
                        TextView total_title_tv = new TextView(this);
                        TextView total_amount_title_tv = new TextView(this);
                        total_title_tv.setLines(3);
                        TextView total_price_title_tv = new TextView(this);

                        //set footer attr
                        total_title_tv.setMinimumWidth((int) (deviceWidth * 0.25));
                        total_title_tv.setMaxWidth((int) (deviceWidth * 0.25));
                        total_title_tv.setMinimumHeight((int) (44 * displayMetrics.density));
                        total_title_tv.setTextSize(13);
                        total_title_tv.setGravity(Gravity.LEFT);
                        total_title_tv.setTextColor(getResources().getColor(R.color.brand_txtColor));

                        total_amount_title_tv.setMinimumWidth((int) (deviceWidth * 0.5));
                        total_amount_title_tv.setMaxWidth((int) (deviceWidth * 0.5));
                        total_amount_title_tv.setMinimumHeight((int) (44 * displayMetrics.density));
                        total_amount_title_tv.setTextSize(13);
                        total_amount_title_tv.setGravity(Gravity.LEFT);
                        total_amount_title_tv.setTextColor(getResources().getColor(R.color.brand_txtColor));

                        total_price_title_tv.setMinimumWidth((int) (deviceWidth * 0.25));
                        total_price_title_tv.setMaxWidth((int) (deviceWidth * 0.25));
                        total_price_title_tv.setMinimumHeight((int) (44 * displayMetrics.density));
                        total_price_title_tv.setTextSize(13);
                        total_price_title_tv.setGravity(Gravity.LEFT);
                        total_price_title_tv.setTextColor(getResources().getColor(R.color.brand_txtColor));

                        // The footer leaves the first cell empty and puts the total label and
                        // totalAmt in the other two cells.
                        total_title_tv.setText("");
                        total_amount_title_tv.setText(getResources().getString(R.string.usage_abc_usage_total));
                        total_price_title_tv.setText(totalAmt);

                        //set footer bold text
                        total_title_tv.setTypeface(total_amount_title_tv.getTypeface(), Typeface.BOLD);
                        total_amount_title_tv.setTypeface(total_amount_title_tv.getTypeface(), Typeface.BOLD);
                        total_price_title_tv.setTypeface(total_amount_title_tv.getTypeface(), Typeface.BOLD);
                        total_amount_title_tv.setTypeface(total_amount_title_tv.getTypeface(), Typeface.BOLD);
                        total_price_title_tv.setTypeface(total_price_title_tv.getTypeface(), Typeface.BOLD);

                        //add cell to footer
                        ABCtotalRow.addView(total_title_tv);
                        ABCtotalRow.addView(total_amount_title_tv);
                        ABCtotalRow.addView(total_price_title_tv);

                        //add footer to table
                        tl.addView(ABCtotalRow);

                    } else {
                        PrintLog.e("abcTransactionHistoryDTO_string: ", "no record");
                        TableRow ABCRow2 = new TableRow(this);
                        TextView type_textview2 = new TextView(this);
                        TextView amount_textview2 = new TextView(this);
                        type_textview2.setLines(3);
                        TextView price_textview2 = new TextView(this);

                        //set row attr
                        type_textview2.setMinimumWidth((int) (deviceWidth * 0.25));
                        type_textview2.setMaxWidth((int) (deviceWidth * 0.25));
                        type_textview2.setMinimumHeight((int) (44 * displayMetrics.density));
                        type_textview2.setTextSize(13);
                        type_textview2.setGravity(Gravity.LEFT);
                        type_textview2.setTextColor(getResources().getColor(R.color.brand_txtColor));

                        amount_textview2.setMinimumWidth((int) (deviceWidth * 0.5));
                        amount_textview2.setMaxWidth((int) (deviceWidth * 0.5));
                        amount_textview2.setMinimumHeight((int) (44 * displayMetrics.density));
                        amount_textview2.setTextSize(13);
                        amount_textview2.setGravity(Gravity.LEFT);
                        amount_textview2.setTextColor(getResources().getColor(R.color.brand_txtColor));

                        price_textview2.setMinimumWidth((int) (deviceWidth * 0.25));
                        price_textview2.setMaxWidth((int) (deviceWidth * 0.25));
                        price_textview2.setMinimumHeight((int) (44 * displayMetrics.density));
                        price_textview2.setTextSize(13);
                        price_textview2.setGravity(Gravity.LEFT);
                        price_textview2.setTextColor(getResources().getColor(R.color.brand_txtColor));

                        //fill data
                        type_textview2.setText("");
                        amount_textview2.setText(getResources().getString(R.string.usage_abc_usage_total));
                        price_textview2.setText(totalAmt);

                        //set bold text
                        type_textview2.setTypeface(amount_textview2.getTypeface(), Typeface.BOLD);
                        amount_textview2.setTypeface(amount_textview2.getTypeface(), Typeface.BOLD);
                        price_textview2.setTypeface(amount_textview2.getTypeface(), Typeface.BOLD);
                        amount_textview2.setTypeface(amount_textview2.getTypeface(), Typeface.BOLD);
                        price_textview2.setTypeface(price_textview2.getTypeface(), Typeface.BOLD);

                        //add total row to table
                        ABCRow2.addView(type_textview2);
                        ABCRow2.addView(amount_textview2);
                        ABCRow2.addView(price_textview2);

                        //add table row
                        tl.addView(ABCRow2);
                    }

                    // The last update time follows the language, using the Zh text for Chinese.
                    TextView lastUpdateText = ((TextView) findViewById(R.id.abc_last_update));
                    if (!isChinese)
                        lastUpdateText.setText(latestUpdateTimeEn);
                    else
                        lastUpdateText.setText(latestUpdateTimeZh);
                }
            }
        } else {
            PrintLog.e("ServiceManager_log", "is not ABC");
            (findViewById(R.id.roaming_mobile_data_details_abc)).setVisibility(View.GONE);
        }

        /* ROAMING WIFI SECTION */
        if (roamingWifiData.size() > 0) {
            // Wifi figures come straight from the stored item. Remaining, used and entitlement
            // have "mins" removed and are trimmed, so "30 mins" becomes "30", before they fill the
            // XX and YY placeholders.
            JSONObject roamingWifiDataJson = (JSONObject) roamingWifiData.get("Data");
            JSONObject roamingWifiDataJsonUsageDescriptionDTO = roamingWifiDataJson.getJSONObject("usageDescriptionDTO");
            JSONObject roamingWifiDataJsonUsageBarDTO = roamingWifiDataJson.getJSONObject("usageBarDTO");

            String remaining = roamingWifiDataJsonUsageDescriptionDTO.getString("qtaRemaining");
            String used = roamingWifiDataJsonUsageDescriptionDTO.getString("qtaConsumed");
            String entitle = roamingWifiDataJsonUsageDescriptionDTO.getString("basicEntitlement");
            remaining = remaining.replaceAll("mins", "").trim();
            used = used.replaceAll("mins", "").trim();
            entitle = entitle.replaceAll("mins", "").trim();
            ((LinearLayout) findViewById(R.id.roaming_wifi_top)).setVisibility(View.VISIBLE);
            //total mins
            ((TextView) findViewById(R.id.Usage_value_roaming_total_wifi_min)).setText(used);
            ((TextView) findViewById(R.id.roaming_wifi_details_daypass)).setText(roamingWifiDataJson.getString(isChinese ? "titleLevel2Chi" : "titleLevel2Eng"));
            ((TextView) findViewById(R.id.Usage_roaming_wifi_used)).setText(getResources().getString(R.string.Usage_roaming_wifi_used).replaceAll("XX", used));
            ((TextView) findViewById(R.id.Usage_roaming_wifi_entitled)).setText(getResources().getString(R.string.Usage_roaming_wifi_entitled).replaceAll("XX", entitle));
            ((TextView) findViewById(R.id.Usage_roaming_wifi_as_of)).setText(roamingWifiDataJson.getString(isChinese ? "asOfDateChi" : "asOfDateEng"));
            //usageBarDTO
            TwoLevelCircularProgressBar wifiProgressBar = (TwoLevelCircularProgressBar) findViewById(R.id.Usage_value_roaming_wifi_progress_bar);
            // The (int) cast needs barPercent to have been parsed as an Integer. The ring gets 100
            // minus its value.
            wifiProgressBar.setProgressValue(100 - (int) roamingWifiDataJsonUsageBarDTO.get("barPercent"));
            wifiProgressBar.setText((String) roamingWifiDataJsonUsageBarDTO.get("barPercentStr"));
            wifiProgressBar.setText2(getResources().getString(R.string.Usage_unit_remaining));
            wifiProgressBar.setText3(getResources().getString(R.string.Usage_roaming_wifi_progress_bar_text).replaceAll("XX", remaining).replaceAll("YY", entitle));
            // The colour comes from the wifi item's own usageBarDTO.
            wifiProgressBar.setBGColor(Color.rgb(roamingWifiDataJsonUsageBarDTO.getInt("colorR"), roamingWifiDataJsonUsageBarDTO.getInt("colorG"), roamingWifiDataJsonUsageBarDTO.getInt("colorB")));
            wifiProgressBar.setProgressColor(getResources().getColor(R.color.usage_grey));
            wifiProgressBar.reDraw();
        } else {
            ((LinearLayout) findViewById(R.id.roaming_wifi_top)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.roaming_wifi_details)).setVisibility(View.GONE);
        }
    }

    /**
     * Only prepares state that survives onResume: the local tab as the first one shown, and the
     * display metrics. The layout itself is built in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLocalTab = true;
        displayMetrics = getResources().getDisplayMetrics();
        fa("screen_views", "screen_name", "my_acc_usage_overall");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds the whole screen each time the resume gate lets it through: when resumeblocker is
     * empty, as on the first pass, or when onResumeLockerChecker returns true. The first pass
     * stores the current time in resumeblocker. It then reads the extras, sets a fresh content
     * view, inflates both stubs, styles the tabs, reads the login number, session and language,
     * and calls loadUsage. Any exception is only printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
            if(resumeblocker.equalsIgnoreCase(""))
                resumeblocker = onResumeLockerGetCurrentTime();

            try {
                // Without extras, getExtras() returns null and the next call throws, so the catch
                // falls back to a null mupsType and a false isSimTypeH.
                Bundle b = getIntent().getExtras();
                mupsType = b.getString("mups");
                isSimTypeH = b.getBoolean("simtype_isH");
            }catch(Exception e) {
                mupsType = null;
                isSimTypeH = false;
            }


            try {
                // setContentView replaces the previous view tree, so each pass starts with fresh
                // views and a TabLayout with no tabs.
                setContentView(R.layout.usage_main_stub);
                if(checkUserFeatures() == true) {
                    setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.check_my_usage_title));
                }
                localStub = (ViewStub) findViewById(R.id.viewStub_local);
                roamStub = (ViewStub) findViewById(R.id.viewStub_roam);
                // Both stubs are inflated before loadUsage, because parseUsageData and
                // updateLayout look up views that live inside them. Both start hidden until
                // updateLayout picks one.
                localStub.inflate();
                roamStub.inflate();
                localStub.setVisibility(View.GONE);
                roamStub.setVisibility(View.GONE);

                (findViewById(R.id.usage_bill_period_remain_top)).setVisibility(View.GONE);
                (findViewById(R.id.usage_bill_period_section)).setVisibility(View.GONE);
                // Tab colours, indicator colour and gravity depend on the brand check;
                // parseUsageData later resets the text colours once tabs exist.
                tabLayout = (TabLayout) findViewById(R.id.tablayout);
                if(isCSLBrand()) {
                    tabLayout.setTabTextColors(getResources().getColor(R.color.brand_tab_unselect), getResources().getColor(R.color.brand_tab_selected));
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.brand_themeColor));
                    tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
                }else {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.brand_txtColor));
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                }


                // get Application specification:
                loginMrt = getLoginMrt();
                sessionId = getSid();
                getAccountType();
                // The language is fixed here for the whole pass, and the parse stores the as-of
                // texts in this language.
                if (getAppLanguage().equalsIgnoreCase("zh")) {
                    isChinese = true;
                } else {
                    isChinese = false;
                }
                loadUsage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles both request replies. An empty result, or one containing ERROR, ends in the
     * connection-error dialog, except that ERROR together with TIMEOUT sends the user to the login
     * page. Otherwise the reply is cached with a last_update_time, parseUsageData reads it back,
     * and updateLayout draws it. An exception from either shows the server-error dialog.
     */
    @Override
    public void onTaskCompleted(String result, TaskType taskType) {
        PrintLog.e("Usage", "onTaskCompleted");
        if (!result.equalsIgnoreCase("")) {
            if (result.contains("ERROR")) {
                if (result.contains("TIMEOUT")) {
                    Bundle bundle = new Bundle();
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID,bundle);
                } else {
                    showConnectionErrorDialog();
                }
            } else {
                if (taskType.equals(TaskType.ACTION36)) {
                    PrintLog.e("ACTION36 onTaskCompleted", result);
                    if (!result.equalsIgnoreCase("error") && !result.contains("ERROR")) {
                        // save result to sharedPreference
                        SharedPreferences settings = getSharedPreferences("com.csl.ecare.usage" + loginMrt, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        // The timestamp is formatted as dd/MM/yyyy HH:mm:ss in GMT+8, whatever the
                        // device's time zone.
                        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                        String formattedDate = df.format(new Date());

                        editor.putString("usage_data", result);
                        editor.putString("last_update_time", formattedDate);
                        editor.commit();

                        try {
                            parseUsageData();
                            updateLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrorDialog();
                            PrintLog.e("Exception", e.toString());
                        }
                    } else {
                        showConnectionErrorDialog();
                    }
                }else if (taskType.equals(TaskType.ACTION37)) {
                    // The MUP reply is cached and parsed the same way as action 36, without that
                    // branch's extra test on the error text.
                    PrintLog.e("ACTION37 onTaskCompleted", result);
                    // save result to sharedPreference
                    SharedPreferences settings = getSharedPreferences("com.csl.ecare.usage" + loginMrt, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();

                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
                    df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    String formattedDate = df.format(new Date());

                    editor.putString("usage_data", result);
                    editor.putString("last_update_time", formattedDate);
                    editor.commit();

                    try {
                        parseUsageData();
                        updateLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorDialog();
                        PrintLog.e("Exception", e.toString());
                    }
                }
            }
        } else {
            showConnectionErrorDialog();
        }
    }

    //data
    Hashtable billInfo = new Hashtable();
    /**
     * Holds the LOCAL main-page item by field name; the bar keys exist only when isShowBar is
     * true. billInfo, just above, holds nextBillDate, startBillDate and UserPlan.
     */
    Hashtable localData = new Hashtable();
    /**
     * Holds the GLOBAL main-page item. Its colour, remaining and BarPercent keys are present in
     * both bar states.
     */
    Hashtable globalData = new Hashtable();
    /**
     * Holds the ROAMING item whose lowercased English title contains "mobile".
     */
    Hashtable roamingData = new Hashtable();
    /**
     * Holds the whole ROAMING wifi item as a JSONObject under "Data".
     */
    Hashtable roamingWifiData = new Hashtable();
    /**
     * Holds Object[10] arrays, one per further shown LOCAL item, in reply order.
     */
    Vector otherLocalPackages = new Vector();
    /**
     * Holds otherUnbilledUsageSmDTO under "Data" for the voice, SMS, MMS, email and BB counters.
     */
    Hashtable dataByKey = new Hashtable();
    /**
     * Holds the ABC total, both update times, and the history list as JSON text.
     */
    Hashtable abcData = new Hashtable();

}
