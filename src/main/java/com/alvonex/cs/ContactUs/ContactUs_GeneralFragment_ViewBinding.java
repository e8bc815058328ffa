/*
 * Links the fragment's live-chat row to its field and click method. The constructor finds the
 * required view, casts it into faqLiveChatLL and routes debounced clicks to faqLiveChatOnClick,
 * keeping the view so that unbind can remove the listener.
 */
package com.alvonex.cs.ContactUs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.IOIO.cs.R;

public class ContactUs_GeneralFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the binding has already been released.
     */
    private ContactUs_GeneralFragment target;

    private View faqLiveChatView;

    @UiThread
    public ContactUs_GeneralFragment_ViewBinding(final ContactUs_GeneralFragment target, View source) {
        this.target = target;
        View view;
        // Throws if source lacks faq_live_chat_ll; the description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.faq_live_chat_ll, "field 'faqLiveChatLL' and method 'faqLiveChatOnClick'");
        target.faqLiveChatLL = Utils.castView(view, R.id.faq_live_chat_ll, "field 'faqLiveChatLL'", LinearLayout.class);
        faqLiveChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.faqLiveChatOnClick();
            }
        });
    }

    /**
     * Clears the field and click listener set in the constructor.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and returns, so unbinding twice does nothing more.
        ContactUs_GeneralFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.faqLiveChatLL = null;

        faqLiveChatView.setOnClickListener(null);
        faqLiveChatView = null;
    }
}
