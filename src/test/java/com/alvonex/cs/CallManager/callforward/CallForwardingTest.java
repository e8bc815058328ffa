/*
 * Walks the Call Manager menu into the call forwarding screens against the replacement server.
 * openMenu builds the menu with target 88, openOverview taps its first row and follows the
 * forwarding overview, and each detail screen is reached by clicking an overview row. Tests switch
 * forwarding types on and off, answer the number and offer dialogs through answer, and read back
 * the forward and smsForwarding objects of the server's data. The last test ends the login session
 * before the overview loads and checks that the failure code reaches a dialog.
 */
package com.alvonex.cs.CallManager.callforward;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.CallManager.CallManagerTestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ReplacementServer;

import static com.alvonex.cs.CallManager.CallManagerTestSupport.answer;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.click;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.follow;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.login;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.serverData;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1-J4: the Call Manager menu and call forwarding, as the app's menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class CallForwardingTest {

    /**
     * Set only by the tests that use it; setUp leaves it null.
     */
    CallForwardMainActivity overview;

    @Before
    public void setUp() {
        // Only the login is shared, because one test needs the menu without the overview and
        // another ends the session before opening it.
        login();
    }

    /** The app's "callmanager" menu item: jumpTo(88) with target 88. */
    static CallManagerMainPage openMenu() {
        // Builds the menu the same way as CallFilteringTest.open before it taps a row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallManagerMainPage.class).putExtra("target", 88);
        return Robolectric.buildActivity(CallManagerMainPage.class, intent).setup().get();
    }

    CallForwardMainActivity openOverview() {
        CallManagerMainPage menu = openMenu();
        // Row 0 is the forwarding entry; follow returns the CallForwardMainActivity it started.
        tapRow((RecyclerView) menu.findViewById(R.id.callmanager_recycler_view), 0);
        return follow(menu, CallForwardMainActivity.class);
    }

    @Test
    public void menuListsForwardingFilteringAndSmsForTheAccount() {
        CallManagerMainPage menu = openMenu();
        // 61234567 has features 910, 920 and 950
        assertEquals(3, ((RecyclerView) menu.findViewById(R.id.callmanager_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void overviewShowsEachForwardTypeFromTheServer() {
        overview = openOverview();
        // Seeded busy/reject forwarding to +85298765432 is shown as its number, while forwarding
        // of all calls shows the off label.
        assertEquals("+85298765432", ((TextView) overview.findViewById(R.id.textBusyRejectOnOff)).getText().toString());
        assertEquals(overview.getString(R.string.callmanage_off), ((TextView) overview.findViewById(R.id.txtCallForwardOnOff)).getText().toString());
        assertTrue(overview.findViewById(R.id.rowNoSignal).isClickable());
    }

    @Test
    public void forwardAllCallsAndAcceptTheOfferToForwardSms() {
        overview = openOverview();
        click(overview, R.id.rowCallForward);
        AllCallForwardActivity all = follow(overview, AllCallForwardActivity.class);

        // Switching on asks for a number: 91234567 is typed and confirmed, then a second dialog
        // offering SMS forwarding to it is accepted.
        click(all, R.id.toggleBtnFowardAllCall);
        answer("91234567", AlertDialog.BUTTON_POSITIVE);
        // SMS forwarding is subscribed: the same number is offered
        answer(null, AlertDialog.BUTTON_POSITIVE);

        // The 8-digit number reaches the server with +852 in front, for both call and SMS
        // forwarding.
        JsonObject cfu = serverData().getAsJsonObject("forward").getAsJsonObject("CFU");
        assertTrue(cfu.get("activated").getAsBoolean());
        assertEquals("+85291234567", cfu.get("forwardTo").getAsString());
        JsonObject sms = serverData().getAsJsonObject("smsForwarding");
        assertTrue(sms.get("activated").getAsBoolean());
        assertEquals("+85291234567", sms.get("destNumber").getAsString());
    }

    @Test
    public void conditionalForwardingIsSwitchedOffAndOn() {
        overview = openOverview();
        click(overview, R.id.rowBusyReject);
        BusyRejectForwardActivity busy = follow(overview, BusyRejectForwardActivity.class);
        // CFB starts active, so this click switches it off on the server.
        click(busy, R.id.toggleBtnFowardBusyReject);
        assertFalse(serverData().getAsJsonObject("forward").getAsJsonObject("CFB").get("activated").getAsBoolean());

        click(overview, R.id.rowNotAnswer);
        NotAnswerForwardActivity notAnswer = follow(overview, NotAnswerForwardActivity.class);
        click(notAnswer, R.id.toggleBtnNotAnswer);
        // A number that already has +852 is stored unchanged, and the toggle ends checked.
        answer("+85293334444", AlertDialog.BUTTON_POSITIVE);
        JsonObject cfna = serverData().getAsJsonObject("forward").getAsJsonObject("CFNA");
        assertEquals("+85293334444", cfna.get("forwardTo").getAsString());
        assertTrue(((android.widget.ToggleButton) notAnswer.findViewById(R.id.toggleBtnNotAnswer)).isChecked());
    }

    @Test
    public void aRejectedNewNumberLeavesTheActiveForwardingShown() {
        overview = openOverview();
        click(overview, R.id.rowBusyReject);
        BusyRejectForwardActivity busy = follow(overview, BusyRejectForwardActivity.class);
        // Changing the number of active forwarding opens the number dialog.
        click(busy, R.id.rowForwardTo);
        // too short: the server refuses it (9001) and keeps forwarding to +85298765432
        answer("1234", AlertDialog.BUTTON_POSITIVE);

        // After the refusal the toggle stays on and the old number is still shown.
        assertTrue(((android.widget.ToggleButton) busy.findViewById(R.id.toggleBtnFowardBusyReject)).isChecked());
        assertEquals("+85298765432", ((TextView) busy.findViewById(R.id.textForwardToNumber)).getText().toString());
    }

    @Test
    public void aFailedLoadIsShownAtOnceWithItsCode() {
        CallManagerMainPage menu = openMenu();
        // Ends the first session on the server after the menu is built, so loading the overview is
        // the request that fails.
        ReplacementServer.state().endSession(ReplacementServer.state().sessions().get(0).sid);
        tapRow((RecyclerView) menu.findViewById(R.id.callmanager_recycler_view), 0);
        follow(menu, CallForwardMainActivity.class);
        // the server no longer knows the session: code 231
        assertTrue(CallManagerTestSupport.dialogMessage().contains("231"));
    }
}

