/*
 * Opens the information screens from the slide menu against the replacement server and checks the
 * rows each one builds from the server's reply and what a tapped row opens. Every test starts from
 * a reset session, a guest login and a validated Wi-Fi network, set in online, because the screens
 * check that the device is online before loading. The lists fill asynchronously, so each test
 * waits on the adapter count first and lays the list out with laidOut before reading row text.
 */
package com.alvonex.cs.base;

import static com.alvonex.cs.ContactUs.ContactTestSupport.*;
import static com.alvonex.cs.base.BaseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.AppSession;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.IntroAndSupport.InfoAndSupportActivity;
import com.alvonex.cs.NetworkSecurity.NetworkSecurity;
import com.alvonex.cs.SelectionPage;
import com.alvonex.cs.ServiceIntro.ServiceIntroduction;
import com.alvonex.cs.Web_Browser;
import com.alvonex.cs.WhatsNew.WhatsNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The information screens the slide menu opens, loaded from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void online() {
        // Order matters: the session is reset before the guest login, and Wi-Fi is set before any
        // screen is opened.
        AppSession.resetSession();
        guest();
        wifi();
    }

    @Test
    public void whatsNewShowsTheServersNews() {
        // Target 70 builds the slide menu, and jumpTo(20) is the route that menu uses to start
        // WhatsNew.
        SelectionPage from = open(SelectionPage.class, extras("target", 70));
        from.jumpTo(20, new Bundle());
        WhatsNew page = follow(from, WhatsNew.class);
        RecyclerView grid = page.findViewById(R.id.news_gridview_recyclerview);
        // The wait needs more than one item, and the exact count of 2 is asserted afterwards, so a
        // screen that fills in stages still fails if it ends with a different count.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertEquals(2, grid.getAdapter().getItemCount());
        // laidOut gives the list a 720 by 2560 size so that its row views exist before their text
        // is read.
        assertTrue(texts(laidOut(grid)).contains("New 5G plans"));

        // a tapped item opens its HTML as a page in the app
        page.onClickHandler(0);
        Web_Browser browser = follow(page, Web_Browser.class);
        // The news item's HTML is loaded as data through loadDataWithBaseURL, not as a URL.
        assertEquals("<p>More data for the same price.</p>",
                shadowOf((WebView) browser.findViewById(R.id.browser)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void helpfulTipsRowsOpenInTheAppOrInTheBrowser() {
        // The Action extra HELPFUL_TIPS selects which server list ServiceIntroduction shows.
        ServiceIntroduction page = open(ServiceIntroduction.class, extras("Action", "HELPFUL_TIPS"));
        RecyclerView list = page.findViewById(R.id.selectionpage_recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(java.util.Arrays.asList("Call Filtering", "Roaming Day Pass"), texts(laidOut(list)));

        // Row 1 opens inside the app: a Web_Browser intent that carries the link and the row title
        // as target_url and target_title.
        page.onClickHandler(1);
        settle();
        Intent inApp = shadowOf(page).getNextStartedActivity();
        assertEquals(Web_Browser.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://www.brand-one.example/en/daypass", inApp.getStringExtra("target_url"));
        assertEquals("Roaming Day Pass", inApp.getStringExtra("target_title"));

        // Row 0 leaves the app through an ACTION_VIEW intent whose data is the link.
        page.onClickHandler(0);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.brand-one.example/en/call-filtering", browser.getDataString());
    }

    @Test
    public void infoAndSupportRowsOpenTheirPages() {
        InfoAndSupportActivity page = open(InfoAndSupportActivity.class, extras("Action", "INFO_AND_SUPPORT"));
        RecyclerView list = page.findViewById(R.id.selectionpage_recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(java.util.Arrays.asList("Handset settings", "FAQ"), texts(laidOut(list)));

        // Row 0, Handset settings, opens its page in Web_Browser with the settings link.
        page.onClickHandler(0);
        settle();
        Intent inApp = shadowOf(page).getNextStartedActivity();
        assertEquals(Web_Browser.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://www.brand-one.example/en/settings", inApp.getStringExtra("target_url"));
    }

    @Test
    public void networkSecurityOpensCallFilteringWhenTheServiceIsOn() {
        // A logged-in session is needed for the service status the page reads.
        login();
        NetworkSecurity page = open(NetworkSecurity.class, new Bundle());
        // The page stores service 10's status in the service_status preferences; waiting until it
        // reads true makes the click below take the service-on path.
        await(() -> page.getSingleBooleanSharedPreferences("service_status", "serviceid_10", false));
        click(page.findViewById(R.id.nominum_call_filtering_ll));
        settle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CallManagerMainPage.class.getName(), next.getComponent().getClassName());
        // With the service on, the click goes to CallManagerMainPage with redirect "callfilter".
        assertEquals("callfilter", next.getStringExtra("redirect"));
    }
}
