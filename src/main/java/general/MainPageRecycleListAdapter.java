/*
 * Binds a list of string rows to inflated tile views and shows only the first entry of each row as
 * the tile's title; the other entries are carried in the row but not read here.
 */
package general;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu tiles of a grid page. Each row is [title, position, maxColumn]; the tile shows the title.
 */
public class MainPageRecycleListAdapter extends RecyclerView.Adapter<MainPageRecycleListAdapter.ViewHolder> {
    private List<ArrayList<String>> values;
    private Activity activity;

    public MainPageRecycleListAdapter(List<ArrayList<String>> data, Activity activity) {
        // The caller's list is kept by reference, so changes made to it appear only after the
        // caller notifies the adapter.
        values = data;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Index 0 is the title, so a row with no entries would throw IndexOutOfBoundsException
        // here.
        holder.title.setText(values.get(position).get(0));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.main_page_recycle_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.main_page_item_title);
        }
    }
}
