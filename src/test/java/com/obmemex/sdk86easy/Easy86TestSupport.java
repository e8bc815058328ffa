package com.obmemex.sdk86easy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.alvonex.cs.Web_Browser;
import com.obmemex.sdk86easy.Linphone.InitLinphone;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.SystemCallback.NetworkCallBack;
import com.obmemex.sdk86easy.activity.CallScreenFrag;
import com.obmemex.sdk86easy.activity.DialPadFrag;
import com.obmemex.sdk86easy.activity.FragmentHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import general.LianLian86EasyUtils;
import stubs.server.ReplacementServer;
import stubs.server.State;

/**
 * Test helper for the 86 Easy SDK: a fresh replacement server state and fresh SDK statics per test,
 * a logged-in user (61234567, mainland number 8613800138000), and waiting for replies that come
 * back from other threads.
 */
public final class Easy86TestSupport {

    public static final String HK_NUMBER = "61234567";
    public static final String CHINA_NUMBER = "8613800138000";

    private Easy86TestSupport() {
    }

    /** Resets server and SDK state; returns the app's session id of a fresh login. */
    public static String setUp() throws Exception {
        ReplacementServer.reset();
        ReplacementServer.start();
        restartProcess();
        return state().newSession(HK_NUMBER).sid;
    }

    /** Clears what a new app process would not have. */
    public static void restartProcess() throws Exception {
        // the SDK keeps its state in statics: each test starts as a fresh process would
        clearStatics(Smartline86EasyManager.class, "Instance", "buttonCallback");
        clearStatics(LinphoneStateManager.class, "instance");
        clearStatics(InitLinphone.class, "instance");
        clearStatics(FragmentHolder.class, "mRealm", "m86Manager", "notificationManager", "channel", "sipCore");
        clearStatics(CallScreenFrag.class, "sipCore", "m86Manager", "linphoneStateManager");
        FragmentHolder.isMakingCall = FragmentHolder.isPushIncoming = FragmentHolder.isStreamRunning = FragmentHolder.isActivityCreated = false;
        FragmentHolder.dialNumMap.clear();
        FragmentHolder.phoneFromContact = null;
        FragmentHolder.pushIncoming = null;
        CallScreenFrag.isInCall = false;
        CallScreenFrag.callingTimer = null;
        CallScreenFrag.rejectCall = false;
        CallScreenFrag.currentCallName = null;
        CallScreenFrag.currentCallNumber = null;
        DialPadFrag.dialPadInCall = false;
        NetworkCallBack.setIsSendingRequest(false);
        LianLian86EasyUtils.isInited = false;
    }

    private static void clearStatics(Class<?> c, String... names) throws Exception {
        for (String name : names) {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    public static State state() {
        return ReplacementServer.state();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, 20 ms of app time per step, until the condition holds (replies arrive
     * from worker threads).
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs the user in (the prefs a login leaves, English, the plan reply's mainland number) and
     * opens the 86 Easy page as jumpTo(976) does; returns once the page has started the SDK.
     */
    public static Web_Browser openPage(String sid) throws Exception {
        app().getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit()
                .putBoolean("loginStatus", true).putString("loginNo", HK_NUMBER).putString("loginSessionID", sid).commit();
        app().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit().putString("LANGUAGE", "en").commit();
        app().getSharedPreferences("lianlian", Context.MODE_PRIVATE).edit()
                .putString("lianlian_chinaNumber", CHINA_NUMBER).putString("isVoicePlan", "YES").commit();
        Web_Browser page = Robolectric.buildActivity(Web_Browser.class, new Intent(app(), Web_Browser.class).putExtra("Action", "LianLian")).setup().get();
        waitFor("SDK start", () -> LianLian86EasyUtils.isInited);
        shadowOf(app()).clearNextStartedActivities();
        return page;
    }

    /** init86Easy for the logged-in user, as the 86 Easy page does; fails unless it succeeds. */
    public static void init(String sid) throws Exception {
        final int[] status = {99};
        Smartline86EasyManager.getInstance().init86Easy(app(), HK_NUMBER, CHINA_NUMBER, new Init86EasyCallback() {
            @Override
            public void onInit86EasyCallback(int s, String msg) {
                status[0] = s;
            }
        }, sid, "android", "1010", "en", true);
        waitFor("init", () -> status[0] != 99);
        assertTrue("init failed", status[0] == 0);
    }

    /** Lets the SIP engine run for a while (it iterates on the main looper). */
    public static void runSip(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The system reports a usable network to every registered network callback. */
    public static void networkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }
}
