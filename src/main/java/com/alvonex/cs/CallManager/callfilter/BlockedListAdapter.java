/*
 * Lists blocked-call entries as rows of date, category, number and a shield action. The action's
 * icon, label text, visibility and enabled state depend on whether the entry came from the global
 * list and on whether its number matches the client's blacklist or whitelist. Tapping the action
 * opens the whitelist or blacklist save screen with a matching action. Filtering follows the same
 * two-list scheme as BlackListAdapter, searching number and category.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.BlockedCallEntry;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.util.DateUtil;
import com.alvonex.cs.CallManager.util.LangUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlockedListAdapter extends ArrayAdapter<BlockedCallEntry> implements Filterable{
	/**
	 * Used by the row click listeners to start the save activities.
	 */
	Context context;
	
	private Filter blockedCallFilter;
	private List<?> items;
    private List<BlockedCallEntry> originalItems;
    private Language lang;
    
	public BlockedListAdapter(Context context, int resource, List<BlockedCallEntry> objects,Language lang) {
		super(context, resource, objects);
		this.context = context;
		setData(objects);
		this.lang = lang;
	}
	
	/**
	 * Substring match, unlike the exact match elsewhere: entry "85291234567" matches a blacklist
	 * number "91234567". The first match in list order wins.
	 */
	private Contact isBlack(String mrt2) {
		for (Contact c : CAMWClient.getInstance().getCfsBlackList()) {
			if (mrt2.contains(c.getPhoneNumber())) {
				return c;
			}
		}
		
		return null;
	}
	
	/**
	 * The same substring rule as isBlack, applied to the whitelist.
	 */
	private Contact isWhite(String mrt2) {
		for (Contact c : CAMWClient.getInstance().getCfsWhiteList()) {
			if (mrt2.contains(c.getPhoneNumber())) {
				return c;
			}
		}
		
		return null;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	//create filter instance
	@Override
    public Filter getFilter() {
        if (blockedCallFilter == null) {
        	blockedCallFilter = new BlockedCallEntryFilter();
        }
        return blockedCallFilter;
    }
	
    // Filter Class
    private class BlockedCallEntryFilter extends Filter {
        @SuppressWarnings("unchecked")
		@Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            
            // Matches the number as a case-sensitive substring, then the category,
            // case-insensitive except in Chinese; there is no name field here. A null or empty
            // constraint restores the full list.
            if (constraint != null && constraint.length() != 0) {
            	List<BlockedCallEntry> filteredItems = new ArrayList<BlockedCallEntry>();
            	for (BlockedCallEntry b : originalItems) {
            		String mrt = b.getPhoneNumber();
            		
            		String category = "";
            		if (LangUtil.isChinese()) {
            			category = b.getCategoryNameChi();
            		} else {
            			category = b.getCategoryNameEng();
            		}

            		if (mrt.indexOf(constraint.toString()) >= 0) {
            			filteredItems.add(b);
            			
            		} else {
            			if (LangUtil.isChinese()) {
            				if (category.indexOf(constraint.toString()) >= 0) {
            					filteredItems.add(b);
            				}
            			} else {
            				if (category.toUpperCase(Locale.ENGLISH).indexOf(constraint.toString().toUpperCase(Locale.ENGLISH)) >= 0) {
            						filteredItems.add(b);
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
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the result and redraws it.
            items = (List<BlockedCallEntry>) results.values;
            notifyDataSetChanged();
       }
   }
    
    /**
     * Both lists start as the same reference, so filter results are taken from this list.
     */
    public void setData(List<BlockedCallEntry> blockedCalls) {
    	items = blockedCalls;
    	originalItems = blockedCalls;
    }
    
	@Override
    public BlockedCallEntry getItem(final int index) {
        return (BlockedCallEntry) items.get(index);
    }

    @Override
    public long getItemId(final int index) {
    	// Ids come from hashCode rather than position.
    	Object object = items.get(index);
        return object.hashCode();
    }
    
    /**
     * No notifyDataSetChanged here; the caller must refresh the view.
     */
    public void resetData() {
        items = originalItems;
    }
    
    @Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
	        convertView = LayoutInflater.from(getContext()).inflate(R.layout.callmanage_call_filter_blocked_call_row, null);
	    }

		if (position < items.size()) {
			final BlockedCallEntry b = (BlockedCallEntry) items.get(position);
			// Looked up on every bind, each a linear scan of the client's current lists.
			Contact wlContact = isWhite(b.getPhoneNumber());
			Contact blContact = isBlack(b.getPhoneNumber());
			
			TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			TextView tvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
			TextView tvPhoneNumber = (TextView) convertView.findViewById(R.id.tvPhoneNumber);
			
			tvDate.setText(DateUtil.toDisplayDateFormat(b.getBlockTimestamp()));
			
			//set display text for category
			if (lang == Language.zh) {
				tvCategory.setText(b.getCategoryNameChi());
			} else {
				tvCategory.setText(b.getCategoryNameEng());
			}
			
			tvPhoneNumber.setText(b.getPhoneNumber());
			
			//BlackToWhite
			final TextView tv = (TextView) convertView.findViewById(R.id.tvBlackToWhite);
			final LinearLayout iv2_ll = (LinearLayout) convertView.findViewById(R.id.ivBlackToWhite_ll);
			final RelativeLayout rl_bw = (RelativeLayout) convertView.findViewById(R.id.rlBlackToWhite);
			ImageView iv2 = (ImageView) convertView.findViewById(R.id.ivBlackToWhite);

			// Set tooltip according to tab
			if (b.isFromGlobalList()) {
				if (blContact != null) {
					iv2_ll.setEnabled(true);
					rl_bw.setVisibility(View.VISIBLE);
					iv2.setImageResource(R.drawable.callmanage_black_call_shield_red);
					tv.setText(R.string.callmanage_labelBlacklistTitle);
				} else {
					if (wlContact != null) {
						iv2_ll.setEnabled(true);
						rl_bw.setVisibility(View.INVISIBLE);
						iv2.setImageResource(R.drawable.callmanage_round_corner_cross_purple_shield);
						tv.setText(R.string.callmanage_labelWhitelistTitle);
					} else {
						if (wlContact == null) {
							iv2_ll.setEnabled(true);
							rl_bw.setVisibility(View.VISIBLE);
							iv2.setImageResource(R.drawable.callmanage_round_corner_cross_purple_shield);
							tv.setText(R.string.callmanage_labelWhitelistTitle);
						}
					}
				}
			} else {
				
				// For other entries the action is live only for blacklisted numbers; otherwise it
				// is disabled and its label hidden.
				if (blContact != null) {
					iv2_ll.setEnabled(true);
					rl_bw.setVisibility(View.VISIBLE);
					iv2.setImageResource(R.drawable.callmanage_black_call_shield_red);
					tv.setText(R.string.callmanage_labelBlacklistTitle);
				} else {
					iv2_ll.setEnabled(false);
					rl_bw.setVisibility(View.INVISIBLE);
					iv2.setImageResource(R.drawable.callmanage_round_corner_cross_purple_shield);
					tv.setText(R.string.callmanage_labelWhitelistTitle);
				}
			
			}
			
			// Set again on each bind so a recycled row never keeps the previous entry's listener;
			// it captures this bind's entry and lookups.
			iv2_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (b.isFromGlobalList()) {
						Intent intent = new Intent(v.getContext(), SaveWhiteListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putExtra("cfs.save.mrt", b.getPhoneNumber());
						// Passes the class's toString form, "class " followed by the full class
						// name, to identify the calling screen.
						intent.putExtra("cfs.previous.activity", ViewBlockedListActivity.class.toString());
						
						// Blacklisted wins over whitelisted: such a number opens in blackToWhite
						// mode with its blacklist alias.
						if (blContact != null) {
							intent.putExtra("cfs.save.displayName",blContact.getAlias());
							intent.putExtra("cfs.action", "blackToWhite");
							context.startActivity(intent);
						} else if (wlContact != null || wlContact == null) {
							// An already whitelisted number starts nothing; only a number on
							// neither list opens in add mode with an empty name.
							if (wlContact != null) {
								//no U.I
							} else {
								intent.putExtra("cfs.save.displayName","");
								intent.putExtra("cfs.action", "add");
								context.startActivity(intent);
							}
						}
					} else {
						// Non-global entries open the blacklist save screen, and only when the
						// number is blacklisted.
						Intent intent = new Intent(v.getContext(), SaveBlackListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putExtra("cfs.save.mrt", b.getPhoneNumber());
						intent.putExtra("cfs.previous.activity", ViewBlockedListActivity.class.toString());
						
						if (blContact != null) {
							//to black edit list
							intent.putExtra("cfs.save.displayName",blContact.getAlias());
							// False marks this as an edit of an existing blacklist entry rather
							// than a new one.
							intent.putExtra("cfs.action.add", false);
							context.startActivity(intent);
						} else {
							//no U.I
						}
					}
				}
			});
		}
	
		return convertView;
	}
}
