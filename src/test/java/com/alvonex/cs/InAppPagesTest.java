/*
 * Exercises the in-app web pages under Robolectric on a fixed 360x640dp xhdpi screen: the
 * mobile-data notice, the dynamic-link browser, the page with a native PPS bar and the developer
 * test page. Each test builds one activity from an intent whose extras choose its mode. It then
 * checks the URL its WebView loaded, how its WebViewClient handles links, or which activity it
 * starts. setUp resets the process and accepts the terms before every test, and tearDown resets it
 * again afterwards. In both link tests a same-site link reloads the WebView, while a link to
 * another host leaves the WebView unchanged and goes out as an ACTION_VIEW intent.
 */
package com.alvonex.cs;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.webview.DynamicLinkInAppWebviewActivity;
import com.alvonex.cs.webview.NativeBarWebviewActivity;
import com.alvonex.cs.webview.TestWebview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.alvonex.cs.PageBridgeSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notice before a mobile-data page, the in-app link browser, the PPS page with its native bar
 * and the developer test page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InAppPagesTest {

    @Before
    public void setUp() {
        // The reset runs first so the terms acceptance recorded next is not cleared by it.
        freshProcess();
        termsAccepted();
    }

    /** The next test class finds the process as a fresh start leaves it. */
    @After
    public void tearDown() {
        freshProcess();
    }

    @Test
    public void wapSiteNoticeShowsTheNumberTheNetworkReports() {
        loggedIn("61234567");
        // Runs the notice over a cellular transport, the mobile-data case the notice covers.
        connected(android.net.NetworkCapabilities.TRANSPORT_CELLULAR);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapSiteAlert.class);
        // Target page 983 decides where Continue leads; here that is the vas_service URL with
        // brand 1010 and language e, checked below.
        intent.putExtra("target_page", 983);
        WapSiteAlert alert = Robolectric.buildActivity(WapSiteAlert.class, intent).setup().get();

        TextView text = alert.findViewById(R.id.reminder_content_tv);
        // The number is filled in asynchronously, so the test waits for it and then checks its
        // exact "( #: ... )" format.
        until(() -> text.getText().toString().contains("61234567"));
        assertTrue(text.getText().toString(), text.getText().toString().contains("( #: 61234567 )"));

        alert.findViewById(R.id.continueBtn).performClick();
        // The next activity is started only after queued work runs, so pending tasks are drained
        // before the intent is read.
        later();
        Intent next = shadowOf(alert).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString(), next.getDataString().contains("/vas_service/?brand=1010&lang=e"));
    }

    @Test
    public void loginLinkPageGetsTheSessionAndShowsTheHost() {
        // The session id returned here must appear as the sid parameter of the URL the page loads.
        String sid = loggedIn("61234567");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLinkInAppWebviewActivity.class);
        intent.putExtra("Action", "LOGININAPPLINKLAYER");
        intent.putExtra("target_url", "https://shop.store.example/offer?id=5");
        DynamicLinkInAppWebviewActivity page = Robolectric.buildActivity(DynamicLinkInAppWebviewActivity.class, intent).setup().get();

        WebView browser = page.findViewById(WebViewIds.inAppBrowser);
        String url = shadowOf(browser).getLastLoadedUrl();
        assertEquals("https://shop.store.example/offer?id=5&sid=" + sid + "&lang=en", url);
        // onPageFinished is called by hand because no real page loads; after it, the URL bar shows
        // only the scheme and host, without path or query.
        shadowOf(browser).getWebViewClient().onPageFinished(browser, url);
        assertEquals("https://shop.store.example", ((TextView) page.findViewById(WebViewIds.urlText)).getText().toString());
    }

    @Test
    public void aLinkFromTheLinkPageToAnotherSiteOpensInTheBrowser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLinkInAppWebviewActivity.class);
        intent.putExtra("Action", "LOGININAPPLINK");
        intent.putExtra("target_url", "https://shop.store.example/offer");
        DynamicLinkInAppWebviewActivity page = Robolectric.buildActivity(DynamicLinkInAppWebviewActivity.class, intent).setup().get();
        WebView browser = page.findViewById(WebViewIds.inAppBrowser);

        // A link on the same host returns true and is loaded in this WebView, so the last loaded
        // URL moves to /cart.
        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "https://shop.store.example/cart"));
        assertEquals("https://shop.store.example/cart", shadowOf(browser).getLastLoadedUrl());
        // A link to another host also returns true but is not loaded here, so the last URL stays
        // /cart and an ACTION_VIEW intent is started instead.
        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "https://news.other.example/"));
        assertEquals("https://shop.store.example/cart", shadowOf(browser).getLastLoadedUrl());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://news.other.example/", next.getDataString());
    }

    @Test
    public void ppsBarCyclesThroughTheBillDetails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeBarWebviewActivity.class);
        // The "pps" type shows the native bar, and the three pps extras are the values the bar
        // steps through.
        intent.putExtra("nativeBarType", "pps");
        intent.putExtra("ppsAccountID", "A100");
        intent.putExtra("ppsMerchantID", "M9");
        intent.putExtra("ppsOutstandingBalance", "99.5");
        NativeBarWebviewActivity page = Robolectric.buildActivity(NativeBarWebviewActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, page.findViewById(WebViewIds.ppsBar).getVisibility());
        assertEquals("https://www.ppshk.com/pps/PPSHome?ccLOCALE=1",
                shadowOf((WebView) page.findViewById(WebViewIds.nativeBarWebview)).getLastLoadedUrl());
        TextView value = page.findViewById(R.id.pps_item_value);
        // The bar starts on the account ID.
        assertEquals("A100", value.getText().toString());
        ((Button) page.findViewById(R.id.pps_prev_item)).performClick();
        assertEquals("99.5", value.getText().toString());
        ((Button) page.findViewById(R.id.pps_next_item)).performClick();
        ((Button) page.findViewById(R.id.pps_next_item)).performClick();
        // Traced order is account, merchant, balance with wrap-around: Prev from the account
        // (first) wraps to the balance (last), Next wraps to the account, and a second Next
        // reaches the merchant ID.
        assertEquals("M9", value.getText().toString());
    }

    @Test
    public void aLinkFromThePpsPageToAnotherSiteOpensInTheBrowser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeBarWebviewActivity.class);
        intent.putExtra("nativeBarType", "pps");
        // No bill extras are given here, because only the link handling is checked.
        NativeBarWebviewActivity page = Robolectric.buildActivity(NativeBarWebviewActivity.class, intent).setup().get();
        WebView browser = page.findViewById(WebViewIds.nativeBarWebview);

        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "https://www.ppshk.com/pps/AppLogin"));
        assertEquals("https://www.ppshk.com/pps/AppLogin", shadowOf(browser).getLastLoadedUrl());
        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "https://news.other.example/"));
        assertEquals("https://www.ppshk.com/pps/AppLogin", shadowOf(browser).getLastLoadedUrl());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://news.other.example/", next.getDataString());
    }

    @Test
    public void testPageOpensTheTestPortal() {
        // Built with no intent extras; on creation the page loads its fixed test-portal URL.
        TestWebview page = Robolectric.buildActivity(TestWebview.class).setup().get();

        assertEquals("https://uat.portal.example/cs/test/",
                shadowOf((WebView) page.findViewById(R.id.browser)).getLastLoadedUrl());
    }

    @Test
    public void inAppPageSendsTheStudentPlanPaymentAsStudentPlan() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLinkInAppWebviewActivity.class);
        intent.putExtra("Action", "LOGININAPPLINK");
        intent.putExtra("target_url", "https://shop.store.example/student");
        DynamicLinkInAppWebviewActivity page = Robolectric.buildActivity(DynamicLinkInAppWebviewActivity.class, intent).setup().get();

        // JSON from the page goes straight to the bridge method. The tapngoStudentPlan action
        // becomes billingType studentPlan for TapNGoLogicActivity, and the bid passes through
        // unchanged.
        page.customWebToAppDataWithJson("{\"action\":\"tapngoStudentPlan\",\"actionId\":\"p1\",\"bid\":\"B7\",\"quotaName\":\"10GB\",\"localroamtype\":\"local\"}");
        // The TapNGo start happens only after queued tasks run, so they are drained before reading
        // the intent.
        later();

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TapNGoLogicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("studentPlan", next.getStringExtra("billingType"));
        assertEquals("B7", next.getStringExtra("bid"));
    }

    @Test
    public void inAppPageOpensTheDataAllocationPageInTheBrowserForThePrimaryNumber() {
        loggedIn("61234567");
        // Marks the logged-in number as primary with "P", the case this test covers.
        prefs("com.IOIO.cs.login_status").edit().putString("primaryFlag", "P").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLinkInAppWebviewActivity.class);
        intent.putExtra("Action", "LOGININAPPLINK");
        intent.putExtra("target_url", "https://shop.store.example/data");
        DynamicLinkInAppWebviewActivity page = Robolectric.buildActivity(DynamicLinkInAppWebviewActivity.class, intent).setup().get();
        // Called directly so the feature check has already run when the page asks for an app page
        // below.
        page.checkUserFeatures();

        // The start is read right after this call with no drain, so this action starts its
        // activity synchronously.
        page.customWebToAppDataWithJson("{\"action\":\"openAppPage\",\"pageName\":\"local_mobile_data_setting_page\"}");

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(Web_Browser.class.getName(), next.getComponent().getClassName());
        // local_mobile_data_setting_page opens Web_Browser with Action MUP_DataAllocation rather
        // than a native screen.
        assertEquals("MUP_DataAllocation", next.getStringExtra("Action"));
    }
}
