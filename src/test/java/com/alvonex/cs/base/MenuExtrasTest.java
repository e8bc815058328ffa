/*
 * Tests the smaller menu features: shortcut slots kept in the shortcut preferences, the VAS tabs
 * and their WebView, the prepaid slide menu built from AppState.prepaidSimSlideMenu, the
 * SelectionPage slide-menu entries and the language switch. freshSession clears AppSession and the
 * static prepaid menu before each test, because both persist between tests in the same process.
 * Each test then logs in as a guest or a real number and opens screens with the extras the app's
 * menus pass, reading the results from preferences, started intents or the WebView shadow.
 */
package com.alvonex.cs.base;

import static com.alvonex.cs.ContactUs.ContactTestSupport.*;
import static com.alvonex.cs.base.BaseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.AddFavorite;
import com.alvonex.cs.AppSession;
import com.alvonex.cs.SelectionPage;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.VAS_AND_CONTRACT_RENEWAL;
import com.alvonex.cs.WapSiteAlert;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.activitycallback.AppState;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shortcut slots, the VAS tabs, the prepaid slide menu and the language switch. */
@RunWith(RobolectricTestRunner.class)
public class MenuExtrasTest {

    @Before
    public void freshSession() {
        AppSession.resetSession();
        // This static survives between tests; it is cleared so the wait in the prepaid test sees
        // only the menu loaded in that test.
        AppState.prepaidSimSlideMenu = null;
    }

    @Test
    public void shortcutSlotIsSavedThenRemoved() {
        guest();
        SharedPreferences shortcuts = app().getSharedPreferences("com.IOIO.cs.shortcut", Context.MODE_PRIVATE);
        // FAVORITE 2 selects the slot whose code is saved under the key "shortcut-2".
        AddFavorite slot = open(AddFavorite.class, extras("FAVORITE", 2));
        // An empty slot offers no delete button.
        assertEquals(View.GONE, slot.findViewById(R.id.sc_deleteshortcut).getVisibility());
        click(slot.findViewById(R.id.sc_wifihotspot));
        // Picking the Wi-Fi hotspot entry stores its code SC_WIFI in the slot and closes the
        // screen.
        assertEquals("SC_WIFI", shortcuts.getString("shortcut-2", ""));
        assertTrue(slot.isFinishing());

        // a used code is no longer offered; the slot can be cleared
        AddFavorite again = open(AddFavorite.class, extras("FAVORITE", 2));
        // Reopening the same slot hides the code already in use but still offers other codes, and
        // delete removes the key entirely instead of storing an empty value.
        assertEquals(View.GONE, again.findViewById(R.id.sc_wifihotspot).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.sc_centreaddress).getVisibility());
        click(again.findViewById(R.id.sc_deleteshortcut));
        assertFalse(shortcuts.contains("shortcut-2"));
    }

    @Test
    public void vasTabsComeInTheServersOrderAndLoginOnlyTabsAskForALogin() {
        guest();
        wifi();
        // Target 6021 opens the VAS and contract renewal page; a guest on Wi-Fi gets both tabs in
        // the order the server lists them.
        VAS_AND_CONTRACT_RENEWAL page = open(VAS_AND_CONTRACT_RENEWAL.class, extras("target", 6021));
        TabLayout tabs = page.findViewById(R.id.tabs);
        await(() -> tabs.getTabCount() == 2);
        assertEquals("Contract renewal", tabs.getTabAt(0).getText().toString());
        assertEquals("Entertainment", tabs.getTabAt(1).getText().toString());

        // a tab loads once the blank page in between has finished
        WebView browser = page.findViewById(R.id.browser);
        // Robolectric's WebView loads nothing, so the page's first load of about:blank is finished
        // by hand on the next line.
        assertEquals("about:blank", shadowOf(browser).getLastLoadedUrl());
        shadowOf(browser).getWebViewClient().onPageFinished(browser, "about:blank");
        settle();
        // The first tab needs a login, so a guest is sent to Login instead of a page load.
        assertEquals(com.alvonex.cs.Login.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        tabs.getTabAt(1).select();
        // Each tab switch goes through about:blank again, and only after that page finishes does
        // the selected tab's URL load.
        shadowOf(browser).getWebViewClient().onPageFinished(browser, "about:blank");
        assertTrue(shadowOf(browser).getLastLoadedUrl().startsWith("https://www.brand-one.example/vas/entertainment"));
    }

    @Test
    public void prepaidSlideMenuRowsOpenTheirLinks() {
        // loginAs stores a session for this prepaid number and returns its sid, which the link
        // below must carry.
        String sid = loginAs("51234567");
        WhatsNew screen = open(WhatsNew.class, extras("target", 20));
        // The prepaid data is fetched by hand, and setupPrepaidSMenu runs only after the static
        // menu is filled, because the adapter is built from it.
        screen.getPrepaidSimData(false);
        await(() -> AppState.prepaidSimSlideMenu != null);
        screen.setupPrepaidSMenu();
        RecyclerView menu = screen.findViewById(R.id.dynamicSlideMenuView);
        com.alvonex.cs.prepaid.PrepaidMenuAdapter adapter = (com.alvonex.cs.prepaid.PrepaidMenuAdapter) menu.getAdapter();
        assertEquals(AppState.prepaidSimSlideMenu.getConvertedMENU().getITEM().size(), adapter.getItemCount());
        // The row is created and bound by hand, so its text can be read without laying out the
        // list.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(menu, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals(java.util.Arrays.asList("Recharge"), texts(row.itemView));

        // REFID 202: in the app, with the session and language added
        adapter.openMenuLink(202,
                "https://prepaid.mobile-operator.example/en/recharge", 1);
        settle();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Web_Browser.class.getName(), web.getComponent().getClassName());
        assertEquals("https://prepaid.mobile-operator.example/en/recharge?msisdn=51234567&sid=" + sid + "&lang=en&agent=appwebview",
                web.getStringExtra("target_url"));
    }

    /**
     * Checks the entry is visible, clicks it and returns the activity it started, or null when it
     * started none.
     */
    private static Intent picked(SelectionPage from, int entry) {
        assertEquals(View.VISIBLE, from.findViewById(entry).getVisibility());
        click(from.findViewById(entry));
        settle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void slideMenuOpensFastPassEntertainmentIddAndMagazine() {
        guest();
        SelectionPage from = open(SelectionPage.class, extras("target", 70));
        // The 5G entry passes Action FIVE_G_FAST_PASS, and the IDD entry reopens SelectionPage
        // with target 35.
        assertEquals("FIVE_G_FAST_PASS", picked(from, R.id.menu_5g_fast_pass).getStringExtra("Action"));
        assertEquals(WapSiteAlert.class.getName(), picked(from, R.id.menu_mobile_entertainment).getComponent().getClassName());
        assertEquals(35, picked(from, R.id.menu_roaming_idd).getIntExtra("target", 0));
        // The magazine starts nothing at once; the redirect warning dialog comes first.
        assertNull(picked(from, R.id.menu_ioio_magazine)); // asks before leaving for the browser
        assertEquals(from.getString(R.string.dialog_redirect_to_external_app_warning),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // an entry whose flag is off is hidden
        AppSession.allowEntertainment = false;
        assertEquals(View.GONE, open(SelectionPage.class, extras("target", 70)).findViewById(R.id.menu_mobile_entertainment).getVisibility());
    }

    @Test
    public void fastPassOpensForTheSeededAccount() {
        // Unlike a guest, the seeded account gets the Fast Pass page in the app at the portal URL.
        loginAs(MRT);
        SelectionPage from = open(SelectionPage.class, extras("target", 70));
        click(from.findViewById(R.id.menu_5g_fast_pass));
        Web_Browser page = follow(from, Web_Browser.class);
        assertEquals("https://portal.example/cs/pages/Fast_Pass_index_1010_en.html",
                shadowOf((WebView) page.findViewById(R.id.browser)).getLastLoadedUrl());
    }

    @Test
    public void slideMenuEntriesWithoutOwnColourReadOnTheDarkMenu() {
        guest();
        SelectionPage page = open(SelectionPage.class, extras("target", 70));
        // Each listed entry must take the brand slide-menu colour, checked one by one against the
        // resolved colour.
        for (int id : new int[]{R.id.fiveGFastPassText, R.id.mobileEntertainmentText, R.id.iddTariffText,
                R.id.bindoText, R.id.magazineText, R.id.handsetCareText}) {
            assertEquals(page.getColor(R.color.brand_slide_menu_5g_color), ((TextView) page.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void languageButtonSwitchesTheAppToChinese() {
        guest();
        SelectionPage page = open(SelectionPage.class, extras("target", 70));
        // The Chinese button stores "zh" at once, and after settle it restarts
        // ServiceAppMainActivity.
        click(page.findViewById(R.id.chiBtn));
        assertEquals("zh", app().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).getString("LANGUAGE", ""));
        settle();
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(ServiceAppMainActivity.class.getName(), main.getComponent().getClassName());
        // screens built from now on are in Chinese
        WhatsNew next = open(WhatsNew.class, extras("target", 20));
        // The string shows that resources now resolve in Chinese for screens built after the
        // switch.
        assertEquals("最新消息", next.getString(R.string.whats_new));
    }
}
