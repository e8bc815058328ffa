package com.alvonex.cs.Roaming;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that turns the roaming tariff JSON for one destination into two ready-made HTML pages,
 * one per language, held in englishHtml and chineseHtml.
 */
public class Roaming_Tariff_View extends GeneralActivity {
    private WebView webView;
    private String englishHtml;
    private String chineseHtml;

    /**
     * Builds the English and Chinese tariff pages from one JSON response and stores them in
     * englishHtml and chineseHtml. Both fields are assigned only as the last step of the try
     * block. If a JSONException is thrown part way through, both keep whatever they held before,
     * which is null if no earlier call got that far. tariffResponse must not be null, because
     * contains() is called on it before any other check.
     */
    private void buildTariffHtml(String tariffResponse){
        PrintLog.e("FromRoaming: " , tariffResponse);
        // This is a plain substring test. It also passes when "FromRoaming" appears only inside
        // some value. In that case getJSONObject("FromRoaming") throws, and the catch shows the
        // same error dialog.
        if(tariffResponse.contains("FromRoaming")){

            try{

            JSONObject jsonObjTariff = new JSONObject(tariffResponse);
            JSONObject jsonObjTariffKey = jsonObjTariff.getJSONObject("FromRoaming");

            JSONObject jsonObjLandline = jsonObjTariffKey.getJSONObject("One2FreeLandline");
            // Values read with htmlEncode are encoded once, here, and inserted into the markup
            // below as they are. Encoding them again at insertion would show entities such as
            // "&amp;amp;" as literal text.
            String electric_voltage = TextUtils.htmlEncode(jsonObjTariffKey.getString("ElectricVoltage"));
            String time_diff = TextUtils.htmlEncode(jsonObjTariffKey.getString("TimeDiffWithHK"));
            String landline_standard_hotline = TextUtils.htmlEncode(jsonObjLandline.getString("StandardHotlineNumber"));
            String landline_hotline = TextUtils.htmlEncode(jsonObjLandline.getString("TollFreeAccessNumber"));
            // These four values are not passed through htmlEncode here. The country names are
            // encoded where they are inserted into the page, and the region names are only logged.
            // The _cn variables hold the Eng* fields and the unsuffixed ones hold the Chi* fields.
            String roaming_region = jsonObjTariffKey.getString("ChiRoamingRegion");
            String roaming_country = jsonObjTariffKey.getString("ChiRoamingCountry");
            String roaming_region_cn = jsonObjTariffKey.getString("EngRoamingRegion");
            String roaming_country_cn = jsonObjTariffKey.getString("EngRoamingCountry");
            String call_zone = TextUtils.htmlEncode(jsonObjTariffKey.getString("CallZone"));
            String data_zone = TextUtils.htmlEncode(jsonObjTariffKey.getString("DataZone"));
            PrintLog.e("------RoamingXML------", "");
            PrintLog.e("ElectricVoltage:" , electric_voltage);
            PrintLog.e("TimeDiffWithHK:" , time_diff);
            PrintLog.e("RoamingRegion:" , roaming_region_cn + " , " + roaming_region);
            PrintLog.e("RoamingCountry:" , roaming_country_cn + " , " + roaming_country);
            PrintLog.e("StandardHotlineNumber:" , landline_standard_hotline);
            PrintLog.e("TollFreeAccessNumber:" , landline_hotline);

            // English page opening. The title shows roaming_country_cn, which holds
            // EngRoamingCountry. The head, viewport and style markup is repeated verbatim in
            // tempStr_chi, so a layout change has to go into both copies.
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

            // Same as tempStr except that the country title uses the Chi country name.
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

                String daypassResponse = "";
                // With the "zh" app language the Chi country name is used as the key; with any
                // other language the Eng one is used.
                if(getAppLanguage().equalsIgnoreCase("zh")) {
                    // The lookup key is the part of the country name before the first "-",
                    // trimmed. For example, "Japan - Tokyo" gives "Japan", and a name without "-"
                    // is used whole. The value here is the one read before any htmlEncode.
                    String zoneKey = roaming_country.split("-")[0];
                    // If the map has no entry for the key, daypassResponse stays the empty string.
                    if (Roaming_Tariff.dayPassOperators.get(zoneKey.trim()) != null) {
                        daypassResponse = Roaming_Tariff.dayPassOperators.get(zoneKey.trim());
                    } else {
                        daypassResponse = "";
                    }
                } else{
                    String zoneKey = roaming_country_cn.split("-")[0];
                    if (Roaming_Tariff.dayPassOperators.get(zoneKey.trim()) != null){
                        daypassResponse = Roaming_Tariff.dayPassOperators.get(zoneKey.trim());
                    } else {
                        daypassResponse = "";
                    }
                }

                // the day pass table is built here but not added to the page
                if(!isAllow505){
                    if(daypassResponse.length() > 0) {
                        // A single trailing comma is dropped before the split, so "A,B," becomes
                        // "A,B" and yields two names. Only one comma is removed, so "A,B,," still
                        // ends with a comma after this step.
                        if (daypassResponse.endsWith(",")) {
                            daypassResponse = daypassResponse.substring(0, daypassResponse.length() - 1);
                        }
                        // Each comma-separated name becomes one row of the operator list.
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
            // call_zone is already HTML-encoded. An empty zone drops the zone part from the title
            // but keeps the same column headers.
            if(!call_zone.equalsIgnoreCase("")){
                // temp is chosen by the app language, not by page, and both pages reuse it. So the
                // zone wording is the same on the English and the Chinese page. With "zh" the zone
                // value comes before the Zone label; otherwise the label comes first.
                if(getAppLanguage().equalsIgnoreCase("zh")){
                    // The header ends by opening a "<tr valign=top>" row. Each call row string
                    // starts with <td> and ends with </tr>, so the first operator's call cells
                    // fill this open row.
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
                // With no zone, this builds the same call table header, and the title has no zone
                // suffix.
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

            // Closes the call charges table and the outer row that temp opened. The empty inner
            // table adds no cells.
            String callChargesTail = "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor="+"303030"+"></table></td></tr></table></td></tr>";

            /* data roaming charges*/
            String tempStrHeader = "";
            // Same zone and language rule as the call charges title. In the "zh" variant,
            // data_zone is placed directly before the Zone label with no space.
            if(!data_zone.equalsIgnoreCase("")){
                if(getAppLanguage().equalsIgnoreCase("zh")){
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

            // Closes the data roaming table and its outer row.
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

            // Closes the video call table and its outer row. The video remark rows are appended
            // after it in each page.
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

            // The fixed hotline rows come before the per-operator rows and use the top-level
            // One2FreeLandline numbers, so they are identical on both pages. The toll-free number
            // goes in the middle column and the standard number in the last, the same order as the
            // operator hotline rows.
            String tempStr_hotline_1 = "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell2\"><b>"
                    +getResources().getString(R.string.roaming_tariff_cslhotlinesvialandline)
                    +"</b></span></td><td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\"><font color=white>"
                    +landline_hotline
                    +"</font></span></td><td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white><span class=\"iddroaming_tableCell4\"><font color=white>"
                    +landline_standard_hotline
                    +"</font></span></td></tr>";

            // The mobile row carries only its label; both number cells are blank.
            String tempStr_hotline_2 = "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell2\"><b>"
                    +getResources().getString(R.string.roaming_tariff_cslhotlinesviamobile)
                    +"</b></span></td><td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white>&nbsp;</td><td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=white>&nbsp;</td></tr>";

            // Closes the hotline table. In each page it must come after the operator hotline rows.
            // The two remark lines after it sit in the outer table.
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

            // Opens a table that only the final "</table>" of each page closes. The general remark
            // rows are appended inside it.
            String strBrandFooter="<table width=300 cellpadding=0 cellspacing=0 border=1 bordercolor=303030><tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"6\" color=\"white\">exampletel</font></span></td></tr><tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                    + getResources().getString(R.string.roaming_tariff_remarks)
                    +"</font></span></td></tr>";

            // "Operator" may come as an array of operators or as a single object. optJSONArray and
            // optJSONObject return null when the key is absent or holds the other type, so at most
            // one of these two is non-null. If the key is absent, both are null and every operator
            // table below shows only its header rows.
            JSONArray OperatorArray  =  jsonObjTariffKey.optJSONArray("Operator");
            JSONObject Operator =  jsonObjTariffKey.optJSONObject("Operator");

            // operatorCount only feeds the data roaming log line. The loop increments it for each
            // operator with a non-empty English data remark, and the single-operator branch never
            // changes it.
            int operatorCount = 1;
            // rows of the English page
            String tempStr_call = "";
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
            String tempStr_callRemark_chi = "";
            String tempStr_data_chi = "";
            String tempStr_dataRemark_chi = "";
            String tempStr_video_chi = "";
            String tempStr_videoRemark_chi = "";
            String tempStr_service_chi = "";
            String tempStr_hotline_chi = "";
            String tempStr_operatorInfo_chi = "";

            // Each pass builds the English and Chinese rows for one operator side by side. So on
            // both pages the operators appear in array order within every table.
            if(OperatorArray != null){
                PrintLog.e("more than one operator", "");
                for(int i = 0 ; i < OperatorArray.length(); i++){

                    // getJSONObject(i) throws if an element is not an object, and an absent name
                    // key also throws. Either one ends the whole page build in the catch block.
                    String cOperatorChiName = TextUtils.htmlEncode(OperatorArray.getJSONObject(i).getString("OperatorChiName"));
                    String cOperatorEngName = TextUtils.htmlEncode(OperatorArray.getJSONObject(i).getString("OperatorEngName"));
                    PrintLog.e("OperatorName:", cOperatorEngName + " , " + cOperatorChiName);

                    JSONObject jsonObjOperatorCallCharges = OperatorArray.getJSONObject(i).getJSONObject("OperatorCallCharge");
                    String ReceivingCall = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("ReceivingCall"));
                    String LocalCall = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("LocalCall"));
                    String CallingHKStandard = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("CallingHKStandard"));
                    // Unlike the values around it, this one is not encoded. It is only logged and
                    // reaches neither page.
                    String CallingHKHomeCall = jsonObjOperatorCallCharges.getString("CallingHKHomeCall");
                    String ccChiRemark = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("ChiRemark"));
                    String ccEngRemark = TextUtils.htmlEncode(jsonObjOperatorCallCharges.getString("EngRemark"));

                    PrintLog.e("ReceivingCall:", ReceivingCall);
                    PrintLog.e("LocalCall:", LocalCall);
                    PrintLog.e("CallingHKStandard:", CallingHKStandard);
                    PrintLog.e("CallingHKHomeCall:", CallingHKHomeCall);
                    PrintLog.e("ccRemark:", ccChiRemark + " , " + ccEngRemark);

                    // This call row has no opening <tr> of its own. It relies on the row left open
                    // at the end of temp.
                    tempStr_call += "<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=white><span class=\"iddroaming_tableCell4\">"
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

                    // One remark row is added per operator even when the remark is empty, which
                    // gives a blank grey line on the page.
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

                    // Every key read below is required, Support4G included. If any one is absent,
                    // the JSONException ends the build for the whole response.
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
                    String SupportHSDPA_1 = TextUtils.htmlEncode(jsonObjOperatorDRCharges.getString("Support4G")); // 4G field
                    // Flags arrive as numeric strings. "1" becomes "Yes", "2" becomes "No", and
                    // any other integer is shown as received, so "0" stays "0". Text that is not
                    // an integer, such as "Y", makes Integer.parseInt throw NumberFormatException.
                    // The JSONException catch below does not handle that exception. htmlEncode has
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

                    // The 4G flag uses the same 1/2 mapping as the other flags.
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

                    PrintLog.e("SupportGPRS:", SupportGPRS);
                    PrintLog.e("SupportEDGE:", SupportDayPass);
                    PrintLog.e("Support3G:", Support3G);
                    PrintLog.e("Support4G:", SupportHSDPA_1);
                    PrintLog.e("SupportHSDPA:", SupportHSDPA);
                    PrintLog.e("Charges:", Charges);
                    PrintLog.e("MinChargeUnit:", MinChargeUnit);
                    PrintLog.e("ThereafterChargeUnit:", ThereafterChargeUnit);
                    PrintLog.e("drRemark:", drChiRemark + " , " + operatorCount);

                    // The cell order must match tempStrHeader: name, day pass, GPRS, 3G, HSDPA,
                    // 4G, then charges, minimum unit and thereafter unit.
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

                    tempStr_dataRemark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                            + drEngRemark
                            +"</font></span></td></tr>";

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
                        operatorCount++;
                    }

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

                    JSONObject jsonObjOperatorServicesProvided = OperatorArray.getJSONObject(i).getJSONObject("OperatorServicesProvided");
                    String RoamingSMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("RoamingSMS"));
                    // getString needs the key spelled exactly as "CallerNumberDispay", as the
                    // response carries it.
                    String CallerNumberDispay = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("CallerNumberDispay"));
                    String InternationalSMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("InternationalSMS"));
                    String InternationalMMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("InternationalMMS"));

                    // Service codes map 1 to "Yes", 2 to "No", 3 to "Send" and 4 to "Other". Any
                    // other integer is shown as its digits. Non-numeric text throws
                    // NumberFormatException, as with the data roaming flags.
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

                    // Per-operator hotline numbers come from OperatorOne2FreeHotLine, separately
                    // from the top-level landline numbers used in the fixed rows.
                    JSONObject jsonObjOperatorHotline = OperatorArray.getJSONObject(i).getJSONObject("OperatorOne2FreeHotLine");
                    String StandardHotlineNumber = TextUtils.htmlEncode(jsonObjOperatorHotline.getString("StandardHotlineNumber"));
                    String TollFreeAccessNumber = TextUtils.htmlEncode(jsonObjOperatorHotline.getString("TollFreeAccessNumber"));

                    PrintLog.e("StandardHotlineNumber:", StandardHotlineNumber);
                    PrintLog.e("TollFreeAccessNumber:", TollFreeAccessNumber);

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

                    JSONObject jsonObjOperatorGeneralOptionInfo = OperatorArray.getJSONObject(i).getJSONObject("OperatorGeneralOptionInfo");
                    // From here to the end of the loop body, the name System refers to this
                    // String. Inside this scope, java.lang.System has to be written out in full.
                    // The System.err.println call further up lies outside this scope.
                    String System = TextUtils.htmlEncode(jsonObjOperatorGeneralOptionInfo.getString("System"));
                    String InternationalAccessCode = TextUtils.htmlEncode(jsonObjOperatorGeneralOptionInfo.getString("InternationalAccessCode"));

                    // OperatorDisplayName is read from the operator object itself, not from
                    // OperatorGeneralOptionInfo.
                    String OperatorDisplayName = TextUtils.htmlEncode(OperatorArray.getJSONObject(i).getString("OperatorDisplayName"));
                    PrintLog.e("OperatorDisplayName:", OperatorDisplayName);
                    PrintLog.e("System:", System);
                    PrintLog.e("InternationalAccessCode:", InternationalAccessCode);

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

                    PrintLog.e("end of an operator", "");
                }
            }

            // This branch repeats the loop body above for a lone operator object, building the
            // same row strings. A column or field change in one copy has to be made in the other
            // too. Otherwise pages for one-operator and several-operator responses come out
            // differently.
            if(Operator != null){
                PrintLog.e("only one operator", "");

                String cOperatorChiName = TextUtils.htmlEncode(Operator.getString("OperatorChiName"));
                String cOperatorEngName = TextUtils.htmlEncode(Operator.getString("OperatorEngName"));
                PrintLog.e("OperatorName:", cOperatorEngName + " , " + cOperatorChiName);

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
                // Same mapping as in the loop. "1" gives "Yes", "2" gives "No", other integers
                // stay unchanged, and non-numeric text throws NumberFormatException.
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

                // Cell order as in the loop, lined up with the columns of tempStrHeader.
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

                JSONObject jsonObjOperatorServicesProvided = Operator.getJSONObject("OperatorServicesProvided");
                String RoamingSMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("RoamingSMS"));
                String CallerNumberDispay = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("CallerNumberDispay"));
                String InternationalSMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("InternationalSMS"));
                String InternationalMMS = TextUtils.htmlEncode(jsonObjOperatorServicesProvided.getString("InternationalMMS"));

                // Same 1 to 4 code mapping as in the loop, with the same NumberFormatException on
                // non-numeric text.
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

                JSONObject jsonObjOperatorHotline = Operator.getJSONObject("OperatorOne2FreeHotLine");
                String StandardHotlineNumber = TextUtils.htmlEncode(jsonObjOperatorHotline.getString("StandardHotlineNumber"));
                String TollFreeAccessNumber = TextUtils.htmlEncode(jsonObjOperatorHotline.getString("TollFreeAccessNumber"));

                PrintLog.e("StandardHotlineNumber:", StandardHotlineNumber);
                PrintLog.e("TollFreeAccessNumber:", TollFreeAccessNumber);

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

                JSONObject jsonObjOperatorGeneralOptionInfo = Operator.getJSONObject("OperatorGeneralOptionInfo");
                // As in the loop, this local String hides java.lang.System for the rest of the
                // block.
                String System = TextUtils.htmlEncode(jsonObjOperatorGeneralOptionInfo.getString("System"));
                String InternationalAccessCode = TextUtils.htmlEncode(jsonObjOperatorGeneralOptionInfo.getString("InternationalAccessCode"));

                String OperatorDisplayName = TextUtils.htmlEncode(Operator.getString("OperatorDisplayName"));
                PrintLog.e("OperatorDisplayName:", OperatorDisplayName);
                PrintLog.e("System:", System);
                PrintLog.e("InternationalAccessCode:", InternationalAccessCode);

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
            // Each page gets its own date row: engLastUpdateDate on the English page and
            // chiLastUpdateDate on the Chinese page. Both are encoded before insertion.
            String chiLastUpdateDate = TextUtils.htmlEncode(jsonObjTariffKey.getString("ChiLastUpdateDate"));
            String tempStr_updateDate = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=faa61a>"
                    + engLastUpdateDate + "</span></td></tr>";
            String tempStr_updateDate_chi = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=faa61a>"
                    + chiLastUpdateDate + "</span></td></tr>";

            // Each remark key may hold one object or an array. The optJSONObject and optJSONArray
            // calls return null for the other shape, so the branches below cover the absent,
            // single and multiple cases.
            JSONObject chiRemarkObj = jsonObjTariffKey.optJSONObject("ChiRemark");
            JSONObject engRemarkObj = jsonObjTariffKey.optJSONObject("EngRemark");
            JSONArray chiRemarkArray = jsonObjTariffKey.optJSONArray("ChiRemark");
            JSONArray engRemarkArray = jsonObjTariffKey.optJSONArray("EngRemark");
            // Neither string is initialized here. Every branch of the Chinese block below assigns
            // both of them. The English array branch then appends to tempStr_remark with +=. So
            // the Chinese block has to run first: moved after the English block, Java's
            // definite-assignment rule would reject the += on tempStr_remark.
            String tempStr_remark;
            String tempStr_remark_chi;
            if (chiRemarkArray == null && chiRemarkObj == null) {
                tempStr_remark = "";
                // strBrandFooter is shared by both pages, so Chinese remarks being absent also
                // drops the brand cell and the remarks text from the English page. The replacement
                // is "<table>" rather than an empty string because each page always ends with
                // "</table>". That closing tag pairs with whatever table strBrandFooter opened.
                strBrandFooter = "<table>";
                tempStr_remark_chi = "";
            } else if (chiRemarkObj != null) {
                Log.e("debug_log", "single remark");
                // isNull is true both for a JSON null and for an absent "content" key, so either
                // case gives no Chinese remark row instead of an exception.
                if (!chiRemarkObj.isNull("content")) {
                    String content = TextUtils.htmlEncode(chiRemarkObj.getString("content"));
                    // The parsed value is discarded. A non-numeric SEQ still throws
                    // NumberFormatException, and that exception is not a JSONException, so the
                    // catch below does not stop it.
                    Integer.parseInt(chiRemarkObj.getString("SEQ"));
                    tempStr_remark = "";
                    tempStr_remark_chi = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                            + content + "</span></td></tr>";
                } else {
                    tempStr_remark = "";
                    tempStr_remark_chi = "";
                }
            } else {
                tempStr_remark = "";
                int firstRemark = -1;
                tempStr_remark_chi = "";
                int lastSeq = 0;
                for (int i = 0; i < chiRemarkArray.length(); i++) {
                    String content = TextUtils.htmlEncode(chiRemarkArray.getJSONObject(i).getString("content"));
                    String seq = chiRemarkArray.getJSONObject(i).getString("SEQ");
                    Integer.parseInt(seq);
                    // Every array entry produces exactly one row, in array order, whichever branch
                    // runs, because all three branches append the same markup. SEQ only updates
                    // lastSeq; it neither reorders nor filters remarks. firstRemark changes after
                    // the first entry, so the first branch runs once at most.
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
            if (engRemarkArray == null && engRemarkObj == null) {
                // This is the same replacement as in the Chinese block, and again it affects both
                // pages. If either language has no remarks, neither page shows the brand footer
                // cell.
                strBrandFooter = "<table>";
            } else if (engRemarkObj != null) {
                Log.e("debug_log", "single remark");
                // The English single remark has no isNull check. An absent "content" key makes
                // getString throw, and the whole page build then ends in the catch block.
                String content = TextUtils.htmlEncode(engRemarkObj.getString("content"));
                Integer.parseInt(engRemarkObj.getString("SEQ"));
                tempStr_remark = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">"
                        + content + "</span></td></tr>";
            } else {
                int firstRemark = -1;
                int lastSeq = 0;
                for (int i = 0; i < engRemarkArray.length(); i++) {
                    String content = TextUtils.htmlEncode(engRemarkArray.getJSONObject(i).getString("content"));
                    String seq = engRemarkArray.getJSONObject(i).getString("SEQ");
                    Integer.parseInt(seq);
                    // As in the Chinese loop, each entry adds one row in array order and SEQ does
                    // not change which rows appear. The rows are appended to the empty
                    // tempStr_remark left by the Chinese block.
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

            // The order of the pieces matters. tempStr opens the page and the outer tables. Each
            // section header opens a table, which its tail or the literal "</table></td></tr>"
            // closes. The long literal after the operator info closes the tables opened in
            // tempStr. Remark rows follow each tail, so they sit in the outer table and not inside
            // the charges table. A new section has to keep this open/close pairing.
            englishHtml = tempStr + temp + tempStr_call + callChargesTail + tempStr_callRemark
                    + tempStrHeader + tempStr_data + dataChargesTail + tempStr_dataRemark
                    + tempStrHeader2 + tempStr_video + videoChargesTail + tempStr_videoRemark
                    + tempStrHeader3 + tempStr_service
                    + "</table></td></tr>"
                    + tempStrHeader4 + tempStr_hotline_1 + tempStr_hotline_2 + tempStr_hotline + tempStr_hotline_3
                    + tempStrHeader5 + tempStr_operatorInfo
                    + "</table></td></tr></table></td><td width=\"50&#37;\">&nbsp;</td></tr></table></td></tr></table>"
                    + tempStr_updateDate + strBrandFooter + tempStr_remark + "</table></body></html>";
            // Same sequence as the English page, using the _chi row strings. temp, the section
            // headers, the tails and the fixed hotline rows are reused unchanged, so both pages
            // share their label text and layout.
            chineseHtml = tempStr_chi + temp + tempStr_call_chi + callChargesTail + tempStr_callRemark_chi
                    + tempStrHeader + tempStr_data_chi + dataChargesTail + tempStr_dataRemark_chi
                    + tempStrHeader2 + tempStr_video_chi + videoChargesTail + tempStr_videoRemark_chi
                    + tempStrHeader3 + tempStr_service_chi
                    + "</table></td></tr>"
                    + tempStrHeader4 + tempStr_hotline_1 + tempStr_hotline_2 + tempStr_hotline_chi + tempStr_hotline_3
                    + tempStrHeader5 + tempStr_operatorInfo_chi
                    + "</table></td></tr></table></td><td width=\"50&#37;\">&nbsp;</td></tr></table></td></tr></table>"
                    + tempStr_updateDate_chi + strBrandFooter + tempStr_remark_chi + "</table></body></html>";

            }catch(JSONException ex){
                // Only JSONException is caught here. An absent required key, or a value of the
                // wrong type, from any getString or getJSONObject call above lands here. Nothing
                // is stored in englishHtml or chineseHtml in that case.
                PrintLog.e("Roaming_Tariff_View JSONException",ex.toString());
                showConnectionErrorDialog();
            }

        }else{
            // A response without the "FromRoaming" text gets the same dialog as malformed JSON,
            // and both HTML fields keep their earlier values.
            showConnectionErrorDialog();
        }
    }
}
