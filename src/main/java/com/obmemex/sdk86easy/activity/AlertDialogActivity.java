package com.obmemex.sdk86easy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;

/**
 * Tells the user why a call could not go ahead. code is set by the caller before starting it:
 * "998" while the network check runs, "0" when the credit check refused the call, or the
 * platform's error code ("119" unreachable number, "504" timeout, anything else unknown error).
 */
public class AlertDialogActivity extends Activity {

    public static String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String message;
        if ("998".equals(code)) {
            message = getString(R.string.easy86_checking_network);
        } else if ("0".equals(code)) {
            message = getString(R.string.easy86_no_credit);
        } else if ("119".equals(code)) {
            message = AppVariantUtil.getStringResource(this, R.array.E119);
        } else if ("504".equals(code)) {
            message = AppVariantUtil.getStringResource(this, R.array.E504);
        } else {
            message = AppVariantUtil.getStringResource(this, R.array.E999);
        }

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setNeutralButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }
}
