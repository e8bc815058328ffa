/*
 * Fills the live chat activity's WebView field from its layout when ButterKnife.bind runs.
 */
package com.alvonex.cs.ContactUs;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.IOIO.cs.R;

public class ContactUsLiveChatActivity_ViewBinding implements Unbinder {

    @UiThread
    public ContactUsLiveChatActivity_ViewBinding(ContactUsLiveChatActivity target, View source) {
        // Throws naming the field if the id is missing or is not a WebView.
        target.liveChatWebview = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.liveChatWebview, "field 'liveChatWebview'", WebView.class);
    }

    @Override
    public void unbind() {

    }
}
