/*
 * Shows the signed-in number's call-filter whitelist in a searchable list and keeps the on/off
 * toggle, schedule line and used/quota counter in step with the server. onResume runs
 * AsyncTaskGetWhiteList, which fetches the blacklist and then the whitelist off the UI thread,
 * builds or refills the list adapter and hands both lists to the CAMWClient singleton. Adding,
 * editing and scheduling happen in other activities started for result, and onActivityResult
 * redraws the toggle, schedule or counter from the shared whitelist object. Deleting and disabling
 * run in their own tasks, which share the single dialog field for their spinner and reapply the
 * current search text on success.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.client.simple.Whitelist;
import com.alvonex.cs.CallManager.help.HelpPageUtil;
import com.alvonex.cs.CallManager.help.HelpWebViewActivity;
import com.alvonex.cs.CallManager.util.DateUtil;

import general.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ViewWhiteListActivity extends CallManagerBaseActivity {
	
	/**
	 * Shared by all three tasks; each onPreExecute overwrites it, so handleFinish and onDestroy
	 * can only dismiss the spinner created most recently.
	 */
	TransparentProgressDialog dialog;
	
    /**
     * Request code for the schedule screen; its result restores the toggle and redraws the
     * schedule line.
     */
    public final static int ACTIVITY_RESULT_UPDATE_SCHEDULE = 1;
    /**
     * Request code shared by the add-from-contacts, add-from-call-log, keypad and edit flows; on
     * success only the counter text is redrawn.
     */
    public final static int ACTIVITY_RESULT_UPDATE_WHITELIST = 2;
    /**
     * Shown for both used and quota until the profile is read, so the counter starts as "-" of
     * "-".
     */
    public final static String INIT_COUNT = "-";

	/**
	 * Filled only by AsyncTaskGetWhiteList and handed to the client; this screen never lists it.
	 */
	private List<Contact> blackList = new ArrayList<Contact>();
	/**
	 * Replaced by a new list object after each fetch; the first adapter is built from whichever
	 * object is held here at that moment, and later fetches copy their items into that adapter.
	 */
	private List<Contact> whiteList = new ArrayList<Contact>();
	private ListView lvWhiteList;
	/**
	 * Read once in onCreate; it is the number whose whitelist AsyncTaskDisableWhite switches off.
	 */
	private String userMrt = null;
	private ImageView btnAddFromContact = null;
	private ImageView btnAddFromCallLog = null;
	private ImageView btnAddFromKeypad = null;
	private TextView tvInputSearch = null;
	private TextView tvWhiteTitle = null;
	private TextView tvWhiteSchedule = null;
	private TextView tvWhiteCount = null;
	private ToggleButton tbWhiteList = null;
	private ImageView importantNoteButton = null;
	
    /**
     * The profile's whitelist object, read in onCreate and changed in place by the tasks (used
     * count, activation, times); while it is null the toggle, count and schedule keep their
     * initial state.
     */
    Whitelist whitelist = null;
    
	
	/**
	 * Compares phone numbers as strings, so "100" sorts before "99"; a contact with a null number
	 * would throw here.
	 */
	private Comparator<Contact> sortByPhoneNumber = new Comparator<Contact>() {
		@Override
		public int compare(Contact lhs, Contact rhs) {
			return lhs.getPhoneNumber().compareTo(rhs.getPhoneNumber());
		}
	};
	
	/**
	 * Applied every time the adapter is refilled.
	 */
	private Comparator<Contact> sortBy = sortByPhoneNumber;

	/**
	 * Reached from the title, schedule and count taps and from the toggle when switched on; the
	 * result comes back under ACTIVITY_RESULT_UPDATE_SCHEDULE.
	 */
	private void enableWhiteList(Context context) {
		Intent intent = new Intent(context, SaveWhiteListScheduleActivity.class);
		// Class.toString() includes the "class " prefix, so the receiver gets "class
		// com.alvonex.cs.CallManager.callfilter.ViewWhiteListActivity".
		intent.putExtra("cfs.previous.activity", ViewWhiteListActivity.class.toString());
    	startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_SCHEDULE);		
	}
	
	/**
	 * The number is URI-encoded before it is appended to the PhoneLookup filter URI, so characters
	 * such as "+" or spaces reach the lookup intact. Returns the first row's DISPLAY_NAME, or null
	 * when the cursor is null or empty. The cursor is closed in finally even if reading it throws.
	 * The only caller checks READ_CONTACTS first.
	 */
	private String getContactDisplayNameByNumber(String number) {  
        Uri uri = Uri.withAppendedPath(
        		ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String name = null;  
  
        Cursor contactLookup = getContentResolver().query(uri, new String[] {
        		BaseColumns._ID, ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);  
  
        try {  
            if (contactLookup != null && contactLookup.getCount() > 0) {  
                contactLookup.moveToNext();  
                name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }  
        } finally {  
            if (contactLookup != null) {  
                contactLookup.close();  
            }  
        }  
  
        return name;  
    }	
    
	/**
	 * Reports RESULT_CANCELED with an empty intent and dismisses any spinner before finishing, so
	 * the dialog window does not outlive the activity.
	 */
	private void handleFinish() {
		Intent intent = new Intent();
		setResult(Activity.RESULT_CANCELED, intent);
		
		if(null != dialog && dialog.isShowing()) {
			dialog.dismiss();
        }		
		
		finish();
	}
    
    /**
     * Reapplies the search box text after the list contents change. It calls resetData before
     * filtering, the same step the search watcher takes when characters are removed. It does
     * nothing before the first fetch has set an adapter.
     */
    private void searchAgain() {
		final CharSequence cs = tvInputSearch.getText();
		if(null != cs) {
    		final ListAdapter adapter = lvWhiteList.getAdapter();
    		if(null != adapter) {
    			WhiteListAdapter whiteListAdapter = (WhiteListAdapter)adapter;
    			whiteListAdapter.resetData();
    			whiteListAdapter.getFilter().filter(cs);
    		}
		}
    }	
	
	/**
	 * Linear scan of whiteList for an exact phone-number match; the first match wins on
	 * duplicates, and the result is null when the number is absent.
	 */
	Contact getContactByMrt(String mrt) {
		Contact result = null;
		int i = 0;
		for(i = 0; i < whiteList.size(); i++) {
			Contact c = whiteList.get(i);
			if(c.getPhoneNumber().equals(mrt)) {
				result = c;
				break;
			}
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
    	switch(requestCode) {
    	case ACTIVITY_RESULT_UPDATE_SCHEDULE:
    		// Any non-success result puts the toggle back to the stored activation state, undoing
    		// the check the user gave it before the schedule screen opened; a null whitelist
    		// counts as off.
    		if(resultCode != CAMWErrorCode.SUCCESS.value) {
    			if(null != whitelist && whitelist.isActivated()) {
    				tbWhiteList.setChecked(true);
    			} else {
    				tbWhiteList.setChecked(false);
    			}
    		} else if(resultCode == CAMWErrorCode.SUCCESS.value && null != whitelist) {
				tbWhiteList.setChecked(whitelist.isActivated());
				tvWhiteSchedule.setVisibility(whitelist.isActivated() ? View.VISIBLE : View.GONE);
				if(whitelist.isAllDay()) {
					tvWhiteSchedule.setText(getString(R.string.callmanage_labelWhiteScheduleAllDay));
				} else {
					if(null != whitelist.getStartTime() && null != whitelist.getEndTime()) {
						tvWhiteSchedule.setText(getString(R.string.callmanage_txtWhiteSchedule, 
								DateUtil.toDisplayTimeFormat(whitelist.getStartTime()), 
								DateUtil.toDisplayTimeFormat(whitelist.getEndTime())));
					}
				}
    		}
    		break;
    		
    	case ACTIVITY_RESULT_UPDATE_WHITELIST:
    		// Only the counter is redrawn here; refreshing the list itself is left to onResume.
    		if(resultCode == CAMWErrorCode.SUCCESS.value && null != whitelist) {
    			tvWhiteCount.setText(getString(R.string.callmanage_txtWhiteCount, "" + whitelist.getUsed(), "" + whitelist.getQuota()));
    		}
    		break;
    	}		
	}
	
	@Override
	public void onBackPressed() {
		// super runs first, then handleFinish sets the result and dismisses the spinner.
		super.onBackPressed();
		handleFinish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.callmanage_call_filter_cfs_whitelist_view);

        setupView(getResources().getString(R.string.callmanage_labelCallFiltering));
        
        // Cached for AsyncTaskDisableWhite; the fetch tasks ask the client for the number again.
        userMrt = CAMWClient.getInstance().getMrt();

        final CAMWClient camwClient = CAMWClient.getInstance();
        
        tvWhiteTitle = (TextView)findViewById(R.id.tvWhiteTitle);
		// The title, schedule and count labels all open the schedule screen.
		tvWhiteTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enableWhiteList(v.getContext());
			}
		});        
        
		tvWhiteSchedule = (TextView)findViewById(R.id.tvWhiteSchedule);
		tvWhiteSchedule.setText(getString(R.string.callmanage_txtWhiteScheduleEmpty));
		tvWhiteSchedule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enableWhiteList(v.getContext());
			}
		});        
		
		tvWhiteCount = (TextView)findViewById(R.id.tvWhiteCount);
		tvWhiteCount.setText(getString(R.string.callmanage_txtWhiteCount, INIT_COUNT, INIT_COUNT));
		tvWhiteCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			
				enableWhiteList(v.getContext());
			}
		});        		
		
		tbWhiteList = (ToggleButton)findViewById(R.id.toggleBtnWhite);
		// The click handler sees the new checked state. Checking opens the schedule screen, and
		// the toggle stays checked until its result says otherwise; unchecking disables the
		// whitelist on the server at once.
		tbWhiteList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tbWhiteList.isChecked()) {
					enableWhiteList(v.getContext());
				} else {
			    	new AsyncTaskDisableWhite().execute();
				}
			}
		});
		
		lvWhiteList = (ListView)findViewById(R.id.whiteListView);
		lvWhiteList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	 			// Number and name are read from the tapped row's views, not from the adapter
	 			// position, so this works on a filtered list as well.
	 			TextView n = (TextView) view.findViewById(R.id.tvPhoneNumber);
				String mrt = n.getText().toString();

	 			TextView dn = (TextView) view.findViewById(R.id.tvDisplayName);
				String displayName = dn.getText().toString();
				
				// vip stays false when the number is not found in whiteList.
				boolean vip = false;
				final Contact contact = getContactByMrt(mrt);
				if(null != contact) {
					vip = contact.isVip();
				}
				
				Intent intent = new Intent(view.getContext(), 
						SaveWhiteListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("cfs.action", "update");
				intent.putExtra("cfs.save.mrt", mrt);
				intent.putExtra("cfs.save.displayName", displayName);
				intent.putExtra("cfs.save.vip", vip);
				intent.putExtra("cfs.previous.activity", ViewWhiteListActivity.class.toString());
		    	startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_WHITELIST); 				
			}
		});
		// Returning true consumes the long press, so the edit screen from the short click does not
		// also open.
		lvWhiteList.setOnItemLongClickListener(new ListView.OnItemLongClickListener() {
		    public boolean onItemLongClick(AdapterView<?> parent,
		        final View view, int position, long id) {
		    	
		        // Ask for confirmation before deleting the number
		    	AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		 		final TextView n = (TextView) view.findViewById(R.id.tvPhoneNumber);
				final String number = n.getText().toString();
				builder.setTitle("");
		    	builder.setMessage(getString(R.string.callmanage_txtConfirmDeleteCfsNumber, number));
		    	builder.setCancelable(true);
		    	builder.setPositiveButton(getString(R.string.callmanage_labelOK),
		    			new DialogInterface.OnClickListener() {
		    		@Override
		    		public void onClick(DialogInterface dialog, int arg1) {
		    			new AsyncTaskDeleteFromWhiteList().execute(number);
		    		}
		    	});					
		    	builder.setNegativeButton(getString(R.string.callmanage_labelCancel), 
		    			new DialogInterface.OnClickListener() {
		    		@Override
		    		public void onClick (DialogInterface dialog, int arg1) {
		    			dialog.dismiss();
		    		}
		    	});					
		    	AlertDialog alert = builder.create();
		    	alert.show();			    	
		    	
		        return true;
		    }
		});
		
		btnAddFromContact = (ImageView)findViewById(R.id.btnAddFromContact);
		btnAddFromContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picking from contacts needs READ_CONTACTS; without it an error dialog is shown
				// instead of the picker.
				boolean permissionResult = (ContextCompat.checkSelfPermission(ViewWhiteListActivity.this, Manifest.permission.READ_CONTACTS)
		                == PackageManager.PERMISSION_GRANTED);
				
				if(permissionResult) {
					Intent intent = new Intent(v.getContext(), 
							AddWhiteListFromContactsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("cfs.previous.activity", ViewWhiteListActivity.class.toString());
					startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_WHITELIST); 
				} else {
					showPermissionErrorDialog();
				}
			}
		});	
	
		// The call-log picker is launched without a permission check here.
		btnAddFromCallLog = (ImageView)findViewById(R.id.btnAddFromCallLog);
		btnAddFromCallLog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), 
						AddWhiteListFromCallLogsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("cfs.previous.activity", ViewWhiteListActivity.class.toString());
				startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_WHITELIST);				
			}
		});
		btnAddFromKeypad = (ImageView) findViewById(R.id.btnAddFromKeypad); 
		btnAddFromKeypad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// The same edit screen as a row tap, but with action "add" and no number, name
					// or vip extras.
					Intent intent = new Intent(v.getContext(), 
							SaveWhiteListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("cfs.action", "add");
					intent.putExtra("cfs.previous.activity", ViewWhiteListActivity.class.toString());
					startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_WHITELIST);
			}
		});
		
		tvInputSearch = (TextView) findViewById(R.id.tvInputSearch);
		tvInputSearch.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				WhiteListAdapter listAdapter = (WhiteListAdapter)lvWhiteList.getAdapter();
				if(null != listAdapter) {
					// count < before means characters were removed, for example "123" to "12"
					// gives before=1 and count=0, so the adapter data is reset before filtering
					// the shorter text. When typing, the filter runs without a reset.
					if(count < before) {
						listAdapter.resetData();
					}
					listAdapter.getFilter().filter(s);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});		
		
		// The initial state comes from the client's cached profile, while the network fetch starts
		// in onResume.
		whitelist = camwClient.getCfsProfile().getWhitelist();
		if(null != whitelist) {
			tbWhiteList.setChecked(whitelist.isActivated());
			tvWhiteCount.setText(getString(R.string.callmanage_txtWhiteCount, 
					"" + whitelist.getUsed(), "" + whitelist.getQuota()));
			// The schedule line is visible only while the whitelist is activated.
			if(whitelist.isActivated()) {
				tvWhiteSchedule.setVisibility(View.VISIBLE);
				if(whitelist.isAllDay()) {
					tvWhiteSchedule.setText(getString(R.string.callmanage_labelWhiteScheduleAllDay));
				} else {
					if(null != whitelist.getStartTime() && null != whitelist.getEndTime()) {
						tvWhiteSchedule.setText(getString(R.string.callmanage_txtWhiteSchedule, 
								DateUtil.toDisplayTimeFormat(whitelist.getStartTime()), 
								DateUtil.toDisplayTimeFormat(whitelist.getEndTime())));
					}
				}				
			} else {
				tvWhiteSchedule.setVisibility(View.GONE);
			}
		}


        importantNoteButton = (ImageView)findViewById(R.id.importantNoteButton);

        importantNoteButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        HelpWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // commit writes synchronously, so the target URL and the fromDialog flag are
                // stored before the help activity starts.
                SharedPreferences.Editor spe = v.getContext()
                        .getSharedPreferences("com.csl.camw.preferences"
                                , Context.MODE_PRIVATE).edit();

                spe.putString("targetURL", HelpPageUtil.getLink(R.string.callmanage_urlCallFilteringFee,v.getContext()));
                spe.putBoolean("fromDialog", false);

                spe.commit();

                v.getContext().startActivity(intent);
            }
        });
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing spinner from outliving the activity when it is destroyed
		// mid-task.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
		
	}


    @Override
    public void onResume() {
        super.onResume();

        // The refetch is gated by resumeblocker. It runs when the value is empty, and that first
        // time the value is set from onResumeLockerGetCurrentTime. It also runs when
        // onResumeLockerChecker accepts the value.
        if (resumeblocker.equalsIgnoreCase("") || onResumeLockerChecker(resumeblocker) ){
            if (resumeblocker.equalsIgnoreCase("")) resumeblocker = onResumeLockerGetCurrentTime();

            new AsyncTaskGetWhiteList().execute();
        }
    }
	
	/**
	 * Takes the number to delete as args[0], deletes it and then refetches the whole whitelist, so
	 * the list that comes back is read after the delete request has finished.
	 */
	public class AsyncTaskDeleteFromWhiteList extends AsyncTask<String, Integer, CAResponse[]> {
		int progress;
		
		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(ViewWhiteListActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse[] doInBackground(String... args) {
			final CAMWClient camwClient = CAMWClient.getInstance();
			
			CAResponse response1 = camwClient.deleteCFSNumber(args[0], false);
			CAResponse response2 = CAMWClient.getInstance().getWhiteList(CAMWClient.getInstance().getMrt());
			
			CAResponse response[] = new CAResponse[2];
			response[0] = response1;
			response[1] = response2;
			return response;
		}  

		@Override
		protected void onPostExecute(CAResponse[] result) {
			if(null != dialog && dialog.isShowing()) {
				dialog.dismiss();
	        }
			
			List<Contact> contacts = new ArrayList<Contact>();
			// An empty-list code leaves contacts empty. Any other error shows a dialog and keeps a
			// copy of the current list. Success takes the fetched contacts and shows each one's
			// alias as its display name.
			if(result[1].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if(result[1].getCode() != CAMWErrorCode.SUCCESS.value) {
					showErrorDialog(result[1].getCode());
					// a copy: the adapter may hold whiteList itself and clear it
					contacts = new ArrayList<Contact>(ViewWhiteListActivity.this.whiteList);
				} else {
					contacts = result[1].getGetWhiteListResponse().getContact();
					for(Contact contact : contacts) {
						contact.setDisplayName(contact.getAlias());
					}
				}
			}	
			// whiteList is replaced before the delete result is checked, so a failed delete still
			// leaves the freshly fetched list in the field.
			ViewWhiteListActivity.this.whiteList = contacts;
			
			// A failed delete shows its own error dialog, possibly after the fetch error dialog,
			// and leaves the adapter untouched.
			if(result[0].getCode() != CAMWErrorCode.SUCCESS.value) {
				showErrorDialog(result[0].getCode());
			} else if(result[0].getCode() == CAMWErrorCode.SUCCESS.value) {
				// The adapter already exists here, because rows can only be long-pressed after
				// AsyncTaskGetWhiteList has set it.
				final WhiteListAdapter listAdapter = (WhiteListAdapter)lvWhiteList.getAdapter();
				listAdapter.clear();
				for(Contact contact : whiteList) {
					listAdapter.add(contact);
				}
				
				CAMWClient camwClient = CAMWClient.getInstance();
				camwClient.setCfsWhiteList(whiteList);
				
				listAdapter.sort(sortBy);
				listAdapter.notifyDataSetChanged();
				
				searchAgain();
				
				// The counter is decremented locally instead of being reread, so 5 of 20 becomes 4
				// of 20.
				if(null != whitelist) {
				whitelist.setUsed(whitelist.getUsed() - 1);
				tvWhiteCount.setText(getString(R.string.callmanage_txtWhiteCount, 
						"" + whitelist.getUsed(), "" + whitelist.getQuota()));
				}
			}
		}
	}	
	
	public class AsyncTaskDisableWhite extends AsyncTask<Void, Integer, CAResponse> {
		int progress;
		
		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(ViewWhiteListActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... args) {
			final CAMWClient camwClient = CAMWClient.getInstance();
			
			// Sent for the number cached in onCreate.
			CAResponse response = camwClient.disableWhiteList(userMrt);
			
			return response;
		}  

		@Override
		protected void onPostExecute(CAResponse response) {
			if(null != dialog && dialog.isShowing()) {
				dialog.dismiss();
	        }
			
			// The task starts only from an unchecked toggle, so on failure this re-checks it
			// before showing the error.
			if(response.getCode() != CAMWErrorCode.SUCCESS.value) {
				// Revert the toggle to its previous state
				if(tbWhiteList.isChecked()) {
					tbWhiteList.setChecked(false);
				} else {
					tbWhiteList.setChecked(true);
				}
				showErrorDialog(response.getCode());
			} else if(response.getCode() == CAMWErrorCode.SUCCESS.value) {
				// Success clears the activation and times in the shared whitelist, so later
				// redraws treat it as off. The schedule text is reset here, but its visibility is
				// left as it was.
				if(null != whitelist) {
					whitelist.setActivated(false);
					whitelist.setAllDay(false);
					whitelist.setStartTime(null);
					whitelist.setEndTime(null);
				}
				
				tvWhiteSchedule.setText(getString(R.string.callmanage_txtWhiteScheduleEmpty));

				searchAgain();
			}
		}
	}
	
	public class AsyncTaskGetWhiteList extends AsyncTask<Void, Integer, CAResponse[]> {
		int progress;
		
		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(ViewWhiteListActivity.this, true);
			dialog.show();
		}

		@Override
		protected CAResponse[] doInBackground(Void... args) {

			// Both lists are fetched one after the other on the same background thread for the
			// client's current number, blacklist first.
			CAResponse response0 = CAMWClient.getInstance().getBlackList(
					CAMWClient.getInstance().getMrt());
			
			CAResponse response1 = CAMWClient.getInstance().getWhiteList(
					CAMWClient.getInstance().getMrt());
			
			CAResponse[] response = new CAResponse[2];
			response[0] = response0;
			response[1] = response1;
			
			return response;
		}  

		@Override
		protected void onPostExecute(CAResponse[] response) {
			if(null != dialog && dialog.isShowing()) {
				dialog.dismiss();
	        }
			
			// Ensures at most one error dialog when both fetches fail; the blacklist error is the
			// one shown.
			boolean hasError = false;
			
			List<Contact> contacts = new ArrayList<Contact>();
			
			// An empty-list code leaves blackList and the client's copy as they were. On success,
			// names are looked up in the phone's contacts when READ_CONTACTS is granted, one query
			// per number, running on the UI thread because onPostExecute runs there.
			if(response[0].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if(response[0].getCode() != CAMWErrorCode.SUCCESS.value) {
					showErrorDialog(response[0].getCode());
					hasError = true;
				} else {
					contacts = response[0].getGetBlackListResponse().getContact();				
					
		    		if (ContextCompat.checkSelfPermission(ViewWhiteListActivity.this, 
		    				Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
		    			for(Contact contact : contacts) {
		    				contact.setDisplayName(getContactDisplayNameByNumber(contact.getPhoneNumber()));
		    			}		    				
		    		} else {
		    			for(Contact contact : contacts) {
		    				contact.setDisplayName(contact.getDisplayName());
			    		}
		    		}
		    		
		    		blackList = contacts;
		    		CAMWClient.getInstance().setCfsBlackList(blackList);
				}
			}

			contacts = new ArrayList<Contact>();
			// The same three cases as the blacklist: an empty-list code gives an empty list, an
			// error keeps a copy of the current list, and success takes the fetched contacts with
			// their aliases as names.
			if(response[1].getCode() != CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				if(response[1].getCode() != CAMWErrorCode.SUCCESS.value) {
					if(false == hasError) {
						showErrorDialog(response[1].getCode());
					}
					// a copy: the adapter may hold whiteList itself and clear it below
					whiteList = new ArrayList<Contact>(whiteList);
				} else {
					contacts = response[1].getGetWhiteListResponse().getContact();
							
					for(Contact contact : contacts) {
						contact.setDisplayName(contact.getAlias());
		    		}
					// whiteList is replaced on success. On an error code it keeps whatever it
					// held before.
					whiteList = contacts;
				}
			} else {
				whiteList = contacts;
			}
			
			if(null != whiteList) {
				ListAdapter listAdapter = lvWhiteList.getAdapter();
				// The first fetch builds the adapter on whiteList and sorts it. Later fetches
				// clear the adapter and re-add each contact, setting its alias as the name again,
				// then sort and reapply the search text.
				if(null == listAdapter) {
					WhiteListAdapter whiteListAdapter = new WhiteListAdapter(ViewWhiteListActivity.this, 
							R.layout.callmanage_call_filter_white_list_row, whiteList);
					lvWhiteList.setAdapter(whiteListAdapter);
					listAdapter = lvWhiteList.getAdapter();
					
			    	((WhiteListAdapter)listAdapter).sort(sortBy);
			    	((WhiteListAdapter)listAdapter).notifyDataSetChanged();
				} else {
					final WhiteListAdapter whiteListAdapter = (WhiteListAdapter) listAdapter;
					whiteListAdapter.clear();
					
					for(final Contact contact : whiteList) {
						contact.setDisplayName(contact.getAlias());
						whiteListAdapter.add(contact);
					}
					
			    	whiteListAdapter.sort(sortBy);
			    	whiteListAdapter.notifyDataSetChanged();
			    	
			    	searchAgain();
				}
				
				// The client's cached whitelist is set to the same list object this screen holds.
				CAMWClient.getInstance().setCfsWhiteList(whiteList);
			}
				
		}
	}
	
}
