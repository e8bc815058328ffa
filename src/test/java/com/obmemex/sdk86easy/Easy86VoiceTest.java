/*
 * Drives the manager's voice switch through setCallState and logout86Easy, then checks the results
 * in the stub server's state, the JobScheduler, shared preferences and the services Robolectric
 * records as started or stopped. Each test calls setCallState, then networkAvailable, then waits
 * until the listener from setUp has collected the expected number of RegOrDeregGCMToken results.
 * The results list is the only state shared between the callback and the assertions.
 */
package com.obmemex.sdk86easy;

import static com.obmemex.sdk86easy.Easy86TestSupport.HK_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.app;
import static com.obmemex.sdk86easy.Easy86TestSupport.networkAvailable;
import static com.obmemex.sdk86easy.Easy86TestSupport.state;
import static com.obmemex.sdk86easy.Easy86TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.obmemex.sdk86easy.Linphone.ForegroundSipService;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.State;

/**
 * Job 2: voice on/off. Outside CN the push token is registered with the platform (and renewed
 * daily), in CN the foreground SIP service keeps SIP registered; logout undoes it.
 */
@RunWith(RobolectricTestRunner.class)
public class Easy86VoiceTest {

    /**
     * Each token callback appends "result:msg" here; it is a copy-on-write list so the test thread
     * can read entries added from another thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Smartline86EasyManager manager;

    @Before
    public void setUp() throws Exception {
        // init takes the sid that setUp returns, so setUp must run first.
        String sid = Easy86TestSupport.setUp();
        Easy86TestSupport.init(sid);
        manager = Smartline86EasyManager.getInstance();
        // Only the token callback records anything; the three button callbacks are left empty.
        manager.addListener(new ButtonCallback() {
            @Override
            public void HomeButtonCallBack() {
            }

            @Override
            public void SettingButtonCallBack() {
            }

            @Override
            public void SmsButtonCallback() {
            }

            @Override
            public void RegOrDeregGCMToken(boolean result, String msg) {
                // A successful call is stored as "true:" (empty message), and a rejected one as
                // "false:Reg Error code: 401".
                results.add(result + ":" + msg);
            }
        });
    }

    private JsonArray tokens() {
        // Reads the pushTokens array under the lianlian object of the HK_NUMBER account in the
        // stub server's state.
        return State.arr(state().account(HK_NUMBER).getAsJsonObject("lianlian"), "pushTokens");
    }

    @Test
    public void voiceOnOutsideCnRegistersPushTokenAndOffRemovesIt() throws Exception {
        // true turns voice on with push token token-1; the later false call passes the same token
        // to remove it.
        manager.setCallState(true, "token-1");
        networkAvailable();
        waitFor("registration", () -> results.size() == 1);

        assertEquals("true:", results.get(0));
        assertTrue(tokens().contains(new JsonPrimitive("token-1")));
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Registration leaves a pending JobScheduler job under id 100.
        assertNotNull(scheduler.getPendingJob(100));
        // The flag is read with default false, so YES shows it was written as true.
        assertEquals("YES", app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).getBoolean("voiceOn_Off", false) ? "YES" : "NO");

        manager.setCallState(false, "token-1");
        networkAvailable();
        waitFor("unregistration", () -> results.size() == 2);

        assertEquals("true:", results.get(1));
        // Unregistration leaves the array empty, not just without token-1.
        assertEquals(0, tokens().size());
    }

    @Test
    public void wrongBroadWorksPasswordIsReportedAs401() throws Exception {
        // With bwPassword seeded as old, registration comes back as a 401 failure and no token is
        // stored.
        app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).edit().putString("bwPassword", "old").commit();

        manager.setCallState(true, "token-1");
        networkAvailable();
        waitFor("registration", () -> results.size() == 1);

        assertEquals("false:Reg Error code: 401", results.get(0));
        assertEquals(0, tokens().size());
    }

    @Test
    public void voiceOnInCnRunsForegroundSipServiceAndLogoutStopsIt() throws Exception {
        // This added header is the only setup difference from the outside-CN test, and afterwards
        // getIPLocation returns CN.
        State.obj(state().section("network"), "headers").addProperty("x-nokia-sgsnipaddress", "198.51.100.7");

        manager.setCallState(true, "token-1");
        networkAvailable();
        // the token is unregistered as well, on its own thread
        waitFor("service start", () -> results.size() == 2);

        assertTrue(results.toString(), results.contains("true:Background sip started"));
        assertEquals(0, tokens().size());
        assertEquals("CN", manager.getIPLocation());
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(ForegroundSipService.class.getName(), started.getComponent().getClassName());

        // Robolectric does not run a started service by itself, so the service is built from that
        // Intent and driven through onCreate and onStartCommand (flags 0, startId 1).
        ForegroundSipService service = Robolectric.buildService(ForegroundSipService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        waitFor("SIP registration", () -> LinphoneStateManager.getInstance().getAlreadySipReg());

        // No wait follows logout: the stopped service, the isLogin flag and the cleared location
        // are checked straight after the call.
        manager.logout86Easy();

        assertEquals(ForegroundSipService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).getBoolean("isLogin", true));
        // After logout, getIPLocation gives an empty string, not null.
        assertEquals("", manager.getIPLocation());
    }

    @Test
    public void logoutOutsideCnUnregistersPushToken() throws Exception {
        manager.setCallState(true, "token-1");
        networkAvailable();
        waitFor("registration", () -> results.size() == 1);

        manager.logout86Easy();
        // Outside CN, logout produces one more callback result, so the test waits for it.
        waitFor("unregistration", () -> results.size() == 2);

        assertEquals(0, tokens().size());
        // isLogin is read with default true, so false shows that logout wrote it.
        assertFalse(app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).getBoolean("isLogin", true));
    }
}
