/*
 * Shows the confirm screen for a chosen top-up offer and buys it when the user confirms. onCreate
 * copies the offer id and type from the launching intent into fields and fills the number,
 * description, quota and price views. The confirm button logs an analytics event and calls
 * requestTopupPurchase, which posts action 58 with those fields. The async task reports back
 * through onTaskCompleted, which turns the reply into a dialog through showResult. Only a
 * successful purchase closes the screen once its dialog is dismissed.
 */
package com.alvonex.cs.MyAccount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.PrintLog;
import general.https_async.AsyncTaskListener;
import general.https_async.PostHttpsAsyncTask;
import general.https_async.TaskType;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Last top-up step: shows the offer chosen in Topup_2 and, once confirmed, buys it (action 58).
 */
public class Topup_3 extends GeneralActivity implements AsyncTaskListener {

    /**
     * Set from the intent extras in onCreate before any button can be tapped, then sent as
     * boostUpOfferId in the purchase request.
     */
    private String offerId = null;
    private String offerType = null;

    /**
     * Maps the reply's topupMessage text to a user message by exact, case-sensitive match, so any
     * other text falls back to Error_other in onTaskCompleted.
     */
    final HashMap<String, Integer> errorMessages = new HashMap<String, Integer>() {
        {
            put("Duplicate Topup", R.string.Topup_3_duplicate);
            put("AutoTopup", R.string.Error_auto_topup);
            put("Blacklisted", R.string.Error_blacklisted);
            put("ConsumeBelow70Persent", R.string.Error_consumebelow70percent);
        }
    };

    public void requestTopupPurchase() {
        HashMap postData = new HashMap();
        postData.put("url", "https://mportal.example/cs/mportal_android.jsp");
        postData.put("action", String.valueOf(58));
        postData.put("platform", "android");
        postData.put("brand", brandForAPI());
        postData.put("ver", getBuildNumber());
        postData.put("sid", getSid());
        // Any language other than zh, in any letter case, is sent as eng: zh gives chi, and en
        // gives eng.
        postData.put("lang", getAppLanguage().equalsIgnoreCase("zh") ? "chi" : "eng");
        postData.put("localRoamType", offerType);
        postData.put("boostUpOfferId", offerId);

        // Logs a copy with sid removed, so the session id stays out of the log while the posted
        // map keeps it.
        HashMap logData = new HashMap(postData);
        logData.remove("sid");
        PrintLog.e("data_request_topuppurchase()", logData.toString());

        new PostHttpsAsyncTask(this, this, TaskType.ACTION58,
                getResources().getString(R.string.alert_loading_msg)).execute(postData);
    }

    /**
     * When done is true, tapping OK closes the activity. When it is false, OK only dismisses the
     * dialog and the confirm button stays available for another try. The dialog cannot be
     * cancelled, so OK is the only way out.
     */
    private void showResult(String message, final boolean done) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.Topup_topup));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNeutralButton(getResources().getString(R.string.alert_ok_key), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (done) {
                    finish();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topup_3);
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getResources().getString(R.string.Topup_topup));

        Bundle extras = getIntent().getExtras();
        offerId = extras.getString("offer_id");
        offerType = extras.getString("offer_type");
        ((TextView) findViewById(R.id.topup_3_mobile_number)).setText(getLoginMrt());
        ((TextView) findViewById(R.id.topup_3_offer_desc)).setText(extras.getCharSequence("offer_desc"));
        ((TextView) findViewById(R.id.topup_3_offer_quota)).setText(extras.getString("offer_quota") + " " + extras.getString("quota_name"));
        // Uses US currency format, so an offer_price of 38.0 shows as $38.00.
        NumberFormat price = NumberFormat.getCurrencyInstance(Locale.US);
        ((TextView) findViewById(R.id.topup_3_offer_price)).setText(price.format(extras.getDouble("offer_price")));

        ((Button) findViewById(R.id.topup_3_confirm_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fa("purchase_top_up", "confirm", "" + offerId);
                requestTopupPurchase();
            }
        });
        ((Button) findViewById(R.id.topup_3_cancel_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onTaskCompleted(String result, TaskType taskType) {
        PrintLog.e("Topup_3", "onTaskCompleted");
        // Transport failures are checked before the task type. An empty reply, or one containing
        // ERROR, never reaches JSON parsing. A reply that also contains TIMEOUT sends the user to
        // the login page instead of the error dialog.
        if (result.equalsIgnoreCase("")) {
            showConnectionErrorDialog();
        } else if (result.contains("ERROR")) {
            if (result.contains("TIMEOUT")) {
                jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
            } else {
                showConnectionErrorDialog();
            }
        } else if (taskType.equals(TaskType.ACTION58)) {
            PrintLog.e("ACTION58 onTaskCompleted", result);
            try {
                JSONObject reply = new JSONObject(result);
                // Only errCode 000 counts as success. A missing returnDto or errCode throws, and
                // the reply ends in the connection error dialog below.
                if (reply.getJSONObject("returnDto").getString("errCode").equals("000")) {
                    showResult(getResources().getString(R.string.Topup_3_success), true);
                } else {
                    // optString gives an empty string when topupMessage is absent, which has no
                    // entry in the map and so shows Error_other.
                    Integer message = errorMessages.get(reply.optString("topupMessage"));
                    showResult(getResources().getString(message != null ? message : R.string.Error_other), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showConnectionErrorDialog();
            }
        }
    }
}
