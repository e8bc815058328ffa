/*
 * Turns one destination's roaming tariff JSON, taken from the launching intent's RESPONSE extra,
 * into an English and a Chinese HTML page and shows one of them in a WebView. onCreate sets the
 * R.layout.webview content view and, when checkUserFeatures() passes, calls loadTariffPage. That
 * method runs one of two builders, chosen by a brand check: buildTariffHtml or
 * parseRoamingResponse. Each builder reads the FromRoaming object and builds section headings,
 * per-operator table rows and remark rows as strings; only its final statements assign englishHtml
 * and chineseHtml. loadTariffPage then loads the field that matches the app language, so the
 * builder has to finish first, and on a parse failure the builder shows the connection error
 * dialog and assigns neither field.
 */
package com.alvonex.cs.Roaming;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that turns the roaming tariff JSON for one destination into two ready-made HTML pages,
 * one per language, held in englishHtml and chineseHtml.
 *
 * Shows the roaming tariff for one destination as HTML generated in code and displayed in a
 * WebView. The response comes from the launching intent.
 */
public class Roaming_Tariff_View extends GeneralActivity {
    /**
     * Found by R.id.browser in loadTariffPage, which only runs after onCreate has set the
     * R.layout.webview content view. It stays null when checkUserFeatures() returns false, because
     * the page is then never loaded.
     */
    private WebView webView;
    /**
     * Written only by the closing statements of a successful build. It stays null when the
     * response lacks the FromRoaming text or when any read in the builder throws, and
     * loadTariffPage still reads it afterwards.
     */
    private String englishHtml;
    /**
     * Assigned right after englishHtml by the same builder. loadTariffPage shows this one when
     * getAppLanguage() equals "zh", ignoring case, and shows the English field for every other
     * language.
     */
    private String chineseHtml;

    /**
     * Builds both pages for the branch picked when the brand check in loadTariffPage is true. The
     * response must not be null: contains runs before the try, so the resulting
     * NullPointerException would not reach the catch. Text without FromRoaming shows the
     * connection error dialog and builds nothing. Every required key is read with getString or
     * getJSONObject, so one absent key at any depth abandons both pages, not just the section that
     * needed it.
     */
    private void buildTariffHtml(String tariffResponse){
        PrintLog.e("FromRoaming: " , tariffResponse);
        // A plain substring test on the raw text, not a key lookup. A value that merely contains
        // the word passes here, and the parse below still needs FromRoaming as a top-level key
        // that holds an object.
        if(tariffResponse.contains("FromRoaming")){

            try{

            // Text that is not a JSON object makes this constructor throw JSONException, which the
            // catch at the end of the method turns into the error dialog.
            JSONObject jsonObjTariff = new JSONObject(tariffResponse);
            // Every later read hangs off this object. getJSONObject throws if FromRoaming holds a
            // string, an array or JSON null instead of an object.
            JSONObject jsonObjTariffKey = jsonObjTariff.getJSONObject("FromRoaming");

            // This top-level landline object supplies the two numbers of the first hotline row.
            // That row is shared by both pages and sits above each operator's own hotline row.
            JSONObject jsonObjLandline = jsonObjTariffKey.getJSONObject("One2FreeLandline");
            // Values read with htmlEncode are encoded once, here, and inserted into the markup
            // below as they are. Encoding them again at insertion would show entities such as
            // "&amp;amp;" as literal text.
            String electric_voltage = TextUtils.htmlEncode(jsonObjTariffKey.getString("ElectricVoltage"));
            String time_diff = TextUtils.htmlEncode(jsonObjTariffKey.getString("TimeDiffWithHK"));
            // The standard number goes into the third hotline column and the toll-free number read
            // next goes into the second, so the two variable names do not follow column order.
            String landline_standard_hotline = TextUtils.htmlEncode(jsonObjLandline.getString("StandardHotlineNumber"));
            String landline_hotline = TextUtils.htmlEncode(jsonObjLandline.getString("TollFreeAccessNumber"));
            // The names run the other way round. roaming_region and roaming_country hold the
            // Chinese values, and the _cn pair below holds the English ones, so the English page
            // heading inserts roaming_country_cn. These four stay unencoded here, and the two
            // country names are encoded where the headings insert them.
            String roaming_region = jsonObjTariffKey.getString("ChiRoamingRegion");
            String roaming_country = jsonObjTariffKey.getString("ChiRoamingCountry");
            String roaming_region_cn = jsonObjTariffKey.getString("EngRoamingRegion");
            String roaming_country_cn = jsonObjTariffKey.getString("EngRoamingCountry");
            // Both zones are encoded before the empty checks further down. htmlEncode leaves an
            // empty string empty, so an empty zone still selects the heading that shows no zone.
            String call_zone = TextUtils.htmlEncode(jsonObjTariffKey.getString("CallZone"));
            String data_zone = TextUtils.htmlEncode(jsonObjTariffKey.getString("DataZone"));
            // These PrintLog calls only write the parsed values to the log, and the markup built
            // below does not depend on them.
            PrintLog.e("------RoamingXML------", "");
            PrintLog.e("ElectricVoltage:" , electric_voltage);
            PrintLog.e("TimeDiffWithHK:" , time_diff);
            PrintLog.e("RoamingRegion:" , roaming_region_cn + " , " + roaming_region);
            PrintLog.e("RoamingCountry:" , roaming_country_cn + " , " + roaming_country);
            PrintLog.e("StandardHotlineNumber:" , landline_standard_hotline);
            PrintLog.e("TollFreeAccessNumber:" , landline_hotline);

            // English page head. It opens the full-width layout table and its left spacer cell,
            // then the 300-wide content table, whose rows hold the English country name and a
            // nested table of voltage and time difference with their unit labels. The layout and
            // content tables stay open: the literal closing string in the englishHtml assembly
            // ends them, so every section placed in between has to close whatever it opens.
            String tempStr = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" /><meta name=\"viewport\" content=\"user-scralable=no, width=\"300\"><STYLE TYPE=\"text/css\"><!--TD{font-family: Arial; font-size:10;}--></STYLE></head><body style=\"background-color:262626;\">"
                    + "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">"
                    +"<tr><td width=\"50&#37;\">&nbsp;</td>"
                    + "<table width=300 cellpadding=0 cellspacing=0 border=0 bgcolor=262626>"
                    + "<tr valign=top><td><span class=\"iddroaming_countryName\"><font color=faa61a size=\"4\"><b>"
                    + TextUtils.htmlEncode(roaming_country_cn)
                    + "</b></font></span></td></tr>"
                    + "<tr valign=top><td>"
                    + "<table width=\"90&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">"
                    + "<tr>"
                    + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"
                    + getResources().getString(R.string.roaming_tariff_voltage)
                    + "</font></span></td>"
                    + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"
                    + electric_voltage + " " + getResources().getString(R.string.roaming_tariff_volts)
                    + "</font></span></td>"
                    + "</tr>"
                    + "<tr valign=top>"
                    + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"
                    + getResources().getString(R.string.roaming_tariff_timediff)
                    + "</font></span></td>"
                    + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"
                    + time_diff + " "+getResources().getString(R.string.roaming_tariff_hours)
                    + "</font></span></td>"
                    + "</tr>"
                    + "</table></td></tr>"
                    +"<tr valign=top><br></tr></tr>";

            // Chinese page head, identical to tempStr except for the country name in the heading.
            // The voltage, time-difference, volts and hours labels come from getResources() for
            // the current configuration, so the Chinese page shows the same label text as the
            // English page.
            String tempStr_chi = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" /><meta name=\"viewport\" content=\"user-scralable=no, width=\"300\"><STYLE TYPE=\"text/css\"><!--TD{font-family: Arial; font-size:10;}--></STYLE></head><body style=\"background-color:262626;\">"
                    + "<table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">"
                    +"<tr><td width=\"50&#37;\">&nbsp;</td>"
                    + "<table width=300 cellpadding=0 cellspacing=0 border=0 bgcolor=262626>"
                    + "<tr valign=top><td><span class=\"iddroaming_countryName\"><font color=faa61a size=\"4\"><b>"
                    + TextUtils.htmlEncode(roaming_country)
                    + "</b></font></span></td></tr>"
                    + "<tr valign=top><td>"
                    + "<table width=\"90&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">"
                    + "<tr>"
                    + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"
                    + getResources().getString(R.string.roaming_tariff_voltage)
                    + "</font></span></td>"
                    + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"
                    + electric_voltage + " " + getResources().getString(R.string.roaming_tariff_volts)
                    + "</font></span></td>"
                    + "</tr>"
                    + "<tr valign=top>"
                    + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"
                    + getResources().getString(R.string.roaming_tariff_timediff)
                    + "</font></span></td>"
                    + "<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">"
                    + time_diff + " "+getResources().getString(R.string.roaming_tariff_hours)
                    + "</font></span></td>"
                    + "</tr>"
                    + "</table></td></tr>"
                    +"<tr valign=top><br></tr></tr>";

                // Stays empty when the lookup below finds no entry. An empty value sends the
                // day-pass step that follows to its not-available branch.
                String daypassResponse = "";
                // The key follows the app language rather than the page being built. With "zh" the
                // Chinese country name is used, otherwise the English one, and only one lookup
                // runs per build.
                if(getAppLanguage().equalsIgnoreCase("zh")) {
                    // Only the text before the first hyphen counts, and it is trimmed before the
                    // lookup. For example "Japan - Tokyo" splits into "Japan " and " Tokyo" and
                    // gives the key "Japan". A name without a hyphen is used whole.
                    String zoneKey = roaming_country.split("-")[0];
                    // coverageData is a static map held by Roaming_Tariff, so its contents depend
                    // on what that class stored before this activity runs. A name with no entry
                    // returns null and the else branch keeps daypassResponse empty. The same
                    // trimmed key is looked up twice, once for the test and once for the value.
                    if (Roaming_Tariff.coverageData.get(zoneKey.trim()) != null) {
                        daypassResponse = Roaming_Tariff.coverageData.get(zoneKey.trim());
                    } else {
                        daypassResponse = "";
                    }
                } else{
                    // Same cut-at-the-first-hyphen and trim rule, applied here to the English
                    // country name.
                    String zoneKey = roaming_country_cn.split("-")[0];
                    if (Roaming_Tariff.coverageData.get(zoneKey.trim()) != null){
                        daypassResponse = Roaming_Tariff.coverageData.get(zoneKey.trim());
                    } else {
                        daypassResponse = "";
                    }
                }

                // the day pass table is built here but not added to the page
                if(!isAllow505){
                    // A non-empty value lists operators by name, one table row each. An empty
                    // value prepares a single not-available line instead.
                    if(daypassResponse.length() > 0) {
                        // Removes one trailing comma, so "A,B," becomes "A,B" and the split below
                        // yields exactly the two names A and B.
                        if (daypassResponse.endsWith(",")) {
                            daypassResponse = daypassResponse.substring(0, daypassResponse.length() - 1);
                        }
                        // The value is split on every comma, and the names go into the rows
                        // unencoded, as coverageData holds them. A space after a comma stays part
                        // of the next name.
                        String operatorMNOList[] = daypassResponse.split(",");
                        String dayPassHtml = "<tr valign=top>" +
                                "<td><br/></td></tr>" +
                                "<tr valign=top><td><font color=faa61a size=\"3\"><b>" + getResources().getString(R.string.day_pass_title) + "</b</font></td>" +
                                "<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=303030><tr><td width=\"100&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                                + getResources().getString(R.string.day_pass_support_operator)
                                + "</font></span></td></tr>";
                        for(int i = 0 ; i< operatorMNOList.length; i++){
                            System.err.println(operatorMNOList[i]);
                            dayPassHtml += "<tr><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white>"
                                    + operatorMNOList[i] + "</td></tr>";
                        }
                        dayPassHtml += "</table>";
                    }else{
                        String dayPassHtml = "<tr valign=top><td><br></tr>" +
                                "<tr valign=top><td><font color=faa61a size=\"3\"><b>"+ getResources().getString(R.string.day_pass_not_available) +"</b></font></td></tr>";
                    }
                }

            /* call charges*/
            String temp = "";
            // An empty call zone selects the plain heading in the outer else. A non-empty zone
            // adds the zone to the title, in a word order that depends on the app language.
            if(!call_zone.equalsIgnoreCase("")){
                // temp is inserted into both englishHtml and chineseHtml, so the app language, not
                // the page, fixes the word order here. With "zh" and zone "A", the title reads:
                // the callcharges label, "-  ", "A", a space, the Zone label and a trailing space.
                if(getAppLanguage().equalsIgnoreCase("zh")){
                    // Opens the call-charges section: a blank spacer row, the title row, then a
                    // bordered table with a two-row header. The first three headings span both
                    // header rows, and the fourth spans two columns above the fifth. The string
                    // ends with an open <tr valign=top>, and the first operator's cells, which
                    // begin with <td>, are placed into that row.
                    temp = "<tr valign=top>"
                            +"<td><br></td></tr>"
                            +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                            +getResources().getString(R.string.roaming_tariff_callcharges)+ "-  "+call_zone + " " + getResources().getString(R.string.roaming_Zone)+ " "
                            +"</b></font></span></td></tr>"
                            +"<tr valign=top>"
                            +"<td></b></font></span></td></tr>"
                            +"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                            +"<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_callchargeshead1)
                            +"</font></span></td>"
                            +"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_callchargeshead2)
                            +"</font></span></td>"
                            +"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_callchargeshead3)
                            +"</font></span></td>"
                            +"<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_callchargeshead4)
                            +"</font></span></td></tr>"
                            +"<tr><td width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_callchargeshead5)
                            +"</font></span></td></tr><tr valign=top>";
                }else{
                    // Non-zh order puts the Zone label before the zone: zone "A" gives the
                    // callcharges label, "-  ", the Zone label, a space, then "A". Everything
                    // after the title is the same markup as in the zh branch, so the operator
                    // cells appended later fit either one.
                    temp = "<tr valign=top>"
                        +"<td><br></td></tr>"
                        +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                        +getResources().getString(R.string.roaming_tariff_callcharges)+ "-  "+ getResources().getString(R.string.roaming_Zone)+ " " +call_zone
                        +"</b></font></span></td></tr>"
                        +"<tr valign=top>"
                        +"<td></b></font></span></td></tr>"
                        +"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                        +"<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead1)
                        +"</font></span></td>"
                        +"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead2)
                        +"</font></span></td>"
                        +"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead3)
                        +"</font></span></td>"
                        +"<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead4)
                        +"</font></span></td></tr>"
                        +"<tr><td width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead5)
                        +"</font></span></td></tr><tr valign=top>";
                }

            }else{
                // No zone: the title is the call-charges label alone. It is followed by the same
                // two-row header and open row as the zoned variants, so the same operator cells
                // follow any of the three headings.
                temp = "<tr valign=top>"
                        +"<td><br></td></tr>"
                        +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                        + getResources().getString(R.string.roaming_tariff_callcharges)
                        +" </b></font></span></td></tr>"
                        +"<tr valign=top>"
                        +"<td></b></font></span></td></tr>"
                        +"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                        +"<tr><td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead1)
                        +"</font></span></td>"
                        +"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead2)
                        +"</font></span></td>"
                        +"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead3)
                        +"</font></span></td>"
                        +"<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead4)
                        +"</font></span></td></tr>"
                        +"<tr><td width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_callchargeshead5)
                        +"</font></span></td></tr><tr valign=top>";
            }

            // Closes the call-charges section with a spanning row that holds an empty bordered
            // nested table, then closes the call table and the outer row around it. The same
            // string goes into both pages, right after the operator cells.
            String callChargesTail = "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor="+"303030"+"></table></td></tr></table></td></tr>";

            /* data roaming charges*/
            String tempStrHeader = "";
            // Same three-way choice as for calls. It is driven by the encoded data_zone and, when
            // that is set, by the app language, and tempStrHeader is likewise shared by both
            // pages.
            if(!data_zone.equalsIgnoreCase("")){
                if(getAppLanguage().equalsIgnoreCase("zh")){
                    // The zh title puts the zone directly before the Zone label, with no space
                    // between them: zone "A" gives the label, "-    ", "A", then Zone. The header
                    // row then has nine cells, in order: operator, day-pass marker, GPRS, 3G,
                    // HSDPA, 4G and three rate headings. Each operator's data row has to supply
                    // its cells in that same order.
                    tempStrHeader = "<tr valign=top>"
                            +"<td><br></td></tr>"
                            +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingcharges)+"-    "+data_zone +getResources().getString(R.string.roaming_Zone)
                            +"</b></font></span></td></tr>"
                            +"<tr valign=top>"
                            +"<td></b></font></span></td></tr>"
                            +"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                            +"<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead1)
                            +"</font></span></td>"
                            +"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_daypassMarker_title)
                            +"</font></span></td>"
                            +"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>GPRS</font></span></td>"
                            +"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>3G</font></span></td>"
                            +"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>HSDPA</font></span></td>"
                            +"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>4G</font></span></td>"
                            +"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead2)
                            +"</font></span></td>"
                            +"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead3)
                            +"</font></span></td>"
                            +"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead4)
                            +"</font></span></td>"
                            +"</tr>";

                }else{
                    // Non-zh title: the label, "-  ", the Zone label, two spaces, then the zone,
                    // so zone "A" ends the title with Zone, two spaces and "A". The nine-cell
                    // header that follows matches the zh branch cell for cell.
                    tempStrHeader = "<tr valign=top>"
                            +"<td><br></td></tr>"
                            +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingcharges)+"-  "+getResources().getString(R.string.roaming_Zone)+"  "+ data_zone
                            +"</b></font></span></td></tr>"
                            +"<tr valign=top>"
                            +"<td></b></font></span></td></tr>"
                            +"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                            +"<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead1)
                            +"</font></span></td>"
                            +"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_daypassMarker_title)
                            +"</font></span></td>"
                            +"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>GPRS</font></span></td>"
                            +"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>3G</font></span></td>"
                            +"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>HSDPA</font></span></td>"
                            +"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>4G</font></span></td>"
                            +"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead2)
                            +"</font></span></td>"
                            +"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead3)
                            +"</font></span></td>"
                            +"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                            +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead4)
                            +"</font></span></td>"
                            +"</tr>";
                }
            }else{
                // No data zone: the title is the data-roaming label alone, followed by the same
                // nine-cell header as the zoned variants, so the data rows fit whichever heading
                // was chosen.
                tempStrHeader = "<tr valign=top>"
                        +"<td><br></td></tr>"
                        +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                        +getResources().getString(R.string.roaming_tariff_dataroamingcharges)
                        +"</b></font></span></td></tr>"
                        +"<tr valign=top>"
                        +"<td></b></font></span></td></tr>"
                        +"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                        +"<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead1)
                        +"</font></span></td>"
                        +"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_daypassMarker_title)
                        +"</font></span></td>"
                        +"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>GPRS</font></span></td>"
                        +"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>3G</font></span></td>"
                        +"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>HSDPA</font></span></td>"
                        +"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>4G</font></span></td>"
                        +"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead2)
                        +"</font></span></td>"
                        +"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead3)
                        +"</font></span></td>"
                        +"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                        +getResources().getString(R.string.roaming_tariff_dataroamingchargeshead4)
                        +"</font></span></td>"
                        +"</tr>";
            }

            // Closes the data-charges section the way callChargesTail closes the calls: a spanning
            // row holding an empty nested table, here with border 0, then the data table and its
            // enclosing row.
            String dataChargesTail = "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor="+"303030"+"></table></td></tr></table></td></tr>";

            /* video roaming charges*/
            String tempStrHeader2 = "<tr valign=top>"
                    +"<td><br></td></tr>"
                    +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                    +getResources().getString(R.string.roaming_tariff_videocallcharges)
                    +"</b></font></span></td></tr>"
                    +"<tr valign=top>"
                    +"<td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                    +"<tr>"
                    +"<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_videocallchargeshead1)
                    +"</font></span></td>"
                    +"<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_videocallchargeshead2)
                    +"</font></span></td>"
                    +"<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_videocallchargeshead3)
                    +"</font></span></td>"
                    +"<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_videocallchargeshead4)
                    +"</font></span></td>"
                    +"</tr>";

            // Closes the video section. The video heading string above has four 25% headings, one
            // for the operator and three for rates, and each operator's video row supplies four
            // matching cells. Both pages share the heading and this tail.
            String videoChargesTail = "<td colspan=\"4\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor="+"303030"+"></table></td></tr></table></td></tr>";

            /*  services provided*/
            String tempStrHeader3 = "<tr valign=top>"
                    +"<td><br></td></tr>"
                    +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                    +getResources().getString(R.string.roaming_tariff_servicesprovided)
                    +"</b></font></span></td></tr>"
                    +"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                    +"<tr valign=top>"
                    +"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_servicesprovidedhead1)
                    +"</font></span></td>"
                    +"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_servicesprovidedhead2)
                    +"</font></span></td>"
                    +"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_servicesprovidedhead3)
                    +"</font></span></td>"
                    +"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_servicesprovidedhead4)
                    +"</font></span></td>"
                    +"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_servicesprovidedhead5)
                    +"</font></span></td>"
                    +"</tr>";

            /*  hotlines*/
            String tempStrHeader4 = "<tr><td><br></td></tr>"
                    +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                    +getResources().getString(R.string.roaming_tariff_cslhotlines)
                    +"</b></font></span></td></tr>"
                    +"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                    +"<tr valign=top>"
                    +"<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_cslhotlineshead1)
                    +"</font></span></td>"
                    +"<td width=\"34&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_cslhotlineshead2)
                    +"</font></span></td>"
                    +"<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_cslhotlineshead3)
                    +"</font></span></td>"
                    +"</tr>";

            // First hotline row, shared by both pages: the via-landline label, then the top-level
            // toll-free number and the standard number read near the start. The per-operator
            // hotline rows use the same column order, toll-free before standard.
            String tempStr_hotline_1 = "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell2\"><b>"
                    +getResources().getString(R.string.roaming_tariff_cslhotlinesvialandline)
                    +"</b></span></td><td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\"><font color=white>"
                    +landline_hotline
                    +"</font></span></td><td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\"><font color=white>"
                    +landline_standard_hotline
                    +"</font></span></td></tr>";

            // Via-mobile label with two blank cells. In the assembly the per-operator hotline rows
            // come right after this row and before the closing string below.
            String tempStr_hotline_2 = "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell2\"><b>"
                    +getResources().getString(R.string.roaming_tariff_cslhotlinesviamobile)
                    +"</b></span></td><td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white>&nbsp;</td><td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white>&nbsp;</td></tr>";

            // Closes the hotline table and its row, then adds the two fixed hotline remark lines
            // from resources. Both pages show these lines.
            String tempStr_hotline_3 = "</table></td></tr>"
                    +"<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">"
                    +getResources().getString(R.string.roaming_tariff_cslhotlinesremark1)
                    +"</font></span></td></tr>"
                    +"<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">"
                    +getResources().getString(R.string.roaming_tariff_cslhotlinesremark2)
                    +"</font></span></td></tr>";

            /* general operator info*/
            String tempStrHeader5 = "<tr><td><br></td></tr>"
                    +"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=faa61a size=\"3\"><b>"
                    +getResources().getString(R.string.roaming_tariff_generaloperatorinfo)
                    +"</b></font></span></td></tr>"
                    +"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>"
                    +"<tr valign=top>"
                    +"<td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_generaloperatorinfohead1)
                    +"</font></span></td>"
                    +"<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_generaloperatorinfohead2)
                    +"</font></span></td>"
                    +"<td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_generaloperatorinfohead3)
                    +"</font></span></td>"
                    +"<td width=\"23&#37;\" class=\"iddroaming_tableHeader\" bgcolor=\"#333333\"><span class=\"iddroaming_tableHeaderCell\"><font color=faa61a>"
                    +getResources().getString(R.string.roaming_tariff_generaloperatorinfohead4)
                    +"<BR>Access Code</font></span></td>"
                    +"</tr>";

            // Remarks table, 300 wide, with a fixed brand heading and the general remarks text. It
            // is left open for the remark rows and closed by the final "</table></body></html>".
            // When either language has no remark value it is replaced by a bare "<table>", and
            // because one variable serves both pages, the change applies to both.
            String strBrandFooter="<table width=300 cellpadding=0 cellspacing=0 border=1 bordercolor=303030><tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"6\" color=\"white\">exampletel</font></span></td></tr><tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                    + getResources().getString(R.string.roaming_tariff_remarks)
                    +"</font></span></td></tr>";

            // At most one of these two is non-null. optJSONArray returns null unless "Operator"
            // holds an array, and optJSONObject returns null unless it holds an object. If the key
            // is absent or holds another type, both stay null and every operator table keeps only
            // its heading.
            JSONArray OperatorArray  =  jsonObjTariffKey.optJSONArray("Operator");
            JSONObject Operator =  jsonObjTariffKey.optJSONObject("Operator");

            int operatorCount = 1;
            // rows of the English page
            String tempStr_call = "";
            // Each of these strings collects markup across all operators. A remark string gets one
            // row per operator, and the row is added even when that remark is empty.
            String tempStr_callRemark = "";
            String tempStr_data = "";
            String tempStr_dataRemark = "";
            String tempStr_video = "";
            String tempStr_videoRemark = "";
            String tempStr_service = "";
            String tempStr_hotline = "";
            String tempStr_operatorInfo = "";
            // rows of the Chinese page
            String tempStr_call_chi = "";
            // The Chinese strings mirror the English ones. Only the operator-name cell and the
            // remark language differ; the rates, numbers and flag words are the same values in
            // both.
            String tempStr_callRemark_chi = "";
            String tempStr_data_chi = "";
            String tempStr_dataRemark_chi = "";
            String tempStr_video_chi = "";
            String tempStr_videoRemark_chi = "";
            String tempStr_service_chi = "";
            String tempStr_hotline_chi = "";
            String tempStr_operatorInfo_chi = "";

            // Array form. Each element is an operator object with the same keys as the
            // single-object form below, and rows are appended in array order. An empty array adds
            // no rows to any table.
            if(OperatorArray != null){
                PrintLog.e("more than one operator", "");
                for(int i = 0 ; i < OperatorArray.length(); i++){

                    // Names are encoded once here. The Chinese name goes into the first cell of
                    // every Chinese row and the English name into every English row of this
                    // operator.
                    String cOperatorChiName = TextUtils.htmlEncode(OperatorArray.getJSONObject(i).getString("OperatorChiName"));
                    String cOperatorEngName = TextUtils.htmlEncode(OperatorArray.getJSONObject(i).getString("OperatorEngName"));
                    PrintLog.e("OperatorName:", cOperatorEngName + " , " + cOperatorChiName);

                    // getJSONObject throws when an operator lacks its call-charge object, or holds
                    // something other than an object there. That abandons both pages, not only
                    // this operator's rows.
                    JSONObject jsonObjOperatorCallCharges = OperatorArray.getJSONObject(i).getJSONObject("OperatorCallCharge");
                    String ReceivingCall = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("ReceivingCall"));
                    String LocalCall = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("LocalCall"));
                    String CallingHKStandard = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("CallingHKStandard"));
                    String CallingHKHomeCall = jsonObjOperatorCallCharges.getString("CallingHKHomeCall");
                    String ccChiRemark = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("ChiRemark"));
                    String ccEngRemark = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("EngRemark"));

                    PrintLog.e("ReceivingCall:", ReceivingCall);
                    PrintLog.e("LocalCall:", LocalCall);
                    PrintLog.e("CallingHKStandard:", CallingHKStandard);
                    PrintLog.e("CallingHKHomeCall:", CallingHKHomeCall);
                    PrintLog.e("ccRemark:", ccChiRemark + " , " + ccEngRemark);

                    // Call cells in heading order: English name, receiving call, local call and
                    // calling-home standard rate. They begin with <td> and end with </tr>, and the
                    // first operator's cells fill the row that temp leaves open.
                    tempStr_call += "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + cOperatorEngName
                            +"</span></td>"
                            +"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + ReceivingCall
                            +"</span></td>"
                            +"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + LocalCall
                            +"</span></td>"
                            +"<td width=\"17&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + CallingHKStandard
                            +"</span></td></tr>";

                    // One English remark row per operator, appended even when ccEngRemark is
                    // empty, so remark rows line up one to one with operators.
                    tempStr_callRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                            + ccEngRemark
                            +"</font></span></td></tr>";

                    // Same rates as the English row, with the encoded Chinese operator name in the
                    // first cell.
                    tempStr_call_chi += "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + cOperatorChiName
                            +"</span></td>"
                            +"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + ReceivingCall
                            +"</span></td>"
                            +"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + LocalCall
                            +"</span></td>"
                            +"<td width=\"17&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + CallingHKStandard
                            +"</span></td></tr>";

                    // Chinese call remark row for this operator, added unconditionally like its
                    // English counterpart.
                    tempStr_callRemark_chi += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                            + ccChiRemark
                            +"</font></span></td></tr>";

                    if (ccChiRemark.length()> 0){

                    }
                    if (ccEngRemark.length()>0){

                    }

                    // The data-roaming object supplies five support flags, the charge, the minimum
                    // and thereafter units, and two remarks. Every one of these keys is required.
                    JSONObject jsonObjOperatorDRCharges = OperatorArray.getJSONObject(i).getJSONObject("OperatorDataRoamingCharge");
                    String SupportGPRS = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("SupportGPRS"));
                    String SupportDayPass = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("SupportDayPass"));
                    String Support3G = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("Support3G"));
                    String SupportHSDPA = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("SupportHSDPA"));
                    String Charges = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("Charges"));
                    String MinChargeUnit = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("MinChargeUnit"));
                    String ThereafterChargeUnit = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("ThereafterChargeUnit"));
                    String drChiRemark = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("ChiRemark"));
                    String drEngRemark = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("EngRemark"));
                    // The Support4G value is stored in SupportHSDPA_1, and that variable fills the
                    // sixth cell of each data row, under the 4G heading.
                    String SupportHSDPA_1 = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("Support4G")); // 4G field
                    // Flags arrive as numeric strings. "1" becomes "Yes", "2" becomes "No", and
                    // any other integer is shown as received, so "0" stays "0". Text that is not
                    // an integer, such as "Y", makes Integer.parseInt throw NumberFormatException.
                    // The catch below ends the page build on that exception too. htmlEncode has
                    // already run, but it leaves digits untouched.
                    int intSupportGPRS = Integer.parseInt(SupportGPRS);
                    switch (intSupportGPRS) {
                    case 1:
                        SupportGPRS = "Yes";
                        break;
                    case 2:
                        SupportGPRS = "No";
                        break;
                    }
                    // The day-pass flag follows the same 1 and 2 mapping. Its result fills the
                    // second cell of the data row, under the day-pass marker heading.
                    int intSupportDayPass = Integer.parseInt(SupportDayPass);
                    switch (intSupportDayPass) {
                    case 1:
                        SupportDayPass = "Yes";
                        break;
                    case 2:
                        SupportDayPass = "No";
                        break;
                    }
                    int intSupport3G = Integer.parseInt(Support3G);
                    switch (intSupport3G) {
                    case 1:
                        Support3G = "Yes";
                        break;
                    case 2:
                        Support3G = "No";
                        break;
                    }

                    // The 4G flag is mapped into SupportHSDPA_1 by the same rule. If any one of
                    // these five parses fails, the whole build stops, not just this row.
                    int intSupport4G = Integer.parseInt(SupportHSDPA_1);
                    switch (intSupport4G) {
                    case 1:
                        SupportHSDPA_1 = "Yes";
                        break;
                    case 2:
                        SupportHSDPA_1 = "No";
                        break;
                    }

                    int intSupportHSDPA = Integer.parseInt(SupportHSDPA);
                    switch (intSupportHSDPA) {
                    case 1:
                        SupportHSDPA = "Yes";
                        break;
                    case 2:
                        SupportHSDPA = "No";
                        break;
                    }

                    // The logged values are the mapped ones. "Yes" or "No" here means the code
                    // matched; a bare digit means the value was an integer other than 1 or 2.
                    PrintLog.e("SupportGPRS:", SupportGPRS);
                    PrintLog.e("SupportEDGE:", SupportDayPass);
                    PrintLog.e("Support3G:", Support3G);
                    PrintLog.e("Support4G:", SupportHSDPA_1);
                    PrintLog.e("SupportHSDPA:", SupportHSDPA);
                    PrintLog.e("Charges:", Charges);
                    PrintLog.e("MinChargeUnit:", MinChargeUnit);
                    PrintLog.e("ThereafterChargeUnit:", ThereafterChargeUnit);
                    PrintLog.e("drRemark:", drChiRemark + " , " + operatorCount);

                    // Data row with nine cells in heading order: English name, day pass, GPRS, 3G,
                    // HSDPA, 4G, charge, minimum unit, thereafter unit. Reordering either the
                    // heading or these cells puts values under the wrong heading, and in both
                    // pages.
                    tempStr_data += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white>"
                            + "<span class=\"iddroaming_tableCell4\">"
                            + cOperatorEngName
                            +"</span></td>"
                            + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + SupportDayPass
                            +"</span></td>"
                            + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + SupportGPRS
                            +"</span></td>"
                            +"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + Support3G
                            +"</span></td>"
                            + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + SupportHSDPA
                            +"</span></td>"
                            + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + SupportHSDPA_1
                            +"</span></td>"
                            + "<td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + Charges
                            +"</span></td>"
                            + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + MinChargeUnit
                            +"</span></td>"
                            + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + ThereafterChargeUnit
                            +"</span></td></tr>";

                    // English data remark row, one per operator, whether or not drEngRemark is
                    // empty.
                    tempStr_dataRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                            + drEngRemark
                            +"</font></span></td></tr>";

                    // Chinese data row: the same nine values in the same order, with the Chinese
                    // name first.
                    tempStr_data_chi += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + cOperatorChiName
                            +"</span></td>"
                            + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + SupportDayPass
                            +"</span></td>"
                            + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + SupportGPRS
                            +"</span></td>"
                            +"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + Support3G
                            +"</span></td>"
                            + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + SupportHSDPA
                            +"</span></td>"
                            + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + SupportHSDPA_1
                            +"</span></td>"
                            + "<td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + Charges
                            +"</span></td>"
                            + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + MinChargeUnit
                            +"</span></td>"
                            + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + ThereafterChargeUnit
                            +"</span></td></tr>";

                    // Chinese data remark row, appended for every operator.
                    tempStr_dataRemark_chi += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                            + drChiRemark
                            +"</font></span></td></tr>";

                    if (drChiRemark.length()> 0){

                    }
                    if (drEngRemark.length()>0){
                        operatorCount++;
                    }

                    // The video-call object must hold ReceivingCall, LocalCall, CallingHK and both
                    // remarks. All five are encoded before use.
                    JSONObject jsonObjOperatorVideoCallCharges = OperatorArray.getJSONObject(i).getJSONObject("OperatorVideoCallCharge");
                    String vReceivingCall = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("ReceivingCall"));
                    String vLocalCall = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("LocalCall"));
                    String vCallingHK = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("CallingHK"));
                    String vcChiRemark = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("ChiRemark"));
                    String vcEngRemark = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("EngRemark"));

                    PrintLog.e("vReceivingCall:", vReceivingCall);
                    PrintLog.e("vLocalCall:", vLocalCall);
                    PrintLog.e("vCallingHK:", vCallingHK);
                    PrintLog.e("vcRemark:", vcChiRemark + " , " + vcEngRemark);

                    // Video row: English name, then the receiving, local and calling-home rates.
                    // These are four 25% cells that line up with the four video headings.
                    tempStr_video += "<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + cOperatorEngName
                            +"</span></td>"
                            +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + vReceivingCall
                            +"</span></td>"
                            +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + vLocalCall
                            +"</span></td>"
                            +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + vCallingHK
                            +"</span></td></tr>";

                    // English video remark row, one per operator.
                    tempStr_videoRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                            + vcEngRemark
                            +"</font></span></td></tr>";

                    // Chinese video row, with the same three rates as the English row.
                    tempStr_video_chi += "<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + cOperatorChiName
                            +"</span></td>"
                            +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + vReceivingCall
                            +"</span></td>"
                            +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + vLocalCall
                            +"</span></td>"
                            +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + vCallingHK
                            +"</span></td></tr>";

                    // Chinese video remark row, one per operator.
                    tempStr_videoRemark_chi += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                            + vcChiRemark
                            +"</font></span></td></tr>";

                    if (vcChiRemark.length()> 0){

                    }
                    if (vcEngRemark.length()>0){

                    }

                    // The CallerNumberDispay key is read exactly as the feed spells it. Changing
                    // the spelling here makes getString throw, which abandons both pages.
                    JSONObject jsonObjOperatorServicesProvided = OperatorArray.getJSONObject(i).getJSONObject("OperatorServicesProvided");
                    String RoamingSMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("RoamingSMS"));
                    String CallerNumberDispay = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("CallerNumberDispay"));
                    String InternationalSMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("InternationalSMS"));
                    String InternationalMMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("InternationalMMS"));

                    // Service codes map 1 to Yes, 2 to No, 3 to Send and 4 to Other. Any other
                    // integer, such as 0 or 5, stays as its digits. A value that is not an integer
                    // throws NumberFormatException into the catch.
                    int intRoamingSMS = Integer.parseInt(RoamingSMS);
                    switch (intRoamingSMS) {
                    case 1:
                        RoamingSMS = "Yes";
                        break;
                    case 2:
                        RoamingSMS = "No";
                        break;
                    case 3:
                        RoamingSMS = "Send";
                        break;
                    case 4:
                        RoamingSMS = "Other";
                        break;
                    }

                    // Caller number display uses the same four-word mapping as RoamingSMS.
                    int intCallerNumberDispay = Integer.parseInt(CallerNumberDispay);
                    switch (intCallerNumberDispay) {
                    case 1:
                        CallerNumberDispay = "Yes";
                        break;
                    case 2:
                        CallerNumberDispay = "No";
                        break;
                    case 3:
                        CallerNumberDispay = "Send";
                        break;
                    case 4:
                        CallerNumberDispay = "Other";
                        break;
                    }

                    // International SMS, and international MMS below, follow the same four-code
                    // rule.
                    int intInternationalSMS = Integer.parseInt(InternationalSMS);
                    switch (intInternationalSMS) {
                    case 1:
                        InternationalSMS = "Yes";
                        break;
                    case 2:
                        InternationalSMS = "No";
                        break;
                    case 3:
                        InternationalSMS = "Send";
                        break;
                    case 4:
                        InternationalSMS = "Other";
                        break;
                    }

                    int intInternationalMMS = Integer.parseInt(InternationalMMS);
                    switch (intInternationalMMS) {
                    case 1:
                        InternationalMMS = "Yes";
                        break;
                    case 2:
                        InternationalMMS = "No";
                        break;
                    case 3:
                        InternationalMMS = "Send";
                        break;
                    case 4:
                        InternationalMMS = "Other";
                        break;
                    }

                    // These log the mapped words or, for integers outside 1 to 4, the digits as
                    // received.
                    PrintLog.e("RoamingSMS:", RoamingSMS);
                    PrintLog.e("CallerNumberDispay:", CallerNumberDispay);
                    PrintLog.e("InternationalSMS:", InternationalSMS);
                    PrintLog.e("InternationalMMS:", InternationalMMS);

                    // Services row: English name, then roaming SMS, caller number display,
                    // international SMS and international MMS. These are five 20% cells matching
                    // the five service headings.
                    tempStr_service += "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + cOperatorEngName
                            +"</span></td>"
                            +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + RoamingSMS
                            +"</span></td>"
                            +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + CallerNumberDispay
                            +"</span></td>"
                            +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + InternationalSMS
                            +"</span></td>"
                            +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + InternationalMMS
                            +"</span></td></tr>";

                    // Chinese services row, carrying the same four mapped words.
                    tempStr_service_chi += "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + cOperatorChiName
                            +"</span></td>"
                            +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + RoamingSMS
                            +"</span></td>"
                            +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + CallerNumberDispay
                            +"</span></td>"
                            +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + InternationalSMS
                            +"</span></td>"
                            +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + InternationalMMS
                            +"</span></td></tr>";

                    // Each operator carries its own hotline object. Its two numbers go into this
                    // operator's row, beneath the shared landline and mobile rows.
                    JSONObject jsonObjOperatorHotline = OperatorArray.getJSONObject(i).getJSONObject("OperatorOne2FreeHotLine");
                    String StandardHotlineNumber = TextUtils.htmlEncode(jsonObjOperatorHotline.getString("StandardHotlineNumber"));
                    String TollFreeAccessNumber = TextUtils.htmlEncode(jsonObjOperatorHotline.getString("TollFreeAccessNumber"));

                    PrintLog.e("StandardHotlineNumber:", StandardHotlineNumber);
                    PrintLog.e("TollFreeAccessNumber:", TollFreeAccessNumber);

                    // Hotline row: the name after a dash and two spaces, then the toll-free
                    // number, then the standard number. This is the same column order as the
                    // shared landline row.
                    tempStr_hotline += "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">-  "
                            + cOperatorEngName
                            +"</span></td>"
                            +"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + TollFreeAccessNumber
                            +"</span></td>"
                            +"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + StandardHotlineNumber
                            +"</span></td></tr>";

                    // Chinese hotline row, with the same two numbers.
                    tempStr_hotline_chi += "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">-  "
                            + cOperatorChiName
                            +"</span></td>"
                            +"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + TollFreeAccessNumber
                            +"</span></td>"
                            +"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + StandardHotlineNumber
                            +"</span></td></tr>";

                    // System and access code come from the general option object, while the
                    // display name below is read from the operator object itself.
                    JSONObject jsonObjOperatorGeneralOptionInfo = OperatorArray.getJSONObject(i).getJSONObject("OperatorGeneralOptionInfo");
                    String System = TextUtils.htmlEncode(jsonObjOperatorGeneralOptionInfo.getString("System"));
                    String InternationalAccessCode = TextUtils.htmlEncode(jsonObjOperatorGeneralOptionInfo.getString("InternationalAccessCode"));

                    String OperatorDisplayName = TextUtils.htmlEncode(OperatorArray.getJSONObject(i).getString("OperatorDisplayName"));
                    PrintLog.e("OperatorDisplayName:", OperatorDisplayName);
                    PrintLog.e("System:", System);
                    PrintLog.e("InternationalAccessCode:", InternationalAccessCode);

                    // Operator info row: English name, display name, system and international
                    // access code, in the order of the four info headings.
                    tempStr_operatorInfo += "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + cOperatorEngName
                            +"</span></td>"
                            +"<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + OperatorDisplayName
                            +"</span></td>"
                            +"<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + System
                            +"</span></td>"
                            +"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + InternationalAccessCode
                            +"</span></td></tr>";

                    // Chinese info row; only the first cell differs from the English one.
                    tempStr_operatorInfo_chi += "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + cOperatorChiName
                            +"</span></td>"
                            +"<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + OperatorDisplayName
                            +"</span></td>"
                            +"<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + System
                            +"</span></td>"
                            +"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                            + InternationalAccessCode
                            +"</span></td></tr>";

                    PrintLog.e("end of an operator", "");
                }
            }

            // Single-object form: the same reads and row building as one pass of the loop above,
            // appended to the same strings. A destination with one operator therefore gets exactly
            // one row per table.
            if(Operator != null){
                PrintLog.e("only one operator", "");

                // The names are encoded here as in the loop, and the Chinese one is used only in
                // the _chi rows.
                String cOperatorChiName = TextUtils.htmlEncode(Operator.getString("OperatorChiName"));
                String cOperatorEngName = TextUtils.htmlEncode(Operator.getString("OperatorEngName"));
                PrintLog.e("OperatorName:", cOperatorEngName + " , " + cOperatorChiName);

                // Every sub-object read below is required for the single operator too. One absent
                // sub-object leaves both pages unbuilt.
                JSONObject jsonObjOperatorCallCharges = Operator.getJSONObject("OperatorCallCharge");
                String ReceivingCall = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("ReceivingCall"));
                String LocalCall = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("LocalCall"));
                String CallingHKStandard = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("CallingHKStandard"));
                String CallingHKHomeCall = jsonObjOperatorCallCharges.getString("CallingHKHomeCall");
                String ccChiRemark = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("ChiRemark"));
                String ccEngRemark = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("EngRemark"));

                PrintLog.e("ReceivingCall:", ReceivingCall);
                PrintLog.e("LocalCall:", LocalCall);
                PrintLog.e("CallingHKStandard:", CallingHKStandard);
                PrintLog.e("CallingHKHomeCall:", CallingHKHomeCall);
                PrintLog.e("ccRemark:", ccChiRemark + " , " + ccEngRemark);

                tempStr_call += "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorEngName
                        +"</span></td>"
                        +"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + ReceivingCall
                        +"</span></td>"
                        +"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + LocalCall
                        +"</span></td>"
                        +"<td width=\"17&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + CallingHKStandard
                        +"</span></td></tr>";

                tempStr_callRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                        + ccEngRemark
                        +"</font></span></td></tr>";

                tempStr_call_chi += "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorChiName
                        +"</span></td>"
                        +"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + ReceivingCall
                        +"</span></td>"
                        +"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + LocalCall
                        +"</span></td>"
                        +"<td width=\"17&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + CallingHKStandard
                        +"</span></td></tr>";

                tempStr_callRemark_chi += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                        + ccChiRemark
                        +"</font></span></td></tr>";

                if (ccChiRemark.length()> 0){

                }
                if (ccEngRemark.length()>0){

                }

                // Data flags for the single operator. They are encoded first and then mapped, so
                // an unmapped integer such as 0 is shown as "0".
                JSONObject jsonObjOperatorDRCharges = Operator.getJSONObject("OperatorDataRoamingCharge");
                String SupportGPRS = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("SupportGPRS"));
                String SupportDayPass = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("SupportDayPass"));
                String Support3G = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("Support3G"));
                String SupportHSDPA = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("SupportHSDPA"));
                String Charges = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("Charges"));
                String MinChargeUnit = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("MinChargeUnit"));
                String ThereafterChargeUnit = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("ThereafterChargeUnit"));
                String drChiRemark = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("ChiRemark"));
                String drEngRemark = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("EngRemark"));
                String SupportHSDPA_1 = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("Support4G")); // 4G field
                int intSupportGPRS = Integer.parseInt(SupportGPRS);
                switch (intSupportGPRS) {
                case 1:
                    SupportGPRS = "Yes";
                    break;
                case 2:
                    SupportGPRS = "No";
                    break;
                }
                int intSupportDayPass = Integer.parseInt(SupportDayPass);
                switch (intSupportDayPass) {
                case 1:
                    SupportDayPass = "Yes";
                    break;
                case 2:
                    SupportDayPass = "No";
                    break;
                }
                int intSupport3G = Integer.parseInt(Support3G);
                switch (intSupport3G) {
                case 1:
                    Support3G = "Yes";
                    break;
                case 2:
                    Support3G = "No";
                    break;
                }
                // This branch maps HSDPA and then 4G, the reverse of the loop's order. The order
                // has no effect on the output, because each flag is mapped on its own.
                int intSupportHSDPA = Integer.parseInt(SupportHSDPA);
                switch (intSupportHSDPA) {
                case 1:
                    SupportHSDPA = "Yes";
                    break;
                case 2:
                    SupportHSDPA = "No";
                    break;
                }

                int intSupportHSDPA_1 = Integer.parseInt(SupportHSDPA_1);
                switch (intSupportHSDPA_1) {
                case 1:
                    SupportHSDPA_1 = "Yes";
                    break;
                case 2:
                    SupportHSDPA_1 = "No";
                    break;
                }

                PrintLog.e("SupportGPRS:", SupportGPRS);
                PrintLog.e("SupportEDGE:", SupportDayPass);
                PrintLog.e("Support3G:", Support3G);
                PrintLog.e("SupportHSDPA:", SupportHSDPA);
                PrintLog.e("Charges:", Charges);
                PrintLog.e("MinChargeUnit:", MinChargeUnit);
                PrintLog.e("ThereafterChargeUnit:", ThereafterChargeUnit);
                PrintLog.e("drRemark:", drChiRemark + " , " + operatorCount);

                // Same nine-cell data row as in the loop, in heading order, with the English name
                // first.
                tempStr_data += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorEngName
                        +"</span></td>"
                        + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + SupportDayPass
                        +"</span></td>"
                        + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + SupportGPRS
                        +"</span></td>"
                        +"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + Support3G
                        +"</span></td>"
                        + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + SupportHSDPA
                        +"</span></td>"
                        + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + SupportHSDPA_1
                        +"</span></td>"
                        + "<td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + Charges
                        +"</span></td>"
                        + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + MinChargeUnit
                        +"</span></td>"
                        + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + ThereafterChargeUnit
                        +"</span></td></tr>";

                tempStr_dataRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                        + drEngRemark
                        +"</font></span></td></tr>";

                // Chinese data row for the single operator, in the same cell order.
                tempStr_data_chi += "<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorChiName
                        +"</span></td>"
                        + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + SupportDayPass
                        +"</span></td>"
                        + "<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + SupportGPRS
                        +"</span></td>"
                        +"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + Support3G
                        +"</span></td>"
                        + "<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + SupportHSDPA
                        +"</span></td>"
                        + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + SupportHSDPA_1
                        +"</span></td>"
                        + "<td width=\"18&#37;\"class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + Charges
                        +"</span></td>"
                        + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + MinChargeUnit
                        +"</span></td>"
                        + "<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + ThereafterChargeUnit
                        +"</span></td></tr>";

                tempStr_dataRemark_chi += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                        + drChiRemark
                        +"</font></span></td></tr>";

                if (drChiRemark.length()> 0){

                }
                if (drEngRemark.length()>0){

                }

                // Video-call charges for the single operator, encoded before insertion.
                JSONObject jsonObjOperatorVideoCallCharges = Operator.getJSONObject("OperatorVideoCallCharge");
                String vReceivingCall = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("ReceivingCall"));
                String vLocalCall = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("LocalCall"));
                String vCallingHK = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("CallingHK"));
                String vcChiRemark = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("ChiRemark"));
                String vcEngRemark = TextUtils.htmlEncode(jsonObjOperatorVideoCallCharges.getString("EngRemark"));

                PrintLog.e("vReceivingCall:", vReceivingCall);
                PrintLog.e("vLocalCall:", vLocalCall);
                PrintLog.e("vCallingHK:", vCallingHK);
                PrintLog.e("vcRemark:", vcChiRemark + " , " + vcEngRemark);

                // Four-cell video row, matching the four video headings.
                tempStr_video += "<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorEngName
                        +"</span></td>"
                        +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + vReceivingCall
                        +"</span></td>"
                        +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + vLocalCall
                        +"</span></td>"
                        +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + vCallingHK
                        +"</span></td></tr>";

                tempStr_videoRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                        + vcEngRemark
                        +"</font></span></td></tr>";

                tempStr_video_chi += "<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorChiName
                        +"</span></td>"
                        +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + vReceivingCall
                        +"</span></td>"
                        +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + vLocalCall
                        +"</span></td>"
                        +"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + vCallingHK
                        +"</span></td></tr>";

                tempStr_videoRemark_chi += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                        + vcChiRemark
                        +"</font></span></td></tr>";

                if (vcChiRemark.length()> 0){

                }
                if (vcEngRemark.length()>0){

                }

                // Service flags for the single operator, mapped by the four-code rule below.
                JSONObject jsonObjOperatorServicesProvided = Operator.getJSONObject("OperatorServicesProvided");
                String RoamingSMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("RoamingSMS"));
                String CallerNumberDispay = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("CallerNumberDispay"));
                String InternationalSMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("InternationalSMS"));
                String InternationalMMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("InternationalMMS"));

                // 1 gives Yes, 2 No, 3 Send and 4 Other. Other integers pass through as digits,
                // and non-integers throw into the catch.
                int intRoamingSMS = Integer.parseInt(RoamingSMS);
                switch (intRoamingSMS) {
                case 1:
                    RoamingSMS = "Yes";
                    break;
                case 2:
                    RoamingSMS = "No";
                    break;
                case 3:
                    RoamingSMS = "Send";
                    break;
                case 4:
                    RoamingSMS = "Other";
                    break;
                }

                int intCallerNumberDispay = Integer.parseInt(CallerNumberDispay);
                switch (intCallerNumberDispay) {
                case 1:
                    CallerNumberDispay = "Yes";
                    break;
                case 2:
                    CallerNumberDispay = "No";
                    break;
                case 3:
                    CallerNumberDispay = "Send";
                    break;
                case 4:
                    CallerNumberDispay = "Other";
                    break;
                }

                int intInternationalSMS = Integer.parseInt(InternationalSMS);
                switch (intInternationalSMS) {
                case 1:
                    InternationalSMS = "Yes";
                    break;
                case 2:
                    InternationalSMS = "No";
                    break;
                case 3:
                    InternationalSMS = "Send";
                    break;
                case 4:
                    InternationalSMS = "Other";
                    break;
                }

                int intInternationalMMS = Integer.parseInt(InternationalMMS);
                switch (intInternationalMMS) {
                case 1:
                    InternationalMMS = "Yes";
                    break;
                case 2:
                    InternationalMMS = "No";
                    break;
                case 3:
                    InternationalMMS = "Send";
                    break;
                case 4:
                    InternationalMMS = "Other";
                    break;
                }

                PrintLog.e("RoamingSMS:", RoamingSMS);
                PrintLog.e("CallerNumberDispay:", CallerNumberDispay);
                PrintLog.e("InternationalSMS:", InternationalSMS);
                PrintLog.e("InternationalMMS:", InternationalMMS);

                // Five-cell services row, in the same order as the service headings.
                tempStr_service += "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorEngName
                        +"</span></td>"
                        +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + RoamingSMS
                        +"</span></td>"
                        +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + CallerNumberDispay
                        +"</span></td>"
                        +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + InternationalSMS
                        +"</span></td>"
                        +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + InternationalMMS
                        +"</span></td></tr>";

                tempStr_service_chi += "<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorChiName
                        +"</span></td>"
                        +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + RoamingSMS
                        +"</span></td>"
                        +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + CallerNumberDispay
                        +"</span></td>"
                        +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + InternationalSMS
                        +"</span></td>"
                        +"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + InternationalMMS
                        +"</span></td></tr>";

                // Hotline numbers for the single operator, shown under the shared landline and
                // mobile rows.
                JSONObject jsonObjOperatorHotline = Operator.getJSONObject("OperatorOne2FreeHotLine");
                String StandardHotlineNumber = TextUtils.htmlEncode(jsonObjOperatorHotline.getString("StandardHotlineNumber"));
                String TollFreeAccessNumber = TextUtils.htmlEncode(jsonObjOperatorHotline.getString("TollFreeAccessNumber"));

                PrintLog.e("StandardHotlineNumber:", StandardHotlineNumber);
                PrintLog.e("TollFreeAccessNumber:", TollFreeAccessNumber);

                // Dash-prefixed name, then the toll-free number, then the standard number.
                tempStr_hotline += "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">-  "
                        + cOperatorEngName
                        +"</span></td>"
                        +"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + TollFreeAccessNumber
                        +"</span></td>"
                        +"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + StandardHotlineNumber
                        +"</span></td></tr>";

                tempStr_hotline_chi += "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">-  "
                        + cOperatorChiName
                        +"</span></td>"
                        +"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + TollFreeAccessNumber
                        +"</span></td>"
                        +"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + StandardHotlineNumber
                        +"</span></td></tr>";

                // General option info for the single operator; the display name is read from the
                // operator object itself.
                JSONObject jsonObjOperatorGeneralOptionInfo = Operator.getJSONObject("OperatorGeneralOptionInfo");
                String System = TextUtils.htmlEncode(jsonObjOperatorGeneralOptionInfo.getString("System"));
                String InternationalAccessCode = TextUtils.htmlEncode(jsonObjOperatorGeneralOptionInfo.getString("InternationalAccessCode"));

                String OperatorDisplayName = TextUtils.htmlEncode(Operator.getString("OperatorDisplayName"));
                PrintLog.e("OperatorDisplayName:", OperatorDisplayName);
                PrintLog.e("System:", System);
                PrintLog.e("InternationalAccessCode:", InternationalAccessCode);

                // Four-cell info row: name, display name, system, access code.
                tempStr_operatorInfo += "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorEngName
                        +"</span></td>"
                        +"<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + OperatorDisplayName
                        +"</span></td>"
                        +"<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + System
                        +"</span></td>"
                        +"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + InternationalAccessCode
                        +"</span></td></tr>";

                tempStr_operatorInfo_chi += "<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + cOperatorChiName
                        +"</span></td>"
                        +"<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + OperatorDisplayName
                        +"</span></td>"
                        +"<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + System
                        +"</span></td>"
                        +"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
                        + InternationalAccessCode
                        +"</span></td></tr>";
            }

            /* last update date and remarks */
            String engLastUpdateDate = TextUtils.htmlEncode(jsonObjTariffKey.getString("EngLastUpdateDate"));
            // Each page gets its own date text from a separate key, encoded and shown as given.
            // Both keys are required, so a response without them builds no page.
            String chiLastUpdateDate = TextUtils.htmlEncode(jsonObjTariffKey.getString("ChiLastUpdateDate"));
            // Date row for the English page. It comes after the layout tables close and before the
            // remarks table.
            String tempStr_updateDate = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=faa61a>"
                    + engLastUpdateDate + "</span></td></tr>";
            String tempStr_updateDate_chi = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=faa61a>"
                    + chiLastUpdateDate + "</span></td></tr>";

            // Each language's remarks may be a single object or an array of objects. optJSONObject
            // and optJSONArray return null for the other shape, so at most one of each pair is
            // non-null; an absent key leaves both null.
            JSONObject chiRemarkObj = jsonObjTariffKey.optJSONObject("ChiRemark");
            JSONObject engRemarkObj = jsonObjTariffKey.optJSONObject("EngRemark");
            JSONArray chiRemarkArray = jsonObjTariffKey.optJSONArray("ChiRemark");
            JSONArray engRemarkArray = jsonObjTariffKey.optJSONArray("EngRemark");
            String tempStr_remark;
            String tempStr_remark_chi;
            // No Chinese remarks: both remark strings start empty and the footer becomes a bare
            // "<table>". strBrandFooter is shared, so the English page also loses its remarks
            // heading in this case.
            if (chiRemarkArray == null && chiRemarkObj == null) {
                tempStr_remark = "";
                strBrandFooter = "<table>";
                tempStr_remark_chi = "";
            } else if (chiRemarkObj != null) {
                Log.e("debug_log", "single remark");
                // isNull is true when content is absent or JSON null. Then neither remark string
                // gets a row here, though the English step below may still fill tempStr_remark.
                if (!chiRemarkObj.isNull("content")) {
                    String content = TextUtils.htmlEncode(chiRemarkObj.getString("content"));
                    // The parsed value is discarded. A non-numeric SEQ still throws
                    // NumberFormatException, which the catch below handles like a JSON error.
                    Integer.parseInt(chiRemarkObj.getString("SEQ"));
                    // tempStr_remark starts empty here and is filled, if at all, by the English
                    // remark step below.
                    tempStr_remark = "";
                    tempStr_remark_chi = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                            + content + "</span></td></tr>";
                } else {
                    tempStr_remark = "";
                    tempStr_remark_chi = "";
                }
            } else {
                // Array form of the Chinese remarks. Both strings start empty before the loop
                // appends rows.
                tempStr_remark = "";
                int firstRemark = -1;
                tempStr_remark_chi = "";
                int lastSeq = 0;
                // Every branch appends the same row, so all entries appear in array order without
                // numbers; the branches differ only in how firstRemark and lastSeq change. For
                // SEQs "0", "0", "1", all three rows appear and lastSeq ends at 1.
                for (int i = 0; i < chiRemarkArray.length(); i++) {
                    String content = TextUtils.htmlEncode(chiRemarkArray.getJSONObject(i).getString("content"));
                    String seq = chiRemarkArray.getJSONObject(i).getString("SEQ");
                    // The result is not kept. A SEQ that is not an integer throws here and
                    // abandons both pages.
                    Integer.parseInt(seq);
                    // firstRemark moves from -1 to 10 after the first entry, so this branch runs
                    // for the first entry only. lastSeq is still 0 afterwards.
                    if (lastSeq == 0 && firstRemark == -1) {
                        tempStr_remark_chi += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                                + content + "</span></td></tr>";
                        firstRemark = 10;
                    } else if (lastSeq == Integer.parseInt(seq)) {
                        tempStr_remark_chi += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                                + content + "</span></td></tr>";
                    } else {
                        lastSeq = Integer.parseInt(seq);
                        tempStr_remark_chi += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                                + content + "</span></td></tr>";
                    }
                }
            }
            // English remarks take the same three shapes. The single-object form reads content
            // without an isNull check, so an absent content key throws JSONException.
            if (engRemarkArray == null && engRemarkObj == null) {
                // Also swaps the footer for "<table>". The result is the same if the Chinese step
                // already did so.
                strBrandFooter = "<table>";
            } else if (engRemarkObj != null) {
                Log.e("debug_log", "single remark");
                // The single English remark becomes the only row of tempStr_remark, replacing the
                // empty string set earlier.
                String content = TextUtils.htmlEncode(engRemarkObj.getString("content"));
                Integer.parseInt(engRemarkObj.getString("SEQ"));
                tempStr_remark = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                        + content + "</span></td></tr>";
            } else {
                int firstRemark = -1;
                int lastSeq = 0;
                // Same in-order loop as the Chinese one, appending to tempStr_remark. That string
                // is empty at this point, because every Chinese branch set it to an empty string.
                for (int i = 0; i < engRemarkArray.length(); i++) {
                    String content = TextUtils.htmlEncode(engRemarkArray.getJSONObject(i).getString("content"));
                    String seq = engRemarkArray.getJSONObject(i).getString("SEQ");
                    Integer.parseInt(seq);
                    if (lastSeq == 0 && firstRemark == -1) {
                        tempStr_remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                                + content + "</span></td></tr>";
                        firstRemark = 10;
                    } else if (lastSeq == Integer.parseInt(seq)) {
                        tempStr_remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                                + content + "</span></td></tr>";
                    } else {
                        lastSeq = Integer.parseInt(seq);
                        tempStr_remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                                + content + "</span></td></tr>";
                    }
                }
            }

            // English assembly order: head; call, data and video sections, each with its remark
            // rows; services rows plus a literal closing that table; hotline section; info rows
            // plus a literal closing the info table and the layout and content tables opened in
            // tempStr; then date, footer and remark rows. Headings, tails and the three fixed
            // hotline strings are shared with the Chinese page.
            englishHtml = tempStr + temp + tempStr_call + callChargesTail + tempStr_callRemark
                    + tempStrHeader + tempStr_data + dataChargesTail + tempStr_dataRemark
                    + tempStrHeader2 + tempStr_video + videoChargesTail + tempStr_videoRemark
                    + tempStrHeader3 + tempStr_service
                    + "</table></td></tr>"
                    + tempStrHeader4 + tempStr_hotline_1 + tempStr_hotline_2 + tempStr_hotline + tempStr_hotline_3
                    + tempStrHeader5 + tempStr_operatorInfo
                    + "</table></td></tr></table></td><td width=\"50&#37;\">&nbsp;</td></tr></table></td></tr></table>"
                    + tempStr_updateDate + strBrandFooter + tempStr_remark + "</table></body></html>";
            // The Chinese page uses the same order, with the _chi strings in place of the English
            // ones. It is assigned directly after englishHtml with no JSON read in between, so
            // both fields get values together or not at all.
            chineseHtml = tempStr_chi + temp + tempStr_call_chi + callChargesTail + tempStr_callRemark_chi
                    + tempStrHeader + tempStr_data_chi + dataChargesTail + tempStr_dataRemark_chi
                    + tempStrHeader2 + tempStr_video_chi + videoChargesTail + tempStr_videoRemark_chi
                    + tempStrHeader3 + tempStr_service_chi
                    + "</table></td></tr>"
                    + tempStrHeader4 + tempStr_hotline_1 + tempStr_hotline_2 + tempStr_hotline_chi + tempStr_hotline_3
                    + tempStrHeader5 + tempStr_operatorInfo_chi
                    + "</table></td></tr></table></td><td width=\"50&#37;\">&nbsp;</td></tr></table></td></tr></table>"
                    + tempStr_updateDate_chi + strBrandFooter + tempStr_remark_chi + "</table></body></html>";

            }catch(Exception ex){
                // An unparsable number flag, an absent required key, or a value of the
                // wrong type, from any getString or getJSONObject call above lands here. Nothing
                // is stored in englishHtml or chineseHtml in that case.
                PrintLog.e("Roaming_Tariff_View JSONException",ex.toString());
                // The dialog is the only sign of the failure here. loadTariffPage continues
                // afterwards and loads whichever field the language selects, as it stood before
                // this call.
                showConnectionErrorDialog();
            }

        }else{
            // Response text without the word FromRoaming: no parse is attempted, and the same
            // error dialog is shown.
            showConnectionErrorDialog();
        }
    }

	//================================================	Parsing JSON=====================================================//
	private void parseRoamingResponse(String response){
		PrintLog.e("FromRoaming: ",response);

		// Builder for the other side of the brand check. It follows the same plan as
		// buildTariffHtml but uses a different key set for the landline, hotline and remark data,
		// requires a LastUpdateDate object, numbers remarks by SEQ and leaves flag values
		// unencoded. As there, contains runs before the try, so the response must not be null.
		if(response.contains("FromRoaming")){

			try {
				// Throws JSONException for text that is not a JSON object; the catch below then
				// shows the error dialog.
				JSONObject json = new JSONObject(response);
				JSONObject fromRoaming = json.getJSONObject("FromRoaming");
				// The top-level landline object feeds the shared first hotline row. getJSONObject
				// throws if the key is absent or holds something other than an object.
				JSONObject cslNumbers = fromRoaming.getJSONObject("CSL1010Landline");
				// These are declared once and reassigned on each operator pass, so after the loop
				// they refer to the last operator's objects.
				JSONArray operatorArray;
				JSONObject operator;
				JSONObject callCharge;
				JSONObject dataCharge;
				JSONObject videoCall;
				JSONObject service;
				JSONObject hotLine;
				JSONObject generalOption;

				//===================================================
				// Header
				//===================================================

				String electricityVoltage = TextUtils.htmlEncode(fromRoaming.getString("ElectricVoltage"));
				String timeDiffHK = TextUtils.htmlEncode(fromRoaming.getString("TimeDiffWithHK"));
				String standardHK = TextUtils.htmlEncode(cslNumbers.getString("StandardHotlineNumber"));
				String tollFreeAccessHK = TextUtils.htmlEncode(cslNumbers.getString("TollFreeAccessNumber"));
				// Chinese and English names stay unencoded here. The two country names are encoded
				// where the page headings insert them, and the regions are only logged.
				String roamingChiRegion = fromRoaming.getString("ChiRoamingRegion");
				String roamingChiCountry = fromRoaming.getString("ChiRoamingCountry");
				String roamingEngRegion = fromRoaming.getString("EngRoamingRegion");
				String roamingEngCountry = fromRoaming.getString("EngRoamingCountry");
				// Zones are encoded before the empty checks. An empty zone stays empty and picks
				// the heading without a zone.
				String callZone = TextUtils.htmlEncode(fromRoaming.getString("CallZone"));
				String dataZone= TextUtils.htmlEncode(fromRoaming.getString("DataZone"));

				// Logging only; the markup does not depend on these calls.
				PrintLog.e("------RoamingXML------","");
				PrintLog.e("ElectricVoltage:",electricityVoltage);
				PrintLog.e("TimeDiffWithHK:",timeDiffHK);
				PrintLog.e("RoamingRegion:",roamingEngRegion + " , " + roamingChiRegion);
				PrintLog.e("RoamingCountry:",roamingEngCountry + " , " + roamingChiCountry);
				PrintLog.e("StandardHotlineNumber:",standardHK);
				PrintLog.e("TollFreeAccessNumber:",tollFreeAccessHK);

				// Width percentages are written as the entity &#37;, so the markup contains no raw
				// '%' character. The inner content table is 300 wide, the same width as the
				// viewport meta and the remarks table. The header leaves the outer layout table
				// and this content table open; they are closed in the final page assembly.
				String englishHtmlHeader ="<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" /><meta name=\"viewport\" content=\"user-scralable=no, width=\"300\"><STYLE TYPE=\"text/css\"><!--" +
						"TD{font-family: Arial; font-size:10;}--></STYLE></head>" + 
						"<body style=\"background-color:262626;\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr><td width=\"50&#37;\">&nbsp;</td><table width=300 cellpadding=0 cellspacing=0 border=0 bgcolor=262626><tr valign=top><td>" + 
						"<span class=\"iddroaming_countryName\"><font color=ffdd00 size=\"4\"><b>" + TextUtils.htmlEncode(roamingEngCountry) + "</b></font></span>" + 
						"</td></tr><tr valign=top><td><table width=\"90&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr><td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + getResources().getString(R.string.roaming_tariff_voltage) + 
						"</font></span></td>" + 
						"<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + electricityVoltage + " " + getResources().getString(R.string.roaming_tariff_volts) + "</font></span></td></tr><tr valign=top>" + 
						"<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + getResources().getString(R.string.roaming_tariff_timediff) + "</font></span></td>" + 
						"<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + timeDiffHK + " " + getResources().getString(R.string.roaming_tariff_hours) + "</font></span></td>" + 
						"</tr>" + 
						"</table>" + 
						"</td></tr>" + 
						"<tr valign=top><br></tr></tr>";

				// Chinese head, identical to the English one except for the Chinese country name.
				// Its labels come from getResources() and so match the English page's labels.
				String chineseHtmlHeader ="<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" /><meta name=\"viewport\" content=\"user-scralable=no, width=\"300\"><STYLE TYPE=\"text/css\"><!--" +
						"TD{font-family: Arial; font-size:10;}--></STYLE></head>" + 
						"<body style=\"background-color:262626;\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr><td width=\"50&#37;\">&nbsp;</td><table width=300 cellpadding=0 cellspacing=0 border=0 bgcolor=262626><tr valign=top><td>" + 
						"<span class=\"iddroaming_countryName\"><font color=ffdd00 size=\"4\"><b>" + TextUtils.htmlEncode(roamingChiCountry) + "</b></font></span>" + 
						"</td></tr><tr valign=top><td><table width=\"90&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr><td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + getResources().getString(R.string.roaming_tariff_voltage) + 
						"</font></span></td>" + 
						"<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + electricityVoltage + " " + getResources().getString(R.string.roaming_tariff_volts) + "</font></span></td></tr><tr valign=top>" + 
						"<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + getResources().getString(R.string.roaming_tariff_timediff) + "</font></span></td>" + 
						"<td><span class=\"iddroaming_normalText1\"><font color=\"white\" size=\"2\">" + timeDiffHK + " " + getResources().getString(R.string.roaming_tariff_hours) + "</font></span></td>" + 
						"</tr>" + 
						"</table>" + 
						"</td></tr>" + 
						"<tr valign=top><br></tr></tr>";

				//===================================================		
				// Day Pass Information
				//===================================================

				Locale.getDefault().getDisplayName();
				// dayPassTable, countryKey and dayPassForOneCountry all start empty.
				// dayPassForOneCountry stays empty when the lookup finds no entry.
				String dayPassTable = "";
				String countryKey = "";
				String dayPassForOneCountry ="";

				// The lookup key follows the app language, not the page, and only one lookup runs
				// per build. The trimmed key is stored in countryKey and used for both get calls.
				if(getAppLanguage().equalsIgnoreCase("zh")){
					// Text before the first hyphen, trimmed: "Japan - Tokyo" gives "Japan". A name
					// without a hyphen is used whole.
					countryKey = roamingChiCountry.split("-")[0].trim() ;
					// A null result leaves dayPassForOneCountry empty, which selects the
					// not-available branch below.
					if(Roaming_Tariff.coverageData.get(countryKey)!=null)
					{dayPassForOneCountry = Roaming_Tariff.coverageData.get(countryKey);}
				}else{
					countryKey = roamingEngCountry.split("-")[0].trim() ;
					if(Roaming_Tariff.coverageData.get(countryKey)!=null)
					{dayPassForOneCountry = Roaming_Tariff.coverageData.get(countryKey);}
				}

				// the day pass table is built here but is not part of the page
				if(!isAllow505){
					if(dayPassForOneCountry.length() > 0){
						// take out the last ","
						if(dayPassForOneCountry.endsWith(",")){
							dayPassForOneCountry= dayPassForOneCountry.substring(0, dayPassForOneCountry.length()-1);	
						}
						// With the trailing comma removed, "A,B," yields the two names A and B;
						// each becomes one unencoded row.
						String[] supportOperatorArray = dayPassForOneCountry.split(",");
						dayPassTable = "<tr valign=top><td><br/></td></tr><tr valign=top><td><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.day_pass_title) +"</b</font></td><tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=303030>";

						dayPassTable += ("<tr><td width=\"100&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.day_pass_support_operator) + "</font></span></td></tr>");
						for (int i = 0; i < supportOperatorArray.length; i++) {
							System.err.println(supportOperatorArray[i]);
							dayPassTable += "<tr><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333>" + supportOperatorArray[i]+"</td></tr>";
						}
						dayPassTable +="</table>";
					}
					else{
						dayPassTable = "<tr valign=top><td><br></tr><tr valign=top><td><font color=white size=\"3\"><b>" + getResources().getString(R.string.day_pass_not_available) +"</b></font></td></tr>";
					}
				}


				//===================================================		
				// Call Charge
				//===================================================

				String callChargeHeader = "";

				// Same three-way heading choice as in buildTariffHtml. callChargeHeader is
				// inserted into both pages, so the app language decides the word order for both.
				if(!callZone.equalsIgnoreCase("")){
					if(getAppLanguage().equalsIgnoreCase("zh")){
						// zh title: the label, "-  ", the zone, then the Zone label with no space
						// between them. The header table follows, with three headings spanning two
						// rows, a two-column heading and a second header row. It ends with an open
						// <tr valign=top> that takes the first operator's cells.
						callChargeHeader = "<tr valign=top><td><br></td></tr>" +
								"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_callcharges)+ "-  "+ callZone + getResources().getString(R.string.roaming_Zone) + "</b></font></span></td></tr>" +								
								"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
								"<tr>" +
								"<td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead1) + "</font></span></td>" +
								"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead2) + "</font></span></td>" +
								"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead3) + "</font></span></td>" +
								"<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead4) + "</font></span></td>" +
								"</tr>" +
								"<tr>" +
								"<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\" ><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead5) + "</font></span></td>" +
								"</tr>" +
								"<tr valign=top>";
					}
					else{
						// English-order title: the label, "-  ", the Zone label, a space, then the
						// zone. The table markup after the title is the same as in the zh branch.
						callChargeHeader = "<tr valign=top><td><br></td></tr>" +
								"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_callcharges)+ "-  " + getResources().getString(R.string.roaming_Zone) + " " + callZone + "</b></font></span></td></tr>" +								
								"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
								"<tr>" +
								"<td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead1) + "</font></span></td>" +
								"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead2) + "</font></span></td>" +
								"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead3) + "</font></span></td>" +
								"<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead4) + "</font></span></td>" +
								"</tr>" +
								"<tr>" +
								"<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\" ><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead5) + "</font></span></td>" +
								"</tr>" +
								"<tr valign=top>";
					}
				}
				else{
					// No call zone: the plain label as title, followed by the same header table as
					// the zoned variants.
					callChargeHeader = "<tr valign=top><td><br></td></tr>" +
							"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_callcharges)+ "</b></font></span></td></tr>" +								
							"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
							"<tr>" +
							"<td rowspan=\"2\" width=\"25&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead1) + "</font></span></td>" +
							"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead2) + "</font></span></td>" +
							"<td rowspan=\"2\" width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead3) + "</font></span></td>" +
							"<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead4) + "</font></span></td>" +
							"</tr>" +
							"<tr>" +
							"<td colspan=\"2\" width=\"35&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\" ><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_callchargeshead5) + "</font></span></td>" +
							"</tr>" +
							"<tr valign=top>";

				}

				// Closes the call section: an empty bordered table in a spanning row, then the
				// call table and its enclosing row.
				String callChargeTail = "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 								
						"</table></td></tr>" +
						"</table></td></tr>";										

				//===================================================		
				// Data Charge
				//===================================================

				String dataChargeHeader = "";

				// Three-way choice for the data heading, driven by dataZone and the app language;
				// the result is shared by both pages.
				if(!dataZone.equalsIgnoreCase("")){
					if(getAppLanguage().equalsIgnoreCase("zh")){
						// zh data title: the label, "-  ", the zone, then the Zone label. Then
						// comes a nine-cell header: operator, day-pass marker, GPRS, 3G, HSDPA, 4G
						// and three rate headings, and each data row supplies its cells in that
						// order.
						dataChargeHeader = "<tr valign=top><td><br></td></tr>" +
								"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_dataroamingcharges)+ "-  "+ dataZone + getResources().getString(R.string.roaming_Zone) + "</b></font></span></td></tr>" +
								"<tr valign=top><td></b></font></span></td></tr>" +
								"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
								"<tr valign=top>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead1) + "</font></span></td>" +
								"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_daypassMarker_title) + "</font></span></td>" +
								"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>GPRS</font></span></td>" +
								"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>3G</font></span></td>" +
								"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>HSDPA</font></span></td>" +
								"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>4G</font></span></td>" +
								"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead2) + "</font></span></td>" +
								"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead3) + "</font></span></td>" +
								"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead4) + "</font></span></td>" +
								"</tr>";											
					}
					else{
						// English-order data title: the label, "-  ", the Zone label, a space,
						// then the zone. The nine-cell header is the same as in the zh branch.
						dataChargeHeader = "<tr valign=top><td><br></td></tr>" +
								"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_dataroamingcharges)+ "-  "+ getResources().getString(R.string.roaming_Zone) + " " + dataZone + "</b></font></span></td></tr>" +
								"<tr valign=top><td></b></font></span></td></tr>" +
								"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
								"<tr valign=top>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead1) + "</font></span></td>" +
								"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_daypassMarker_title) + "</font></span></td>" +
								"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>GPRS</font></span></td>" +
								"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>3G</font></span></td>" +
								"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>HSDPA</font></span></td>" +
								"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>4G</font></span></td>" +
								"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead2) + "</font></span></td>" +
								"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead3) + "</font></span></td>" +
								"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead4) + "</font></span></td>" +
								"</tr>";											
					}
				}
				else{
					// No data zone: the plain label, followed by the same nine-cell header.
					dataChargeHeader = "<tr valign=top><td><br></td></tr>" +
							"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_dataroamingcharges)+ "</b></font></span></td></tr>" +
							"<tr valign=top><td></b></font></span></td></tr>" +
							"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
							"<tr valign=top>" +
							"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead1) + "</font></span></td>" +
							"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_daypassMarker_title) + "</font></span></td>" +
							"<td width=\"7&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>GPRS</font></span></td>" +
							"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>3G</font></span></td>" +
							"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>HSDPA</font></span></td>" +
							"<td width=\"6&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>4G</font></span></td>" +
							"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead2) + "</font></span></td>" +
							"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead3) + "</font></span></td>" +
							"<td width=\"18&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_dataroamingchargeshead4) + "</font></span></td>" +									
							"</tr>";											
				}

				// Closes the data section with an empty borderless nested table, then closes the
				// data table and its row.
				String dataChargeTail = "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=303030>" + 								
						"</table></td></tr>" +
						"</table></td></tr>";										

				//===================================================		
				// Video Call Service 
				//===================================================

				String videoCallRoamingChargeHeader = "<tr valign=top><td><br></td></tr>" +
						"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_videocallcharges)+ "</b></font></span></td></tr>" +
						"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
						"<tr>" + 
						"<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_videocallchargeshead1) + "</font></span></td>" +
						"<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_videocallchargeshead2) + "</font></span></td>" +
						"<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_videocallchargeshead3) + "</font></span></td>" +
						"<td width=\"25&#37;\" valign=\"middle\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_videocallchargeshead4) + "</font></span></td>" +
						"</tr>";

				// Closes the video section after the operator video rows; both pages share it.
				String videoCallRoamingChargeTail = "<td colspan=\"4\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\" bordercolor=303030>" + 								
						"</table></td></tr>" +
						"</table></td></tr>";										


				//===================================================		
				// Services provided
				//===================================================

				String servicesProvidedHeader = "<tr valign=top><td><br></td></tr>" +
						"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_servicesprovided)+ "</b></font></span></td></tr>" + 
						"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
						"<tr valign=top>" +
						"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_servicesprovidedhead1) + "</font></span></td>" +
						"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_servicesprovidedhead2) + "</font></span></td>" +
						"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_servicesprovidedhead3) + "</font></span></td>" +
						"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_servicesprovidedhead4) + "</font></span></td>" +
						"<td width=\"20&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_servicesprovidedhead5) + "</font></span></td>" +
						"</tr>";

				//===================================================		
				// CSL 1010 Hotlines
				//===================================================

				String cslHotlinesHeader = "<tr><td><br></td></tr>" +
						"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_cslhotlines)+ "</b></font></span></td></tr>" + 
						"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
						"<tr valign=top>" +
						"<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_cslhotlineshead1) + "</font></span></td>" +
						"<td width=\"34&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_cslhotlineshead2) + "</font></span></td>" +
						"<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_cslhotlineshead3) + "</font></span></td>" +
						"</tr>";

				// Shared via-landline row, with the top-level toll-free and standard numbers in
				// the same column order as the per-operator hotline rows.
				String cslHotlinesViaLandline = "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell2\"><b><font color=white>" + getResources().getString(R.string.roaming_tariff_cslhotlinesvialandline) + "</font></b></span></td>" +
						"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=333333>" + tollFreeAccessHK + "</font></span></td>" +
						"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=333333>" + standardHK + "</font></span></td></tr>";

				// Shared via-mobile row with two blank cells; the per-operator hotline rows follow
				// it in the assembly.
				String cslHotlinesViaMobile = "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell2\"><b><font color=white>" + getResources().getString(R.string.roaming_tariff_cslhotlinesviamobile) + "</font></b></span></td>" +
						"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333>" +
						"&nbsp;</td>" +
						"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333>" +
						"&nbsp;</td></tr>";	

				// Closes the hotline table and adds the two fixed hotline remark lines from
				// resources.
				String cslHotlineTail = "</table></td></tr>" +
						"<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">" + getResources().getString(R.string.roaming_tariff_cslhotlinesremark1) + "</font></span></td></tr>" +
						"<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">" + getResources().getString(R.string.roaming_tariff_cslhotlinesremark2) + "</font></span></td></tr>";


				//===================================================		
				// General Operators' Information
				//===================================================

				String generalOperatorInfoHeader = "";					

				// Four info headings. The last one is followed by a literal "Access Code" line
				// that appears in both pages.
				generalOperatorInfoHeader = "<tr valign=top><td><br></td></tr>" +
						"<tr valign=top><td><span class=\"iddroaming_tableTitle\"><font color=ffdd00 size=\"3\"><b>" + getResources().getString(R.string.roaming_tariff_generaloperatorinfo)+ "</b></font></span></td></tr>" +
						"<tr valign=top><td><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 
						"<tr valign=top>" +
						"<td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_generaloperatorinfohead1) + "</font></span></td>" +
						"<td width=\"33&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_generaloperatorinfohead2) + "</font></span></td>" +
						"<td width=\"22&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_generaloperatorinfohead3) + "</font></span></td>" +
						"<td width=\"23&#37;\" class=\"iddroaming_tableHeader\" bgcolor=333333><span class=\"iddroaming_tableHeaderCell\"><font color=ffdd00>" + getResources().getString(R.string.roaming_tariff_generaloperatorinfohead4) + "<BR>Access Code" + "</font></span></td>" +
						"</tr>";

				//================================================
				//for remarks
				//================================================

				String remarkHeader = "<table width=300 cellpadding=0 cellspacing=0 border=1 bordercolor=303030><tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"6\" color=\"white\">hkcsl</font></span></td></tr><tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + getResources().getString(R.string.roaming_tariff_remarks) + "</font></span></td></tr>";

				//===================================================		
				// Operators' Information
				//=================================================== 

				String operatorName = "";
				// These per-operator values are overwritten on every pass. Only the row strings
				// and the remark strings declared below accumulate across operators.
				String operatorChineseName = "";
				String operatorDisplayName = "";
				String receivingCall = "";
				String localCall = "";
				String callingHKStandard = "";
				String callingHKHomeCall = "";
				String callChargeEngRemarks = "";
				String callChargeChiRemarks = "";
				String isSupportGPRS = "";
				String isSupportEDGE = "";
				String isSupport3G = "";
				String isSupport4G = "";
				String isSupportHSDPA = "";
				String charges = "";
				String minChargeUnit = "";
				String thereAfterChargeUnit = "";

				int drRemarkNo =1;

				String dataChargeEngRemarks = "";
				String dataChargeChiRemarks = "";

				//for Video Call
				String vReceivingCall = "";
				String vLocalCall = "";
				String vCallingHK = "";
				String vcEngRemark = "";
				String vcChiRemark = "";

				//for Services Provided
				String roamingSMS = "";
				String callerNumberDisplay = "";
				String internationalSMS = "";
				String internationalMMS = "";

				//For 1010 Hotlines
				String cslHotlineStandard = "";
				String cslHotlineTollFree = "";

				//For General Option Info
				String system = "";
				String internationalAccessCode = "";

				//table rows of the English page
				String allOperators = "";
				// English table rows, appended once per operator.
				String allOperatorsDataCharge = "";
				String videoCallRoamingCharges = "";
				String allOperatorsServicesProvided = "";
				String allOperatorsCSL1010HotlineCharges = "";
				String allOperatorsGeneralOptionInfo = "";

				//table rows of the Chinese page
				String allOperatorsChinese = "";
				// Chinese table rows, appended in the same passes as the English ones.
				String allOperatorsDataChargeChinese = "";
				String videoCallRoamingChargesChinese = "";
				String allOperatorsServicesProvidedChinese = "";
				String allOperatorsCSL1010HotlineChargesChinese = "";
				String allOperatorsGeneralOptionInfoChinese = "";

				//the operator object is an array when the country has more than one operator
				operatorArray = fromRoaming.optJSONArray("Operator");
				// At most one of operatorArray and operator is non-null, because each opt call
				// returns null for the other JSON type. With neither set, the tables get no
				// operator rows.
				operator = fromRoaming.optJSONObject("Operator");

				//for data
				String supportDataEngRemark = "";
				String supportDataChiRemark = "";
				//for video
				String videoCallEngRemark = "";
				String videoCallChiRemark = "";
				//for calls
				String callChargesEngRemark = "";
				String callChargesChiRemark = "";

				// Array form: one pass per operator, in array order. An empty array adds no rows.
				if(operatorArray != null){
					PrintLog.e("more than one operator","");
					for(int i=0;i<operatorArray.length();i++){

						// Names are encoded once. Every English row uses operatorName and every
						// Chinese row uses operatorChineseName.
						operatorChineseName = TextUtils.htmlEncode(operatorArray.getJSONObject(i).getString("OperatorChiName"));
						operatorName = TextUtils.htmlEncode(operatorArray.getJSONObject(i).getString("OperatorEngName"));

						PrintLog.e("OperatorName:",operatorName +" , "+operatorChineseName);

						//===========================================
						//For Call Charges
						//===========================================

						callCharge = operatorArray.getJSONObject(i).getJSONObject("OperatorCallCharge");
						// Call rates are encoded before insertion, and all six call keys are
						// required.
						receivingCall = TextUtils.htmlEncode(callCharge.getString("ReceivingCall"));
						localCall = TextUtils.htmlEncode(callCharge.getString("LocalCall"));
						callingHKStandard = TextUtils.htmlEncode(callCharge.getString("CallingHKStandard"));
						callingHKHomeCall = TextUtils.htmlEncode(callCharge.getString("CallingHKHomeCall"));

						callChargeChiRemarks = TextUtils.htmlEncode(callCharge.getString("ChiRemark"));
						callChargeEngRemarks = TextUtils.htmlEncode(callCharge.getString("EngRemark"));

						PrintLog.e("ReceivingCall:",receivingCall);
						PrintLog.e("LocalCall:",localCall);
						PrintLog.e("CallingHKStandard:",callingHKStandard);
						PrintLog.e("CallingHKHomeCall:",callingHKHomeCall);
						PrintLog.e("ccRemark:",callChargeChiRemarks +" , "+callChargeEngRemarks);

						// Call cells: English name, receiving, local, calling-home standard. They
						// begin with <td> and end with </tr>, and the first operator fills the row
						// left open by callChargeHeader.
						allOperators += ("<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + receivingCall + "</font></span></td>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" +
								"<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + callingHKStandard + "</font></span></td></tr>");

						// English call remark row, added per operator even when the remark is
						// empty.
						callChargesEngRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callChargeEngRemarks + "</font></span></td></tr>");

						allOperatorsChinese += ("<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + receivingCall + "</font></span></td>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" +
								"<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callingHKStandard + "</font></span></td></tr>");

						// Chinese call remark row, added per operator.
						callChargesChiRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callChargeChiRemarks +"</font></span></td></tr>");

						//===========================================
						//For Data Charges
						//===========================================
						dataCharge = operatorArray.getJSONObject(i).getJSONObject("OperatorDataRoamingCharge");
						// getString also returns numeric JSON values as text, so the feed can send
						// these flags as 1 or "1". They are not HTML-encoded, because the switches
						// below either replace them with fixed words or, if parseInt succeeds,
						// leave only digits and an optional sign. A non-numeric flag makes
						// parseInt throw NumberFormatException, which the catch below handles
						// like a JSON error.
						isSupportGPRS = dataCharge.getString("SupportGPRS");
						// In this builder the day-pass marker column is filled from the
						// SupportEDGE key.
						isSupportEDGE = dataCharge.getString("SupportEDGE");
						isSupport3G = dataCharge.getString("Support3G");
						isSupportHSDPA = dataCharge.getString("SupportHSDPA");
						charges = TextUtils.htmlEncode(dataCharge.getString("Charges"));
						minChargeUnit = TextUtils.htmlEncode(dataCharge.getString("MinChargeUnit"));
						thereAfterChargeUnit = TextUtils.htmlEncode(dataCharge.getString("ThereafterChargeUnit"));
						dataChargeChiRemarks = TextUtils.htmlEncode(dataCharge.getString("ChiRemark"));
						dataChargeEngRemarks = TextUtils.htmlEncode(dataCharge.getString("EngRemark"));
						// Support4G is read after the text values but mapped like the other flags;
						// it fills the sixth data cell.
						isSupport4G = dataCharge.getString("Support4G");

						//codes 1 and 2 stand for Yes and No
						switch(Integer.parseInt(isSupportGPRS)){
						case 1: isSupportGPRS = "Yes";
						break;
						case 2: isSupportGPRS = "No";
						break;
						}

						// SupportEDGE uses the same 1 Yes, 2 No rule, and its value fills the
						// second data cell.
						switch(Integer.parseInt(isSupportEDGE)){
						case 1: isSupportEDGE = "Yes";
						break;
						case 2: isSupportEDGE = "No";
						break;
						}

						switch(Integer.parseInt(isSupport3G)){
						case 1: isSupport3G = "Yes";
						break;
						case 2: isSupport3G = "No";
						break;
						}

						switch(Integer.parseInt(isSupport4G)){
						case 1: isSupport4G = "Yes";
						break;
						case 2: isSupport4G = "No";
						break;
						}

						switch(Integer.parseInt(isSupportHSDPA)){
						case 1: isSupportHSDPA = "Yes";
						break;
						case 2: isSupportHSDPA = "No";
						break;
						}	


						PrintLog.e("SupportGPRS:",isSupportGPRS);
						PrintLog.e("SupportEDGE:",isSupportEDGE);
						PrintLog.e("Support3G:",isSupport3G);
						PrintLog.e("SupportHSDPA:",isSupportHSDPA);
						PrintLog.e("Charges:",charges);
						PrintLog.e("MinChargeUnit:",minChargeUnit);
						PrintLog.e("ThereafterChargeUnit:",thereAfterChargeUnit);
						PrintLog.e("drRemark:",dataChargeChiRemarks + " , " + drRemarkNo);
						PrintLog.e("Support4G:",isSupport4G);
						PrintLog.e("ChiRemark:",dataChargeChiRemarks);
						PrintLog.e("EngRemark:",dataChargeEngRemarks);

						// English data row with nine cells under the nine headings: name, the
						// SupportEDGE value, GPRS, 3G, HSDPA, 4G, charges, minimum unit,
						// thereafter unit.
						allOperatorsDataCharge += ("<tr valign=top>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
								"<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportEDGE + "</font></span></td>" +
								"<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportGPRS + "</font></span></td>" +
								"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupport3G + "</font></span></td>" +
								"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportHSDPA + "</font></span></td>" +
								"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupport4G + "</font></span></td>" +
								"<td width=\"15&#37;\"class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" +
								"<td width=\"15&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" +
								"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereAfterChargeUnit + "</font></span></td>" +
								"</tr>");

						// English data remark row, one per operator.
						supportDataEngRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataChargeEngRemarks + "</font></span></td></tr>");

						// Chinese data row: the same nine values in the same order, with the
						// Chinese name first.
						allOperatorsDataChargeChinese += ("<tr valign=top>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
								"<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportEDGE + "</font></span></td>" +
								"<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportGPRS + "</font></span></td>" +
								"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupport3G + "</font></span></td>" +
								"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportHSDPA + "</font></span></td>" +
								"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupport4G + "</font></span></td>" +
								"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" +
								"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" +
								"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereAfterChargeUnit + "</font></span></td>" +
								"</tr>");

						// Chinese data remark row, one per operator.
						supportDataChiRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataChargeChiRemarks + "</font></span></td></tr>");

						if(dataChargeEngRemarks.length() > 0){
							drRemarkNo++;
						}

						//------------------------for video ----------------------------------
						videoCall = operatorArray.getJSONObject(i).getJSONObject("OperatorVideoCallCharge");
						// Video rates and remarks are encoded before insertion, and all five keys
						// are required.
						vReceivingCall = TextUtils.htmlEncode(videoCall.getString("ReceivingCall"));
						vLocalCall = TextUtils.htmlEncode(videoCall.getString("LocalCall"));
						vCallingHK = TextUtils.htmlEncode(videoCall.getString("CallingHK"));

						vcChiRemark = TextUtils.htmlEncode(videoCall.getString("ChiRemark"));
						vcEngRemark = TextUtils.htmlEncode(videoCall.getString("EngRemark"));

						PrintLog.e("vReceivingCall:",vReceivingCall);
						PrintLog.e("vLocalCall:",vLocalCall);
						PrintLog.e("vCallingHK:",vCallingHK);
						PrintLog.e("vcRemark:",vcChiRemark + " , " + vcEngRemark);

						// English video row: name plus three rates, four cells for the four video
						// headings.
						videoCallRoamingCharges +=					("<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
								"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vReceivingCall + "</font></span></td>" +
								"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vLocalCall + "</font></span></td>" +
								"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vCallingHK + "</font></span></td></tr>");

						videoCallEngRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + vcEngRemark + "</font></span></td></tr>");

						// Chinese video row with the same three rates.
						videoCallRoamingChargesChinese +=			("<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
								"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vReceivingCall + "</font></span></td>" +
								"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vLocalCall + "</font></span></td>" +
								"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vCallingHK + "</font></span></td></tr>");

						videoCallChiRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + vcChiRemark + "</font></span></td></tr>");

						//-------------------for service provide--------------------
						service = operatorArray.getJSONObject(i).getJSONObject("OperatorServicesProvided");
						// Service flags are not encoded. The switches below replace codes 1 to 4
						// with fixed words, and any other integer is shown as its digits.
						roamingSMS = service.getString("RoamingSMS");
						// The key is spelled as the feed sends it; any other spelling makes
						// getString throw.
						callerNumberDisplay = service.getString("CallerNumberDispay");
						internationalSMS = service.getString("InternationalSMS");

						internationalMMS = service.getString("InternationalMMS");

						//codes 1 to 4 stand for Yes, No, Send and Other
						switch(Integer.parseInt(roamingSMS)){
						case 1: roamingSMS = "Yes";
						break;
						case 2: roamingSMS = "No";
						break;
						case 3: roamingSMS = "Send";
						break;
						case 4: roamingSMS = "Other";
						break;
						}	

						// Caller number display uses the same four-code mapping.
						switch(Integer.parseInt(callerNumberDisplay)){
						case 1: callerNumberDisplay = "Yes";
						break;
						case 2: callerNumberDisplay = "No";
						break;
						case 3: callerNumberDisplay = "Send";
						break;
						case 4: callerNumberDisplay = "Other";
						break;
						}

						// International SMS, and MMS below, follow the same four-code rule.
						switch(Integer.parseInt(internationalSMS)){
						case 1: internationalSMS= "Yes";
						break;
						case 2: internationalSMS= "No";
						break;
						case 3: internationalSMS= "Send";
						break;
						case 4: internationalSMS= "Other";
						break;
						}	

						switch(Integer.parseInt(internationalMMS)){
						case 1: internationalMMS= "Yes";
						break;
						case 2: internationalMMS= "No";
						break;
						case 3: internationalMMS= "Send";
						break;
						case 4: internationalMMS= "Other";
						break;
						}

						PrintLog.e("RoamingSMS:",roamingSMS);
						PrintLog.e("CallerNumberDispay:",callerNumberDisplay);
						PrintLog.e("InternationalSMS:",internationalSMS);
						PrintLog.e("InternationalMMS:",internationalMMS);

						// English services row: name, roaming SMS, caller number display,
						// international SMS and international MMS, one 20% cell each.
						allOperatorsServicesProvided +=					("<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</span></td></tr>");

						// Chinese services row, with the same four mapped values.
						allOperatorsServicesProvidedChinese +=			("<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>");

						//---------------------for CSL 1010 hotline----------------------		
						hotLine = operatorArray.getJSONObject(i).getJSONObject("OperatorCSL1010HotLine");
						// Per-operator hotline numbers, encoded, read from this builder's own
						// hotline key.
						cslHotlineStandard = TextUtils.htmlEncode(hotLine.getString("StandardHotlineNumber"));
						cslHotlineTollFree = TextUtils.htmlEncode(hotLine.getString("TollFreeAccessNumber"));

						PrintLog.e("StandardHotlineNumber:",cslHotlineStandard);
						PrintLog.e("TollFreeAccessNumber:",cslHotlineTollFree);

						// English hotline row: dash-prefixed name, toll-free number, then standard
						// number.
						allOperatorsCSL1010HotlineCharges +=               
								"<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorName + "</font></span></td>" +
								"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + cslHotlineTollFree  + "</font></span></td>" +
								"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + cslHotlineStandard + "</font></span></td></tr>";

						// Chinese hotline row, with the same two numbers.
						allOperatorsCSL1010HotlineChargesChinese +=               
								"<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorChineseName + "</font></span></td>" +
								"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + cslHotlineTollFree  + "</font></span></td>" +
								"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + cslHotlineStandard + "</font></span></td></tr>";

						//---------------------for General option Info-------------------

						generalOption = operatorArray.getJSONObject(i).getJSONObject("OperatorGeneralOptionInfo");
						// System and access code come from the general option object; the display
						// name comes from the operator object itself.
						system = TextUtils.htmlEncode(generalOption.getString("System"));
						internationalAccessCode = TextUtils.htmlEncode(generalOption.getString("InternationalAccessCode"));
						operatorDisplayName = TextUtils.htmlEncode(operatorArray.getJSONObject(i).getString("OperatorDisplayName"));

						PrintLog.e("OperatorDisplayName:",operatorDisplayName);
						PrintLog.e("System:",system);
						PrintLog.e("InternationalAccessCode:",internationalAccessCode);

						// English info row: name, display name, system, access code.
						allOperatorsGeneralOptionInfo +=                 
								"<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
								"<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" +
								"<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + system + "</font></span></td>" +
								"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalAccessCode + "</font></span></td></tr>";

						// Chinese info row; only the name cell differs.
						allOperatorsGeneralOptionInfoChinese +=                 
								"<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
								"<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" +
								"<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + system + "</font></span></td>" +
								"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalAccessCode + "</font></span></td></tr>";

						PrintLog.e("end of an operator","");
						
					}
				}

				// Single-object form: the same reads and rows as one loop pass, appended to the
				// same strings.
				if(operator != null){
					PrintLog.e("only one operator","");
					operatorChineseName = TextUtils.htmlEncode(operator.getString("OperatorChiName"));
					operatorName = TextUtils.htmlEncode(operator.getString("OperatorEngName"));

					PrintLog.e("OperatorName:",operatorName +" , "+operatorChineseName);

					//===========================================
					//For Call Charges
					//===========================================

					callCharge = operator.getJSONObject("OperatorCallCharge");
					// Call rates for the single operator, encoded before insertion.
					receivingCall = TextUtils.htmlEncode(callCharge.getString("ReceivingCall"));
					localCall = TextUtils.htmlEncode(callCharge.getString("LocalCall"));
					callingHKStandard = TextUtils.htmlEncode(callCharge.getString("CallingHKStandard"));
					callingHKHomeCall = TextUtils.htmlEncode(callCharge.getString("CallingHKHomeCall"));

					callChargeChiRemarks = TextUtils.htmlEncode(callCharge.getString("ChiRemark"));
					callChargeEngRemarks = TextUtils.htmlEncode(callCharge.getString("EngRemark"));

					PrintLog.e("ReceivingCall:",receivingCall);
					PrintLog.e("LocalCall:",localCall);
					PrintLog.e("CallingHKStandard:",callingHKStandard);
					PrintLog.e("CallingHKHomeCall:",callingHKHomeCall);
					PrintLog.e("ccRemark:",callChargeChiRemarks +" , "+callChargeEngRemarks);

					// Four call cells for the single operator, filling the row left open by
					// callChargeHeader.
					allOperators += ("<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
							"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + receivingCall + "</font></span></td>" +
							"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" +
							"<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callingHKStandard + "</font></span></td></tr>");

					callChargesEngRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callChargeEngRemarks + "</font></span></td></tr>");

					allOperatorsChinese += ("<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
							"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + receivingCall + "</font></span></td>" +
							"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" +
							"<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callingHKStandard + "</font></span></td></tr>");

					callChargesChiRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callChargeChiRemarks +"</font></span></td></tr>");

					//===========================================
					//For Data Charges
					//===========================================
					dataCharge = operator.getJSONObject("OperatorDataRoamingCharge");
					// Flags for the single operator, unencoded and mapped as in the loop.
					isSupportGPRS = dataCharge.getString("SupportGPRS");
					isSupportEDGE = dataCharge.getString("SupportEDGE");
					isSupport3G = dataCharge.getString("Support3G");
					isSupportHSDPA = dataCharge.getString("SupportHSDPA");
					charges = TextUtils.htmlEncode(dataCharge.getString("Charges"));
					minChargeUnit = TextUtils.htmlEncode(dataCharge.getString("MinChargeUnit"));
					thereAfterChargeUnit = TextUtils.htmlEncode(dataCharge.getString("ThereafterChargeUnit"));
					dataChargeChiRemarks = TextUtils.htmlEncode(dataCharge.getString("ChiRemark"));
					dataChargeEngRemarks = TextUtils.htmlEncode(dataCharge.getString("EngRemark"));
					isSupport4G = dataCharge.getString("Support4G");

					//codes 1 and 2 stand for Yes and No
					switch(Integer.parseInt(isSupportGPRS)){
					case 1: isSupportGPRS = "Yes";
					break;
					case 2: isSupportGPRS = "No";
					break;
					}

					switch(Integer.parseInt(isSupportEDGE)){
					case 1: isSupportEDGE = "Yes";
					break;
					case 2: isSupportEDGE = "No";
					break;
					}

					switch(Integer.parseInt(isSupport3G)){
					case 1: isSupport3G = "Yes";
					break;
					case 2: isSupport3G = "No";
					break;
					}

					switch(Integer.parseInt(isSupportHSDPA)){
					case 1: isSupportHSDPA = "Yes";
					break;
					case 2: isSupportHSDPA = "No";
					break;
					}	

					switch(Integer.parseInt(isSupport4G)){
					case 1: isSupport4G = "Yes";
					break;
					case 2: isSupport4G = "No";
					break;
					}	
					PrintLog.e("SupportGPRS:",isSupportGPRS);
					PrintLog.e("SupportEDGE:",isSupportEDGE);
					PrintLog.e("Support3G:",isSupport3G);
					PrintLog.e("SupportHSDPA:",isSupportHSDPA);
					PrintLog.e("Support4G:",isSupport4G);
					PrintLog.e("Charges:",charges);
					PrintLog.e("MinChargeUnit:",minChargeUnit);
					PrintLog.e("ThereafterChargeUnit:",thereAfterChargeUnit);
					PrintLog.e("drRemark:",dataChargeChiRemarks + " , " + drRemarkNo);

					// Nine-cell English data row, in the same order as in the loop.
					allOperatorsDataCharge += ("<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
							"<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportEDGE + "</font></span></td>" +
							"<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportGPRS + "</font></span></td>" +
							"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupport3G + "</font></span></td>" +
							"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportHSDPA + "</font></span></td>" +
							"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupport4G + "</font></span></td>" +
							"<td width=\"15&#37;\"class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" +
							"<td width=\"15&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" +
							"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereAfterChargeUnit + "</font></span></td>" +
							"</tr>");

					supportDataEngRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataChargeEngRemarks + "</font></span></td></tr>");

					// Chinese data row, in the same order.
					allOperatorsDataChargeChinese += ("<tr valign=top><td width=\"20&#37;\" class=\"iddroaming_tableCell1\"bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
							"<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportEDGE + "</font></span></td>" +
							"<td width=\"7&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportGPRS + "</font></span></td>" +
							"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupport3G + "</font></span></td>" +
							"<td width=\"6&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupportHSDPA + "</font></span></td>" +
							"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + isSupport4G + "</font></span></td>" +
							"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + charges + "</font></span></td>" +
							"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + minChargeUnit + "</font></span></td>" +
							"<td width=\"18&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + thereAfterChargeUnit + "</font></span></td>" +
							"</tr>");

					supportDataChiRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataChargeChiRemarks + "</font></span></td></tr>");

					//------------------------for video ----------------------------------
					videoCall = operator.getJSONObject("OperatorVideoCallCharge");
					// Video rates for the single operator.
					vReceivingCall = TextUtils.htmlEncode(videoCall.getString("ReceivingCall"));
					vLocalCall = TextUtils.htmlEncode(videoCall.getString("LocalCall"));
					vCallingHK = TextUtils.htmlEncode(videoCall.getString("CallingHK"));

					vcChiRemark = TextUtils.htmlEncode(videoCall.getString("ChiRemark"));
					vcEngRemark = TextUtils.htmlEncode(videoCall.getString("EngRemark"));

					PrintLog.e("vReceivingCall:",vReceivingCall);
					PrintLog.e("vLocalCall:",vLocalCall);
					PrintLog.e("vCallingHK:",vCallingHK);
					PrintLog.e("vcRemark:",vcChiRemark + " , " + vcEngRemark);

					// Four-cell English video row.
					videoCallRoamingCharges +=					("<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
							"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vReceivingCall + "</font></span></td>" +
							"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vLocalCall + "</font></span></td>" +
							"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vCallingHK + "</font></span></td></tr>");

					videoCallEngRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + vcEngRemark + "</font></span></td></tr>");

					videoCallRoamingChargesChinese +=			("<tr valign=top><td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
							"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vReceivingCall + "</font></span></td>" +
							"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vLocalCall + "</font></span></td>" +
							"<td width=\"25&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + vCallingHK + "</font></span></td></tr>");

					videoCallChiRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + vcChiRemark + "</font></span></td></tr>");

					//-------------------for service provide--------------------
					service = operator.getJSONObject("OperatorServicesProvided");
					// Service flags for the single operator, mapped by the four-code rule.
					roamingSMS = service.getString("RoamingSMS");
					callerNumberDisplay = service.getString("CallerNumberDispay");
					internationalSMS = service.getString("InternationalSMS");

					internationalMMS = service.getString("InternationalMMS");

					//codes 1 to 4 stand for Yes, No, Send and Other
					switch(Integer.parseInt(roamingSMS)){
					case 1: roamingSMS = "Yes";
					break;
					case 2: roamingSMS = "No";
					break;
					case 3: roamingSMS = "Send";
					break;
					case 4: roamingSMS = "Other";
					break;
					}	

					switch(Integer.parseInt(callerNumberDisplay)){
					case 1: callerNumberDisplay = "Yes";
					break;
					case 2: callerNumberDisplay = "No";
					break;
					case 3: callerNumberDisplay = "Send";
					break;
					case 4: callerNumberDisplay = "Other";
					break;
					}

					switch(Integer.parseInt(internationalSMS)){
					case 1: internationalSMS= "Yes";
					break;
					case 2: internationalSMS= "No";
					break;
					case 3: internationalSMS= "Send";
					break;
					case 4: internationalSMS= "Other";
					break;
					}	

					switch(Integer.parseInt(internationalMMS)){
					case 1: internationalMMS= "Yes";
					break;
					case 2: internationalMMS= "No";
					break;
					case 3: internationalMMS= "Send";
					break;
					case 4: internationalMMS= "Other";
					break;
					}

					PrintLog.e("RoamingSMS:",roamingSMS);
					PrintLog.e("CallerNumberDispay:",callerNumberDisplay);
					PrintLog.e("InternationalSMS:",internationalSMS);
					PrintLog.e("InternationalMMS:",internationalMMS);

					// Five-cell English services row.
					allOperatorsServicesProvided +=					("<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
							"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" +
							"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" +
							"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" +
							"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>");

					allOperatorsServicesProvidedChinese +=			("<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
							"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" +
							"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" +
							"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" +
							"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>");

					//---------------------for CSL 1010 hotline----------------------		
					hotLine = operator.getJSONObject("OperatorCSL1010HotLine");
					// Hotline numbers for the single operator.
					cslHotlineStandard = TextUtils.htmlEncode(hotLine.getString("StandardHotlineNumber"));
					cslHotlineTollFree = TextUtils.htmlEncode(hotLine.getString("TollFreeAccessNumber"));

					PrintLog.e("StandardHotlineNumber:",cslHotlineStandard);
					PrintLog.e("TollFreeAccessNumber:",cslHotlineTollFree);

					allOperatorsCSL1010HotlineCharges +=               
							"<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorName + "</font></span></td>" +
							"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + cslHotlineTollFree  + "</font></span></td>" +
							"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + cslHotlineStandard + "</font></span></td></tr>";

					allOperatorsCSL1010HotlineChargesChinese +=               
							"<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>-  " + operatorChineseName + "</font></span></td>" +
							"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + cslHotlineTollFree  + "</font></span></td>" +
							"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + cslHotlineStandard + "</font></span></td></tr>";

					//---------------------for General option Info-------------------

					generalOption = operator.getJSONObject("OperatorGeneralOptionInfo");
					// General option info for the single operator.
					system = TextUtils.htmlEncode(generalOption.getString("System"));
					internationalAccessCode = TextUtils.htmlEncode(generalOption.getString("InternationalAccessCode"));
					operatorDisplayName = TextUtils.htmlEncode(operator.getString("OperatorDisplayName"));

					PrintLog.e("OperatorDisplayName:",operatorDisplayName);
					PrintLog.e("System:",system);
					PrintLog.e("InternationalAccessCode:",internationalAccessCode);

					// Four-cell English info row.
					allOperatorsGeneralOptionInfo +=                 
							"<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
							"<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" +
							"<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + system + "</font></span></td>" +
							"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalAccessCode + "</font></span></td></tr>";

					allOperatorsGeneralOptionInfoChinese +=                 
							"<tr valign=top><td width=\"22&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
							"<td width=\"23&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorDisplayName + "</font></span></td>" +
							"<td width=\"22&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + system + "</font></span></td>" +
							"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalAccessCode + "</font></span></td></tr>";
				}

				//===============================================================================
				// Last Updated Date and Remarks
				//===============================================================================

				JSONObject chiRemark = fromRoaming.optJSONObject("ChiCSL1010Remark");
				// Each language's remark value may be an object, an array or absent, and the opt
				// calls sort out which shape is present.
				JSONObject engRemark = fromRoaming.optJSONObject("EngCSL1010Remark");
				JSONArray chiRemarks = fromRoaming.optJSONArray("ChiCSL1010Remark");
				JSONArray engRemarks = fromRoaming.optJSONArray("EngCSL1010Remark");
				// LastUpdateDate is required and must be an object with a content key; without it
				// this builder produces no page.
				JSONObject updateDate = fromRoaming.getJSONObject("LastUpdateDate");

				String lastUpdateDate = TextUtils.htmlEncode(updateDate.getString("content"));
				// The English date row prefixes the literal text "As of ", while the Chinese row
				// takes its prefix from R.string.tariffview_asofdate. Both rows use the same date
				// text.
				String englishLastUpdate = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=ffdd00>" + ("As of ") +  lastUpdateDate + "</span></td></tr>";
				String chineseLastUpdate = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=ffdd00>" + getResources().getString(R.string.tariffview_asofdate) + lastUpdateDate + "</span></td></tr>";

				String engCSL1010Remark = "";
				String chiCSL1010Remark = "";

				// No Chinese remark value: remarkHeader becomes a bare "<table>". remarkHeader is
				// shared, so the English page loses its remarks heading too.
				if((chiRemarks == null) && (chiRemark == null)){
					remarkHeader = "<table>";
				}else if (chiRemark != null){
					// Single Chinese remark: content is read without an isNull check, so an absent
					// content key throws.
					String remarkChi = TextUtils.htmlEncode(chiRemark.getString("content"));
					// SEQ is shown plus one, so a remark with SEQ "0" prints as "1. ". A SEQ that
					// is not a whole number throws NumberFormatException, which the catch below
					// handles like a JSON error.
					int seq = Integer.parseInt(chiRemark.getString("SEQ"))+1;
					// One numbered row: SEQ plus one, a dot, a space, then the content.
					chiCSL1010Remark = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + seq + ". " + remarkChi + "</span></td></tr>";
				}
				else{
					// remarkNumber only records that the first row has been written. prevRemarkSeq
					// holds the last SEQ that started a numbered row.
					int remarkNumber = -1;
					int prevRemarkSeq =0;
					// Rows follow array order. For SEQs 0, 0, 1, 1, 2 the output is "1. a", "b",
					// "2. c", "d", "3. e".
					for(int c=0;c<chiRemarks.length();c++){
						
						// Entries whose content is absent or JSON null are skipped and leave
						// prevRemarkSeq unchanged.
						if(!(chiRemarks.getJSONObject(c).isNull("content"))){
							String remarkChi = TextUtils.htmlEncode(chiRemarks.getJSONObject(c).getString("content"));
							String remarkSeq = chiRemarks.getJSONObject(c).getString("SEQ");
							PrintLog.e("->RemarkChi:",remarkChi + " , seq:" + remarkSeq);

							// SEQ is parsed once for display; the comparisons below parse it
							// again.
							int seq = Integer.parseInt(remarkSeq)+1;
							// lines sharing the same SEQ are shown without a number
							if((prevRemarkSeq == 0)&&(remarkNumber == -1)){			
								// The first shown entry is always numbered, whatever its SEQ.
								chiCSL1010Remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + seq + ". " + remarkChi + "</span></td></tr>";
								remarkNumber = 10;	
							}
							else if(prevRemarkSeq == Integer.parseInt(remarkSeq)){
								chiCSL1010Remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkChi + "</span></td></tr>";					
							}
							else{
								// New SEQ: it is remembered and starts a numbered row.
								prevRemarkSeq = Integer.parseInt(remarkSeq);
								chiCSL1010Remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + seq + ". " + remarkChi + "</span></td></tr>";
							}							
						}						
					}
				}

				// English remarks use the same three shapes and the same numbering.
				if((engRemarks == null) && (engRemark == null)){
					remarkHeader = "<table>";
				}
				else if(engRemark!=null){
					String remarkEng = TextUtils.htmlEncode(engRemark.getString("content"));
					// SEQ "2" becomes "3. "; a non-integer SEQ throws into the catch.
					engCSL1010Remark = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + (Integer.parseInt(engRemark.getString("SEQ"))+1) + ". " + remarkEng + "</span></td></tr>";
				}
				else{
					int remarkNumber = -1;
					int prevRemarkSeq =0;
					// Same numbering loop as the Chinese one, appending to engCSL1010Remark.
					for(int i=0;i<engRemarks.length();i++){
						if(!(engRemarks.getJSONObject(i).isNull("content"))){
							String remarkEng = TextUtils.htmlEncode(engRemarks.getJSONObject(i).getString("content"));
							String remarkSeq = engRemarks.getJSONObject(i).getString("SEQ");
							PrintLog.e("->RemarkEng:",remarkEng + " , seq:" + remarkSeq);
							int seq = Integer.parseInt(remarkSeq)+1;
							if((prevRemarkSeq == 0)&&(remarkNumber == -1)){			
								engCSL1010Remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + seq + ". " + remarkEng + "</span></td></tr>";
								remarkNumber = 10;
							}
							else if(prevRemarkSeq == Integer.parseInt(remarkSeq)){
								engCSL1010Remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkEng + "</span></td></tr>";
							}
							else{
								prevRemarkSeq = Integer.parseInt(remarkSeq);
								engCSL1010Remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + seq + ". " + remarkEng + "</span></td></tr>";
							}
						}			
					}
				}

				//=====================HTML Generate here====================================
				englishHtml = englishHtmlHeader + callChargeHeader + allOperators + callChargeTail + callChargesEngRemark
						+ dataChargeHeader + allOperatorsDataCharge + dataChargeTail + supportDataEngRemark
						+ videoCallRoamingChargeHeader + videoCallRoamingCharges + videoCallRoamingChargeTail + videoCallEngRemark
						+ servicesProvidedHeader + allOperatorsServicesProvided
						+ "</table></td></tr>"
						+ cslHotlinesHeader + cslHotlinesViaLandline +cslHotlinesViaMobile + allOperatorsCSL1010HotlineCharges + cslHotlineTail
						+ generalOperatorInfoHeader + allOperatorsGeneralOptionInfo +"</table></td></tr></table></td><td width=\"50&#37;\">&nbsp;</td></tr></table></td></tr></table>"
						+ englishLastUpdate + remarkHeader + engCSL1010Remark + "</table></body></html>";

				// Both pages use the same order: head; call, data and video sections with their
				// remark rows; services rows plus a literal closing that table; hotline section;
				// info rows plus a literal closing the info, content and layout tables; then the
				// date row, the remarks table and the remark rows. englishHtml is assigned just
				// before this with no JSON read in between, so the two fields are set together.
				chineseHtml = chineseHtmlHeader + callChargeHeader + allOperatorsChinese + callChargeTail + callChargesChiRemark
						+ dataChargeHeader + allOperatorsDataChargeChinese + dataChargeTail + supportDataChiRemark
						+ videoCallRoamingChargeHeader + videoCallRoamingChargesChinese + videoCallRoamingChargeTail + videoCallChiRemark
						+ servicesProvidedHeader + allOperatorsServicesProvidedChinese
						+ "</table></td></tr>"
						+ cslHotlinesHeader +  cslHotlinesViaLandline + cslHotlinesViaMobile + allOperatorsCSL1010HotlineChargesChinese + cslHotlineTail 
						+ generalOperatorInfoHeader + allOperatorsGeneralOptionInfoChinese +"</table></td></tr></table></td><td width=\"50&#37;\">&nbsp;</td></tr></table></td></tr></table>"
						+ chineseLastUpdate + remarkHeader + chiCSL1010Remark + "</table></body></html>";

			} catch (Exception e) {
				// Any JSONException or NumberFormatException above lands here, and neither field
				// has been assigned.
				PrintLog.e("JSONException",e.toString());
				showConnectionErrorDialog();
			}	

		}else{
			// Response text without FromRoaming: no parse, and the same error dialog.
			showConnectionErrorDialog();
		}//response has no FromRoaming
	}

	/**
	 * Builds and shows the page. The builder runs before findViewById and loadDataWithBaseURL,
	 * because the load reads englishHtml or chineseHtml as they stand at that moment.
	 */
	public void loadTariffPage(){
		
		// Sets up the toolbar in the TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN mode, with
		// the roaming_tariff string as its text.
		setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.roaming_tariff));
		
		// getExtras() returns null for an intent without extras, and the next line would then
		// throw. The tariff JSON has to arrive under the "RESPONSE" key.
		Bundle extras = getIntent().getExtras();

		// An absent RESPONSE key gives null, and both builders call contains on it before their
		// try blocks.
		String response = extras.getString("RESPONSE");

		// The brand check picks the builder. The two read different key sets for the landline,
		// hotline and remark data, so a response has to match the branch it is sent to.
		if(isCSLBrand()) {
			buildTariffHtml(response);
		} else {
			parseRoamingResponse(response);
		}
		
		// R.id.browser has to exist in R.layout.webview, which onCreate set before this method
		// runs.
		webView = (WebView) findViewById(R.id.browser);		

		WebSettings webSettings = webView.getSettings();

		// On-screen zoom buttons are turned off only where SDK_INT is 14 or higher; on lower
		// levels the call is skipped.
		if (Build.VERSION.SDK_INT >= 14) {
			webView.getSettings().setDisplayZoomControls(false);
		}

		// Built-in zoom stays on so pinch zoom works, while the call above hides the on-screen
		// zoom buttons.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true); // enable javascript

		// Any language other than "zh", in any letter case, shows the English page.
		if(getAppLanguage().equalsIgnoreCase("zh")){
			// A null base URL gives the page an about:blank origin. The markup is passed as a
			// string with the text/html type and UTF-8 encoding.
			webView.loadDataWithBaseURL(null, chineseHtml, "text/html", "UTF-8",null);
		}else{
			webView.loadDataWithBaseURL(null, englishHtml, "text/html", "UTF-8",null);
		}	    

		// The value is a percentage, so the page starts at 300 percent of its size.
		webView.setInitialScale(300);
	}
	//================================================	Parsing JSON=====================================================//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// GeneralActivity's onCreate runs first.
		super.onCreate(savedInstanceState);

		// Must come before loadTariffPage, which looks up R.id.browser in this layout.
		setContentView(R.layout.webview);

		// When checkUserFeatures() returns false the page is never built or loaded, and webView
		// stays null.
		if(checkUserFeatures()){
			loadTariffPage();
		}
	}


	/**
	 * Both lifecycle overrides only call through to GeneralActivity; the WebView is not paused or
	 * resumed here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

}
