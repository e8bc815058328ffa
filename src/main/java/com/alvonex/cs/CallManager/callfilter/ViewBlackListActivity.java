/*
 * Shows the user's blocked-number list, lets them turn blocking on or off, and lets them add, edit
 * and delete entries. Each resume that passes the inherited resume lock first redraws the toggle,
 * count and schedule from the client profile's blacklist object. It then starts
 * AsyncTaskGetBlackListAndCategory, which fetches the blacklist, categories and whitelist in the
 * background and rebuilds the list adapter on the UI thread. Add, edit and schedule screens are
 * opened for a result, and onActivityResult syncs the toggle and labels afterwards. The three
 * tasks share one progress dialog field, and bl is kept in step with both the adapter and the
 * client singleton.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.Language;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.help.HelpPageUtil;
import com.alvonex.cs.CallManager.help.HelpWebViewActivity;
import com.alvonex.cs.CallManager.util.DateUtil;

import general.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Relies on inherited members setupView, getAppLanguage, showErrorDialog,
 * showPermissionErrorDialog and resumeblocker.
 */
public class ViewBlackListActivity extends CallManagerBaseActivity {

	/**
	 * Request code for the schedule screen; onActivityResult treats a result code equal to
	 * CAMWErrorCode.SUCCESS.value as success, not RESULT_OK.
	 */
	public static final int ACTIVITY_RESULT_UPDATE_SCHEDULE = 1;
	/**
	 * Request code shared by every add or edit screen; on success only the count label is redrawn
	 * from blacklist.
	 */
	public static final int ACTIVITY_RESULT_UPDATE_BLACKLIST = 2;
	/**
	 * Fills both slots of the count text until a profile blacklist is read.
	 */
	public static final String INIT_COUNT = "-";
	/** start off with empty contact list */

	private List<Contact> bl = new ArrayList<Contact>();
	/**
	 * Whitelist contacts from the third fetch; it keeps its old value when the server reports an
	 * empty list.
	 */
	private List<Contact> wl = new ArrayList<Contact>();

	/**
	 * Read once in onCreate and used only by AsyncTaskDisableBlack; the fetch and delete tasks
	 * read getMrt() again themselves.
	 */
	private String mrt = null;
	private ImageView btnAddFromContact = null;
	private ImageView btnAddFromCallLog = null;
	private ImageView btnAddFromKeypad = null;
	private TextView tvInputSearch = null;
	private TextView tvBlockBlackTitle = null;
	private TextView tvBlockBlackSchedule = null;
	private TextView tvBlockBlackCount = null;
	private ToggleButton tbBlackList = null;
	private ListView lvBlackList;
	private ImageView importantNoteButton = null;

	/**
	 * The profile's blacklist settings, reloaded in onCreate and onResume; the delete and disable
	 * tasks change it in place to match the server.
	 */
	Blacklist blacklist = null;

	/**
	 * Each task's onPreExecute replaces this with a new progress dialog, and its onPostExecute
	 * dismisses whatever the field holds.
	 */
	TransparentProgressDialog dialog;

	/**
	 * Orders by the Chinese category name when the app language is "zh", otherwise by the
	 * upper-cased English name, so "abc" and "ABD" compare as "ABC" against "ABD".
	 */
	private Comparator<Contact> sortByCategoryName = new Comparator<Contact>() {
		@Override
		public int compare(Contact object1, Contact object2) {

			String str1 = "";
			String str2 = "";
			// if language = Chinese
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				str1 = object1.getCategoryNameChi();
				str2 = object2.getCategoryNameChi();
			} else {
				str1 = object1.getCategoryNameEng().toUpperCase(Locale.ENGLISH);
				str2 = object2.getCategoryNameEng().toUpperCase(Locale.ENGLISH);
			}
			return str1.compareTo(str2);
		}
	};

	/**
	 * Plain string order on phone numbers, so "100" sorts before "20".
	 */
	private Comparator<Contact> sortByPhoneNumber = new Comparator<Contact>() {
		@Override
		public int compare(Contact object1, Contact object2) {
			String str1 = "";
			String str2 = "";
			str1 = object1.getPhoneNumber();
			str2 = object2.getPhoneNumber();

			return str1.compareTo(str2);
		}
	};

	/**
	 * Applied to the adapter after every rebuild.
	 */
	private Comparator<Contact> sortBy = sortByPhoneNumber;

	/**
	 * The schedule screen decides whether blocking ends up on; onActivityResult puts the toggle
	 * back to blacklist.isActivated() if it does not return success.
	 */
	private void enableBlackList(final Context ctx) {
		Intent intent = new Intent(ctx, SaveBlackListScheduleActivity.class);
		intent.putExtra("cfs.previous.activity",
				ViewBlackListActivity.class.toString());
		startActivityForResult(intent, ACTIVITY_RESULT_UPDATE_SCHEDULE);
	}

	/**
	 * Loads the blacklist, the category list and the whitelist in one background pass, then
	 * updates bl, wl, the client caches and the list view.
	 */
	public class AsyncTaskGetBlackListAndCategory extends
			AsyncTask<Void, Integer, CAResponse[]> {
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(
					ViewBlackListActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse[] doInBackground(Void... params) {
			// Slot 0 holds the blacklist, slot 1 the categories and slot 2 the whitelist;
			// onPostExecute reads the results by these indexes.
			CAResponse[] res = new CAResponse[3];
			res[0] = CAMWClient.getInstance().getBlackList(
					CAMWClient.getInstance().getMrt());

			// Language.valueOf throws IllegalArgumentException if the app language string matches
			// no constant.
			res[1] = CAMWClient.getInstance().getBlackListCategory(
					Language.valueOf(getAppLanguage()));
			
			res[2] = CAMWClient.getInstance().getWhiteList(CAMWClient.getInstance().getMrt());		

			return res;
		}

		@Override
		protected void onPostExecute(CAResponse[] result) {

			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}

			// set once an error dialog has been shown, so only the first error is reported
			boolean handled = false;

			List<Contact> contacts = new ArrayList<Contact>();

			// =========================================================
			// processes results of first call
			// =========================================================
			if (result[0].getCode() == CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				// An empty-list code counts as success, so the view is cleared rather than an
				// error being shown.
				bl = contacts;
			} else {
				if (result[0].getCode() == CAMWErrorCode.SUCCESS.value) {
					// The display name comes from the server alias, not from the phone's contacts.
					contacts = result[0].getGetBlackListResponse().getContact();
					
					for (final Contact c : contacts) {
						// Set display name
						c.setDisplayName(c.getAlias());
					}
					// copy to cache variable as well
					bl = contacts;

				} else {
					// On an error, the contacts already held are kept and shown again.
					showErrorDialog(result[0].getCode());
					handled = true;
					// a copy: the adapter may hold bl itself and clear it below
					bl = new ArrayList<Contact>(bl);
				}
			}

			// =========================================================
			// processes results of second call
			// =========================================================
			contacts = new ArrayList<Contact>();
			// An empty category list leaves the cached categories on the client unchanged.
			if (result[1].getCode() == CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
				// do nothing
			} else {
				if (result[1].getCode() == CAMWErrorCode.SUCCESS.value) {
					List<Category> categories = result[1]
							.getGetBlackListCategoryResponse().getCategory();

					// Stored on the client singleton rather than here; this activity keeps no
					// category list of its own.
					CAMWClient.getInstance().setBlacklistCategory(categories);
				} else if (false == handled) {
					// Shown only if the blacklist call produced no error dialog, so that dialogs
					// do not stack.
					showErrorDialog(result[1].getCode());
					handled = true;
				}
			}

			// =========================================================
			// processes results of third call
			// =========================================================
			contacts = new ArrayList<Contact>();
			// An empty whitelist code leaves both wl and the client's whitelist as they were.
			if (result[2].getCode() == CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
			} else {
				if (result[2].getCode() == CAMWErrorCode.SUCCESS.value) {
					contacts = result[2].getGetWhiteListResponse().getContact();

					for (final Contact c : contacts) {
						// Set display name
						c.setDisplayName(c.getAlias());
					}
					// copy to cache variable as well
					wl = contacts;
					// Shares the new whitelist through the client singleton.
					CAMWClient.getInstance().setCfsWhiteList(wl);

				} else if (false == handled) {
					// handled is not set here because nothing after this point reads it.
					showErrorDialog(result[2].getCode());
				}
			}

			// =========================================================
			// Update view
			// =========================================================

			if (bl != null) {
				// The first fetch creates the adapter around bl. Later fetches clear it and refill
				// it, so the ListView keeps the same adapter.
				BlackListAdapter adapter = (BlackListAdapter) lvBlackList
						.getAdapter();
				if (null == adapter) {
					// No search is rerun on this path because a filter can only have run once an
					// adapter existed.
					lvBlackList.setAdapter(new BlackListAdapter(
							ViewBlackListActivity.this,
							R.layout.callmanage_call_filter_black_list_row, bl,
							Language.valueOf(getAppLanguage())));
					adapter = (BlackListAdapter) lvBlackList.getAdapter();
					adapter.sort(sortBy);
					adapter.notifyDataSetChanged();
				} else {
					// Clear, refill, sort, then notify, so the list redraws once with the sorted
					// data.
					adapter.clear();
					for (Contact contact : bl) {
						// Set display name
						contact.setDisplayName(contact.getAlias());
						adapter.add(contact);
					}
					// searchAgain comes after the sort so that any search text in the box filters
					// the new data.
					adapter.sort(sortBy);
					adapter.notifyDataSetChanged();

					// re run search
					searchAgain();
				}
				// set to CAMWClient for shared usage
				CAMWClient.getInstance().setCfsBlackList(bl);
			}
		}
	}

	/**
	 * Deletes one number and then reloads the blacklist in the same background pass, so the list
	 * shows what the server holds after the delete.
	 */
	public class AsyncTaskDeleteFromBlackList extends
			AsyncTask<String, Integer, CAResponse[]> {
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(
					ViewBlackListActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse[] doInBackground(String... params) {
			CAResponse[] res = new CAResponse[2];
			// params[0] is the phone number text read from the long-pressed row.
			res[0] = CAMWClient.getInstance().deleteCFSNumber(params[0], true);
			res[1] = CAMWClient.getInstance().getBlackList(
					CAMWClient.getInstance().getMrt());

			return res;
		}

		@Override
		protected void onPostExecute(CAResponse[] result) {
			// hide the progress dialog if it is shown
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Starts empty, so an empty-list code leaves bl empty.
			List<Contact> contacts = new ArrayList<Contact>();
			// check for error
			if (result[1].getCode() == CAMWErrorCode.WiseSpot_List_Is_Empty.value) {
			} else {
				if (result[1].getCode() == CAMWErrorCode.SUCCESS.value) {
					contacts = result[1].getGetBlackListResponse().getContact();

					for (final Contact c : contacts) {
						// Set display name
						c.setDisplayName(c.getAlias());
					}

				} else {
					showErrorDialog(result[1].getCode());
					// keep the list already held (a copy: the adapter may hold bl itself and clear it)
					contacts = new ArrayList<Contact>(bl);
				}
			}

			// bl becomes the reloaded list even when the delete failed. If the reload returned the
			// empty code, bl becomes an empty list; on an error the current list is kept.
			bl = contacts;

			// The adapter, the client copy and the count are refreshed only when the delete
			// succeeded. On a failed delete the dialog reports the delete's code, not the
			// reload's.
			if (result[0].getCode() != CAMWErrorCode.SUCCESS.value) {
				showErrorDialog(result[0].getCode());
				// failed
			} else if (result[0].getCode() == CAMWErrorCode.SUCCESS.value) {
				BlackListAdapter adapter = (BlackListAdapter) lvBlackList
						.getAdapter();
				adapter.clear();
				for (Contact contact : bl) {
					adapter.add(contact);
				}
				// set to CAMWClient for shared usage
				CAMWClient.getInstance().setCfsBlackList(bl);
				adapter.sort(sortBy);
				adapter.notifyDataSetChanged();

				// re run search
				searchAgain();

				// update blacklist capacity
				if (blacklist != null) {
					// Adjusts the count locally instead of fetching it again; for example, used 5
					// of quota 20 becomes "4" and "20".
					blacklist.setUsed(blacklist.getUsed() - 1);
					tvBlockBlackCount.setText(getString(
							R.string.callmanage_txtBlockCount,
							"" + blacklist.getUsed(), ""
									+ blacklist.getQuota()));
				}
			}
		}
	}

	/**
	 * Turns blocking off on the server for mrt. Turning it on goes through the schedule screen
	 * instead.
	 */
	public class AsyncTaskDisableBlack extends
			AsyncTask<Void, Integer, CAResponse> {
		int progress;

		@Override
		protected void onPreExecute() {
			progress = 0;
			dialog = new TransparentProgressDialog(
					ViewBlackListActivity.this, false);
			dialog.show();
		}

		@Override
		protected CAResponse doInBackground(Void... params) {
			return CAMWClient.getInstance().disableBlackList(mrt);
		}

		@Override
		protected void onPostExecute(CAResponse result) {

			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The click has already flipped the toggle, so on failure it is flipped back to show
			// the server state.
			if (result.getCode() != CAMWErrorCode.SUCCESS.value) {
				if (tbBlackList.isChecked() == true) {
					tbBlackList.setChecked(false);
				} else {
					tbBlackList.setChecked(true);
				}
				showErrorDialog(result.getCode());

				// failed
			} else if (result.getCode() == CAMWErrorCode.SUCCESS.value) {

				// modify blacklist instance to match new settings
				blacklist.setActivated(false);
				// Clears the local schedule to match a disabled blacklist, and the label then
				// shows the empty-schedule text.
				blacklist.setAllDay(false);
				blacklist.setStartTime(null);
				blacklist.setEndTime(null);
				tvBlockBlackSchedule.setText(getString(R.string.callmanage_txtBlockScheduleEmpty));
				
				// re run search
				searchAgain();
			}
		}
	}

	/**
	 * Looks the number up through the contacts PhoneLookup filter URI and returns the first
	 * match's display name, or null when there is no match or the cursor is null.
	 */
	private String getContactDisplayNameByNumber(String number) {
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		String name = null;

		Cursor contactLookup = getContentResolver().query(uri, new String[] {
				BaseColumns._ID, ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

		try {
			if (contactLookup != null && contactLookup.getCount() > 0) {
				// A new cursor sits before the first row, so this moves it onto the first match.
				contactLookup.moveToNext();
				name = contactLookup.getString(contactLookup
						.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			}
		} finally {
			// Closing in finally releases the cursor even if reading the column throws.
			if (contactLookup != null) {
				contactLookup.close();
			}
		}

		return name;
	}

	/**
	 * Hands back RESULT_CANCELED with an empty intent and dismisses any progress dialog before the
	 * window goes away.
	 */
	private void handleFinish() {
		Intent data = new Intent();
		setResult(RESULT_CANCELED, data);

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		finish();
	}

	/**
	 * Runs the text already in the search box against fresh data. resetData restores the full list
	 * first so the filter does not act on earlier, narrower results.
	 */
	private void searchAgain() {
		// re run search
		CharSequence cs = tvInputSearch.getText();
		if (cs != null) {
			BlackListAdapter adapter = (BlackListAdapter) lvBlackList
					.getAdapter();
			if (adapter != null) {
				adapter.resetData();
				adapter.getFilter().filter(cs);
			}
		}
	}

	/**
	 * Linear scan of bl for an exact phone-number match; it returns null when none matches, and
	 * the row click then falls back to an empty display name.
	 */
	Contact getContactByMrt(String mrt) {
		for (int i = 0; i < bl.size(); i++) {
			Contact c = bl.get(i);
			if (c.getPhoneNumber().equals(mrt)) {
				return c;
			}
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ACTIVITY_RESULT_UPDATE_SCHEDULE: {
			// Without success the toggle goes back to whatever the blacklist object held, undoing
			// the user's click.
			if (resultCode != CAMWErrorCode.SUCCESS.value) {
				if (blacklist.isActivated() == true) {
					tbBlackList.setChecked(true);
				} else {
					tbBlackList.setChecked(false);
				}
			}

			// Redraws only from the fields of the blacklist object held here, so the display
			// changes only as far as that object was changed.
			if (resultCode == CAMWErrorCode.SUCCESS.value) {
				// set toggle button on / off
				tbBlackList.setChecked(blacklist.isActivated());
				tvBlockBlackSchedule.setVisibility(blacklist.isActivated() ? View.VISIBLE : View.GONE);
				if (blacklist.isAllDay()) {
					tvBlockBlackSchedule.setText(getString(R.string.callmanage_labelBlockScheduleAllDay));

				} else {
					if (blacklist.getStartTime() != null&& blacklist.getEndTime() != null) {
						tvBlockBlackSchedule.setText(getString(R.string.callmanage_txtBlockSchedule,
										DateUtil.toDisplayTimeFormat(blacklist
												.getStartTime()),
										DateUtil.toDisplayTimeFormat(blacklist
												.getEndTime())));
					}
				}
			}
			break;
		}

		// A successful add or edit redraws only the count; the list itself is reloaded by
		// onResume's fetch.
		case ACTIVITY_RESULT_UPDATE_BLACKLIST:
		{
			// update blacklist capacity
			if (resultCode == CAMWErrorCode.SUCCESS.value) {
				tvBlockBlackCount.setText(getString(
						R.string.callmanage_txtBlockCount,
						"" + blacklist.getUsed(), ""
								+ blacklist.getQuota()));
			}
			break;
		}

		default: {
			break;
		}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sets the cancelled result and dismisses the dialog after the default back handling.
		handleFinish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmanage_call_filter_cfs_blacklist_view);

		// Cached for AsyncTaskDisableBlack.
		mrt = CAMWClient.getInstance().getMrt();

		setupView(getResources().getString(R.string.callmanage_labelCallFiltering));

		tvBlockBlackTitle = (TextView) findViewById(R.id.tvBlockBlackTitle);
		// The title, schedule and count labels all open the schedule screen.
		tvBlockBlackTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enableBlackList(v.getContext());
			}
		});

		tvBlockBlackSchedule = (TextView) findViewById(R.id.tvBlockBlackSchedule);
		tvBlockBlackSchedule.setText(getString(R.string.callmanage_txtBlockScheduleEmpty));
		tvBlockBlackSchedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enableBlackList(v.getContext());
			}
		});

		tvBlockBlackCount = (TextView) findViewById(R.id.tvBlockBlackCount);
		tvBlockBlackCount.setText(getString(
				R.string.callmanage_txtBlockCount, INIT_COUNT, INIT_COUNT));
		tvBlockBlackCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enableBlackList(v.getContext());
			}
		});

		// isChecked already shows the state after the click. Turning the toggle on defers to the
		// schedule screen, and turning it off disables blocking straight away.
		tbBlackList = (ToggleButton) findViewById(R.id.toggleBtnBlockBlack);
		tbBlackList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tbBlackList.isChecked() == true) {
					enableBlackList(v.getContext());
				} else {
					new AsyncTaskDisableBlack().execute();
				}
			}
		});

		lvBlackList = (ListView) findViewById(R.id.blackListView);
		lvBlackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The number is taken from the row's text, so the entry is identified by the
				// number shown in the row, not by list position.
				String mrt = ((TextView) view.findViewById(R.id.tvPhoneNumber))
						.getText().toString();
				Contact c = getContactByMrt(mrt);
				String displayName = null;

				if (c != null) {
					displayName = c.getAlias();
				}
				if (displayName == null) {
					displayName = "";
				}
				Intent intent = new Intent(view.getContext(),
						SaveBlackListContactActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// false opens the editor in edit mode; the keypad button passes true for a new
				// entry.
				intent.putExtra("cfs.action.add", false);
				intent.putExtra("cfs.save.mrt", mrt);
				intent.putExtra("cfs.save.displayName",
						displayName);
				intent.putExtra("cfs.previous.activity",
						ViewBlackListActivity.class.toString());
				startActivityForResult(intent,
						ACTIVITY_RESULT_UPDATE_BLACKLIST);
			}
		});
		lvBlackList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								view.getContext());
						// Final so that the OK handler can pass it to the delete task.
						final String numbers = ((TextView) view
								.findViewById(R.id.tvPhoneNumber)).getText()
								.toString();
						builder.setTitle("");
						builder.setMessage(getString(
								R.string.callmanage_txtConfirmDeleteCfsNumber,
								numbers));
						builder.setCancelable(true);
						builder.setPositiveButton(
								getString(R.string.callmanage_labelOK),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										new AsyncTaskDeleteFromBlackList()
												.execute(numbers);
									}
								});
						builder.setNegativeButton(
								getString(R.string.callmanage_labelCancel),

								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								});
						builder.show();

						// Returning true consumes the long press, so no item click fires as well.
						return true;
					}
				});
		

		btnAddFromContact = (ImageView) findViewById(R.id.btnAddFromContact);
		btnAddFromContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int permissionCheck = ContextCompat.checkSelfPermission(ViewBlackListActivity.this,
						Manifest.permission.READ_CONTACTS);
				// 0 is PackageManager.PERMISSION_GRANTED. Permission is not requested here; the
				// user gets an error dialog instead.
				if(permissionCheck == 0){
					Intent intent = new Intent(v.getContext(),
							AddBlackListFromContactsActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("cfs.previous.activity",
							ViewBlackListActivity.class.toString());
					startActivityForResult(intent,
							ACTIVITY_RESULT_UPDATE_BLACKLIST);

				}else{
					showPermissionErrorDialog();
				}
			}
		});

		btnAddFromCallLog = (ImageView) findViewById(R.id.btnAddFromCallLog);
		btnAddFromCallLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),
						AddBlackListFromCallLogsActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("cfs.previous.activity",
						ViewBlackListActivity.class.toString());
				startActivityForResult(intent,
						ACTIVITY_RESULT_UPDATE_BLACKLIST);
			}
		});

		btnAddFromKeypad = (ImageView) findViewById(R.id.btnAddFromKeypad);
		btnAddFromKeypad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(),
						SaveBlackListContactActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// true opens the editor for a new number with no preset number or name.
				intent.putExtra("cfs.action.add", true);
				intent.putExtra("cfs.previous.activity",
						ViewBlackListActivity.class.toString());
				startActivityForResult(intent,
						ACTIVITY_RESULT_UPDATE_BLACKLIST);
			}
		});

		tvInputSearch = (TextView) findViewById(R.id.tvInputSearch);
		tvInputSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				final BlackListAdapter adapter = (BlackListAdapter) lvBlackList
						.getAdapter();
				if (adapter != null) {
					// When text is removed, for example one character deleted (before 1, count 0),
					// the full list is restored first; otherwise filtering would only search the
					// already narrowed results.
					if (count < before)
						adapter.resetData();
					adapter.getFilter().filter(s);
				}
			}
		});

		// From here on the code runs like the refresh in onResume, but it also sets the schedule
		// label's visibility.
		blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();

		if (blacklist != null) {
			// set toggle button on / off
			tbBlackList.setChecked(blacklist.isActivated());
			// set blacklist quota
			tvBlockBlackCount.setText(getString(
					R.string.callmanage_txtBlockCount,
					"" + blacklist.getUsed(), ""
							+ blacklist.getQuota()));
			// if activated
			if (blacklist.isActivated()) {
				// The schedule label is shown only while blocking is on; if times are missing it
				// keeps the empty-schedule text set above.
				tvBlockBlackSchedule.setVisibility(View.VISIBLE);
				// if all day
				if (blacklist.isAllDay()) {
					tvBlockBlackSchedule.setText(getString(R.string.callmanage_labelBlockScheduleAllDay));

				} else {
					// only when start and end time are both set
					if (blacklist.getStartTime() != null
							&& blacklist.getEndTime() != null) {
						tvBlockBlackSchedule.setText(getString(
										R.string.callmanage_txtBlockSchedule,
										DateUtil.toDisplayTimeFormat(blacklist
												.getStartTime()),
										DateUtil.toDisplayTimeFormat(blacklist
												.getEndTime())));
					}
				}
			} else {
				tvBlockBlackSchedule.setVisibility(View.GONE);
			}
		}
		
        // show the important note button
        this.importantNoteButton = (ImageView) this.findViewById(R.id.importantNoteButton);
       
        this.importantNoteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), HelpWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                
                // The help screen's target URL and flag are written before it starts; commit
                // writes them synchronously, so they are stored when the activity opens.
                SharedPreferences.Editor editor = v.getContext().getSharedPreferences("com.csl.camw.preferences", MODE_PRIVATE).edit();
                editor.putString("targetURL", HelpPageUtil.getLink(R.string.callmanage_urlCallFilteringFee, v.getContext()));
                editor.putBoolean("fromDialog", false);
                editor.commit();
                
                v.getContext().startActivity(intent);
            }
        });
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy stops the window of a still-open progress dialog from
		// outliving the activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	

	@Override
	public void onResume() {
		super.onResume();
		
		// On the first resume the blocker is empty and gets the current time; after that, a
		// refresh happens only when onResumeLockerChecker accepts the stored value.
		if (resumeblocker.equalsIgnoreCase("")
				|| onResumeLockerChecker(resumeblocker)) {
			//prepare the resume lock
			if(resumeblocker.equalsIgnoreCase("")){
				resumeblocker = onResumeLockerGetCurrentTime();
			}

			// Re-read on each refresh that passes the lock, so changes made by other screens show
			// up.
			blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();

			if (blacklist != null) {
				// set toggle button on / off
				tbBlackList.setChecked(blacklist.isActivated());
				// set blacklist quota
				tvBlockBlackCount.setText(getString(
						R.string.callmanage_txtBlockCount,
						blacklist.getUsed(), blacklist.getQuota()));
				// if activated
				if (blacklist.isActivated()) {
					// if all day
					if (blacklist.isAllDay()) {
						tvBlockBlackSchedule.setText(getString(R.string.callmanage_labelBlockScheduleAllDay));
						
					} else {
						// only when start and end time are both set
						if (blacklist.getStartTime() != null
								&& blacklist.getEndTime() != null) {
							tvBlockBlackSchedule.setText(getString(
											R.string.callmanage_txtBlockSchedule,
											DateUtil.toDisplayTimeFormat(blacklist
													.getStartTime()),
											DateUtil.toDisplayTimeFormat(blacklist
													.getEndTime())));
						}
					}
				}
			}
			// Runs on every resume that passes the lock, so the list is also reloaded after
			// returning from the add and edit screens.
			new AsyncTaskGetBlackListAndCategory().execute();
		}
	}
}
