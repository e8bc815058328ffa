// Stands in for luizgrp's SectionedRecyclerViewAdapter (not served): the sections' rows one after
// another, each section a header row then its items, so adapter positions count the headers too.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private final List<Section> sections = new ArrayList<>();

    public String addSection(Section section) {
        sections.add(section);
        notifyDataSetChanged();
        // The tag returned is the section's index as text; the library returns a random UUID
        // string.
        return String.valueOf(sections.size() - 1);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            // Every section gets a header row here even without a header layout; the library adds
            // one only when the parameters name one.
            count += 1 + section.getContentItemsTotal();
        }
        return count;
    }

    // viewType = section index * 2 + header/item, so onCreateViewHolder knows the section
    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int size = 1 + sections.get(i).getContentItemsTotal();
            if (position < start + size) {
                return i * 2 + (position == start ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM);
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 2);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType % 2 == VIEW_TYPE_HEADER) {
            return section.getHeaderViewHolder(inflater.inflate(section.parameters.headerResourceId, parent, false));
        }
        return section.getItemViewHolder(inflater.inflate(section.parameters.itemResourceId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections) {
            int size = 1 + section.getContentItemsTotal();
            if (position < start + size) {
                if (position == start) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - start - 1);
                }
                return;
            }
            start += size;
        }
    }
}
