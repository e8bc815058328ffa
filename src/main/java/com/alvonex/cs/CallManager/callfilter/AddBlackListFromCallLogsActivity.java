/*
 * Lets the user pick a phone number, either from the device call log or from the server's
 * last-called number, and hands it to SaveBlackListContactActivity. Setting text on tvMobile is
 * what triggers the hand-off: its TextWatcher checks the cached blacklist to decide between add
 * and edit, starts the save screen and finishes this activity. onCreate shows the call-log picker
 * at once if READ_CALL_LOG is granted. Cancelling either picker dialog finishes the activity
 * without saving.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.Manifest;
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

public class AddBlackListFromCallLogsActivity extends CallManagerBaseActivity {

    private TextView tvMobile = null;
    private TextView tvContactName = null;

    TransparentProgressDialog dialog;

    /**
     * Returns the first blacklist contact whose number equals phone, or null.
     */
    private Contact isBlack(String phone) {
        // Uses exact string equality, so the same number written in another format is not matched.
        // phone is dereferenced; callers pass TextView text, which is not null.
        List<Contact> list = CAMWClient.getInstance().getCfsBlackList();
        for (Contact contact : list) {
            if (phone.equals(contact.getPhoneNumber())) {
                return contact;
            }
        }
        return null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.callmanage_call_filter_pick_from_call_logs);
        setupView(getResources().getString(R.string.callmanage_labelCallFiltering));
        tvContactName = (TextView) findViewById(R.id.tvContactName);
        tvMobile = (TextView) findViewById(R.id.tvMobile);

        // Any text change on tvMobile, including one made by a picker, immediately leaves this
        // screen.
        tvMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // REORDER_TO_FRONT brings an existing save screen forward instead of stacking a
                // second one.
                Intent intent = new Intent(getApplicationContext(),
                        SaveBlackListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("cfs.save.mrt", tvMobile.getText().toString());
                Contact bl = isBlack(tvMobile.getText().toString());
                // Both branches pass the current name; only cfs.action.add differs. It is false
                // when the number is already blacklisted, so the save screen edits that entry, and
                // true when the number is new.
                if (bl != null) {
                    intent.putExtra("cfs.action.add", false);
                    intent.putExtra("cfs.save.displayName", tvContactName.getText().toString());
                } else {
                    intent.putExtra("cfs.action.add", true);
                    intent.putExtra("cfs.save.displayName", tvContactName.getText().toString());
                }
                startActivity(intent);
                // Finishing here keeps the Back button from returning to this picker.
                finish();
            }
        });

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

    private void showCallLogsDialog() {
        // These column names match the platform call-log columns, and the query sorts by date
        // descending, so the newest calls come first.
        String[] projection = {
                "_id",
                "date",
                "type",
                "number",
                "name"};

        int permissionStorage = ContextCompat.checkSelfPermission(AddBlackListFromCallLogsActivity.this, Manifest.permission.READ_CALL_LOG);
        // Without call-log permission no query runs and only the permission error dialog appears.
        if (permissionStorage == PackageManager.PERMISSION_GRANTED) {

            Cursor c = getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, projection, null,
                    null, "date DESC");
            // The loop positions the cursor with moveToFirst, then steps moveToNext once per row,
            // getCount times in all.
            c.moveToFirst();

            List<CallLog> clList = new ArrayList<>();
            for (int i = 0; i < c.getCount(); i++) {
                long dateInMillis = c.getLong(c.getColumnIndex("date"));
                String type = c.getString(c.getColumnIndex("type"));
                String mobile = c.getString(c.getColumnIndex("number"));
                String name = c.getString(c.getColumnIndex("name"));

                // Only numbers exactly 8 characters long are listed. For example, "12345678" is
                // kept, while "012345678" (9 characters) or a null number is skipped.
                if ((mobile != null) && (mobile.length() == 8)) {
                    CallLog record = new CallLog();
                    record.setDate(new Date(dateInMillis));
                    record.setType(type);
                    record.setNumber(mobile);
                    record.setCachedName(name);
                    clList.add(record);
                }
                c.moveToNext();
            }
            c.close();

            // The list may be empty when no call matches; the dialog still opens with its title.
            final CallLogAdapter adapter = new CallLogAdapter(AddBlackListFromCallLogsActivity.this, R.layout.callmanage_call_filter_call_log_row, clList);
            AlertDialog.Builder builder = new AlertDialog.Builder(AddBlackListFromCallLogsActivity.this);
            builder.setTitle(getString(R.string.callmanage_labelCallLogTitle));
            builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    CallLog cl = adapter.getItem(which);
                    // The name is set before the number because setting the number fires the
                    // TextWatcher, which reads the name field at that moment; in the reverse order
                    // the save screen would receive the old name.
                    tvContactName.setText(cl.getCachedName());
                    tvMobile.setText(cl.getNumber());
                }
            });
            // Cancelling the picker closes this activity as well as the dialog.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            showPermissionErrorDialog();
        }

    }

    /**
     * Shows a progress dialog held in the activity's dialog field, fetches the last-called number
     * in the background, then offers it as a single-item list. Picking it feeds the same
     * TextWatcher hand-off.
     */
    public class asyncTaskGetLastCalledNumber extends AsyncTask<Void, Integer, CAResponse> {
        int progress;

        @Override
        protected void onPreExecute() {
            progress = 0;
            dialog = new TransparentProgressDialog(AddBlackListFromCallLogsActivity.this, false);
            dialog.show();
        }

        protected CAResponse doInBackground(Void... arg0) {
            return CAMWClient.getInstance().getLastCalledNumber();
        }

        protected void onPostExecute(CAResponse result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // A result is a success only when its code equals SUCCESS.value; any other code shows
            // the connection error dialog.
            if (result.getCode() == CAMWErrorCode.SUCCESS.value) {
                String phoneNumber = result.getGetLastCalledNumberResponse().getPhoneNumber();
                PrintLog.e("PhoneNumber", phoneNumber);
                AlertDialog.Builder builder = new AlertDialog.Builder(AddBlackListFromCallLogsActivity.this);
                builder.setItems(new String[]{phoneNumber}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is cleared first so the watcher, fired by the number change,
                        // sends an empty display name.
                        tvContactName.setText("");
                        tvMobile.setText(phoneNumber);
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                showConnectionErrorDialog();
            }
        }
    }

}
