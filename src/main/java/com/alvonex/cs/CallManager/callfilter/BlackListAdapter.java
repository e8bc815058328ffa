/*
 * Lists blacklisted contacts as rows of category, number and alias, with the category shown in
 * Chinese or English according to the language passed in. It keeps two lists: originalItems is the
 * full data, and items is what the list shows. The filter builds matches from originalItems and
 * publishes them into items before notifying the view. setData points both lists at the same list,
 * and resetData points items back at the full list.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.util.LangUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlackListAdapter extends ArrayAdapter<Contact> implements Filterable {
	
	private Filter contactFilter;
	/**
	 * Holds either the full list or the latest filter result; getItem and getView cast its entries
	 * to Contact.
	 */
	private List<?> items;
    private List<Contact> originalItems;
    /**
     * Chooses the category language for row text only; the filter decides by LangUtil.isChinese()
     * instead.
     */
    private Language lang;
	
    public BlackListAdapter(final Context context, final int textViewResourceId, final List<Contact> objects,
    		Language lang) {
		// getCount, getItem and getView read items, not the list handed to the superclass, so
		// filtering changes what is shown.
		super(context, textViewResourceId, objects);
		setData(objects);
		this.lang = lang;
	}
    
	@Override
    public Contact getItem(final int index) {
        return (Contact) items.get(index);
    }

    @Override
    public long getItemId(final int index) {
    	Object object = items.get(index);
        return object.hashCode();
    }
    
    @Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
	        convertView = LayoutInflater.from(getContext()).inflate(R.layout.callmanage_call_filter_black_list_row, null);
	    }
	
		// Positions at or beyond the current items size return the view without binding any data.
		if (position < items.size()) {
			Contact contact = (Contact) items.get(position);
			TextView tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
			TextView tvPhoneNumber = (TextView) convertView.findViewById(R.id.tvPhoneNumber);
			TextView tvDisplayName = (TextView) convertView.findViewById(R.id.tvDisplayName);
			
			//set display text for category
			if (lang == Language.zh) {
				tvCategory.setText(contact.getCategoryNameChi());
			} else {
				tvCategory.setText(contact.getCategoryNameEng());
			}
			
			tvPhoneNumber.setText(contact.getPhoneNumber());
			tvDisplayName.setText(contact.getAlias());
		}
	
		return convertView;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
    public Filter getFilter() {
        if (contactFilter == null) {
        	contactFilter = new ContactFilter();
        }
        return contactFilter;
    }
	
    private class ContactFilter extends Filter {
        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(final CharSequence prefix) {
            final FilterResults results = new FilterResults();
            if (prefix != null && prefix.length() != 0) {
            	List<Contact> filteredItems = new ArrayList<Contact>();
            	// This scans originalItems, the full list, rather than the list currently shown. An empty
            	// or null query returns the full list.
            	for (Contact c : originalItems) {
            		String displayname = c.getDisplayName();
            		String mrt = c.getPhoneNumber();
            		
            		String category = "";
            		if (LangUtil.isChinese()) {
            			category = c.getCategoryNameChi();
            		} else {
            			category = c.getCategoryNameEng();
            		}

            		// Matching tries the number first, as a case-sensitive substring. It then
            		// tries the display name case-insensitively, and uses the category only when
            		// the display name is null. So "123" matches number "91234567", and "sal"
            		// matches name "Sales". A contact whose name is set but does not match is
            		// never tested on its category.
            		if (mrt.indexOf(prefix.toString()) >= 0) {
            			filteredItems.add(c);
            		} else {
            			if (displayname != null) {
	            			if (displayname.toUpperCase(Locale.ENGLISH).indexOf(prefix.toString().toUpperCase(Locale.ENGLISH)) >= 0) {
	            				filteredItems.add(c);
	            			}
            			} else {
            				if (LangUtil.isChinese()) {
	            				// Chinese category names are compared as-is, without case folding.
	            				if (category.indexOf(prefix.toString()) >= 0) {
	            					filteredItems.add(c);
	            				}
            				} else {
            					if (category.toUpperCase(Locale.ENGLISH).indexOf(prefix.toString().toUpperCase(Locale.ENGLISH)) >= 0) {
            						filteredItems.add(c);
            					}
            				}
            			}
            		}
            	}
            	results.values = filteredItems;
            	results.count = filteredItems.size();
            } else {
                results.values = originalItems;
                results.count = originalItems.size();
            }
            return results;
        }

        @Override
        protected void publishResults(final CharSequence prefix, final FilterResults filterResults) {
            // Replaces the shown list with the result and redraws; an empty result leaves the list
            // blank.
            items = (List<Contact>) filterResults.values;
            notifyDataSetChanged();
       }
   }
    
    public void setData(List<Contact> contacts) {
    	items = contacts;
    	originalItems = contacts;
    }
    
    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view after resetting.
     */
    public void resetData() {
        items = originalItems;
    }
}
