/*
 * Shows a read-only summary of a network problem report that is stored in the brand's
 * ".NetworkReport" preferences, then sends that report to the feedback server. onCreate reads the
 * stored location. When the location looks like a coordinate pair, requestUploadToken asks the
 * server (action 801) for an address, and onTaskCompleted passes the returned address back through
 * initViews. The submit button saves the edited location and calls submitReport, which builds an
 * action 800 GET from the same preferences on a background thread and shows the server's message
 * in a dialog. A send that throws is handed to NetworkReportService, which reads the same
 * preference file; cancelling, or a reply with STATUS OK, clears that file.
 */
package com.alvonex.cs.ContactUs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.TransparentProgressDialog;
import general.https_async.AsyncTaskListener;
import general.https_async.GetHttpsAsyncTask;
import general.https_async.TaskType;

import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkReportConfirm extends GeneralActivity implements AsyncTaskListener {
    public TextView timeView, mobileView, issueCategoryView, replyView, uploadView, downloadView, issueDetailView,coverageView,environmentView;
    public EditText locationEditText;
    public Button cancelButton, submitButton;
    /**
     * Holds the stored location from onCreate, or the address text after an action 801 reply;
     * initViews copies any non-empty value into the location box and into nf_location.
     */
    public String latLng;
    public AlertDialog alertDialog;
    /**
     * Set in onCreate and used as the Context for every AlertDialog here, including the one built
     * inside the background thread's runOnUiThread callback.
     */
    public static NetworkReportConfirm instance;
    /**
     * Created in onCreate before checkUserFeatures, so submitReport can call isShowing on it; the
     * sending thread dismisses it only while the activity is neither finishing nor destroyed.
     */
    TransparentProgressDialog progressDialog;

    /// ---------------------- ACTION_801  --------------------///
    // HTTP GET
    public void requestUploadToken() {
        String lang;
        fa("submit_feedback", "feedback_type", "network_feedback");
        PrintLog.e("dataRequest_networkfeedback","pass");
        String brand = brandForAPI();

        // "zh" in any letter case sends lang=chi and any other value sends eng; submitReport picks
        // its language differently, from the device locale's display name.
        if (getAppLanguage().equalsIgnoreCase("zh")) {
            lang = "chi";
        } else {
            lang = "eng";
        }

        // Values are joined by hand with no URL encoding; onCreate calls this only after latLng
        // matched its coordinate pattern, so latlng holds just digits, dots and one comma, e.g.
        // &latlng=22.3,114.2.
        String parameter = "?";
        parameter += "action=" + "801";
        parameter += "&lang=" + lang;
        parameter += "&brand=" + brand;
        parameter += "&platform=" + "android";
        parameter += "&sid=" + getSid();
        parameter += "&ver=" + getBuildNumber();
        parameter += "&latlng=" + latLng;

        String[] url = {"https://feedback.example/cs/mportal_android.jsp" + parameter};
        // the session id is left out of the log
        PrintLog.e("dataRequest_networkfeedback 801 Upload Token request", "action=801&lang=" + lang + "&brand=" + brand);
        // The reply arrives later in onTaskCompleted, and TaskType.ACTION801 is what lets that
        // callback tell this request apart from others.
        new GetHttpsAsyncTask(this, this, TaskType.ACTION801,
                getResources().getString(R.string.alert_loading_msg)).execute(url);
    }


    /**
     * Fills the summary from stored preferences and sets up both buttons; it runs once from
     * onCreate and again from onTaskCompleted when an address arrives, so each call re-reads
     * preferences and sets the listeners again.
     */
    public void initViews() {
        timeView = findViewById(R.id.time);
        mobileView = findViewById(R.id.mobile);
        issueCategoryView = findViewById(R.id.issuecat);
        replyView = findViewById(R.id.reply);
        uploadView = findViewById(R.id.upload);
        downloadView = findViewById(R.id.download);
        issueDetailView = findViewById(R.id.issuedetail);
        coverageView = findViewById(R.id.coverage);
        environmentView = findViewById(R.id.environment);

        locationEditText = findViewById(R.id.location);

        final SharedPreferences.Editor sharedPreferencesEditor;
        // Same file that submitReport and NetworkReportService read, so what this screen shows is
        // what gets sent.
        SharedPreferences sharedPreferences = getApplication().getSharedPreferences(getBrandSharedPreferencesName() + ".NetworkReport", MODE_PRIVATE);

        timeView.setText(sharedPreferences.getString("nf_time", ""));
        mobileView.setText(sharedPreferences.getString("nf_mobile", ""));

        // A non-empty latLng wins over the stored location and is saved back, so after an ADDRESS
        // reply the address replaces the coordinates in nf_location and is what submitReport
        // sends.
        if(latLng != null && latLng.length()>0){
            locationEditText.setText(latLng);
            sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.remove("nf_location");
            sharedPreferencesEditor.putString("nf_location", latLng);
            sharedPreferencesEditor.commit();
        }else{
            locationEditText.setText(sharedPreferences.getString("nf_location", ""));
        }

        environmentView.setText(sharedPreferences.getString("nf_environment", ""));
        coverageView.setText(sharedPreferences.getString("nf_coverage", ""));
        issueCategoryView.setText(sharedPreferences.getString("nf_issue_cat", ""));
        replyView.setText(sharedPreferences.getString("nf_reply", ""));
        int replyOptionSelected = sharedPreferences.getInt("nf_reply_index", 0);
        // only show upload and download speed if an upload speed was recorded
        String uploadspeed = sharedPreferences.getString("nf_upload", "0");

        // The default "0" means no upload speed was stored, and the speed rows are left as the
        // layout has them; otherwise both values get " kbps" appended, e.g. a stored 512 shows as
        // "512 kbps".
        if (!uploadspeed.equals("0")){
            TextView labelUploadView = findViewById(R.id.uploadlabel);
            labelUploadView.setVisibility(View.VISIBLE);
            uploadView.setText(sharedPreferences.getString("nf_upload", "") + " kbps");
            uploadView.setVisibility(View.VISIBLE);

            TextView labelDownloadView = findViewById(R.id.downloadlabel);
            labelDownloadView.setVisibility(View.VISIBLE);
            downloadView.setText(sharedPreferences.getString("nf_download", "") + " kbps");
            downloadView.setVisibility(View.VISIBLE);

            TextView labelIssueDetailView = findViewById(R.id.issuedetaillabel);
            RelativeLayout.LayoutParams labelIssueDetailLayoutParams = (RelativeLayout.LayoutParams) labelIssueDetailView.getLayoutParams();
            // Anchors the issue detail label below the download row that was just made visible.
            labelIssueDetailLayoutParams.addRule(RelativeLayout.BELOW, R.id.download);
        }

        issueDetailView.setText(sharedPreferences.getString("nf_detail", ""));


        cancelButton = findViewById(R.id.cancelbtn);
        cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clearing the whole file drops every nf_ key, including nf_time, which also ends
                // any NetworkReportService loop still waiting on this report.
                SharedPreferences sp = getApplication().getSharedPreferences(getBrandSharedPreferencesName() + ".NetworkReport", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();

                finish();
            }
        });

        submitButton = findViewById(R.id.submitbtn);
        submitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                final SharedPreferences.Editor sharedPreferencesEditor;
                SharedPreferences sharedPreferences = getApplication().getSharedPreferences(getBrandSharedPreferencesName() + ".NetworkReport",MODE_PRIVATE);

                // The location is saved before the blank check, so even an empty entry overwrites
                // nf_location; submitReport then reads it back from preferences, not from the text
                // box.
                sharedPreferencesEditor = sharedPreferences.edit();
                sharedPreferencesEditor.remove("nf_location");
                sharedPreferencesEditor.putString("nf_location", locationEditText.getText().toString());
                sharedPreferencesEditor.commit();

                // check missing location
                if (locationEditText.getText().toString().replaceAll("\n","").replaceAll(" ", "").length() == 0) {
                    // Only newline and space characters are stripped before the length check, so
                    // input like two spaces and a newline counts as blank; the OK button just
                    // closes the dialog.
                    alertDialog = new AlertDialog.Builder(NetworkReportConfirm.instance).create();
                    alertDialog.setTitle(R.string.alert_error_title);
                    alertDialog.setButton(getResources().getString(R.string.alert_ok_key), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.setMessage(getResources().getString(R.string.alert_lack_of_location_info));
                    alertDialog.show();
                } else
                    submitReport();
            }
        });

        final ScrollView scrollView_ = findViewById(R.id.form);
        scrollView_.setFocusable(true);
        // Gives the scroll view focus, so the location box does not hold it once setup ends.
        scrollView_.requestFocus();

    }
    /**
     * Shows the progress dialog, then sends on a new thread because OkHttp's execute() blocks; all
     * UI work from that thread goes through runOnUiThread.
     */
    public void submitReport() {
        if(!progressDialog.isShowing()) {
            progressDialog.show();
        }
        Thread sendFeedbackThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The session id is read from the login preferences here, not taken from
                    // getSid as in requestUploadToken.
                    SharedPreferences names = getSharedPreferences(getBrandSharedPreferencesName() +".login_status", MODE_PRIVATE);
                    String sid = names.getString("loginSessionID", "");

                    SharedPreferences sharedPreferences = getApplication().getSharedPreferences(getBrandSharedPreferencesName() + ".NetworkReport",MODE_PRIVATE);
                    String incidentTime = sharedPreferences.getString("nf_time", "");
                    String mobileNo = sharedPreferences.getString("nf_mobile", "");
                    String incidentLocation = sharedPreferences.getString("nf_location", "");

                    // map the localized environment label to the value sent to the server
                    String environment = sharedPreferences.getString("nf_environment", "");
                    // A label that matches none of the four strings is sent unchanged.
                    if ( environment.equals(getResources().getString(R.string.nf_indoor)) )
                        environment = "indoor";
                    else if ( environment.equals(getResources().getString(R.string.nf_outdoor_stationary)) )
                        environment = "outdoor stationary";
                    else if ( environment.equals(getResources().getString(R.string.nf_outdoor_vehicle)) )
                        environment = "outdoor vechicle";
                    else if ( environment.equals(getResources().getString(R.string.nf_mtr)) )
                        environment = "mtr";


                    String coverage = sharedPreferences.getString("nf_coverage", "");

                    String issueCat = sharedPreferences.getString("nf_issue_cat", "");
                    String selectedReplyOption = sharedPreferences.getString("nf_reply", "");
                    String uploadspeed = sharedPreferences.getString("nf_upload", "0");
                    String downloadspeed = sharedPreferences.getString("nf_download","0");

                    String issueDetail = sharedPreferences.getString("nf_detail", "");
                    // The latlng parameter comes from nf_latlng, not nf_location, and defaults to
                    // "0,0"; the numeric keys below default to -1.
                    String location = sharedPreferences.getString("nf_latlng", "0,0");
                    float accuracy = sharedPreferences.getFloat("nf_accuracy", -1);
                    int battery = sharedPreferences.getInt("nf_battery", -1);
                    int signal_lvl = sharedPreferences.getInt("nf_signal", -1);
                    String device_info = Build.MANUFACTURER 	+ " "
                            + Build.MODEL 		+ " with "
                            + "Android "
                            + Build.VERSION.RELEASE	;

                    String mcc;
                    String mnc;
                    String tmp;

                    TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // getNetworkOperator returns MCC and MNC as one digit string: the first three
                    // digits are the MCC and the rest the MNC, e.g. 12345 gives 123 and 45; an
                    // empty result sends 000 for both.
                    tmp = tel.getNetworkOperator();

                    if(!tmp.isEmpty()) {
                        mcc = tmp.substring(0, 3);
                        mnc = tmp.substring(3);
                    }
                    else {
                        mcc = "000";
                        mnc = "000";
                    }

                    String cellLocation = sharedPreferences.getString("nf_cell_location", "");

                    // The cell location goes on a second line after the location text; with no
                    // stored cell location the text ends in a bare newline.
                    incidentLocation += "\n" + cellLocation;

                    OkHttpClient client = new OkHttpClient();
                    HttpUrl.Builder builder = HttpUrl.parse("https://feedback.example/cs/mportal_android.jsp").newBuilder();
                    builder.addQueryParameter("action", "800");

                    // A package name containing "one2free" selects brand o2f and any other selects
                    // 1010; requestUploadToken uses brandForAPI instead.
                    if(getPackageName().contains("one2free")) {
                        builder.addQueryParameter("brand", "o2f");
                    }
                    else {
                        builder.addQueryParameter("brand", "1010");
                    }

                    // Chooses chi when the display name contains the localized Chinese label or
                    // the word "chinese" in any case, and eng otherwise.
                    String lang = Locale.getDefault().getDisplayName();

                    if(lang.contains(getString(R.string.language_chinese)) || lang.toLowerCase().contains("chinese")) {
                        builder.addQueryParameter("lang", "chi");
                    }
                    else {
                        builder.addQueryParameter("lang", "eng");
                    }

                    builder.addQueryParameter("platform", "android");
                    builder.addQueryParameter("clientname", "corp");
                    builder.addQueryParameter("sid", sid);
                    builder.addQueryParameter("incident_time", incidentTime);
                    builder.addQueryParameter("usermobile", mobileNo);
                    builder.addQueryParameter("email", "");
                    builder.addQueryParameter("latlng", location);
                    // The URLEncoder output is encoded again by addQueryParameter, so location,
                    // issue_cat and detail reach the server encoded twice; a % from the first pass
                    // becomes %25.
                    builder.addQueryParameter("location", URLEncoder.encode(incidentLocation, "utf-8"));
                    builder.addQueryParameter("environment", environment);
                    builder.addQueryParameter("coverage", coverage);
                    builder.addQueryParameter("issue_cat", URLEncoder.encode(issueCat, "utf-8"));
                    builder.addQueryParameter("detail", URLEncoder.encode(issueDetail, "utf-8"));
                    // Sends contact=mobile only when the stored reply label equals the
                    // nf_reply_mobile string; any other or missing label sends nil.
                    builder.addQueryParameter("contact", (selectedReplyOption.equals(getResources().getString(R.string.nf_reply_mobile))) ? "mobile" : "nil");
                    builder.addQueryParameter("mcc", mcc);
                    builder.addQueryParameter("mnc", mnc);
                    builder.addQueryParameter("battery", battery + "");
                    // -1 marks a missing reading: signal sends it as N/A, while battery and
                    // accuracy send -1 and -1.0 as they are.
                    builder.addQueryParameter("signal", signal_lvl == -1 ? "N/A" : signal_lvl + "");
                    builder.addQueryParameter("accuracy", accuracy + "");
                    builder.addQueryParameter("ua", device_info);
                    // Speeds are sent only when the category equals entry 10 of the IssueCategory
                    // array, while the confirm screen shows them whenever nf_upload is not "0".
                    if (issueCat.equals(getResources().getStringArray(R.array.IssueCategory)[10])){
                        builder.addQueryParameter("upload", uploadspeed);
                        builder.addQueryParameter("download", downloadspeed);
                    }

                    String url_ = builder.build().toString();

                    Request request = new Request.Builder()
                            .url(url_)
                            .build();
                    final Response response = client.newCall(request).execute();

                    // Only a 2xx reply is parsed; it must hold a NETWORK_FEEDBACK object with
                    // MESSAGE and STATUS strings, or a JSONException skips the dialog.
                    if (response.isSuccessful()) {
                        final String network_feedback_response = response.body().string();
                        JSONObject data = new JSONObject(network_feedback_response).getJSONObject("NETWORK_FEEDBACK");
                        final String message = data.getString("MESSAGE");
                        String stat = data.getString("STATUS");
                        // Any other STATUS keeps the stored report, and the server's message is
                        // still shown.
                        if(stat.equals("OK")) {
                            sharedPreferences.edit().clear().commit();
                        }
                        runOnUiThread(new Runnable() {
                            public void run() {
                                alertDialog = new AlertDialog.Builder(NetworkReportConfirm.instance).create();
                                alertDialog.setTitle(R.string.nf_network_feedback_title);
                                if(response.isSuccessful()) {
                                    alertDialog.setCanceledOnTouchOutside(false);
                                    alertDialog.setCancelable(false);
                                }
                                // The dialog cannot be closed by tapping outside it or by pressing
                                // back, so OK is the way out, and OK goes to the main page
                                // whatever the STATUS was.
                                alertDialog.setButton(getResources().getString(R.string.alert_ok_key), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        jumpTo(MAIN_PAGE, new Bundle());
                                    }
                                });
                                alertDialog.setMessage(message);
                                alertDialog.show();
                            }
                        });
                    } else {
                        // A non-2xx reply ends the attempt with no dialog and no background retry;
                        // only the progress dialog is dismissed below.
                        response.close();
                    }
                }
                catch (MalformedURLException e) {
                    // This catch and the next two come before Exception, so a malformed URL, bad
                    // JSON or missing resource is only logged and never starts
                    // NetworkReportService.
                    e.printStackTrace();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                catch(Exception e) {
                    e.printStackTrace();
                    // A send that did not get through (no network, no reply) is left to the
                    // background sender, which retries from the same stored report.
                    startService(new Intent(NetworkReportConfirm.this, NetworkReportService.class));
                }

                // The thread can outlive the activity, so the dialog is touched only while the
                // activity is still alive.
                if(!NetworkReportConfirm.this.isFinishing() && !NetworkReportConfirm.this.isDestroyed()){
                    if ((progressDialog!=null)&& progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            }
        });

        sendFeedbackThread.start();
    }// end submitReport()

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_report_confirm);
        // progressDialog and instance are set before checkUserFeatures, so they exist even when
        // setup stops early.
        progressDialog = new TransparentProgressDialog(this, true);
        instance = this;

        // A false result leaves the layout without a toolbar, stored data or button listeners.
        if(!checkUserFeatures())
            return;

        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.nf_network_feedback_title));

        SharedPreferences sp = getApplication().getSharedPreferences(getBrandSharedPreferencesName() + ".NetworkReport", MODE_PRIVATE);
        latLng = sp.getString("nf_location", "");

        //if the stored location is a coordinate pair, ask the server for an address
        if (latLng.matches("[0-9]+[.]{1}[0-9]+[,]{1}[0-9.]+[.]{1}[0-9]+")) {
            // The pattern needs digits, a dot and digits, then a comma, then a dotted number:
            // 22.3,114.2 matches, but 22,114 and -22.3,114.2 do not. initViews shows the
            // coordinates now, and again once the address arrives.
            requestUploadToken();
            initViews();
        }else {
            initViews();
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

    @Override
    public void onTaskCompleted(String ss, TaskType taskType) {

        PrintLog.e("SelectionPage", "onTaskCompleted");

        // An empty reply means the request failed. A reply containing ERROR goes to login if it
        // also contains TIMEOUT, else to the error dialog; the later TIMEOUT check only sees
        // replies without ERROR and uses LOGIN_PAGE instead.
        if (ss.equalsIgnoreCase("")) {
            showConnectionErrorDialog();
        }
        else {
            if (ss.contains("ERROR")) {
                if (ss.contains("TIMEOUT")) {
                    jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
                } else {
                    showConnectionErrorDialog();
                }
            } else {
                if (taskType.equals(TaskType.ACTION801)) {

                    PrintLog.e("ACTION_801 onTaskCompleted", ss);

                    if (ss.contains("TIMEOUT"))
                        jumpTo(LOGIN_PAGE, new Bundle());
                    else if (ss.contains("ADDRESS")) {
                        try {

                            JSONObject _ss = new JSONObject(ss);
                            // latLng must be set before initViews, which copies it into the
                            // location box and nf_location.
                            latLng = _ss.getString("ADDRESS");

                            initViews();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }// end onTaskCompleted(String, TaskType)
}
