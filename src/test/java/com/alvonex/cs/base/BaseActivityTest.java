/*
 * Tests behaviour shared by the base activity through a SelectionPage opened with target 70.
 * anyScreen builds that screen, and routed calls jumpTo, lets pending work settle and returns the
 * next started intent, so each routing check is one target with its expected screen and extras.
 * Session state comes from ContactTestSupport's guest and login helpers, and AppSession is reset
 * before each test. Logout, service status, club points, the wallet token and the plan data come
 * back asynchronously, so those tests wait with await before checking. The logout test also reads
 * the ReplacementServer's session table to confirm the session is gone. linkedScreen starts the
 * screen from a deep link for the login-link tests.
 */
package com.alvonex.cs.base;

import static com.alvonex.cs.ContactUs.ContactTestSupport.*;
import static com.alvonex.cs.base.BaseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alvonex.cs.AddFavorite;
import com.alvonex.cs.AppSession;
import com.alvonex.cs.ContactUs.ContactUsLiveChatActivity;
import com.alvonex.cs.IntroAndSupport.InfoAndSupportActivity;
import com.alvonex.cs.MyAccount.My_Multi_User_Usage;
import com.alvonex.cs.MyAccount.Usage;
import com.alvonex.cs.SelectionPage;
import com.alvonex.cs.ServiceAppMainActivity;
import com.alvonex.cs.ServiceIntro.ServiceIntroduction;
import com.alvonex.cs.WhatsNew.WhatsNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ReplacementServer;

/** The base activity: the jumpTo router, the feature flags, logout and the service status. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * AppSession caches per-session state, the feature flags included; resetting it keeps one
     * test's login from leaking into the next.
     */
    @Before
    public void freshSession() {
        AppSession.resetSession();
    }

    /**
     * Any screen built on the base class serves; SelectionPage is opened with the extra target 70.
     */
    private static SelectionPage anyScreen() {
        return open(SelectionPage.class, extras("target", 70));
    }

    /**
     * settle runs queued work so the intent started by jumpTo is recorded; getNextStartedActivity
     * also removes it, so a later call does not see it again.
     */
    private static Intent routed(SelectionPage from, int target, Bundle bundle) {
        from.jumpTo(target, bundle);
        settle();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void menuTargetsOpenTheirScreensWithTheirExtras() {
        guest();
        SelectionPage from = anyScreen();

        // Some targets share a screen and differ only by extras: 60 and 61 pass an Action string,
        // and 82 passes FAVORITE 2.
        assertEquals(WhatsNew.class.getName(), routed(from, 20, new Bundle()).getComponent().getClassName());
        Intent tips = routed(from, 60, new Bundle());
        assertEquals(ServiceIntroduction.class.getName(), tips.getComponent().getClassName());
        assertEquals("HELPFUL_TIPS", tips.getStringExtra("Action"));
        Intent info = routed(from, 61, new Bundle());
        assertEquals(InfoAndSupportActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("INFO_AND_SUPPORT", info.getStringExtra("Action"));
        Intent slot = routed(from, 82, new Bundle());
        assertEquals(AddFavorite.class.getName(), slot.getComponent().getClassName());
        assertEquals(2, slot.getIntExtra("FAVORITE", 0));
        // the live chat link target has its screen
        assertEquals(ContactUsLiveChatActivity.class.getName(), routed(from, 1021, new Bundle()).getComponent().getClassName());
        // getTitleString maps a target number to its title text; 6071 must resolve to the dining
        // privileges string.
        assertEquals(from.getString(com.IOIO.cs.R.string.dining_privileges_title), from.getTitleString(6071));
    }

    @Test
    public void usageTargetFollowsThePrimaryFlag() {
        login();
        Context ctx = app();
        // primaryFlag in the login_status preferences picks the usage screen: P opens the
        // multi-user usage page, and S opens the single usage page with mups S and target 6000.
        // commit writes synchronously, so the next jumpTo sees the value.
        ctx.getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit().putString("primaryFlag", "P").commit();
        SelectionPage from = anyScreen();
        assertEquals(My_Multi_User_Usage.class.getName(), routed(from, 100, new Bundle()).getComponent().getClassName());

        ctx.getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit().putString("primaryFlag", "S").commit();
        // The same screen is reused, so jumpTo reads the flag when it is called, not when the
        // screen opened.
        Intent single = routed(from, 100, new Bundle());
        assertEquals(Usage.class.getName(), single.getComponent().getClassName());
        assertEquals("S", single.getStringExtra("mups"));
        assertEquals(6000, single.getIntExtra("target", 0));
    }

    @Test
    public void flagsComeFromTheDefaultListForGuestsAndFromTheLoginOtherwise() {
        guest();
        SelectionPage guestScreen = anyScreen();
        // Guest flags come from the default list: 400 and What's New allowed, 610 not.
        assertTrue(guestScreen.isAllow400);
        assertFalse(guestScreen.isAllow610);
        assertTrue(guestScreen.allowWhatsNew);

        // flags are worked out once per login session: a login marks them for reloading
        login();
        // Clearing the session and marking the cache invalid forces the next screen to rebuild its
        // flags from the member's login.
        AppSession.reset();
        AppSession.cacheValid = false;
        SelectionPage member = anyScreen();
        assertTrue(member.isAllow610);
        assertTrue(member.isAllow509);
        assertFalse(member.isAllow507);

        // logout clears the login and the cached flags
        member.clearLoginHistory();
        // After clearLoginHistory a new screen has an empty session id and the member-only flag is
        // off again.
        SelectionPage afterLogout = anyScreen();
        assertFalse(afterLogout.isAllow610);
        assertEquals("", afterLogout.getSid());
    }

    @Test
    public void logoutEndsTheSessionAndGoesBackToTheMainPage() {
        String sid = login();
        SelectionPage from = anyScreen();
        // Logout completes asynchronously: the local session id empties, the server no longer
        // holds a session for the old sid, and the main page is started.
        from.dataRequest_logout();
        await(() -> from.getSid().isEmpty());
        assertNull(ReplacementServer.state().sessionMsisdn(sid));
        Intent main = shadowOf(from).getNextStartedActivity();
        assertEquals(ServiceAppMainActivity.class.getName(), main.getComponent().getClassName());
        // REORDER_TO_FRONT brings an existing main screen forward instead of stacking a new one.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void serviceStatusIsKeptForTheScreensThatReadIt() {
        login();
        SelectionPage from = anyScreen();
        // Each checked id is stored as serviceid_<id> in service_status: 10 reads back true and 99
        // is stored as false. The default true in the last read proves the key holds false and is
        // not simply absent.
        from.checkServiceStatusAPI("10");
        await(() -> from.getSingleBooleanSharedPreferences("service_status", "serviceid_10", false));
        from.checkServiceStatusAPI("99");
        await(() -> from.getSharedPreferences("service_status", Context.MODE_PRIVATE).contains("serviceid_99"));
        assertFalse(from.getSingleBooleanSharedPreferences("service_status", "serviceid_99", true));
    }

    /**
     * Builds and starts SelectionPage from a link whose dp query parameter carries the encoded
     * target URL, as an incoming deep link would.
     */
    private static org.robolectric.android.controller.ActivityController<SelectionPage> linkedScreen(String dp) {
        Intent intent = new Intent(app(), SelectionPage.class).putExtra("target", 70)
                .setData(android.net.Uri.parse("https://app.example/open?dp=" + android.net.Uri.encode(dp)));
        return org.robolectric.Robolectric.buildActivity(SelectionPage.class, intent).setup();
    }

    @Test
    public void ssoDeepLinkLoginKeepsItsValuesUntilTheLoginScreenReadsThemAndOpensItOnce() {
        guest();
        // The callback travels Base64-encoded, so AppState.userName holding the plain text shows
        // the screen decoded it.
        String callback = android.util.Base64.encodeToString("Peter".getBytes(), android.util.Base64.NO_WRAP);
        org.robolectric.android.controller.ActivityController<SelectionPage> screen =
                linkedScreen("https://portal.example/sso?Dlogin=Dlogin&client_id=TOKEN42&callback=" + callback);
        // the screen goes to the background as the login screen comes up
        screen.pause();
        settle();
        assertEquals(com.alvonex.cs.Login.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("TOKEN42", com.alvonex.cs.activitycallback.AppState.authToken);
        assertEquals("Peter", com.alvonex.cs.activitycallback.AppState.userName);

        // back from the login screen, the link is not followed again
        screen.resume();
        settle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void deepLinkWithoutLoginPartsIsIgnored() {
        guest();
        // A dp URL without the login parameters starts nothing.
        org.robolectric.android.controller.ActivityController<SelectionPage> screen = linkedScreen("https://portal.example/page?x=1");
        settle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void slideMenuShowsTheNicknameAndClubPoints() {
        login();
        SelectionPage screen = anyScreen();
        android.widget.TextView nickname = screen.findViewById(com.IOIO.cs.R.id.smenu_nickname_tv);
        // The nickname loads asynchronously after login, so the test waits for it.
        await(() -> "Tai Man".contentEquals(nickname.getText()));

        // Fetching club points fills the points text, makes the points block visible and ends the
        // third line with the id returned by the server.
        general.Utils.data_request_getClubPoint(screen);
        android.widget.TextView points = screen.findViewById(com.IOIO.cs.R.id.clubpoint_tv1);
        await(() -> "1280".contentEquals(points.getText()));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(com.IOIO.cs.R.id.clubpoint_content_ll).getVisibility());
        assertTrue(((android.widget.TextView) screen.findViewById(com.IOIO.cs.R.id.clubpoint_tv3)).getText().toString().endsWith("C00012345"));
    }

    @Test
    public void rubyWalletOpensWithTheSessionsTokenOrAsksForALogin() {
        guest();
        // A guest asking for target 1200 is sent to Login instead.
        assertEquals(com.alvonex.cs.Login.class.getName(), routed(anyScreen(), 1200, new Bundle()).getComponent().getClassName());

        login();
        SelectionPage from = anyScreen();
        from.jumpTo(1200, new Bundle());
        // For a member the wallet starts only after the token call returns, so the test waits for
        // a started intent and then requires a non-empty jwt extra.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent wallet = shadowOf(from).getNextStartedActivity();
        assertEquals(com.alvonex.cs.Web_Browser.class.getName(), wallet.getComponent().getClassName());
        assertEquals("RUBY_WALLET", wallet.getStringExtra("Action"));
        assertFalse(wallet.getStringExtra("jwt").isEmpty());
    }

    @Test
    public void lianLianPlanIsKeptForTheCallingServiceStartUp() {
        login();
        SelectionPage from = anyScreen();
        // Called with false, it still fetches the plan and stores the number and the voice plan
        // answer in the lianlian preferences for later reads.
        from.updateLianLianBadges(false);
        await(() -> !from.getSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", "").isEmpty());
        assertEquals("8613800138000", from.getSingleStringSharedPreferences("lianlian", "lianlian_chinaNumber", ""));
        assertEquals("YES", from.getSingleStringSharedPreferences("lianlian", "isVoicePlan", ""));
    }

    @Test
    public void slideMenuItemsFollowTheSessionAndItsFlags() {
        guest();
        SelectionPage guestScreen = anyScreen();
        // Guests get neither the message item nor the logout item.
        assertEquals(android.view.View.GONE, guestScreen.findViewById(com.IOIO.cs.R.id.menu_message).getVisibility());
        assertEquals(android.view.View.GONE, guestScreen.findViewById(com.IOIO.cs.R.id.menu_logout).getVisibility());

        login();
        // Resetting the session after login makes the new screen build its menu from the member
        // session, so the member-only items show.
        AppSession.resetSession();
        SelectionPage member = anyScreen();
        assertEquals(android.view.View.VISIBLE, member.findViewById(com.IOIO.cs.R.id.menu_message).getVisibility());
        assertEquals(android.view.View.VISIBLE, member.findViewById(com.IOIO.cs.R.id.menu_ecoupon_wallet).getVisibility());
        assertEquals(android.view.View.VISIBLE, member.findViewById(com.IOIO.cs.R.id.menu_logout).getVisibility());
    }
}
