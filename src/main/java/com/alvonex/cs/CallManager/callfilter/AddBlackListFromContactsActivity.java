/*
 * Lets the user pick a phone contact and choose one of its numbers to block or edit in the call
 * filter blacklist. onCreate opens the system contact picker. onActivityResult reads the contact's
 * name and numbers from the contacts provider, keeps those that translateToMRT accepts, and adds
 * one table row for each, showing its label, translated number and Block, VIP or Accept status
 * from the CAMWClient lists. The picked contact and the filtered numbers stay in fields that
 * onClick reads, using the tapped row's id as the list index, before it starts
 * SaveBlackListContactActivity and closes. The contact URI is saved across recreation and replayed
 * through onActivityResult.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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

public class AddBlackListFromContactsActivity extends CallManagerBaseActivity implements View.OnClickListener {

    /**
     * Request code for the contact picker launched in onCreate, and for the result replayed after
     * recreation.
     */
    private static final int PICK_CONTACT = 0;

    private TextView tvContactName = null;

    /**
     * Contact read from the last picked URI. It is null until a pick succeeds, and while it is
     * null onClick only finishes.
     */
    private AndroidContact androidContact = null;

    /**
     * Numbers of the picked contact that translateToMRT accepts, in label order. A row's view id
     * is its index here, which is how onClick finds the number.
     */
    private ArrayList<AndroidPhone> filterPhoneList = null;

    private String mrt = null;

    /**
     * URI of the picked contact, written to the saved state so a recreated activity can rebuild
     * the table without reopening the picker.
     */
    private Uri contactUri = null;

    /**
     * Converts density-independent pixels to whole pixels for the current screen, truncating the
     * result. On a screen with density 2.0, 10 dp gives 20.
     */
    private int dpToPixel(float dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Reads the display name and every phone number of the contact at contactData, looking the
     * numbers up in a second query on the phone table by contact id. Each row of the outer cursor
     * builds a fresh AndroidContact, so with several rows the last one is returned; null comes
     * back only for an empty cursor.
     */
    private AndroidContact getAndroidContact(Uri contactData) {
        Cursor c = getContentResolver().query(contactData, null, null, null, null);
        AndroidContact ans = null;
        if (c.moveToFirst()) {
            do {
                String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                ans = new AndroidContact();
                ans.setName(name);

                String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // HAS_PHONE_NUMBER is read as text and parsed. When it is 0 the phone query is
                // skipped and the contact keeps an empty phone list.
                if (Integer.parseInt(hasPhone) > 0) {
                    Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);

                    while (phones.moveToNext()) {
                        String phoneNumber = phones.getString(phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Only spaces are stripped, so "1234 5678" becomes "12345678", while
                        // dashes or other separators stay in the number.
                        phoneNumber = phoneNumber.replaceAll(" ", "");
                        int phoneType = phones.getInt(phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                        String phoneLabel = "";
                        // Maps the phone type to a display label. Every branch yields a non-null
                        // label, which sortByLabel relies on. A custom type falls back to the
                        // Other label when its LABEL column is null.
                        switch (phoneType) {
                        case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                            phoneLabel = getString(R.string.callmanage_labelHome);
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                            phoneLabel = getString(R.string.callmanage_labelMobile);
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                            phoneLabel = getString(R.string.callmanage_labelWork);
                            break;
                        case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                            phoneLabel = phones.getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                            if (phoneLabel == null) phoneLabel = getString(R.string.callmanage_labelOther);
                            break;
                        default:
                            phoneLabel = getString(R.string.callmanage_labelOther);
                            break;
                        }

                        Log.i("Contact", "number: " + phoneNumber + " type: " + phoneType + " label: " + phoneLabel);
                        ans.getPhones().add(new AndroidPhone(phoneNumber, phoneType, phoneLabel));
                    }
                    // Sorted once per contact row, before the phone cursor is closed.
                    Collections.sort(ans.getPhones(), sortByLabel);
                    phones.close();
                }
            } while (c.moveToNext());
        }
        c.close();

        return ans;
    }

    /**
     * Returns the status text for a number. Block wins when the number is in both lists, and a
     * whitelisted entry shows VIP or Accept by its flag. A number in neither list gets an empty
     * string, which leaves the third column blank.
     */
    private String getCfsType(String mrt) {
        String cfs = "";

        Contact black = isBlack(mrt);
        if (black != null) {
            cfs = getString(R.string.callmanage_labelBlock);
        } else {
            Contact white = isWhite(mrt);
            if (white != null) {
                if (white.isVip())
                    cfs = getString(R.string.callmanage_labelVip);
                else
                    cfs = getString(R.string.callmanage_labelAccept);
            }
        }
        return cfs;
    }

    /**
     * Matches the whole number. The first match in list order wins.
     */
    private Contact isBlack(String mrt) {
        // Walks the whole blacklist from CAMWClient on every call until it finds a match.
        for (Contact b : CAMWClient.getInstance().getCfsBlackList()) {
            if (mrt.equals(b.getPhoneNumber())) {
                return b;
            }
        }
        return null;
    }

    private Contact isWhite(String mrt) {
        for (Contact b : CAMWClient.getInstance().getCfsWhiteList()) {
            if (mrt.equals(b.getPhoneNumber())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Orders phones by label with String.compareTo, which is case-sensitive, so uppercase labels
     * sort before lowercase ones.
     */
    private Comparator<AndroidPhone> sortByLabel = new Comparator<AndroidPhone>() {
        public int compare(AndroidPhone arg0, AndroidPhone arg1) {
            return arg0.getLabel().compareTo(arg1.getLabel());
        };
    };

    /**
     * Tests the row's number. The view is left unchanged when mrt is in neither list.
     */
    private void setEnabled(TextView tv, String mrt) {
        // Blocked numbers show enabled and whitelisted ones disabled. Block is tested first, so a
        // number in both lists shows enabled, which matches getCfsType.
        if (isBlack(mrt) != null) {
            tv.setEnabled(true);
            tv.setEnabled(true);
            tv.setEnabled(true);
        } else if (isWhite(mrt) != null) {
            tv.setEnabled(false);
            tv.setEnabled(false);
            tv.setEnabled(false);
        }
    }

    /**
     * A background drawable that carries its own padding can replace the view's padding, so the
     * four values are read first and put back afterwards.
     */
    private void updateBackgroundResourceWithRetainedPadding(View v, int resourceId) {
        int bottom = v.getPaddingBottom();
        int top = v.getPaddingTop();
        int right = v.getPaddingRight();
        int left = v.getPaddingLeft();

        v.setBackgroundResource(resourceId);

        v.setPadding(left, top, right, bottom);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Any result other than OK, such as backing out of the picker, closes the activity because
        // there is nothing to show.
        if (resultCode == Activity.RESULT_OK) {
            // Stored before the contact is read so that onSaveInstanceState can save it.
            contactUri = data.getData();
            androidContact = getAndroidContact(data.getData());
            if (androidContact != null) {
                tvContactName.setText(androidContact.getName());
                ArrayList<AndroidPhone> phoneArrayList = androidContact.getPhones();
                Collections.sort(phoneArrayList, sortByLabel);

                filterPhoneList = new ArrayList<AndroidPhone>();

                for (int i = 0; i < phoneArrayList.size(); i++) {
                    // Numbers for which translateToMRT returns null get no row, so row indexes
                    // count only the accepted numbers.
                    if (translateToMRT(phoneArrayList.get(i).getNumber()) != null)
                        filterPhoneList.add(phoneArrayList.get(i));
                }

                for (int i = 0; i < filterPhoneList.size(); i++) {
                    String label = filterPhoneList.get(i).getLabel();
                    String phoneNumber = translateToMRT(filterPhoneList.get(i).getNumber());
                    TextView textView1 = new TextView(getApplicationContext());
                    textView1.setText(label);
                    textView1.setPadding(dpToPixel(10), dpToPixel(10), dpToPixel(10), dpToPixel(10));
                    textView1.setTextColor(getResources().getColor(R.color.light_grey3));
                    textView1.setTextSize(16);
                    textView1.setTypeface(Typeface.DEFAULT);

                    TextView textView2 = new TextView(getApplicationContext());
                    textView2.setText(phoneNumber);
                    textView2.setPadding(dpToPixel(10), dpToPixel(10), dpToPixel(10), dpToPixel(10));
                    textView2.setTextColor(getResources().getColor(R.color.light_grey3));
                    textView2.setTextSize(16);
                    textView2.setTypeface(Typeface.DEFAULT);

                    TextView textView3 = new TextView(getApplicationContext());
                    // The third column holds the list status. The same translated number feeds
                    // setEnabled just below.
                    textView3.setText(getCfsType(phoneNumber));
                    textView3.setPadding(dpToPixel(10), dpToPixel(10), dpToPixel(10), dpToPixel(10));
                    textView3.setTextColor(getResources().getColor(R.color.light_grey3));
                    textView3.setTextSize(16);
                    textView3.setTypeface(Typeface.DEFAULT);

                    setEnabled(textView3, phoneNumber);

                    final TableRow tr1 = new TableRow(getApplicationContext());
                    // The row id is the index into filterPhoneList, and onClick reads it back to
                    // find the number.
                    tr1.setId(i);
                    tr1.setOnClickListener(AddBlackListFromContactsActivity.this);
                    // Picks a background so the rows form one rounded block. A single row gets all
                    // corners rounded; otherwise the first row gets the top piece, the last the
                    // bottom piece and the rest a plain middle piece. With three rows, ids 0, 1
                    // and 2 get top, middle and bottom.
                    if (filterPhoneList.size() == 1) {
                        updateBackgroundResourceWithRetainedPadding(tr1, R.drawable.callmanage_round_corner_bar_white);
                    } else {
                        if (i == 0)
                            updateBackgroundResourceWithRetainedPadding(tr1,
                                    R.drawable.callmanage_table_top_row_white);
                        else if (i == filterPhoneList.size() - 1)
                            updateBackgroundResourceWithRetainedPadding(tr1,
                                    R.drawable.callmanage_table_bottom_row_white);
                        else
                            updateBackgroundResourceWithRetainedPadding(tr1,
                                    R.drawable.callmanage_table_mid_row_white);
                    }

                    TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                    // Every row after the first is pulled up 2 dp so neighbouring borders overlap.
                    // A single row takes the first branch, so it gets the 15 dp top margin but not
                    // the 20 dp bottom margin.
                    if (i == 0)
                        trParams.setMargins(dpToPixel(20), dpToPixel(15), dpToPixel(20), dpToPixel(0));
                    else if (i == filterPhoneList.size() - 1)
                        trParams.setMargins(dpToPixel(20), dpToPixel(-2), dpToPixel(20), dpToPixel(20));
                    else
                        trParams.setMargins(dpToPixel(20), dpToPixel(-2), dpToPixel(20), dpToPixel(0));
                    tr1.setLayoutParams(trParams);

                    tr1.addView(textView1);
                    tr1.addView(textView2);
                    tr1.addView(textView3);
                    // The table is looked up again for each row, and rows are appended after any
                    // already in it.
                    TableLayout tableLayout1 = (TableLayout) findViewById(R.id.tableLayout1);
                    tableLayout1.addView(tr1);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // REORDER_TO_FRONT brings an existing SaveBlackListContactActivity forward instead of
        // stacking a new one.
        final Intent it = new Intent(v.getContext(), SaveBlackListContactActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (androidContact != null && filterPhoneList != null) {
            // The clicked row's id indexes filterPhoneList, as set when the rows were built.
            AndroidPhone phone = filterPhoneList.get(v.getId());
            it.putExtra("cfs.save.mrt", translateToMRT(phone.getNumber()));

            Contact b = isBlack(translateToMRT(phone.getNumber()));

            // A blocked number opens in edit mode with its stored alias as the name. Any other
            // number opens as a new entry named after the picked contact.
            if (b != null) {
                it.putExtra("cfs.action.add", false);
                it.putExtra("cfs.save.displayName", b.getAlias());
            } else {
                it.putExtra("cfs.action.add", true);
                it.putExtra("cfs.save.displayName", tvContactName.getText().toString());
            }

            startActivity(it);
        }
        // The activity closes whether or not a save screen was started.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callmanage_call_filter_pick_from_contacts);

        tvContactName = (TextView) findViewById(R.id.tvContactName);

        mrt = CAMWClient.getInstance().getMrt();

        setupView(getResources().getString(R.string.callmanage_labelCallFiltering));

        // The picker opens straight away on first creation; the table is filled when it returns,
        // or rebuilt from the saved contact after recreation.
        if (savedInstanceState == null) {
            Intent it = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(it, PICK_CONTACT);
        } else {
            // This key must match the one written in onSaveInstanceState. If the activity was
            // recreated before any pick, no URI is saved and nothing is rebuilt here; the picker's
            // result still arrives through onActivityResult.
            Uri saved = savedInstanceState.getParcelable("cfs.pick.contactUri");
            if (saved != null)
                onActivityResult(PICK_CONTACT, Activity.RESULT_OK, new Intent().setData(saved));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only after a pick has produced a URI.
        if (contactUri != null)
            outState.putParcelable("cfs.pick.contactUri", contactUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
