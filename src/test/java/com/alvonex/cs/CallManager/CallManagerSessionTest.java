/*
 * Logs MRT in, opens the call filtering screen and checks that the shared CAMWClient holds that
 * sid. It then ends that session on the server and logs in again, which clears the client, and
 * checks that a newly opened filtering screen uses the second sid and shows the black-list block
 * toggle on.
 */
package com.alvonex.cs.CallManager;

import android.widget.ToggleButton;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.callfilter.CallFilteringActivity;
import com.alvonex.cs.CallManager.client.CAMWClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J14: the client follows the login: a new login clears it and the next screen uses the new session. */
@RunWith(RobolectricTestRunner.class)
public class CallManagerSessionTest {

    @Test
    public void nextScreenAfterANewLoginUsesTheNewSession() {
        String first = CallManagerTestSupport.login();
        Robolectric.buildActivity(CallFilteringActivity.class).setup();
        assertEquals(first, CAMWClient.getInstance().getSid());

        ReplacementServer.state().endSession(first);
        // loginAgain keeps the server state and only adds a new session, so the first session
        // stays ended.
        String second = CallManagerTestSupport.loginAgain();
        CallFilteringActivity filtering = Robolectric.buildActivity(CallFilteringActivity.class).setup().get();

        assertNotEquals(first, second);
        assertEquals(second, CAMWClient.getInstance().getSid());
        assertTrue(((ToggleButton) filtering.findViewById(R.id.toggleBtnBlockBlack)).isChecked());
    }
}
