package general;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;

import java.util.List;

/**
 * A plain menu list: one text row per label, in order, so a row's position is the label's index
 * (the screens' click listeners rely on it). An icon shows beside its label when the icon list has
 * one at that index; the list may be shorter than the labels, hold nulls, or be null.
 */
public class RecycleListAdapter extends RecyclerView.Adapter<RecycleListAdapter.ViewHolder> {
    private final List<String> labels;
    private final List<Drawable> icons;

    public RecycleListAdapter(List<String> labels) {
        this(labels, null, "");
    }

    public RecycleListAdapter(List<String> labels, List<Drawable> icons, String tag) {
        this.labels = labels;
        this.icons = icons;
        PrintLog.e("RecycleListAdapter", tag + " " + labels.size() + " rows");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.recycle_item_icon);
            text = itemView.findViewById(R.id.recycle_item_text);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text.setText(labels.get(position));
        Drawable drawable = (icons != null && position < icons.size()) ? icons.get(position) : null;
        holder.icon.setImageDrawable(drawable);
        holder.icon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
