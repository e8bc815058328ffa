/*
 * Robolectric tests of logins confirmed by an SMS code, with ReplacementServer as the server that
 * issues codes and sessions. Each test starts with fresh and reaches LoginOTP through the login
 * page, through the number-only page, or directly with route(987, ...) and a bundle. It then reads
 * the issued code from the server and enters it or a wrong one. Results are checked in the
 * login_status preferences, the saved login profile, the server's sessions, dialogs and the
 * biometric prompt shadow. Steps that wait on the server use await before following to the next
 * page or asserting.
 */
package com.alvonex.cs;

import static com.alvonex.cs.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.MyAccount.MyAccountActivity;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;

import general.UserLoginProfile;
import general.UserLoginProfileUtils;
import general.cryptor.CryptorUtils;
import stubs.server.ReplacementServer;

/** Accounts that confirm with an SMS code: password login then LoginOTP, number-only login (GuestLoginActivity). */
@RunWith(RobolectricTestRunner.class)
public class OtpLoginTest {

    private static void enterCode(LoginOTP otp, String code) {
        ((EditText) otp.findViewById(R.id.otp_edittext)).setText(code);
        otp.findViewById(R.id.otp_verifyBtn).performClick();
    }

    /** The name My Account shows (as jumpTo 992 opens it). */
    private static String myAccountName() {
        // Opens My Account with empty Action and target_url extras and returns the user name it
        // shows, which tests compare with the account's name.
        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class,
                new Intent().putExtra("Action", "").putExtra("target_url", "")).setup().get();
        return ((TextView) hub.findViewById(R.id.my_account_user_name)).getText().toString();
    }

    private static String wrong(String code) {
        // Gives a six-digit code sure to differ from the issued one: for "482913" it returns
        // "000000", and for "000000" it returns "111111".
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void passwordLoginOfAnOtpAccountIsConfirmedByTheSmsCode() {
        fresh(false);
        Login login = route(99, new Bundle(), Login.class);
        ((EditText) login.findViewById(R.id.mobile_no)).setText(OTP);
        ((EditText) login.findViewById(R.id.password)).setText(OTP_PW);
        login.findViewById(R.id.confirm_btn).performClick();
        // Waits until the server holds a code for the number before following to LoginOTP.
        await(() -> ReplacementServer.state().lastOtp(OTP) != null);
        LoginOTP otp = follow(login, LoginOTP.class);
        // LoginOTP receives the password in "pw" and a REAL_LOGIN page_action, and shows the
        // number.
        assertEquals(OTP_PW, otp.getIntent().getStringExtra("pw"));
        assertEquals(UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN, otp.getIntent().getIntExtra("page_action", 0));
        assertEquals(OTP, ((android.widget.TextView) otp.findViewById(R.id.otp_mrt_tv)).getText().toString());

        String code = ReplacementServer.state().lastOtp(OTP);
        // A wrong code gives the expiry dialog and leaves loginSessionID empty; the dialog is
        // dismissed before the retry.
        enterCode(otp, wrong(code));
        AlertDialog failed = awaitDialog(null);
        assertEquals("Incorrect or expired one-time password", message(failed));
        assertEquals("", loginStatus().getString("loginSessionID", ""));
        failed.dismiss();

        // The right code closes both LoginOTP and the login page, and the stored session belongs
        // to the OTP number on the server.
        enterCode(otp, code);
        await(otp::isFinishing);
        assertTrue("the login page does not stay below", login.isFinishing());
        assertEquals(OTP, ReplacementServer.state().sessionMsisdn(loginStatus().getString("loginSessionID", "")));
        // "2N" plus the number holds "N" after a password login, against "Y" after a number-only
        // login below; the biometric flag stays "F".
        assertEquals("N", loginStatus().getString("2N" + OTP, ""));
        assertEquals("F", UserLoginProfileUtils.read_UserLoginProfileList(otp, OTP).getIsBiometric());
        assertEquals("Wong Siu Ming", myAccountName());
    }

    @Test
    public void codeMustHaveSixDigitsAndResendWaitsForTheCountdown() {
        fresh(false);
        Bundle b = new Bundle();
        b.putString("user", OTP);
        b.putString("pw", OTP_PW);
        b.putString("name", "");
        b.putInt("page_action", UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN);
        // The code is issued up front so that LoginOTP, opened directly with route 987, has one to
        // compare against.
        ReplacementServer.state().issueOtp(OTP, "password");
        String first = ReplacementServer.state().lastOtp(OTP);
        LoginOTP otp = route(987, b, LoginOTP.class);

        // A five-digit code is rejected with otp_invalid_sms.
        enterCode(otp, "12345");
        assertEquals(string(R.string.otp_invalid_sms), message(awaitDialog(null)));

        Button resend = otp.findViewById(R.id.otp_resendBtn);
        // Tapping resend during the countdown issues no new code, so the server's last code is
        // still the first one.
        resend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, ReplacementServer.state().lastOtp(OTP));

        // Moving the main-thread clock 181 seconds on ends the countdown, so the button reads
        // otp_resend again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals(string(R.string.otp_resend), resend.getText().toString());
        // Keeps the latest dialog so the test can show that this resend opens no new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        resend.performClick();
        // This resend issues a new code and restarts the countdown, which changes the button text.
        await(() -> !first.equals(ReplacementServer.state().lastOtp(OTP)));
        await(() -> !resend.getText().toString().equals(string(R.string.otp_resend)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
    }

    @Test
    public void numberOnlyLoginFromTheLoginPageChecksTheNumberThenConfirmsByCode() {
        fresh(false);
        Login login = route(99, new Bundle(), Login.class);
        // The number-only button finishes the login page and opens GuestLoginActivity.
        login.findViewById(R.id.guestConfirmBtn).performClick();
        assertTrue("the login page does not stay below", login.isFinishing());
        GuestLoginActivity guest = follow(login, GuestLoginActivity.class);
        EditText number = guest.findViewById(R.id.mobile_no);
        // An empty number gets the empty-number warning, and "5123456", seven digits, gets the
        // mobile number warning.
        guest.findViewById(R.id.guest_login_btn).performClick();
        assertEquals(string(R.string.login_empty_mobile_no_has_password_warning), message(ShadowAlertDialog.getLatestAlertDialog()));
        number.setText("5123456");
        guest.findViewById(R.id.guest_login_btn).performClick();
        assertEquals(string(R.string.login_mobile_no_warning), message(ShadowAlertDialog.getLatestAlertDialog()));

        number.setText(NUMBER_ONLY);
        guest.findViewById(R.id.guest_login_btn).performClick();
        await(() -> ReplacementServer.state().lastOtp(NUMBER_ONLY) != null);
        LoginOTP otp = follow(guest, LoginOTP.class);
        // The number-only path sends no password, so LoginOTP has no "pw" extra.
        assertNull(otp.getIntent().getStringExtra("pw"));
        enterCode(otp, ReplacementServer.state().lastOtp(NUMBER_ONLY));
        await(otp::isFinishing);
        // After the code both pages close, "2N" plus the number holds "Y", a session is stored,
        // and My Account shows that account's name.
        assertTrue(guest.isFinishing());
        assertEquals("Y", loginStatus().getString("2N" + NUMBER_ONLY, ""));
        assertNotEquals("", loginStatus().getString("loginSessionID", ""));
        assertEquals("Lee Ka Yan", myAccountName());

        // logged out, the login button now opens the number-only page for that number
        loginStatus().edit().putString("loginSessionID", "").commit();
        // With the session cleared, route 99 opens GuestLoginActivity filled in with that number,
        // and its cust_login_btn leads back to Login.
        GuestLoginActivity again = route(99, new Bundle(), GuestLoginActivity.class);
        assertEquals(NUMBER_ONLY, ((EditText) again.findViewById(R.id.mobile_no)).getText().toString());
        again.findViewById(R.id.cust_login_btn).performClick();
        follow(again, Login.class);
    }

    @Test
    public void numberOnlyLoginKeepsTheSavedPasswordThatFingerprintLoginSends() {
        fresh(false);
        // A profile is saved with password "Saved#44" and flag "Y" before the code login, which
        // carries no "pw" extra.
        saveAccount(NUMBER_ONLY, "Saved#44", "Y");
        Bundle b = new Bundle();
        b.putString("user", NUMBER_ONLY);
        b.putString("name", "");
        ReplacementServer.state().issueOtp(NUMBER_ONLY, "2N");
        LoginOTP otp = route(987, b, LoginOTP.class);
        enterCode(otp, ReplacementServer.state().lastOtp(NUMBER_ONLY));
        await(otp::isFinishing);
        UserLoginProfile saved = UserLoginProfileUtils.read_UserLoginProfileList(otp, NUMBER_ONLY);
        // After the login the saved password still decrypts to "Saved#44", so the number-only
        // login kept it.
        assertEquals("Saved#44", CryptorUtils.decryptText(saved.getPublic_key(), saved.getPassword()));
    }

    @Test
    public void aStoredLanguageOtherThanEnglishOrChineseFollowsTheDevice() {
        fresh(false);
        // The stored language "fr" is neither English nor Chinese; with the device set to
        // traditional Chinese, the error dialog must come out in Chinese.
        RuntimeEnvironment.getApplication().getSharedPreferences("LANGUAGE", 0).edit().putString("LANGUAGE", "fr").commit();
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        try {
            Bundle b = new Bundle();
            b.putString("user", OTP);
            b.putString("pw", OTP_PW);
            ReplacementServer.state().issueOtp(OTP, "password");
            LoginOTP otp = route(987, b, LoginOTP.class);
            enterCode(otp, wrong(ReplacementServer.state().lastOtp(OTP)));
            assertEquals("一次性密碼不正確或已過期", message(awaitDialog(null)));
        } finally {
            // Restores the default locale so later tests run under the one they started with.
            Locale.setDefault(before);
        }
    }

    @Test
    public void checkingAnotherAccountByCodeAsksForTheFingerprintOnlyAfterTheRightCode() {
        fresh(true);
        // The account is saved with flag "N", and the page is opened with VALID_ACCOUNT_ONLY.
        saveAccount(OTP, OTP_PW, "N");
        Bundle b = new Bundle();
        b.putString("user", OTP);
        b.putString("pw", OTP_PW);
        b.putString("name", "");
        b.putInt("page_action", UserLoginProfileUtils.LOGIN_TYPE_VALID_ACCOUNT_ONLY);
        ReplacementServer.state().issueOtp(OTP, "password");
        LoginOTP otp = route(987, b, LoginOTP.class);
        enterCode(otp, wrong(ReplacementServer.state().lastOtp(OTP)));
        assertEquals("Incorrect or expired one-time password", message(awaitDialog(null)));
        // No fingerprint prompt appears after a wrong code.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());

        enterCode(otp, ReplacementServer.state().lastOtp(OTP));
        // The right code opens the prompt; a successful scan closes the page and sets the
        // profile's biometric flag to "Y".
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(otp::isFinishing);
        assertEquals("Y", UserLoginProfileUtils.read_UserLoginProfileList(otp, OTP).getIsBiometric());
    }
}
