/*
 * Shows WhatsNewItem entries as RecyclerView cells, each with its description text and an image
 * that Glide loads from the item's URL. The adapter keeps the caller's list, so add inserts into
 * that same list and announces the single insertion.
 */
package general;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.bumptech.glide.Glide;
import com.alvonex.cs.WhatsNew.WhatsNewItem;

import java.util.List;

public class GridRecycleListAdapter extends RecyclerView.Adapter<GridRecycleListAdapter.ViewHolder> {
    private List<WhatsNewItem> values;
    private Context mContext;

    // Adapter's constructor, which will be accepting the list of data
    public GridRecycleListAdapter(List<WhatsNewItem> data, Context ctx) {
        values = data;
        mContext = ctx;
    }

    public void add(int position, WhatsNewItem item) {
        // The list must accept insertion at position, from 0 to its size; otherwise add throws and
        // no notification is sent.
        values.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        // Logs the size every time RecyclerView asks, which happens often during layout.
        Log.e("values.size()", "" + values.size());
        return values.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String description = values.get(position).getDescription();

        holder.news_desc.setText(description);

        // Glide is tied to the constructor's context and loads into the recycled ImageView,
        // replacing any earlier request on that view.
        Glide.with(mContext /* Context */)
                .load(values.get(position).getImageUrl()) // Image URL
                .into(holder.news_image); // ImageView object
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating the item layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_recycle_listview_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView news_desc;
        public ImageView news_image;

        public ViewHolder(View view) {
            super(view);
            this.layout = view;
            news_desc = (TextView) view.findViewById(R.id.news_desc);
            news_image = (ImageView) view.findViewById(R.id.news_image);
        }
    }
}
