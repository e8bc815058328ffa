/*
 * Shows each category's name as one list row, reading straight from the list passed to the
 * constructor; item ids are positions.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.client.simple.Category;

import java.util.List;

public class BlackListCategoryAdapter extends ArrayAdapter<Category> {

	//used to update list view
	private List<Category> values;

	public BlackListCategoryAdapter(Context context, int resource, List<Category> objects) {
		super(context, resource, objects);
		
		// Holds the caller's list itself, so changes to it appear after notifyDataSetChanged.
		values = objects;
	}
	
	@Override
    public Category getItem(final int index) {
		Category c = values.get(index);
        return c;
    }

    @Override
    public long getItemId(final int index) {
    	// Ids are positions, so they shift when the list changes.
    	return index;
    }

	@Override
	public int getCount() {
		return values.size();
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
	        convertView = LayoutInflater.from(getContext()).inflate(R.layout.callmanage_call_filter_black_list_cat_row, null);
	    }
	
		// Positions past the end return the view unbound.
		if (position < values.size()) {
			Category c = values.get(position);
			
			TextView categoryName = (TextView) convertView.findViewById(R.id.tvCategory);
			categoryName.setText(c.getName());
		}
	
		return convertView;

	}
}
