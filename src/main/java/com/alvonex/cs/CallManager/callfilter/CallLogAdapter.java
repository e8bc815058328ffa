/*
 * Shows a list of CallLog entries as rows, each with the cached name, the number and the date
 * formatted as "yyyy-MM-dd HH:mm:ss". The adapter keeps the same list object that it hands to
 * ArrayAdapter, and answers count, item and id straight from that list.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.IOIO.cs.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CallLogAdapter extends ArrayAdapter<CallLog> {

    private List<CallLog> values;

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public CallLog getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids shift whenever entries are added or removed
        // ahead of a row.
        return position;
    }

    public CallLogAdapter(Context context, int textViewResourceId, List<CallLog> objects) {
        super(context, textViewResourceId, objects);
        this.values = objects;
    }


    @Override
    public View getView (final int position, View convertView, ViewGroup parent)
    {
        // A new formatter is built on each call with the English locale, so digits and separators
        // stay fixed whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",java.util.Locale.ENGLISH);

        if (convertView == null) {

            LayoutInflater vi = LayoutInflater.from(getContext());
            // Inflates a row only when no recycled view is passed in. Inflating with a null parent
            // means the root's layout parameters from XML are not applied.
            convertView = vi.inflate(R.layout.callmanage_call_filter_call_log_row, null);
        }

        // A position past the end of the list returns the row untouched, so a recycled row keeps
        // its old text.
        if (position >= values.size()){
            return convertView;
        }

        final CallLog callLog = values.get(position);

        TextView tvCachedName = (TextView) convertView.findViewById(R.id.tvCachedName);
        TextView tvNumber = (TextView) convertView.findViewById(R.id.tvNumber);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);

        tvCachedName.setText(callLog.getCachedName());
        tvNumber.setText(callLog.getNumber());
        tvDate.setText(sdf.format(callLog.getDate()));

        return convertView;
    }
}
