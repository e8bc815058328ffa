/*
 * Shows a reminder screen before opening a target page. It reads target_page from the intent,
 * fills the reminder text according to the connection type, and leaves the continue button to pass
 * the target and the original extras to jumpTo. On mobile data it also queues an HTTP request for
 * the user's number, and that request rewrites the text on the UI thread when a response arrives.
 * onCreate must set the layout and read the extras before setupViews runs.
 */
package com.alvonex.cs;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WapSiteAlert extends GeneralActivity implements AsyncTaskListener {
    private Button continueButton;
    private TextView reminderContent;
    /**
     * Set to −1 when the intent lacks target_page or reading it throws.
     */
    private int targetPage;
    Bundle extras;


    /**
     * Returns as soon as the request is queued; the text changes later. The query carries action
     * 7, brand, platform, ver, lang ('chi' when the app language is zh, 'eng' otherwise), and sid
     * only when the session id is non-empty.
     */
    void fetchMobileNumber() throws IOException {
        OkHttpClient client = new OkHttpClient();
        PrintLog.e("data_request_mobilenumber", "pass");
        String brand = brandForAPI();
        String sid = getSid();
        String lang = "";
        String platform = "android";
        String ver = getBuildNumber();
        if (getAppLanguage().equalsIgnoreCase("zh")) lang = "chi";
        else lang = "eng";
        String url = "https://portal.example/cs/mportal_android.jsp";
        HttpUrl.Builder httpBuider = HttpUrl.parse(url).newBuilder();

        httpBuider.addQueryParameter("action", "7");
        httpBuider.addQueryParameter("brand", brand);
        httpBuider.addQueryParameter("lang", lang);
        httpBuider.addQueryParameter("platform", platform);
        if (!getSid().
                equalsIgnoreCase("")) {
            httpBuider.addQueryParameter("sid", sid);
        }
        httpBuider.addQueryParameter("ver", ver);


        String finalurl = httpBuider.build().toString();
        PrintLog.e("Action7", finalurl);

        Request request = new Request.Builder()
                .url(finalurl)
                .build();
        // OkHttp runs these callbacks off the UI thread. On failure the call is dropped and the
        // text set by setupViews remains.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the UI thread, and then handed to the UI thread,
                // where the views may be touched.
                final String body = response.body().string();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PrintLog.e("Action7", body);
                        try {
                            JSONObject json = new JSONObject(body);
                            // With an MSISDN field, the number is inserted in bold in place of the
                            // placeholder; without one, the placeholder is removed. Double
                            // newlines become <br/> pairs because Html.fromHtml collapses plain
                            // newlines.
                            if (json.has("MSISDN")) {
                                String msdn = json.getString("MSISDN");
                                reminderContent.setText(Html.fromHtml(
                                        getResources().getString(R.string.wapsite_alert_mobiledata)
                                                .replace("[Service Name]", getTitleString(targetPage))
                                                .replace("[Mobile]", "<b><font color=\"" + getResources().getColor(R.color.brand_themeColor) + "\"> ( #: " + msdn + " ) </font></b>")
                                                .replace("\n\n", "<br/><br/>")));
                            } else {
                                reminderContent.setText(Html.fromHtml(getResources().getString(R.string.wapsite_alert_mobiledata)
                                        .replace("[Service Name]", getTitleString(targetPage))
                                        .replace("[Mobile]", "")
                                        .replace("\n\n", "<br/><br/>")));
                            }
                        } catch (JSONException e) {
                            // An unparsable body is only logged, and the earlier text stays.
                            PrintLog.e("JSONException", e.toString());
                        }
                    }
                });
            }

        });
    }

    /**
     * Must run after setContentView so the views exist. On mobile data the text first appears with
     * the placeholder removed, so something shows while the number request is pending. Without
     * mobile data the Wi-Fi wording is used and no request is made.
     */
    public void setupViews() {
        continueButton = (Button) findViewById(R.id.continueBtn);
        reminderContent = (TextView) findViewById(R.id.reminder_content_tv);

        if (isMobileDataConnection()) {
            reminderContent.setText(getResources().getString(R.string.wapsite_alert_mobiledata)
                    .replace("[Service Name]", getTitleString(targetPage))
                    .replace("[Mobile]", ""));
            try {
                fetchMobileNumber();
            } catch (Exception e) {
                PrintLog.e("Exception", e.toString());
            }
        } else if (isWifiConnected())
            reminderContent.setText(getResources().getString(R.string.wapsite_alert_wifi)
                    .replace("[Service Name]", getTitleString(targetPage)));
        else
            reminderContent.setText(getResources().getString(R.string.wapsite_alert_wifi)
                    .replace("[Service Name]", getTitleString(targetPage)));

        PrintLog.e("WapSiteAlert target_page", "" + targetPage);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the original extras to the target page along with its id.
                jumpTo(targetPage, extras);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wapsite_alert);

        try {
            extras = getIntent().getExtras();
            targetPage = getIntent().getIntExtra("target_page", -1);
        } catch (Exception e) {
            PrintLog.e("Exception",e.toString());
            targetPage = -1;
        }

        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE,"");
        }
        PrintLog.e("WapSiteAlert target_page", "" + targetPage);

        // Runs last because it reads targetPage and extras set above.
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
