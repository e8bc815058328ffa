/*
 * Tests the 86 Easy page, Web_Browser opened with Action "LianLian", for a logged-in user. setUp
 * stores push token "token-7" in the push preferences before the page opens. The tests then check
 * that the page has started the SDK for this user. They check that the voice switch registers that
 * token on the server and doLogout removes it, and that callPhoneNumber opens the dial pad with
 * the number.
 */
package com.obmemex.sdk86easy;

import static com.obmemex.sdk86easy.Easy86TestSupport.CHINA_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.HK_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.app;
import static com.obmemex.sdk86easy.Easy86TestSupport.networkAvailable;
import static com.obmemex.sdk86easy.Easy86TestSupport.state;
import static com.obmemex.sdk86easy.Easy86TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.alvonex.cs.Web_Browser;
import com.google.gson.JsonPrimitive;
import com.obmemex.sdk86easy.activity.FragmentHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import general.LianLian86EasyUtils;
import stubs.server.State;

/**
 * The 86 Easy page (Web_Browser with Action "LianLian", as jumpTo 976 opens it) for a logged-in
 * user: it starts the SDK, and the page's bridge calls switch voice, dial and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class Easy86PageTest {

    /**
     * Kept so tests can call the page's bridge methods directly.
     */
    private Web_Browser page;

    @Before
    public void setUp() throws Exception {
        String sid = Easy86TestSupport.setUp();
        // Stored before the page opens; the voice-switch test expects exactly this value in the
        // server's token list.
        app().getSharedPreferences("com.IOIO.cs.push_notification", Context.MODE_PRIVATE).edit().putString("ID", "token-7").commit();
        page = Easy86TestSupport.openPage(sid);
    }

    @Test
    public void pageStartsTheSdkForTheLoggedInUser() {
        assertTrue(app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).getBoolean("isLogin", false));
        assertEquals(CHINA_NUMBER, Smartline86EasyManager.getInstance().getUserId(app()));
        assertEquals(HK_NUMBER, Smartline86EasyManager.getInstance().getUserHkNum());
    }

    @Test
    public void voiceSwitchRegistersPushTokenAndLogoutRemovesIt() throws Exception {
        page.webViewClickVoiceSwitch(true);
        // A usable network is reported to the registered callbacks before waiting for the token to
        // reach the server.
        networkAvailable();
        waitFor("push registration", () -> tokens().contains(new JsonPrimitive("token-7")));
        assertTrue(page.getVoiceSwitch());

        // Logout must empty the server's tokens, clear isInited and clear isLogin; the default of
        // true means a missing key fails too.
        LianLian86EasyUtils.doLogout();
        waitFor("push unregistration", () -> tokens().size() == 0);
        assertFalse(LianLian86EasyUtils.isInited);
        assertFalse(app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).getBoolean("isLogin", true));
    }

    @Test
    public void callButtonOpensTheDialPadWithTheNumber() {
        // The activity is not built here: only its started intent and the static phoneFromContact
        // left for the dial pad are checked.
        page.callPhoneNumber("13800138000");

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(FragmentHolder.class.getName(), started.getComponent().getClassName());
        assertEquals("13800138000", FragmentHolder.phoneFromContact);
    }

    /**
     * Reads the account's pushTokens array from the server state on each call, so waitFor sees it
     * change.
     */
    private com.google.gson.JsonArray tokens() {
        return State.arr(state().account(HK_NUMBER).getAsJsonObject("lianlian"), "pushTokens");
    }
}
