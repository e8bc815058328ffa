/*
 * Single-row SMS menu. onCreate builds a one-entry list whose tap calls openSMSForwarding, and
 * onResume fetches the forwarding profile in an AsyncTask. A successful reply stores the SMS
 * forwarding and storage state in the CAMWClient singleton, and openSMSForwarding later checks the
 * subscribed flag there. Without a session ID, the screen sends the user to the login page.
 */
package com.alvonex.cs.CallManager.messaging;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.GetCallSmsForwardStatusResponse;

import general.PrintLog;
import general.RecycleListAdapter;
import general.RecyclerItemClickListener;
import general.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS menu of the Call Manager ("SMS forwarder"). It loads the SMS forwarding state into
 * CAMWClient, where SMSForwardActivity reads it, and opens that screen when the service is
 * subscribed; otherwise it shows the service description dialog.
 */
public class MessagingMainActivity extends CallManagerBaseActivity {

    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callmanage_main_menu);
        PrintLog.e("MessagingMainActivity", "onCreate");

        setupView(getResources().getString(R.string.callmanage_titleSMSForwarder));

        // labels and icons are parallel lists, and the null icon keeps them the same length: one
        // row with no picture.
        List<String> labels = new ArrayList<>();
        List<Drawable> icons = new ArrayList<>();
        labels.add(getResources().getString(R.string.callmanage_textSMSForwarding));
        icons.add(null);

        recyclerView = (RecyclerView) findViewById(R.id.callmanager_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(MessagingMainActivity.this));
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(MessagingMainActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Any position opens SMS forwarding, since the list has a single row.
                        openSMSForwarding();
                    }
                })
        );
        recyclerView.setAdapter(new RecycleListAdapter(labels, icons, "MessagingMainActivity"));

        // An empty session ID sends the user to the login page.
        if (getSid().equalsIgnoreCase("")) {
            jumpTo(LOGIN_PAGE_DONT_CHECK_SID, new Bundle());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on the first resume, when resumeblocker is empty and is then stamped with the
        // current time, or whenever onResumeLockerChecker accepts the stored stamp; otherwise this
        // resume reloads nothing.
        if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker)) {
            if (resumeblocker.equalsIgnoreCase("")) {
                resumeblocker = onResumeLockerGetCurrentTime();
            }
            new asyncTaskGetSMSForwardStatus().execute();
        }
    }

    private void openSMSForwarding() {
        // Decides from the state cached by the last successful fetch, not from a new request.
        if (CAMWClient.getInstance().getSmsForwarding().isSubscribed()) {
            // REORDER_TO_FRONT brings an existing SMSForwardActivity forward instead of stacking a
            // second one.
            startActivity(new Intent(MessagingMainActivity.this, SMSForwardActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        } else {
            showServiceDescriptionDialog(MessagingMainActivity.this, getString(R.string.callmanage_urlSMSForwardingServiceDesc));
        }
    }

    public class asyncTaskGetSMSForwardStatus extends AsyncTask<Void, Integer, CAResponse> {

        TransparentProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new TransparentProgressDialog(MessagingMainActivity.this, false);
            progressDialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            return CAMWClient.getInstance().getCallForwardProfile();
        }

        @Override
        protected void onPostExecute(CAResponse result) {
            // The dialog is dismissed only while the activity is still alive, so a finished screen
            // is never touched.
            if (!isFinishing() && !isDestroyed() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            GetCallSmsForwardStatusResponse csfsr = result.getGetCallSmsForwardStatusResponse();
            // Storing the state needs both a success code and a present status part; anything else
            // shows the error dialog for the code.
            if (result.getCode() == CAMWErrorCode.SUCCESS.value && csfsr != null) {
                CAMWClient.getInstance().setSmsForwarding(csfsr.getSMSForwarding());
                CAMWClient.getInstance().setSmsStorage(csfsr.getSMSStorage());
                // An unsubscribed user sees the service description right after loading, the same
                // dialog a tap would open.
                if (!csfsr.getSMSForwarding().isSubscribed()) {
                    showServiceDescriptionDialog(MessagingMainActivity.this, getString(R.string.callmanage_urlSMSForwardingServiceDesc));
                }
            } else {
                showErrorDialog(result.getCode());
            }
        }
    }
}
