/*
 * Checks the 86 Easy boot path: LianLian86EasyBootUpReceiver starts LianLian86EasyService only
 * when the voice plan flag and a login session are both stored. setUp stores the login, a push
 * token and the voice switch left on, and the positive test first gets the plan flag through a
 * Web_Browser reply, then restarts the process to drop in-memory state before booting. The service
 * starts the SDK, waits for a network and registers the token on the server; signing out through
 * GeneralActivity afterwards removes it again.
 */
package com.obmemex.sdk86easy;

import static com.obmemex.sdk86easy.Easy86TestSupport.CHINA_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.HK_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.app;
import static com.obmemex.sdk86easy.Easy86TestSupport.networkAvailable;
import static com.obmemex.sdk86easy.Easy86TestSupport.state;
import static com.obmemex.sdk86easy.Easy86TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.IOIO.cs.Host;
import com.alvonex.cs.Web_Browser;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import general.GeneralActivity;
import general.LianLian86EasyBootUpReceiver;
import general.LianLian86EasyService;
import stubs.server.State;

/**
 * Job 6: after boot the receiver starts LianLian86EasyService for a logged-in user with the voice
 * plan; the service starts the SDK and restores the user's voice setting (push registration).
 */
@RunWith(RobolectricTestRunner.class)
public class Easy86BootTest {

    @Before
    public void setUp() throws Exception {
        // Easy86TestSupport.setUp returns the session id, which is stored with the logged-in
        // status and HK_NUMBER.
        String sid = Easy86TestSupport.setUp();
        app().getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit()
                .putBoolean("loginStatus", true).putString("loginNo", HK_NUMBER).putString("loginSessionID", sid).commit();
        // Push ID "token-8" is the token the service must register; the voice switch being on is
        // what asks for registration.
        app().getSharedPreferences("com.IOIO.cs.push_notification", Context.MODE_PRIVATE).edit().putString("ID", "token-8").commit();
        // the user switched voice on before the phone restarted
        app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).edit().putBoolean("voiceOn_Off", true).commit();
    }

    private void boot() {
        // The receiver is called directly with ACTION_BOOT_COMPLETED, as the system would deliver
        // it.
        new LianLian86EasyBootUpReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void bootWithVoicePlanStartsServiceThatRegistersVoice() throws Exception {
        // the 86 Easy page's plan reply (action 400) marks the voice plan
        Web_Browser page = Robolectric.buildActivity(Web_Browser.class, new Intent(app(), Web_Browser.class).putExtra("Action", "LianLian")).setup().get();
        // This call starts the plan request (action 400), whose reply sets isVoicePlan to "YES".
        page.needUpdateBadgeCount();
        waitFor("plan reply", () -> "YES".equals(app().getSharedPreferences("lianlian", Context.MODE_PRIVATE).getString("isVoicePlan", "")));
        // The restart happens after the flag is saved, so the boot path relies only on stored
        // preferences.
        Easy86TestSupport.restartProcess();

        boot();
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(LianLian86EasyService.class.getName(), service.getComponent().getClassName());
        // The service is started by hand from the intent the receiver queued.
        Robolectric.buildService(LianLian86EasyService.class, service).create().startCommand(0, 1);
        waitFor("SDK start", () -> app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).getBoolean("isLogin", false));
        // Registration waits for a network, so it is reported available only after the SDK has
        // started.
        networkAvailable();

        waitFor("push registration", () -> State.arr(state().account(HK_NUMBER).getAsJsonObject("lianlian"), "pushTokens")
                .contains(new JsonPrimitive("token-8")));
        // The user ID the SDK reports is the China number tied to the Hong Kong login.
        assertEquals(CHINA_NUMBER, Smartline86EasyManager.getInstance().getUserId(app()));

        // the menu's sign-out (jumpTo 99, confirmed) also signs the boot-started SDK out
        Host.online();
        // jumpTo(99) opens the sign-out confirmation, and its positive button confirms it.
        Robolectric.buildActivity(GeneralActivity.class).setup().get().jumpTo(99, new Bundle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty token list on the server proves the SDK started at boot was signed out too.
        waitFor("push unregistration", () -> State.arr(state().account(HK_NUMBER).getAsJsonObject("lianlian"), "pushTokens").size() == 0);
    }

    @Test
    public void bootWithoutVoicePlanOrSessionStartsNothing() {
        // A plan flag of "NO" stops the receiver even though a China number is stored.
        app().getSharedPreferences("lianlian", Context.MODE_PRIVATE).edit()
                .putString("lianlian_chinaNumber", CHINA_NUMBER).putString("isVoicePlan", "NO").commit();
        boot();
        assertNull(shadowOf(app()).getNextStartedService());

        app().getSharedPreferences("lianlian", Context.MODE_PRIVATE).edit().putString("isVoicePlan", "YES").commit();
        // An empty session ID stops it too, even with the plan flag "YES".
        app().getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit().putString("loginSessionID", "").commit();
        boot();
        assertNull(shadowOf(app()).getNextStartedService());
    }
}
