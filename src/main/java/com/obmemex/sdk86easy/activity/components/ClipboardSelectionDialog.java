/*
 * Builds an alert titled with the user's number from the manager. Its single item copies that
 * number to the clipboard as plain text, and the cancel button only dismisses the alert. The
 * activity serves both as the dialog's context and as the source of the clipboard service.
 */
package com.obmemex.sdk86easy.activity.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;

/**
 * Offers to copy the user's own mainland number to the clipboard.
 */
public class ClipboardSelectionDialog {

    private final Activity activity;

    public ClipboardSelectionDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Read once when the alert is built; the copy action uses this value even if the number
        // changes while the alert is open.
        final String number = Smartline86EasyManager.getInstance().getUserId(activity);
        new AlertDialog.Builder(activity)
                .setTitle(number)
                .setItems(new String[]{activity.getString(R.string.easy86_copy_number)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // When no clipboard service is returned, the copy is skipped without any
                        // message.
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(ClipData.newPlainText("number", number));
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }
}
