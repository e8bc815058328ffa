/*
 * Connects a FAQAdapter.ViewHolder to its inflated row. It looks up the title, description and
 * arrow views by id and loads the collapsed and expanded arrow drawables into the holder. It also
 * puts a click listener on the whole title area that calls clickedArrow, so the holder's fields
 * are filled before any tap reaches it.
 */
package com.alvonex.cs.ContactUs;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.IOIO.cs.R;

public class FAQAdapter$ViewHolder_ViewBinding implements Unbinder 
{
	
	 @UiThread
    public FAQAdapter$ViewHolder_ViewBinding(final FAQAdapter.ViewHolder holder, final View view) {
        holder.faqTitleText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.faqTitleText, "field 'faqTitleText'", TextView.class);
        holder.faqDescText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.faqDescText, "field 'faqDescText'", TextView.class);
        holder.faqItemArrowImage = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.faqItemArrowImage, "field 'faqItemArrowImage'", ImageView.class);
        // The listener sits on faqTitleView rather than the arrow image, so a tap anywhere on the
        // title row toggles the item. ButterKnife's debouncing listener ignores a second tap that
        // arrives before the first one has been handled.
        butterknife.internal.Utils.findRequiredView(view, R.id.faqTitleView, "method 'clickedArrow'").setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                holder.clickedArrow();
            }
        });
        final Context context = view.getContext();
        holder.normalArrowImage = ContextCompat.getDrawable(context, R.drawable.arrow_01);
        holder.expandArrowImage = ContextCompat.getDrawable(context, R.drawable.arrow_02);
    }
	
	  /**
	   * Nothing is cleared here, so the holder keeps its view and drawable references after
	   * unbind.
	   */
	  @CallSuper
	    @Override
	    public void unbind() {
	       
	    }

}
