/*
 * An alert dialog with a fixed not-registered message and one neutral OK button whose only action
 * is to close it.
 */
package com.obmemex.sdk86easy.activity.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obmemex.sdk86easy.R;

/**
 * Shown when a call is tried before the voice service has registered.
 */
public class SipRegAlertDialog extends AlertDialog {

    public SipRegAlertDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.easy86_sip_not_registered));
        // Back presses and outside taps do not close it, so the OK button is the only way out.
        setCancelable(false);
        setButton(BUTTON_NEUTRAL, context.getString(R.string.Ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
