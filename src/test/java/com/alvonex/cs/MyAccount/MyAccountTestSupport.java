package com.alvonex.cs.MyAccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.Host;
import com.alvonex.cs.AppSession;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.ReplacementServer;
import stubs.server.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the My Account and roaming tests: a seeded number logged in as the login screen
 * leaves it (a server session and the login preferences), tasks run in order on the main looper,
 * and small steps through the screens (follow the started screen, tap, read the dialog).
 */
public final class MyAccountTestSupport {

    /** Multi-user primary (flag P, service U) with usage, top-ups, bill and roaming features. */
    public static final String PRIMARY = "61234567";
    /** Multi-user secondary (flag S) of the same account. */
    public static final String SECONDARY = "61234568";

    private static String sid;

    private MyAccountTestSupport() {
    }

    /** The sid of the last login. */
    public static String sid() {
        return sid;
    }

    /** Logs a number in against a fresh replacement server state, in English; returns the sid. */
    public static String login(String mrt) {
        ReplacementServer.reset();
        ReplacementServer.start();
        State.Session session = ReplacementServer.state().newSession(mrt);
        JsonObject feature = account(mrt).getAsJsonObject("feature");
        StringBuilder ids = new StringBuilder();
        for (JsonElement id : feature.getAsJsonArray("ID")) {
            ids.append(id.getAsString()).append(',');
        }
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit()
                .putString("loginSessionID", session.sid).putString("loginNo", mrt).putString("lastLoginNo", mrt)
                .putString("loginName" + mrt, State.str(account(mrt), "name")).putString("loginID", ids.toString())
                .putBoolean("loginStatus", true).putString("primaryFlag", State.str(feature, "PrimaryFlag"))
                .putString("serviceFlag", State.str(feature, "ServiceFlag")).putString("ACCOUNT_NO", State.str(feature, "ACCOUNT_NO"))
                .putString("MassCorp", State.str(feature, "MassCorp")).putString("CUSTOMER_NAME", State.str(account(mrt), "name"))
                .commit();
        language("en");
        // as the login screen does: the feature flags are worked out again for this login
        AppSession.reset();
        AppSession.cacheValid = false;
        AppSession.reloadRequired = true;
        Host.online();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        sid = session.sid;
        return sid;
    }

    /** The login preferences without a session, as after a logout. */
    public static void logout() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit()
                .putString("loginSessionID", "").putBoolean("loginStatus", false).commit();
    }

    public static void language(String lang) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit()
                .putString("LANGUAGE", lang).commit();
    }

    /** The seeded account of a number on the server (its live state). */
    public static JsonObject account(String mrt) {
        return ReplacementServer.state().account(mrt);
    }

    /** The number's plan on the server whose English title contains the text. */
    public static JsonObject plan(String mrt, String title) {
        for (JsonElement e : account(mrt).getAsJsonObject("usage").getAsJsonArray("plans")) {
            if (e.getAsJsonObject().get("titleLevel1Eng").getAsString().contains(title)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no plan " + title);
    }

    /** The number's My Account cache (usage, top-up and bill replies). */
    public static String cached(String mrt, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.csl.ecare.usage" + mrt, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /** Idles the main looper until the condition holds (work of other threads, e.g. Glide), at most 5 s. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Starts the screen the given activity started last (its intent as sent) and returns it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        T started = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return started;
    }

    /** The intent of the screen the activity started last. */
    public static Intent started(Activity from) {
        idle();
        return shadowOf(from).getNextStartedActivity();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Taps (or long-presses) a row of a RecyclerView as a finger does. */
    public static void tapRow(RecyclerView list, int position, boolean longPress) {
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis() + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static boolean dialogShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing();
    }

    /** The latest dialog's message, or null when none is showing. */
    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
