package com.alvonex.cs.ContactUs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.ReplacementServer;
import stubs.server.State;

/**
 * Test helper for the Contact Us and sticker screens: a fresh replacement server (optionally with
 * the account 61234567 logged in as the login screen leaves it), waiting for the screens' network
 * replies on the main looper, and following the screen an activity started.
 */
public final class ContactTestSupport {
    public static final String MRT = "61234567";

    private ContactTestSupport() {
    }

    /** A fresh server state, nobody logged in, English. */
    public static void guest() {
        ReplacementServer.reset();
        ReplacementServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "en").commit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A fresh server state with MRT logged in; returns the sid. */
    public static String login() {
        guest();
        State.Session session = ReplacementServer.state().newSession(MRT);
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : ReplacementServer.state().account(MRT).getAsJsonObject("feature").getAsJsonArray("ID")) {
            ids.append(id.getAsString()).append(',');
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit()
                .putString("loginSessionID", session.sid).putString("loginNo", MRT).putString("lastLoginNo", MRT)
                .putString("loginID", ids.toString()).putBoolean("loginStatus", true).commit();
        return session.sid;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, for at most 15 s. */
    public static void await(BooleanSupplier condition) {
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

    /** Lets the main looper pass the base activity's 300 ms screen switch. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Builds the screen the given activity started last (its intent as sent). */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The first visible view under root showing exactly this text. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
