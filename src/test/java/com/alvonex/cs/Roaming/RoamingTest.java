/*
 * Walks the roaming screens: the day-pass WebView page, the destinations list it links to, and one
 * destination's tariff page. Each test logs in the primary account against the stub server, then
 * builds activities with Robolectric and moves between them with the shared follow helper.
 * tariff() edits the stub server's destination data before the screens fetch it, so a test can
 * shape what the tariff page gets. Helpers build on each other in page order: dayPass opens the
 * first page, tariffs clicks through to the list, and japan searches the list and opens one entry.
 */
package com.alvonex.cs.Roaming;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;

import com.IOIO.cs.R;
import com.alvonex.cs.MyAccount.MyAccountTestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.ReplacementServer;

import static com.alvonex.cs.MyAccount.MyAccountTestSupport.follow;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13-J15: day-pass page → tariff destinations → one destination's tariff page. */
@RunWith(RobolectricTestRunner.class)
public class RoamingTest {

    @Before
    public void login() {
        // Runs before every test so each screen finds a logged-in session.
        MyAccountTestSupport.login(MyAccountTestSupport.PRIMARY);
    }

    /** jumpTo(500): the day-pass page with its target, as the menu opens it. */
    private Roam_DayPass_Coverage_And_Charges_WebView dayPass() {
        // Mirrors the extra the menu passes when it opens this page.
        Intent intent = new Intent().putExtra("target", 6007);
        return Robolectric.buildActivity(Roam_DayPass_Coverage_And_Charges_WebView.class, intent).setup().get();
    }

    /** The page's link to the tariffs, as the web page follows it. */
    private Roaming_Tariff tariffs() {
        Roam_DayPass_Coverage_And_Charges_WebView page = dayPass();
        WebView web = page.findViewById(R.id.browser);
        // Calls the page's WebViewClient with the custom roamingtariff scheme, as a tap on the
        // page's link would, instead of loading real HTML.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "roamingtariff://open");
        return follow(page, Roaming_Tariff.class);
    }

    private Roaming_Tariff_View japan(Roaming_Tariff list) {
        EditText search = list.findViewById(R.id.searchview);
        // The filter "jap" is expected to match exactly one destination, and the count check
        // guards the click at position 0.
        search.setText("jap");
        // Lets the main looper run so the search filter is applied before the results list is
        // read.
        idle();
        ListView results = list.findViewById(R.id.searchresult);
        assertEquals(1, results.getAdapter().getCount());
        shadowOf(results).performItemClick(0);
        return follow(list, Roaming_Tariff_View.class);
    }

    private static String page(Roaming_Tariff_View view) {
        // Reads the last HTML the tariff page passed to loadDataWithBaseURL, or null when the page
        // never loaded any, which the unreadable-flag test relies on.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) view.findViewById(R.id.browser)).getLastLoadDataWithBaseURL();
        return loaded == null ? null : loaded.data;
    }

    private static JsonObject tariff(String code) {
        // Finds the destination with the given code in the stub server's roaming section and
        // returns its FromRoaming object. Gson hands back the element itself, not a copy, so edits
        // to it land in the server state.
        for (com.google.gson.JsonElement e : ReplacementServer.state().section("roaming").getAsJsonArray("destinations")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject().getAsJsonObject("FromRoaming");
            }
        }
        // An unknown code fails the test with the code as the message.
        throw new AssertionError(code);
    }

    @Test
    public void dayPassPageLoadsTheCoveragePageOfTheSession() {
        Roam_DayPass_Coverage_And_Charges_WebView page = dayPass();
        String url = shadowOf((WebView) page.findViewById(R.id.browser)).getLastLoadedUrl();
        // The URL must point at the portal's DRDP path and end with this session's sid parameter.
        assertTrue(url, url.startsWith("https://portal.example/cs/DRDP/"));
        assertTrue(url, url.endsWith("&sid=" + MyAccountTestSupport.sid()));
    }

    @Test
    public void offlineTheSavedListOpensElseTheConnectionError() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        // With no active network, following the link with no list saved yet must bring up the
        // connection error dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Roam_DayPass_Coverage_And_Charges_WebView page = dayPass();
        WebView web = page.findViewById(R.id.browser);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "roamingtariff://open");
        assertTrue(MyAccountTestSupport.dialogShowing());

        // a list saved by an earlier visit
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        // One online visit to the list, so a copy is saved.
        tariffs();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Roam_DayPass_Coverage_And_Charges_WebView offline = dayPass();
        WebView offlineWeb = offline.findViewById(R.id.browser);
        shadowOf(offlineWeb).getWebViewClient().shouldOverrideUrlLoading(offlineWeb, "roamingtariff://open");
        // Offline again, the link now has to open the list screen from the saved copy; follow
        // fails if it does not.
        follow(offline, Roaming_Tariff.class);
    }

    @Test
    public void destinationsListedFromTheServerAndSearchOpensTheTariff() {
        Roaming_Tariff list = tariffs();
        TableLayout table = list.findViewById(R.id.tablelayout);
        // A filled table shows the destinations came back from the server.
        assertTrue(table.getChildCount() > 0);
        Roaming_Tariff_View view = japan(list);
        // The destination's JSON, including its FromRoaming part, travels to the tariff page in
        // the RESPONSE extra.
        assertTrue(view.getIntent().getStringExtra("RESPONSE").contains("FromRoaming"));
        assertTrue(page(view).contains("Japan"));
    }

    @Test
    public void englishPageNamesOperatorsInEnglishAndTheChinesePageInChinese() {
        // Adds a Chinese operator name next to the English one, so the test can tell which
        // language's name the page picks.
        tariff("JP").getAsJsonObject("Operator").addProperty("OperatorChiName", "日本運營商");
        Roaming_Tariff_View view = japan(tariffs());
        assertFalse(page(view).contains("日本運營商"));
        assertTrue(page(view).contains("NTT docomo"));

        MyAccountTestSupport.language("zh");
        // Rebuilds the tariff page from the same intent after switching to Chinese, so only the
        // language differs.
        Roaming_Tariff_View chinese = Robolectric.buildActivity(Roaming_Tariff_View.class, view.getIntent()).setup().get();
        assertTrue(page(chinese).contains("日本運營商"));
    }

    @Test
    public void dataChargeTitleShowsTheDataZoneEvenWithoutACallZone() {
        // An empty CallZone with DataZone "7" checks that the data-charge heading still ends with
        // " 7</b>".
        tariff("JP").addProperty("CallZone", "");
        tariff("JP").addProperty("DataZone", "7");
        String html = page(japan(tariffs()));
        assertTrue(html, html.contains(" 7</b>"));
    }

    @Test
    public void unreadableFlagShowsTheConnectionErrorInsteadOfClosing() {
        // Puts "Y" into SupportGPRS, a value the tariff page cannot turn into a page.
        tariff("JP").getAsJsonObject("Operator").getAsJsonObject("OperatorDataRoamingCharge").addProperty("SupportGPRS", "Y");
        Roaming_Tariff_View view = japan(tariffs());
        // No HTML is loaded, the activity stays open and the connection error dialog shows
        // instead.
        assertNull(page(view));
        assertFalse(view.isFinishing());
        assertTrue(MyAccountTestSupport.dialogShowing());
    }
}
