package com.alvonex.cs;

import static com.alvonex.cs.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.IOIO.cs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Terms (Tnc) from the number-only login's links and as the first-launch gate. (Accepting the gate
 * is LauncherTest's; declining ends the process with System.exit, so it is not run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class TncTest {

    @Test
    public void personalInfoLinkShowsItsTextAndBackReturnsToTheNumberLogin() {
        fresh(false);
        GuestLoginActivity guest = route(102, new Bundle(), GuestLoginActivity.class);
        guest.findViewById(R.id.personal_info_btn).performClick();
        Tnc tnc = follow(guest, Tnc.class);
        assertEquals(RuntimeEnvironment.getApplication().getText(R.string.personal_info_tnc_text).toString(),
                ((TextView) tnc.findViewById(R.id.textview)).getText().toString());
        assertEquals(View.GONE, tnc.findViewById(R.id.tnc_button).getVisibility());
        tnc.findViewById(R.id.toolbar_leftBtn).performClick();
        follow(tnc, GuestLoginActivity.class);
    }

    @Test
    public void firstLaunchGateCannotBeLeftByBackOrTheMenu() {
        fresh(false);
        RuntimeEnvironment.getApplication().getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", 0).edit()
                .putBoolean("isFirstLaunch", true).commit();
        Tnc tnc = route(97, new Bundle(), Tnc.class);
        assertEquals(View.VISIBLE, tnc.findViewById(R.id.tnc_button).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) tnc.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
        tnc.onBackPressed();
        assertFalse(tnc.isFinishing());
    }
}
