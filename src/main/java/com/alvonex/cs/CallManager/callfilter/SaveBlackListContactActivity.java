/*
 * Lets the user add a phone number to the call-filter blacklist or edit or delete an existing
 * entry, choosing a category and an optional display name. onCreate reads the number, display
 * name, add-or-edit flag and calling screen from the launching Intent's extras and fills the form
 * from them. The save button shows only while a category is chosen and the number has exactly
 * eight characters. Save and delete run as background tasks against the CAMWClient singleton,
 * share one progress dialog field, adjust the blacklist's used count on success, and after the
 * user confirms return to the list screen they came from.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.alvonex.cs.CallManager.client.simple.Blacklist;
import com.alvonex.cs.CallManager.client.simple.CAResponse;
import com.alvonex.cs.CallManager.client.simple.Category;
import com.alvonex.cs.CallManager.client.simple.Contact;
import com.alvonex.cs.CallManager.util.StringUtil;

import general.TransparentProgressDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SaveBlackListContactActivity extends CallManagerBaseActivity {

	private Button ivSave = null;
	private Button ivDelete = null;
	private BlackListCategoryAdapter adp = null;
	private EditText tvAddToCfsMrt = null;
	private String oldMrt = null;
	private TextView tvCategory = null;
	private TableRow rowCategory = null;
	private EditText tvDisplayName = null;
	private TableRow rowDisplayName = null;
	private Category selectedCategory = null;
	TransparentProgressDialog dialog = null;
	private Blacklist blacklist = null;
	private String previousActivity = null;
	private TextView tvBlockAcceptNote = null;

	/**
	 * Re-run after every edit of either text field and after picking a category, so the button
	 * follows the current input. Example: "9123456" has seven characters, so the button stays
	 * hidden even with a category chosen. The display name is not part of this check.
	 */
	private void checkShowingSaveButton() {
		// A category must be selected.
		if (selectedCategory == null || selectedCategory.getId() == null) {
			ivSave.setVisibility(View.INVISIBLE);
			return;
		}
		// Check MRT.
		String mrt = tvAddToCfsMrt.getText().toString();
		if (mrt == null || mrt.length() != 8) {
			ivSave.setVisibility(View.INVISIBLE);
			return;
		}
		ivSave.setVisibility(View.VISIBLE);
	}

	/**
	 * Finds the category of the stored blacklist contact whose phone number occurs inside the
	 * given number, matching the contact's Chinese or English category name against the category
	 * list by app language. The inner break only leaves the category loop, so if several contacts
	 * match, the last match wins; no match returns null.
	 */
	private Category getCategoryByMrt(String mrt) {
		if (mrt == null) {
			return null;
		}

		Category category = null;
		List<Contact> cfsBlackList = CAMWClient.getInstance().getCfsBlackList();
		List<Category> categoryList = CAMWClient.getInstance().getBlacklistCategory();
		for (Contact cfsContact : cfsBlackList) {
			// A substring test, not equality: a stored number "1234" matches "91234567".
			if (mrt.contains(cfsContact.getPhoneNumber())) {

				for (Category cat : categoryList) {
					String categoryName = "";
					if (getAppLanguage().equalsIgnoreCase("zh")) {
						categoryName = cfsContact.getCategoryNameChi();
						if (categoryName.equals(cat.getName())) {
							// Returns a new Category carrying only the id and name, not the list's
							// own object.
							category = new Category();
							category.setId(cat.getId());
							category.setName(cat.getName());
							break;
						}
					} else {
						categoryName = cfsContact.getCategoryNameEng();
						if (categoryName.equals(cat.getName())) {
							category = new Category();
							category.setId(cat.getId());
							category.setName(cat.getName());
							break;
						}
					}
				}
			}
		}
		return category;
	}

	/**
	 * Despite its name, this looks a category up by id after sorting the list with the same
	 * descending-id order used in onCreate.
	 */
	private Category getCategoryByName(String id) {
		if (id == null) {
			return null;
		}

		Category category = null;
		List<Category> lst = CAMWClient.getInstance().getBlacklistCategory();

		// Sort again the list.
		Collections.sort(lst, new Comparator<Category>() {
			public int compare(Category c1, Category c2) {
				int ret = c2.id.compareToIgnoreCase(c1.id);
				return ret;
			}
		});

		for (int i = 0; i < lst.size(); i++) {
			Category cat = lst.get(i);
			if (id.equals(cat.getId())) {
				category = cat;
				break;
			}
		}
		return category;
	}

    /**
     * Always reports an empty result Intent with the given code, and dismisses the progress dialog
     * first so it is not left attached to a finishing activity.
     */
    private void handleFinish(int result){
        Intent data = new Intent();
        setResult(result, data);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onBackPressed(){
        // The result code marks a back-button exit to the caller before the normal back handling
        // runs.
        handleFinish(CAMWErrorCode.Press_Back_Button.value);
        super.onBackPressed();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The launching Intent must carry extras: each getExtras() call below is dereferenced
		// without a null check.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.callmanage_call_filter_cfs_blacklist_save);

		// Setup view -------------------------------------------------------
		CAMWClient.getInstance().getMrt();
		setupView(getResources().getString(R.string.callmanage_labelCallFiltering));

		// MRT -------------------------------------
		String mrt = getIntent().getExtras().getString("cfs.save.mrt");
		tvAddToCfsMrt = (EditText) findViewById(R.id.tvAddToCfsMrt);
		tvAddToCfsMrt.setText(mrt);
		// The listener is attached after the initial setText, so the first fill does not trigger
		// it; the edit-mode setText below does, after ivSave is assigned.
		tvAddToCfsMrt.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkShowingSaveButton();
			}
		});

		// Save button.
		ivSave = (Button) findViewById(R.id.ivSave);
		ivSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Check MRT.
				String mrt = translateToMRT(tvAddToCfsMrt.getText().toString());
				// translateToMRT can reject a number even when it passed the eight-character check
				// that made the button visible.
				if (mrt == null) {
					showErrorDialog(CAMWErrorCode.Invalid_MRT.value);
					return;
				}

				// Check Alias Length.
				// If Alias is English.
				// Check English.
				if (StringUtil.isPureAscii(tvDisplayName.getText().toString())) {
					if (tvDisplayName.getText().length() > ALIAS_ENGLISH_MAX_LEN) {
						showErrorDialog(CAMWErrorCode.Invalid_Alias.value);
						return;
					}
				} else {
					// Check Chinese.
					if (tvDisplayName.getText().length() > ALIAS_CHINESE_MAX_LEN) {
						showErrorDialog(CAMWErrorCode.Invalid_Alias.value);
						return;
					}
				}

				// Add Black List or Update Black List (When is Edit Mode).
				new asyncTaskSave().execute();
			}
		});

		// Delete when Edit Mode.
		ivDelete = (Button) findViewById(R.id.ivDeleteCFGSetting);
		ivDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
				builder.setTitle("");
				builder.setMessage(getString(R.string.callmanage_txtConfirmDeleteCfsNumber,
						tvAddToCfsMrt.getText().toString()));
				builder.setCancelable(true);
				builder.setPositiveButton(getString(R.string.callmanage_labelOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new asyncTaskDelete().execute();
					}
				});
				builder.setNegativeButton(getString(R.string.callmanage_labelCancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});
				builder.show();
			}
		});

		// Add mode hides the delete button and leaves oldMrt null; edit mode keeps the launch
		// number in oldMrt so an update or delete can name the original entry even if the field is
		// changed.
		boolean action_add = getIntent().getExtras().getBoolean("cfs.action.add");
		if (action_add) {
			// ADD MODE.
			ivDelete.setEnabled(false);
			ivDelete.setVisibility(View.GONE);

			// No old MRT in add mode.
			oldMrt = null;
		} else {
			// EDIT MODE.
			ivDelete.setEnabled(true);
			ivDelete.setVisibility(View.VISIBLE);

			// Get old MRT for update.
			oldMrt = mrt;
			tvAddToCfsMrt.setText(mrt);
		}

		// Display name -------------------------------------
		String displayName = getIntent().getExtras().getString("cfs.save.displayName");
		tvDisplayName = (EditText) findViewById(R.id.tvDisplayName);
		tvDisplayName.setText(displayName);
		tvDisplayName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkShowingSaveButton();
			}
		});

		// Category -------------------------------------
		tvCategory = (TextView) findViewById(R.id.tvCategory);
		rowCategory = (TableRow) findViewById(R.id.rowCategory);
		List<Category> categoryList = CAMWClient.getInstance().getBlacklistCategory();

		// Sort again the list.
		if (categoryList != null) {
			// Sorts in place, descending by id ignoring case: ids "a" and "B" come out as "B",
			// "a".
			Collections.sort(categoryList, new Comparator<Category>() {
				public int compare(Category c1, Category c2) {
					int ret = c2.id.compareToIgnoreCase(c1.id);
					return ret;
				}
			});
		}

		// With no categories the adapter stays null, and only an error dialog is shown.
		if (categoryList != null && categoryList.size() > 0) {
			adp = new BlackListCategoryAdapter(this, R.layout.callmanage_call_filter_black_list_cat_row, categoryList);
		} else {
			showErrorDialog(CAMWErrorCode.Load_Black_List_Category_Error.value);
		}

		rowCategory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SaveBlackListContactActivity.this);
				builder.setTitle(getString(R.string.callmanage_labelCategoryTitle));
				builder.setAdapter(adp, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Keeps the adapter's own object, unlike getCategoryByMrt, which builds a
						// copy.
						selectedCategory = adp.getItem(item);
						tvCategory.setText(selectedCategory.getName());
						checkShowingSaveButton();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Get Category by NameChi/NameEng.
		Category category = getCategoryByMrt(mrt);
		selectedCategory = category;
		if (category != null) {
			tvCategory.setText(category.getName());
		}

		// Get previous activity.
		previousActivity = getIntent().getExtras().getString("cfs.previous.activity");
		tvBlockAcceptNote = (TextView) findViewById(R.id.tvBlockAcceptNote);
		// The note is only shown when coming from the blocked list.
		if ((previousActivity == null) || !(previousActivity.equals(ViewBlockedListActivity.class.toString()))) {
			tvBlockAcceptNote.setVisibility(View.GONE);
		}

		// Check save or not.
		checkShowingSaveButton();

		// Get Black List.
		blacklist = CAMWClient.getInstance().getCfsProfile().getBlacklist();
	}

	@Override
	protected void onDestroy() {
		// Dismiss before the window goes away, in case a task's dialog is still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Sends an add or an update for the current form, then reports the result on the UI thread.
	 */
	public class asyncTaskSave extends AsyncTask<Void, Integer, CAResponse> {
		// can use UI thread here
		int progress;

		protected void onPreExecute() {

			progress = 0;

			// Stored in the activity's field, where onPostExecute, handleFinish and onDestroy all
			// dismiss it.
			dialog = new TransparentProgressDialog(SaveBlackListContactActivity.this, false);
			dialog.show();
		}

		// automatically done on worker thread -- separate from UI thread
		protected CAResponse doInBackground(final Void... args) {

			CAResponse response = null;

			Intent i = getIntent();
			// The mode is re-read from the Intent rather than from oldMrt, so the same flag drives
			// both this call and the count update.
			boolean action_add = i.getExtras().getBoolean("cfs.action.add");
			if (action_add) {
				// ADD mode.
				response = CAMWClient.getInstance().addCFSNumber(tvAddToCfsMrt.getText().toString(), true, false,
						false, selectedCategory.getId(), tvDisplayName.getText().toString());

			} else {
				// UPDATE mode
				response = CAMWClient.getInstance().updateCFSNumber(oldMrt, tvAddToCfsMrt.getText().toString(), true,
						false, false, selectedCategory.getId(), tvDisplayName.getText().toString());

			}

			return response;
		}

		// can use UI thread here
		protected void onPostExecute(final CAResponse response) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// The quota-full code from the client is replaced with the blacklist-specific one
			// before the error check, so that message is the one shown.
			if (response.getCode() == CAMWErrorCode.WiseSpot_List_Quota_Full.value) {
				response.setCode(CAMWErrorCode.Black_List_Quota_Full.value);
			}

			if (response.getCode() != CAMWErrorCode.SUCCESS.value) {
				showErrorDialog(response.getCode());
			} else {
				if (response.getCode() == CAMWErrorCode.SUCCESS.value) {
					// Update No of black list.
					Intent i = getIntent();
					boolean action_add = i.getExtras().getBoolean("cfs.action.add");
					// Only adding raises the used count; an update changes an existing entry and
					// leaves it as is.
					if (action_add) {
						// ADD mode.
						blacklist.setUsed(blacklist.getUsed() + 1);
					}
					
					// Show message.
					showInfoDialog(getString(R.string.callmanage_succNumberAddedIntoBlackList),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();

                                    Intent intent = null;
									// Returns to the blocked list if that screen opened this one,
									// otherwise to the blacklist, bringing an existing instance
									// forward instead of stacking a new one.
									if ((previousActivity != null)
                                            && (previousActivity.equals(ViewBlockedListActivity.class.toString()))) {
										intent = new Intent(getBaseContext(), ViewBlockedListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									} else {
										intent = new Intent(getBaseContext(), ViewBlackListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									}
                                    startActivity(intent);
                                    // Finishes with the success code as the result, after the
                                    // target screen has been started.
                                    handleFinish(response.getCode());
								}
							});
				}
			}
		}

	}

	/**
	 * Deletes the entry named by oldMrt; the delete button is visible only in edit mode, where
	 * oldMrt is set.
	 */
	public class asyncTaskDelete extends AsyncTask<Void, Integer, CAResponse> {
		// can use UI thread here
		int progress;

		protected void onPreExecute() {

			progress = 0;

			dialog = new TransparentProgressDialog(SaveBlackListContactActivity.this, false);
			dialog.show();
		}

		// automatically done on worker thread -- separate from UI thread
		protected CAResponse doInBackground(final Void... args) {
			return CAMWClient.getInstance().deleteCFSNumber(oldMrt, true);
		}

		// can use UI thread here
		protected void onPostExecute(final CAResponse response) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (response.getCode() != CAMWErrorCode.SUCCESS.value) {
				showErrorDialog(response.getCode());
			} else {
				if (response.getCode() == CAMWErrorCode.SUCCESS.value) {
					// Update No of black list.

					blacklist.setUsed(blacklist.getUsed() - 1);

					showInfoDialog(getString(R.string.callmanage_succNumberRemovedFromBlackList),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();

                                    Intent intent = null;
                                    if ((previousActivity != null)
                                            && (previousActivity.equals(ViewBlockedListActivity.class.toString()))) {
                                        intent = new Intent(getBaseContext(), ViewBlockedListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    } else {
                                        intent = new Intent(getBaseContext(), ViewBlackListActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    }
                                    startActivity(intent);
                                    handleFinish(response.getCode());
								}
							});
				}
			}
		}

	}

	/**
	 * In Chinese the names are compared as they are; otherwise both are upper-cased with the
	 * English locale, so "apple" sorts before "Banana".
	 */
	private Comparator<Category> sortByCategoryName = new Comparator<Category>() {
		public int compare(Category c1, Category c2) {
			if (getAppLanguage().equalsIgnoreCase("zh")) {
				return c1.getName().compareTo(c2.getName());
			} else {
				return c1.getName().toUpperCase(Locale.ENGLISH)
						.compareTo(c2.getName().toUpperCase(Locale.ENGLISH));
			}
		}
	};

}
