package com.alvonex.cs.ContactUs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;

import general.retrofit.LiveChatFAQList;

import java.util.List;

/**
 * Adapter for the FAQ headings: one row per FAQ group, each with its title and a nested
 * FAQAdapter list of that group's questions. The row holder is the top-level
 * FAQHeaderAdapter$HeaderViewHolder.
 */
class FAQHeaderAdapter extends RecyclerView.Adapter<FAQHeaderAdapter$HeaderViewHolder>
{
    ContactUsFAQLiveChatActivity activity;
    List<LiveChatFAQList> faqGroups;

    public FAQHeaderAdapter(ContactUsFAQLiveChatActivity activity, List<LiveChatFAQList> faqGroups) {
        this.activity = activity;
        this.faqGroups = faqGroups;
    }

    @NonNull
    @Override
    public FAQHeaderAdapter$HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_live_chat_faq_header, parent, false);
        return new FAQHeaderAdapter$HeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FAQHeaderAdapter$HeaderViewHolder holder, int position) {
        LiveChatFAQList group = faqGroups.get(position);

        // Same language rule as FAQAdapter: Chinese only for the exact code "zh".
        holder.faqHeaderTitleText.setText(activity.getAppLanguage().equals("zh") ?
                group.getFAQ().getTITLE_C() : group.getFAQ().getTITLE_E());

        // FAQAdapter reads the list's layout manager in its constructor, so it is set first.
        holder.headerFAQList.setLayoutManager(new LinearLayoutManager(activity));
        holder.headerFAQList.setAdapter(new FAQAdapter(activity, group, holder.headerFAQList));
    }

    @Override
    public int getItemCount() {
        return faqGroups == null ? 0 : faqGroups.size();
    }
}
