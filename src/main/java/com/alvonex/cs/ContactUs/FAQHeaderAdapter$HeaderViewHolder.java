/*
 * Holds a FAQ header row's title text and the nested headerFAQList RecyclerView. ButterKnife.bind
 * fills both fields when the holder is built.
 */
package com.alvonex.cs.ContactUs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class FAQHeaderAdapter$HeaderViewHolder extends RecyclerView.ViewHolder
{
    TextView faqHeaderTitleText;
    RecyclerView headerFAQList;
	
	protected FAQHeaderAdapter$HeaderViewHolder(View itemView) 
	{
            super(itemView);
            ButterKnife.bind(this, itemView);
    }

}
