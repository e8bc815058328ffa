/*
 * Runs fingerprint login (LoginBiometric) and the offer to turn it on (AskForBiometric) against
 * the replacement server, with Robolectric's BiometricPrompt shadow in place of a sensor. Each
 * test saves PLAIN with its password, then routes into the screen and answers the prompt through
 * the shadow. A login counts as done only when the sid in the login preferences belongs to PLAIN
 * on the server, which is what loggedIn(mrt) checks. The value that getIsBiometric reads back is Y
 * or F.
 */
package com.alvonex.cs;

import static com.alvonex.cs.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.IOIO.cs.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

import general.UserLoginProfileUtils;
import stubs.server.ReplacementServer;

/** Fingerprint login (LoginBiometric) and the offer to turn it on after a first login (AskForBiometric). */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginTest {

    private static void awaitPrompt() {
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
    }

    private static boolean loggedIn(String mrt) {
        // Reads loginSessionID, falling back to an empty string when it is unset, and asks the
        // server which number owns that session.
        return mrt.equals(ReplacementServer.state().sessionMsisdn(loginStatus().getString("loginSessionID", "")));
    }

    @Test
    public void fingerprintLogsInWithTheSavedPassword() {
        fresh(true);
        saveAccount(PLAIN, PLAIN_PW, "Y");
        LoginBiometric screen = route(99, new Bundle(), LoginBiometric.class);
        assertEquals(PLAIN, screen.getIntent().getStringExtra("mrt"));
        // The screen shows its prompt after work posted with a delay, so the clock is run 600 ms
        // before waiting for the prompt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        awaitPrompt();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(() -> loggedIn(PLAIN));
        await(screen::isFinishing);
    }

    @Test
    public void tooManyAttemptsThenThePasswordInstead() {
        fresh(true);
        saveAccount(PLAIN, PLAIN_PW, "Y");
        LoginBiometric screen = route(99, new Bundle(), LoginBiometric.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        awaitPrompt();
        // A prompt error with the too-many-attempts message must produce the lockout dialog and no
        // login.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "Too many attempts");
        AlertDialog lockout = awaitDialog(null);
        assertEquals(string(R.string.biometic_error_try_too_many), message(lockout));
        lockout.dismiss();
        assertFalse(loggedIn(PLAIN));

        screen.findViewById(R.id.use_pw_btn).performClick();
        AlertDialog ask = awaitDialog(lockout);
        // The password dialog's view is a FrameLayout whose first child is the field the password
        // goes into.
        EditText password = (EditText) ((FrameLayout) shadowOf(ask).getView()).getChildAt(0);
        password.setText(PLAIN_PW);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> loggedIn(PLAIN));
    }

    @Test
    public void offerAfterFirstLoginTurnsFingerprintLoginOnOrLeavesItOff() {
        fresh(true);
        saveAccount(PLAIN, PLAIN_PW, "F");
        Bundle b = new Bundle();
        b.putString("mrt", PLAIN);
        AskForBiometric ask = route(6023, b, AskForBiometric.class);
        // Declining shows the rejection message; after OK the screen finishes and the stored value
        // stays F.
        ask.findViewById(R.id.not_NowBtn).performClick();
        AlertDialog rejected = awaitDialog(null);
        assertEquals(string(R.string.biometic_dialog_reject_msg), message(rejected));
        rejected.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ask.isFinishing());
        assertEquals("F", UserLoginProfileUtils.read_UserLoginProfileList(ask, PLAIN).getIsBiometric());

        // The same bundle routes to a new AskForBiometric, so the second half starts from a fresh
        // screen.
        AskForBiometric again = route(6023, b, AskForBiometric.class);
        again.findViewById(R.id.enableBtn).performClick();
        awaitPrompt();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // awaitDialog is given the rejection dialog so that it waits for the new success dialog.
        AlertDialog done = awaitDialog(rejected);
        assertEquals(string(R.string.biometic_dialog_success_msg), message(done));
        // The stored value is already Y before the success dialog is closed.
        assertEquals("Y", UserLoginProfileUtils.read_UserLoginProfileList(again, PLAIN).getIsBiometric());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }
}
