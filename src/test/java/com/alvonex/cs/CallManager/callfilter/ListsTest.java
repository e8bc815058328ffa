/*
 * Exercises the black and white list screens reached from the filtering screen: listing entries
 * from the replacement server, adding through the keypad editor, deleting by long press or from
 * the editor, and switching blocking on through the schedule screen. DeviceData answers the
 * pickers' call log and contacts queries with fixed rows; a test registers it under one authority
 * and grants the matching permission before opening a picker. Small helpers build list rows
 * through the adapter, read their number and fetch a list straight from the server's data, so
 * assertions can compare what the screens show with what the server holds.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.alvonex.cs.CallManager.CallManagerTestSupport.answer;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.click;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.follow;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.login;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.serverData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8-J10: black and white list management, the entry editors and the pickers. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Opened in setUp after login, as in CallFilteringTest, and used as the starting point for
     * reaching each list screen.
     */
    CallFilteringActivity filtering;

    @Before
    public void setUp() {
        login();
        filtering = CallFilteringTest.open();
    }

    /** The device's address book and call log for the pickers. */
    public static class DeviceData extends ContentProvider {
        /**
         * Returning true lets setupContentProvider finish creating the provider.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The answer is chosen by URI alone, with projection, selection, arguments and sort
            // ignored; any call log URI gets two calls, an 8-digit local number and a +852 number,
            // the second of which the call log picker leaves out.
            if (uri.getAuthority().equals(android.provider.CallLog.AUTHORITY)) {
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "date", "type", "number", "name"});
                c.addRow(new Object[]{1, 1700000000000L, "3", "36660000", "Courier"});
                c.addRow(new Object[]{2, 1690000000000L, "1", "+85290001111", "Abroad"});
                return c;
            }
            // Phone rows keep their space, as "2345 6789", and the contact picker shows them as
            // 23456789 and 98765432.
            if (uri.getPath().contains("data/phones")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL});
                c.addRow(new Object[]{"2345 6789", ContactsContract.CommonDataKinds.Phone.TYPE_WORK, null});
                c.addRow(new Object[]{"9876 5432", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, null});
                return c;
            }
            // Any other URI gets one contact with id 7, name Mum and a phone number flagged
            // present.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            c.addRow(new Object[]{"7", "Mum", "1"});
            return c;
        }

        /**
         * The remaining overrides are required by ContentProvider; they return null or 0 and
         * change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Inflates a new row through the adapter with no view to recycle, so it reflects the adapter's
     * data even when the ListView has not laid out any rows.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String phone(View row) {
        return ((TextView) row.findViewById(R.id.tvPhoneNumber)).getText().toString();
    }

    /**
     * Returns the named array from the server's data; the last test edits it in place to seed an
     * extra white list entry before any screen loads.
     */
    static JsonArray list(String name) {
        return serverData().getAsJsonArray(name);
    }

    ViewBlackListActivity openBlackList() {
        click(filtering, R.id.rowBlockBlackList_btn);
        return follow(filtering, ViewBlackListActivity.class);
    }

    @Test
    public void blackListShowsTheEntriesAndAddsOneFromTheKeypad() {
        // The seeded black list holds 2 entries, the first being 23456789.
        ViewBlackListActivity black = openBlackList();
        ListView lv = (ListView) black.findViewById(R.id.blackListView);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("23456789", phone(row(lv, 0)));

        // Adding from the keypad opens the editor, which takes a number, display name and
        // category.
        click(black, R.id.btnAddFromKeypad);
        SaveBlackListContactActivity save = follow(black, SaveBlackListContactActivity.class);
        ((EditText) save.findViewById(R.id.tvAddToCfsMrt)).setText("37778888");
        ((EditText) save.findViewById(R.id.tvDisplayName)).setText("Gym");
        click(save, R.id.rowCategory);
        // categories come sorted by id, highest first: 4, 3, 2, 1
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 of the category list is id 3, which the server entry must carry after the save
        // and the confirmation.
        click(save, R.id.ivSave);
        answer(null, AlertDialog.BUTTON_POSITIVE);

        // Quota 3 with 2 used leaves room for this one, so the list grows to 3 with the new entry
        // last, and the editor finishes.
        assertEquals(3, list("blacklist").size());
        assertEquals("3", list("blacklist").get(2).getAsJsonObject().get("categoryID").getAsString());
        assertTrue(save.isFinishing());
    }

    @Test
    public void scheduleIsShownOnceBlockingIsSwitchedOnFromTheList() {
        // Switching blocking off first makes the list screen open with blocking off, where the
        // schedule label is hidden.
        click(filtering, R.id.toggleBtnBlockBlack);
        ViewBlackListActivity black = openBlackList();
        assertEquals(View.GONE, black.findViewById(R.id.tvBlockBlackSchedule).getVisibility());

        // Switching it on from the list screen starts the black list schedule for result, as the
        // filtering screen does.
        click(black, R.id.toggleBtnBlockBlack);
        ShadowActivity.IntentForResult request = CallFilteringTest.scheduleRequest(black, SaveBlackListScheduleActivity.class);
        SaveBlackListScheduleActivity schedule = Robolectric.buildActivity(SaveBlackListScheduleActivity.class, request.intent).setup().get();
        click(schedule, R.id.rbScheduleAllDay);
        click(schedule, R.id.saveButton);
        // The result goes to the list screen by hand, since returnResult takes only a
        // CallFilteringActivity; after the all-day save the label shows the all-day text.
        black.onActivityResult(request.requestCode, shadowOf(schedule).getResultCode(), shadowOf(schedule).getResultIntent());

        assertEquals(View.VISIBLE, black.findViewById(R.id.tvBlockBlackSchedule).getVisibility());
        assertEquals(black.getString(R.string.callmanage_labelBlockScheduleAllDay),
                ((TextView) black.findViewById(R.id.tvBlockBlackSchedule)).getText().toString());
    }

    @Test
    public void whiteListEntryIsDeletedByLongPress() {
        // The white list row button opens the white list screen, whose seeded list has one entry.
        click(filtering, R.id.rowBlockWhiteList_btn);
        ViewWhiteListActivity white = follow(filtering, ViewWhiteListActivity.class);
        ListView lv = (ListView) white.findViewById(R.id.whiteListView);
        assertEquals(1, lv.getAdapter().getCount());

        // The long-click listener is invoked directly for row 0; confirming the dialog removes the
        // entry from the server and from the adapter.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 0, 0);
        answer(null, AlertDialog.BUTTON_POSITIVE);

        assertEquals(0, list("whitelist").size());
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void deletingAnEditedEntryRemovesTheNumberThatWasOpened() {
        ViewBlackListActivity black = openBlackList();
        ListView lv = (ListView) black.findViewById(R.id.blackListView);
        // Row 1 is the second black list entry, 31234567; its number is changed in the editor
        // without saving.
        lv.performItemClick(row(lv, 1), 1, 1);
        SaveBlackListContactActivity save = follow(black, SaveBlackListContactActivity.class);
        ((EditText) save.findViewById(R.id.tvAddToCfsMrt)).setText("31234568");

        // Deleting must remove the entry that was opened, 31234567, not the edited text 31234568
        // that matches nothing, so only 23456789 is left.
        click(save, R.id.ivDeleteCFGSetting);
        answer(null, AlertDialog.BUTTON_POSITIVE);

        assertEquals(1, list("blacklist").size());
        assertEquals("23456789", list("blacklist").get(0).getAsJsonObject().get("phoneNumber").getAsString());
    }

    @Test
    public void callLogPickerOffersLocalNumbersAndOpensTheEditor() {
        // DeviceData serves the call log authority and READ_CALL_LOG is granted before the black
        // list opens, so the picker can read the calls.
        Robolectric.setupContentProvider(DeviceData.class, android.provider.CallLog.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        ViewBlackListActivity black = openBlackList();
        click(black, R.id.btnAddFromCallLog);
        AddBlackListFromCallLogsActivity picker = follow(black, AddBlackListFromCallLogsActivity.class);

        // The picker offers the calls in a dialog; of 36660000 and +85290001111 only the first is
        // listed.
        AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
        // only the 8-digit number is listed
        assertEquals(1, log.getListView().getAdapter().getCount());
        // Choosing it starts the black list editor in add mode, with the call's number and name as
        // extras.
        shadowOf(log).clickOnItem(0);

        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(SaveBlackListContactActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("36660000", editor.getStringExtra("cfs.save.mrt"));
        assertEquals("Courier", editor.getStringExtra("cfs.save.displayName"));
        assertTrue(editor.getBooleanExtra("cfs.action.add", false));
    }

    @Test
    public void contactPickerMarksEachNumberByItsOwnListStatus() {
        // Here DeviceData serves the contacts authority instead, with READ_CONTACTS granted.
        Robolectric.setupContentProvider(DeviceData.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(filtering, R.id.rowBlockWhiteList_btn);
        ViewWhiteListActivity white = follow(filtering, ViewWhiteListActivity.class);
        click(white, R.id.btnAddFromContact);
        AddWhiteListFromContactsActivity picker = follow(white, AddWhiteListFromContactsActivity.class);

        // The picker first asks for a contact for result; the test answers that request itself
        // with the content URI of contact 7.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        // Takes cell 1 of each row with at least 3 cells as the number and cell 2 as its status,
        // skipping anything else; if a number is not found, its status stays null and the
        // assertions below throw.
        TableLayout table = (TableLayout) picker.findViewById(R.id.tableLayout1);
        TextView workStatus = null;
        TextView mobileStatus = null;
        for (int i = 0; i < table.getChildCount(); i++) {
            if (!(table.getChildAt(i) instanceof TableRow) || ((TableRow) table.getChildAt(i)).getChildCount() < 3) {
                continue;
            }
            TableRow r = (TableRow) table.getChildAt(i);
            String number = ((TextView) r.getChildAt(1)).getText().toString();
            if (number.equals("23456789")) workStatus = (TextView) r.getChildAt(2);
            if (number.equals("98765432")) mobileStatus = (TextView) r.getChildAt(2);
        }
        // 23456789 is on the black list, so it reads Block and stays enabled; 98765432 is a white
        // list VIP, so it reads Vip and is disabled.
        assertEquals(picker.getString(R.string.callmanage_labelBlock), workStatus.getText().toString());
        assertEquals(picker.getString(R.string.callmanage_labelVip), mobileStatus.getText().toString());
        assertTrue(workStatus.isEnabled());
        assertFalse(mobileStatus.isEnabled());
    }

    @Test
    public void contactPickerOpensTheEntryOfTheTappedNumberNotAShorterOneInsideIt() {
        // Moves the seeded white list entry to the end and puts 5432, alias Desk and not VIP, at
        // index 0; 5432 is the tail of 98765432, so a match on part of the number would find Desk
        // first.
        JsonArray white = list("whitelist");
        white.add(white.get(0));
        white.set(0, JsonParser.parseString("{\"phoneNumber\":\"5432\",\"alias\":\"Desk\",\"vip\":false}"));
        // The steps then repeat the previous test: contacts provider, permission, white list,
        // picker, and contact 7 as the pick.
        Robolectric.setupContentProvider(DeviceData.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(filtering, R.id.rowBlockWhiteList_btn);
        ViewWhiteListActivity whiteList = follow(filtering, ViewWhiteListActivity.class);
        click(whiteList, R.id.btnAddFromContact);
        AddWhiteListFromContactsActivity picker = follow(whiteList, AddWhiteListFromContactsActivity.class);
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        // rows go by label: Mobile (98765432) before Work (23456789)
        picker.findViewById(R.id.tableLayout1).findViewById(0).performClick();

        // The editor must get the full number 98765432, the contact's name Mum and the VIP flag of
        // its own white list entry, not the Desk entry.
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals("98765432", editor.getStringExtra("cfs.save.mrt"));
        assertEquals("Mum", editor.getStringExtra("cfs.save.displayName"));
        assertTrue(editor.getBooleanExtra("cfs.save.vip", false));
    }
}
