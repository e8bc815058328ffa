/*
 * Drives the call filtering screen under Robolectric against the replacement server. setUp logs
 * in, opens the menu with target 88, taps its second row and follows the CallFilteringActivity it
 * starts; tests then click toggles and check both the toggles and the server's filtering data.
 * Schedule screens are started for result, so a test takes the matching request from the shadow,
 * builds that screen from its intent, saves or presses back, and hands the result back by calling
 * onActivityResult itself. ListsTest reuses open and scheduleRequest, and the last test marks a
 * service as not subscribed and follows the redirect path into the help page.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.alvonex.cs.CallManager.CallManagerTestSupport;
import com.alvonex.cs.CallManager.help.HelpWebViewActivity;
import com.alvonex.cs.CallManager.client.CAMWErrorCode;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.ReplacementServer;

import static com.alvonex.cs.CallManager.CallManagerTestSupport.click;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.follow;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.login;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.serverData;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6, J7: the call filtering settings and the list schedules. */
@RunWith(RobolectricTestRunner.class)
public class CallFilteringTest {

    /**
     * A new filtering screen for each test, built in setUp only after the login.
     */
    CallFilteringActivity filtering;

    @Before
    public void setUp() {
        // Login comes first so the screens built next run against a session on the replacement
        // server; CAMWClientTest uses the id it returns as that session.
        login();
        filtering = open();
    }

    /** The menu's "Call filtering" entry. */
    static CallFilteringActivity open() {
        // Target 88 opens the Call Manager menu; row 1 is the second menu row, after forwarding at
        // row 0 in CallForwardingTest, and follow returns the activity the tap started.
        CallManagerMainPage menu = Robolectric.buildActivity(CallManagerMainPage.class,
                new Intent(RuntimeEnvironment.getApplication(), CallManagerMainPage.class).putExtra("target", 88)).setup().get();
        tapRow((RecyclerView) menu.findViewById(R.id.callmanager_recycler_view), 1);
        return follow(menu, CallFilteringActivity.class);
    }

    /**
     * Casts the view to ToggleButton, so an id of any other kind of view throws ClassCastException
     * instead of returning false.
     */
    static boolean checked(Activity a, int id) {
        return ((ToggleButton) a.findViewById(id)).isChecked();
    }

    /** The given schedule screen as the filtering screen asked for it, with its request code. */
    static ShadowActivity.IntentForResult scheduleRequest(Activity from, Class<?> schedule) {
        // Each call takes one request off the shadow's queue, so requests for other screens are
        // dropped on the way and a later call never sees this one again; if none matches, the
        // queue runs dry, r becomes null and the test fails with a NullPointerException rather
        // than looping.
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(from).getNextStartedActivityForResult();
        } while (!r.intent.getComponent().getClassName().equals(schedule.getName()));
        return r;
    }

    /** Hands the result the started screen finished with back to the screen that started it. */
    static void returnResult(Activity from, ShadowActivity.IntentForResult request, CallFilteringActivity to) {
        // The result is read from the started screen's shadow, which keeps the code and intent
        // that screen set.
        ShadowActivity s = shadowOf(from);
        // Fails fast when the screen did not finish, since its result would then still be unset.
        assertTrue(from.isFinishing());
        // Calling onActivityResult directly with the original request code lets the filtering
        // screen tell which schedule answered.
        to.onActivityResult(request.requestCode, s.getResultCode(), s.getResultIntent());
    }

    @Test
    public void profileIsShownAndTogglesReachTheServer() {
        // Seeded profile: BTB off, system black list followed, black list on, white list off; the
        // count of 2 matches the two seeded blocked calls within the last 7 days that
        // CAMWClientTest checks.
        assertFalse(checked(filtering, R.id.toggleBtnBTB));
        assertTrue(checked(filtering, R.id.toggleBtnBlockGlobal));
        assertTrue(checked(filtering, R.id.toggleBtnBlockBlack));
        assertFalse(checked(filtering, R.id.toggleBtnWhite));
        assertEquals("2", ((TextView) filtering.findViewById(R.id.tvBlockStatValue)).getText().toString());

        // Each click flips one setting on the server: btb goes from false to true and
        // followSystemBlackList from true to false.
        click(filtering, R.id.toggleBtnBTB);
        click(filtering, R.id.toggleBtnBlockGlobal);
        JsonObject f = serverData().getAsJsonObject("filtering");
        assertTrue(f.get("btb").getAsBoolean());
        assertFalse(f.get("followSystemBlackList").getAsBoolean());
    }

    @Test
    public void whiteListScheduleAllDayIsSavedAndShown() {
        // Switching the white list on does not change the server yet; it starts the white list
        // schedule screen for result.
        click(filtering, R.id.toggleBtnWhite);
        ShadowActivity.IntentForResult request = scheduleRequest(filtering, SaveWhiteListScheduleActivity.class);
        SaveWhiteListScheduleActivity schedule = Robolectric.buildActivity(SaveWhiteListScheduleActivity.class, request.intent).setup().get();
        // All day is picked and saved, which activates the white list on the server with allDay
        // true before any result goes back.
        click(schedule, R.id.rbScheduleAllDay);
        click(schedule, R.id.saveButton);

        JsonObject white = serverData().getAsJsonObject("filtering").getAsJsonObject("whitelist");
        assertTrue(white.get("activated").getAsBoolean());
        assertTrue(white.get("allDay").getAsBoolean());
        // The schedule screen's result code is SUCCESS, and once that result is handed back the
        // toggle reads checked.
        assertEquals(CAMWErrorCode.SUCCESS.value, shadowOf(schedule).getResultCode());
        returnResult(schedule, request, filtering);
        assertTrue(checked(filtering, R.id.toggleBtnWhite));
    }

    @Test
    public void leavingTheScheduleByBackPutsTheToggleBack() {
        click(filtering, R.id.toggleBtnWhite);
        ShadowActivity.IntentForResult request = scheduleRequest(filtering, SaveWhiteListScheduleActivity.class);
        SaveWhiteListScheduleActivity schedule = Robolectric.buildActivity(SaveWhiteListScheduleActivity.class, request.intent).setup().get();
        // Back without saving: after the result is handed over, the toggle is unchecked again and
        // the server's white list stays inactive.
        schedule.onBackPressed();

        returnResult(schedule, request, filtering);
        assertFalse(checked(filtering, R.id.toggleBtnWhite));
        assertFalse(serverData().getAsJsonObject("filtering").getAsJsonObject("whitelist").get("activated").getAsBoolean());
    }

    @Test
    public void aDisabledBlackListStaysOffAfterBackFromItsSchedule() {
        // The first click switches the active black list off on the server; the second asks to
        // switch it back on, which opens the black list schedule instead of changing the server.
        click(filtering, R.id.toggleBtnBlockBlack);
        assertFalse(serverData().getAsJsonObject("filtering").getAsJsonObject("blacklist").get("activated").getAsBoolean());
        click(filtering, R.id.toggleBtnBlockBlack);
        ShadowActivity.IntentForResult request = scheduleRequest(filtering, SaveBlackListScheduleActivity.class);
        SaveBlackListScheduleActivity schedule = Robolectric.buildActivity(SaveBlackListScheduleActivity.class, request.intent).setup().get();
        // Leaving by back must leave the toggle unchecked, matching the server, where the list is
        // still off.
        schedule.onBackPressed();

        returnResult(schedule, request, filtering);
        assertFalse(checked(filtering, R.id.toggleBtnBlockBlack));
    }

    @Test
    public void withoutTheServiceTheDescriptionPageIsOfferedAndBackLeadsToTheMenu() {
        // Marks service "10" of the test account as "N" in the replacement server's state before
        // the second menu is built.
        ReplacementServer.state().account(CallManagerTestSupport.MRT).getAsJsonObject("services").addProperty("10", "N");
        // the network security screen's call filtering row: the menu with redirect "callfilter"
        CallManagerMainPage menu = Robolectric.buildActivity(CallManagerMainPage.class,
                new Intent(RuntimeEnvironment.getApplication(), CallManagerMainPage.class).putExtra("redirect", "callfilter")).setup().get();
        // The redirect path lands on the same filtering screen, which now loads the account
        // without that service.
        CallFilteringActivity unsubscribed = follow(menu, CallFilteringActivity.class);

        // The black list row is disabled and a dialog with the not-yet-subscribed label is shown
        // at once; its positive button opens the help page.
        assertFalse(unsubscribed.findViewById(R.id.rowBlockBlackList_btn).isEnabled());
        assertEquals(unsubscribed.getString(R.string.callmanage_labelNotYetSubscribed), CallManagerTestSupport.dialogMessage());
        CallManagerTestSupport.answer(null, AlertDialog.BUTTON_POSITIVE);
        HelpWebViewActivity help = follow(unsubscribed, HelpWebViewActivity.class);
        WebView page = (WebView) help.findViewById(R.id.helpWebView);
        // The help page loads the service description address with ?lang=eng appended.
        assertEquals(help.getString(R.string.callmanage_urlCallFilteringServiceDesc) + "?lang=eng", shadowOf(page).getLastLoadedUrl());

        // Back from help starts the Call Manager menu as a new activity.
        help.onBackPressed();
        assertEquals(CallManagerMainPage.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}

