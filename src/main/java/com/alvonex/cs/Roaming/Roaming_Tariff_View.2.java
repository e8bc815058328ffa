package com.alvonex.cs.Roaming;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Shows the roaming tariff for one destination as HTML generated in code and displayed in a
 * WebView. The response comes from the launching intent.
 */
public class Roaming_Tariff_View extends GeneralActivity{

	private WebView webView;
	private String englishHtml;
	private String chineseHtml;


	//================================================	Parsing JSON=====================================================//
	private void parseRoamingResponse(String response){
		PrintLog.e("FromRoaming: ",response);

		// This is a plain substring test on the raw text before parsing. A response that contains
		// the word only inside some other value still passes, then fails in getJSONObject and
		// takes the JSONException path to the same dialog.
		if(response.contains("FromRoaming")){

			try {
				JSONObject json = new JSONObject(response);
				// "FromRoaming" and "CSL1010Landline" must both be JSON objects. getJSONObject
				// throws if either is missing or has another type.
				JSONObject fromRoaming = json.getJSONObject("FromRoaming");
				JSONObject cslNumbers = fromRoaming.getJSONObject("CSL1010Landline");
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
				// Every getString here is required. A missing key aborts the whole parse and shows
				// the connection error dialog instead of a partial page.
				String timeDiffHK = TextUtils.htmlEncode(fromRoaming.getString("TimeDiffWithHK"));
				String standardHK = TextUtils.htmlEncode(cslNumbers.getString("StandardHotlineNumber"));
				String tollFreeAccessHK = TextUtils.htmlEncode(cslNumbers.getString("TollFreeAccessNumber"));
				// These four values are kept unencoded because the country names are also used as
				// map keys below, and the lookup needs the raw text. The country names are encoded
				// where they are inserted into the page headers.
				String roamingChiRegion = fromRoaming.getString("ChiRoamingRegion");
				String roamingChiCountry = fromRoaming.getString("ChiRoamingCountry");
				String roamingEngRegion = fromRoaming.getString("EngRoamingRegion");
				String roamingEngCountry = fromRoaming.getString("EngRoamingCountry");
				String callZone = TextUtils.htmlEncode(fromRoaming.getString("CallZone"));
				String dataZone= TextUtils.htmlEncode(fromRoaming.getString("DataZone"));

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

				// Identical to the English header except for the country name. Both headers use
				// the same resource strings, so any change to the layout must be made in both.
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
				String dayPassTable = "";
				String countryKey = "";
				String dayPassForOneCountry ="";

				// Only a language of "zh", in any letter case, selects the Chinese country as the
				// key. Both branches leave dayPassForOneCountry empty when the map has no entry
				// for the key.
				if(getAppLanguage().equalsIgnoreCase("zh")){
					// Only the part before the first "-" is used as the key, trimmed, so "A - B"
					// looks up "A". An empty country still gives one empty element. A value made
					// only of dashes gives no elements at all, and index 0 then throws
					// ArrayIndexOutOfBoundsException.
					countryKey = roamingChiCountry.split("-")[0].trim() ;
					if(Roaming_Tariff.coverageByRegion.get(countryKey)!=null)
					{dayPassForOneCountry = Roaming_Tariff.coverageByRegion.get(countryKey);}
				}else{
					// This is the same key rule as the Chinese branch, applied to the English
					// country name. Any language other than "zh" takes this path.
					countryKey = roamingEngCountry.split("-")[0].trim() ;
					if(Roaming_Tariff.coverageByRegion.get(countryKey)!=null)
					{dayPassForOneCountry = Roaming_Tariff.coverageByRegion.get(countryKey);}
				}

				// the day pass table is built here but is not part of the page
				if(!isAllow505){
					// The map value is a comma-separated list of operators. For example, "A,B,"
					// becomes ["A", "B"] after the trailing comma is removed.
					if(dayPassForOneCountry.length() > 0){
						// take out the last ","
						if(dayPassForOneCountry.endsWith(",")){
							// Removes only one trailing comma. The entries are then inserted into
							// the markup without encoding.
							dayPassForOneCountry= dayPassForOneCountry.substring(0, dayPassForOneCountry.length()-1);	
						}
						// String.split drops trailing empty strings but keeps empty strings
						// between two adjacent commas, so "A,,B" gives an empty row.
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

				// An empty callZone gives the plain title with no zone text. Otherwise the zone is
				// placed differently per language. With callZone "2", the Chinese title ends in "-
				// 2" followed by the zone string, and the English title ends in "-  " followed by
				// the zone string, a space and "2".
				if(!callZone.equalsIgnoreCase("")){
					// The header ends with "<tr valign=top>" to open the first operator row. The
					// operator pieces depend on this, because they do not start a row.
					if(getAppLanguage().equalsIgnoreCase("zh")){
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
						// Everything matches the Chinese branch except the order of the zone label
						// and the zone number. The last "<tr valign=top>" is needed for the same
						// reason.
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
					// This is used when there is no zone. It still has to end with the open row
					// that the operator pieces rely on.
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

				// Closes the call-charge table and the row that holds it. The empty inner table
				// between adds no content.
				String callChargeTail = "<tr valign=top><td colspan=\"7\"><table width=\"100&#37;\" cellpadding=\"0\" cellspacing=\"0\" border=\"1\" bordercolor=303030>" + 								
						"</table></td></tr>" +
						"</table></td></tr>";										

				//===================================================		
				// Data Charge
				//===================================================

				String dataChargeHeader = "";

				if(!callZone.equalsIgnoreCase("")){
					if(getAppLanguage().equalsIgnoreCase("zh")){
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

				// Closes the data-charge table and the outer row that holds it, so the remark rows
				// that follow sit in the page layout table.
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

				// Closes the video-call table before the video remark rows are appended.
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

				// The landline row uses the top-level hotline numbers read into tollFreeAccessHK
				// and standardHK, not the numbers of any one operator. The per-operator rows come
				// after the mobile row.
				String cslHotlinesViaLandline = "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell2\"><b><font color=white>" + getResources().getString(R.string.roaming_tariff_cslhotlinesvialandline) + "</font></b></span></td>" +
						"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=333333>" + tollFreeAccessHK + "</font></span></td>" +
						"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=333333>" + standardHK + "</font></span></td></tr>";

				// The mobile row has empty cells. The per-operator hotline rows appended after it
				// fill in the numbers.
				String cslHotlinesViaMobile = "<tr valign=top><td width=\"33&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell2\"><b><font color=white>" + getResources().getString(R.string.roaming_tariff_cslhotlinesviamobile) + "</font></b></span></td>" +
						"<td width=\"34&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333>" +
						"&nbsp;</td>" +
						"<td width=\"33&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333>" +
						"&nbsp;</td></tr>";	

				// Closes the hotline table before its two remark rows, so those rows belong to the
				// enclosing layout table.
				String cslHotlineTail = "</table></td></tr>" +
						"<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">" + getResources().getString(R.string.roaming_tariff_cslhotlinesremark1) + "</font></span></td></tr>" +
						"<tr valign=top><td><span class=\"iddroaming_normalText2\"><font size=\"2\" color=\"darkgrey\">" + getResources().getString(R.string.roaming_tariff_cslhotlinesremark2) + "</font></span></td></tr>";


				//===================================================		
				// General Operators' Information
				//===================================================

				String generalOperatorInfoHeader = "";					

				// The fourth column title gets the literal text "<BR>Access Code" appended on both
				// pages, whatever the language.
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

				// Starts at 1 and is read only by log lines.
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
				String allOperatorsDataCharge = "";
				String videoCallRoamingCharges = "";
				String allOperatorsServicesProvided = "";
				String allOperatorsCSL1010HotlineCharges = "";
				String allOperatorsGeneralOptionInfo = "";

				//table rows of the Chinese page
				String allOperatorsChinese = "";
				String allOperatorsDataChargeChinese = "";
				String videoCallRoamingChargesChinese = "";
				String allOperatorsServicesProvidedChinese = "";
				String allOperatorsCSL1010HotlineChargesChinese = "";
				String allOperatorsGeneralOptionInfoChinese = "";

				//the operator object is an array when the country has more than one operator
				operatorArray = fromRoaming.optJSONArray("Operator");
				// optJSONObject returns null when "Operator" is an array, and optJSONArray returns
				// null when it is an object. So for any one response at most one of the two
				// branches below runs. If the key is missing, both are null: no operator rows are
				// added, and the section headers still appear with empty tables.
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

				// The array loop and the single-operator block below build identical rows and
				// append them to the same accumulators. Any change to a column, a key or a code
				// mapping has to be made in both places, or pages for one-operator countries will
				// differ from the rest.
				if(operatorArray != null){
					PrintLog.e("more than one operator","");
					for(int i=0;i<operatorArray.length();i++){

						operatorChineseName = TextUtils.htmlEncode(operatorArray.getJSONObject(i).getString("OperatorChiName"));
						operatorName = TextUtils.htmlEncode(operatorArray.getJSONObject(i).getString("OperatorEngName"));

						PrintLog.e("OperatorName:",operatorName +" , "+operatorChineseName);

						//===========================================
						//For Call Charges
						//===========================================

						callCharge = operatorArray.getJSONObject(i).getJSONObject("OperatorCallCharge");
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

						// These call-charge pieces start with a cell and end with "</tr>" but do
						// not open a row themselves. The "<tr valign=top>" at the end of
						// callChargeHeader opens the first row, so the header and these rows must
						// be changed together.
						allOperators += ("<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + receivingCall + "</font></span></td>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" +
								"<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + callingHKStandard + "</font></span></td></tr>");

						callChargesEngRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callChargeEngRemarks + "</font></span></td></tr>");

						allOperatorsChinese += ("<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"> <font color=white>" + receivingCall + "</font></span></td>" +
								"<td width=\"20&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + localCall + "</font></span></td>" +
								"<td width=\"35&#37;\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callingHKStandard + "</font></span></td></tr>");

						callChargesChiRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + callChargeChiRemarks +"</font></span></td></tr>");

						//===========================================
						//For Data Charges
						//===========================================
						dataCharge = operatorArray.getJSONObject(i).getJSONObject("OperatorDataRoamingCharge");
						// getString also returns numeric JSON values as text, so the feed can send
						// these flags as 1 or "1". They are not HTML-encoded, because the switches
						// below either replace them with fixed words or, if parseInt succeeds,
						// leave only digits and an optional sign. A non-numeric flag makes
						// parseInt throw NumberFormatException. That exception is not a
						// JSONException, so it escapes this method.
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

						supportDataEngRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataChargeEngRemarks + "</font></span></td></tr>");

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

						supportDataChiRemark += ("<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + dataChargeChiRemarks + "</font></span></td></tr>");

						// drRemarkNo starts at 1 and counts operators whose English data remark is
						// not empty. Only this array branch increments it, and its value is used
						// only in log lines.
						if(dataChargeEngRemarks.length() > 0){
							drRemarkNo++;
						}

						//------------------------for video ----------------------------------
						videoCall = operatorArray.getJSONObject(i).getJSONObject("OperatorVideoCallCharge");
						vReceivingCall = TextUtils.htmlEncode(videoCall.getString("ReceivingCall"));
						vLocalCall = TextUtils.htmlEncode(videoCall.getString("LocalCall"));
						vCallingHK = TextUtils.htmlEncode(videoCall.getString("CallingHK"));

						vcChiRemark = TextUtils.htmlEncode(videoCall.getString("ChiRemark"));
						vcEngRemark = TextUtils.htmlEncode(videoCall.getString("EngRemark"));

						PrintLog.e("vReceivingCall:",vReceivingCall);
						PrintLog.e("vLocalCall:",vLocalCall);
						PrintLog.e("vCallingHK:",vCallingHK);
						PrintLog.e("vcRemark:",vcChiRemark + " , " + vcEngRemark);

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
						service = operatorArray.getJSONObject(i).getJSONObject("OperatorServicesProvided");
						// Service codes 1 to 4 become Yes, No, Send or Other. Any other integer is
						// shown as its digits. These values are left unencoded for the same reason
						// as the data-support flags.
						roamingSMS = service.getString("RoamingSMS");
						// getString needs the exact key text "CallerNumberDispay". Changing its
						// spelling here changes which field is read, and a key that is not present
						// throws.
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

						allOperatorsServicesProvided +=					("<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorName + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</span></td></tr>");

						allOperatorsServicesProvidedChinese +=			("<tr valign=top><td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + roamingSMS + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + callerNumberDisplay + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalSMS + "</font></span></td>" +
								"<td width=\"20&#37;\" valign=\"middle\" class=\"iddroaming_tableCell3\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + internationalMMS + "</font></span></td></tr>");

						//---------------------for CSL 1010 hotline----------------------		
						hotLine = operatorArray.getJSONObject(i).getJSONObject("OperatorCSL1010HotLine");
						// These are the per-operator hotline numbers. They are separate from the
						// country-level numbers used in the landline row.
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

						generalOption = operatorArray.getJSONObject(i).getJSONObject("OperatorGeneralOptionInfo");
						system = TextUtils.htmlEncode(generalOption.getString("System"));
						internationalAccessCode = TextUtils.htmlEncode(generalOption.getString("InternationalAccessCode"));
						// OperatorDisplayName is read from the operator object itself, not from
						// OperatorGeneralOptionInfo. The key is still required.
						operatorDisplayName = TextUtils.htmlEncode(operatorArray.getJSONObject(i).getString("OperatorDisplayName"));

						PrintLog.e("OperatorDisplayName:",operatorDisplayName);
						PrintLog.e("System:",system);
						PrintLog.e("InternationalAccessCode:",internationalAccessCode);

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

						PrintLog.e("end of an operator","");
						
					}
				}

				// This mirrors one pass of the loop above for a lone operator object. It does not
				// increment drRemarkNo, and its data-support mappings run in a different order,
				// which does not affect the output.
				if(operator != null){
					PrintLog.e("only one operator","");
					operatorChineseName = TextUtils.htmlEncode(operator.getString("OperatorChiName"));
					operatorName = TextUtils.htmlEncode(operator.getString("OperatorEngName"));

					PrintLog.e("OperatorName:",operatorName +" , "+operatorChineseName);

					//===========================================
					//For Call Charges
					//===========================================

					callCharge = operator.getJSONObject("OperatorCallCharge");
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

					allOperators += ("<td width=\"25&#37;\" class=\"iddroaming_tableCell1\" bgcolor=333333><span class=\"iddroaming_tableCell4\"><font color=white>" + operatorChineseName + "</font></span></td>" +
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
					// Every key read here is required, the same as in the loop. A missing key
					// throws JSONException, and no page is built for the whole country.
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
					vReceivingCall = TextUtils.htmlEncode(videoCall.getString("ReceivingCall"));
					vLocalCall = TextUtils.htmlEncode(videoCall.getString("LocalCall"));
					vCallingHK = TextUtils.htmlEncode(videoCall.getString("CallingHK"));

					vcChiRemark = TextUtils.htmlEncode(videoCall.getString("ChiRemark"));
					vcEngRemark = TextUtils.htmlEncode(videoCall.getString("EngRemark"));

					PrintLog.e("vReceivingCall:",vReceivingCall);
					PrintLog.e("vLocalCall:",vLocalCall);
					PrintLog.e("vCallingHK:",vCallingHK);
					PrintLog.e("vcRemark:",vcChiRemark + " , " + vcEngRemark);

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
					system = TextUtils.htmlEncode(generalOption.getString("System"));
					internationalAccessCode = TextUtils.htmlEncode(generalOption.getString("InternationalAccessCode"));
					operatorDisplayName = TextUtils.htmlEncode(operator.getString("OperatorDisplayName"));

					PrintLog.e("OperatorDisplayName:",operatorDisplayName);
					PrintLog.e("System:",system);
					PrintLog.e("InternationalAccessCode:",internationalAccessCode);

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
				// A single remark arrives as an object and several arrive as an array. This is the
				// same object-or-array rule as "Operator", so at most one of each pair of opt
				// calls returns non-null.
				JSONObject engRemark = fromRoaming.optJSONObject("EngCSL1010Remark");
				JSONArray chiRemarks = fromRoaming.optJSONArray("ChiCSL1010Remark");
				JSONArray engRemarks = fromRoaming.optJSONArray("EngCSL1010Remark");
				// LastUpdateDate is required and must be an object with a "content" key. If it is
				// missing, no page is built even when every operator parsed.
				JSONObject updateDate = fromRoaming.getJSONObject("LastUpdateDate");

				String lastUpdateDate = TextUtils.htmlEncode(updateDate.getString("content"));
				// The English label is the fixed text "As of ". The Chinese page takes its label
				// from a resource string.
				String englishLastUpdate = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=ffdd00>" + ("As of ") +  lastUpdateDate + "</span></td></tr>";
				String chineseLastUpdate = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=ffdd00>" + getResources().getString(R.string.tariffview_asofdate) + lastUpdateDate + "</span></td></tr>";

				String engCSL1010Remark = "";
				String chiCSL1010Remark = "";

				// remarkHeader is shared by both pages. If either language has no remark at all,
				// it is replaced with a bare "<table>" for both pages, so the remark title row
				// disappears from the English page too. The check for the English remarks below
				// can overwrite it as well.
				if((chiRemarks == null) && (chiRemark == null)){
					remarkHeader = "<table>";
				}else if (chiRemark != null){
					String remarkChi = TextUtils.htmlEncode(chiRemark.getString("content"));
					// SEQ is shown plus one, so a remark with SEQ "0" prints as "1. ". A SEQ that
					// is not a whole number throws NumberFormatException, which the JSONException
					// handler does not catch.
					int seq = Integer.parseInt(chiRemark.getString("SEQ"))+1;
					chiCSL1010Remark = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + seq + ". " + remarkChi + "</span></td></tr>";
				}
				else{
					// This branch is reached only when the remarks arrived as an array, because
					// the two opt calls above cannot both be non-null.
					int remarkNumber = -1;
					int prevRemarkSeq =0;
					for(int c=0;c<chiRemarks.length();c++){
						
						// isNull is true both when "content" is missing and when it is JSON null.
						// Such entries are skipped completely and do not change prevRemarkSeq. An
						// entry with content must also carry a numeric SEQ, or getString or
						// parseInt throws.
						if(!(chiRemarks.getJSONObject(c).isNull("content"))){
							String remarkChi = TextUtils.htmlEncode(chiRemarks.getJSONObject(c).getString("content"));
							String remarkSeq = chiRemarks.getJSONObject(c).getString("SEQ");
							PrintLog.e("->RemarkChi:",remarkChi + " , seq:" + remarkSeq);

							// Remark numbering, for example with SEQ values 0, 0, 1, 1, 2: the
							// lines print as "1.", then unnumbered, then "2.", then unnumbered,
							// then "3.". The number shown is always SEQ plus one, never a running
							// count. A line with the same SEQ as the last numbered one is printed
							// without a number and so reads as a continuation.
							int seq = Integer.parseInt(remarkSeq)+1;
							// lines sharing the same SEQ are shown without a number
							if((prevRemarkSeq == 0)&&(remarkNumber == -1)){			
								// This branch runs only for the first line that has content.
								// Setting remarkNumber to 10 just marks that the first line is
								// done; the value 10 itself is never read. This branch leaves
								// prevRemarkSeq at 0, so after the first line, only a following
								// line whose SEQ is 0 is treated as its continuation.
								chiCSL1010Remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + seq + ". " + remarkChi + "</span></td></tr>";
								remarkNumber = 10;	
							}
							else if(prevRemarkSeq == Integer.parseInt(remarkSeq)){
								chiCSL1010Remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + remarkChi + "</span></td></tr>";					
							}
							else{
								// Remember this SEQ so that following lines with the same SEQ go
								// through the unnumbered branch above.
								prevRemarkSeq = Integer.parseInt(remarkSeq);
								chiCSL1010Remark += "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + seq + ". " + remarkChi + "</span></td></tr>";
							}							
						}						
					}
				}

				// This is the same rule as above for the English side. When neither form is
				// present, engCSL1010Remark stays empty and remarkHeader becomes a bare "<table>"
				// on both pages.
				if((engRemarks == null) && (engRemark == null)){
					remarkHeader = "<table>";
				}
				else if(engRemark!=null){
					String remarkEng = TextUtils.htmlEncode(engRemark.getString("content"));
					// This is the same one-remark form as the Chinese side: SEQ is shown plus one
					// and must be numeric.
					engCSL1010Remark = "<tr valign=top><td><span class=\"iddroaming_remark3\"><font size=\"2\" color=\"darkgrey\">" + (Integer.parseInt(engRemark.getString("SEQ"))+1) + ". " + remarkEng + "</span></td></tr>";
				}
				else{
					int remarkNumber = -1;
					int prevRemarkSeq =0;
					for(int i=0;i<engRemarks.length();i++){
						if(!(engRemarks.getJSONObject(i).isNull("content"))){
							String remarkEng = TextUtils.htmlEncode(engRemarks.getJSONObject(i).getString("content"));
							String remarkSeq = engRemarks.getJSONObject(i).getString("SEQ");
							PrintLog.e("->RemarkEng:",remarkEng + " , seq:" + remarkSeq);
							int seq = Integer.parseInt(remarkSeq)+1;
							// This is the same numbering rule as the Chinese loop, for example SEQ
							// 0, 0, 1 gives "1.", unnumbered, "2.". Keep the two loops identical
							// so both pages number their remarks the same way.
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

				// Both pages are put together in the same section order: header, call charges,
				// data charges, video call, services, hotlines, general operator info, last-update
				// row, remarks. Sections with a tail piece close their own table. The services
				// table is closed by the literal "</table></td></tr>" that follows it. The long
				// literal after the general info rows closes that table and then the layout tables
				// opened in the page header. Any new section must go before that literal. Only the
				// operator names, remarks, country name and update-date label differ between the
				// two pages. The section headers come from the branches already chosen by app
				// language and are shared by both pages.
				chineseHtml = chineseHtmlHeader + callChargeHeader + allOperatorsChinese + callChargeTail + callChargesChiRemark
						+ dataChargeHeader + allOperatorsDataChargeChinese + dataChargeTail + supportDataChiRemark
						+ videoCallRoamingChargeHeader + videoCallRoamingChargesChinese + videoCallRoamingChargeTail + videoCallChiRemark
						+ servicesProvidedHeader + allOperatorsServicesProvidedChinese
						+ "</table></td></tr>"
						+ cslHotlinesHeader +  cslHotlinesViaLandline + cslHotlinesViaMobile + allOperatorsCSL1010HotlineChargesChinese + cslHotlineTail 
						+ generalOperatorInfoHeader + allOperatorsGeneralOptionInfoChinese +"</table></td></tr></table></td><td width=\"50&#37;\">&nbsp;</td></tr></table></td></tr></table>"
						+ chineseLastUpdate + remarkHeader + chiCSL1010Remark + "</table></body></html>";

			} catch (JSONException e) {
				// Any missing or wrongly typed key anywhere in the JSON ends up here. englishHtml
				// and chineseHtml are assigned only at the very end of the try block, so after a
				// failure they keep their earlier values, which are null on the first load.
				PrintLog.e("JSONException",e.toString());
				showConnectionErrorDialog();
			}	

		}else{
			// The same dialog is used for a response without "FromRoaming" and for one that fails
			// to parse.
			showConnectionErrorDialog();
		}//response has no FromRoaming
	}

	/**
	 * Builds the page for the current brand and loads the variant that matches the app language
	 * into the WebView. The launching intent must carry extras with a "RESPONSE" string, because
	 * getExtras returns null when there are no extras.
	 */
	public void loadTariffPage(){
		
		setupToolbar(990007, getResources().getString(R.string.roaming_tariff));
		
		Bundle extras = getIntent().getExtras();

		String response = extras.getString("RESPONSE");

		// The load further down reads englishHtml or chineseHtml, so whichever path runs here must
		// have set them first.
		if(isCSLBrand()) {
			buildTariffHtml(response);
		} else {
			parseRoamingResponse(response);
		}
		
		// The view is looked up only after parsing, because parsing fills in the HTML fields and
		// does not touch the WebView.
		webView = (WebView) findViewById(R.id.browser);		

		WebSettings webSettings = webView.getSettings();

		// setDisplayZoomControls only exists from API 11, so the call is guarded. Together with
		// the built-in zoom enabled below, this keeps pinch zoom while hiding the on-screen zoom
		// buttons.
		if (Build.VERSION.SDK_INT >= 14) {
			webView.getSettings().setDisplayZoomControls(false);
		}

		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true); // enable javascript

		// The language check must match the one used while building the page. Both use
		// getAppLanguage compared with "zh", ignoring case.
		if(getAppLanguage().equalsIgnoreCase("zh")){
			// A null base URL means relative links in the page have nothing to resolve against.
			// The markup uses none.
			webView.loadDataWithBaseURL(null, chineseHtml, "text/html", "UTF-8",null);
		}else{
			webView.loadDataWithBaseURL(null, englishHtml, "text/html", "UTF-8",null);
		}	    

		// The argument is a percentage, so the page first appears at 300 percent of its size.
		webView.setInitialScale(300);
	}
	//================================================	Parsing JSON=====================================================//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webview);

		// When checkUserFeatures returns false, the layout is still set but no page is built or
		// loaded.
		if(checkUserFeatures()){
			loadTariffPage();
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

}
