/*
 * Lets the user choose a number from the device call log to add to, or update in, the call filter
 * whitelist. onCreate attaches a TextWatcher to the number field, then shows a dialog of call log
 * entries after a READ_CALL_LOG permission check. Choosing an entry writes its name and number
 * into the two text fields. The number change fires the watcher, which starts
 * SaveWhiteListContactActivity with add or update extras and finishes. An inner AsyncTask offers
 * the server's last called number through the same path, and cancelling either dialog closes the
 * activity.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Contact;

import general.PrintLog;
import general.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddWhiteListFromCallLogsActivity extends CallManagerBaseActivity {

    private String mrt = null;
    private TextView tvMobile = null;
    private TextView tvContactName = null;

    /**
     * Matches the whole number, the same way as the blacklist check. The first match wins.
     */
    private Contact isWhite(String mrt) {
        for (Contact b : CAMWClient.getInstance().getCfsWhiteList()) {
            if (mrt.equals(b.getPhoneNumber())) {
                return b;
            }
        }
        return null;
    }

    private void showCallLogsDialog() {
        // Projection for the call log query. _ID is requested, but only date, type, number and
        // cached name are read.
        final String[] filds = new String[] { android.provider.CallLog.Calls._ID,
                android.provider.CallLog.Calls.DATE, android.provider.CallLog.Calls.TYPE,
                android.provider.CallLog.Calls.NUMBER, android.provider.CallLog.Calls.CACHED_NAME };

        // Permission OK
        if (ContextCompat.checkSelfPermission(this,
                 android.Manifest.permission.READ_CALL_LOG
        ) == PackageManager.PERMISSION_GRANTED) {
            // DEFAULT_SORT_ORDER lists the newest calls first, so recent numbers appear at the top
            // of the dialog.
            final Cursor c = getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                    filds, // SELECT clause filter
                    null, // WHERE clause filter
                    null, // WHERE clause arguments
                    android.provider.CallLog.Calls.DEFAULT_SORT_ORDER); // ORDER clause

            // The cursor moves to the first row before the loop, which then steps once per row
            // with moveToNext, getCount times in all.
            c.moveToFirst();
            List<CallLog> callLog = new ArrayList<CallLog>();
            for (int i = 0; i < c.getCount(); i++) {
                long date = c.getLong(c.getColumnIndex(android.provider.CallLog.Calls.DATE));
                String type = c.getString(c.getColumnIndex(android.provider.CallLog.Calls.TYPE));
                String number = c.getString(c.getColumnIndex(android.provider.CallLog.Calls.NUMBER));
                String cachedName = c.getString(c.getColumnIndex(android.provider.CallLog.Calls.CACHED_NAME));
                // Only entries whose number is exactly 8 characters are offered. "12345678" is
                // kept, while "+1234567890" or a null NUMBER is dropped.
                if (number != null && number.length() == 8) {
                    CallLog l = new CallLog();
                    l.setDate(new Date(date));
                    l.setType(type);
                    l.setNumber(number);
                    l.setCachedName(cachedName);
                    callLog.add(l);
                }
                c.moveToNext();
            }
            c.close();

            final CallLogAdapter adapter = new CallLogAdapter(this, R.layout.callmanage_call_filter_call_log_row,
                    callLog);

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.callmanage_labelCallLogTitle));

            // The name is set before the number because setting tvMobile fires the TextWatcher,
            // which reads tvContactName and starts the save screen at once.
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    final CallLog l = adapter.getItem(which);
                    tvContactName.setText(l.getCachedName());
                    tvMobile.setText(l.getNumber());
                }
            });

            // Cancelling the list leaves nothing to save, so the activity closes.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });

            builder.create().show();
        } else showPermissionErrorDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callmanage_call_filter_pick_from_call_logs);

        mrt = CAMWClient.getInstance().getMrt();

        setupView(getResources().getString(R.string.callmanage_labelCallFiltering));

        tvContactName = (TextView) findViewById(R.id.tvContactName);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        // Any change to tvMobile, including setText from a dialog choice, hands the number
        // straight to SaveWhiteListContactActivity and closes this screen, with no confirm step.
        tvMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                final Intent it = new Intent(AddWhiteListFromCallLogsActivity.this.getApplicationContext(),
                        SaveWhiteListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                it.putExtra("cfs.save.mrt", tvMobile.getText().toString());

                Contact c = isWhite(tvMobile.getText().toString());
                // A number already in the whitelist opens as an update carrying its VIP flag;
                // otherwise it opens as an add. Both cases take the name shown in tvContactName.
                if (c != null) {
                    it.putExtra("cfs.action", "update");
                    it.putExtra("cfs.save.displayName", tvContactName.getText().toString());
                    it.putExtra("cfs.save.vip", c.isVip());
                } else {
                    it.putExtra("cfs.action", "add");
                    it.putExtra("cfs.save.displayName", tvContactName.getText().toString());
                }
                startActivity(it);
                finish();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The watcher is attached before the dialog opens, so a choice made in the dialog is
        // caught.
        showCallLogsDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the last called number through CAMWClient off the UI thread, with the shared
     * progress dialog shown meanwhile. It offers the number as a one-item list, and choosing it
     * feeds the same TextWatcher path.
     */
    public class asyncTaskGetLastCalledNumber extends AsyncTask<Void, Integer, CAResponse> {
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            dialog = new TransparentProgressDialog(AddWhiteListFromCallLogsActivity.this, false);
            dialog.show();
        }

        @Override
        protected CAResponse doInBackground(Void... params) {
            // Runs on a background thread. The response is handled in onPostExecute on the UI
            // thread.
            return CAMWClient.getInstance().getLastCalledNumber();
        }

        @Override
        protected void onPostExecute(final CAResponse caResponse) {
            // Dismissed before the response is read, so the spinner goes away on both success and
            // error.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (caResponse.getCode() == CAMWErrorCode.SUCCESS.value) {
                final String phone = caResponse.getGetLastCalledNumberResponse().getPhoneNumber();

                PrintLog.e("PhoneNumber", phone);

                AlertDialog.Builder b = new AlertDialog.Builder(AddWhiteListFromCallLogsActivity.this);
                b.setItems(new String[] { phone }, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The name is cleared first because setting the number triggers the
                        // watcher, which then sends an empty display name.
                        tvContactName.setText("");
                        tvMobile.setText(phone);

                    }

                });

                b.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });

                b.create().show();

            } else {
                // Any code other than SUCCESS is shown as a connection error.
                showConnectionErrorDialog();
            }
        }
    }

    /**
     * Progress dialog shared by the task's onPreExecute and onPostExecute. It holds the most
     * recent one shown.
     */
    TransparentProgressDialog dialog;
}
