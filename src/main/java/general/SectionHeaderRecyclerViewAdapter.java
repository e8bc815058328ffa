/*
 * Supplies one section to a sectioned RecyclerView adapter: a header row showing the header
 * string, then one content row per title. The library asks this section for its item count,
 * creates holders from the two layouts given to the super constructor, and binds them by position
 * inside the section. Icons are matched to titles by index and may be fewer than the titles.
 */
package general;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;

import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

/**
 * One titled section of the sectioned menu: a header row, then a row per title with the icon of
 * the same index.
 */
public class SectionHeaderRecyclerViewAdapter extends Section {
    private final String header;
    private final List<String> titles;
    private final List<Drawable> icons;

    public SectionHeaderRecyclerViewAdapter(String header, List<String> titles, List<Drawable> icons) {
        // The holders look views up by id, so the item layout must contain recycle_item_icon and
        // recycle_item_text, and the header layout must contain section_header_title.
        super(SectionParameters.builder()
                .itemResourceId(R.layout.recycle_list_item)
                .headerResourceId(R.layout.section_header_item)
                .build());
        this.header = header;
        this.titles = titles;
        this.icons = icons;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.recycle_item_icon);
            text = itemView.findViewById(R.id.recycle_item_text);
        }
    }

    @Override
    public int getContentItemsTotal() {
        // The titles alone decide the row count; extra icons are never shown.
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.text.setText(titles.get(position));
        // A missing icon (index past the icons list, or a null entry) hides the image. For
        // example, 3 titles with 2 icons leave row 2 without one. Visibility is set in both cases
        // because holders are reused, and a recycled row that was hidden must be shown again.
        Drawable drawable = position < icons.size() ? icons.get(position) : null;
        itemHolder.icon.setImageDrawable(drawable);
        itemHolder.icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // The header holder needs no fields, because onBindHeaderViewHolder looks up the title
        // view on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.section_header_title)).setText(header);
    }
}
