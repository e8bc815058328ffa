/*
 * Looks up R.id.textview in the given view as a required TextView and stores it in
 * tnc.tncTextView; unbind does nothing, so the field keeps it.
 */
package com.alvonex.cs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.IOIO.cs.R;

public class Tnc_ViewBinding implements Unbinder {
    @UiThread
    public Tnc_ViewBinding(Tnc tnc, View view) {
        tnc.tncTextView = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.textview, "field 'tncTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
