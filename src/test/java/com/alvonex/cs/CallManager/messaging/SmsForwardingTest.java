/*
 * Drives the SMS forwarder end to end under Robolectric. It opens the call-manager main page with
 * a target extra, taps the third menu row, then taps the messaging screen's first row to reach
 * SMSForwardActivity. After each dialog answer it checks both the replacement server's
 * smsForwarding record and the toggles and text shown on screen. Order matters: the address toggle
 * is switched off before the number toggle is switched on, and the test expects the address to be
 * cleared on the server.
 */
package com.alvonex.cs.CallManager.messaging;

import android.app.AlertDialog;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.CallManagerMainPage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.alvonex.cs.CallManager.CallManagerTestSupport.answer;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.click;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.follow;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.login;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.serverData;
import static com.alvonex.cs.CallManager.CallManagerTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J5: SMS forwarding through the menu's "SMS forwarder" entry. */
@RunWith(RobolectricTestRunner.class)
public class SmsForwardingTest {

    @Before
    public void setUp() {
        // Runs the shared login helper before each test, so every test starts from the state that
        // helper leaves.
        login();
    }

    @Test
    public void smsAreForwardedToAnAddressThenToANumber() {
        CallManagerMainPage menu = Robolectric.buildActivity(CallManagerMainPage.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), CallManagerMainPage.class).putExtra("target", 88)).setup().get();
        // Position 2 is the third row of the menu list. follow then builds whichever screen that
        // tap started, so the tap must come before it.
        tapRow((RecyclerView) menu.findViewById(R.id.callmanager_recycler_view), 2);
        MessagingMainActivity messaging = follow(menu, MessagingMainActivity.class);
        tapRow((RecyclerView) messaging.findViewById(R.id.callmanager_recycler_view), 0);
        SMSForwardActivity sms = follow(messaging, SMSForwardActivity.class);

        // Turning the email toggle on opens an input dialog; answer types the address into it and
        // presses the positive button.
        click(sms, R.id.toggleBtnForwardToEmail);
        answer("chan@mail.example", AlertDialog.BUTTON_POSITIVE);
        JsonObject state = serverData().getAsJsonObject("smsForwarding");
        assertEquals("chan@mail.example", state.get("destEmail").getAsString());
        // The screen shows the same address the server stored, so the label and the server record
        // are checked against one value.
        assertEquals("chan@mail.example", ((TextView) sms.findViewById(R.id.textSmsForwardedTo)).getText().toString());

        // This second click switches email forwarding off before the number toggle is used. The
        // server then holds an empty destEmail, so only one destination is set at a time.
        click(sms, R.id.toggleBtnForwardToEmail);
        click(sms, R.id.toggleBtnForwardToNumber);
        answer("92345678", AlertDialog.BUTTON_POSITIVE);
        state = serverData().getAsJsonObject("smsForwarding");
        assertEquals("", state.get("destEmail").getAsString());
        // endsWith rather than equals, because the stored number may carry a prefix before the
        // eight typed digits.
        assertTrue(state.get("destNumber").getAsString().endsWith("92345678"));
        assertTrue(((ToggleButton) sms.findViewById(R.id.toggleBtnForwardToNumber)).isChecked());
        // Both toggles are checked so that exactly one of them, the number toggle, is on.
        assertFalse(((ToggleButton) sms.findViewById(R.id.toggleBtnForwardToEmail)).isChecked());
    }
}
