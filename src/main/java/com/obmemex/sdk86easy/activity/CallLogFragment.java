/*
 * Reloads the call log on each onResume from the realm given by the manager's initRealmForCallLog.
 * Each entry becomes a two-line row, and the rows are kept in the field rows so a tap can read the
 * number back by position. Tapping a row or the keypad button switches FragmentHolder to the dial
 * pad. Every other click is passed to the manager's responseButtonEvent.
 */
package com.obmemex.sdk86easy.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.CallLogData;

import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Recent calls from call_log.realm, newest first. Tapping one puts its number on the dial pad.
 */
public class CallLogFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView callLogList;
    private TextView callLogEmpty;
    /**
     * Holds the rows in adapter order, so a list position indexes it directly.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_calllog, null);
        callLogList = view.findViewById(R.id.callLogList);
        callLogEmpty = view.findViewById(R.id.callLogEmpty);
        callLogList.setOnItemClickListener(this);
        view.findViewById(R.id.smsSegment).setOnClickListener(this);
        view.findViewById(R.id.settingBtn).setOnClickListener(this);
        view.findViewById(R.id.callLogKeypadBtn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume, so calls logged while the screen was away show up.
        showCallLog();
    }

    private void showCallLog() {
        RealmResults<CallLogData> calls = Smartline86EasyManager.getInstance().initRealmForCallLog()
                .where(CallLogData.class).findAllSorted("date", Sort.DESCENDING);
        // 24-hour time, with a fixed US locale so the digits do not change with the device
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        rows.clear();
        for (CallLogData call : calls) {
            Map<String, String> row = new HashMap<>();
            row.put("number", call.getNumber());
            // The second line is the type label, the date and the "HH:mm:ss" duration, separated
            // by two spaces each.
            row.put("detail", getString(typeLabel(call.getType())) + "  " + dateFormat.format(call.getDate()) + "  " + call.getDuration());
            rows.add(row);
        }
        callLogList.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"number", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The empty text is shown only when there are no rows.
        callLogEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static int typeLabel(String type) {
        // A null or unknown type falls through to the outgoing label.
        if ("misscall".equals(type)) {
            return R.string.easy86_call_missed;
        } else if ("incall".equals(type)) {
            return R.string.easy86_call_in;
        }
        return R.string.easy86_call_out;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The number is passed through the static phoneFromContact before the switch, so the dial
        // pad screen can take it up.
        FragmentHolder.phoneFromContact = rows.get(position).get("number");
        FragmentHolder.replaceFragment(R.layout.fragment_dial_pad);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.callLogKeypadBtn) {
            FragmentHolder.replaceFragment(R.layout.fragment_dial_pad);
        } else {
            Smartline86EasyManager.getInstance().responseButtonEvent(getActivity(), id);
        }
    }
}
