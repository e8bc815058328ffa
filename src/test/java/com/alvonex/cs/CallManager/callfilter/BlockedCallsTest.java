/*
 * Each test logs MRT in on a fresh server state, opens the call filtering screen through
 * CallFilteringTest.open, and follows one of its rows to the blocked-call log, the statistics or
 * the spam report. The account's four blocked calls, made 5, 30, 200 and 1000 hours ago, set the
 * counts and row positions checked here. Checks read the list adapters, text views, the server's
 * stored lists and the CAMWClient's cached profile.
 */
package com.alvonex.cs.CallManager.callfilter;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.client.simple.BlockedCallEntry;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.ReplacementServer;

import static com.alvonex.cs.CallManager.CallManagerTestSupport.answer;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.click;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.follow;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.login;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.serverData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11-J13: the blocked-call log, its statistics and the spam report. */
@RunWith(RobolectricTestRunner.class)
public class BlockedCallsTest {

    /**
     * Set anew by setUp before each test, so each test starts on its own filtering screen.
     */
    CallFilteringActivity filtering;

    @Before
    public void setUp() {
        login();
        filtering = CallFilteringTest.open();
    }

    @Test
    public void blockedCallsAreListedNewestFirst() {
        click(filtering, R.id.rowBlockLog);
        ViewBlockedListActivity blocked = follow(filtering, ViewBlockedListActivity.class);
        ListView lv = (ListView) blocked.findViewById(R.id.blockListView);
        // Row 0 is the newest call, 23456789, and its category is shown as text in the row's view.
        assertEquals(4, lv.getAdapter().getCount());
        BlockedCallEntry newest = (BlockedCallEntry) lv.getAdapter().getItem(0);
        assertEquals("23456789", newest.getPhoneNumber());
        TextView category = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvCategory);
        assertEquals("Telemarketing", category.getText().toString());
    }

    @Test
    public void statisticsShowTotalsAndCharts() {
        click(filtering, R.id.rowBlockStat);
        ViewBlockedStatActivity stat = follow(filtering, ViewBlockedStatActivity.class);
        // blocked 5 h, 30 h, 200 h and 1000 h ago
        assertEquals("2", ((TextView) stat.findViewById(R.id.tvBlockStat7DaysValue)).getText().toString());
        // Worked from the call ages: 5 h and 30 h fall within 7 days (168 h), giving 2; 200 h
        // (about 8 days) and 1000 h (about 42 days) also fall within three months, giving 4.
        assertEquals("4", ((TextView) stat.findViewById(R.id.tvBlockStat3MonthsValue)).getText().toString());
        // A non-null drawable is all that is checked for each chart.
        assertNotNull(((ImageView) stat.findViewById(R.id.ivBlockStat7Days)).getDrawable());
        assertNotNull(((ImageView) stat.findViewById(R.id.ivBlockStatTop5)).getDrawable());
    }

    @Test
    public void spamReportSendsTheNumberWithoutCountryCode() {
        click(filtering, R.id.reportSpamBtn);
        ReportSpamCallActivity report = follow(filtering, ReportSpamCallActivity.class);
        ((EditText) report.findViewById(R.id.tvReportSpamNumber)).setText("+85237771234");
        click(report, R.id.rowCategory);
        // The category row opens a list dialog, and its item 0 is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(report, R.id.ivSubmit);

        JsonElement last = null;
        // The last entry in spamReports is the report just sent.
        for (JsonElement r : ReplacementServer.state().list("spamReports")) {
            last = r;
        }
        assertNotNull(last);
        // The number was typed as +85237771234 and is sent without the leading +852.
        assertEquals("37771234", last.getAsJsonObject().get("number").getAsString());
        // Item 0 of the category list is sent as "4", so the value sent is not the list index.
        assertEquals("4", last.getAsJsonObject().get("category").getAsString());
        // Submitting leaves a dialog showing.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSystemListedCallerOnTheBlackListMovesToTheWhiteList() {
        click(filtering, R.id.rowBlockLog);
        ViewBlockedListActivity blocked = follow(filtering, ViewBlockedListActivity.class);
        ListView lv = (ListView) blocked.findViewById(R.id.blockListView);
        // newest first: 31234567 was blocked 200 h ago, by the system list, and is on the black list
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.ivBlackToWhite_ll).performClick();
        // The black-to-white button on that row starts the save screen from the log; saving asks
        // for a confirm, answered positive.
        SaveWhiteListContactActivity save = follow(blocked, SaveWhiteListContactActivity.class);
        click(save, R.id.ivSave);
        answer(null, AlertDialog.BUTTON_POSITIVE);

        // The black list drops to one entry, and the number is appended at index 1 of the white
        // list, so that list had one entry before.
        assertEquals(1, serverData().getAsJsonArray("blacklist").size());
        assertEquals("31234567", serverData().getAsJsonArray("whitelist").get(1).getAsJsonObject().get("phoneNumber").getAsString());
        // The client's cached profile counts must follow the server's lists.
        assertEquals(1, CAMWClient.getInstance().getCfsProfile().getBlacklist().getUsed());
        assertEquals(2, CAMWClient.getInstance().getCfsProfile().getWhitelist().getUsed());
    }

    @Test
    public void inChineseTheCategoriesComeInChinese() {
        // The language changes after the filtering screen is open and before the log opens, so the
        // log is built in the new language.
        RuntimeEnvironment.getApplication().getSharedPreferences("LANGUAGE", 0).edit().putString("LANGUAGE", "zh").commit();
        click(filtering, R.id.rowBlockLog);
        ViewBlockedListActivity blocked = follow(filtering, ViewBlockedListActivity.class);
        ListView lv = (ListView) blocked.findViewById(R.id.blockListView);
        TextView category = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvCategory);
        assertEquals("推銷電話", category.getText().toString());
        // The client's category list is in the chosen language too.
        assertTrue(CAMWClient.getInstance().getBlacklistCategory().toString().contains("2:詐騙"));
    }
    @Test
    public void aSearchTypedOverAnotherFindsItsCallsInTheWholeLog() throws InterruptedException {
        click(filtering, R.id.rowBlockLog);
        ViewBlockedListActivity blocked = follow(filtering, ViewBlockedListActivity.class);
        ListView lv = (ListView) blocked.findViewById(R.id.blockListView);
        TextView search = (TextView) blocked.findViewById(R.id.tvInputSearch);
        // The first search must narrow the log to one row before the second search is typed over
        // it.
        search.setText("3555");
        awaitRows(lv, 1);
        search.setText("3123");
        awaitRows(lv, 1);
        // The second search still finds 31234567, so it runs over the whole log and not just the
        // first search's result.
        assertEquals("31234567", ((BlockedCallEntry) lv.getAdapter().getItem(0)).getPhoneNumber());
    }

    /** The filter works on its own thread and posts its rows back to the main thread. */
    private static void awaitRows(ListView lv, int rows) throws InterruptedException {
        // Tries at most 100 rounds of 20 ms (about 2 s), idling the main looper each round so that
        // posted rows arrive, and stops as soon as the count matches.
        for (int i = 0; i < 100 && lv.getAdapter().getCount() != rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(rows, lv.getAdapter().getCount());
    }
}

