/*
 * Binds a list of yyyyMMdd strings into fixed-width bill tiles for a RecyclerView. Each bind reads
 * a per-login history string from preferences to pick a highlighted or plain background, then
 * shows the value as month and year. Tiles are sized from the screen width when created, which
 * needs the context to be an Activity.
 */
package general;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BillListRecycleListAdapter extends RecyclerView.Adapter<BillListRecycleListAdapter.ViewHolder> {
    /**
     * The caller's list is read directly, so the caller must notify the adapter after changing it.
     */
    private List<String> values;
    public Context ctx;

    // Adapter's constructor, which will be accepting the list of data
    public BillListRecycleListAdapter(Context mContext, List<String> data) {
        values = data;
        ctx = mContext;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The key is Utils.getLoginMrt plus "_history", reread on every bind, so a saved change
        // shows on the next rebind.
        String history = Utils.getStringPreference(ctx, "bill_list_history", Utils.getLoginMrt(ctx) + "_history", "");
        if (!history.equalsIgnoreCase("")) {
            // A substring test: a value found anywhere in the history string counts as seen.
            if (history.contains(values.get(position))) {
                holder.bill_image.setImageDrawable(holder.layout.getResources().getDrawable(R.drawable.bill_list_highlighted));
            } else {
                holder.bill_image.setImageDrawable(holder.layout.getResources().getDrawable(R.drawable.bill_list_bg));
            }
        } else {
            // With no history saved, every tile is highlighted.
            holder.bill_image.setImageDrawable(holder.layout.getResources().getDrawable(R.drawable.bill_list_highlighted));
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            SimpleDateFormat destDateFormat = new SimpleDateFormat("( MM / yyyy )", Locale.ENGLISH);
            // A yyyyMMdd value is shown as "( MM / yyyy )"; a value that does not parse throws, is
            // caught below, and the label is not set.
            Date date = sdf.parse(values.get(position));
            if (date != null) {
                holder.bill_name.setText(Utils.dataChangeFormat(destDateFormat, date));
            } else {
                holder.bill_name.setText(values.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating the item layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_bill_list, parent, false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Two ninths of the screen width after a 20 dp margin, dividing first: if the margin is 60
        // px on a 1080 px screen, (1080 - 60) / 9 = 113, times 2 gives 226 px.
        view.getLayoutParams().width = (width - (int) Utils.convertDpToPixel(20, ctx)) / 9 * 2;
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView bill_name;
        public ImageView bill_image;

        public ViewHolder(View view) {
            super(view);
            this.layout = view;
            bill_name = (TextView) view.findViewById(R.id.bill_name);
            bill_image = (ImageView) view.findViewById(R.id.bill_image);
        }
    }
}
