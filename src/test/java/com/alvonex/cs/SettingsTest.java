/*
 * Covers the settings screen (route 98), logout through jumpTo(99) and an expired session, against
 * the stub server. The tests read the login and push preferences, and the server's push tokens and
 * sessions, to check each choice took effect both on the device and on the server.
 */
package com.alvonex.cs;

import static com.alvonex.cs.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;

import com.IOIO.cs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import general.GeneralActivity;
import stubs.server.ReplacementServer;

/** Settings (AppSetting, drawer's settings: jumpTo 98), logout (jumpTo 99 when logged in) and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Creates a session for PLAIN on the stub server and writes its sid, the number and the
     * last-login number into the login preferences. commit() writes at once, so the screens built
     * next read them. Returns the sid so tests can check the server side.
     */
    private static String loggedIn() {
        fresh(false);
        String sid = ReplacementServer.state().newSession(PLAIN).sid;
        loginStatus().edit().putString("loginSessionID", sid).putString("loginNo", PLAIN).putString("lastLoginNo", PLAIN).commit();
        return sid;
    }

    /**
     * The preferences file where the push opt-in flag and the push ID are kept.
     */
    private static android.content.SharedPreferences push() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.IOIO.cs.push_notification", Context.MODE_PRIVATE);
    }

    @Test
    public void pushOffRemovesTheTokenAndOnRegistersIt() {
        loggedIn();
        AppSetting settings = route(98, new Bundle(), AppSetting.class);
        CheckBox pushBox = settings.findViewById(R.id.push_checkbox);
        // Push is on by default for a logged-in user.
        assertTrue(pushBox.isChecked());

        pushBox.performClick();
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the check as well as a wrong one.
        assertFalse(push().getBoolean("AcceptPush", true));

        pushBox.performClick();
        // Waits until the server holds the stored push ID. The "-" default means a missing ID
        // never counts as registered.
        await(() -> ReplacementServer.state().pushTokens().containsValue(push().getString("ID", "-")));
        assertTrue(push().getBoolean("AcceptPush", false));

        pushBox.performClick();
        // A second switch-off has to take the token off the server again.
        await(() -> !ReplacementServer.state().pushTokens().containsValue(push().getString("ID", "-")));
        assertFalse(push().getBoolean("AcceptPush", true));
    }

    @Test
    public void languageAndUpdateCheckChoicesAreKept() {
        fresh(false);
        AppSetting settings = route(98, new Bundle(), AppSetting.class);
        settings.findViewById(R.id.checkbox).performClick();
        assertFalse(loginStatus().getBoolean("CheckUpdate", true));

        settings.findViewById(R.id.langENBtn).performClick();
        // Choosing English while English is already in use starts no activity.
        assertNull("the language in use restarts nothing", shadowOf(settings).getNextStartedActivity());
        settings.findViewById(R.id.langZHBtn).performClick();
        assertEquals("zh", RuntimeEnvironment.getApplication().getSharedPreferences("LANGUAGE", 0).getString("LANGUAGE", ""));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(ServiceAppMainActivity.class.getName(), restart.getComponent().getClassName());
        // Switching to Chinese stores "zh" and restarts the launcher with CLEAR_TASK, so the old
        // screens are dropped.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void logoutEndsTheSessionAndGoesHome() {
        String sid = loggedIn();
        GeneralActivity page = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        // Route 99 while logged in asks for confirmation before signing out.
        page.jumpTo(99, new Bundle());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.alert_logout_sign_out), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the work queued by the confirm button completes.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = started(page);
        assertEquals(ServiceAppMainActivity.class.getName(), home.getComponent().getClassName());
        // The server no longer knows the session, and the stored session id is emptied, not
        // removed.
        assertNull(ReplacementServer.state().sessionMsisdn(sid));
        assertEquals("", loginStatus().getString("loginSessionID", "-"));
    }

    @Test
    public void anExpiredSessionSendsTheUserToLogin() {
        String sid = loggedIn();
        // A push ID is stored beforehand, so the toggle has a token to work with.
        push().edit().putString("ID", "token-1").commit();
        AppSetting settings = route(98, new Bundle(), AppSetting.class);
        // The session is expired only after the screen is open, so the toggle's request meets it.
        ReplacementServer.state().expireSession(sid);
        settings.findViewById(R.id.push_checkbox).performClick();
        Intent login = started(settings);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Login is opened with the number in the mrt extra.
        assertEquals(PLAIN, login.getStringExtra("mrt"));
    }
}
