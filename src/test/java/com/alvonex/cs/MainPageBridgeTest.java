/*
 * Drives the main screen's web-to-app bridge by handing customWebToAppDataWithJson the JSON a page
 * would post, then reading the last message the portal WebView received and the activities the
 * main screen started. Most tests open the portal through startPortal, which empties the queue of
 * started activities so later checks see only what the tested message or link caused. The push
 * tests instead start the main screen with a push intent and search its started activities for the
 * expected screen. setUp and tearDown both call freshProcess, so state such as
 * Html5GManager.pendingJsonAction does not carry from one test into the next.
 */
package com.alvonex.cs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.IOIO.cs.R;
import com.alvonex.cs.QrCodeScanner.ScannerActivity;
import com.alvonex.cs.webview.NativeBarWebviewActivity;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import general.html5gpage.Html5GManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import static com.alvonex.cs.PageBridgeSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main page's bridge: the portal's JSON messages (the page is the host's part, so the tests
 * hand the bridge the JSON the page sends), push redirects and the portal's links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainPageBridgeTest {
    /**
     * Set by startPortal; the push tests that start the screen from an intent leave both fields
     * null.
     */
    ServiceAppMainActivity main;
    WebView portal;

    @Before
    public void setUp() {
        freshProcess();
        // Runs after freshProcess so the reset does not wipe the accepted terms;
        // newsPushOpensTheNewsItemButNotWithoutOne repeats the same pair in the same order.
        termsAccepted();
    }

    /** The next test class finds the process as a fresh start leaves it. */
    @After
    public void tearDown() {
        freshProcess();
    }

    void startPortal() {
        main = ServiceAppMainActivityTest.startPortal();
        portal = main.findViewById(R.id.main5GWebView);
        // Without clearing, the first getNextStartedActivity in a test would return a screen
        // queued while the portal came up, not the one the message opened.
        shadowOf(main).clearNextStartedActivities();
    }

    /**
     * The reply is read after until(() -> true), so a message that answers nothing leaves
     * lastMessage at its earlier value, or null as emptyOrBrokenMessagesChangeNothing expects.
     */
    JSONObject send(String json) throws Exception {
        main.customWebToAppDataWithJson(json);
        until(() -> true);
        return lastMessage(portal);
    }

    Intent nextStarted(Activity activity) {
        // Lets queued main-looper work run first via later(); returns null when nothing was
        // started, which the broken-message test relies on.
        later();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storageKeepsWhatThePageSetsUntilRemoved() throws Exception {
        startPortal();
        // Set, get, remove, get in that order; each reply echoes its own request's actionId (s2,
        // s4), and a key that is gone comes back as the string "undefined" rather than a missing
        // field.
        send("{\"action\":\"5gAppStorage\",\"actionId\":\"s1\",\"type\":\"set\",\"key\":\"plan\",\"value\":\"5G-L\"}");

        JSONObject got = send("{\"action\":\"5gAppStorage\",\"actionId\":\"s2\",\"type\":\"get\",\"key\":\"plan\"}");
        assertEquals("s2", got.getString("actionId"));
        assertEquals("5G-L", got.getString("value"));

        send("{\"action\":\"5gAppStorage\",\"actionId\":\"s3\",\"type\":\"remove\",\"key\":\"plan\"}");
        got = send("{\"action\":\"5gAppStorage\",\"actionId\":\"s4\",\"type\":\"get\",\"key\":\"plan\"}");
        assertEquals("undefined", got.getString("value"));
    }

    @Test
    public void appInfoIsAnsweredToTheAskingAction() throws Exception {
        startPortal();

        // The reply repeats both the action and the actionId a7, so the page can match the answer
        // to its request.
        JSONObject info = send("{\"action\":\"getAppInfo\",\"actionId\":\"a7\"}");

        assertEquals("getAppInfo", info.getString("action"));
        assertEquals("a7", info.getString("actionId"));
        assertEquals("Prod", info.getString("environment"));
        assertEquals("en", info.getString("language"));
    }

    @Test
    public void networkInfoTellsWifiAndRoamingAfterAFreshCheck() throws Exception {
        startPortal();
        // Called directly rather than through send because the network reply arrives later; until
        // polls for a message whose action is getNetworkInfo, and the catch treats a message
        // without an action field as not yet.
        main.customWebToAppDataWithJson("{\"action\":\"getNetworkInfo\",\"actionId\":\"n1\"}");

        until(() -> {
            try {
                JSONObject m = lastMessage(portal);
                return m != null && m.getString("action").equals("getNetworkInfo");
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject info = lastMessage(portal);
        // The fields arrive as strings, so status is "0" and isRoaming is "false", not a number or
        // boolean.
        assertEquals("0", info.getString("status"));
        assertEquals("n1", info.getString("actionId"));
        assertEquals("false", info.getString("isRoaming"));
    }

    @Test
    public void ppsPageOpensTheNativeBarWithTheBillDetails() throws Exception {
        startPortal();
        // The data field is itself a JSON string, so its quotes are escaped twice; the bridge
        // parses it a second time and passes account_id and outstanding_balance on as the
        // ppsAccountID and ppsOutstandingBalance extras.
        send("{\"action\":\"openAppPage\",\"pageName\":\"pps_page\",\"data\":\"{\\\"account_id\\\":\\\"A100\\\",\\\"merchant_id\\\":\\\"M9\\\",\\\"outstanding_balance\\\":\\\"99.5\\\"}\"}");

        Intent next = nextStarted(main);
        assertEquals(NativeBarWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pps", next.getStringExtra("nativeBarType"));
        assertEquals("A100", next.getStringExtra("ppsAccountID"));
        assertEquals("99.5", next.getStringExtra("ppsOutstandingBalance"));
    }

    @Test
    public void tapAndGoBillPaymentComesBackUnpaid() throws Exception {
        startPortal();
        // totalPrice is sent as the string "88.8" and comes out as a double extra, so the bridge
        // parses it; the same message with "free" starts nothing in
        // emptyOrBrokenMessagesChangeNothing.
        send("{\"action\":\"tapngoBillingPayment\",\"actionId\":\"t1\",\"accNum\":\"123\",\"totalPrice\":\"88.8\"}");
        Intent payment = nextStarted(main);
        assertEquals(TapNGoLogicActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(88.8, payment.getDoubleExtra("totalPrice", 0), 0.001);

        // With no payment made, TapNGoLogicActivity at once starts an intent back to the main
        // screen; feeding that intent to onNewIntent and then resuming replays the return.
        TapNGoLogicActivity tapngo = Robolectric.buildActivity(TapNGoLogicActivity.class, payment).setup().get();
        Intent back = shadowOf(tapngo).getNextStartedActivity();
        main.onNewIntent(back);
        // resumeblocker is emptied before onResume; the result message is read only after that
        // resume.
        main.resumeblocker = "";
        main.onResume();

        JSONObject result = lastMessage(portal);
        assertEquals("tapngoBillingPayment", result.getString("action"));
        assertEquals("t1", result.getString("actionId"));
        assertEquals(TapNGoLogicActivity.RESULT_UNPAID, result.getString("status"));
    }

    @Test
    public void downloadWithoutPermissionWaitsForItAndTellsThePage() throws Exception {
        startPortal();
        String json = "{\"action\":\"downloadFile\",\"actionId\":\"d1\",\"data\":\"{}\"}";

        // No storage permission is granted here, so the bridge answers status "2" and keeps the
        // whole JSON string in Html5GManager.pendingJsonAction.
        JSONObject answer = send(json);

        assertEquals("2", answer.getString("status"));
        assertEquals("d1", answer.getString("actionId"));
        assertEquals(json, Html5GManager.pendingJsonAction);
    }

    @Test
    public void scannedQrCodeGoesToThePageInBase64() throws Exception {
        startPortal();
        send("{\"action\":\"scannerQRCode\",\"actionId\":\"q1\"}");
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(2, scan.getIntExtra("SCAN_TYPE", 0));

        // receiveResult delivers the scanner's reply as an Intents.Scan.ACTION intent with the
        // RESULT extra; the page gets the text Base64-encoded, so the test decodes it before
        // comparing.
        Intent result = new Intent(Intents.Scan.ACTION);
        result.putExtra(Intents.Scan.RESULT, "https://shop.store.example/qr");
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);

        JSONObject message = lastMessage(portal);
        assertEquals("scannerQRCode", message.getString("action"));
        assertEquals("https://shop.store.example/qr", new String(
                android.util.Base64.decode(message.getString("result"), android.util.Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void pushForTheChinaNumberServiceOpensItsPageWithTheTitle() {
        Intent push = new Intent();
        push.putExtra("ACTION", "LianLian");
        push.putExtra("TITLE", "missed");
        ServiceAppMainActivity activity = ServiceAppMainActivityTest.start(push);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // Start-up may open several screens, so the loop drops each until the Web_Browser one
        // appears.
        while (next != null && !next.getComponent().getClassName().equals(Web_Browser.class.getName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        // The Action extra joins the push's ACTION and TITLE with a hyphen, LianLian and missed
        // giving "LianLian-missed", and the push's ACTION is removed from the main screen's own
        // intent.
        assertEquals("LianLian-missed", next.getStringExtra("Action"));
        assertNull(activity.getIntent().getStringExtra("ACTION"));
    }

    @Test
    public void portalLinksGoToTheDialerTheViewerOrThePageWithHeaders() {
        loggedIn("61234567");
        startPortal();
        WebViewClient client = shadowOf(portal).getWebViewClient();

        // A tel: link is taken over and opened as an ACTION_DIAL intent; the PDF link goes to a
        // viewer intent whose data is the link's Uri.
        assertTrue(client.shouldOverrideUrlLoading(portal, "tel:18888"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());

        assertTrue(client.shouldOverrideUrlLoading(portal, "https://portal.example/docs/terms.pdf"));
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("https://portal.example/docs/terms.pdf"), pdf.getData());

        // A usage page is loaded in the WebView itself with msisdn appended after the existing
        // query by "&", as 852 plus the logged-in number: 61234567 gives 85261234567; startsWith
        // leaves room for further parameters.
        assertTrue(client.shouldOverrideUrlLoading(portal, "https://portal.example/abc/usage.jsp?x=1"));
        String url = shadowOf(portal).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://portal.example/abc/usage.jsp?x=1&msisdn=85261234567"));

        // false hands pre_purchase_option.jsp back to the WebView to load unchanged.
        assertFalse(client.shouldOverrideUrlLoading(portal, "https://portal.example/abc/pre_purchase_option.jsp"));
    }

    @Test
    public void emptyOrBrokenMessagesChangeNothing() throws Exception {
        startPortal();

        // An empty message returns "" at once; a non-numeric totalPrice and non-JSON pps data must
        // both start no screen and send no reply.
        assertEquals("", main.customWebToAppDataWithJson(""));
        send("{\"action\":\"tapngoBillingPayment\",\"actionId\":\"t2\",\"accNum\":\"1\",\"totalPrice\":\"free\"}");
        send("{\"action\":\"openAppPage\",\"pageName\":\"pps_page\",\"data\":\"not json\"}");

        assertNull(nextStarted(main));
        assertNull(lastMessage(portal));
    }

    @Test
    public void loginQueuedBeforeThePortalLoadedIsSentOnceItHasLoaded() throws Exception {
        startPortal();
        // A login injected before the page has loaded is held, so the portal has no message yet.
        Html5GManager.injectLoginJson("S-queued");
        assertNull(lastMessage(portal));

        WebViewClient client = shadowOf(portal).getWebViewClient();
        String url = shadowOf(portal).getLastLoadedUrl();
        // Replaying onPageStarted then onPageFinished on the last loaded URL flushes the held
        // login as a login action carrying its token.
        client.onPageStarted(portal, url, null);
        client.onPageFinished(portal, url);

        JSONObject login = lastMessage(portal);
        assertEquals("login", login.getString("action"));
        assertEquals("S-queued", login.getString("token"));
    }

    @Test
    public void newsPushOpensTheNewsItemButNotWithoutOne() {
        Intent push = new Intent();
        push.putExtra("ACTION", "WHATSNEW");
        push.putExtra("NEWSID", "20261201");
        ServiceAppMainActivity activity = ServiceAppMainActivityTest.start(push);
        Intent news = startedOf(activity, "com.alvonex.cs.WhatsNew.WhatsNew");
        assertNotNull(news);
        assertEquals("20261201", news.getStringExtra("TARGET_ID_PUSH"));

        // The first start changed the process state, so it is reset and terms accepted again
        // before the empty-NEWSID push; that start must open no WhatsNew.
        freshProcess();
        termsAccepted();
        Intent empty = new Intent();
        empty.putExtra("ACTION", "WHATSNEW");
        empty.putExtra("NEWSID", "");
        assertNull(startedOf(ServiceAppMainActivityTest.start(empty), "com.alvonex.cs.WhatsNew.WhatsNew"));
    }

    /**
     * Drains started activities after later(), returning the first whose class name matches;
     * intents without a component are skipped, and every activity drained before the match is
     * consumed.
     */
    static Intent startedOf(Activity activity, String className) {
        later();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void dynamicLinkOnThePortalOpensItsScreen() {
        startPortal();
        WebViewClient client = shadowOf(portal).getWebViewClient();

        // A link carrying goTo=ROAMINGSERVICE is taken over and starts a screen with target 30.
        assertTrue(client.shouldOverrideUrlLoading(portal, "https://serviceapp-a.example/app?goTo=ROAMINGSERVICE"));

        Intent next = nextStarted(main);
        assertNotNull(next);
        assertEquals(30, next.getIntExtra("target", 0));
    }
}
