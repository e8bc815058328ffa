/*
 * Checks the first launch from a clean install under Robolectric, against a replacement server
 * started once for the class. The launcher intent resolves to ServiceAppMainActivity, which starts
 * Tnc. Accepting there sets isFirstLaunch to false and starts the main activity again. That second
 * main activity must not reopen Tnc and must show its portal WebView with a loaded URL. Each
 * activity is built from the intent the previous one started, so the steps run in order.
 */
package com.alvonex.cs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.IOIO.cs.Host;
import com.IOIO.cs.R;

import general.GeneralActivity;

import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from a clean install: the launcher's activity opens the terms; accepting them opens the main page. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test, so the pages' network requests have a server to answer
        // them.
        ReplacementServer.start();
    }

    @Test
    public void cleanInstallShowsTermsThenAcceptingOpensMainPage() throws Exception {
        GeneralActivity.firstOpenApp = true; // a new process: earlier tests ran in this JVM
        Host.online();
        Application app = RuntimeEnvironment.getApplication();
        // Confirms the manifest's launcher entry is the main activity, so the test starts where a
        // home-screen tap would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ServiceAppMainActivity.class.getName(), launch.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(ServiceAppMainActivity.class, launch).setup().get();
        // A one-element array lets the lambda store the intent it finds, because a lambda may
        // capture only effectively final locals.
        Intent[] started = new Intent[1];
        // The terms page is started asynchronously, so the host is idled until a started activity
        // is recorded.
        Host.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertNotNull("the main page opens the terms on first launch", started[0]);
        assertEquals(Tnc.class.getName(), started[0].getComponent().getClassName());

        Tnc tnc = Robolectric.buildActivity(Tnc.class, started[0]).setup().get();
        tnc.findViewById(R.id.tnc_accept).performClick();
        Intent home = shadowOf(tnc).getNextStartedActivity();
        assertEquals(ServiceAppMainActivity.class.getName(), home.getComponent().getClassName());
        // The default is true, so a missing key fails this check; the accept click must have
        // written false.
        assertFalse(app.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", 0).getBoolean("isFirstLaunch", true));

        Activity page = Robolectric.buildActivity(ServiceAppMainActivity.class, home).setup().get();
        WebView portal = page.findViewById(R.id.main5GWebView);
        // Waits for the portal to load before checking whether Tnc was started a second time.
        Host.idleUntil(() -> shadowOf(portal).getLastLoadedUrl() != null);
        Intent again = shadowOf(page).getNextStartedActivity();
        assertFalse("accepted terms are not asked again",
                again != null && Tnc.class.getName().equals(again.getComponent().getClassName()));
        // on the home network (the replacement's headers.jsp gives an IP in the configured ranges) the portal loads
        assertEquals(View.VISIBLE, portal.getVisibility());
        assertTrue(shadowOf(portal).getLastLoadedUrl(), shadowOf(portal).getLastLoadedUrl().contains(".example/"));
    }
}
