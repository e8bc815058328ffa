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
import com.alvonex.cs.CallManager.client.simple.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over the whitelist contacts. items is the list currently shown and originalItems the
 * full list, so each query is matched against every contact instead of narrowing the previous
 * result.
 */
public class WhiteListAdapter extends ArrayAdapter<Contact> implements Filterable{

	private List<?> items; // this is backed by an underlying collection
	
	private List<Contact> originalItems;
	private Filter contactFilter;
	
	public WhiteListAdapter(Context context, int textViewResourceId, List<Contact> objects) {
		super(context, textViewResourceId, objects);
		this.setData(objects);
	}

	/**
	 * The row count comes from items rather than the superclass list, so a filter result sets how
	 * many rows appear.
	 */
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		if (contactFilter == null)
			contactFilter = new ContactFilter();
		return contactFilter;
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the contact's hashCode, so they are only as distinct as those hash
		// codes.
		return items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		if (rowView == null) {
			rowView = LayoutInflater.from(this.getContext()).inflate(
					R.layout.callmanage_call_filter_white_list_row, null);
		}
		
		// when filter applied, this condition met
		if (position >= items.size()) {
			return rowView;
		}
		
		Contact contact = (Contact) items.get(position);
		TextView tvDisplayName = (TextView) rowView.findViewById(R.id.tvDisplayName);
		TextView tvPhoneNumber = (TextView) rowView.findViewById(R.id.tvPhoneNumber);
		TextView tvVIP = (TextView) rowView.findViewById(R.id.tvVIP);
		
		tvDisplayName.setText(contact.getDisplayName());
		tvPhoneNumber.setText(contact.getPhoneNumber());
		
		if (contact.isVip()) {
			tvVIP.setText(R.string.callmanage_labelVip);
		}
		else {
			tvVIP.setText("");
		}
		
		return rowView;		
	}

	/**
	 * No change notification is sent here; the full list shows only after the next
	 * notifyDataSetChanged.
	 */
	public void resetData() {
		items = originalItems;
	}

	/**
	 * Sets the adapter's items; items is the currently shown list and
	 * originalItems keeps the full unfiltered list.
	 */
	public void setData(List<Contact> data) {
		// Both fields point at the same list object until a filter replaces items.
		items = data;
		originalItems = data;
	}

	@Override
	public Contact getItem(int index) {
		return (Contact)items.get(index);
	}

	/**
	 * Class for handling search in a local way i.e. the set of
	 * items against which the queries are matched is already known.
	 * Matches contacts whose phone number or display name contains the query.
	 */
	private class ContactFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Initiate our results object
			FilterResults results = new FilterResults();

			// With no query, show the full original list
			if (prefix == null || prefix.length() == 0) {
				// The same originalItems object is published, not a copy.
				results.values = originalItems;
				results.count = originalItems.size();
			} else {
				List<Contact> foundItems = new ArrayList<Contact>();
				Contact contact;
				String displayName;
				
				for (Object item : originalItems) {
					contact = (Contact) item;
					displayName = contact.getDisplayName();
					
					// The phone number is matched as a case-sensitive substring and must be
					// non-null. The display name may be null and is then skipped. Names are
					// upper-cased in Locale.ENGLISH on both sides, so results don't change with
					// the device locale.
					if (contact.getPhoneNumber().indexOf(prefix.toString()) >= 0) {
						// else-if keeps a contact that matches on both number and name from being
						// added twice.
						foundItems.add(contact);
					} else if (displayName != null && 
						displayName.toUpperCase(Locale.ENGLISH).indexOf(prefix.toString().toUpperCase(Locale.ENGLISH)) >= 0) {
						foundItems.add(contact);
					}

				}
				results.values = foundItems;
				results.count = foundItems.size();
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// publish the items that were found
			items = (List<Object>) results.values;
			// items was swapped just above; this makes getCount and getView read the new list.
			notifyDataSetChanged();

		}

	}
	
}
