/*
 * Tests an outgoing call from the dial pad. setUp opens the page, grants the microphone permission
 * and opens FragmentHolder through callPhoneNumber(""). It then clears the started activities, so
 * nextStarted returns only what a dial causes. dial types a number and presses the call button.
 * The outcome is CallActivity when the credit check allows the call, AlertDialogActivity when it
 * refuses, or an in-place dialog for a refused number. setCredit changes the account's credit on
 * the server state, which the next credit check reads.
 */
package com.obmemex.sdk86easy;

import static com.obmemex.sdk86easy.Easy86TestSupport.HK_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.app;
import static com.obmemex.sdk86easy.Easy86TestSupport.runSip;
import static com.obmemex.sdk86easy.Easy86TestSupport.state;
import static com.obmemex.sdk86easy.Easy86TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alvonex.cs.Web_Browser;
import com.obmemex.sdk86easy.Linphone.InitLinphone;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.SystemCallback.NetworkCallBack;
import com.obmemex.sdk86easy.activity.AlertDialogActivity;
import com.obmemex.sdk86easy.activity.CallActivity;
import com.obmemex.sdk86easy.activity.CallScreenFrag;
import com.obmemex.sdk86easy.activity.DialPadFrag;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.components.CallLogData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.realm.RealmResults;

/**
 * Job 4: an outgoing call from the dial pad: the number rules, the credit check's outcomes, SIP
 * registration, the call's states on the call screen and its record in the call log.
 */
@RunWith(RobolectricTestRunner.class)
public class Easy86OutgoingCallTest {

    /**
     * The dial pad activity every test dials from.
     */
    private FragmentHolder holder;

    @Before
    public void setUp() throws Exception {
        Web_Browser page = Easy86TestSupport.openPage(Easy86TestSupport.setUp());
        // Granted before any dialing, so every call path below runs with the permission already
        // held.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // An empty number opens the dial pad with nothing filled in; that FragmentHolder is the
        // next started activity.
        page.callPhoneNumber("");
        holder = Robolectric.buildActivity(FragmentHolder.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the starts so far, so nextStarted sees only activities a dial starts.
        shadowOf(app()).clearNextStartedActivities();
    }

    /**
     * Typing then clicking sends the raw text, spaces included, through the dial pad's own number
     * rules.
     */
    private void dial(String typed) {
        ((EditText) holder.findViewById(R.id.callNumber)).setText(typed);
        holder.findViewById(R.id.callBtn).performClick();
    }

    /** The activity the app starts next, waiting for a server reply first. */
    private Intent nextStarted() throws Exception {
        // Peeks so the intent stays queued until it exists, then takes it; waitFor pumps the
        // looper meanwhile.
        waitFor("an activity start", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    private void setCredit(double credit) {
        // Written into the server's account state; the next credit check replies according to it.
        state().account(HK_NUMBER).getAsJsonObject("lianlian").addProperty("credit", credit);
    }

    @Test
    public void allowedCallRegistersRingsConnectsAndIsLoggedWithItsDuration() throws Exception {
        // Spaces are stripped: the screen shows "13800138000" and the SIP call goes to
        // "+8613800138000".
        dial("138 0013 8000");

        Intent callScreen = nextStarted();
        assertEquals(CallActivity.class.getName(), callScreen.getComponent().getClassName());
        // By the time the call screen starts, SIP registration has already completed.
        assertTrue(LinphoneStateManager.getInstance().getAlreadySipReg());
        CallActivity call = Robolectric.buildActivity(CallActivity.class, callScreen).setup().get();
        assertEquals("13800138000", ((TextView) call.findViewById(R.id.callingNum)).getText().toString());
        assertEquals(View.GONE, call.findViewById(R.id.acceptCallBtnGroup).getVisibility());
        // The timer is invisible while ringing and becomes visible once media runs.
        assertEquals(View.INVISIBLE, call.findViewById(R.id.callingTimer).getVisibility());
        assertEquals("+8613800138000", InitLinphone.instance().getLinphoneCore().getCalls()[0].getRemoteAddress().getUserName());

        waitFor("answer", () -> FragmentHolder.isStreamRunning);
        assertEquals(View.VISIBLE, call.findViewById(R.id.callingTimer).getVisibility());
        // 65 s of looper time while connected is logged as "00:01:05" (60 s + 5 s).
        runSip(65_000);
        call.findViewById(R.id.endCallBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RealmResults<CallLogData> log = Smartline86EasyManager.getInstance().initRealmForCallLog().where(CallLogData.class).findAll();
        assertEquals(1, log.size());
        assertEquals("13800138000", log.get(0).getNumber());
        assertEquals("outcall", log.get(0).getType());
        assertEquals("00:01:05", log.get(0).getDuration());
        assertTrue(call.isFinishing());
        // outside CN SIP stays registered only for the call
        waitFor("unregistration", () -> !LinphoneStateManager.getInstance().getAlreadySipReg());
        // With the call ended and SIP unregistered, the core holds no calls.
        assertEquals(0, InitLinphone.instance().getLinphoneCore().getCalls().length);
    }

    @Test
    public void inCallMuteSpeakerAndKeypad() throws Exception {
        dial("13800138000");
        CallActivity call = Robolectric.buildActivity(CallActivity.class, nextStarted()).setup().get();
        waitFor("answer", () -> FragmentHolder.isStreamRunning);
        LinphoneCore core = InitLinphone.instance().getLinphoneCore();

        // Each button toggles the SIP core directly, as the two asserts read from the core.
        call.findViewById(R.id.muteBtn).performClick();
        call.findViewById(R.id.speakerBtn).performClick();
        assertTrue(core.isMicMuted());
        assertTrue(core.isSpeakerEnabled());

        call.findViewById(R.id.dialPadBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DialPadFrag.dialPadInCall);
        // While the keypad is shown in a call, the dial pad's own call button group is hidden.
        assertEquals(View.GONE, call.findViewById(R.id.dialpad_callBtn_group).getVisibility());
        ((GridView) call.findViewById(R.id.keypadGV)).performItemClick(null, 4, 4);
        assertEquals("5", ((EditText) call.findViewById(R.id.callNumber)).getText().toString());
        call.findViewById(R.id.dialpad_back_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back leaves keypad mode while the call screen still counts as in a call.
        assertFalse(DialPadFrag.dialPadInCall);
        assertTrue(CallScreenFrag.isInCall);
    }

    /** The app in Chinese: the call screen follows it, its timer drawn like the number above it. */
    @Test
    public void callScreenOfAChineseAppIsInChinese() throws Exception {
        Smartline86EasyManager.getInstance().makeCall("", "zh-hant"); // as the page calls it in Chinese
        // makeCall may have queued a start of its own; clearing it lets nextStarted return the
        // call screen.
        shadowOf(app()).clearNextStartedActivities();
        dial("13800138000");
        CallActivity call = Robolectric.buildActivity(CallActivity.class, nextStarted()).setup().get();
        // Requested "zh-hant" shows up as language "zh" in the call screen's own configuration.
        assertEquals("zh", call.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(((TextView) call.findViewById(R.id.callingNum)).getCurrentTextColor(),
                ((TextView) call.findViewById(R.id.callingTimer)).getCurrentTextColor());
    }

    @Test
    public void mainlandPrefixesAreRewrittenAndOtherInternationalNumbersRefused() throws Exception {
        // Zero credit makes every accepted number end at AlertDialogActivity, so no SIP call is
        // placed.
        setCredit(0);
        // Each pair is typed text and the rewritten key expected in dialNumMap; e.g. "0086
        // 13800138000" becomes key "+86008613800138000" with value "008613800138000".
        String[][] accepted = {
                {"+8613800138000", "+86008613800138000"},
                {"0086 13800138000", "+86008613800138000"},
                {"0018613800138000", "+86008613800138000"},
                {"13800138000", "+8613800138000"}};
        for (String[] c : accepted) {
            // Cleared each round so the lookup sees only this dial's entry.
            FragmentHolder.dialNumMap.clear();
            dial(c[0]);
            // The map's value is the typed text without spaces; c[0] is the assertion message, so
            // a failure names the case.
            assertEquals(c[0], c[0].replace(" ", ""), FragmentHolder.dialNumMap.get(c[1]));
            assertEquals(c[0], AlertDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // These numbers raise a NotSupportHKNum dialog on the dial pad itself and add nothing to
        // dialNumMap.
        for (String refused : new String[]{"+85261234567", "0085261234567"}) {
            FragmentHolder.dialNumMap.clear();
            dial(refused);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app().getString(R.string.NotSupportHKNum), shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
            assertTrue(FragmentHolder.dialNumMap.isEmpty());
        }
        // After a second more of looper time, no refused number has started any activity.
        runSip(1000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void creditCheckRefusalsShowTheirReason() throws Exception {
        // Each case is typed number, expected code and dialog text: "12345" gets "119", and a
        // mainland number at 0.2 credit gets "0" with the no-credit string.
        String[][] cases = {
                {"12345", "119", "Call ended: the number is not reachable (1010)."},
                {"13800138000", "0", app().getString(R.string.easy86_no_credit)}};
        setCredit(0.2);
        for (String[] c : cases) {
            dial(c[0]);
            Intent alert = nextStarted();
            // The code is read from AlertDialogActivity's static field, set before that activity
            // is built here.
            assertEquals(c[1], AlertDialogActivity.code);
            Robolectric.buildActivity(AlertDialogActivity.class, alert).setup();
            // Building the alert activity from its intent shows the dialog whose message is
            // checked.
            assertEquals(c[2], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Refused calls never register SIP.
        assertFalse(LinphoneStateManager.getInstance().getAlreadySipReg());

        // With a request marked as in flight, dialing is refused with code "998". The alert starts
        // during the click, so the intent is taken at once without waiting.
        NetworkCallBack.setIsSendingRequest(true);
        dial("13800138000");
        assertEquals("998", AlertDialogActivity.code);
        assertEquals(AlertDialogActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
