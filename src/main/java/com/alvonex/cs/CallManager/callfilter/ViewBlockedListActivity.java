/*
 * Shows the list of blocked calls with a search box that filters it. On each onResume that passes
 * the base class's resumeblocker check, AsyncTaskGetBlockedList fetches the blacklist, the
 * blacklist categories, the whitelist and the blocked call logs in one background pass.
 * onPostExecute stores each list that was fetched successfully in the CAMWClient singleton, shows
 * an error dialog only for the first failing request, and fills or refreshes a BlockedListAdapter
 * with the blocked entries. Typing in the search box and searchAgain both re-filter the adapter
 * with the current text.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.BlockedCallEntry;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;

import general.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ViewBlockedListActivity  extends CallManagerBaseActivity {	
	
	
	/**
	 * Progress dialog shared by the fetch task, handleFinish and onDestroy.
	 */
	TransparentProgressDialog dialog;
	
	private ListView lvBlockedList;

	/* Related to the business logic */		
	private List<BlockedCallEntry> blocked = new ArrayList<BlockedCallEntry>();
	/**
	 * The black and white lists are replaced with the fetched lists on success; this activity only
	 * passes them on to CAMWClient.
	 */
	private List<Contact> black = new ArrayList<Contact>();
	private List<Contact> white = new ArrayList<Contact>();
    private String mrt = null;
	private TextView tvInputSearch = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.callmanage_call_filter_cfs_blocked_call_list);
        /* Get MRT Number */
		mrt = CAMWClient.getInstance().getMrt();
        this.setupView(this.getResources().getString(R.string.callmanage_labelCallFiltering));		
	    this.lvBlockedList = (ListView) this.findViewById(R.id.blockListView);
	    this.tvInputSearch = (TextView) this.findViewById(R.id.tvInputSearch);
	    
	    tvInputSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
			}			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {				
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The adapter is null until the first fetch completes, so typing before then
				// filters nothing.
				BlockedListAdapter adapter = (BlockedListAdapter) lvBlockedList.getAdapter();
				if (adapter != null) {
					// arg2 is the number of replaced characters and arg3 the number inserted.
					// Any replaced character means the old rows may not hold the new matches,
					// e.g. "123" to "12" gives 1 and 0.
					if (arg2 > 0) {
						adapter.resetData();
					}
					adapter.getFilter().filter(arg0);
				}				
			}
		});
    }
	
	@Override
	public void onResume() {
	    super.onResume();	
		// An empty resumeblocker marks the first resume, which records the current time and
		// fetches; later resumes fetch only when onResumeLockerChecker returns true.
		if (resumeblocker.equalsIgnoreCase("") ||
			onResumeLockerChecker(resumeblocker) == true) {
			if (resumeblocker.equalsIgnoreCase(""))
				resumeblocker = onResumeLockerGetCurrentTime();
			new AsyncTaskGetBlockedList().execute();
		} 
	}
	    

	
	public class AsyncTaskGetBlockedList extends AsyncTask<Void, Integer, CAResponse[]> {
		int progress;		
		@Override
		protected void onPreExecute(){
			progress = 0;
			dialog = new TransparentProgressDialog(ViewBlockedListActivity.this, false);
			dialog.show();
		}
		
		@Override
		protected CAResponse[] doInBackground(Void... params) {			
			// The four requests run one after another on the background thread; onPostExecute
			// reads their results from slots 0 to 3 of the array built below.
			CAResponse aGetBlacklistResponse = 
				CAMWClient.getInstance().getBlackList(CAMWClient.getInstance().getMrt());
			CAResponse aGetBlacklistCategoryResponse = 
				CAMWClient.getInstance().getBlackListCategory(Language.valueOf(getAppLanguage()));
			CAResponse aGetWhitelistResponse = 
				CAMWClient.getInstance().getWhiteList(CAMWClient.getInstance().getMrt());
			CAResponse aGetBlockedCallLogsResponse = CAMWClient.getInstance().getBlockedCallLogs();
        	CAResponse[] aProfiles = new CAResponse[4];
        	aProfiles[0] = aGetBlacklistResponse;
        	aProfiles[1] = aGetBlacklistCategoryResponse;
        	aProfiles[2] = aGetWhitelistResponse;
        	aProfiles[3] = aGetBlockedCallLogsResponse;              
            return aProfiles;
		}		
		@Override
		protected void onPostExecute(final CAResponse[] response) {
			// The dialog is dismissed here only while the activity is alive; onDestroy covers the
			// other case.
			if (!isFinishing() && !isDestroyed()) {
				Dialog d = dialog;
				if (d != null && d.isShowing())
					dialog.dismiss();
			}
			boolean isError = false;
			
			/* Profile getBlacklist */
			List<Contact> getBlacklistProfiles = new ArrayList<Contact>();
			// Each of the four lists follows the same rule: the empty-list code keeps the default
			// empty list, success takes the server's list, and any other code counts as an error.
			// Only the first error shows a dialog; for example, a failing blacklist and a failing
			// whitelist show just the blacklist error.
			if (response[0].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if (response[0].getCode() == CAMWErrorCode.SUCCESS.value)  {					
					/* Not Empty */ 
			    	List<Contact> tempContacts = response[0].getGetBlackListResponse().getContact();
			    	
					/* Set the Display Name from the alias */ 			    	
			    	for (Contact temp:tempContacts) {
			    		// Rows and later lookups show the alias as the contact's display name.
			    		temp.setDisplayName(temp.getAlias());
			    	}
					getBlacklistProfiles = tempContacts;				
					black = getBlacklistProfiles;
					CAMWClient.getInstance().setCfsBlackList(black);
				} else {
					isError = true;
			    	showErrorDialog(response[0].getCode());
				}				
			}
			
			/* Profile getBlacklistCategory */
			List<Category> getBlacklistCategoryProfiles = new ArrayList<Category>();
			if (response[1].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if (response[1].getCode() == CAMWErrorCode.SUCCESS.value)  {					
					/* Not Empty */ 
			    	List<Category> tempCategories = response[1].getGetBlackListCategoryResponse().getCategory();
					getBlacklistCategoryProfiles = tempCategories;
					CAMWClient.getInstance().setBlacklistCategory(getBlacklistCategoryProfiles);
				} else {
					if (!isError) {
						isError = true;
				    	showErrorDialog(response[1].getCode());
					}
				}				
			}
			
			/* Profile getWhitelist */
			List<Contact> getWhitelistProfiles = new ArrayList<Contact>();
			if (response[2].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if (response[2].getCode() == CAMWErrorCode.SUCCESS.value)  {					
					/* Not Empty */ 
			    	List<Contact> tempContacts = response[2].getGetWhiteListResponse().getContact();
			    	
					/* Set the Display Name from the alias */ 			    	
			    	for (Contact temp:tempContacts) {
			    		temp.setDisplayName(temp.getAlias());
			    	}
					getWhitelistProfiles = tempContacts;				
					white = getWhitelistProfiles;
					CAMWClient.getInstance().setCfsWhiteList(white);
				} else {
					if (!isError) {
						isError = true;
				    	showErrorDialog(response[2].getCode());
					}
				}				
			}
			
			/* Blocked call logs */
			List<BlockedCallEntry> blockedEntries = new ArrayList<BlockedCallEntry>();
			if (response[3].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if (response[3].getCode() == CAMWErrorCode.SUCCESS.value)  {					
					/* Not Empty */ 
					blockedEntries = response[3].getGetBlockedCallLogsResponse().getBlockedCallEntry();
				} else {
					if (!isError) {
						isError = true;
				    	showErrorDialog(response[3].getCode());
					}
				}				
			}
			// An empty or failed log fetch leaves blocked as a new empty list, so the list view is
			// cleared instead of keeping the old rows.
			blocked = blockedEntries;
			
			BlockedListAdapter mAdapter = (BlockedListAdapter) lvBlockedList.getAdapter();
			// The first fetch creates the adapter; later fetches refill the existing one and then
			// reapply the search text, so the rows match what is typed in the box.
			if (mAdapter == null) {
				lvBlockedList.setAdapter(new BlockedListAdapter(ViewBlockedListActivity.this, 
						R.layout.callmanage_call_filter_blocked_call_row, 
						blocked, 
						Language.valueOf(getAppLanguage())));
				((BlockedListAdapter) lvBlockedList.getAdapter()).notifyDataSetChanged();
			} else {
				mAdapter.clear();
				for (BlockedCallEntry blockedEntry : blocked)
					mAdapter.add(blockedEntry);
				mAdapter.notifyDataSetChanged();
				searchAgain();
			}
			/* Save the Blocked Entry List to CAMWClient */
			CAMWClient.getInstance().setCfsBlockedList(blocked);
		}
	}
	
	/**
	 * Resets the adapter to its full data, then filters it with the current search text so
	 * refreshed rows still obey the search.
	 */
	private void searchAgain() {
		CharSequence cs = tvInputSearch.getText();
		if (cs != null) {
			BlockedListAdapter adapter = (BlockedListAdapter) lvBlockedList.getAdapter();
			if (adapter != null) {
				adapter.resetData();
				adapter.getFilter().filter(cs);
			}
		}
	}
	
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
	    // handleFinish sets RESULT_CANCELED, dismisses the dialog if it is showing and calls
	    // finish.
	    handleFinish();
    }	
    
    private void handleFinish() {
    	Intent result = new Intent();	    	
    	this.setResult(Activity.RESULT_CANCELED, result);
    	if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();
    	}
    	finish();
    }

    @Override
    protected void onDestroy() {
    	// The dialog is dismissed before the base class destroys the activity.
    	if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();
    	}
    	super.onDestroy();
    }
    
  

}
