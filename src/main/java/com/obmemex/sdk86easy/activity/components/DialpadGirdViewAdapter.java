/*
 * Provides one ImageView per key for the dial pad grid. A position is both the item index and its
 * id. The image comes from the pair's second element and the key text from the first. A
 * convertView that is already an ImageView is reused instead of creating a new one.
 */
package com.obmemex.sdk86easy.activity.components;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * The dial pad's keys: each item is (key text, key image).
 */
public class DialpadGirdViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<Pair<String, Integer>> keys;

    public DialpadGirdViewAdapter(Context context, List<Pair<String, Integer>> keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView key = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Converts 64 dp to pixels; at density 2.0 each key is 128 px tall and fills the cell's
        // width.
        int height = (int) (64 * context.getResources().getDisplayMetrics().density);
        key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        key.setScaleType(ImageView.ScaleType.FIT_CENTER);
        key.setImageResource(keys.get(position).second);
        // The key text is kept only as the content description, so screen readers announce the key
        // while only the image is drawn.
        key.setContentDescription(keys.get(position).first);
        return key;
    }
}
