/*
 * Lazy singleton holding the Application whose content resolver queries phone numbers with their
 * display names, sorted by name. There is one row per number, so a contact with two numbers yields
 * two items. Each search returns a new list, which is empty when no application is set, the text
 * is null or the query returns no cursor.
 */
package com.obmemex.sdk86easy.activity.components;

import android.app.Application;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts (needs READ_CONTACTS). setApplication must be called first.
 */
public class GetPhoneContacts {

    private static GetPhoneContacts instance;

    private Application application;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized GetPhoneContacts getInstance() {
        if (instance == null) {
            instance = new GetPhoneContacts();
        }
        return instance;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * byNumber true: contacts having this number, compared on the last 8 digits so that "+86",
     * "0086" and spacing do not matter. byNumber false: contacts whose name contains the text
     * (all contacts for ""), sorted by name.
     */
    public List<ContactItem> searchContacts(String text, boolean byNumber) {
        List<ContactItem> found = new ArrayList<>();
        if (application == null || text == null) {
            return found;
        }
        String wanted = lastDigits(text);
        Cursor cursor = application.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return found;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // Rows missing a name or a number are skipped.
                if (name == null || number == null) {
                    continue;
                }
                // A number search whose text has no digits never matches: "abc" becomes "". A name
                // search is case-insensitive and uses the default locale.
                boolean match = byNumber
                        ? wanted.length() > 0 && lastDigits(number).equals(wanted)
                        : name.toLowerCase().contains(text.toLowerCase());
                if (match) {
                    found.add(new ContactItem(name, number));
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return found;
    }

    private static String lastDigits(String number) {
        // "+86 138-1234-5678" gives "8613812345678", whose last 8 digits are "12345678". "0086
        // 13812345678" gives "008613812345678", also "12345678", so the two match. A number of 8
        // digits or fewer is compared whole.
        String digits = number.replaceAll("[^0-9]", "");
        return digits.length() > 8 ? digits.substring(digits.length() - 8) : digits;
    }
}
