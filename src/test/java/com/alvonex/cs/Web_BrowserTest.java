/*
 * Opens the in-app browser with each kind of Action extra and checks the URL and headers it loads,
 * including session handling. Also covered are the JSON messages exchanged with the page for
 * ringtones, PDF and file downloads and video capture, and Back through the history. Tests go
 * through open, which builds the activity with extras, then page and loaded to reach the WebView,
 * and read the page's replies through lastMessage from the shared support. Permissions, the
 * chooser activity and stub server paths are set up before the browser is opened, since the
 * browser acts on them as soon as it handles a message.
 */
package com.alvonex.cs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.IOIO.cs.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubs.server.ReplacementServer;
import stubs.server.Reply;

import static com.alvonex.cs.PageBridgeSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser, opened with the Action extra the app's menus and pages pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Web_BrowserTest {

    @Before
    public void setUp() {
        freshProcess();
        // Terms are accepted for every test, so the browser is never held at the first-launch
        // gate.
        termsAccepted();
    }

    /** The next test class finds the process as a fresh start leaves it. */
    @After
    public void tearDown() {
        freshProcess();
    }

    /**
     * Extras come as key, value pairs. The loop stops when no value follows a key, so for three
     * strings only the first pair is added and the third is ignored.
     */
    static Web_Browser open(String action, String... extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Web_Browser.class);
        intent.putExtra("Action", action);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(Web_Browser.class, intent).setup().get();
    }

    static WebView page(Web_Browser browser) {
        return browser.findViewById(R.id.browser);
    }

    static String loaded(Web_Browser browser) {
        // Waits until the WebView has been asked to load something, then returns that URL.
        until(() -> shadowOf(page(browser)).getLastLoadedUrl() != null);
        return shadowOf(page(browser)).getLastLoadedUrl();
    }

    @Test
    public void generalPageLoadsTheGivenUrl() {
        Web_Browser browser = open("GENERAL", "target_url", "https://www.brand-one.example/tips", "target_title", "Tips");

        assertEquals("https://www.brand-one.example/tips", loaded(browser));
    }

    @Test
    public void onlineShopLinkKeepsItsDashesAndGetsTheSession() {
        String sid = loggedIn("61234567");

        // The URL is joined to ONLINESHOP with a dash and has dashes of its own, which must
        // survive. The empty apptoken and language are filled with the sid and "en".
        Web_Browser browser = open("ONLINESHOP-https://shop.store.example/plan-5g-a?apptoken=&language=");

        assertEquals("https://shop.store.example/plan-5g-a?apptoken=" + sid + "&language=en", loaded(browser));
    }

    @Test
    public void portalPageWithHeadersHasOneQueryAndTheSessionHeader() {
        String sid = loggedIn("61234567");

        Web_Browser browser = open("RoamingTariff");

        String url = loaded(browser);
        assertTrue(url, url.startsWith("https://portal.example/cs/mportal_android.jsp?action=158&"));
        // The -1 limit keeps trailing empty pieces, so the piece count minus one is exactly the
        // number of '?' characters, which must be 1.
        assertEquals(url, 1, url.split("\\?", -1).length - 1);
        // The number is sent with the 852 prefix, and the session travels in the abc-token header.
        assertTrue(url, url.contains("&msisdn=85261234567&"));
        Map<String, String> headers = shadowOf(page(browser)).getLastAdditionalHttpHeaders();
        assertEquals(sid, headers.get("abc-token"));
    }

    @Test
    public void sessionPageWithoutLoginGoesToLogin() {
        Web_Browser browser = open("INBOX");
        later();

        Intent next = shadowOf(browser).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Without a login, INBOX starts the Login screen and loads no URL at all.
        assertNull(shadowOf(page(browser)).getLastLoadedUrl());
    }

    @Test
    public void rubyWalletPageIsOpenedWithTheServersToken() {
        loggedIn("61234567");

        Web_Browser browser = open("WEB_RUBY", "target_url", "https://wallet.example/shop");

        assertEquals("https://wallet.example/shop", loaded(browser));
        String auth = shadowOf(page(browser)).getLastAdditionalHttpHeaders().get("Authorization");
        // The header must be "Bearer " followed by a non-empty token.
        assertTrue(auth, auth.startsWith("Bearer ") && auth.length() > "Bearer ".length());
    }

    @Test
    public void deniedRingtonePermissionAnswersTheRingtoneRequest() throws Exception {
        Web_Browser browser = open("GENERAL", "target_url", "https://www.brand-one.example/tones", "target_title", "Tones");
        // The page's message is passed in as JSON, as the JavaScript bridge would deliver it.
        browser.customWebToAppDataWithJson("{\"action\":\"setupRingTone\",\"actionId\":\"r1\",\"data\":\"{}\"}");

        // Request code 5557 with storage denied must answer the pending ringtone request with
        // status "2" and the same actionId.
        browser.onRequestPermissionsResult(5557, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        JSONObject message = lastMessage(page(browser));
        assertEquals("setupRingTone", message.getString("action"));
        assertEquals("2", message.getString("status"));
        assertEquals("r1", message.getString("actionId"));
    }

    static void granted(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void pdfFromThePageIsDownloadedAndOpenedInAViewer() throws Exception {
        byte[] pdf = "%PDF-1.4 bill of 61234567".getBytes(StandardCharsets.US_ASCII);
        // The stub server serves these exact bytes at the bill path, so the saved file can be
        // compared byte for byte.
        ReplacementServer.path("/cs/bill/statement.pdf", (req, state) -> Reply.bytes("application/pdf", pdf));
        granted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Web_Browser browser = open("GENERAL", "target_url", "https://portal.example/cs/bill", "target_title", "Bill");

        // The url field is percent-encoded, as the page sends it, and must be decoded before the
        // download.
        browser.customWebToAppDataWithJson("{\"action\":\"downloadPDF\",\"actionId\":\"p1\",\"url\":\"https%3A%2F%2Fportal.example%2Fcs%2Fbill%2Fstatement.pdf\",\"fileName\":\"statement\"}");
        until(() -> shadowOf(browser).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        File saved = new File(browser.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "statement.pdf");
        // The file is saved as statement.pdf in the app's external Downloads folder before the
        // viewer is opened.
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void faceVideoFromTheChooserGoesBackToThePageAfterCompression() throws Exception {
        granted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Robolectric has no chooser by default, so one is registered with a filter for
        // ACTION_CHOOSER in the default category.
        packages.addActivityIfNotPresent(chooser);
        IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
        chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(chooser, chooserFilter);
        Web_Browser browser = open("GENERAL", "target_url", "https://portal.example/cs/ekyc", "target_title", "eKYC");
        // "videoCaptue" is the action name as the page spells it.
        browser.customWebToAppDataWithJson("{\"action\":\"videoCaptue\",\"videoType\":\"faceVideo\"}");
        // Arrays let the lambda below record the callback's values.
        final Uri[][] answer = new Uri[1][];
        final boolean[] answered = {false};
        // The file chooser callback is where the browser hands the video back to the page.
        shadowOf(page(browser)).getWebChromeClient().onShowFileChooser(page(browser), uris -> {
            answer[0] = uris;
            answered[0] = true;
        }, null);

        ShadowActivity.IntentForResult chooserStarted = shadowOf(browser).getNextStartedActivityForResult();
        assertNotNull("chooser not started: " + ShadowToast.getTextOfLatestToast(), chooserStarted);
        Intent started = chooserStarted.intent;
        // The first initial intent in the chooser must be a video capture with an output URI set.
        Intent camera = (Intent) started.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File video = File.createTempFile("face", ".mp4");
        // A minimal file that begins like an MP4 ftyp box: size 24, then the type "ftyp".
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(browser).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        until(() -> answered[0]);

        assertEquals(1, answer[0].length);
        File compressed = new File(answer[0][0].getPath());
        // One URI comes back, and its file's bytes must match the recorded video's.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(compressed.toPath()));
    }

    @Test
    public void backStepsThroughThePagesButClosesRatherThanReturnToABlankEntry() {
        Web_Browser browser = open("GENERAL", "target_url", "https://www.brand-one.example/a", "target_title", "A");
        WebView web = page(browser);
        shadowOf(web).pushEntryToHistory("https://www.brand-one.example/a");
        // With two history entries, Back moves to the first page and keeps the activity open.
        shadowOf(web).pushEntryToHistory("https://www.brand-one.example/b");

        browser.onBackPressed();
        assertFalse(browser.isFinishing());
        assertEquals("https://www.brand-one.example/a", web.copyBackForwardList().getCurrentItem().getUrl());

        Web_Browser other = open("GENERAL", "target_url", "https://www.brand-one.example/c", "target_title", "C");
        // A history starting at about:blank makes Back close the browser instead of returning to
        // the blank page.
        shadowOf(page(other)).pushEntryToHistory("about:blank");
        shadowOf(page(other)).pushEntryToHistory("https://www.brand-one.example/c");
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void plainDownloadGoesToTheDownloadManagerAndItsOutcomeToThePage() throws Exception {
        granted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Web_Browser browser = open("GENERAL", "target_url", "https://portal.example/cs/bill", "target_title", "Bill");

        // The data field is itself a JSON string, hence the escaped quotes, and its url is
        // percent-encoded.
        browser.customWebToAppDataWithJson("{\"action\":\"downloadFile\",\"actionId\":\"d2\",\"data\":\"{\\\"method\\\":\\\"GET\\\",\\\"url\\\":\\\"https%3A%2F%2Fportal.example%2Fcs%2Fbill%2Fstatement.pdf\\\",\\\"fileName\\\":\\\"statement.pdf\\\"}\"}");

        DownloadManager manager = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Exactly one download must be queued, and the query's first row gives its id.
        assertEquals(1, downloads.getRequestCount());
        android.database.Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(Uri.parse("https://portal.example/cs/bill/statement.pdf"), shadowOf(request).getUri());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the request successful and sends the completion broadcast with its id, as the
        // system would.
        browser.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        until(() -> true);

        JSONObject result = lastMessage(page(browser));
        assertEquals("downloadFile", result.getString("action"));
        assertEquals("d2", result.getString("actionId"));
        // The page gets a downloadFile reply with actionId d2 and status "0".
        assertEquals("0", result.getString("status"));
    }
}
