/*
 * Fills a FAQHeaderAdapter$HeaderViewHolder's two view fields from its row by id.
 * findRequiredViewAsType throws when a view is missing or has the wrong type. There is no click
 * wiring.
 */
package com.alvonex.cs.ContactUs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.IOIO.cs.R;

public class FAQHeaderAdapter$HeaderViewHolder_ViewBinding implements Unbinder 
{
	
	@UiThread
	public FAQHeaderAdapter$HeaderViewHolder_ViewBinding(final FAQHeaderAdapter$HeaderViewHolder holder, final View source) {
        holder.faqHeaderTitleText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.faqHeaderTitleText, "field 'faqHeaderTitleText'", TextView.class);
        holder.headerFAQList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headerFAQList, "field 'headerFAQList'", RecyclerView.class);
    }
	/**
	 * This unbind is empty, so the holder keeps its references to the title and the nested list.
	 */
	@CallSuper
    @Override
    public void unbind() {
    }

}
