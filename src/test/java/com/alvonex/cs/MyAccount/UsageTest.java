/*
 * Robolectric tests of the usage page and the multi-user number list. A usage page is built from
 * an intent with the mups and target extras, and its fields are read after idling. Tests vary the
 * logged-in number, the mups value and the plan data from MyAccountTestSupport to reach the member
 * view, the group total, an outside number and plans drawn without a bar. The primary's list leads
 * either to a Usage page for the group or to Web_Browser for data allocation.
 */
package com.alvonex.cs.MyAccount;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.Web_Browser;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.alvonex.cs.MyAccount.MyAccountTestSupport.PRIMARY;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.SECONDARY;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.cached;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.follow;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.plan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3, J4: usage of one number, of a multi-user member and of the group; the data allocation page. */
@RunWith(RobolectricTestRunner.class)
public class UsageTest {

    /** jumpTo(100) / SelectionPage 6000 for a number with primary flag S. */
    private static Usage usage(String mups) {
        // mups is the value the tests vary: a number, "S" for a member, or "total" as the group
        // row passes it.
        Intent intent = new Intent().putExtra("mups", mups).putExtra("target", 6000);
        Usage usage = Robolectric.buildActivity(Usage.class, intent).setup().get();
        MyAccountTestSupport.idle();
        return usage;
    }

    private static String text(Usage usage, int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) usage.findViewById(id)).getText().toString();
    }

    @Test
    public void memberSeesItsOwnUsageOnTwoTabsAndItIsCached() {
        MyAccountTestSupport.login(SECONDARY);
        // A logged-in member opens with mups "S", and its page has two tabs.
        Usage usage = usage("S");
        TabLayout tabs = usage.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        // an entitlement-based plan shows the data used: 2GB of the shared 20GB
        assertEquals("2GB", text(usage, R.id.Usage_value_local_mobile_data_total));
        // After loading, the usage answer and its time are stored under the member number, and no
        // error dialog is shown.
        assertNotNull(cached(SECONDARY, "usage_data"));
        assertNotNull(cached(SECONDARY, "last_update_time"));
        assertFalse(MyAccountTestSupport.dialogShowing());
    }

    @Test
    public void primaryChoosesTheGroupTotal() {
        MyAccountTestSupport.login(PRIMARY);
        // jumpTo(100) for primary flag P: the multi-user page, no extras
        My_Multi_User_Usage numbers = Robolectric.buildActivity(My_Multi_User_Usage.class).setup().get();
        MyAccountTestSupport.idle();
        ListView list = numbers.findViewById(R.id.acctInfo_list_item);
        // The list has four rows: the primary with its title, the member, then the group total at
        // index 2 and data allocation at index 3.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains(PRIMARY + " " + numbers.getString(R.string.Usage_mups_primarysim_title)));
        assertTrue(list.getAdapter().getItem(1).toString().contains(SECONDARY));
        // The allocation row starts Web_Browser with Action MUP_DataAllocation instead of a Usage
        // page.
        shadowOf(list).performItemClick(3);
        Intent allocation = MyAccountTestSupport.started(numbers);
        assertEquals(Web_Browser.class.getName(), allocation.getComponent().getClassName());
        assertEquals("MUP_DataAllocation", allocation.getStringExtra("Action"));
        // The total row opens Usage with mups "total", titled with mup_total_usage.
        shadowOf(list).performItemClick(2);
        Usage total = follow(numbers, Usage.class);
        assertEquals("total", total.getIntent().getStringExtra("mups"));
        assertEquals(total.getString(R.string.mup_total_usage), text(total, R.id.mups_mrt_title_tv));
        // the group's use: 16GB of the primary and 2GB of the member
        assertEquals("18GB", text(total, R.id.Usage_value_local_mobile_data_total));
    }

    @Test
    public void numberOutsideTheGroupGetsTheServerErrorDialog() {
        MyAccountTestSupport.login(PRIMARY);
        // A number outside the primary's group gets alert_server_err_msg as the dialog text.
        Usage usage = usage("69876543");
        assertEquals(usage.getString(R.string.alert_server_err_msg), MyAccountTestSupport.dialogMessage());
    }

    @Test
    public void wifiRingDrawsWithItsOwnColourWhenRoamingDataHasNoBar() {
        MyAccountTestSupport.login(PRIMARY);
        // Only the roaming plan loses its bar; the page still loads without an error dialog and
        // shows the Wi-Fi block with 45 in its minutes field.
        plan(PRIMARY, "Roaming Mobile").addProperty("showBar", "N");
        Usage usage = usage(PRIMARY);
        assertFalse(MyAccountTestSupport.dialogShowing());
        assertEquals(View.VISIBLE, usage.findViewById(R.id.roaming_wifi_top).getVisibility());
        assertEquals("45", text(usage, R.id.Usage_value_roaming_total_wifi_min));
    }

    @Test
    public void localAndGlobalDataWithoutABarShowWhatWasUsed() {
        MyAccountTestSupport.login(PRIMARY);
        plan(PRIMARY, "Local Mobile").addProperty("showBar", "N");
        // The Social plan becomes a global plan shown on the main page, so it and the local plan
        // are both drawn without a bar.
        JsonObject global = plan(PRIMARY, "Social");
        global.addProperty("region", "GLOBAL");
        global.addProperty("showInMainPage", "Y");
        global.addProperty("showBar", "N");
        Usage usage = usage(PRIMARY);
        assertFalse(MyAccountTestSupport.dialogShowing());
        // Without a bar, the local field shows the amount used, 16GB, and the global info2 line
        // reads "4.2GB used".
        assertEquals("16GB", text(usage, R.id.Usage_value_local_mobile_data_used));
        assertEquals("4.2GB used", text(usage, R.id.global_details_title_info2));
    }
}
