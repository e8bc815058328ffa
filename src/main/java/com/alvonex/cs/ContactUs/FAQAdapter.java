/*
 * Shows FAQ question-and-answer rows in a RecyclerView, where tapping a row's title opens its
 * answer and closes any other open row. The constructor creates one false flag in expandedStates
 * for each QA entry. clickedArrow in each ViewHolder updates expandedStates and expandedPosition,
 * then calls expandItem, which rebinds the rows and scrolls to the tapped one. onBindViewHolder
 * reads both values to decide whether a row shows its description and which arrow it shows. Title
 * and answer text come in Chinese or English, depending on the activity's app language.
 */
package com.alvonex.cs.ContactUs;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.IOIO.cs.R;

import general.Util.SpeedyLinearLayoutManager;
import general.retrofit.LiveChatFAQList;

import java.util.ArrayList;

class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder>
{
    LiveChatFAQList liveChatFaq;
    ContactUsFAQLiveChatActivity activity;
    RecyclerView recyclerView;
    /**
     * One flag per QA entry, indexed by adapter position. Only the flag at expandedPosition
     * affects what a row shows.
     */
    private ArrayList<Boolean> expandedStates = new ArrayList<Boolean>();
    /**
     * A value of -1 means no row is tracked. After expandItem this holds the last tapped position,
     * even when that row was just collapsed and its flag is false.
     */
    private int expandedPosition = -1;

    public FAQAdapter(ContactUsFAQLiveChatActivity activity, LiveChatFAQList liveChatFaq, RecyclerView recyclerView) {

        this.activity = activity;
        this.liveChatFaq = liveChatFaq;
        this.recyclerView = recyclerView;
        LinearLayoutManager llm = (LinearLayoutManager)recyclerView.getLayoutManager();

        // Sizing this list calls getFAQ().getQA() directly, so the constructor needs both to be
        // non-null. getItemCount and onBindViewHolder, by contrast, allow them to be null.
        for(int i = 0; i < liveChatFaq.getFAQ().getQA().size(); i++) {
            expandedStates.add(false);
        }
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView faqTitleText;
        TextView faqDescText;
        protected Drawable normalArrowImage;
        protected Drawable expandArrowImage;
        ImageView faqItemArrowImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        @OnClick
        public void clickedArrow() {
            Log.d("ViewHolder", "position ->"+getAdapterPosition());
            // Collapse the previously expanded item when another one is clicked
            if(expandedPosition != -1 && expandedPosition != getAdapterPosition()) {
                expandedStates.set(expandedPosition, false);
            }

            // A second tap on the open row collapses it. Example: a tap on row 2 opens it
            // (expandedPosition 2, flag true). Tapping row 2 again takes this branch, and
            // expandItem leaves expandedPosition at 2 with the flag false. A third tap then fails
            // this test and reopens the row through the else branch.
            if(expandedPosition == getAdapterPosition() && expandedStates.get(getAdapterPosition()) == true) {
                expandedPosition = -1;
                expandedStates.set(getAdapterPosition(), false);
                expandItem(getAdapterPosition());
            } else {
                expandedPosition = getAdapterPosition();
                expandedStates.set(getAdapterPosition(), true);
                expandItem(expandedPosition);
            }

        }
    }

    // Create new views (invoked by the layout manager)
    @NonNull
    @Override
    public FAQAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_live_chat_faq, parent, false);


        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With no FAQ data the row is left with whatever it showed before.
        if(liveChatFaq.getFAQ() == null || liveChatFaq.getFAQ().getQA() == null || liveChatFaq.getFAQ().getQA().size() == 0) {
            return;
        }

        // The test is case-sensitive, so only exactly "zh" picks the Chinese title and content.
        // Every other value falls back to English.
        String title = activity.getAppLanguage().equals("zh") ?
                liveChatFaq.getFAQ().getQA().get(position).getTITLE_C() : liveChatFaq.getFAQ().getQA().get(position).getTITLE_E();
        String desc = activity.getAppLanguage().equals("zh") ?
                liveChatFaq.getFAQ().getQA().get(position).getCONTENT_C() : liveChatFaq.getFAQ().getQA().get(position).getCONTENT_E();

        // Joining the text to an empty string turns a null title or description into the text
        // "null" instead of passing null to setText.
        holder.faqTitleText.setText("" + title);
        holder.faqDescText.setText("" + desc);

        // Only the tracked row can be open. Every other row is forced closed, which also resets
        // recycled views that last showed an open row.
        if(position == expandedPosition) {
            if(expandedStates.get(position)) {
                holder.faqDescText.setVisibility(View.VISIBLE);
                holder.faqItemArrowImage.setImageDrawable(holder.expandArrowImage);
            } else {
                holder.faqDescText.setVisibility(View.GONE);
                holder.faqItemArrowImage.setImageDrawable(holder.normalArrowImage);
            }
        } else {
            holder.faqDescText.setVisibility(View.GONE);
            holder.faqItemArrowImage.setImageDrawable(holder.normalArrowImage);
        }
    }

    /**
     * Marks every row for rebinding, then installs a new SpeedyLinearLayoutManager and scrolls so
     * that position is on screen. It finishes with expandedPosition equal to position and requests
     * that row again. Both branches of clickedArrow depend on that final value.
     */
    public void expandItem(int position) {
        expandedPosition = -1;
        notifyDataSetChanged();

        SpeedyLinearLayoutManager manager = new SpeedyLinearLayoutManager(activity);
        // Replacing the layout manager resets the list's layout, which is why scrollToPosition
        // follows directly to bring the tapped row back into view.
        recyclerView.setLayoutManager(manager);
        recyclerView.scrollToPosition(position);

        expandedPosition = position;
        notifyItemChanged(position);

    }



    /**
     * Returns 0 when the FAQ or its QA list is null, so the list shows no rows.
     */
    @Override
    public int getItemCount() {
        if(liveChatFaq.getFAQ() == null || liveChatFaq.getFAQ().getQA() == null) {
            return 0;
        }
        return liveChatFaq.getFAQ().getQA().size();
    }
}
