/*
 * Opens SelectionPage with a target extra, which decides the menu it builds, and checks the rows,
 * the positions and what a tapped row starts. Some menus depend on the session: billing without
 * one sends the user to Login, and the roaming menu's rows come from the loginID list in the login
 * preferences. Each test resets AppSession first, then logs in or acts as a guest before opening
 * the page, because the page reads the session while it is being built.
 */
package com.alvonex.cs.base;

import static com.alvonex.cs.ContactUs.ContactTestSupport.*;
import static com.alvonex.cs.base.BaseTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.AppSession;
import com.alvonex.cs.ContactUs.ContactUsHotline;
import com.alvonex.cs.Login;
import com.alvonex.cs.SelectionPage;
import com.alvonex.cs.Web_Browser;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menus SelectionPage builds by target, and what their rows open. */
@RunWith(RobolectricTestRunner.class)
public class SelectionPageTest {

    @Before
    public void freshSession() {
        AppSession.resetSession();
    }

    /**
     * Rows exist only after layout, so every list is laid out before its text is read.
     */
    private static RecyclerView list(SelectionPage page) {
        return laidOut((RecyclerView) page.findViewById(R.id.selectionpage_recycler_view));
    }

    @Test
    public void contactMenuRowOpensItsHotline() {
        guest();
        // Target 70 is the contact menu, with six rows in this order.
        SelectionPage page = open(SelectionPage.class, extras("target", 70));
        assertEquals(Arrays.asList("Customer service hotline", "Sales hotline", "Personal assistant", "Shop addresses",
                "Service enquiry", "Handset suppliers"), texts(list(page)));
        page.onClickHandler(1);
        ContactUsHotline hotline = follow(page, ContactUsHotline.class);
        assertEquals("sales-hotline", hotline.getIntent().getStringExtra("Action"));
        assertTrue(texts(hotline.getWindow().getDecorView()).contains("+852 5550 0104"));
        // The hotline number "+852 5550 0104" is dialed with its spaces removed, giving
        // "tel:+85255500104" in an ACTION_DIAL intent.
        click(hotline.findViewById(R.id.hotline_call_btn));
        Intent dial = shadowOf(hotline).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+85255500104", dial.getDataString());
    }

    @Test
    public void billingMenuWithoutSessionOpensTheLoginOnce() {
        guest();
        // Target 10 is billing; a guest has no session, so Login starts.
        SelectionPage page = open(SelectionPage.class, extras("target", 10));
        settle();
        Intent first = shadowOf(page).getNextStartedActivity();
        assertEquals(Login.class.getName(), first.getComponent().getClassName());
        // The second read is null, so Login starts exactly once.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void roamingSectionsKeepRowsAndPositionsInStep() {
        login();
        // transaction history (508) without roaming status (506): the roaming header still counts
        app().getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit().putString("loginID", "500,508").commit();
        SelectionPage page = open(SelectionPage.class, extras("target", 30));
        RecyclerView rows = list(page);
        // Seven rows include the roaming header, so positions stay in step: position 1 opens
        // history with Action 7030, and position 6 opens IDD_001.
        assertEquals(7, rows.getAdapter().getItemCount());
        page.onClickHandler(1);
        settle();
        Intent history = shadowOf(page).getNextStartedActivity();
        assertEquals(Web_Browser.class.getName(), history.getComponent().getClassName());
        assertEquals("7030", history.getStringExtra("Action"));
        page.onClickHandler(6);
        settle();
        assertEquals("IDD_001", shadowOf(page).getNextStartedActivity().getStringExtra("Action"));
    }

    @Test
    public void iddMenuListsBothPrefixes() {
        guest();
        // Target 35 is the IDD menu; its second row carries IDD_1678.
        SelectionPage page = open(SelectionPage.class, extras("target", 35));
        assertEquals(2, list(page).getAdapter().getItemCount());
        page.onClickHandler(1);
        settle();
        assertEquals("IDD_1678", shadowOf(page).getNextStartedActivity().getStringExtra("Action"));
    }

    @Test
    public void carrierBillingOpensOnlyWhenEligible() {
        login();
        SelectionPage page = open(SelectionPage.class, extras("target", 10));
        // The eligibility check is called directly, and its reply arrives later, so the test waits
        // for a started activity.
        page.checkDcbEligible();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent dcb = shadowOf(page).getNextStartedActivity();
        assertEquals(Web_Browser.class.getName(), dcb.getComponent().getClassName());
        assertEquals("DCB", dcb.getStringExtra("Action"));
    }
}
