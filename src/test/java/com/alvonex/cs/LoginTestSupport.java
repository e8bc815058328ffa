package com.alvonex.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.biometrics.BiometricManager;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.IOIO.cs.Host;

import general.GeneralActivity;
import general.UserLoginProfileUtils;
import general.cryptor.Cryptor;
import general.cryptor.CryptorUtils;
import stubs.server.ReplacementServer;

/**
 * Test helper for the login, account and settings screens: a fresh replacement server, the base
 * router as the screens call it, waiting for server replies, and the dialogs shown.
 */
final class LoginTestSupport {
    static final String PLAIN = "61234567", PLAIN_PW = "Passw0rd1";
    static final String OTP = "69876543", OTP_PW = "Secret#22";
    static final String NUMBER_ONLY = "51234567";

    private LoginTestSupport() {
    }

    /** Fresh server state, nobody logged in, English, no saved accounts, fingerprint enrolled or not. */
    static void fresh(boolean fingerprint) {
        ReplacementServer.reset();
        ReplacementServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowBiometricPrompt.reset();
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "en").commit();
        ctx.getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", Context.MODE_PRIVATE).edit().putBoolean("isFirstLaunch", false).commit();
        Host.online();
        ((ShadowBiometricManager) Shadow.extract(ctx.getSystemService(BiometricManager.class))).setCanAuthenticate(fingerprint);
    }

    static SharedPreferences loginStatus() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE);
    }

    /** A saved account as an earlier login on this phone left it. */
    static void saveAccount(String mrt, String pw, String biometric) {
        Cryptor c = CryptorUtils.encryptText(pw);
        UserLoginProfileUtils.add_update_UserLoginProfileList(RuntimeEnvironment.getApplication(),
                UserLoginProfileUtils.createUserObject(mrt, "", c.getEncryted_text_base64(), c.getPublic_key_base64(), biometric));
        loginStatus().edit().putString("lastLoginNo", mrt).commit();
    }

    /** Runs the base router from a screen, as the menus and buttons do, and builds the screen it opens. */
    static <T extends Activity> T route(int target, Bundle extras, Class<T> expected) {
        GeneralActivity from = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        from.jumpTo(target, extras);
        return follow(from, expected);
    }

    /** Builds the screen the given activity started (its intent as sent). */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = started(from);
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The next activity started by this one (after the base's 300 ms switch delay), null if none within 15 s. */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        try {
            await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
                return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
            });
        } catch (AssertionError timedOut) {
            return null;
        }
        return next[0];
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog other than the one given and returns it. */
    static AlertDialog awaitDialog(AlertDialog before) {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
