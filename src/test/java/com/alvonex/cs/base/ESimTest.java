/*
 * Drives the eSIM screens under Robolectric against the replacement server: each test resets
 * AppSession, signs in, opens ESimCat, waits for its loading dialog to close, then follows the
 * activities it starts. The first test goes from the device menu to ESim_MySim, confirms the
 * change-SIM dialog and lands on ESim_MySimDisplay with a pending QR code. The second builds the
 * menu twice through watchMenuFor, once for the seeded number and once for another, and checks
 * that eligibility alone decides between starting the watch page and showing a dialog.
 */
package com.alvonex.cs.base;

import static com.alvonex.cs.ContactUs.ContactTestSupport.*;
import static com.alvonex.cs.base.BaseTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.alvonex.cs.AppSession;
import com.alvonex.cs.ESim.ESimCat;
import com.alvonex.cs.ESim.ESim_MySim;
import com.alvonex.cs.ESim.ESim_MySimDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** eSIM: the device menu, the line's SIM, and a new eSIM profile shown as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class ESimTest {

    @Test
    public void physicalSimIsChangedToANewESimShownAsQrCode() {
        // The session is reset before login so nothing from an earlier test carries into the
        // menu's server calls.
        AppSession.resetSession();
        login();
        // Target 6067 is passed the way the app's own menu opens this screen.
        ESimCat menu = open(ESimCat.class, extras("target", 6067));
        // The dialog is captured right after the screen is built, so the wait below watches the
        // menu's own loading dialog and not one shown later.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        // the seeded account has both device choices
        assertEquals(View.VISIBLE, menu.findViewById(R.id.android_devices).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.esimBtn_others_devices).getVisibility());
        click(menu.findViewById(R.id.esimBtn_others_devices));
        ESim_MySim mySim = follow(menu, ESim_MySim.class);
        TextView state = mySim.findViewById(R.id.user_status_tv);
        // The status text arrives from the server after the screen opens, so it is awaited instead
        // of read at once.
        await(() -> "ACTIVE".contentEquals(state.getText()));
        assertTrue(texts(mySim.getWindow().getDecorView()).contains(MRT + " is using a physical SIM card."));

        // The dialog is opened by calling the method directly, and its positive button confirms
        // the SIM change.
        mySim.showChangeSimDialog();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Peeking leaves the started intent queued, so it is still there for the follow call on
        // the next line.
        await(() -> org.robolectric.Shadows.shadowOf(mySim).peekNextStartedActivity() != null);
        ESim_MySimDisplay display = follow(mySim, ESim_MySimDisplay.class);
        // The type extra "newsim" is what selects the new-profile view with the QR code.
        assertEquals("newsim", display.getIntent().getStringExtra("type"));
        assertEquals(display.getString(R.string.esim_pending), ((TextView) display.findViewById(R.id.esim_status_tv)).getText().toString());
        assertNotNull(((ImageView) display.findViewById(R.id.esim_qrcode_iv)).getDrawable());
    }

    /**
     * Logs in, then replaces the stored session with a fresh server session for msisdn and loginID
     * "80800", so the menu loads that number's eligibility; mode 0 is MODE_PRIVATE.
     */
    private static ESimCat watchMenuFor(String msisdn) {
        AppSession.resetSession();
        login();
        String sid = stubs.server.ReplacementServer.state().newSession(msisdn).sid;
        app().getSharedPreferences("com.IOIO.cs.login_status", 0).edit().putString("loginID", "80800")
                .putString("loginSessionID", sid).putString("loginNo", msisdn).commit();
        ESimCat menu = open(ESimCat.class, new Bundle());
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        return menu;
    }

    @Test
    public void eligibilityDecidesWhetherTheWatchPageOpens() {
        // MRT is the seeded number that passes the eligibility check, so its click starts the
        // watch page with Action SAMSUNG_HW_WATCHES.
        ESimCat eligible = watchMenuFor(MRT);
        click(eligible.findViewById(R.id.android_devices));
        settle();
        assertEquals("SAMSUNG_HW_WATCHES", org.robolectric.Shadows.shadowOf(eligible).getNextStartedActivity().getStringExtra("Action"));

        ESimCat ineligible = watchMenuFor("69876543");
        click(ineligible.findViewById(R.id.android_devices));
        settle();
        // A null intent shows that nothing was started; the ineligible number gets the dialog with
        // the eligible_false_text message instead.
        assertNull(org.robolectric.Shadows.shadowOf(ineligible).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(ineligible.getString(R.string.eligible_false_text)));
    }
}
