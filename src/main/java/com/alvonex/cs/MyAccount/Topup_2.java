/*
 * Screen that lists the data top-up offers a signed-in number can buy and passes the chosen one on
 * to Topup_3. Each onResume rebuilds the layout, reads the offer type, number, session id and
 * language, then checks the network: with no session id it jumps to login, otherwise it posts an
 * action-56 request. onTaskCompleted saves the response in the number's preference file, then
 * loadUsageData parses it with the stored usage data into the shared tables, and setupLayout2
 * builds one radio button per offer from usageData. A tap records selectedOffer, which the
 * continue button reads.
 */
package com.alvonex.cs.MyAccount;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.https_async.AsyncTaskListener;
import general.https_async.PostHttpsAsyncTask;
import general.https_async.TaskType;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works as the listener of its own PostHttpsAsyncTask, so the server reply comes back through
 * onTaskCompleted.
 */
public class Topup_2 extends GeneralActivity implements AsyncTaskListener {

    /**
     * Session id from getSid in onResume; null or empty sends checkNetworkAndLoad to the login
     * page instead of the request.
     */
    private String sid = null;
    /**
     * Account number: suffix of the preference file name that both loadUsageData and
     * onTaskCompleted use, and the text shown in usage_mobile_number.
     */
    private String loginMrt = null;
    /**
     * Compared with "mass" in setupLayout2 to decide whether the club call section appears;
     * equalsIgnoreCase is called on it there.
     */
    private String massCorp = null;
    /**
     * Taken from the "offer_type" intent extra; sent as localRoamType, forwarded to Topup_3, and
     * "Local" or "Global" (any case) versus any other value picks the description text and the
     * club section.
     */
    private String offerType = null;
    /**
     * Set in onResume when the app language is "zh"; picks the Chi or Eng variant of every
     * bilingual field and the date formatting language.
     */
    private boolean isChinese = false;
    /**
     * Set on each onResume and used as the context for the Topup_3 intent; onDestroy clears it.
     */
    public static Topup_2 activeInstance;
    /**
     * True when the server's nextBillDate string ends in 23:59:59.
     */
    private boolean isBillEndOfDay = false;
    /**
     * Copied from the plan's piggyBank flag; selects the piggy-bank description in setupLayout2.
     */
    private boolean isPiggyBank = false;
    /**
     * Last offer button the user tapped; stays null until a tap, and the continue button does
     * nothing while it is null.
     */
    private OfferRadioButton selectedOffer = null;
    //region hashtable
    Hashtable pendingData = new Hashtable();
    /**
     * Holds realNextBillDate, nextBillDate, startBillDate (Date values), UserPlan and Topup_Offer
     * (JSON objects) filled by loadUsageData.
     */
    Hashtable usageData = new Hashtable();
    /**
     * Values of the LOCAL row flagged for the main page; which keys exist depends on whether that
     * row shows a bar.
     */
    Hashtable localUsage = new Hashtable();
    /**
     * Values of the ROAMING row whose English title contains "mobile".
     */
    Hashtable roamingUsage = new Hashtable();
    /**
     * Values of the GLOBAL row flagged for the main page.
     */
    Hashtable globalUsage = new Hashtable();
    /**
     * Holds the whole ROAMING row whose English title contains "wifi", under key "Data".
     */
    Hashtable wifiUsage = new Hashtable();
    /**
     * Each element is an Object[9]: title, remaining, basic entitlement, bar percent, red, green,
     * blue, as-of date, second-level title.
     */
    Vector localRows = new Vector();
    /**
     * Holds otherUnbilledUsageSmDTO under key "Data".
     */
    Hashtable unbilledUsage = new Hashtable();
    //endregion

    final HashMap<String, Integer> errorMessages = new HashMap<String, Integer>() {
        {
            // Keys are server topupMessage values; setupLayout2 looks the message up here when the
            // offer list is empty, and "Error" and the empty key both point to the generic text.
            put("AutoTopup", R.string.Error_auto_topup);
            put("Blacklisted", R.string.Error_blacklisted);
            put("ConsumeBelow70Persent", R.string.Error_consumebelow70percent);
            put("Error", R.string.Error_other);
            put("", R.string.Error_other);
        }
    };

    /**
     * Parses the stored usage_data and topup_offer_data strings into the tables above; every
     * getJSONObject, getString, getInt and getBoolean call throws JSONException when its key is
     * missing, which aborts the whole load and reaches the caller's catch.
     */
    private void loadUsageData() throws Exception {
        // Retrieve preferences
        String preferenceName = "com.csl.ecare.usage" + loginMrt;
        SharedPreferences pref = getSharedPreferences(preferenceName, MODE_PRIVATE);
        String data = pref.getString("usage_data", null);
        String topupOffer = pref.getString("topup_offer_data", null);
        PrintLog.e("User Topup Offer", topupOffer);

        JSONObject toffer = new JSONObject(topupOffer);
        JSONObject jObject = new JSONObject(data);
        JSONObject returnDto = jObject.getJSONObject("returnDto");
        JSONObject dataUsageSmDTO = jObject.getJSONObject("dataUsageSmDTO");
        JSONObject nextBillDateSmDTO = dataUsageSmDTO.getJSONObject("nextBillDateSmDTO");
        JSONObject otherUnbilledUsageSmDTO;
        // The end-of-day check is a plain suffix test on the raw string, done before parsing.
        if (nextBillDateSmDTO.getString("nextBillDate").endsWith("23:59:59")) {
            isBillEndOfDay = true;
        }
        // realNextBillDate is the date as parsed; nextBillDate is one second earlier, so a value
        // ending 00:00:00 becomes 23:59:59 of the previous day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = sdf.parse(nextBillDateSmDTO.getString("nextBillDate"));
        usageData.put("realNextBillDate", d);
        // Parsed a second time so the two entries are separate Date objects; calling setTime on
        // the first would also shift realNextBillDate.
        d = sdf.parse(nextBillDateSmDTO.getString("nextBillDate"));
        d.setTime(d.getTime() - 1000);
        usageData.put("nextBillDate", d);

        boolean haveStartBillDate = !nextBillDateSmDTO.getString("startBillDate").equals("");

        // startBillDate is derived as nextBillDate minus one calendar month, not read from the
        // server field; Calendar clamps the day, so 23:59:59 on a 31st lands on the last day of a
        // shorter previous month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(Calendar.MONTH, -1);
        d = cal.getTime();
        PrintLog.e("startBillDate", d.toString());
        usageData.put("startBillDate", d);
        PrintLog.e("startBillDate1", "" + d);
        otherUnbilledUsageSmDTO = dataUsageSmDTO.getJSONObject("otherUnbilledUsageSmDTO");
        JSONObject dataPackageSmDTO = dataUsageSmDTO.getJSONObject("dataPackageSmDTO");
        Boolean b = dataPackageSmDTO.getBoolean("capacity");
        // Of the plan flags read here, piggyBank is the one kept; each getBoolean still throws if
        // its key is absent.
        b = dataPackageSmDTO.getBoolean("piggyBank");
        isPiggyBank = b;
        b = dataPackageSmDTO.getBoolean("rollover");
        b = dataPackageSmDTO.getBoolean("speed");
        b = dataPackageSmDTO.getBoolean("studentPlan");
        JSONArray rows = dataUsageSmDTO.getJSONArray("displayServiceItemSmDTOList");
        // Each row goes to the first branch it matches; a later row that matches the same branch
        // overwrites the same keys, so the last such row's values remain.
        for (int i = 0; i < rows.length(); ++i) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject usageDescriptionDTO = row.getJSONObject("usageDescriptionDTO");
            JSONObject usageBarDTO = row.getJSONObject("usageBarDTO");
            JSONObject topupQuotaDTO = row.getJSONObject("topupQuotaDTO");
            JSONObject rolloverVASDTO = row.getJSONObject("rolloverVASDTO");
            // Optional array, null when the row has no such key.
            JSONArray globalUsageDescriptionDTO = row.has("globalUsageDescriptionDTO") ? row.getJSONArray("globalUsageDescriptionDTO") : null;
            if (row == null || usageDescriptionDTO == null || usageBarDTO == null
                    || topupQuotaDTO == null || rolloverVASDTO == null)
                continue;
            if (row.getString("region").equals("GLOBAL") && row.getString("showInMainPage").equals("Y")) {
                globalUsage.put("globalUsageDescriptionDTO", globalUsageDescriptionDTO);
                globalUsage.put("usageType", row.getString("usageType"));
                globalUsage.put("planType", row.getString("planType"));
                globalUsage.put("isAllowTopup", row.getString("allowTopup").equals("Y"));
                globalUsage.put("topupMessage", row.getString("topupMessage"));
                globalUsage.put("isShowBar", usageBarDTO.getString("showBar").equals("Y"));
                globalUsage.put("isShowWarning", usageDescriptionDTO.getString("showWarningIcon").equals("Y"));
                globalUsage.put("totalEntitlement", usageDescriptionDTO.getString("displayEntitlement"));
                globalUsage.put("textEng", usageDescriptionDTO.getString("textEng"));
                globalUsage.put("titleLevel1Chi", row.getString("titleLevel1Chi"));
                globalUsage.put("titleLevel1Eng", row.getString("titleLevel1Eng"));
                globalUsage.put("titleLevel2Chi", row.getString("titleLevel2Chi"));
                globalUsage.put("titleLevel2Eng", row.getString("titleLevel2Eng"));
                globalUsage.put("asOfDate", isChinese ? row.getString("asOfDateChi") : row.getString("asOfDateEng"));
                globalUsage.put("barPercentStr", usageBarDTO.getString("barPercentStr"));
                globalUsage.put("addOnEntitlement", usageDescriptionDTO.getString("addOnEntitlement"));
                String selfQtaConsumed = usageDescriptionDTO.getString("selfQtaConsumed");
                globalUsage.put("selfQtaConsumed", selfQtaConsumed);
                // Without a bar only a used amount is kept, and an empty qtaConsumed is shown as
                // "0KB".
                if (!(Boolean) globalUsage.get("isShowBar")) {
                    String qtaConsumed = usageDescriptionDTO.getString("qtaConsumed");
                    if (qtaConsumed.length() == 0) qtaConsumed = "0KB";
                    globalUsage.put("usedMobileData", qtaConsumed);
                } else {
                    String remainingMobileData = usageDescriptionDTO.getString("qtaRemaining");
                    globalUsage.put("remainingMobileData", remainingMobileData);
                    globalUsage.put("usedMobileData", usageDescriptionDTO.getString("qtaConsumed"));
                    globalUsage.put("basicEntitlement", usageDescriptionDTO.getString("basicEntitlement"));
                    globalUsage.put("ColorR", usageBarDTO.getInt("colorR"));
                    globalUsage.put("ColorG", usageBarDTO.getInt("colorG"));
                    globalUsage.put("ColorB", usageBarDTO.getInt("colorB"));
                    globalUsage.put("BarPercent", usageBarDTO.getInt("barPercent"));
                }
            } else if (row.getString("region").equals("LOCAL") && row.getString("showInMainPage").equals("Y")) {
                localUsage.put("isAllowTopup", row.getString("allowTopup").equals("Y"));
                localUsage.put("isShowBar", usageBarDTO.getString("showBar").equals("Y"));
                localUsage.put("addOnEntitlement", usageDescriptionDTO.getString("addOnEntitlement"));
                localUsage.put("totalEntitlement", usageDescriptionDTO.getString("displayEntitlement"));
                localUsage.put("dataCarriedFwd", usageDescriptionDTO.getString("dataCarriedFwd"));
                localUsage.put("textEng", usageDescriptionDTO.getString("textEng"));
                localUsage.put("titleLevel2", isChinese ? row.getString("titleLevel2Chi") : row.getString("titleLevel2Eng"));
                localUsage.put("asOfDate", isChinese ? row.getString("asOfDateChi") : row.getString("asOfDateEng"));
                localUsage.put("effEndDate", MyDate.format(rolloverVASDTO.getString("effEndDate"), "yyyy-MM-dd HH:mm:ss", isChinese));
                // Without a bar the used amount is the English text after its first space: "Used
                // 1.5GB" gives "1.5GB", and a text with no space gives indexOf -1 + 1 = 0, so the
                // whole string.
                if (!(Boolean) localUsage.get("isShowBar")) {
                    String textEng = usageDescriptionDTO.getString("textEng");
                    String usedMobileData = textEng.substring(textEng.indexOf(" ") + 1);
                    localUsage.put("usedMobileData", usedMobileData);
                } else {
                    String remainingMobileData = usageDescriptionDTO.getString("qtaRemaining");
                    localUsage.put("remainingMobileData", remainingMobileData);
                    localUsage.put("usedMobileData", usageDescriptionDTO.getString("qtaConsumed"));
                    localUsage.put("basicEntitlement", usageDescriptionDTO.getString("basicEntitlement"));
                    localUsage.put("ColorR", usageBarDTO.getInt("colorR"));
                    localUsage.put("ColorG", usageBarDTO.getInt("colorG"));
                    localUsage.put("ColorB", usageBarDTO.getInt("colorB"));
                    localUsage.put("BarPercent", usageBarDTO.getInt("barPercent"));
                }
            } else if (row.getString("region").equals("LOCAL") && row.getString("show").equals("Y")) {
                Object[] rowdata = new Object[9];
                rowdata[0] = isChinese ? row.getString("titleLevel1Chi") : row.getString("titleLevel1Eng");
                rowdata[1] = usageDescriptionDTO.getString("qtaRemaining");
                rowdata[2] = usageDescriptionDTO.getString("basicEntitlement");
                rowdata[3] = usageBarDTO.getInt("barPercent");
                rowdata[4] = usageBarDTO.getInt("colorR");
                rowdata[5] = usageBarDTO.getInt("colorG");
                rowdata[6] = usageBarDTO.getInt("colorB");
                rowdata[7] = isChinese ? row.getString("asOfDateChi") : row.getString("asOfDateEng");
                rowdata[8] = isChinese ? row.getString("titleLevel2Chi") : row.getString("titleLevel2Eng");
                localRows.addElement(rowdata);
            } else if (row.getString("region").equals("ROAMING") && row.getString("titleLevel1Eng").toLowerCase().contains("mobile")) {
                roamingUsage.put("isAllowTopup", row.getString("allowTopup").equals("Y"));
                roamingUsage.put("isShowBar", usageBarDTO.getString("showBar").equals("Y"));
                roamingUsage.put("totalEntitlement", usageDescriptionDTO.getString("displayEntitlement"));
                roamingUsage.put("titleLevel2", isChinese ? row.getString("titleLevel2Chi") : row.getString("titleLevel2Eng"));
                roamingUsage.put("asOfDate", isChinese ? row.getString("asOfDateChi") : row.getString("asOfDateEng"));
                if (!(Boolean) roamingUsage.get("isShowBar")) {
                    String usedMobileData = usageDescriptionDTO.getString("qtaConsumed");
                    // An empty roaming used amount becomes "0", without the unit the global branch
                    // adds.
                    if (usedMobileData.length() == 0) usedMobileData = "0";
                    roamingUsage.put("usedMobileData", usedMobileData);
                } else {
                    String remainingMobileData = usageDescriptionDTO.getString("qtaRemaining");
                    roamingUsage.put("remainingMobileData", remainingMobileData);
                    roamingUsage.put("basicEntitlement", usageDescriptionDTO.getString("basicEntitlement"));
                    roamingUsage.put("ColorR", usageBarDTO.getInt("colorR"));
                    roamingUsage.put("ColorG", usageBarDTO.getInt("colorG"));
                    roamingUsage.put("ColorB", usageBarDTO.getInt("colorB"));
                    roamingUsage.put("BarPercent", usageBarDTO.getInt("barPercent"));
                }
            } else if (row.getString("region").equals("ROAMING") && row.getString("titleLevel1Eng").toLowerCase().contains("wifi")) {
                wifiUsage.put("Data", row);
            }
        }
        // Stores the unbilled usage object as is; the two reads below check that its key is
        // present.
        unbilledUsage.put("Data", otherUnbilledUsageSmDTO);
        if (isBillEndOfDay) {
            otherUnbilledUsageSmDTO.getString("localBBUsage");
        } else {
            otherUnbilledUsageSmDTO.getString("emailEntitlement");
        }
        // UserPlan and Topup_Offer are what setupLayout2 reads from usageData, so this method must
        // run first.
        usageData.put("UserPlan", dataPackageSmDTO);
        usageData.put("Topup_Offer", toffer);
        PrintLog.e("Usage", usageData.toString());
    }

    /**
     * Four outcomes: no active network shows a dialog; a mobile or wifi network with no session id
     * opens login; with a session id it requests offers; any other network type name does nothing.
     */
    private void checkNetworkAndLoad() {
        // Starts each load with an empty pendingData table.
        if (pendingData != null) pendingData.clear();
        else pendingData = new Hashtable();

        final ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() != null) {
            String cnntctType = connectivity.getActiveNetworkInfo().getTypeName();
            if (cnntctType.equalsIgnoreCase("mobile") || cnntctType.equalsIgnoreCase("wifi")) {
                if (sid == null || sid.equals("")) {
                    Bundle bundle = new Bundle();
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, bundle);
                } else {
                    requestTopupOffer();
                }
            }
        } else {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
            builder2.setTitle(getResources().getString(R.string.alert_wwan_title));
            builder2.setMessage(getResources().getString(R.string.alert_wwan_msg));
            // OK opens the wireless settings screen and closes this activity, so returning later
            // starts a new one.
            DialogInterface.OnClickListener callButtonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            };
            // Back also dismisses and finishes; returning false leaves the key event unconsumed.
            builder2.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        finish();
                    }
                    return false;
                }
            });
            builder2.setNeutralButton(getResources().getString(R.string.alert_ok_key), callButtonListener);
            builder2.show();
        }
    }

    /**
     * Posts the action-56 offer request with the session id, language ("chi" for an app language
     * of "zh", else "eng") and offer type; TaskType.ACTION56 tags the reply so onTaskCompleted
     * knows to parse it, and the task shows the loading message meanwhile.
     */
    public void requestTopupOffer() {
        HashMap postData = new HashMap();
        postData.put("url", "https://mportal.example/cs/mportal_android.jsp");
        postData.put("action", String.valueOf(56));
        postData.put("platform", "android");
        postData.put("brand", brandForAPI());
        postData.put("ver", getBuildNumber());
        postData.put("sid", getSid());
        postData.put("lang", getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");
        postData.put("localRoamType", offerType);

        // The session id is left out of the log
        HashMap logData = new HashMap(postData);
        // Removing sid from a copy keeps it in postData, which is still sent.
        logData.remove("sid");
        PrintLog.e("data_request_topupoffer()", logData.toString());

        PostHttpsAsyncTask postHttpsAsyncTask = new PostHttpsAsyncTask(this, this, TaskType.ACTION56,
                getResources().getString(R.string.alert_loading_msg));
        postHttpsAsyncTask.execute(postData);
    }

    /**
     * Builds the offer screen from usageData, so loadUsageData must have filled Topup_Offer and
     * realNextBillDate beforehand.
     */
    public void setupLayout2() throws Exception {
        (findViewById(R.id.local_rl)).setVisibility(View.VISIBLE);
        PrintLog.e("setupLayout()", "pass");
        Button continueBtn = (Button) findViewById(R.id.topup_continue_button);
        Button cancelBtn = (Button) findViewById(R.id.topup_cancel_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        // Sends the chosen offer's text, id, formatted quota, quota name, price and the current
        // offerType to Topup_3, after two analytics events for id and name.
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedOffer != null) {
                    fa("purchase_top_up", "item_id", "" + selectedOffer.getOfferId());
                    fa("purchase_top_up", "item_name", "" + selectedOffer.getText());
                    Intent intent = new Intent();
                    intent.setClass(activeInstance, Topup_3.class);
                    intent.putExtra("offer_desc", selectedOffer.getText());
                    intent.putExtra("offer_id", selectedOffer.getOfferId());
                    intent.putExtra("offer_quota", selectedOffer.getQuota());
                    intent.putExtra("quota_name", selectedOffer.getQuotaName());
                    intent.putExtra("offer_price", selectedOffer.getPrice());
                    intent.putExtra("offer_type", offerType);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        JSONObject tojo = usageData.get("Topup_Offer") == null ? null : (JSONObject) usageData.get("Topup_Offer");
        JSONObject topupOfferObj = tojo.getJSONObject("topupOfferSmDTO");
        RadioGroup radioBtnContainer = (RadioGroup) findViewById(R.id.topup_selection);
        // Each resume fetches and rebuilds again, so old buttons are removed first to avoid
        // duplicates.
        radioBtnContainer.removeAllViews();
        String topupMessage = topupOfferObj.getString("topupMessage");
        JSONArray androidBoostUpOfferDTO = topupOfferObj.getJSONArray("ecareBoostUpOfferDtoList");
        double rechargeValue;
        boolean isDaily = false;
        for (int i = 0; i < androidBoostUpOfferDTO.length(); i++) {
            JSONObject pk = androidBoostUpOfferDTO.getJSONObject(i);
            String desc = pk.getString(isChinese ? "chiDescription" : "engDescription");
            String tag = pk.getString("boostUpOfferId");
            String quotaName = pk.getString("quotaName");
            double rechargeAmount = pk.getDouble("rechargeAmount");
            rechargeValue = pk.getDouble("rechargeValue");
            String valPeriod = pk.getString("valPeriod");
            // rechargeValue is scaled by 1024 steps: 1048576 or more becomes GB, else MB; 3145728
            // gives "3GB", 1572864 gives "1.5GB" and 512000 gives "500MB", with grouping and up to
            // three decimals from the default locale.
            String rechargeValueStr = rechargeValue >= (1024.0 * 1024.0) * 1 ? NumberFormat.getNumberInstance().format(rechargeValue / 1024.0 / 1024.0) + "GB" :
                    NumberFormat.getNumberInstance().format(rechargeValue / 1024.0) + "MB";
            OfferRadioButton radioButton = new OfferRadioButton(this, desc, tag, quotaName, rechargeValueStr, rechargeAmount);
            // The click only records the button; the RadioGroup keeps one button checked at a
            // time.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedOffer = (OfferRadioButton) v;
                }
            });
            radioBtnContainer.addView(radioButton);
            // A single offer with valPeriod "D" marks the whole list daily, which changes the
            // roaming description below.
            if (valPeriod.equals("D")) isDaily = true;
        }
        // A "Duplicate Topup" message (any case) shows the duplicate notice and hides the continue
        // button and description; otherwise both are shown again.
        if (topupMessage.equalsIgnoreCase("Duplicate Topup")) {
            findViewById(R.id.topup_duplicate).setVisibility(View.VISIBLE);
            continueBtn.setVisibility(View.GONE);
            findViewById(R.id.topup_desc).setVisibility(View.GONE);
        } else {
            findViewById(R.id.topup_duplicate).setVisibility(View.GONE);
            continueBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.topup_desc).setVisibility(View.VISIBLE);
        }
        LinearLayout theclub_container = (LinearLayout) findViewById(R.id.theclub);
        PrintLog.e("massCorp: ", massCorp);
        // The club section needs a "mass" customer, at least one offer, and a Local or Global
        // offer type; every other case hides it.
        if (massCorp.equalsIgnoreCase("mass") && androidBoostUpOfferDTO.length() > 0) {
            if (!offerType.equalsIgnoreCase("Local") && !offerType.equalsIgnoreCase("Global")) theclub_container.setVisibility(View.GONE);
            else {
                TextView theclub_btn = (TextView) findViewById(R.id.theclub_btn);
                theclub_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Places the call when CALL_PHONE is granted and then finishes this
                        // screen; without the permission it shows the permission error dialog, and
                        // no call app only gets logged.
                        if (ContextCompat.checkSelfPermission(Topup_2.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            try {
                                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel://1833000"));
                                startActivity(i);
                                finish();
                            } catch (ActivityNotFoundException e) {
                                PrintLog.e("Topup_2 call exception", e.toString());
                            }
                        } else {
                            showPermissionErrorDialog();
                        }
                    }
                });
                theclub_container.setVisibility(View.VISIBLE);
            }
        } else {
            theclub_container.setVisibility(View.GONE);
        }

        TextView usage_mobile_number = (TextView)findViewById(R.id.usage_mobile_number);
        usage_mobile_number.setText(loginMrt);

        TextView usage_topup_desc_line = (TextView) findViewById(R.id.topup_desc);

        // Offer types other than Local or Global use the roaming text, where XX is the validity
        // end and YY the current time read from a GMT+8 calendar.
        if (!offerType.equalsIgnoreCase("Local") && !offerType.equalsIgnoreCase("Global")) {
            if (isDaily) {
                // Daily offers end at 00:00 of the next day: one day is added and hour and minute
                // are zeroed, so 15:40 today gives 00:00 tomorrow.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                Date tomorrow_date = calendar.getTime();
                usage_topup_desc_line.setText(getResources().getString(R.string.Usage_topup_roaming_desc_without_next_bill_date)
                        .replaceAll("XX", MyDate.formatWithTime(tomorrow_date, isChinese))
                        .replaceAll("YY", MyDate.formatWithTime(Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).getTime(), isChinese)));
            } else {
                // Non-daily roaming offers end at the unshifted bill date, not the
                // one-second-earlier nextBillDate.
                Date nextBillDate = (Date) usageData.get("realNextBillDate");
                usage_topup_desc_line.setText(getResources().getString(R.string.Usage_topup_roaming_desc)
                        .replaceAll("XX", MyDate.formatWithTime(nextBillDate, isChinese))
                        .replaceAll("YY", MyDate.formatWithTime(Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).getTime(), isChinese)));
            }

        } else {
            // Local and Global offers fill XX with the bill date; the piggy-bank text uses
            // MyDate.format instead of formatWithTime.
            if (!isPiggyBank) {
                Date nextBillDate = (Date) usageData.get("realNextBillDate");
                usage_topup_desc_line.setText(getResources().getString(R.string.Usage_topup_desc)
                        .replaceAll("XX", MyDate.formatWithTime(nextBillDate, isChinese)));
            } else {
                Date nextBillDate = (Date) usageData.get("realNextBillDate");
                usage_topup_desc_line.setText(getResources().getString(R.string.Usage_topup_piggy_desc)
                        .replaceAll("XX", MyDate.format(nextBillDate, isChinese)));
            }
        }
        // Runs after the duplicate check, so with no offers its message and hidden continue button
        // win over that branch. topupMessage is looked up in errorMessages; a message
        // without a text of its own, and an empty one, gets the generic error.
        if (androidBoostUpOfferDTO.length() == 0) {
            // With no offers the plan selection hint is hidden as well.
            TextView usage_topup_plan_select_desc =  (TextView) findViewById(R.id.usage_topup_plan_select_desc);
            usage_topup_plan_select_desc.setVisibility(View.GONE);
            usage_topup_desc_line.setText(getResources().getString(errorMessages.getOrDefault(topupMessage, R.string.Error_other)));
            continueBtn.setVisibility(View.GONE);
            // The cancel button keeps its finishing listener and is only relabelled as a back
            // button.
            cancelBtn.setText(getResources().getString(R.string.Usage_topup_back_button));
        }
    }

    /**
     * Radio button that carries the offer's id, price, formatted quota and quota name, so the
     * continue handler can read them from selectedOffer.
     */
    private class OfferRadioButton extends AppCompatRadioButton {
        private double price;
        private String offerId;
        private String quota;
        private String quotaName;
        /**
         * s is the shown description, id the offer id, qname the quota name, qvalue the formatted
         * GB/MB string and p the recharge amount.
         */
        public OfferRadioButton(Context context, String s, String id, String qname, String qvalue, double p) {
            super(context);
            this.price = p;
            this.offerId = id;
            this.quotaName = qname;
            this.quota = qvalue;
            super.setText(s);
            // The tint lists the disabled state (negated attribute) and the enabled state, both
            // with the accent colour, so the button looks the same either way.
            super.setButtonTintList(new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_enabled},new int[]{android.R.attr.state_enabled},},
                    new int[]{getColor(R.color.colorAccent), getColor(R.color.colorAccent)}));
            super.setTextColor(Color.WHITE);
        }

        public String getOfferId() {
            return offerId;
        }

        public double getPrice() {
            return price;
        }

        public String getQuota() {
            return quota;
        }

        public String getQuotaName() {
            return quotaName;
        }
    }

    /**
     * Only logs the screen view; the layout and data are built in onResume.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fa("screen_views", "screen_name", "purchase_top_up");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points to this instance, so a newer instance that already set
        // it keeps it.
        if (activeInstance == this) activeInstance = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-empty resumeblocker that onResumeLockerChecker rejects skips the whole rebuild; an
        // empty one is set to the current time and the rebuild goes on.
        if (!resumeblocker.equalsIgnoreCase("") && !onResumeLockerChecker(resumeblocker)) return;
        if (resumeblocker.equalsIgnoreCase("")) resumeblocker = onResumeLockerGetCurrentTime();

        try {
            // The layout is inflated again on every resume, which drops earlier views and
            // listeners before new data arrives.
            setContentView(R.layout.topup_2);
            activeInstance = this;
            (findViewById(R.id.local_rl)).setVisibility(View.GONE);
            // Without extras offerType keeps its previous value.
            if (getIntent() != null && getIntent().getExtras() != null) {
                offerType = getIntent().getExtras().getString("offer_type");
                PrintLog.e("Topup_2 offer_type", offerType);
            }
            loginMrt = getLoginMrt();
            sid = getSid();
            massCorp = getMassCorp();
            Locale locale = Locale.getDefault();
            String language = locale.getDisplayName();
            if (getAppLanguage().equalsIgnoreCase("zh")) isChinese = true;
            else isChinese = false;
            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.Topup_topup));
            // Called last because the request and later layout use sid, loginMrt, massCorp and
            // isChinese set just above.
            checkNetworkAndLoad();
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("Exception", e.toString());
        }
    }

    /**
     * An empty result shows the connection error; a result containing "ERROR" opens login if it
     * also contains "TIMEOUT", else shows the connection error; any other result for ACTION56 is
     * saved and parsed.
     */
    @Override
    public void onTaskCompleted(String result, TaskType taskType) {
        PrintLog.e("Usage","onTaskCompleted");
        if (result.equalsIgnoreCase("")) {
            showConnectionErrorDialog();
        } else {
            if (result.contains("ERROR")) {
                if (result.contains("TIMEOUT")) {
                    Bundle bundle = new Bundle();
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID,bundle);
                }
                else this.showConnectionErrorDialog();
            } else {
                if (taskType.equals(TaskType.ACTION56)) {
                    PrintLog.e("ACTION56 onTaskCompleted", result);
                    // Also rejects a reply that is exactly "error" in any case, which the
                    // uppercase contains check above lets through.
                    if (!result.equalsIgnoreCase("error") && !result.contains("ERROR")) {
                        String preferenceName = "com.csl.ecare.usage" + loginMrt;
                        SharedPreferences pref = getSharedPreferences(preferenceName, MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        // last_update_time is written as dd/MM/yyyy HH:mm:ss in GMT+8.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                        String currentDateandTime = sdf.format(new Date());
                        editor.putString("topup_offer_data", result);
                        editor.putString("last_update_time", currentDateandTime);
                        // commit writes synchronously, so loadUsageData can read topup_offer_data
                        // back from the same file on the next line.
                        editor.commit();

                        try {
                            // Parse first, then build, since setupLayout2 reads what loadUsageData
                            // stores.
                            loadUsageData();
                            setupLayout2();
                        } catch (Exception e) {
                            e.printStackTrace();
                            PrintLog.e("ACTION56 exception", e.toString());
                            new AlertDialog.Builder(this)
                                    .setMessage(getResources().getString(R.string.Error_other))
                                    .setNeutralButton(getResources().getString(R.string.alert_ok_key), null)
                                    .show();
                        }
                    } else {
                        showConnectionErrorDialog();
                    }
                }
            }
        }
    }

}
