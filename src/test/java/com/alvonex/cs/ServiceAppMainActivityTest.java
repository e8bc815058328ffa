/*
 * Drives the launcher activity through its start-up paths against the stub server. Covered are the
 * terms gate, portal versus native page, roaming, the offline page with Reload, forced update, the
 * toolbar state and Back at the portal home. Each test starts from freshProcess, sets preferences
 * or server state through the shared PageBridgeSupport helpers, and then launches the activity.
 * launch calls networkChecked after setup, and many assertions wait with until or later for work
 * the activity posts.
 */
package com.alvonex.cs;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.List;

import com.IOIO.cs.R;
import com.alvonex.cs.WhatsNew.WhatsNew;
import com.alvonex.cs.activitycallback.AppState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ReplacementServer;

import static com.alvonex.cs.PageBridgeSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start (launcher) screen: network check, remote config, terms gate, portal or native page,
 * offline page, force update and Back at the portal home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceAppMainActivityTest {

    @Before
    public void setUp() {
        // Resets process-wide state before each test, as tearDown does after it, so no test sees
        // another's launch.
        freshProcess();
    }

    /** The next test class finds the process as a fresh start leaves it. */
    @After
    public void tearDown() {
        freshProcess();
    }

    /**
     * setup takes the activity through create, start and resume, and networkChecked is then called
     * before callers inspect the page.
     */
    static ActivityController<ServiceAppMainActivity> launch(Intent intent) {
        ActivityController<ServiceAppMainActivity> controller =
                Robolectric.buildActivity(ServiceAppMainActivity.class, intent).setup();
        networkChecked();
        return controller;
    }

    static ServiceAppMainActivity start(Intent intent) {
        return launch(intent).get();
    }

    static ServiceAppMainActivity startPortal() {
        ServiceAppMainActivity activity = start(new Intent());
        // Returns only once the portal WebView has been asked to load a URL, so callers can read
        // it straight away.
        until(() -> shadowOf((WebView) activity.findViewById(R.id.main5GWebView)).getLastLoadedUrl() != null);
        return activity;
    }

    @Test
    public void startShowsThePortalWithTheSessionAsLoginToken() {
        termsAccepted();
        String sid = loggedIn("61234567");

        ServiceAppMainActivity activity = startPortal();

        WebView portal = activity.findViewById(R.id.main5GWebView);
        String url = shadowOf(portal).getLastLoadedUrl();
        // With the default network reply the language is "hkip".
        assertEquals("hkip", AppState.language);
        assertTrue(url, url.startsWith("https://5g.brand-b.example/5g/?language="));
        // The sid is checked between two & delimiters, so it must be a whole parameter in the
        // middle of the query, not a prefix of another value.
        assertTrue(url, url.contains("&loginToken=" + sid + "&"));
        assertEquals(View.VISIBLE, portal.getVisibility());
        // The portal page reaches the app through a JavaScript interface registered under this
        // name.
        assertNotNull(shadowOf(portal).getJavascriptInterface("web5gAndroid"));
    }

    @Test
    public void firstLaunchOpensTheTermsInsteadOfThePortal() {
        // Without termsAccepted the launch counts as the first one, and the activity must start
        // Tnc rather than show the portal.
        ServiceAppMainActivity activity = start(new Intent());
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tnc.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void portalSwitchedOffShowsTheNativePageWhoseButtonsOpenTheirScreens() throws Exception {
        termsAccepted();
        // The remote config switches the portal off, so the native dummy page is shown instead.
        remoteConfig("{\"enable_5g_portal\": false, \"default_5g_portal_timeout\": 3}");

        ServiceAppMainActivity activity = start(new Intent());
        until(() -> activity.findViewById(R.id.dummy5gView).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.main5GWebView).getVisibility());
        // The click handler is called directly with a null view, and later() lets the screen start
        // it posts run first.
        activity.dummyMyRoamingOnClick(null);
        later();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(30, next.getIntExtra("target", 0));
    }

    @Test
    public void slideMenuOffersWhatsNewOnceTheTermsAreAccepted() {
        Tnc tnc = Robolectric.buildActivity(Tnc.class).setup().get();
        tnc.findViewById(R.id.tnc_accept).performClick();
        // Launches the main screen with the intent Tnc started on acceptance, as a real first run
        // would.
        ServiceAppMainActivity activity = start(shadowOf(tnc).getNextStartedActivity());
        ImageButton menu = activity.findViewById(R.id.toolbar_leftBtn);
        // The menu button's drawable resource is compared, not only its presence.
        assertEquals(R.drawable.toolbar_ic_s_menu_5g, shadowOf(menu.getDrawable()).getCreatedFromResId());
        View entry = activity.findViewById(R.id.menu_whatsnew);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        later();
        assertEquals(WhatsNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginWhoseFeaturesLackWhatsNewTakesItFromTheDrawer() throws InterruptedException {
        termsAccepted();
        ActivityController<ServiceAppMainActivity> main = launch(new Intent());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.menu_whatsnew).getVisibility());
        // Drops the first feature ID of the second account on the stub server, so a login with it
        // should lose What's New.
        ReplacementServer.state().account("61234568").getAsJsonObject("feature").getAsJsonArray("ID").remove(0); // 300
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_no)).setText("61234568");
        ((EditText) login.findViewById(R.id.password)).setText("Member#33");
        login.findViewById(R.id.confirm_btn).performClick();
        // Waits until the login screen closes, which follows a successful login.
        until(login::isFinishing);
        Thread.sleep(2000); // the main page reloads only from 2 s (by the clock) after it first showed
        // The pause and resume make the main page reload with the new login's features.
        main.pause().resume();
        assertEquals(View.GONE, main.get().findViewById(R.id.menu_whatsnew).getVisibility());
    }

    @Test
    public void appLinkOpensTheAppAtItsScreen() {
        termsAccepted();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://applinks-one.example/app?goTo=ROAMINGSERVICE"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        List<ResolveInfo> handlers = pm.queryIntentActivities(link, 0);
        // Exactly one activity in the manifest must accept the app link, and it must be the
        // launcher.
        assertEquals(1, handlers.size());
        assertEquals(ServiceAppMainActivity.class.getName(), handlers.get(0).activityInfo.name);

        // The link is made explicit with the resolved class so Robolectric builds that activity
        // with the link's data.
        ServiceAppMainActivity activity = start(link.setClassName(handlers.get(0).activityInfo.packageName, handlers.get(0).activityInfo.name));
        later();
        assertEquals(30, shadowOf(activity).getNextStartedActivity().getIntExtra("target", 0));
    }

    @Test
    public void roamingShowsTheNativePage() {
        termsAccepted();
        // This header in the network reply puts the launch into roaming, so language becomes
        // "roaming" and the native page shows.
        ReplacementServer.state().section("network").getAsJsonObject("headers")
                .addProperty("x-nokia-sgsnipaddress", "198.51.100.7");

        ServiceAppMainActivity activity = start(new Intent());
        until(() -> activity.findViewById(R.id.dummy5gView).getVisibility() == View.VISIBLE);

        assertEquals("roaming", AppState.language);
    }

    @Test
    public void backAtThePortalHomeAsksBeforeLeaving() {
        termsAccepted();
        ServiceAppMainActivity activity = startPortal();

        activity.onBackPressed();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The dialog's message is compared with the app's own string, so a text change in
        // resources does not break the test.
        assertEquals(activity.getString(R.string.exit_home_alert_text),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void offlinePageReloadsIntoThePortalOnceTheNetworkIsBack() {
        termsAccepted();
        offline();
        ServiceAppMainActivity activity = start(new Intent());
        Button reload = activity.findViewById(R.id.reloadBtn);
        // Offline, the Reload button and the Wi-Fi text appear in place of the portal.
        until(() -> reload.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wifiText).getVisibility());

        connected(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        // The language is emptied before Reload, so the value reached after it comes from this new
        // check.
        AppState.language = "";
        reload.performClick();
        // Reload hides itself at once, before the network check has finished.
        assertEquals(View.GONE, reload.getVisibility());
        networkChecked();

        // Once the check is done on Wi-Fi, the portal shows and the native page stays hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main5GWebView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dummy5gView).getVisibility());
    }

    @Test
    public void outdatedVersionGetsTheUpdateDialog() {
        termsAccepted();
        // A minimum version code far above the app's own forces the update dialog.
        ReplacementServer.state().section("app").addProperty("minVersionCode", 999999);

        ServiceAppMainActivity activity = start(new Intent());
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.check_version_msg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> true);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button opens the Play Store details page for the app's package through the
        // market scheme.
        assertEquals("market://details?id=com.IOIO.cs", store.getDataString());
    }

    @Test
    public void toolbarOffersLoginWhenLoggedOutAndShowsUnreadInboxWhenLoggedIn() {
        termsAccepted();
        ServiceAppMainActivity loggedOut = startPortal();
        // Logged out, the login button shows and the inbox badge does not.
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.toolbar_rightBtn).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.inbox_badge).getVisibility());

        // Resets everything so the logged-in half starts as a fresh launch.
        freshProcess();
        termsAccepted();
        loggedIn("61234567");
        ActivityController<ServiceAppMainActivity> controller = launch(new Intent());
        ServiceAppMainActivity loggedInPage = controller.get();
        // the inbox count is asked for on the next resume after the resume lock
        controller.pause();
        // Clears resumeblocker between pause and resume, so that resume asks for the inbox count.
        loggedInPage.resumeblocker = "";
        controller.resume();
        until(() -> loggedInPage.findViewById(R.id.inbox_badge).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, loggedInPage.findViewById(R.id.toolbar_rightBtn2).getVisibility());
        // Logged in, a second right-hand button replaces the login button.
        assertEquals(View.GONE, loggedInPage.findViewById(R.id.toolbar_rightBtn).getVisibility());
    }
}
