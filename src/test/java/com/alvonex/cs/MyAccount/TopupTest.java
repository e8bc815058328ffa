/*
 * Robolectric tests that walk the top-up screens as the primary number. From the usage page a
 * top-up button opens Topup_1 with the history, its topup_button opens Topup_2 with the offers,
 * and continuing opens Topup_3 to confirm the purchase. The helpers chain these steps so each test
 * starts at the page it needs. The purchase tests then check what the purchase changed in the
 * account data held by MyAccountTestSupport. Other tests change that data before opening a page to
 * reach refusal, no-bar and roaming cases, and one opens the add-on web page directly.
 */
package com.alvonex.cs.MyAccount;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.alvonex.cs.MyAccount.MyAccountTestSupport.PRIMARY;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.account;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.click;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.follow;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.plan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5-J7: top-up details and history, offer selection, confirmation and purchase, add-on page. */
@RunWith(RobolectricTestRunner.class)
public class TopupTest {

    /**
     * Runs before every test so each starts logged in as the primary; tests that alter the account
     * data do so after this point.
     */
    @Before
    public void login() {
        MyAccountTestSupport.login(PRIMARY);
    }

    /** The primary's own usage (as its multi-user page opens it), then its local top-up button. */
    private static Topup_1 details() {
        // details() and roamingDetails() open the usage page with the same extras and differ only
        // in the button they click.
        Intent intent = new Intent().putExtra("mups", PRIMARY).putExtra("target", 6000);
        Usage usage = Robolectric.buildActivity(Usage.class, intent).setup().get();
        MyAccountTestSupport.idle();
        // Clicking the local mobile data top-up button, rather than the roaming one, is what gives
        // Topup_1 the offer_type Local.
        click(usage, R.id.usage_mobile_data_details_topupBtn);
        return follow(usage, Topup_1.class);
    }

    /** The primary's own usage, then its roaming top-up button. */
    private static Topup_1 roamingDetails() {
        Intent intent = new Intent().putExtra("mups", PRIMARY).putExtra("target", 6000);
        Usage usage = Robolectric.buildActivity(Usage.class, intent).setup().get();
        MyAccountTestSupport.idle();
        // The roaming button leads to the same Topup_1 class, which then gets offer_type Roam.
        click(usage, R.id.roaming_details_topupBtn);
        return follow(usage, Topup_1.class);
    }

    private static Topup_2 offers() {
        // Goes through the local details page, so the offers listed are the Local ones.
        Topup_1 details = details();
        click(details, R.id.topup_button);
        return follow(details, Topup_2.class);
    }

    private static String text(android.app.Activity a, int id) {
        // Throws if the id is absent (findViewById gives null) or the view is not a TextView, so
        // the test fails at the read rather than at an assertion.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsListTheTopupHistory() {
        Topup_1 details = details();
        assertEquals("Local", details.getIntent().getStringExtra("offer_type"));
        LinearLayout history = details.findViewById(R.id.topup_history_list);
        // The account data gives one earlier local top-up, so the history has exactly one row,
        // checked for its date and its size.
        assertEquals(1, history.getChildCount());
        assertEquals("2 Dec 2026", ((TextView) history.getChildAt(0).findViewById(R.id.recharge_date)).getText().toString());
        assertEquals("1GB", ((TextView) history.getChildAt(0).findViewById(R.id.recharge_value)).getText().toString());
    }

    @Test
    public void dayPassDetailsResetTomorrowAndListRoamingTopups() {
        Topup_1 details = roamingDetails();
        assertEquals("Roam", details.getIntent().getStringExtra("offer_type"));
        // Tomorrow is taken from the test's own clock; the description must start with that day
        // formatted "d MMM yyyy" in English, followed by " 00:00".
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String desc = text(details, R.id.topup_desc);
        assertTrue(desc, desc.startsWith(new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(tomorrow.getTime()) + " 00:00"));
        LinearLayout history = details.findViewById(R.id.topup_history_list);
        // Roaming history is kept apart from local history: one row, of 500MB.
        assertEquals(1, history.getChildCount());
        assertEquals("500MB", ((TextView) history.getChildAt(0).findViewById(R.id.recharge_value)).getText().toString());
    }

    @Test
    public void chosenOfferIsConfirmedAndBought() {
        Topup_2 offers = offers();
        RadioGroup group = offers.findViewById(R.id.topup_selection);
        // Two offers are listed, each a direct child of the radio group.
        assertEquals(2, group.getChildCount());
        assertTrue(group.getChildAt(1).getTop() >= group.getChildAt(0).getBottom()); // one under the other, each whole
        ((RadioButton) group.getChildAt(0)).performClick();
        // Continue opens Topup_3 for the checked first offer, and the confirmation intent carries
        // that offer's id and shows its price.
        click(offers, R.id.topup_continue_button);
        Topup_3 confirm = follow(offers, Topup_3.class);
        assertEquals("L1G", confirm.getIntent().getStringExtra("offer_id"));
        assertEquals("$38.00", text(confirm, R.id.topup_3_offer_price));

        // Confirming buys the offer: a dialog shows the success string, and the plan's addOnMB
        // must reach 2048, written as 1024 + 1024 and compared as a double within 0.1.
        click(confirm, R.id.topup_3_confirm_button);
        assertEquals(confirm.getString(R.string.Topup_3_success), MyAccountTestSupport.dialogMessage());
        assertEquals(1024 + 1024, plan(PRIMARY, "Local Mobile").get("addOnMB").getAsDouble(), 0.1);
        // back on the details page, the top-up is in the history
        Topup_1 details = Robolectric.buildActivity(Topup_1.class, offers.getIntent()).setup().get();
        // The details page is rebuilt from the offers page's intent instead of by navigating back,
        // and must now list two rows: the earlier one and this purchase.
        MyAccountTestSupport.idle();
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.topup_history_list)).getChildCount());
    }

    @Test
    public void secondTopupOfTheDayShowsTheNoticeAndIsRefused() {
        // Makes the first purchase of the day the same way as the test above.
        Topup_2 offers = offers();
        ((RadioButton) ((RadioGroup) offers.findViewById(R.id.topup_selection)).getChildAt(0)).performClick();
        click(offers, R.id.topup_continue_button);
        Topup_3 first = follow(offers, Topup_3.class);
        click(first, R.id.topup_3_confirm_button);
        // Reopening the offers page with the same intent after that purchase shows the
        // topup_duplicate notice and hides continue.
        Topup_2 again = Robolectric.buildActivity(Topup_2.class, offers.getIntent()).setup().get();
        MyAccountTestSupport.idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.topup_duplicate).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.topup_continue_button).getVisibility());
        // Rebuilding the confirmation page from the first one's intent reaches the confirm button
        // even though continue is hidden, and the second purchase is then refused with the
        // Topup_3_duplicate message.
        Topup_3 second = Robolectric.buildActivity(Topup_3.class, first.getIntent()).setup().get();
        click(second, R.id.topup_3_confirm_button);
        assertEquals(second.getString(R.string.Topup_3_duplicate), MyAccountTestSupport.dialogMessage());
    }

    @Test
    public void refusedTopupsExplainWhyAndOfferNoContinue() {
        // texts[i] is the expected description for the i-th refusal: 0 for a blacklisted account,
        // 1 for auto top-up switched on, 2 for usedMB set to 1000 on the local plan.
        int[] texts = {R.string.Error_blacklisted, R.string.Error_auto_topup, R.string.Error_consumebelow70percent};
        for (int i = 0; i < texts.length; i++) {
            // Each round logs in afresh before setting its one condition.
            MyAccountTestSupport.login(PRIMARY);
            if (i == 0) {
                account(PRIMARY).addProperty("blacklisted", true);
            } else if (i == 1) {
                account(PRIMARY).getAsJsonObject("usage").addProperty("autoTopup", true);
            } else {
                plan(PRIMARY, "Local Mobile").addProperty("usedMB", 1000);
            }
            Topup_2 offers = offers();
            // In every case the offers page explains the refusal in topup_desc and hides continue.
            assertEquals(offers.getString(texts[i]), text(offers, R.id.topup_desc));
            assertEquals(View.GONE, offers.findViewById(R.id.topup_continue_button).getVisibility());
        }
    }

    @Test
    public void addOnPageOpensWithTheSessionCookie() {
        // The page is opened with no extras; after idling, the WebView's last loaded URL must be
        // the add-on page, and the cookie store must hold a jsid cookie for that URL.
        TopUpAddOnWebView page = Robolectric.buildActivity(TopUpAddOnWebView.class).setup().get();
        MyAccountTestSupport.idle();
        String url = shadowOf((WebView) page.findViewById(R.id.browser)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://ecare.example/cs/addon.jsp"));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("jsid="));
    }

    @Test
    public void detailsOfDataWithoutABarShowWhatRemains() {
        // The local and roaming plans get showBar N, and the Social plan becomes a global plan
        // shown on the main page that allows top-up; all three details pages must then show
        // remaining amounts.
        plan(PRIMARY, "Local Mobile").addProperty("showBar", "N");
        plan(PRIMARY, "Roaming Mobile").addProperty("showBar", "N");
        JsonObject global = plan(PRIMARY, "Social");
        global.addProperty("region", "GLOBAL");
        global.addProperty("showInMainPage", "Y");
        global.addProperty("showBar", "N");
        global.addProperty("allowTopup", "Y");
        Intent intent = new Intent().putExtra("mups", PRIMARY).putExtra("target", 6000);
        Usage usage = Robolectric.buildActivity(Usage.class, intent).setup().get();
        MyAccountTestSupport.idle();
        int[] buttons = {R.id.usage_mobile_data_details_topupBtn, R.id.global_details_topupBtn, R.id.roaming_details_topupBtn};
        // The roaming details page is read through the same info1 id as the local one, unlike the
        // global page.
        int[] fields = {R.id.usage_mobile_data_details_title_info1, R.id.global_details_title_info1, R.id.usage_mobile_data_details_title_info1};
        String[] remaining = {"5GB remaining", "820MB remaining", "824MB remaining"};
        for (int i = 0; i < buttons.length; i++) {
            // Each click is made on the same usage page, and follow gives the Topup_1 page that
            // click opened; the expected values are 5GB, 820MB and 824MB in button order.
            click(usage, buttons[i]);
            assertEquals(remaining[i], text(follow(usage, Topup_1.class), fields[i]));
        }
    }
}
