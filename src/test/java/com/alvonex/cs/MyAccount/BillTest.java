/*
 * Checks the bill summary screen and the payment screens reached from its buttons against the
 * replacement server, with PRIMARY logged in again before each test. Each test builds BillSummary
 * with target 6001, clicks a button, then builds the next screen from the intent the summary sent
 * using follow, which fails unless exactly that class was started. Assertions read TextViews, the
 * last URL loaded in the browser WebView, the server's event log and the per-number cache the
 * summary writes.
 */
package com.alvonex.cs.MyAccount;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.ServiceAppMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import general.html5gpage.Web5gJSInterface;
import general.https_async.TaskType;
import stubs.server.ReplacementServer;

import static com.alvonex.cs.MyAccount.MyAccountTestSupport.PRIMARY;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.cached;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.click;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.follow;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8-J12: the bill summary and the payment screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @Before
    public void login() {
        // Resets the replacement server and writes a new session to the login preferences before
        // every test, so sid() differs from test to test.
        MyAccountTestSupport.login(PRIMARY);
    }

    /** jumpTo(1500): the bill summary with target 6001. */
    private BillSummary summary() {
        // setup() takes the screen through create, start and resume, so the bill request is sent
        // while it is built.
        return Robolectric.buildActivity(BillSummary.class, new Intent().putExtra("target", 6001)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        // The id must name a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String url(android.app.Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.browser)).getLastLoadedUrl();
    }

    @Test
    public void summaryShowsTheBillAndCachesItForThePaymentScreens() throws Exception {
        BillSummary summary = summary();
        assertEquals("100200300", text(summary, R.id.bill_summary_acct_no));
        assertEquals("$398.00", text(summary, R.id.bill_summary_amount));
        // The cache holds the raw reply, so its returnDto.errCode can be read back as "000".
        assertEquals("000", new JSONObject(cached(PRIMARY, "bill_summary")).getJSONObject("returnDto").getString("errCode"));
    }

    @Test
    public void summaryOfAnExpiredSessionGoesToLogin() {
        // Expiring the session before the screen is built makes the bill request fail; the summary
        // then starts a login screen and the null cache shows the failed reply was not stored.
        ReplacementServer.state().expireSession(MyAccountTestSupport.sid());
        BillSummary summary = summary();
        Intent next = started(summary);
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
        assertNull(cached(PRIMARY, "bill_summary"));
    }

    @Test
    public void ppsShowsTheMerchantCodeAccountAndAmountThenThePpsSite() {
        BillSummary summary = summary();
        click(summary, R.id.bill_summary_pps);
        BillPPS pps = follow(summary, BillPPS.class);
        // The PPS screen shows the fixed merchant code and phone number beside the account number
        // and amount the summary showed; the bill_pps button then opens the PPS site.
        assertEquals("05", text(pps, R.id.pps_merchant_code));
        assertEquals("18031", text(pps, R.id.pps_by_phone));
        assertEquals("100200300", text(pps, R.id.pps_acc_num));
        assertEquals("$398.00", text(pps, R.id.pps_bill_amt));
        click(pps, R.id.bill_pps);
        BillPPS_WebView site = follow(pps, BillPPS_WebView.class);
        assertEquals("https://www.ppshk.com/pps/PPSHome?ccLOCALE=1", url(site));
    }

    @Test
    public void sevenElevenShowsTheCodeOfTheBill() {
        BillSummary summary = summary();
        click(summary, R.id.bill_summary_711);
        Bill_711 shop = follow(summary, Bill_711.class);
        assertNotNull(((ImageView) shop.findViewById(R.id.QR)).getDrawable());
        assertEquals("$398.00", text(shop, R.id.bill_amt));
        // The amount shown as $398.00 reaches the server as 398 in the recorded
        // "7-11|100200300|01|398" request.
        assertTrue(ReplacementServer.state().events().toString().contains("7-11|100200300|01|398"));
    }

    @Test
    public void truncatedCodeReplyShowsTheConnectionErrorInsteadOfCrashing() {
        BillSummary summary = summary();
        click(summary, R.id.bill_summary_711);
        Bill_711 shop = follow(summary, Bill_711.class);
        // a reply cut short: not whole Base64
        shop.onTaskCompleted("iVBORw0KG", TaskType.ACTION47);
        assertTrue(MyAccountTestSupport.dialogShowing());
    }

    @Test
    public void fpsShowsTheCodeAndSavesTheScreenToTheGallery() {
        BillSummary summary = summary();
        click(summary, R.id.bill_summary_fps);
        Bill_FPS fps = follow(summary, Bill_FPS.class);
        assertNotNull(((ImageView) fps.findViewById(R.id.QR)).getDrawable());
        assertTrue(ReplacementServer.state().events().toString().contains("FPS|100200300|01|398"));
        // The storage permission is granted before tapping save, so the save runs through to the
        // saved toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(fps, R.id.save_btn);
        assertEquals(fps.getString(R.string.billsummary_fps_saved_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billPageOpensWithItsBridgeBackToTheMainPage() {
        BillSummary summary = summary();
        click(summary, R.id.bill_summary_view_bill);
        Billing_WebView bill = follow(summary, Billing_WebView.class);
        assertTrue(url(bill), url(bill).startsWith("https://portal.example/cs/ebill.jsp"));
        // Billing_WebView implements Web5gJSInterface; a goHomePage message makes it start
        // ServiceAppMainActivity, which idle lets run before started reads it.
        Web5gJSInterface bridge = bill;
        bridge.customWebToAppDataWithJson("{\"action\":\"goHomePage\"}");
        MyAccountTestSupport.idle();
        Intent next = started(bill);
        assertEquals(ServiceAppMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void paymentMethodPageOfTheSession() {
        BillSummary summary = summary();
        click(summary, R.id.bill_summary_payment_method);
        PaymentMethod_Web_Browser page = follow(summary, PaymentMethod_Web_Browser.class);
        // The payment method URL carries action=230 and the sid of the login made in setUp.
        assertTrue(url(page), url(page).contains("action=230") && url(page).contains("sid=" + MyAccountTestSupport.sid()));
    }
}
