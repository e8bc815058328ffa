/*
 * Tests the Contact Us screen reached through the general activity's menu handler. It covers the
 * two-tab layout, the general tab's fetch of the shop list into the contact_shoplist preferences,
 * the corporate tab's business-centre list, and the hotline rows that start ACTION_CALL intents.
 * Each test starts a fresh guest server, opens the screen with openFromMenu and lets await run the
 * main looper until the network reply is cached. cached and openFromMenu are package-visible and
 * are reused by the other Contact Us test classes.
 */
package com.alvonex.cs.ContactUs;

import static com.alvonex.cs.ContactUs.ContactTestSupport.await;
import static com.alvonex.cs.ContactUs.ContactTestSupport.click;
import static com.alvonex.cs.ContactUs.ContactTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.google.android.material.tabs.TabLayout;

import general.GeneralActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1-J3: the Contact Us tabs from the slide menu, the general and corporate pages. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTabsTest {

    /**
     * Reads a cached server reply from the contact_shoplist preferences. An empty string means
     * nothing is cached yet, which is the condition the tests poll on.
     */
    static String cached(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("contact_shoplist", Context.MODE_PRIVATE).getString(key, "");
    }

    static ContactUsTabLayoutMain openFromMenu() {
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        // The menu handler is called directly with a null view. follow then lets the 300 ms screen
        // switch pass and builds the tabs activity, failing if any other screen was started.
        screen.contactus(null);
        return follow(screen, ContactUsTabLayoutMain.class);
    }

    @Test
    public void menuOpensGeneralPageThatCachesTheShopListAndDialsTheHotline() throws Exception {
        ContactTestSupport.guest();
        ContactUsTabLayoutMain tabs = openFromMenu();
        TabLayout tabLayout = tabs.findViewById(R.id.tablayout);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals(0, tabLayout.getSelectedTabPosition());

        // Waits until the general page's shop-list reply is stored. The count of 5 that follows is
        // the length of the SHOP array the replacement server returns.
        await(() -> !cached("shoplist").isEmpty());
        // the general list holds the shops, not the business centres
        assertEquals(5, new JSONObject(cached("shoplist")).getJSONObject("SHOP_INFO").getJSONArray("SHOP").length());

        TextView hotline = tabs.findViewById(R.id.hotline_24hrs_customer_phonenumber);
        assertEquals("+852 5550 0102", hotline.getText().toString());

        // no call permission: the permission dialog, no call
        click(tabs.findViewById(R.id.hotline_24hrs_customer_ll));
        // With CALL_PHONE not granted, the tap must start no activity and must show a dialog
        // instead.
        assertNull(shadowOf(tabs).getNextStartedActivity());
        assertNotNull(ShadowAlertDialog.getLatestDialog());

        // After the permission is granted on the shadow application, the same tap starts the call.
        // The dialed URI is the displayed number with its spaces removed.
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(tabs.findViewById(R.id.hotline_24hrs_customer_ll));
        Intent call = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+85255500102", call.getDataString());
    }

    @Test
    public void corporatePageCachesTheBusinessCentresAndDialsWithTheCountryCode() throws Exception {
        ContactTestSupport.guest();
        ContactUsTabLayoutMain tabs = openFromMenu();
        // The permission is granted before tab 1 is selected, so every corporate row dials
        // straight away instead of showing the permission dialog.
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ((TabLayout) tabs.findViewById(R.id.tablayout)).getTabAt(1).select();
        await(() -> !cached("shoplist_corp").isEmpty());
        assertEquals("Business Centre Kowloon Bay", new JSONObject(cached("shoplist_corp")).getJSONObject("SHOP_INFO")
                .getJSONArray("SHOP").getJSONObject(0).getString("NAME_E"));

        // These names run parallel to the ids below, so a failing assertion reports which row
        // dialed which number.
        String[] rows = {"corp_hotline2_ll", "corp_hotline3_ll", "corp_hotline4_ll"};
        int[] ids = {R.id.corp_hotline2_ll, R.id.corp_hotline3_ll, R.id.corp_hotline4_ll};
        for (int i = 0; i < ids.length; i++) {
            click(tabs.findViewById(ids[i]));
            Intent call = shadowOf(tabs).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the call started by its own row.
            assertTrue(rows[i] + " dials " + call.getDataString(), call.getDataString().startsWith("tel:+852"));
        }
    }

    @Test
    public void thePersonalAssistantHotlineDialsWithTheCountryCode() {
        ContactTestSupport.guest();
        ContactUsTabLayoutMain tabs = openFromMenu();
        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The displayed number is spaced; the dialed URI checked below is the same number with the
        // country code and no spaces.
        assertEquals("+852 5550 0106", ((TextView) tabs.findViewById(R.id.ioio_personal_assistant_phonenumber)).getText().toString());
        click(tabs.findViewById(R.id.ioio_personal_assistant_ll));
        assertEquals("tel:+85255500106", shadowOf(tabs).getNextStartedActivity().getDataString());
    }
}
