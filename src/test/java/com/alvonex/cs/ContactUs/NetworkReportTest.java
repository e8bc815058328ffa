/*
 * Exercises the network feedback flow: the form opened from the general activity, its validation
 * alerts, the confirm screen that submits the report, and NetworkReportService, which resends a
 * report held in the com.IOIO.cs.NetworkReport preferences. The nf_time key serves as the sign
 * that a draft is still waiting, and a successful submit removes it. The service tests run
 * onHandleIntent on their own thread and interrupt it repeatedly. This wakes the sender from its
 * wait between tries instead of sitting through it. requestCount on the service counts the
 * requests it has made, and the tests compare it against the retry limit of five.
 */
package com.alvonex.cs.ContactUs;

import static com.alvonex.cs.ContactUs.ContactTestSupport.await;
import static com.alvonex.cs.ContactUs.ContactTestSupport.click;
import static com.alvonex.cs.ContactUs.ContactTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.Login;
import com.google.gson.JsonObject;

import general.GeneralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ReplacementServer;

/** J10-J12: the network feedback form, its confirm-and-submit screen and the background sender. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReportTest {

    /**
     * The draft store shared by the form, the confirm screen and the background sender; nf_time
     * and nf_location are read from it.
     */
    static SharedPreferences draft() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.IOIO.cs.NetworkReport", Context.MODE_PRIVATE);
    }

    /** The phone on Wi-Fi, as the background sender sees it. */
    static void onWifi() {
        // Builds a connected Wi-Fi NetworkInfo through the shadow.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection, so code that reads getTypeName sees WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Setting the active network makes it what the background sender finds when it checks the
        // connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** Fills the form from the menu (category at the given row, a typed location) and continues. */
    static NetworkReportConfirm fillAndContinue(int category, String location) {
        // the phone's battery state, a sticky broadcast on a device
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // The form is opened through the menu handler with a null view. follow fails unless the
        // form itself was started.
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        screen.networkfeedback(null);
        NetworkReport form = follow(screen, NetworkReport.class);
        // The mobile field shows the logged-in number that ContactTestSupport.login stored.
        assertEquals(ContactTestSupport.MRT, ((TextView) form.findViewById(R.id.mobile)).getText().toString());

        click(form.findViewById(R.id.issuecat));
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.issuecat_selection);
        // performItemClick needs the row's view. The same index is passed as position and id, as a
        // tap on that row of the category dialog would give.
        categories.performItemClick(categories.getAdapter().getView(category, null, categories), category, category);
        ((EditText) form.findViewById(R.id.manualLocation)).setText(location);
        // The MTR environment button is chosen. The confirm screen later shows nf_mtr for it, and
        // the server stores "mtr".
        click(form.findViewById(R.id.environmentMTRBtn));
        ((EditText) form.findViewById(R.id.inputdetail)).setText("No signal at the platform");
        click(form.findViewById(R.id.continuebtn));
        return follow(form, NetworkReportConfirm.class);
    }

    @Test
    public void aReportFromTheMenuIsConfirmedAndSubmitted() {
        ContactTestSupport.login();
        NetworkReportConfirm confirm = fillAndContinue(0, "Central station, exit A");
        // Row 0 of the category list is shown on the confirm screen as "No signal".
        assertEquals("No signal", ((TextView) confirm.findViewById(R.id.issuecat)).getText().toString());
        assertEquals("Central station, exit A", ((EditText) confirm.findViewById(R.id.location)).getText().toString());
        assertEquals(confirm.getString(R.string.nf_mtr), ((TextView) confirm.findViewById(R.id.environment)).getText().toString());

        click(confirm.findViewById(R.id.submitbtn));
        // Waits until an alert is actually showing. NF000001 is the reference the replacement
        // server gives its first stored report.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Thank you for your feedback. Reference NF000001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        JsonObject report = ReplacementServer.state().list("networkReports").get(0).getAsJsonObject();
        assertEquals(ContactTestSupport.MRT, report.get("msisdn").getAsString());
        assertEquals("mtr", report.get("environment").getAsString());
        // a sent report leaves no draft behind
        assertFalse(draft().contains("nf_time"));
    }

    @Test
    public void theFormRefusesAMissingLocationCategoryOrSpeeds() {
        ContactTestSupport.login();
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        screen.networkfeedback(null);
        NetworkReport form = follow(screen, NetworkReport.class);
        // Validation runs in order: location first, then category, then speeds. Each click on
        // continue reports only the first item still missing.
        click(form.findViewById(R.id.continuebtn));
        assertEquals(form.getString(R.string.alert_lack_of_location_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) form.findViewById(R.id.manualLocation)).setText("Mong Kok");
        click(form.findViewById(R.id.continuebtn));
        assertEquals(form.getString(R.string.alert_lack_of_issue_cat_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(form.findViewById(R.id.issuecat));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView categories = dialog.findViewById(R.id.issuecat_selection);
        // After row 10 is chosen and the speed fields are left empty, the third refusal, about
        // upload and download, appears.
        categories.performItemClick(categories.getAdapter().getView(10, null, categories), 10, 10);
        click(form.findViewById(R.id.continuebtn));
        assertEquals(form.getString(R.string.alert_lack_of_upload_download_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // None of the three refusals started the confirm screen.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void coordinatesAreTurnedIntoAnAddressAndAnExpiredSessionGoesToLogin() {
        String sid = ContactTestSupport.login();
        // The location is typed as coordinates. The confirm screen then turns them into an address
        // and writes that address back into the draft.
        NetworkReportConfirm confirm = fillAndContinue(1, "22.2802,114.1837");
        await(() -> "1 Example Road, Causeway Bay".equals(((EditText) confirm.findViewById(R.id.location)).getText().toString()));
        assertEquals("1 Example Road, Causeway Bay", draft().getString("nf_location", ""));

        // The session is expired, and the draft gets new coordinates, before a fresh confirm
        // screen is built. Its address lookup then meets the expired session and must start Login.
        ReplacementServer.state().expireSession(sid);
        draft().edit().putString("nf_location", "22.3193,114.1694").commit();
        NetworkReportConfirm expired = Robolectric.buildActivity(NetworkReportConfirm.class).setup().get();
        // peek waits without removing the intent, so getNextStartedActivity below still returns
        // it.
        await(() -> shadowOf(expired).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReportThatCannotBeSentIsLeftToTheBackgroundSender() throws Exception {
        ContactTestSupport.login();
        NetworkReportConfirm confirm = fillAndContinue(2, "Sha Tin");
        // With the server stopped before submit, the send fails. The confirm screen must then
        // start NetworkReportService and keep the draft.
        ReplacementServer.stop();
        click(confirm.findViewById(R.id.submitbtn));
        await(() -> shadowOf(confirm.getApplication()).peekNextStartedService() != null);
        Intent service = shadowOf(confirm.getApplication()).getNextStartedService();
        assertEquals(NetworkReportService.class.getName(), service.getComponent().getClassName());
        assertTrue(draft().contains("nf_time"));

        // the sender sends the stored report once the server answers, and then stops
        ReplacementServer.start();
        onWifi();
        // The service is built from the very intent the confirm screen sent.
        NetworkReportService sender = Robolectric.buildService(NetworkReportService.class, service).create().get();
        Thread run = new Thread(() -> sender.onHandleIntent(service));
        run.start();
        // The draft's nf_time disappearing is the sign the stored report was sent.
        await(() -> !draft().contains("nf_time"));
        // wakes the sender from its minute's wait until it has seen that nothing is left to send
        await(() -> {
            run.interrupt();
            return !run.isAlive();
        });
        // Exactly one stored report shows that the sender did not send the draft twice.
        assertEquals(1, ReplacementServer.state().list("networkReports").size());
    }

    @Test
    public void theSenderTriesAgainWhileTheServerRefusesUpToFiveAnswers() throws Exception {
        String sid = ContactTestSupport.login();
        fillAndContinue(3, "Kowloon Bay");
        // With the session expired, the server answers but refuses each request, so the draft
        // stays unsent.
        ReplacementServer.state().expireSession(sid);
        onWifi();
        NetworkReportService sender = Robolectric.buildService(NetworkReportService.class).create().get();
        Thread run = new Thread(() -> sender.onHandleIntent(new Intent()));
        run.start();
        // For each of answers 1 to 4, the loop waits for that count and then interrupts the
        // thread, which starts the next try.
        for (int answers = 1; answers < 5; answers++) {
            final int n = answers;
            await(() -> sender.requestCount == n);
            run.interrupt();
        }
        // After the fifth answer the thread must end on its own. The draft is still present
        // because nothing was accepted.
        await(() -> sender.requestCount == 5);
        await(() -> {
            run.interrupt();
            return !run.isAlive();
        });
        assertEquals(5, sender.requestCount);
        assertTrue(draft().contains("nf_time"));
    }

    @Test
    public void theSenderStopsAfterFiveTriesWhileTheServerCannotBeReached() throws Exception {
        ContactTestSupport.login();
        fillAndContinue(4, "Tai Po");
        // With the server stopped, no request gets an answer, and the sender still has to give up
        // after five tries.
        ReplacementServer.stop();
        onWifi();
        NetworkReportService sender = Robolectric.buildService(NetworkReportService.class).create().get();
        Thread run = new Thread(() -> sender.onHandleIntent(new Intent()));
        run.start();
        // wakes the sender from each minute's wait until it gives up
        await(() -> {
            run.interrupt();
            return !run.isAlive();
        });
        // Five requests and a kept draft show the limit holds when requests fail outright, not
        // only when the server refuses them.
        assertEquals(5, sender.requestCount);
        assertTrue(draft().contains("nf_time"));
    }

    @Test
    public void withoutALocationFixTheTypedLocationIsTakenOnTheNextTry() {
        ContactTestSupport.login();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        screen.networkfeedback(null);
        NetworkReport form = follow(screen, NetworkReport.class);
        click(form.findViewById(R.id.issuecat));
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.issuecat_selection);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);

        // map location with no fix: the form asks for a typed location
        click(form.findViewById(R.id.locationGoogleBtn));
        click(form.findViewById(R.id.continuebtn));
        assertEquals(form.getString(R.string.nf_gps_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) form.findViewById(R.id.manualLocation)).setText("Tsim Sha Tsui");
        click(form.findViewById(R.id.continuebtn));
        NetworkReportConfirm confirm = follow(form, NetworkReportConfirm.class);
        // The typed text reaches the confirm screen unchanged, with no address lookup in between.
        assertEquals("Tsim Sha Tsui", ((EditText) confirm.findViewById(R.id.location)).getText().toString());
    }
}
