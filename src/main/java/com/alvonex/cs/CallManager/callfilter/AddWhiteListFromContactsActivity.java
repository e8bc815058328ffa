/*
 * Lets the user pick a phone contact and add one of its numbers to the call-filter whitelist. On
 * creation it opens the system contact picker. When a contact comes back, it reads the name and
 * numbers from the contacts provider and keeps only numbers that translateToMRT converts. It then
 * adds one table row per kept number, showing the label, the converted number and its current
 * status from the client's black and white lists. Each row's view id is its index in
 * filterPhoneList, which onClick uses to find the number to hand to SaveWhiteListContactActivity.
 * Cancelling the picker, or tapping any row, finishes the activity.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerBaseActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.simple.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AddWhiteListFromContactsActivity extends CallManagerBaseActivity implements View.OnClickListener {
    /**
     * Request code for the picker; onActivityResult branches only on resultCode.
     */
    private static final int PICK_CONTACT = 0;
    
    private String mrt = null;
    /**
     * Stays null until a picked contact is read, or if the lookup returned no row; onClick checks
     * it before using filterPhoneList.
     */
    private AndroidContact androidContact = null;
    private TextView tvContactName = null;
    
    /**
     * Numbers that survived the translateToMRT check, in label order; a row's id is its index
     * here.
     */
    private ArrayList<AndroidPhone> filterPhoneList = null;
    
    /**
     * Converts dp to pixels using the display density, then truncates toward zero; at density 1.5,
     * 10 dp gives 15 px and -2 dp gives -3 px.
     */
    private int dpToPixel(float dp) {
		Resources r = this.getResources(); 
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return (int) px;
    }
    
    /**
     * Returns null when the URI query has no rows. Otherwise each row builds a fresh
     * AndroidContact, so the contact from the last row is the one returned.
     */
    private AndroidContact getAndroidContact(Uri contactUri) {
    	AndroidContact aContact = null;

		Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
		if (cursor.moveToFirst()) {
			
			do {
				String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				String contactDisplayName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				
				aContact = new AndroidContact();
				aContact.setName(contactDisplayName);
	
		      	// HAS_PHONE_NUMBER is read as a string and parsed; a contact without numbers comes
		      	// back with an empty phone list and produces no table rows.
		      	int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
		      	if (hasPhoneNumber > 0) {
		            // The contact id is bound as a selection argument, so this matches only data
		            // rows belonging to this contact.
		            Cursor phones = getContentResolver().query(Phone.CONTENT_URI,null,Phone.CONTACT_ID +" = ?", new String[] {contactId}, null);
		            
		            while (phones.moveToNext()) {
		                // Spaces are stripped so "9123 4567" becomes "91234567" before it reaches
		                // translateToMRT and the list comparisons.
		                String phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER)).replaceAll(" ", "");
		                int phoneType = phones.getInt(phones.getColumnIndex(Phone.TYPE));
		                String phoneLabel = null;
		                
		                // Every branch assigns a non-null label: a custom type falls back to Other
		                // when it has no label text, and any unlisted type also maps to Other.
		                // sortByLabel relies on this.
		                switch (phoneType) {
		                	case Phone.TYPE_CUSTOM:
		                		phoneLabel = phones.getString(phones.getColumnIndex(Phone.LABEL));
		                		if (phoneLabel == null) phoneLabel = getString(R.string.callmanage_labelOther);
		                		break;
		                	case Phone.TYPE_HOME:
		                		phoneLabel = getString(R.string.callmanage_labelHome);
		                		break;
		                	case Phone.TYPE_MOBILE:
		                		phoneLabel = getString(R.string.callmanage_labelMobile);
		                		break;
		                	case Phone.TYPE_WORK:
		                		phoneLabel = getString(R.string.callmanage_labelWork);
		                		break;
		                	default:
		                		phoneLabel = getString(R.string.callmanage_labelOther);
		                }
		                
		                Log.i("Contact", "number: " + phoneNumber + " type: " + phoneType + " label: " + phoneLabel);
		                
		                AndroidPhone phone = new AndroidPhone(phoneNumber, phoneType, phoneLabel);
		                aContact.getPhones().add(phone);
		            }
		            Collections.sort(aContact.getPhones(), sortByLabel);
		            phones.close();
		      	}
			} while(cursor.moveToNext());
		} else {
			aContact = null;
		}
		cursor.close();
	
		return aContact;
    }
    
    /**
     * Orders phones by label only; phones with equal labels keep no defined order relative to each
     * other.
     */
    private Comparator<AndroidPhone> sortByLabel = new Comparator<AndroidPhone>() { 
	    @Override
	    public int compare(AndroidPhone android1, AndroidPhone android2) {      
	    	// String.compareTo is case-sensitive.
	    	return android1.getLabel().compareTo(android2.getLabel());
	    } 
	};
    
    /**
     * The blacklist is checked first, so a number on both lists shows Block. A whitelisted number
     * shows VIP or Accept from its flag, and a number on neither list gets an empty string. The
     * caller passes a non-null number, because rows are built only for numbers translateToMRT
     * accepted.
     */
    private String getCfsType(String mrt2) {
    	String cfsType = "";
    	Contact bContact = isBlack(mrt2);
    	if (bContact != null) {
    		cfsType = getString(R.string.callmanage_labelBlock);
    		
		} else {
			Contact wContact = isWhite(mrt2);
			if (wContact != null) {
				if (wContact.isVip()) {
					cfsType = getString(R.string.callmanage_labelVip);
				} else {
					cfsType = getString(R.string.callmanage_labelAccept);
				}
				
			} else {
				cfsType = "";
			}
		}
    	return cfsType;
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callmanage_call_filter_pick_from_contacts);
        
        mrt = CAMWClient.getInstance().getMrt();
        tvContactName = (TextView) findViewById(R.id.tvContactName);
        
        super.setupView(getResources().getString(R.string.callmanage_labelCallFiltering));

        //Pick contact
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result, such as backing out of the picker, closes this screen.
		if (resultCode == RESULT_OK) {
			Uri contactUri = data.getData();
			androidContact = getAndroidContact(contactUri);
			if (androidContact != null) {
				tvContactName.setText(androidContact.getName());
				
				ArrayList<AndroidPhone> phoneList = androidContact.getPhones();
				Collections.sort(phoneList, sortByLabel);
				
				//filter out invalid MRT from contacts
				filterPhoneList = new ArrayList<AndroidPhone>();
				for (int i=0; i<phoneList.size(); i++) {
					if (translateToMRT(phoneList.get(i).getNumber()) != null) {
						filterPhoneList.add(phoneList.get(i));
					}
				}
				
				for (int i=0; i<filterPhoneList.size(); i++) {
					String type = filterPhoneList.get(i).getLabel();
					String mrt2 = translateToMRT(filterPhoneList.get(i).getNumber());
					
					TextView tvType = new TextView(getApplicationContext());
					tvType.setText(type);
					tvType.setPadding(dpToPixel(10), dpToPixel(10), dpToPixel(10), dpToPixel(10));
					tvType.setTextColor(getResources().getColor(R.color.light_grey3));
					tvType.setTextSize(16);
					tvType.setTypeface(Typeface.DEFAULT);
					
					TextView tvMRT = new TextView(getApplicationContext());
					tvMRT.setText(mrt2);
					tvMRT.setPadding(dpToPixel(10), dpToPixel(10), dpToPixel(10), dpToPixel(10));
					tvMRT.setTextColor(getResources().getColor(R.color.light_grey3));
					tvMRT.setTextSize(16);
					tvMRT.setTypeface(Typeface.DEFAULT);
					
					TextView tvCfs = new TextView(getApplicationContext());
					tvCfs.setText(getCfsType(mrt2));
					tvCfs.setPadding(dpToPixel(10), dpToPixel(10), dpToPixel(10), dpToPixel(10));
					tvCfs.setTextColor(getResources().getColor(R.color.light_grey3));
					tvCfs.setTextSize(16);
					tvCfs.setTypeface(Typeface.DEFAULT);
					// Runs after the status text is set: blacklisted numbers are enabled,
					// whitelist-only numbers are disabled, and numbers on neither list keep the
					// default state.
					setEnabled(tvCfs, mrt2);
					
					TableRow tr = new TableRow(getApplicationContext());
					// The index doubles as the view id so onClick can look the phone up again.
					tr.setId(i);
					tr.setOnClickListener(this);
					// setBackgroundResource can replace padding with the drawable's own, so each
					// branch saves and restores it. A lone row gets the fully rounded bar;
					// otherwise the first, last and middle rows get the top, bottom and mid
					// drawables.
					if (filterPhoneList.size() == 1) {
	        			int pl = tr.getPaddingLeft();
	        			int pt = tr.getPaddingTop();
	        			int pr = tr.getPaddingRight();
	        			int pb = tr.getPaddingBottom();
	        			tr.setBackgroundResource(R.drawable.callmanage_round_corner_bar_white);
	        			tr.setPadding(pl, pt, pr, pb);
	        		} else {
	        			if (i == 0) {
	        				int pl = tr.getPaddingLeft();
				        	int pt = tr.getPaddingTop();
				        	int pr = tr.getPaddingRight();
				        	int pb = tr.getPaddingBottom();
	        				tr.setBackgroundResource(R.drawable.callmanage_table_top_row_white);
				        	tr.setPadding(pl, pt, pr, pb);
	        			} else if (i == (filterPhoneList.size() - 1)) {
	        				int pl = tr.getPaddingLeft();
				        	int pt = tr.getPaddingTop();
				        	int pr = tr.getPaddingRight();
				        	int pb = tr.getPaddingBottom();
	        				tr.setBackgroundResource(R.drawable.callmanage_table_bottom_row_white);
				        	tr.setPadding(pl, pt, pr, pb);
	        			} else {
	        				int pl = tr.getPaddingLeft();
				        	int pt = tr.getPaddingTop();
				        	int pr = tr.getPaddingRight();
				        	int pb = tr.getPaddingBottom();
	        				tr.setBackgroundResource(R.drawable.callmanage_table_mid_row_white);
				        	tr.setPadding(pl, pt, pr, pb);
	        			}
	        		}
					
					TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
					// The first row gets a 15 dp top margin, and later rows get -2 dp so their
					// borders overlap. For three rows that gives tops of 15, -2 and -2 dp, with 20
					// dp below only the last. A single row takes the i == 0 branch and gets no
					// bottom margin.
					if (i == 0) {
						lp.setMargins(dpToPixel(20), dpToPixel(15), dpToPixel(20), dpToPixel(0));
					} else if (i == (filterPhoneList.size() - 1)) {
						lp.setMargins(dpToPixel(20), dpToPixel(-2), dpToPixel(20), dpToPixel(20));
					} else {
						lp.setMargins(dpToPixel(20), dpToPixel(-2), dpToPixel(20), dpToPixel(0));
					}
					
					tr.setLayoutParams(lp);
					tr.addView(tvType);
					tr.addView(tvMRT);
					tr.addView(tvCfs);
					
					// Rows are appended in filterPhoneList order, matching their ids.
					TableLayout tl = (TableLayout)findViewById(R.id.tableLayout1);
					tl.addView(tr);
				}
			}
		} else {
			finish();
		}
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Leaves the enabled state unchanged when the number is on neither list.
	 */
	private void setEnabled(TextView tvCfs, String mrt) {
		if (isBlack(mrt) != null) {
			tvCfs.setEnabled(true);
			tvCfs.setEnabled(true);
			tvCfs.setEnabled(true);
		} else {
			if (isWhite(mrt) != null) {
				tvCfs.setEnabled(false);
				tvCfs.setEnabled(false);
				tvCfs.setEnabled(false);
			}
		}
	}
	
	/**
	 * Exact string match against the client's blacklist, returning the first entry found in list
	 * order.
	 */
	private Contact isBlack(String mrt2) {
		for (Contact c : CAMWClient.getInstance().getCfsBlackList()) {
			if (mrt2.equals(c.getPhoneNumber())) {
				return c;
			}
		}
		
		return null;
	}
	
	/**
	 * Exact-match whitelist lookup, returning the first matching entry in list order.
	 */
	private Contact isWhite(String mrt2) {
		for (Contact c : CAMWClient.getInstance().getCfsWhiteList()) {
			if (mrt2.equals(c.getPhoneNumber())) {
				return c;
			}
		}
		return null;
	}
	
	/**
	 * Applies a background while keeping the view's current padding, the same save-and-restore
	 * done inline for the table rows.
	 */
	private void updateBackgroundResourceWithRetainedPadding(View view, int backgroundRes){
	    int bottom = view.getPaddingBottom();
	    int top = view.getPaddingTop();
	    int right = view.getPaddingRight();
	    int left = view.getPaddingLeft();

	    view.setBackgroundResource(backgroundRes);

	    view.setPadding(left, top, right, bottom);
	}
	
	@Override
	public void onClick(View v) {
		// REORDER_TO_FRONT brings an existing SaveWhiteListContactActivity forward instead of
		// stacking a new one.
		Intent intent = new Intent(v.getContext(),SaveWhiteListContactActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (androidContact != null) {
			if (filterPhoneList != null) {
				AndroidPhone phoneContact = filterPhoneList.get(v.getId());
				intent.putExtra("cfs.save.mrt", translateToMRT(phoneContact.getNumber()));
				
				// A number already on the whitelist opens in update mode carrying its VIP flag and
				// alias. Otherwise it opens in add mode with the picked contact's name.
				Contact wContact = isWhite(translateToMRT(phoneContact.getNumber()));
				if (wContact != null) {
					intent.putExtra("cfs.action", "update");
					intent.putExtra("cfs.save.vip", wContact.isVip());
					intent.putExtra("cfs.save.displayName", wContact.getAlias());
				} else {
					intent.putExtra("cfs.action", "add");
					intent.putExtra("cfs.save.displayName", tvContactName.getText().toString());
				}
				
				startActivity(intent);
			}
		}
		// Runs whether or not an intent was started, so this screen never stays under the save
		// screen.
		finish();
	}
}
