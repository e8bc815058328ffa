/*
 * onResume sends the action 45 request through PostHttpsAsyncTask, guarded by the session check
 * and the resume blocker, and onTaskCompleted handles the reply. If the returnDto errCode is
 * "000", showBillSummary shows the reply and it is then written to preferences named after the
 * login number. An empty, ERROR or failing reply shows the connection error dialog, and a TIMEOUT
 * error sends the user to login. onCreate only wires the four payment buttons.
 */
package com.alvonex.cs.MyAccount;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.IOIO.cs.R;

import general.GeneralActivity;
import general.MyDate;
import general.PrintLog;
import general.https_async.AsyncTaskListener;
import general.https_async.PostHttpsAsyncTask;
import general.https_async.TaskType;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Bill summary of the logged-in account (action 45): account number, last bill date, amount and
 * outstanding payment, and the ways to pay. The reply is cached as bill_summary under the login
 * number; the payment screens (BillPPS, Bill_711, Bill_FPS) read it from there.
 */
public class BillSummary extends GeneralActivity implements AsyncTaskListener {
    /**
     * Set in onResume from the intent's "target" extra, 6001 when absent, and passed to every
     * screen opened from here.
     */
    int target = -1;
    private String loginMrt = null;
    private boolean isChinese = false;

    public void requestBillSummary() {
        HashMap postData = new HashMap();
        postData.put("url", "https://ecare.example/cs/mportal_android.jsp");
        postData.put("action", String.valueOf(45));
        postData.put("platform", "android");
        postData.put("brand", brandForAPI());
        postData.put("ver", getBuildNumber());
        postData.put("sid", getSid());
        // lang follows isChinese, which onResume sets before calling this method.
        postData.put("lang", isChinese ? "chi" : "eng");

        // The log gets a copy without the session ID, so the sid is kept out of the log output.
        HashMap logData = new HashMap(postData);
        logData.remove("sid");
        PrintLog.e("data_request_billsummary()", logData.toString());

        new PostHttpsAsyncTask(this, this, TaskType.ACTION45,
                getResources().getString(R.string.alert_loading_msg)).execute(postData);
    }

    private void showBillSummary(JSONObject billSummary) throws Exception {
        // Any missing key or unparsable date throws here, and the caller's catch then shows the
        // connection error dialog.
        JSONObject acctSumDTO = billSummary.getJSONObject("acctSumDTO");
        ((TextView) findViewById(R.id.bill_summary_acct_no)).setText(acctSumDTO.getString("acctNumStr"));
        // lastBillDate must follow this pattern or parse throws; MyDate.format then renders it in
        // the chosen language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ((TextView) findViewById(R.id.bill_summary_bill_date)).setText(MyDate.format(dateFormat.parse(acctSumDTO.getString("lastBillDate")), isChinese));
        ((TextView) findViewById(R.id.bill_summary_amount)).setText(acctSumDTO.getString("totalOSBalStr"));
        ((TextView) findViewById(R.id.bill_summary_outstanding)).setText(acctSumDTO.getString("outstandingPayment"));

        final String billLink = billSummary.optString("billLink");
        // An absent or empty billLink hides the view-bill row; the listener is still attached.
        findViewById(R.id.bill_summary_view_bill).setVisibility(billLink.equals("") ? View.GONE : View.VISIBLE);
        findViewById(R.id.bill_summary_view_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("urlstring", billLink);
                bundle.putInt("target", target);
                switchToActivityWithBundleObject(Billing_WebView.class, bundle);
            }
        });
        // The summary layout is shown only after every field above was filled without an
        // exception.
        findViewById(R.id.bill_summary_layout).setVisibility(View.VISIBLE);
    }

    /**
     * target is read at click time, so each button passes the value from the latest onResume, not
     * the -1 it held when onCreate wired it.
     */
    private void payWith(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("target", target);
                switchToActivityWithBundleObject(screen, bundle);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_summary);
        fa("screen_views", "screen_name", "bill_summary");
        payWith(R.id.bill_summary_pps, BillPPS.class);
        payWith(R.id.bill_summary_711, Bill_711.class);
        payWith(R.id.bill_summary_fps, Bill_FPS.class);
        payWith(R.id.bill_summary_payment_method, PaymentMethod_Web_Browser.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkUserFeatures()) {
            target = getIntent().getIntExtra("target", 6001);
            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(target));
            isChinese = getAppLanguage().equalsIgnoreCase("zh");
            loginMrt = getLoginMrt();

            if (getSid().equalsIgnoreCase("")) {
                jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
            } else if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
                if (resumeblocker.equalsIgnoreCase("")) {
                    resumeblocker = onResumeLockerGetCurrentTime();
                }
                requestBillSummary();
            }
        }
    }

    @Override
    public void onTaskCompleted(String result, TaskType taskType) {
        PrintLog.e("BillSummary", "onTaskCompleted");
        // An empty result is taken as no connection.
        if (result.equalsIgnoreCase("")) {
            showConnectionErrorDialog();
        } else if (result.contains("ERROR")) {
            if (result.contains("TIMEOUT")) {
                jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
            } else {
                showConnectionErrorDialog();
            }
        } else if (taskType.equals(TaskType.ACTION45)) {
            PrintLog.e("ACTION45 onTaskCompleted", result);
            try {
                JSONObject billSummary = new JSONObject(result);
                String errCode = billSummary.getJSONObject("returnDto").getString("errCode");
                // A code other than "000" is thrown so the same catch handles it like any parse
                // error.
                if (!errCode.equals("000")) {
                    throw new Exception(errCode);
                }
                showBillSummary(billSummary);
                // The cache is written only after showBillSummary succeeded, so a reply that fails
                // to display is never stored; the file name includes loginMrt, giving each login
                // number its own cache.
                SharedPreferences.Editor editor = getSharedPreferences("com.csl.ecare.usage" + loginMrt, MODE_PRIVATE).edit();
                editor.putString("bill_summary", result);
                editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
                showConnectionErrorDialog();
            }
        }
    }
}
