/*
 * Tests a call pushed to the user, run under Robolectric against the replacement server. Each test
 * starts from setUp: it logs in and opens the 86 Easy page, has the server ring the mainland
 * number from CALLER, and hands that push to the SDK through inComingCall. It then builds
 * CallActivity from the intent the SDK started. The tests click the call screen's buttons and read
 * back the SIP core's calls, FragmentHolder's static flags, the Realm call log, the missed-call
 * count and the posted notifications. waitFor covers replies from other threads, and runSip
 * advances main-looper time, which sets the logged call duration.
 */
package com.obmemex.sdk86easy;

import static com.obmemex.sdk86easy.Easy86TestSupport.CHINA_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.HK_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.app;
import static com.obmemex.sdk86easy.Easy86TestSupport.runSip;
import static com.obmemex.sdk86easy.Easy86TestSupport.state;
import static com.obmemex.sdk86easy.Easy86TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmemex.sdk86easy.Linphone.InitLinphone;
import com.obmemex.sdk86easy.activity.CallActivity;
import com.obmemex.sdk86easy.activity.CallScreenFrag;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.MissCallIntentActivity;
import com.obmemex.sdk86easy.activity.components.CallLogData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.RealmResults;
import stubs.server.Easy86Handler;
import stubs.server.State;

/**
 * Job 5: a call pushed to the user: the call screen, answering it (credit check, SIP pick-up of
 * the pushed call) or leaving it (released on the platform, missed-call notification and its
 * target, the missed-call count).
 */
@RunWith(RobolectricTestRunner.class)
public class Easy86IncomingCallTest {

    /**
     * The number the pushed call comes from; tests compare it with the call screen, the log entry
     * and the notification text.
     */
    private static final String CALLER = "13912345678";
    /**
     * Id the server gave the rung call, passed to inComingCall so the SDK acts on that same call
     * on the platform.
     */
    private String callId;
    /**
     * Kept so tests can recreate the activity or take it through pause, stop and destroy.
     */
    private ActivityController<CallActivity> callController;
    private CallActivity call;

    @Before
    public void setUp() throws Exception {
        // openPage must come first: it returns only once the page has started the SDK, which the
        // push below needs.
        Easy86TestSupport.openPage(Easy86TestSupport.setUp());
        // The server rings first, so the platform already holds the call when the SDK later picks
        // it up or releases it.
        callId = Easy86Handler.ring(state(), CHINA_NUMBER, CALLER);
        Smartline86EasyManager.getInstance().inComingCall("NEWCALL", callId, CALLER, CHINA_NUMBER, "7", "en");
        // getNextStartedActivity removes the intent from the queue; the assert checks that the
        // push led straight to the call screen.
        Intent screen = shadowOf(app()).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), screen.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idling the looper then runs
        // the work it posted.
        callController = Robolectric.buildActivity(CallActivity.class, screen).setup();
        call = callController.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Queries the SDK's call-log Realm afresh on each call, so assertions see entries written
     * after the call ended.
     */
    private RealmResults<CallLogData> callLog() {
        return Smartline86EasyManager.getInstance().initRealmForCallLog().where(CallLogData.class).findAll();
    }

    @Test
    public void answeredPushCallIsPickedUpAndLoggedAsIncoming() throws Exception {
        assertEquals(CALLER, ((TextView) call.findViewById(R.id.callingNum)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.acceptCallBtnGroup).getVisibility());

        call.findViewById(R.id.acceptCallBtn).performClick();
        // Pick-up involves a server reply and SIP on other threads, so this waits until
        // FragmentHolder reports media running.
        waitFor("media", () -> FragmentHolder.isStreamRunning);

        // The SIP call's remote user is the address the SDK dials to pick up the pushed call, not
        // CALLER's number.
        assertEquals("#03227", InitLinphone.instance().getLinphoneCore().getCalls()[0].getRemoteAddress().getUserName());
        assertEquals(View.GONE, call.findViewById(R.id.acceptCallBtnGroup).getVisibility());
        // Ten seconds of looper time while connected give the "00:00:10" duration checked below.
        runSip(10_000);
        call.findViewById(R.id.endCallBtn).performClick();
        // Runs end-of-call work posted to the main looper before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, callLog().size());
        assertEquals(CALLER, callLog().get(0).getNumber());
        assertEquals("incall", callLog().get(0).getType());
        assertEquals("00:00:10", callLog().get(0).getDuration());
        assertFalse(FragmentHolder.isPushIncoming);
        assertEquals(0, Smartline86EasyManager.getInstance().getMissCallNum());
        assertTrue(call.isFinishing());
    }

    @Test
    public void callPushedDuringAnAnsweredCallLeavesThatCallGoing() throws Exception {
        call.findViewById(R.id.acceptCallBtn).performClick();
        waitFor("media", () -> FragmentHolder.isStreamRunning);

        String second = "13987654321";
        // The second call is rung on the server and pushed at once; after a second of SIP time,
        // exactly one SIP call must remain.
        Smartline86EasyManager.getInstance().inComingCall("NEWCALL", Easy86Handler.ring(state(), CHINA_NUMBER, second), second, CHINA_NUMBER, "8", "en");
        runSip(1_000);

        assertEquals(1, InitLinphone.instance().getLinphoneCore().getCalls().length);
        assertFalse(call.isFinishing());
    }

    @Test
    public void turningThePhoneKeepsOneCallScreen() {
        // recreate() acts like a configuration change such as a rotation; the count below fails if
        // the restored fragment and a newly added one both remain.
        callController.recreate();

        int screens = 0;
        for (Fragment f : callController.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof CallScreenFrag) {
                screens++;
            }
        }
        assertEquals(1, screens);
    }

    @Test
    public void leftPushCallIsReleasedAndNotifiedAsMissed() throws Exception {
        call.findViewById(R.id.endCallBtn).performClick();
        // Ending before answering must release the call on the platform, seen as the account's
        // calls array emptying on the server.
        waitFor("release on the platform", () -> State.arr(state().account(HK_NUMBER).getAsJsonObject("lianlian"), "calls").size() == 0);

        assertEquals("misscall", callLog().get(0).getType());
        assertEquals(CALLER, callLog().get(0).getNumber());
        assertEquals(1, Smartline86EasyManager.getInstance().getMissCallNum());
        assertTrue(call.isFinishing());
        callController.pause().stop().destroy();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification missed = null;
        // Keeps the last notification titled "Missed call"; if there is none, missed stays null
        // and the next assertion fails.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("Missed call".equals(shadowOf(n).getContentTitle().toString())) {
                missed = n;
            }
        }
        assertEquals("You missed a call from: " + CALLER, shadowOf(missed).getContentText().toString());

        // The PendingIntent's saved intent is what tapping the notification would start.
        Intent target = shadowOf(missed.contentIntent).getSavedIntent();
        assertEquals(MissCallIntentActivity.class.getName(), target.getComponent().getClassName());
        Robolectric.buildActivity(MissCallIntentActivity.class, target).setup();
        // Opening MissCallIntentActivity is expected to start the call-log screen, possibly after
        // a delay, so this waits for that start.
        waitFor("call log", () -> shadowOf(app()).peekNextStartedActivity() != null);
        FragmentHolder holder = Robolectric.buildActivity(FragmentHolder.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = holder.findViewById(R.id.callLogList);
        assertTrue(list.getAdapter().getItem(0).toString().contains(CALLER));
        // Opening the call log brings the missed-call count from 1 back to 0.
        assertEquals(0, Smartline86EasyManager.getInstance().getMissCallNum());
    }
}
