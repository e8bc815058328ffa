package com.alvonex.cs.CallManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.alvonex.cs.AppSession;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.ReplacementServer;
import stubs.server.State;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the account 61234567 logged in as the login screen leaves it (a server session
 * and the login preferences), tasks run in order on the main looper, and small steps of the
 * screens (answer a dialog, follow the started screen).
 */
public final class CallManagerTestSupport {

    public static final String MRT = "61234567";

    private CallManagerTestSupport() {
    }

    /** Logs MRT in against a fresh replacement server state and returns the sid. */
    public static String login() {
        ReplacementServer.reset();
        ReplacementServer.start();
        return loginAgain();
    }

    /** A new login of MRT on the same server state, as the login screen does it (clears the client). */
    public static String loginAgain() {
        State.Session session = ReplacementServer.state().newSession(MRT);
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : ReplacementServer.state().account(MRT).getAsJsonObject("feature").getAsJsonArray("ID")) {
            ids.append(id.getAsString()).append(',');
        }
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit()
                .putString("loginSessionID", session.sid).putString("loginNo", MRT).putString("lastLoginNo", MRT)
                .putString("loginID", ids.toString()).putBoolean("loginStatus", true).commit();
        ctx.getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "en").commit();
        AppSession.reset();
        CAMWClient.clearInstance();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return session.sid;
    }

    /** The account's call manager data on the server. */
    public static JsonObject serverData() {
        return ReplacementServer.state().account(MRT).getAsJsonObject("callManager");
    }

    /** Starts the screen the given activity started last (its intent as sent) and returns it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // the base activity's switchTo... helpers start the screen 300 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Types into the latest dialog's text field (if any) and presses its button. */
    public static void answer(String text, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog's message. */
    public static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps a row of a RecyclerView: a finger's down and up on the row, as the list hands them to its touch listeners. */
    public static void tapRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
