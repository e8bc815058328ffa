/*
 * Activity that fetches handset suppliers from the portal API and shows each one as an HTML table
 * in a WebView. onCreate loads the webview layout and continues only if checkUserFeatures passes.
 * It then sets up the toolbar, configures the WebView and calls requestSuppliers, which builds the
 * query URL and starts a GetHttpsAsyncTask tagged ACTION195. The response comes back through
 * onTaskCompleted, which sends timeouts to the login page, other errors to a connection dialog,
 * and a good ACTION195 body to showSuppliers. setupWebView has to run first, because showSuppliers
 * writes into the webView field.
 */
package com.alvonex.cs.ContactUs;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandsetSuppliers extends GeneralActivity implements AsyncTaskListener
{
    /**
     * Assigned in setupWebView and stays null until then.
     */
    private WebView webView;
	
	// Builds an HTML table for each supplier and shows the result in the web view
	private void showSuppliers(final String json) {
        // Expects {"HANDSET_SUPPLIER_INFO":{"HANDSET_SUPPLIER":[...]}} with every field present as
        // a string. A missing key throws JSONException, which is only logged below, so nothing is
        // loaded into the web view.
        try {
            final JSONArray jsonArray = new JSONObject(json).getJSONObject("HANDSET_SUPPLIER_INFO").getJSONArray("HANDSET_SUPPLIER");
            // Collects one table per supplier. An empty array leaves this empty, and the page then
            // shows only the fixed header.
            String html = "";
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each field is HTML-escaped before it goes into the markup, so "A&B" becomes
                // "A&amp;B" and shows as text.
                final String nameChi = TextUtils.htmlEncode(jsonObject.getString("NAME_C"));
                final String nameEng = TextUtils.htmlEncode(jsonObject.getString("NAME_E"));
                final String addressChi = TextUtils.htmlEncode(jsonObject.getString("ADDRESS_C"));
                final String addressEng = TextUtils.htmlEncode(jsonObject.getString("ADDRESS_E"));
                final String latitude = TextUtils.htmlEncode(jsonObject.getString("LATITUDE"));
                final String longitude = TextUtils.htmlEncode(jsonObject.getString("LONGITUDE"));
                final String openingHours = TextUtils.htmlEncode(jsonObject.getString("OPENING"));
                final String telephone = TextUtils.htmlEncode(jsonObject.getString("TELEPHONE"));
                // Chinese name and address are the default. Any language other than "zh", ignoring
                // case, switches both to English; the other fields have only one form.
                String name = nameChi;
                String address = addressChi;
                if (!this.getAppLanguage().equalsIgnoreCase("zh")) {
                    name = nameEng;
                    address = addressEng;
                }
                // Each supplier adds a cell holding a four-row bordered table: name, address with
                // a map link, opening hours, then hotline. The labels come from string resources,
                // and "&#37" is the character reference for a percent sign in the widths.
                final String s2 = html + "<br><td colspan=\"2\" valign=\"top\"> <table width=\"100%\" border=\"1\" cellpadding=\"1\" cellspacing=\"1\">";
                final String s3 = s2 + "<tr><td width=\"30&#37\" height=\"28\" valign=\"top\" bgcolor=\"#FFEEEE\" > <div align=\"center\"><font color=\"black\"><b><font size=\"2\" face=\"Arial, Helvetica, sans-serif\">" + this.getResources().getString(R.string.supplier_model) + "</font></font></div></td><td width=\"82&#37\" height=\"28\" valign=\"top\" bgcolor=\"#F3F3F3\"> <div align=\"center\"><font color=\"black\" size=\"2\" face=\"Arial, Helvetica, sans-serif\"><strong>" + name + "<a name=\"f1\"></strong></font></div></td></tr>";
                // Latitude and longitude go into the map link as both the centre (ll) and the
                // query (q). For example, 22.3 and 114.1 give ll=22.3,114.1&q=22.3,114.1. The
                // values are HTML-escaped but not URL-encoded.
                final String s4 = s3 + "<tr><td width=\"30&#37\" height=\"42\" valign=\"top\" bgcolor=\"#FFEEEE\" > <div align=\"center\"><font color=\"black\"><b><font size=\"2\" face=\"Arial, Helvetica, sans-serif\">" + this.getResources().getString(R.string.supplier_address) + "</font></b></font></div></td><td width=\"40&#37\" valign=\"top\" bgcolor=\"#F3F3F3\"><font color=\"black\" size=\"2\" face=\"Arial, Helvetica, sans-serif\"></font><font color=\"black\" size=\"2\"><strong><font size=\"2\" face=\"Arial, Helvetica, sans-serif\">" + address + "</font></strong><br/><a href=\"http://maps.google.com/?z=20&hl=en&ll=" + latitude + "," + longitude + "&q=" + latitude + "," + longitude + "\">" + this.getResources().getString(R.string.viewinmap) + "</a></font><font color=\"black\" size=\"2\" face=\"Arial, Helvetica, sans-serif\"></font></font></td></tr>";
                final String s5 = s4 + "<tr><td width=\"30&#37\" height=\"42\" valign=\"top\" bgcolor=\"#FFEEEE\" > <div align=\"center\"><font color=\"black\"><b><font size=\"2\" face=\"Arial, Helvetica, sans-serif\">" + this.getResources().getString(R.string.supplier_opening_hours) + "</font></b></font></div></td><td width=\"40&#37\" valign=\"top\" bgcolor=\"#F3F3F3\"><font color=\"black\" size=\"2\" face=\"Arial, Helvetica, sans-serif\"></font><font color=\"black\" size=\"2\"><strong><font size=\"2\" face=\"Arial, Helvetica, sans-serif\">" + openingHours + "</font></strong></font><font color=\"black\" size=\"2\" face=\"Arial, Helvetica, sans-serif\"></font></font></td></tr>";
                // The hotline row ends the supplier's block by closing the nested table and its
                // enclosing cell.
                html = s5 + "<tr><td width=\"30&#37\" height=\"42\" valign=\"top\" bgcolor=\"#FFEEEE\" > <div align=\"center\"><font color=\"black\"><b><font size=\"2\" face=\"Arial, Helvetica, sans-serif\">" + this.getResources().getString(R.string.supplier_hotline) + "</font></b></font></div></td><td width=\"40&#37\" valign=\"top\" bgcolor=\"#F3F3F3\"><font color=\"black\" size=\"2\" face=\"Arial, Helvetica, sans-serif\"></font><font color=\"black\" size=\"2\"><strong><font size=\"2\" face=\"Arial, Helvetica, sans-serif\">" + telephone + "</font></strong></font><font color=\"black\" size=\"2\" face=\"Arial, Helvetica, sans-serif\"></font></font></td></tr>" + "</table></td>";
            }
            // The supplier tables are wrapped in a fixed page whose viewport sets a width of 300
            // and styles TD text. With a null base URL, the map links are absolute and open from
            // their own full address.
            this.webView.loadDataWithBaseURL(null, "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=Big5\" /><meta name=\"viewport\" content=\"user-scralable=no, width=300\"><STYLE TYPE=\"text/css\"><!--TD{font-family: Arial; font-size:26;}--></STYLE></head><body><span style='float:right;font-size:8pt'><font face=\"Arial, Helvetica, sans-serif\"></font></span><br/>" + html + "</body></html>", "text/html;charset=UTF-8", "UTF-8", null);
        }
        catch (JSONException e) {
            Log.d("", "e==" + e);
        }
    }
	
	/**
	 * Builds the action 195 request and starts it in the background. Example: language "zh", brand
	 * b and an empty sid give "?action=195&lang=chi&brand=b&platform=android", and then "&ver="
	 * plus the build number is added.
	 */
	public void requestSuppliers() {
        try {
            PrintLog.e("data_request_handset_suppliers", "pass");
            final String brandForAPI = this.brandForAPI();
            final String sid = this.getSid();
            String lang;
            if (this.getAppLanguage().equalsIgnoreCase("zh")) {
                lang = "chi";
            }
            else {
                lang = "eng";
            }
            String query = "?" + "action=" + "195";
            final String s2 = query + "&lang=" + lang;
            final String s3 = s2 + "&brand=" + brandForAPI;
            final String s4 = s3 + "&platform=android";
            // The sid parameter is added only when getSid returns a non-empty value. It must not
            // be null, since equalsIgnoreCase is called on it.
            if (!sid.equalsIgnoreCase("")) {
                query = s4 + "&sid=" + sid;
            }
            else {
                query = s4;
            }
            final String url = "https://api.example/cs/mportal_android.jsp" + query + "&ver=" + this.getBuildNumber();
            PrintLog.e("data_request_roamingtariff request", url);
            // The activity is passed as the listener, so the result returns to onTaskCompleted
            // tagged ACTION195. The loading message is shown while the task runs.
            new GetHttpsAsyncTask(this, this, TaskType.ACTION195, this.getResources().getString(R.string.alert_loading_msg)).execute(new String[] { url });
        }
        catch (Exception ex) {
            // A failure while building or starting the request is only logged, leaving the page
            // empty.
            PrintLog.e("data_request_handset_suppliers Exception", ex.toString());
        }
    }
	
	 /**
	  * Turns on zoom and JavaScript and sets the initial scale to 300 percent. The map links and
	  * fixed-width page are shown at this scale.
	  */
	 public void setupWebView() {
	        (this.webView = (WebView)this.findViewById(R.id.browser)).getSettings().setSupportZoom(true);
	        this.webView.getSettings().setJavaScriptEnabled(true);
	        this.webView.setInitialScale(300);
	    }
	 
	 @Override
	 protected void onCreate(final Bundle bundle) {
	        super.onCreate(bundle);
	        this.setContentView(R.layout.webview);
	        // When checkUserFeatures fails, no toolbar, web view setup or request happens.
	        if (this.checkUserFeatures()) {
	            this.setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, this.getTitleString(this.getIntent().getIntExtra("target", -1)));
	            this.setupWebView();
	            this.requestSuppliers();
	        }
	    }
	 
	 @Override
	 protected void onPause() {
	        super.onPause();
	        System.gc();
	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	    }
	    
	    @Override
	    public void onTaskCompleted(final String s, final TaskType taskType) {
	        PrintLog.e("Handset Suppliers", "onTaskCompleted");
	        if (!s.equalsIgnoreCase("")) {
	            if (s.contains("ERROR")) {
	                // A body containing both "ERROR" and "TIMEOUT" goes to the login page with an
	                // empty bundle. Any other "ERROR" body shows the connection dialog.
	                if (s.contains("TIMEOUT")) {
	                    this.jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
	                }
	                else {
	                    this.showConnectionErrorDialog();
	                }
	            }
	            else if (taskType.equals(TaskType.ACTION195)) {
	                PrintLog.e("ACTION195 onTaskCompleted", s);
	                if (!s.equalsIgnoreCase("error") && !s.contains("ERROR")) {
	                    try {
	                        this.showSuppliers(s);
	                    }
	                    catch (Exception e) {
	                        e.printStackTrace();
	                        this.showConnectionErrorDialog();
	                    }
	                }
	                else {
	                    this.showConnectionErrorDialog();
	                }
	            }
	        }
	        else {
	            this.showConnectionErrorDialog();
	        }
	    }

}
