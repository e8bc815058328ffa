/*
 * Tests password login under Robolectric. Login is opened through route with jumpTo 99, and the
 * type helper fills both fields and presses confirm. A successful login is checked against the
 * replacement server's session table and against the saved-accounts store, which keeps the
 * password encrypted with the profile's stored public key. Other tests cover local checks that
 * alert before any request, three failed attempts ending in a forgot-password offer, and how the
 * save-password toggle prefills and clears the stored password. Each test begins with fresh, whose
 * argument is true only for the biometric test.
 */
package com.alvonex.cs;

import static com.alvonex.cs.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.IOIO.cs.R;
import com.alvonex.cs.MyAccount.MyAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.cryptor.CryptorUtils;
import stubs.server.ReplacementServer;

/** Password login (Login, from the main page's login button: jumpTo 99) and the saved-accounts store. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Sets both fields, then presses confirm, so each call is one submit attempt that goes through
     * whatever checks the page applies.
     */
    private static void type(Login login, String mrt, String pw) {
        ((EditText) login.findViewById(R.id.mobile_no)).setText(mrt);
        ((EditText) login.findViewById(R.id.password)).setText(pw);
        login.findViewById(R.id.confirm_btn).performClick();
    }

    @Test
    public void passwordLoginStoresSessionAndEncryptedPasswordThenOffersBiometrics() {
        fresh(true);
        Login login = route(99, new Bundle(), Login.class);
        type(login, PLAIN, PLAIN_PW);
        // The profile is saved only after the reply arrives, so the test waits for it before
        // reading the session data.
        await(() -> UserLoginProfileUtils.read_UserLoginProfileList(RuntimeEnvironment.getApplication(), PLAIN) != null);

        String sid = loginStatus().getString("loginSessionID", "");
        // The session id stored on the device must map back to the same number on the server's
        // side.
        assertEquals(PLAIN, ReplacementServer.state().sessionMsisdn(sid));
        assertEquals(PLAIN, loginStatus().getString("lastLoginNo", ""));
        UserLoginProfile saved = UserLoginProfileUtils.read_UserLoginProfileList(RuntimeEnvironment.getApplication(), PLAIN);
        // The stored password differs from the plain one yet decrypts to it with the saved key, so
        // it is kept encrypted and can be recovered.
        assertNotEquals(PLAIN_PW, saved.getPassword());
        assertEquals(PLAIN_PW, CryptorUtils.decryptText(saved.getPublic_key(), saved.getPassword()));

        // the badge reply (action 400) closes the page; a new account on a fingerprint phone is offered biometrics
        await(login::isFinishing);
        Intent ask = started(login);
        assertEquals(AskForBiometric.class.getName(), ask.getComponent().getClassName());
        assertEquals(PLAIN, ask.getStringExtra("mrt"));
        // My Account (as jumpTo 992 opens it) shows the name the login reply gave
        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent().putExtra("Action", "").putExtra("target_url", "")).setup().get();
        assertEquals("Chan Tai Man", ((TextView) hub.findViewById(R.id.my_account_user_name)).getText().toString());
    }

    @Test
    public void numberAndPasswordRulesAlertBeforeAnyRequest() {
        fresh(false);
        Login login = route(99, new Bundle(), Login.class);
        // Each row holds number, password and expected alert: both empty; number empty only; a
        // seven-digit number with no password; a seven-digit number with a password; a valid
        // number with no password.
        String[][] cases = {
                {"", "", string(R.string.login_empty_mobile_and_password_warning)},
                {"", "x", string(R.string.login_empty_mobile_no_has_password_warning)},
                {"6123456", "", string(R.string.login_wrong_mobile_no_password_warning)},
                {"6123456", "x", string(R.string.login_mobile_no_warning)},
                {PLAIN, "", string(R.string.login_password_warning)}};
        // Each alert is dismissed so the next case starts with no dialog open.
        for (String[] c : cases) {
            type(login, c[0], c[1]);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(c[2], message(alert));
            alert.dismiss();
        }
        // An empty event list shows that every case was stopped on the device before any request.
        assertTrue(ReplacementServer.state().events().isEmpty());
    }

    @Test
    public void wrongPasswordFailsAndTheThirdFailureOffersForgotPassword() {
        fresh(false);
        Login login = route(99, new Bundle(), Login.class);
        // awaitDialog is passed the previous dialog so it waits for a newer one and does not
        // return the same one again.
        AlertDialog last = null;
        for (int i = 0; i < 2; i++) {
            type(login, PLAIN, "wrong");
            last = awaitDialog(last);
            // The first two failures show the server's wrong-password text; the third, below,
            // shows the app's own failure string with a forgot-password button.
            assertEquals("Incorrect mobile number or password", message(last));
            last.dismiss();
        }
        type(login, PLAIN, "wrong");
        last = awaitDialog(last);
        assertEquals(string(R.string.alert_login_fail_desc), message(last));
        last.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent forgot = started(login);
        assertEquals(Web_Browser.class.getName(), forgot.getComponent().getClassName());
        assertEquals("FORGET_PASSWORD", forgot.getStringExtra("Action"));
        // No failed attempt leaves a session id behind.
        assertEquals("", loginStatus().getString("loginSessionID", ""));
    }

    @Test
    public void savedPasswordIsPrefilledAndForgottenWhenSavingIsTurnedOff() {
        fresh(false);
        // A saved account with a password, together with the save-password flag set to true, makes
        // Login prefill both fields.
        saveAccount(PLAIN, PLAIN_PW, "N");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.IOIO.cs.save_password_gen2", 0).edit()
                .putBoolean("save_password_status", true).commit();
        Login login = route(99, new Bundle(), Login.class);
        EditText password = login.findViewById(R.id.password);
        assertEquals(PLAIN, ((EditText) login.findViewById(R.id.mobile_no)).getText().toString());
        assertEquals(PLAIN_PW, password.getText().toString());

        ((ToggleButton) login.findViewById(R.id.save_passwordToggle)).setChecked(false);
        // Turning the toggle off clears the password field at once.
        assertEquals("", password.getText().toString());
        UserLoginProfile saved = UserLoginProfileUtils.read_UserLoginProfileList(login, PLAIN);
        // The stored profile stays, but its password now decrypts to an empty string.
        assertEquals("", CryptorUtils.decryptText(saved.getPublic_key(), saved.getPassword()));
    }
}
