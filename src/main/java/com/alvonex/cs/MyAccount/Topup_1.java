/*
 * Shows a subscriber's mobile-data usage and top-up history, either as a local/global quota screen
 * or as a roaming screen, built from two server replies cached in a per-login SharedPreferences
 * file. Each onResume inflates the layout again, records the offer type from the launching intent,
 * empties the data tables and, when a mobile or wifi network and a session id exist, asks for the
 * top-up history. onTaskCompleted caches each reply. It fetches usage data only when none is
 * cached, and then calls setupData. setupData parses both JSON texts into the Hashtable fields and
 * hands off to updateUsageView or updateRoamingView according to the stored offer type. The view
 * methods only read those tables, so setupData must fill them first; the top-up button opens
 * Topup_2 and the add-on button opens TopUpAddOnWebView.
 */
package com.alvonex.cs.MyAccount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.TwoLevelCircularProgressBar;
import general.https_async.AsyncTaskListener;
import general.https_async.PostHttpsAsyncTask;
import general.https_async.TaskType;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the AsyncTaskListener of both POST tasks it starts, so every server reply,
 * whichever request it answers, arrives in onTaskCompleted with a TaskType that tells the two
 * replies apart.
 */
public class Topup_1 extends GeneralActivity implements AsyncTaskListener {
    /**
     * Session id copied from getSid() on each load in onResume; checkNetworkAndLoad treats null or
     * empty as not logged in and goes to the login page rather than requesting data.
     */
    private String sid = null;
    /**
     * Appended to the preferences file name, so each login keeps a separate cache of usage data,
     * top-up history, last update time and offer type.
     */
    private String loginMrt = null;
    /**
     * Offer type taken from the launching intent's "offer_type" extra. It is sent to the server as
     * localRoamType, passed on to Topup_2 and stored in preferences, from which setupData rereads
     * it (defaulting to "Local") to pick the view.
     */
    private String offerType = null;
    /**
     * Holds the intent's "mups" extra; updateUsageView compares it case-insensitively with "false"
     * to choose between two sets of capacity-plan tip texts, and any other value picks the second
     * set.
     */
    private String mupsFlag = "";
    /**
     * True when getAppLanguage() is "zh" in any case; chooses the Chi or Eng variant of server
     * titles and dates and is passed to the MyDate formatters.
     */
    private boolean isChinese = false;
    /**
     * Set by setupData when the server's next bill date text ends in 23:59:59; the view methods
     * then label the first entitlement row as basic entitlement and fill the second row with the
     * total entitlement instead of the add-on entitlement.
     */
    private boolean billEndsAt2359 = false;
    /**
     * From dataPackageSmDTO "capacity"; in the local view it switches the circle to capacity-plan
     * texts and hides the top-up buttons, add-on rows and top-up history.
     */
    private boolean isCapacityPlan = false;
    /**
     * From dataPackageSmDTO "piggyBank"; when the plan is not a capacity plan, the local view
     * shows the carry-forward section and a description assembled from the carry-forward limits.
     */
    private boolean isPiggyBank = false;
    /**
     * Written while parsing whenever an item's region is GLOBAL, then overwritten at the end of
     * setupData from the offer type, so the global block is drawn only for the "Global" offer type
     * with global data present.
     */
    private boolean isGlobal = false;
    /**
     * displayOrder of the first service item; the value "5" selects different capacity-plan tip
     * texts. It starts empty and is not reset between loads, so an empty item list keeps the
     * previous value.
     */
    private String displayOrder = "";
    /**
     * True when any service item, shown or not, has usageCondition FUP in any case; reset at the
     * start of setupData and read only in the local, non-capacity branch.
     */
    private boolean isFup = false;
    /**
     * Holds realNextBillDate as sent, nextBillDate one second earlier, startBillDate one month
     * before that, UserPlan as the raw dataPackageSmDTO and Topup_History as the parsed history
     * reply.
     */
    Hashtable billData = new Hashtable();
    /**
     * Display values for the LOCAL item with showInMainPage "Y"; if several items match, put
     * replaces matching keys, so the last item's values win where keys overlap.
     */
    Hashtable localUsage = new Hashtable();
    /**
     * Display values for a ROAMING item whose English title contains "mobile"; updateRoamingView
     * reads these keys without null checks.
     */
    Hashtable roamingUsage = new Hashtable();
    /**
     * Holds the raw JSON of a ROAMING item whose English title contains "wifi", under the key
     * "Data".
     */
    Hashtable wifiUsage = new Hashtable();
    /**
     * Display values for the GLOBAL item with showInMainPage "Y"; titles are kept in both
     * languages and chosen when drawn.
     */
    Hashtable globalUsage = new Hashtable();
    /**
     * One Object[] per LOCAL item with show "Y" that is not a main-page item, in this order:
     * title, remaining, basic entitlement, bar percent, red, green, blue, as-of text, second title
     * and English text.
     */
    Vector usageRows = new Vector();
    /**
     * Holds the raw otherUnbilledUsageSmDTO under the key "Data".
     */
    Hashtable otherUnbilledUsage = new Hashtable();

    /**
     * Parses the cached usage and top-up history replies into the tables and then draws one view.
     * It needs both strings in the preferences. A missing string, missing key or unparseable date
     * throws, and both callers in onTaskCompleted answer that with the connection error dialog.
     * The tables are not cleared here, so it relies on checkNetworkAndLoad having emptied them
     * first.
     */
    private void setupData() throws Exception {
        // Same per-login file that onResume and onTaskCompleted write; onTaskCompleted commits a
        // reply before calling this method, so the freshly stored text is what gets read.
        SharedPreferences usageReference = getSharedPreferences("com.csl.ecare.usage" + loginMrt, MODE_PRIVATE);
        String usageString = usageReference.getString("usage_data", null);
        String topupHistoryString = usageReference.getString("topup_history_data", null);
        String lastUpdate = usageReference.getString("last_update_time", null);
        PrintLog.e("setupData last_update_time", lastUpdate);
        PrintLog.e("User Topup History", topupHistoryString);
        // The history reply must be a JSON object; the view methods later require its
        // ecareRechargeHistDTOList array.
        JSONObject topupHistory = new JSONObject(topupHistoryString);
        JSONObject usage_data = new JSONObject(usageString);
        JSONObject returnDto = usage_data.getJSONObject("returnDto");
        // All per-item data comes from dataUsageSmDTO; getJSONObject and getJSONArray throw for a
        // missing key, which aborts the whole load.
        JSONObject dataUsageSmDto = usage_data.getJSONObject("dataUsageSmDTO");

        JSONObject nextBillDateSmDTO = dataUsageSmDto.getJSONObject("nextBillDateSmDTO");
        // Reset explicitly because these booleans survive between loads, while checkNetworkAndLoad
        // only clears the collections; without this a previous FUP or 23:59:59 result would stick.
        this.billEndsAt2359 = false;
        this.isFup = false;
        if (nextBillDateSmDTO.getString("nextBillDate").endsWith("23:59:59")) {
            this.billEndsAt2359 = true;
        }
        // Parses in the device's default time zone; the server text must match the pattern or
        // parse throws.
        SimpleDateFormat billDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Kept unchanged for the top-up description texts, which show the real next bill moment.
        Date realNextBillDate = billDateFormat.parse(nextBillDateSmDTO.getString("nextBillDate"));
        this.billData.put("realNextBillDate", realNextBillDate);
        // Parsed a second time rather than reused, because Date is mutable and the setTime below
        // would otherwise also move realNextBillDate.
        Date nextBillDate = billDateFormat.parse(nextBillDateSmDTO.getString("nextBillDate"));
        // Moves the date back 1000 ms, so a next bill date at 00:00:00 becomes 23:59:59 of the day
        // before, and one at 23:59:59 becomes 23:59:58.
        nextBillDate.setTime(nextBillDate.getTime() - 1000);
        this.billData.put("nextBillDate", nextBillDate);
        String startBillDateString = nextBillDateSmDTO.getString("startBillDate");

        // The start bill date is always taken as one month before the adjusted next bill date
        Calendar cal = Calendar.getInstance();
        cal.setTime(nextBillDate);
        // Field 2 is Calendar.MONTH. Calendar clamps the day of month, so from the 31st of a month
        // whose previous month has 30 days the result falls on the 30th.
        cal.add(2, -1);
        Date tempStartBillDate = cal.getTime();
        System.err.println(tempStartBillDate.toString());
        this.billData.put("startBillDate", tempStartBillDate);

        // Stored raw into otherUnbilledUsage after the loop.
        JSONObject otherUnbilledUsageSmDTO = dataUsageSmDto.getJSONObject("otherUnbilledUsageSmDTO");


        JSONObject dataPackageSmDTO = dataUsageSmDto.getJSONObject("dataPackageSmDTO");
        // getBoolean accepts a JSON boolean or the strings "true"/"false" and throws for a missing
        // key, so all five flags must be present in dataPackageSmDTO.
        this.isCapacityPlan = dataPackageSmDTO.getBoolean("capacity");
        this.isPiggyBank = dataPackageSmDTO.getBoolean("piggyBank");
        boolean isRollover = dataPackageSmDTO.getBoolean("rollover");
        boolean isSpeed = dataPackageSmDTO.getBoolean("speed");
        boolean isStudentPlan = dataPackageSmDTO.getBoolean("studentPlan");

        JSONArray displayServiceItemSmDTOList = dataUsageSmDto.getJSONArray("displayServiceItemSmDTOList");


        if (displayServiceItemSmDTOList != null) {
            if (displayServiceItemSmDTOList.length() > 0) {
                // Only the first item's displayOrder is kept.
                JSONObject service_item = displayServiceItemSmDTOList.getJSONObject(0);
                displayOrder = service_item.getString("displayOrder");
            }
        }


        // Sorts each item into at most one table by region plus showInMainPage, show or English
        // title; the first matching branch below wins, and items matching none are skipped.
        for (int k = 0; k < displayServiceItemSmDTOList.length(); k++) {
            JSONObject service_item = displayServiceItemSmDTOList.getJSONObject(k);
            // The four nested DTOs are required on every item, including items that no branch
            // uses.
            JSONObject usageDescriptionDTO = service_item.getJSONObject("usageDescriptionDTO");
            JSONObject usageBarDTO = service_item.getJSONObject("usageBarDTO");
            JSONObject topupQuotaDTO = service_item.getJSONObject("topupQuotaDTO");
            JSONObject rolloverVASDTO = service_item.getJSONObject("rolloverVASDTO");
            JSONArray globalUsageDescriptionDTO = null;
            if (service_item.has("globalUsageDescriptionDTO")) {
                globalUsageDescriptionDTO = service_item.getJSONArray("globalUsageDescriptionDTO");
            }
            // Also counts GLOBAL items that are not on the main page; the final value is set from
            // the offer type after the loop.
            if (service_item.getString("region").equals("GLOBAL") == true) {
                this.isGlobal = true;
            }

            // Checked for every item before the branches, so an FUP condition on a hidden item
            // still sets isFup.
            if (service_item.has("usageCondition"))
                if (service_item.getString("usageCondition").equalsIgnoreCase("FUP"))
                    isFup = true;

            if (service_item != null && usageDescriptionDTO != null && usageBarDTO != null && topupQuotaDTO != null && rolloverVASDTO != null) {


                // Global item shown on the main page: stores everything the global block of
                // updateUsageView reads.
                if (service_item.getString("region").equals("GLOBAL") == true && service_item.getString("showInMainPage").equals("Y")) {

                    this.globalUsage.put ("globalUsageDescriptionDTO", globalUsageDescriptionDTO);

                    this.globalUsage.put("usageType", service_item.getString("usageType"));
                    this.globalUsage.put("planType", service_item.getString("planType"));
                    // Stored as boxed Booleans; the equals(false) test below compares against a
                    // boxed false.
                    this.globalUsage.put("isAllowTopup", service_item.getString("allowTopup").equals("Y"));
                    this.globalUsage.put("topupMessage", service_item.getString("topupMessage"));
                    this.globalUsage.put("isShowBar", usageBarDTO.getString("showBar").equals("Y"));
                    this.globalUsage.put("isShowWarning", usageDescriptionDTO.getString("showWarningIcon").equals("Y"));
                    this.globalUsage.put("totalEntitlement", usageDescriptionDTO.getString("displayEntitlement"));
                    this.globalUsage.put("textEng", usageDescriptionDTO.getString("textEng"));
                    this.globalUsage.put("titleLevel1Chi", service_item.getString("titleLevel1Chi"));
                    this.globalUsage.put("titleLevel1Eng", service_item.getString("titleLevel1Eng"));
                    this.globalUsage.put("titleLevel2Chi", service_item.getString("titleLevel2Chi"));
                    this.globalUsage.put("titleLevel2Eng", service_item.getString("titleLevel2Eng"));
                    // The as-of text is resolved by language now, while the titles above keep both
                    // variants.
                    this.globalUsage.put("asOfDate", this.isChinese ? service_item.getString("asOfDateChi") : service_item.getString("asOfDateEng"));
                    this.globalUsage.put("barPercentStr", usageBarDTO.getString("barPercentStr"));

                    this.globalUsage.put("addOnEntitlement", usageDescriptionDTO.getString("addOnEntitlement"));
                    this.globalUsage.put("addOnMaxCarryFwd", usageDescriptionDTO.getString("addOnMaxCarryFwd"));
                    this.globalUsage.put("maxCarryFwd", usageDescriptionDTO.getString("maxCarryFwd"));
                    String selfQtaConsumed = usageDescriptionDTO.getString("selfQtaConsumed");

                    this.globalUsage.put("selfQtaConsumed", selfQtaConsumed);

                    // The remaining, colour and percent keys are stored with or without a bar,
                    // because updateUsageView draws the bar for the global case without checking
                    // this flag.
                    this.globalUsage.put("remainingMobileData", usageDescriptionDTO.getString("qtaRemaining"));
                    this.globalUsage.put("ColorR", Integer.valueOf(usageBarDTO.getInt("colorR")));
                    this.globalUsage.put("ColorG", Integer.valueOf(usageBarDTO.getInt("colorG")));
                    this.globalUsage.put("ColorB", Integer.valueOf(usageBarDTO.getInt("colorB")));
                    this.globalUsage.put("BarPercent", Integer.valueOf(usageBarDTO.getInt("barPercent")));
                    // True when showBar is anything but "Y".
                    if (this.globalUsage.get("isShowBar").equals(false)) {
                        String temp = usageDescriptionDTO.getString("qtaConsumed");

                        // An empty consumed value is shown as "0KB" so the used-data line still
                        // has a figure.
                        if (temp.length() == 0) {
                            temp = "0KB";
                        }
                        this.globalUsage.put("usedMobileData", temp);


                    } else {

                        // With a bar, the consumed value is used as sent, even if empty.
                        this.globalUsage.put("usedMobileData", usageDescriptionDTO.getString("qtaConsumed"));


                        // basicEntitlement is stored only when a bar is shown, so the basic
                        // entitlement row gets no text for a bar-less global item.
                        this.globalUsage.put("basicEntitlement", usageDescriptionDTO.getString("basicEntitlement"));
                    }

                } else if (service_item.getString("region").equals("LOCAL") == true && service_item.getString("showInMainPage").equals("Y") == true) {


                    // The ternaries yield the same Boolean as the comparison; updateUsageView
                    // unboxes isShowWarning with a cast to Boolean.
                    localUsage.put("isAllowTopup", service_item.getString("allowTopup").equals("Y") ? true : false);
                    localUsage.put("isShowBar", usageBarDTO.getString("showBar").equals("Y") ? true : false);
                    localUsage.put("isShowWarning", usageDescriptionDTO.getString("showWarningIcon").equals("Y") ? true : false);

                    localUsage.put("addOnEntitlement", usageDescriptionDTO.getString("addOnEntitlement"));
                    localUsage.put("totalEntitlement", usageDescriptionDTO.getString("displayEntitlement"));
                    localUsage.put("dataCarriedFwd", usageDescriptionDTO.getString("dataCarriedFwd"));
                    localUsage.put("textEng", usageDescriptionDTO.getString("textEng"));
                    // Titles for local items are resolved by language here, unlike the titles in
                    // globalUsage.
                    localUsage.put("titleLevel2", this.isChinese ? service_item.getString("titleLevel2Chi") : service_item.getString("titleLevel2Eng"));
                    localUsage.put("titleLevel1", this.isChinese ? service_item.getString("titleLevel1Chi") : service_item.getString("titleLevel1Eng"));
                    localUsage.put("asOfDate", this.isChinese ? service_item.getString("asOfDateChi") : service_item.getString("asOfDateEng"));
                    // effEndDate is reformatted by MyDate from the server pattern; an empty result
                    // makes the piggy bank description skip the contract sentence.
                    localUsage.put("effEndDate", MyDate.format(rolloverVASDTO.getString("effEndDate"), "yyyy-MM-dd HH:mm:ss", this.isChinese));
                    localUsage.put("barPercentStr", usageBarDTO.getString("barPercentStr"));
                    localUsage.put("addOnMaxCarryFwd", usageDescriptionDTO.getString("addOnMaxCarryFwd"));
                    localUsage.put("maxCarryFwd", usageDescriptionDTO.getString("maxCarryFwd"));
                    // Stored with or without a bar, because updateUsageView draws the bar in both
                    // cases.
                    localUsage.put("remainingMobileData", usageDescriptionDTO.getString("qtaRemaining"));
                    localUsage.put("ColorR", Integer.valueOf(usageBarDTO.getInt("colorR")));
                    localUsage.put("ColorG", Integer.valueOf(usageBarDTO.getInt("colorG")));
                    localUsage.put("ColorB", Integer.valueOf(usageBarDTO.getInt("colorB")));
                    localUsage.put("BarPercent", Integer.valueOf(usageBarDTO.getInt("barPercent")));

                    // Without a bar there is no consumed figure to use, so the used amount is cut
                    // out of textEng below.
                    if (localUsage.get("isShowBar").equals(false)) {
                        String temp = usageDescriptionDTO.getString("textEng");
                        // Keeps everything after the first space: "Used 1.2GB" gives "1.2GB". With
                        // no space indexOf returns -1, so substring(0) keeps the whole text.
                        String parsed = temp.substring((temp.indexOf(" ") + 1));
                        localUsage.put("usedMobileData", parsed);
                    } else {
                        // With a bar, consumed and basic entitlement come straight from the DTO;
                        // without one, basicEntitlement stays absent.
                        localUsage.put("usedMobileData", usageDescriptionDTO.getString("qtaConsumed"));
                        localUsage.put("basicEntitlement", usageDescriptionDTO.getString("basicEntitlement"));


                    }
                } else if (service_item.getString("region").equals("LOCAL") == true && service_item.getString("show").equals("Y") == true) {

                    // LOCAL items shown outside the main page become rows in usageRows; the array
                    // position is the only key for each value, so keep the order stable when
                    // adding fields.
                    usageRows.addElement(
                            new Object[]
                                    {
                                            this.isChinese ? service_item.getString("titleLevel1Chi") : service_item.getString("titleLevel1Eng"),
                                            usageDescriptionDTO.getString("qtaRemaining"),
                                            usageDescriptionDTO.getString("basicEntitlement"),
                                            Integer.valueOf(usageBarDTO.getInt("barPercent")),
                                            Integer.valueOf(usageBarDTO.getInt("colorR")),
                                            Integer.valueOf(usageBarDTO.getInt("colorG")),
                                            Integer.valueOf(usageBarDTO.getInt("colorB")),
                                            this.isChinese ? service_item.getString("asOfDateChi") : service_item.getString("asOfDateEng"),
                                            this.isChinese ? service_item.getString("titleLevel2Chi") : service_item.getString("titleLevel2Eng"),
                                            usageDescriptionDTO.getString("textEng")
                                    });


                } else if (service_item.getString("region").equals("ROAMING") == true && service_item.getString("titleLevel1Eng").toLowerCase().contains("mobile")) {

                    // ROAMING item with "mobile" anywhere in its lower-cased English title; the
                    // keys stored are the ones updateRoamingView reads.
                    roamingUsage.put("isAllowTopup", service_item.getString("allowTopup").equals("Y") ? true : false);
                    roamingUsage.put("isShowBar", usageBarDTO.getString("showBar").equals("Y") ? true : false);
                    roamingUsage.put("isShowWarning", usageDescriptionDTO.getString("showWarningIcon").equals("Y") ? true : false);
                    roamingUsage.put("totalEntitlement", usageDescriptionDTO.getString("displayEntitlement"));
                    roamingUsage.put("titleLevel2", this.isChinese ? service_item.getString("titleLevel2Chi") : service_item.getString("titleLevel2Eng"));
                    roamingUsage.put("titleLevel1", this.isChinese ? service_item.getString("titleLevel1Chi") : service_item.getString("titleLevel1Eng"));
                    roamingUsage.put("asOfDate", this.isChinese ? service_item.getString("asOfDateChi") : service_item.getString("asOfDateEng"));
                    roamingUsage.put("textEng", usageDescriptionDTO.getString("textEng"));
                    roamingUsage.put("barPercentStr", usageBarDTO.getString("barPercentStr"));

                    // As with the global case, the remaining, colour and percent keys are stored
                    // with or without a bar, because updateRoamingView reads them directly.
                    roamingUsage.put("remainingMobileData", usageDescriptionDTO.getString("qtaRemaining"));
                    roamingUsage.put("ColorR", Integer.valueOf(usageBarDTO.getInt("colorR")));
                    roamingUsage.put("ColorG", Integer.valueOf(usageBarDTO.getInt("colorG")));
                    roamingUsage.put("ColorB", Integer.valueOf(usageBarDTO.getInt("colorB")));
                    roamingUsage.put("BarPercent", Integer.valueOf(usageBarDTO.getInt("barPercent")));
                    // Without a bar an empty consumed value becomes "0", without the unit that the
                    // global case adds.
                    if (roamingUsage.get("isShowBar").equals(false)) {
                        String temp = usageDescriptionDTO.getString("qtaConsumed");
                        if (temp.length() == 0) {
                            temp = "0";
                        }
                        roamingUsage.put("usedMobileData", temp);
                    } else {
                        // With a bar only basicEntitlement is added; usedMobileData stays absent.
                        roamingUsage.put("basicEntitlement", usageDescriptionDTO.getString("basicEntitlement"));


                    }
                } else if (service_item.getString("region").equals("ROAMING") == true && service_item.getString("titleLevel1Eng").toLowerCase().contains("wifi")) {
                    // A roaming wifi item is kept whole under "Data" rather than split into keys.
                    wifiUsage.put("Data", service_item);
                }

            }

        }


        // Stored outside the per-item loop, so it is present even when no item matched.
        this.otherUnbilledUsage.put("Data", otherUnbilledUsageSmDTO);
        if ((!this.billEndsAt2359) || (otherUnbilledUsageSmDTO.getString("localBBUsage").length() <= 0)) {
            if ((!this.billEndsAt2359) && (otherUnbilledUsageSmDTO.getString("emailEntitlement").length() > 0) && ((otherUnbilledUsageSmDTO.getString("emailEntitlement").equals("Unlimit")) || (Integer.parseInt(otherUnbilledUsageSmDTO.getString("emailEntitlement")) <= 0))) {
                try {
                    int emailUsage = Integer.parseInt(otherUnbilledUsageSmDTO.getString("emailUsage"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Plan and top-up history go into billData before either view method runs, since both view
        // methods read Topup_History.
        this.billData.put("UserPlan", dataPackageSmDTO);
        this.billData.put("Topup_History", topupHistory);
        PrintLog.e("put topup history", topupHistory.toString());


        // The offer type comes back from preferences, where onResume stored the intent value;
        // without a stored value "Local" is assumed.
        this.offerType = usageReference.getString("topup_offer_type", "Local");
        // Comparisons ignore case. "Local" and "Global" share updateUsageView and differ only in
        // isGlobal; any other value draws the roaming view.
        if (this.offerType.equalsIgnoreCase("Local")) {
            this.isGlobal = false;
            updateUsageView();
        } else if (this.offerType.equalsIgnoreCase("Global")) {
            this.isGlobal = true;
            updateUsageView();
        } else {
            this.isGlobal = false;
            updateRoamingView();
        }

    }

    /**
     * Empties every table, then starts the load chain if a usable network and a session exist, or
     * offers the wireless settings when no network is active. It does no parsing itself; the data
     * arrives later through onTaskCompleted.
     */
    private void checkNetworkAndLoad() {
        if (this.billData != null) {
            // Clearing is needed because setupData only adds keys; stale keys from a previous
            // load, such as basicEntitlement from a bar plan, would otherwise be drawn again.
            this.billData.clear();
        } else {
            this.billData = new Hashtable();
        }

        if (this.localUsage != null) {
            this.localUsage.clear();
        } else {
            this.localUsage = new Hashtable();
        }

        if (this.roamingUsage != null) {
            this.roamingUsage.clear();
        } else {
            this.roamingUsage = new Hashtable();
        }

        if (this.wifiUsage != null) {
            this.wifiUsage.clear();
        } else {
            this.wifiUsage = new Hashtable();
        }

        if (this.globalUsage != null) {
            this.globalUsage.clear();
        } else {
            this.globalUsage = new Hashtable();
        }


        if (this.usageRows != null) {
            this.usageRows.clear();
        } else {
            this.usageRows = new Vector();
        }

        if (this.otherUnbilledUsage != null) {
            this.otherUnbilledUsage.clear();
        } else {
            this.otherUnbilledUsage = new Hashtable();
        }


        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");

        // A null active network means no connection at all and leads to the dialog below.
        if (cm.getActiveNetworkInfo() != null) {
            NetworkInfo wwan = cm.getActiveNetworkInfo();
            String wwanType = wwan.getTypeName();
            // Only mobile and wifi networks trigger a request; any other type name does nothing,
            // leaving local_rl hidden as onResume set it.
            if ((wwanType.equalsIgnoreCase("mobile")) || (wwanType.equalsIgnoreCase("wifi"))) {
                // The history request comes first; onTaskCompleted asks for usage data only after
                // the history has arrived and no usage is cached.
                if ((this.sid != null) && (!this.sid.equals(""))) {
                    requestTopupHistory();
                } else {

                    // Without a session id there is nothing to send, so the user goes to the login
                    // page.
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                }
            }


        } else {

            // No active network: a one-button dialog that sends the user to the wireless settings.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.alert_wwan_title));
            builder.setMessage(getResources().getString(R.string.alert_wwan_msg));

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the system wireless settings, then finishes this activity, so the load
                    // does not continue here.
                    Intent mIntent = new Intent("android.settings.WIRELESS_SETTINGS");
                    Topup_1.this.startActivity(mIntent);

                    dialog.dismiss();


                    Topup_1.this.finish();
                    Topup_1.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            };


            DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Key code 4 is KEYCODE_BACK: Back dismisses the dialog and finishes the
                    // activity without opening the settings.
                    if (event.getKeyCode() == 4) {
                        dialog.dismiss();


                        Topup_1.this.finish();
                    }
                    // Returning false leaves the key to the dialog's normal handling as well.
                    return false;
                }
            };

            builder.setOnKeyListener(keyListener);

            builder.setNeutralButton(getResources().getString(R.string.alert_ok_key), clickListener);
            builder.show();
        }
    }


    /**
     * Sends action "57" with the offer type as localRoamType; the reply comes back to
     * onTaskCompleted as TaskType.ACTION57, where it is cached as topup_history_data.
     */
    public void requestTopupHistory() {
        HashMap data_map = new HashMap();
        data_map.put("url", "https://api.example/cs/mportal_android.jsp");
        data_map.put("action", "57");
        data_map.put("platform", "android");
        data_map.put("brand", brandForAPI());
        data_map.put("ver", getBuildNumber());
        data_map.put("sid", getSid());
        // "zh" in any case maps to "chi"; every other app language is sent as "eng".
        data_map.put("lang", getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");
        data_map.put("localRoamType", this.offerType);
        // The session id is left out of the log
        HashMap log_map = new HashMap(data_map);
        log_map.remove("sid");
        PrintLog.e("data_request_usage()", log_map.toString());

        // The task gets this activity both as context and as listener, plus the loading text to
        // show while it runs.
        PostHttpsAsyncTask mPostHttpsAsyncTask = new PostHttpsAsyncTask(this, this, TaskType.ACTION57, getResources().getString(R.string.alert_loading_msg));

        // The request map is passed as the single element of the HashMap array that execute takes.
        mPostHttpsAsyncTask.execute(new HashMap[]{data_map});
    }


    /**
     * Sends action "36" without localRoamType; the reply returns as TaskType.ACTION36 and is
     * cached as usage_data before setupData runs.
     */
    public void requestUsageData() {
        HashMap data_map = new HashMap();
        data_map.put("url", "https://api.example/cs/mportal_android.jsp");
        data_map.put("action", "36");
        data_map.put("platform", "android");
        data_map.put("brand", brandForAPI());
        data_map.put("ver", getBuildNumber());
        data_map.put("sid", getSid());
        data_map.put("lang", getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");
        // The session id is left out of the log
        HashMap log_map = new HashMap(data_map);
        log_map.remove("sid");
        PrintLog.e("data_request_usage()", log_map.toString());
        PostHttpsAsyncTask mPostHttpsAsyncTask = new PostHttpsAsyncTask(this, this, TaskType.ACTION36, getResources().getString(R.string.alert_loading_msg));


        mPostHttpsAsyncTask.execute(new HashMap[]{data_map});
    }

    /**
     * Fills the quota layout from the tables. It draws the global block when isGlobal is set and
     * globalUsage is non-empty, otherwise the local block when localUsage is non-empty; the two
     * blocks exclude each other through isGlobal. It writes into the freshly inflated layout and
     * needs billData to hold realNextBillDate and Topup_History.
     */
    public void updateUsageView() throws Exception {

        if (this.isCapacityPlan) {
            String toolbardetails = getResources().getString(R.string.Usage_Mobile_Data_details);
            // Capitalises only the first letter and lower-cases the rest: "MOBILE DATA DETAILS"
            // becomes "Mobile data details".
            toolbardetails = toolbardetails.substring(0, 1).toUpperCase() + toolbardetails.substring(1).toLowerCase();
            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, toolbardetails);

        } else {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.Topup_topup));
        }
        ((TextView) findViewById(R.id.usage_mobile_data_details_title)).setText(getResources().getString(R.string.Usage_Local_Mobile_Data_title));

        // Listeners are set on each draw; setOnClickListener replaces any earlier one, so repeated
        // loads do not stack handlers.
        Button topup_button = (Button) findViewById(R.id.topup_button);
        Button add_on_button = (Button) findViewById(R.id.add_on_datapackage_button);
        // The add-on button starts hidden here; the capacity-plan branch below hides it again
        // together with the top-up button.
        add_on_button.setVisibility(View.GONE);
        // Opens TopUpAddOnWebView; any Exception or Error while starting it is only printed.
        add_on_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(Topup_1.this, TopUpAddOnWebView.class);

                    Topup_1.this.startActivity(intent);
                    Topup_1.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens Topup_2 and hands over the offer type as it is when clicked, not when the listener
        // is set.
        topup_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(Topup_1.this, Topup_2.class);

                PrintLog.e("offer_type", Topup_1.this.offerType);
                intent.putExtra("offer_type", Topup_1.this.offerType);
                Topup_1.this.startActivity(intent);
                Topup_1.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        ((RelativeLayout) findViewById(R.id.local_rl)).setVisibility(View.VISIBLE);

        // Requires a GLOBAL main-page item, because the colour and percent keys are unboxed
        // directly.
        if ((this.globalUsage != null) && (this.globalUsage.size() > 0) && (this.isGlobal == true)) {
            // Global block: details, separator, circle, description lines, entitlement rows and
            // top-up history.
            findViewById(R.id.global_details).setVisibility(View.VISIBLE);


            findViewById(R.id.global_bottom_separatorline).setVisibility(View.VISIBLE);
            // Color.rgb takes the three server channels as 0-255 values; the casts need the
            // Integer values that setupData stored.
            int barColor = Color.rgb(((Integer) this.globalUsage.get("ColorR")).intValue(), ((Integer) this.globalUsage.get("ColorG")).intValue(), ((Integer) this.globalUsage.get("ColorB")).intValue());
            PrintLog.e("GlobalMobileDataUsage barColor", barColor + "");


            ((TextView) findViewById(R.id.global_details_asof)).setText((String) this.globalUsage.get("asOfDate"));
            ((TextView) findViewById(R.id.global_details_title)).setText(this.isChinese ? (String) this.globalUsage.get("titleLevel1Chi") : (String) this.globalUsage.get("titleLevel1Eng"));
            TextView totalEntitlementTxt = (TextView) findViewById(R.id.global_details_title_info0);
            // Each string resource carries an "XX" placeholder that replaceAll fills with the
            // stored value.
            totalEntitlementTxt.setText(getResources().getString(R.string.Usage_entitled_total).replaceAll("XX", (String) this.globalUsage.get("totalEntitlement")));
            TextView remainingMobileDataTxt = (TextView) findViewById(R.id.global_details_title_info1);
            remainingMobileDataTxt.setText(getResources().getString(R.string.Usage_Other_Local_Mobile_Data_Package_remaining).replaceAll("XX", (String) this.globalUsage.get("remainingMobileData")));
            TextView usedMobileDataTxt = (TextView) findViewById(R.id.global_details_title_info2);
            usedMobileDataTxt.setText(getResources().getString(R.string.usage_total_usaged).replaceAll("XX", (String) this.globalUsage.get("usedMobileData")));


            // The array stored by setupData; its entries are rendered one per line.
            JSONArray globalUsageDescriptionDTO = (JSONArray) this.globalUsage.get("globalUsageDescriptionDTO");
            PrintLog.e("globalUsageDescriptionDTO_string", globalUsageDescriptionDTO.toString());

            String text = "";


            // Builds one line per entry, each ending in a newline, so entries "A" and "B" give
            // "A\nB\n".
            for (int i = 0; i < globalUsageDescriptionDTO.length(); i++) {
                // Each entry is re-parsed from its text form into a JSONObject before reading
                // textChi or textEng.
                JSONObject globalInfo = new JSONObject(globalUsageDescriptionDTO.get(i).toString());
                text = text + (this.isChinese ? globalInfo.getString("textChi") : globalInfo.getString("textEng")) + "\n";
            }
            TextView globalUsageDescription = (TextView) findViewById(R.id.global_details_title_info3);
            globalUsageDescription.setText(text);


            TwoLevelCircularProgressBar bar = (TwoLevelCircularProgressBar) findViewById(R.id.global_details_progress_bar);
            int barPercent = ((Integer) this.globalUsage.get("BarPercent")).intValue();
            PrintLog.e("GlobalMobileDataUsage barPercent", barPercent + "");
            String barPercentStr = (String) this.globalUsage.get("barPercentStr");
            bar.setProgressColor(getResources().getColor(R.color.usage_grey));
            bar.setBGColor(barColor);
            bar.setText(barPercentStr);
            bar.setText2(getResources().getString(R.string.Usage_unit_remaining));

            // The circle gets the complement of barPercent: a barPercent of 30 gives a progress
            // value of 70, with grey as progress colour and the server colour as background
            // colour.
            bar.setProgressValue(100 - barPercent);

            bar.setText3((String) this.globalUsage.get("remainingMobileData"));
            bar.reDraw();

            // With a 23:59:59 bill end the second row is relabelled as total entitlement and shows
            // totalEntitlement; otherwise it keeps its label and shows addOnEntitlement. In both
            // cases an empty value hides the row.
            if (this.billEndsAt2359) {
                ((TextView) findViewById(R.id.basic_entitlement_text)).setText(getResources().getString(R.string.Usage_basic_entitlement));
                ((TextView) findViewById(R.id.basic_entitlement_value)).setText((String) this.globalUsage.get("basicEntitlement"));
                // A non-empty total shows the row in opaque black; -16777216 is 0xFF000000.
                if (((String) this.globalUsage.get("totalEntitlement")).length() > 0) {
                    ((TextView) findViewById(R.id.addon_entitlement)).setTextColor(-16777216);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setTextColor(-16777216);
                    ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.addon_entitlement)).setText(getResources().getString(R.string.Usage_total_entitlement));
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setText((String) this.globalUsage.get("totalEntitlement"));
                } else {
                    ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.GONE);
                }
            } else {
                ((TextView) findViewById(R.id.basic_entitlement_value)).setText((String) this.globalUsage.get("basicEntitlement"));
                // Same rule for the add-on value, without changing the row's label.
                if (((String) this.globalUsage.get("addOnEntitlement")).length() > 0) {
                    ((TextView) findViewById(R.id.addon_entitlement)).setTextColor(-16777216);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setTextColor(-16777216);
                    ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setText((String) this.globalUsage.get("addOnEntitlement"));
                } else {
                    ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.GONE);
                }
            }


            TextView topup_desc = (TextView) findViewById(R.id.topup_desc);
            // The description uses the unadjusted next bill date, not the one-second-earlier
            // nextBillDate.
            Date topupDate = (Date) this.billData.get("realNextBillDate");
            topup_desc.setText(getResources().getString(R.string.Usage_topup_desc).replaceAll("XX", MyDate.formatWithTime(topupDate, this.isChinese)));
            ((RelativeLayout) findViewById(R.id.topup_history)).setVisibility(View.VISIBLE);
            LinearLayout topup_history_list = (LinearLayout) findViewById(R.id.topup_history_list);
            // Rows are removed first so a reload does not append a second copy of the history.
            topup_history_list.removeAllViews();
            JSONObject response = (JSONObject) this.billData.get("Topup_History");
            JSONArray recharge_list = response.getJSONArray("ecareRechargeHistDTOList");
            LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
            // One inflated row per recharge entry, in the order the server sent them.
            for (int i = 0; i < recharge_list.length(); i++) {
                JSONObject recharge_info = recharge_list.getJSONObject(i);
                String transactionDate = recharge_info.getString("transactionDate");

                double rechargeValue = recharge_info.getDouble("rechargeValue");

                RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.topup_history, null);
                // When isUAT() is true the row also shows the raw transactionDateTime after the
                // formatted date.
                if (isUAT()) {
                    ((TextView) row.findViewById(R.id.recharge_date)).setText(MyDate.format(transactionDate, "dd/MM/yyyy", this.isChinese) + " - "   +  recharge_info.getString("transactionDateTime"));
                }
                else{
                    ((TextView) row.findViewById(R.id.recharge_date)).setText(MyDate.format(transactionDate, "dd/MM/yyyy", this.isChinese));
                }
                // Values from 1048576 (1024 x 1024) upward are shown as GB and smaller ones as MB:
                // 1536000 gives "1.465GB" and 512000 gives "500MB". NumberFormat uses the default
                // locale, groups thousands and keeps up to three fraction digits.
                if (rechargeValue >= 1048576.0D) {
                    ((TextView) row.findViewById(R.id.recharge_value)).setText(NumberFormat.getNumberInstance().format(rechargeValue / 1024.0D / 1024.0D) + "GB");
                } else {
                    ((TextView) row.findViewById(R.id.recharge_value)).setText(NumberFormat.getNumberInstance().format(rechargeValue / 1024.0D) + "MB");
                }
                topup_history_list.addView(row);
            }
            // An empty history gets a single placeholder row with the none text and the value
            // hidden.
            if (recharge_list.length() == 0) {
                RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.topup_history, null);
                ((TextView) row.findViewById(R.id.recharge_date)).setText(getResources().getString(R.string.Usage_topup_history_none));
                ((TextView) row.findViewById(R.id.recharge_value)).setVisibility(View.GONE);

                topup_history_list.addView(row);
            }
            ((RelativeLayout) findViewById(R.id.capacity_plan_section)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.piggy_bank_section)).setVisibility(View.GONE);
        } else {
            // Local offer type, or no global data: the global views are hidden.
            findViewById(R.id.global_details).setVisibility(View.GONE);


            findViewById(R.id.global_bottom_separatorline).setVisibility(View.GONE);
        }


        // Local block, for non-global offer types with a LOCAL main-page item; when either is
        // missing, the quota section is hidden in the final else.
        if ((this.localUsage != null) && (this.localUsage.size() > 0) && (this.isGlobal == false)) {
            ((TextView) findViewById(R.id.usage_mobile_data_details_title)).setText((String) this.localUsage.get("titleLevel1"));
            // The warning icon is hidden first and shown again below only when isShowWarning is
            // true.
            findViewById(R.id.usage_local_warning_icon).setVisibility(View.GONE);

            findViewById(R.id.Usage_quota_based_plan).setVisibility(View.VISIBLE);

            TextView remainingField = (TextView) findViewById(R.id.usage_mobile_data_details_title_info1);
            // Uses the view's current text as the template, so the "XX" must still be in it.
            remainingField.setText(remainingField.getText().toString().replaceAll("XX", (String) this.localUsage.get("remainingMobileData")));

            ((TextView) findViewById(R.id.usage_mobile_data_details_title_info0)).setText((String) this.localUsage.get("titleLevel2"));

            ((TextView) findViewById(R.id.usage_mobile_data_details_title_info3)).setText((String) this.localUsage.get("asOfDate"));

            TextView usedField = null;

            // Both branches show the used line; only the non-piggy branch hides it again for a
            // capacity plan at barPercent 0.
            if (this.isPiggyBank) {
                usedField = (TextView) findViewById(R.id.usage_mobile_data_details_title_info_used);
                usedField.setText(usedField.getText().toString().replaceAll("XX", (String) this.localUsage.get("usedMobileData")));
                usedField.setVisibility(View.VISIBLE);
            } else {
                usedField = (TextView) findViewById(R.id.usage_mobile_data_details_title_info_used);
                usedField.setText(usedField.getText().toString().replaceAll("XX", (String) this.localUsage.get("usedMobileData")));
                usedField.setVisibility(View.VISIBLE);
                // Read here only for that visibility check; it is read again below for the circle.
                int barPercent = ((Integer) this.localUsage.get("BarPercent")).intValue();
                if ((this.isCapacityPlan) &&
                        (barPercent == 0)) {
                    usedField.setVisibility(View.GONE);
                }
            }

            int barColor = Color.rgb(((Integer) this.localUsage.get("ColorR")).intValue(), ((Integer) this.localUsage.get("ColorG")).intValue(), ((Integer) this.localUsage.get("ColorB")).intValue());
            TwoLevelCircularProgressBar bar = (TwoLevelCircularProgressBar) findViewById(R.id.Usage_value_local_mobile_data_progress_bar);
            int barPercent = ((Integer) this.localUsage.get("BarPercent")).intValue();

            // The cast needs the Boolean stored by setupData.
            boolean isWarning = ((Boolean) this.localUsage.get("isShowWarning")).booleanValue();

            if (isWarning) {
                findViewById(R.id.usage_local_warning_icon).setVisibility(View.VISIBLE);
            }
            // Same complement as in the global block: barPercent 0 gives a circle value of 100.
            bar.setProgressValue(100 - barPercent);
            String barPercentStr = (String) this.localUsage.get("barPercentStr");
            bar.setBGColor(barColor);

            bar.setProgressColor(getResources().getColor(R.color.usage_grey));

            findViewById(R.id.usage_mobile_data_details_entitled_total_title).setVisibility(View.VISIBLE);

            // Filled from the view's own template; the line is hidden right after when no total is
            // stored.
            TextView totalEntitlementField = (TextView) findViewById(R.id.usage_mobile_data_details_entitled_total_title);
            totalEntitlementField.setText(totalEntitlementField.getText().toString().replaceAll("XX", (String) this.localUsage.get("totalEntitlement")));
            if (this.localUsage.get("totalEntitlement") == null) {
                PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is null");
                findViewById(R.id.usage_mobile_data_details_entitled_total_title).setVisibility(View.GONE);
            } else {
                PrintLog.e("LocalMobileDataUsage.get(\"totalEntitlement\")", "is not null" + this.localUsage.get("totalEntitlement"));
            }
            // Capacity plans: hide the indicators, show the basic entitlement and capacity rows,
            // and pick texts by whether barPercent is 0.
            if (this.isCapacityPlan) {
                bar.setProgressColor(getResources().getColor(R.color.usage_grey));
                ((LinearLayout) findViewById(R.id.indicators)).setVisibility(View.GONE);
                ((LinearLayout) findViewById(R.id.basic_entitlement)).setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.capacity_plan)).setVisibility(View.VISIBLE);
                if ((this.isCapacityPlan) &&
                        (barPercent == 0)) {
                    totalEntitlementField.setVisibility(View.GONE);
                }
                // barPercent 0 switches to the capacity-plan look: capacity colour, green
                // indicator (0, 204, 0), font size 14 and the in-use text instead of a percentage.
                if (barPercent == 0) {
                    bar.setProgressColor(getResources().getColor(R.color.capacity_plan_bar_color));
                    ((ImageView) findViewById(R.id.Usage_basic_entitlement_indicator_color)).setBackgroundColor(Color.rgb(0, 204, 0));

                    ((LinearLayout) findViewById(R.id.capacity_plan_desc)).setVisibility(View.VISIBLE);
                    bar.setFontSize(14);
                    bar.setFontSize2(14);
                    bar.setText2(getResources().getString(R.string.Usage_capacity_data_package_in_use));

                    PrintLog.e("LocalMobileDataUsage.get(\"remainingMobileData\")", this.localUsage.get("remainingMobileData") + "");
                    // A remaining value of exactly "0MB" blanks the remaining line but keeps its
                    // space (INVISIBLE, not GONE).
                    if (this.localUsage.get("remainingMobileData").toString().equals("0MB") == true) {
                        PrintLog.e("remainingField: isCapacity: 0MB", "");
                        remainingField.setText("");
                        remainingField.setVisibility(View.INVISIBLE);
                    }


                    TextView des_tv = (TextView) findViewById(R.id.usage_details_des_tv);
                    TextView topup_desc = (TextView) findViewById(R.id.topup_capacity_plan_desc);
                    // Tip texts: displayOrder "5" has its own diagram text and leaves topup_desc
                    // unchanged; otherwise mupsFlag "false" picks the case 2 texts and any other
                    // value picks the case 4 texts.
                    if (this.displayOrder.equals("5")) {
                        des_tv.setText(getResources().getString(R.string.Usage_tips_text_case_100_gb_trail_plan_detailbtn));
                    } else {
                        if (this.mupsFlag.equalsIgnoreCase("false")) {
                            des_tv.setText(getResources().getString(R.string.Usage_tips_text_case2_basic_entitlement_usedup_diagram));
                            topup_desc.setText(getResources().getString(R.string.Usage_tips_text_case2_basic_entitlement_usedup_warn));
                        } else {
                            des_tv.setText(getResources().getString(R.string.Usage_tips_text_case4_mup_capacity_plan_diagram));
                            topup_desc.setText(getResources().getString(R.string.Usage_tips_text_case4_mup_capacity_plan_warn));
                        }
                    }
                    des_tv.setVisibility(View.VISIBLE);

                } else {
                    ((ImageView) findViewById(R.id.Usage_basic_entitlement_indicator_color)).setBackgroundColor(Color.rgb(0, 204, 0));

                    ((LinearLayout) findViewById(R.id.capacity_plan_desc)).setVisibility(View.GONE);
                    // Non-zero barPercent: the circle shows the percentage text, the remaining
                    // label and the remaining amount.
                    bar.setText(barPercentStr);
                    bar.setText2(getResources().getString(R.string.Usage_unit_remaining));

                    bar.setText3((String) this.localUsage.get("remainingMobileData"));
                    TextView des_tv = (TextView) findViewById(R.id.usage_details_des_tv);
                    TextView topup_desc = (TextView) findViewById(R.id.topup_capacity_plan_desc);
                    // displayOrder "5" clears the diagram text; otherwise mupsFlag picks the case
                    // 1 or case 3 texts by the same rule as above.
                    if (this.displayOrder.equals("5")) {
                        des_tv.setText("");
                    } else {
                        if (this.mupsFlag.equalsIgnoreCase("false")) {
                            des_tv.setText(getResources().getString(R.string.Usage_tips_text_case1_capacity_plan_diagram));
                            topup_desc.setText(getResources().getString(R.string.Usage_tips_text_case1_capacity_plan_warn));
                        } else {
                            des_tv.setText(getResources().getString(R.string.Usage_tips_text_case3_mup_capacity_plan_diagram));
                            topup_desc.setText(getResources().getString(R.string.Usage_tips_text_case3_mup_capacity_plan_warn));
                        }
                    }
                    des_tv.setVisibility(View.VISIBLE);
                }
            } else {

                // Non-capacity plans: the FUP section follows isFup alone, whatever the bar value.
                if (this.isFup) {
                    ((RelativeLayout) findViewById(R.id.fup_plan_section)).setVisibility(View.VISIBLE);
                } else {
                    ((RelativeLayout) findViewById(R.id.fup_plan_section)).setVisibility(View.GONE);
                }

                // FUP with barPercent 0: both circle colours become the capacity colour and the
                // entitlement, remaining and used lines are hidden, leaving the FUP text.
                if (this.isFup && (barPercent == 0)) {
                    bar.setProgressColor(getResources().getColor(R.color.capacity_plan_bar_color));
                    bar.setBGColor((getResources().getColor(R.color.capacity_plan_bar_color)));


                    ((LinearLayout) findViewById(R.id.capacity_plan_desc)).setVisibility(View.GONE);
                    ((LinearLayout) findViewById(R.id.indicators)).setVisibility(View.GONE);


                    totalEntitlementField.setVisibility(View.GONE);

                    remainingField.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setVisibility(View.GONE);

                    bar.setFontSize(14);
                    bar.setFontSize2(14);
                    bar.setText2(getResources().getString(R.string.Usage_fup_in_use));

                    PrintLog.e("LocalMobileDataUsage.get(\"remainingMobileData\")", this.localUsage.get("remainingMobileData") + "");
                    if (this.localUsage.get("remainingMobileData").toString().equals("0MB") == true) {
                        PrintLog.e("remainingField: isCapacity: 0MB", "");
                        remainingField.setText("");
                        remainingField.setVisibility(View.INVISIBLE);
                    }


                    TextView des_tv = (TextView) findViewById(R.id.usage_details_des_tv);

                    TextView topup_desc = (TextView) findViewById(R.id.topup_capacity_plan_desc);
                    // The capacity-plan warning text is hidden and the FUP description goes into
                    // the diagram text view.
                    topup_desc.setVisibility(View.GONE);
                    des_tv.setVisibility(View.VISIBLE);
                    des_tv.setText(getResources().getString(R.string.Usage_fup_reached_desciption));

                } else {

                    ((LinearLayout) findViewById(R.id.indicators)).setVisibility(View.GONE);

                    // Plain quota plan, or FUP not yet at 0: percentage, remaining label and
                    // remaining amount.
                    bar.setText(barPercentStr);
                    bar.setText2(getResources().getString(R.string.Usage_unit_remaining));

                    bar.setText3((String) this.localUsage.get("remainingMobileData"));
                }
            }
            // Redraws once, after every branch has set its colours and texts.
            bar.reDraw();

            // Same entitlement row rules as the global block, using localUsage.
            if (this.billEndsAt2359) {
                ((TextView) findViewById(R.id.basic_entitlement_text)).setText(getResources().getString(R.string.Usage_basic_entitlement));
                ((TextView) findViewById(R.id.basic_entitlement_value)).setText((String) this.localUsage.get("basicEntitlement"));
                if (((String) this.localUsage.get("totalEntitlement")).length() > 0) {
                    ((TextView) findViewById(R.id.addon_entitlement)).setTextColor(-16777216);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setTextColor(-16777216);
                    ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.addon_entitlement)).setText(getResources().getString(R.string.Usage_total_entitlement));
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setText((String) this.localUsage.get("totalEntitlement"));
                } else {
                    ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.GONE);
                }
            } else {
                ((TextView) findViewById(R.id.basic_entitlement_value)).setText((String) this.localUsage.get("basicEntitlement"));
                if (((String) this.localUsage.get("addOnEntitlement")).length() > 0) {
                    ((TextView) findViewById(R.id.addon_entitlement)).setTextColor(-16777216);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setTextColor(-16777216);
                    ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setText((String) this.localUsage.get("addOnEntitlement"));
                } else {
                    ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.GONE);
                }
            }


            // Plan-specific sections: capacity, piggy bank or neither, with capacity checked
            // first.
            if (this.isCapacityPlan) {
                PrintLog.e("isCapacityPlan", "true");
                ((RelativeLayout) findViewById(R.id.piggy_bank_section)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.GONE);

                // For capacity plans the add-on rows filled above are hidden again, and the top-up
                // description includes the time.
                TextView topup_desc = (TextView) findViewById(R.id.topup_desc);
                Date topupDate = (Date) this.billData.get("realNextBillDate");
                topup_desc.setText(getResources().getString(R.string.Usage_topup_desc).replaceAll("XX", MyDate.formatWithTime(topupDate, this.isChinese)));
                // Capacity plans offer neither top-up nor add-on purchase from this screen.
                topup_button.setVisibility(View.GONE);
                add_on_button.setVisibility(View.GONE);

            } else if (this.isPiggyBank) {
                ((RelativeLayout) findViewById(R.id.capacity_plan_section)).setVisibility(View.GONE);

                // The piggy bank description is built by appending the base text, then the
                // contract sentence if effEndDate is non-empty, then each carry-forward sentence
                // whose limit is not "0MB".
                String piggy_desc = getResources().getString(R.string.Topup_Piggy_Bank_Base_Desc);
                if (((String) this.localUsage.get("effEndDate")).length() > 0) {
                    // Only the non-Chinese text gets a space before the contract sentence; the
                    // carry-forward sentences are appended without one.
                    if (getAppLanguage().equalsIgnoreCase("zh")) {
                        piggy_desc = piggy_desc + getResources().getString(R.string.Topup_Piggy_Bank_Desc_contract).replaceAll("XX", (String) this.localUsage.get("effEndDate"));
                    } else {
                        piggy_desc = piggy_desc + " " + getResources().getString(R.string.Topup_Piggy_Bank_Desc_contract).replaceAll("XX", (String) this.localUsage.get("effEndDate"));
                    }
                }
                // The limit is compared as text, so only a value of exactly "0MB" suppresses the
                // sentence.
                if (!this.localUsage.get("maxCarryFwd").equals("0MB")) {
                    String maxCarryFwd = (String) this.localUsage.get("maxCarryFwd");
                    piggy_desc = piggy_desc + getResources().getString(R.string.Topup_Piggy_Bank_Desc_no_contract).replaceAll("XX", maxCarryFwd);
                }
                if (!this.localUsage.get("addOnMaxCarryFwd").equals("0MB")) {
                    String addOnMaxCarryFwd = (String) this.localUsage.get("addOnMaxCarryFwd");
                    piggy_desc = piggy_desc + getResources().getString(R.string.Topup_Piggy_Bank_Desc_no_contract_additional).replaceAll("XX", addOnMaxCarryFwd);
                }
                ((TextView) findViewById(R.id.topup_piggy_bank_desc)).setText(piggy_desc);
                ((TextView) findViewById(R.id.topup_data_carried_forward_value)).setText((String) this.localUsage.get("dataCarriedFwd"));
                TextView topup_desc = (TextView) findViewById(R.id.topup_desc);
                Date topupDate = (Date) this.billData.get("realNextBillDate");
                // The piggy bank text formats the real next bill date with MyDate.format; the
                // other branches use formatWithTime.
                topup_desc.setText(getResources().getString(R.string.Usage_topup_piggy_desc).replaceAll("XX", MyDate.format(topupDate, this.isChinese)));
            } else {
                ((RelativeLayout) findViewById(R.id.piggy_bank_section)).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(R.id.capacity_plan_section)).setVisibility(View.GONE);
                // Neither plan: both special sections are hidden and the standard description with
                // time is used.
                TextView topup_desc = (TextView) findViewById(R.id.topup_desc);
                Date topupDate = (Date) this.billData.get("realNextBillDate");
                topup_desc.setText(
                        getResources().getString(R.string.Usage_topup_desc).replaceAll("XX",
                                MyDate.formatWithTime(
                                        topupDate, this.isChinese)));
            }

            // History is hidden for capacity plans and rebuilt from Topup_History for all others.
            if (this.isCapacityPlan) {
                ((RelativeLayout) findViewById(R.id.topup_history)).setVisibility(View.GONE);
            } else {
                ((RelativeLayout) findViewById(R.id.topup_history)).setVisibility(View.VISIBLE);
                LinearLayout topup_history_list = (LinearLayout) findViewById(R.id.topup_history_list);
                topup_history_list.removeAllViews();
                JSONObject response = (JSONObject) this.billData.get("Topup_History");
                JSONArray recharge_list = response.getJSONArray("ecareRechargeHistDTOList");
                LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
                // Same row building as the global block, without the isUAT suffix; the raw
                // transactionDateTime goes only to the log.
                for (int i = 0; i < recharge_list.length(); i++) {
                    JSONObject recharge_info = recharge_list.getJSONObject(i);
                    String transactionDate = recharge_info.getString("transactionDate");
                    double rechargeValue = recharge_info.getDouble("rechargeValue");
                    PrintLog.e("transactionDataTime", i + ":" + recharge_info.getString("transactionDateTime"));
                    RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.topup_history, null);
                    ((TextView) row.findViewById(R.id.recharge_date)).setText(MyDate.format(transactionDate, "dd/MM/yyyy", this.isChinese));
                    if (rechargeValue >= 1048576.0D) {
                        ((TextView) row.findViewById(R.id.recharge_value)).setText(NumberFormat.getNumberInstance().format(rechargeValue / 1024.0D / 1024.0D) + "GB");
                    } else {
                        ((TextView) row.findViewById(R.id.recharge_value)).setText(NumberFormat.getNumberInstance().format(rechargeValue / 1024.0D) + "MB");
                    }
                    topup_history_list.addView(row);
                }
                // Same empty-history placeholder as the global block.
                if (recharge_list.length() == 0) {
                    RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.topup_history, null);
                    ((TextView) row.findViewById(R.id.recharge_date)).setText(getResources().getString(R.string.Usage_topup_history_none));
                    ((TextView) row.findViewById(R.id.recharge_value)).setVisibility(View.GONE);
                    topup_history_list.addView(row);
                }
            }
        } else {
            // No local block to draw: hides the quota section, as happens whenever the global
            // block was drawn.
            findViewById(R.id.Usage_quota_based_plan).setVisibility(View.GONE);
        }
    }

    /**
     * Draws the roaming layout from roamingUsage. This requires a ROAMING item with "mobile" in
     * its English title, because the keys are read without checks.
     */
    public void updateRoamingView() throws Exception {
        // The roaming screen uses the plain top-up title whatever the plan flags are, and has no
        // plan-type branches.
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.Topup_topup));
        ((TextView) findViewById(R.id.usage_mobile_data_details_title)).setText(getResources().getString(R.string.Roaming_Mobile_Data_Title));

        Button topup_button = (Button) findViewById(R.id.topup_button);
        Button add_on_button = (Button) findViewById(R.id.add_on_datapackage_button);
        // The listener is set even though this same button is hidden at the end of the method.
        add_on_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(Topup_1.this, TopUpAddOnWebView.class);

                    Topup_1.this.startActivity(intent);
                    Topup_1.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        });


        // Same Topup_2 hand-over as in updateUsageView, with the offer type read when clicked.
        topup_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                PrintLog.e("Topup1 -> topup2 - offertype", Topup_1.this.offerType);
                Intent intent = new Intent();
                intent.setClass(Topup_1.this, Topup_2.class);
                intent.putExtra("offer_type", Topup_1.this.offerType);
                Topup_1.this.startActivity(intent);
                Topup_1.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });


        ((RelativeLayout) findViewById(R.id.local_rl)).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.usage_mobile_data_details_title)).setText((String) this.roamingUsage.get("titleLevel1"));
        findViewById(R.id.usage_local_warning_icon).setVisibility(View.GONE);

        // The title set from titleLevel1 just above is replaced on the next setText by the fixed
        // roaming title.
        findViewById(R.id.Usage_quota_based_plan).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.usage_mobile_data_details_title)).setText(getResources().getString(R.string.Roaming_Mobile_Data_Title));
        TextView remainingField = (TextView) findViewById(R.id.usage_mobile_data_details_title_info1);
        // Same template fill as the local view; the used line is hidden for roaming.
        remainingField.setText(remainingField.getText().toString().replaceAll("XX", (String) this.roamingUsage.get("remainingMobileData")));
        ((TextView) findViewById(R.id.usage_mobile_data_details_title_info0)).setText((String) this.roamingUsage.get("titleLevel2"));

        ((TextView) findViewById(R.id.usage_mobile_data_details_title_info3)).setText((String) this.roamingUsage.get("asOfDate"));

        ((TextView) findViewById(R.id.usage_mobile_data_details_title_info_used)).setVisibility(View.GONE);


        int barColor = Color.rgb(((Integer) this.roamingUsage.get("ColorR")).intValue(), ((Integer) this.roamingUsage.get("ColorG")).intValue(), ((Integer) this.roamingUsage.get("ColorB")).intValue());

        TwoLevelCircularProgressBar bar = (TwoLevelCircularProgressBar) findViewById(R.id.Usage_value_local_mobile_data_progress_bar);
        // barPercent and isShowWarning are unboxed directly, so setupData must have stored them.
        int barPercent = ((Integer) this.roamingUsage.get("BarPercent")).intValue();

        boolean isWarning = ((Boolean) this.roamingUsage.get("isShowWarning")).booleanValue();

        if (isWarning) {
            findViewById(R.id.usage_local_warning_icon).setVisibility(View.VISIBLE);
        }
        // Same 100 - barPercent value as the other views; here the percentage text is set
        // unconditionally.
        bar.setProgressValue(100 - barPercent);

        bar.setText((String) this.roamingUsage.get("barPercentStr"));
        bar.setText2(getResources().getString(R.string.Usage_unit_remaining));
        bar.setText3((String) this.roamingUsage.get("remainingMobileData"));
        bar.setBGColor(barColor);
        bar.setProgressColor(getResources().getColor(R.color.usage_grey));
        ((LinearLayout) findViewById(R.id.indicators)).setVisibility(View.GONE);
        bar.reDraw();

        ((TextView) findViewById(R.id.basic_entitlement_text)).setText(getResources().getString(R.string.Usage_basic_entitlement));
        ((RelativeLayout) findViewById(R.id.capacity_plan_section)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.piggy_bank_section)).setVisibility(View.GONE);
        TextView topup_desc = (TextView) findViewById(R.id.topup_desc);
        // A day pass is recognised by "day pass" in the lower-cased second title or by the Chinese
        // term; its description names the start of the next day instead of the next bill date.
        if ((((String) this.roamingUsage.get("titleLevel2")).toLowerCase().contains("day pass")) || (((String) this.roamingUsage.get("titleLevel2")).toLowerCase().contains("日費"))) {
            // Tomorrow at 00:00 in the default time zone: fields 5, 11 and 12 are DAY_OF_MONTH,
            // HOUR_OF_DAY and MINUTE, and seconds and milliseconds keep their current values.
            Calendar cal = Calendar.getInstance();
            cal.add(5, 1);
            cal.set(11, 0);
            cal.set(12, 0);
            Date dayPassDate = cal.getTime();
            topup_desc.setText(getResources().getString(R.string.Usage_topup_roaming_desc_without_next_bill_date).
                    replaceAll("XX", MyDate.formatWithTime(dayPassDate, this.isChinese)).
                    replaceAll("YY", MyDate.formatWithTime(
                            Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).getTime(),
                            this.isChinese)));
        } else {
            // Other roaming offers put the unadjusted next bill date into XX; in both texts YY is
            // the current moment.
            Date topupDate = (Date) this.billData.get("realNextBillDate");
            topup_desc.setText(getResources().getString(R.string.Usage_topup_roaming_desc).
                    replaceAll("XX", MyDate.formatWithTime(topupDate, this.isChinese)).
                    replaceAll("YY", MyDate.formatWithTime(
                            Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).getTime(),
                            this.isChinese)));
        }

        ((TextView) findViewById(R.id.basic_entitlement_value)).setText((String) this.roamingUsage.get("basicEntitlement"));
        ((TextView) findViewById(R.id.addon_entitlement)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.addon_entitlement_value)).setVisibility(View.GONE);


        // Rows are rebuilt as in updateUsageView, but an empty history adds no placeholder row
        // here.
        LinearLayout topup_history_list = (LinearLayout) findViewById(R.id.topup_history_list);
        topup_history_list.removeAllViews();
        JSONObject response = (JSONObject) this.billData.get("Topup_History");
        JSONArray recharge_list = response.getJSONArray("ecareRechargeHistDTOList");
        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        for (int i = 0; i < recharge_list.length(); i++) {
            JSONObject recharge_info = recharge_list.getJSONObject(i);
            String transactionDate = recharge_info.getString("transactionDate");
            double rechargeValue = recharge_info.getDouble("rechargeValue");
            PrintLog.e("transactionDataTime", i + ":" + recharge_info.getString("transactionDateTime"));
            RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.topup_history, null);
            ((TextView) row.findViewById(R.id.recharge_date)).setText(MyDate.format(transactionDate, "dd/MM/yyyy", this.isChinese));
            // Same GB/MB split at 1048576 as in the other views.
            if (rechargeValue >= 1048576.0D) {
                ((TextView) row.findViewById(R.id.recharge_value)).setText(NumberFormat.getNumberInstance().format(rechargeValue / 1024.0D / 1024.0D) + "GB");
            } else {
                ((TextView) row.findViewById(R.id.recharge_value)).setText(NumberFormat.getNumberInstance().format(rechargeValue / 1024.0D) + "MB");
            }
            topup_history_list.addView(row);
        }

        // Same view as add_on_button, so the roaming screen ends with the add-on button hidden.
        Button add_on_button2 = (Button) findViewById(R.id.add_on_datapackage_button);
        add_on_button2.setVisibility(View.GONE);
    }

    /**
     * Inflates the layout once at creation; onResume inflates it again before each load.
     */
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.topup_1);

        fa("screen_views", "screen_name", "my_acc_usage_detail");
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();

        // Loads only when resumeblocker is empty or onResumeLockerChecker accepts it. An empty
        // blocker is first set from onResumeLockerGetCurrentTime(), so a resume with an empty
        // blocker goes on to load.
        if ((resumeblocker.equalsIgnoreCase("")) || (onResumeLockerChecker(resumeblocker))) {
            if (resumeblocker.equalsIgnoreCase("")) {
                resumeblocker = onResumeLockerGetCurrentTime();
            }
            try {
                // Fresh views on every load, because the fill replaces "XX" in the views' texts.
                setContentView(R.layout.topup_1);
                ((RelativeLayout) findViewById(R.id.local_rl)).setVisibility(View.GONE);


                // loginMrt must be read before the intent handling, because it names the
                // preferences file written there.
                this.loginMrt = getLoginMrt();
                this.sid = getSid();
                // With extras present, offer type and mups come from the intent and the offer type
                // is committed at once to preferences, where setupData reads it; without extras
                // the previous field values remain.
                if ((getIntent() != null) && (getIntent().getExtras() != null)) {
                    this.offerType = getIntent().getExtras().getString("offer_type");
                    this.mupsFlag = getIntent().getExtras().getString("mups");
                    SharedPreferences.Editor usagePrefEdit = getSharedPreferences("com.csl.ecare.usage" + this.loginMrt, MODE_PRIVATE).edit();
                    usagePrefEdit.putString("topup_offer_type", this.offerType);
                    usagePrefEdit.commit();
                    PrintLog.e("Info", this.offerType);
                }

                // The language is decided before loading, because setupData resolves Chi/Eng texts
                // while parsing.
                if (getAppLanguage().equalsIgnoreCase("zh")) {
                    this.isChinese = true;
                } else {
                    this.isChinese = false;
                }
                // Any exception during the reload is only logged, and the screen stays with
                // local_rl hidden.
                checkNetworkAndLoad();
            } catch (Exception e) {
                e.printStackTrace();
                PrintLog.e("Exception", e.toString());
            }
        }
    }

    /**
     * Routes server replies. Empty text shows the connection error dialog. Text containing "ERROR"
     * goes to login on TIMEOUT and shows the dialog otherwise. Other replies are cached by type
     * and lead to setupData.
     */
    public void onTaskCompleted(String result, TaskType type) {
        PrintLog.e("Usage", "onTaskCompleted");

        if (!result.equalsIgnoreCase("")) {
            if (result.contains("ERROR")) {
                // A reply containing both ERROR and TIMEOUT sends the user to the login page
                // rather than showing the dialog.
                if (result.contains("TIMEOUT")) {

                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                } else {

                    showConnectionErrorDialog();
                }
            } else if (type.equals(TaskType.ACTION36)) {
                PrintLog.e("ACTION36 onTaskCompleted", result);
                // Uppercase "ERROR" was handled above, so this check additionally catches a reply
                // equal to "error" in lower or mixed case.
                if ((result.equalsIgnoreCase("error")) || (result.contains("ERROR"))) {

                    showConnectionErrorDialog();
                } else {
                    // Caches the usage reply with a timestamp formatted in GMT+8 as dd/MM/yyyy
                    // HH:mm:ss; commit writes synchronously, so setupData reads the new text.
                    SharedPreferences.Editor usagePrefEdit = getSharedPreferences("com.csl.ecare.usage" + this.loginMrt, MODE_PRIVATE).edit();
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    String update_time = sdf.format(new Date());
                    usagePrefEdit.putString("usage_data", result);
                    usagePrefEdit.putString("last_update_time", update_time);
                    usagePrefEdit.commit();
                    PrintLog.e("ACTION36 save time", "" + update_time);

                    try {
                        // Parsing or drawing errors surface as the connection error dialog.
                        setupData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showConnectionErrorDialog();
                    }
                }
            } else if (type.equals(TaskType.ACTION57)) {
                PrintLog.e("ACTION57 onTaskCompleted", result);

                // History replies are cached with no content check beyond the ERROR test above; a
                // reply that is not a JSON object then fails in setupData.
                SharedPreferences usageReference = getSharedPreferences("com.csl.ecare.usage" + this.loginMrt, MODE_PRIVATE);


                SharedPreferences.Editor usagePrefEdit = usageReference.edit();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                String update_time = sdf.format(new Date());
                // last_update_time is overwritten by both replies, so it records whichever arrived
                // last.
                usagePrefEdit.putString("topup_history_data", result);
                usagePrefEdit.putString("last_update_time", update_time);
                usagePrefEdit.commit();

                // Usage data is requested only when none is cached; otherwise the cached copy,
                // however old, is drawn with the new history.
                String usageData = usageReference.getString("usage_data", null);
                if (usageData == null) {
                    // This request's reply returns as ACTION36, which caches it and runs
                    // setupData, so both replies are stored by then.
                    requestUsageData();
                } else {
                    try {
                        setupData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showConnectionErrorDialog();
                    }
                }
            }
        } else {

            // An empty reply is treated like a connection failure.
            showConnectionErrorDialog();
        }
    }
}
