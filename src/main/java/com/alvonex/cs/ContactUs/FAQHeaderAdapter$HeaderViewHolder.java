package com.alvonex.cs.ContactUs;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Holds the header title and the nested FAQ list filled by its binding class.
 */
public class FAQHeaderAdapter$HeaderViewHolder extends RecyclerView.ViewHolder
{
	@BindView
    TextView faqHeaderTitleText;
    @BindView
    RecyclerView headerFAQList;
	
	protected FAQHeaderAdapter$HeaderViewHolder() 
	{
            super(null);
    }

}
