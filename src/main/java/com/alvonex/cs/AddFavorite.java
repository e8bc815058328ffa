/*
 * Lets the user assign one of a fixed set of service shortcuts to a numbered favourite slot, or
 * clear that slot. The slot number comes from the launching intent's "FAVORITE" extra (0 if
 * absent), and the choice is stored under "shortcut-<slot>" in the brand's ".shortcut"
 * preferences. onCreate builds the list of offered rows, hides choices already held by slots 1 to
 * 3, and wires each row's click to saveShortcut, which writes the preference and closes the
 * screen.
 */
package com.alvonex.cs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;

import com.IOIO.cs.R;

import general.GeneralActivity;

import java.util.Hashtable;
import java.util.Vector;

public class AddFavorite extends GeneralActivity {

    /**
     * Maps each shortcut row's view id to the code string stored in preferences, so both the save
     * path and the duplicate filter can turn a row into its code.
     */
    public static Hashtable<Integer, String> shortcutCodes = new Hashtable<Integer, String>();

    static  {
        shortcutCodes.put(R.id.sc_checkusage, "SC_CHECKUSAGE");
        shortcutCodes.put(R.id.sc_topuplocaldata, "SC_TOPUP");
        shortcutCodes.put(R.id.sc_checkaccountbalance, "SC_CHECKACCT");
        shortcutCodes.put(R.id.sc_paymybill, "SC_PAYBILL");
        shortcutCodes.put(R.id.sc_roamingtiff, "SC_ROAMTIFF");
        shortcutCodes.put(R.id.sc_billandpayment, "SC_BILLANDPAYMENT");
        shortcutCodes.put(R.id.sc_cbpoints, "SC_CBPOINTS");
        shortcutCodes.put(R.id.sc_wifihotspot, "SC_WIFI");
        shortcutCodes.put(R.id.sc_datacal, "SC_DATACAL");

        shortcutCodes.put(R.id.sc_centreaddress, "SC_ADDRESS");
        shortcutCodes.put(R.id.sc_networkfeedback, "SC_FEEDBACK");
    }

    public void saveShortcut(int id) {
        SharedPreferences shortcutPreference = getSharedPreferences(getBrandSharedPreferencesName()+".shortcut", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shortcutPreference.edit();
        switch(id){
            case R.id.sc_checkusage:
            case R.id.sc_topuplocaldata:
            case R.id.sc_checkaccountbalance:
            case R.id.sc_paymybill:
            case R.id.sc_roamingtiff:
            case R.id.sc_billandpayment:
            case R.id.sc_cbpoints:
            case R.id.sc_wifihotspot:
            case R.id.sc_datacal:
            case R.id.sc_centreaddress:
            case R.id.sc_networkfeedback:
                // The row id is looked up in shortcutCodes, so only ids listed in the static block
                // give a non-null code.
                editor.putString("shortcut-"+getIntent().getIntExtra("FAVORITE", 0), shortcutCodes.get(id));
                break;

            case R.id.sc_deleteshortcut:
                editor.remove("shortcut-"+getIntent().getIntExtra("FAVORITE", 0));
                break;
        }
        // Runs for any id, including one matching no case; in that case nothing is changed, but
        // the screen still closes.
        editor.commit();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addfavorite);

        if(checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE,getResources().getString(R.string.addfavorite));
        }

        SharedPreferences shortcutPreference = getSharedPreferences(getBrandSharedPreferencesName()+".shortcut", Context.MODE_PRIVATE);

        // The current slot counts as set when it holds any non-empty code; only then is the delete
        // row offered.
        boolean isSetShortcut = shortcutPreference.getString("shortcut-"+getIntent().getIntExtra("FAVORITE", 0), "").equals("")?false:true;

        Vector<Integer> layoutVector = new Vector<Integer>();

        if (isAllow540) {
            layoutVector.add(R.id.sc_roamingtiff);
        }

        layoutVector.add(R.id.sc_wifihotspot);
        layoutVector.add(R.id.sc_centreaddress);

        String sc1 = shortcutPreference.getString("shortcut-1", "" );
        String sc2 = shortcutPreference.getString( "shortcut-2", "");
        String sc3 = shortcutPreference.getString( "shortcut-3", "");

        // drop the shortcuts that are already set, restarting the scan after each removal
        for(int i=0; i<layoutVector.size(); i++) {
            // Example: if "shortcut-2" holds "SC_WIFI", the wifi row is dropped, so a code cannot
            // be offered for a second slot; only slots 1 to 3 are checked.
            if(shortcutCodes.get(layoutVector.elementAt(i)).equals(sc1) ||
                    shortcutCodes.get(layoutVector.elementAt(i)).equals(sc2) ||
                    shortcutCodes.get(layoutVector.elementAt(i)).equals(sc3) ) {
                layoutVector.removeElementAt(i);
                i = -1;
            }
        }

        // The delete row is appended after filtering because its id has no entry in shortcutCodes,
        // and the lookup above would fail on it.
        if(isSetShortcut) {
            layoutVector.add(R.id.sc_deleteshortcut);
        }

        for(int i=0; i<layoutVector.size(); i++) {
            TableRow row = (TableRow)findViewById(layoutVector.elementAt(i));
            row.setVisibility(View.VISIBLE);
            View.OnClickListener scClick = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveShortcut(v.getId());
                }};

            // The listener sits on the row itself, so v.getId() is the row id that saveShortcut's
            // switch expects.
            row.setOnClickListener(scClick);
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
