/*
 * Tests the terms screen in its two uses. From the number-only login it is a read-only page with a
 * back button. At first launch it is a gate that cannot be left by Back or the menu, and declining
 * it exits. The first-launch case is forced by writing isFirstLaunch before routing to 97.
 */
package com.alvonex.cs;

import static com.alvonex.cs.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.IOIO.cs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Terms (Tnc) from the number-only login's links and as the first-launch gate. (Accepting the gate
 * is LauncherTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class TncTest {

    @Test
    public void personalInfoLinkShowsItsTextAndBackReturnsToTheNumberLogin() {
        fresh(false);
        // Route 102 opens the number-only login, whose personal-info link starts Tnc.
        GuestLoginActivity guest = route(102, new Bundle(), GuestLoginActivity.class);
        guest.findViewById(R.id.personal_info_btn).performClick();
        Tnc tnc = follow(guest, Tnc.class);
        assertEquals(RuntimeEnvironment.getApplication().getText(R.string.personal_info_tnc_text).toString(),
                ((TextView) tnc.findViewById(R.id.textview)).getText().toString());
        // Opened from a link, the screen hides the accept and decline buttons.
        assertEquals(View.GONE, tnc.findViewById(R.id.tnc_button).getVisibility());
        ImageButton back = tnc.findViewById(R.id.toolbar_leftBtn);
        assertEquals(R.drawable.back_btn, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        // Back must return to the number-only login; follow fails otherwise.
        follow(tnc, GuestLoginActivity.class);
    }

    @Test
    public void firstLaunchGateCannotBeLeftByBackOrTheMenu() {
        fresh(false);
        // With isFirstLaunch set, route 97 opens Tnc as the gate.
        RuntimeEnvironment.getApplication().getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", 0).edit()
                .putBoolean("isFirstLaunch", true).commit();
        Tnc tnc = route(97, new Bundle(), Tnc.class);
        assertEquals(View.VISIBLE, tnc.findViewById(R.id.tnc_button).getVisibility());
        // The drawer is locked closed and Back does not finish, so the gate can only be left
        // through its buttons.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) tnc.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.START));
        tnc.onBackPressed();
        assertFalse(tnc.isFinishing());
    }

    /** Declining goes home and ends the process; the process end is caught here so the test JVM stays. */
    @Test
    @SuppressWarnings("removal")
    public void firstLaunchGateDeclineGoesHomeAndExits() {
        fresh(false);
        RuntimeEnvironment.getApplication().getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", 0).edit()
                .putBoolean("isFirstLaunch", true).commit();
        Tnc tnc = route(97, new Bundle(), Tnc.class);
        // The old manager is kept so the finally block can put it back for later tests.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        // checkPermission allows everything, so only exit is intercepted. checkExit records the
        // status and throws, so System.exit cannot stop the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            tnc.findViewById(R.id.tnc_decline).performClick();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // The exit status must be 0, and the activity finishes after sending a HOME intent.
        assertEquals(0, exitStatus[0]);
        assertTrue(tnc.isFinishing());
        android.content.Intent home = org.robolectric.Shadows.shadowOf(tnc).getNextStartedActivity();
        assertTrue(home.hasCategory(android.content.Intent.CATEGORY_HOME));
        // The flag stays true after declining, so the next launch shows the gate again.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("SERVICEMANAGER_FIRSTLAUNCH", 0)
                .getBoolean("isFirstLaunch", false));
    }
}
