/*
 * Loads the contacts once, when the view is built, and shows each as name over number. rows keeps
 * the adapter's order, so a tapped position maps to its number. That number is passed through
 * FragmentHolder.phoneFromContact before switching to the dial pad.
 */
package com.obmemex.sdk86easy.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.activity.components.ContactItem;
import com.obmemex.sdk86easy.activity.components.GetPhoneContacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's contacts; tapping one puts its number on the dial pad.
 */
public class ContactListFrag extends BaseFragment implements AdapterView.OnItemClickListener {

    private final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_contact_list, null);
        ListView contactList = view.findViewById(R.id.contactList);
        TextView contactEmpty = view.findViewById(R.id.contactEmpty);

        // Empty text matches every name, so this is the whole list sorted by name. It is empty,
        // and the empty text shows, when GetPhoneContacts has no application or the query gives no
        // cursor.
        for (ContactItem contact : GetPhoneContacts.getInstance().searchContacts("", false)) {
            Map<String, String> row = new HashMap<>();
            row.put("name", contact.getContactName());
            row.put("number", contact.getContactNumber());
            rows.add(row);
        }
        contactList.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "number"}, new int[]{android.R.id.text1, android.R.id.text2}));
        contactList.setOnItemClickListener(this);
        contactEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FragmentHolder.phoneFromContact = rows.get(position).get("number");
        FragmentHolder.replaceFragment(R.layout.fragment_dial_pad);
    }
}
