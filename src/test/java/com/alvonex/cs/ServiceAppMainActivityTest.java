package com.alvonex.cs;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.IOIO.cs.R;
import com.alvonex.cs.activitycallback.AppState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        freshProcess();
    }

    static ServiceAppMainActivity start(Intent intent) {
        ActivityController<ServiceAppMainActivity> controller =
                Robolectric.buildActivity(ServiceAppMainActivity.class, intent).setup();
        networkChecked();
        return controller.get();
    }

    static ServiceAppMainActivity startPortal() {
        ServiceAppMainActivity activity = start(new Intent());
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
        assertEquals("hkip", AppState.language);
        assertTrue(url, url.startsWith("https://5g.brand-b.example/5g/?language="));
        assertTrue(url, url.contains("&loginToken=" + sid + "&"));
        assertEquals(View.VISIBLE, portal.getVisibility());
        assertNotNull(shadowOf(portal).getJavascriptInterface("web5gAndroid"));
    }

    @Test
    public void firstLaunchOpensTheTermsInsteadOfThePortal() {
        ServiceAppMainActivity activity = start(new Intent());
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tnc.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void portalSwitchedOffShowsTheNativePageWhoseButtonsOpenTheirScreens() throws Exception {
        termsAccepted();
        remoteConfig("{\"enable_5g_portal\": false, \"default_5g_portal_timeout\": 3}");

        ServiceAppMainActivity activity = start(new Intent());
        until(() -> activity.findViewById(R.id.dummy5gView).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, activity.findViewById(R.id.main5GWebView).getVisibility());
        activity.dummyMyRoamingOnClick(null);
        later();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(30, next.getIntExtra("target", 0));
    }

    @Test
    public void roamingShowsTheNativePage() {
        termsAccepted();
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
        assertEquals(activity.getString(R.string.exit_home_alert_text),
                shadowOf(dialog).getMessage().toString());
    }
}
