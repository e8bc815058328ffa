/*
 * Tests init86Easy against the replacement server. Each test gets a fresh session, calls init with
 * a chosen mainland user id and waits until the callback overwrites the 99 placed in status. The
 * success case checks the login flag and SIP profile saved in "86EasyPreferences", plus the SIP
 * password the platform now holds. The failure cases check the -1 status and which message string
 * is reported.
 */
package com.obmemex.sdk86easy;

import static com.obmemex.sdk86easy.Easy86TestSupport.CHINA_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.HK_NUMBER;
import static com.obmemex.sdk86easy.Easy86TestSupport.app;
import static com.obmemex.sdk86easy.Easy86TestSupport.state;
import static com.obmemex.sdk86easy.Easy86TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: init86Easy validates the app's session with the platform, fetches the SIP profile and
 * reports the outcome to Init86EasyCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class Easy86InitTest {

    /**
     * Session id of the fresh login, passed to init86Easy; one test expires it on the server
     * first.
     */
    private String sid;
    /**
     * Holds 99 until the callback runs, a value the tests never expect back (they assert 0 or -1).
     */
    private int status;
    private String message;

    @Before
    public void setUp() throws Exception {
        sid = Easy86TestSupport.setUp();
        status = 99;
    }

    /**
     * Only the user id varies between tests. The callback stores status and message, and waitFor
     * pumps the main looper until the reply from another thread has arrived.
     */
    private void init(String userId) throws Exception {
        Smartline86EasyManager.getInstance().init86Easy(app(), HK_NUMBER, userId, new Init86EasyCallback() {
            @Override
            public void onInit86EasyCallback(int s, String msg) {
                status = s;
                message = msg;
            }
        }, sid, "android", "1010", "en", true);
        waitFor("init callback", () -> status != 99);
    }

    @Test
    public void validUserGetsSipProfileStored() throws Exception {
        init(CHINA_NUMBER);

        // message is the assertion text, so a failed init shows the SDK's reason.
        assertEquals(message, 0, status);
        SharedPreferences prefs = app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isLogin", false));
        assertEquals(CHINA_NUMBER, prefs.getString("sipAuthenUser", ""));
        assertEquals("Bw8613800138000", prefs.getString("bwPassword", ""));
        assertEquals("Bw8613800138000", Smartline86EasyManager.getInstance().getBroadworksPw());
        assertEquals(60, Smartline86EasyManager.getInstance().getCreditDuration());
        // changePassword issued a SIP password on the platform
        assertEquals(12, state().account(HK_NUMBER).getAsJsonObject("lianlian").get("sipPassword").getAsString().length());
    }

    @Test
    public void expiredSessionFailsValidation() throws Exception {
        // With the session expired, validation fails: status -1, the validateFail string, and
        // isLogin left unset.
        state().expireSession(sid);

        init(CHINA_NUMBER);

        assertEquals(-1, status);
        assertEquals(app().getString(R.string.validateFail), message);
        assertFalse(app().getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE).getBoolean("isLogin", false));
    }

    @Test
    public void otherMainlandNumberFailsUserInfo() throws Exception {
        // A mainland number other than CHINA_NUMBER fails at the user-info step rather than
        // validation. The message begins with initFail and quotes response code 1, and no password
        // is kept, so the getter returns "".
        init("8613900139000");

        assertEquals(-1, status);
        assertTrue(message, message.startsWith(app().getString(R.string.initFail)) && message.contains("Response Code: 1"));
        assertEquals("", Smartline86EasyManager.getInstance().getBroadworksPw());
    }
}
