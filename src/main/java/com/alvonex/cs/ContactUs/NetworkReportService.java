/*
 * Sends a stored network report in the background when NetworkReportConfirm's own send threw
 * before it got a reply. onHandleIntent runs on the IntentService worker thread, rebuilds the same
 * action 800 GET from the brand's ".NetworkReport" preferences, and repeats once a minute. A
 * STATUS OK reply clears those preferences and posts a notification that opens
 * ServiceAppMainActivity. The loop stops after that, after five sent requests, or when nf_time is
 * gone from the file, which the confirm screen's cancel button also causes.
 */
package com.alvonex.cs.ContactUs;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import com.IOIO.cs.R;
import com.alvonex.cs.ServiceAppMainActivity;

import general.Utils;

import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class NetworkReportService extends IntentService {

    /**
     * As a field, requestCount keeps counting across intents handled while this service instance
     * lives. It rises once per request sent, whether or not a response returns.
     */
    int requestCount = 0;

    public NetworkReportService() {
        // The name given to IntentService is used to name its worker thread.
        super("Sending Network Feedback");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        // Each pass sends once if a mobile or wifi network is active, then sleeps a minute. The
        // loop repeats until STATUS "OK" clears the stored report or five requests have been sent.
        do {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            // With no active network the send is skipped and not counted, so while offline the
            // loop keeps waking each minute as long as nf_time is stored.
            if(cm.getActiveNetworkInfo() != null) {
                String networkType = cm.getActiveNetworkInfo().getTypeName();

                // Only network types named mobile or wifi lead to a send; any other type is
                // handled like no network.
                if (networkType.equalsIgnoreCase("mobile") || networkType.equalsIgnoreCase("wifi")) {
                    SharedPreferences names = getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".login_status", MODE_PRIVATE);
                    String sid = names.getString("loginSessionID", "");

                    SharedPreferences sharedPreferences = getApplication().getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".NetworkReport", MODE_PRIVATE);
                    String incidentTime = sharedPreferences.getString("nf_time", "");
                    String mobileNo = sharedPreferences.getString("nf_mobile", "");
                    String incidentLocation = sharedPreferences.getString("nf_location", "");

                    // map the localized environment label to the value sent to the server
                    String environment = sharedPreferences.getString("nf_environment", "");
                    // Compared against the current locale's strings, so a label stored under
                    // another language falls through and is sent as stored.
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
                    // An operator string such as 12345 gives MCC 123 and MNC 45; an empty one
                    // sends 000 for both.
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

                    // The cell location goes on a second line; with none stored, the location text
                    // ends in a bare newline.
                    incidentLocation += "\n" + cellLocation;

                    try {
                        OkHttpClient client = new OkHttpClient();
                        // Builds the same URL and parameters as submitReport in
                        // NetworkReportConfirm, so the two requests only match while both are
                        // changed together.
                        HttpUrl.Builder builder = HttpUrl.parse("https://feedback.example/cs/mportal_android.jsp").newBuilder();
                        builder.addQueryParameter("action", "800");

                        if (getPackageName().contains("one2free")) {
                            builder.addQueryParameter("brand", "o2f");
                        } else {
                            builder.addQueryParameter("brand", "1010");
                        }

                        String lang = Locale.getDefault().getDisplayName();

                        if (lang.contains(getString(R.string.language_chinese)) || lang.toLowerCase().contains("chinese")) {
                            builder.addQueryParameter("lang", "chi");
                        } else {
                            builder.addQueryParameter("lang", "eng");
                        }

                        builder.addQueryParameter("platform", "android");
                        builder.addQueryParameter("clientname", "corp");
                        builder.addQueryParameter("sid", sid);
                        builder.addQueryParameter("incident_time", incidentTime);
                        builder.addQueryParameter("usermobile", mobileNo);
                        builder.addQueryParameter("email", "");
                        builder.addQueryParameter("latlng", location);
                        builder.addQueryParameter("location", URLEncoder.encode(incidentLocation, "utf-8"));
                        builder.addQueryParameter("environment", environment);
                        builder.addQueryParameter("coverage", coverage);
                        builder.addQueryParameter("issue_cat", URLEncoder.encode(issueCat, "utf-8"));
                        builder.addQueryParameter("detail", URLEncoder.encode(issueDetail, "utf-8"));
                        // Sends contact=mobile only for the nf_reply_mobile label; any other or
                        // missing label sends nil.
                        builder.addQueryParameter("contact", (selectedReplyOption.equals(getResources().getString(R.string.nf_reply_mobile))) ? "mobile" : "nil");
                        builder.addQueryParameter("mcc", mcc);
                        builder.addQueryParameter("mnc", mnc);
                        builder.addQueryParameter("battery", battery + "");
                        // -1 marks a missing reading: signal sends N/A, while battery and accuracy
                        // send -1 and -1.0.
                        builder.addQueryParameter("signal", signal_lvl == -1 ? "N/A" : signal_lvl + "");
                        builder.addQueryParameter("accuracy", accuracy + "");
                        builder.addQueryParameter("ua", device_info);
                        // Upload and download speeds are added only for entry 10 of the
                        // IssueCategory array.
                        if (issueCat.equals(getResources().getStringArray(R.array.IssueCategory)[10])) {
                            builder.addQueryParameter("upload", uploadspeed);
                            builder.addQueryParameter("download", downloadspeed);
                        }

                        String url_ = builder.build().toString();

                        Request request = new Request.Builder()
                                .url(url_)
                                .build();
                        // Counted before execute(), so a server that cannot be reached or times
                        // out also uses up one of the five tries.
                        requestCount += 1;
                        // try-with-resources closes the response once the body is read, or if
                        // anything inside throws.
                        try (final Response response = client.newCall(request).execute()) {

                        // A non-2xx reply, a STATUS other than OK, or a reply that fails to parse
                        // leaves the report stored for the next pass.
                        if (response.isSuccessful()) {
                            final String network_feedback_response = response.body().string();
                            JSONObject data = new JSONObject(network_feedback_response).getJSONObject("NETWORK_FEEDBACK");
                            final String message = data.getString("MESSAGE");
                            String stat = data.getString("STATUS");
                            if (stat.equals("OK")) {
                                // Clearing removes nf_time, which ends the loop at its next check
                                // after the sleep.
                                sharedPreferences.edit().clear().commit();

                                // Action "0" with CLEAR_TOP and SINGLE_TOP brings an existing
                                // ServiceAppMainActivity forward instead of stacking a new one;
                                // FLAG_IMMUTABLE is required for PendingIntents on newer Android
                                // releases.
                                Intent intent_2 = new Intent(this, ServiceAppMainActivity.class);
                                intent_2.setAction(String.valueOf(0));
                                intent_2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                PendingIntent intent = PendingIntent.getActivity(this, 0,
                                        intent_2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                                NotificationManager mNotificationManager =
                                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                // Channels exist only from Android O; creating the "default"
                                // channel again with the same id does not add a second channel.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    NotificationChannel notificationChannel = new NotificationChannel("default",
                                            "Channel name",
                                            NotificationManager.IMPORTANCE_DEFAULT);
                                    mNotificationManager.createNotificationChannel(notificationChannel);
                                }

                                Notification notification = new NotificationCompat.Builder(this, "default")
                                        .setContentIntent(intent)
                                        .setContentTitle(getResources().getString(R.string.nf_network_feedback_title))
                                        .setContentText(getResources().getString(R.string.nf_sent))
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(getResources().getString(R.string.nf_sent)))
                                        .setSmallIcon(R.drawable.smallicon)
                                        .setTicker(message)
                                        .setAutoCancel(true).build();
                                // Replaces the content intent set on the builder with one created
                                // from ServiceAppMainActivity.activeInstance as its Context.
                                notification.contentIntent = PendingIntent.getActivity(
                                        ServiceAppMainActivity.activeInstance, 0,
                                        intent_2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                // The package name as tag with id 0 means a later notice replaces
                                // the earlier one instead of adding another.
                                mNotificationManager.notify(getPackageName() + "", 0 /* ID of notification */, notification);

                            }
                        }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // Sleeps after every pass, a successful one too, so the loop condition is checked
                // a minute later; an interrupt is logged and the loop goes on.
                Thread.sleep(60 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } while (requestCount < 5 && getSharedPreferences(Utils.getBrandSharedPreferencesName() + ".NetworkReport", MODE_PRIVATE).contains("nf_time"));


    }


}
