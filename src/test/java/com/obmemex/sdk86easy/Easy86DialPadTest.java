/*
 * Tests the 86 Easy SDK screens that Web_Browser and Smartline86EasyManager open in
 * FragmentHolder: the dial pad with its keys, the call log read from the Realm call-log store, and
 * the voice permission page shown when the microphone is refused. setUp opens the 86 Easy page
 * with a fresh session, and openStartedHolder builds whichever FragmentHolder the last call
 * started, then idles the main looper so its fragment is attached. Call-log tests write their
 * records inside a Realm transaction before opening the screen, so the list and the redial logic
 * read them.
 */
package com.obmemex.sdk86easy;

import static com.obmemex.sdk86easy.Easy86TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvonex.cs.Web_Browser;
import com.obmemex.sdk86easy.activity.DialPadFrag;
import com.obmemex.sdk86easy.activity.FragmentHolder;
import com.obmemex.sdk86easy.activity.VoicePermissionFrag;
import com.obmemex.sdk86easy.activity.components.CallLogData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Date;

import io.realm.Realm;

/**
 * Job 3: the dial pad opened by makeCall and the call log opened by showCallLog; job 7: the voice
 * permission page.
 */
@RunWith(RobolectricTestRunner.class)
public class Easy86DialPadTest {

    private Web_Browser page;

    @Before
    public void setUp() throws Exception {
        // The page opened here is what callPhoneNumber and clickCalltab are called on.
        page = Easy86TestSupport.openPage(Easy86TestSupport.setUp());
    }

    private FragmentHolder openStartedHolder() {
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(FragmentHolder.class.getName(), started.getComponent().getClassName());
        FragmentHolder holder = Robolectric.buildActivity(FragmentHolder.class, started).setup().get();
        // Idling the looper lets the pending fragment transaction run, so the fragment's views can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    @Test
    public void makeCallShowsNumberOnDialPadAndKeysEditIt() {
        page.callPhoneNumber("13800138000");
        FragmentHolder holder = openStartedHolder();

        // The number is shown formatted with the 86 prefix and dashes, while the edit field keeps
        // the plain digits.
        assertEquals("86-138-0013-8000", ((TextView) holder.findViewById(R.id.userPhoneNum)).getText().toString());
        EditText number = holder.findViewById(R.id.callNumber);
        assertEquals("13800138000", number.getText().toString());

        GridView keys = holder.findViewById(R.id.keypadGV);
        // Keypad position 4 appends "5", and a long press on position 10 appends "+", giving
        // "138001380005+".
        keys.performItemClick(null, 4, 4);
        assertEquals("138001380005", number.getText().toString());
        keys.getOnItemLongClickListener().onItemLongClick(keys, null, 10, 10);
        assertEquals("138001380005+", number.getText().toString());
        holder.findViewById(R.id.backSpaceBtn).performClick();
        // Two backspaces remove "+" then "5"; a long press on backspace clears the field.
        holder.findViewById(R.id.backSpaceBtn).performClick();
        assertEquals("13800138000", number.getText().toString());
        holder.findViewById(R.id.backSpaceBtn).performLongClick();
        assertEquals("", number.getText().toString());
    }

    @Test
    public void callLogListsCallsNewestFirstAndRedialsOnTap() {
        Realm realm = Smartline86EasyManager.getInstance().initRealmForCallLog();
        realm.executeTransaction(r -> {
            // Timestamps in milliseconds: the missed call at 1.1e12 is newer than the outgoing
            // call at 1.0e12, so it lists first.
            r.createObject(CallLogData.class).setCallLogData("13800138000", "China", "outcall", new Date(1_000_000_000_000L), "00:01:05");
            r.createObject(CallLogData.class).setCallLogData("13912345678", "China", "misscall", new Date(1_100_000_000_000L), "00:00:00");
        });

        page.clickCalltab("call");
        FragmentHolder holder = openStartedHolder();

        ListView list = holder.findViewById(R.id.callLogList);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("13912345678"));
        assertTrue(list.getAdapter().getItem(0).toString().contains(app().getString(R.string.easy86_call_missed)));

        // Tapping position 1, the older outgoing call, switches to the dial pad filled with its
        // number.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holder.getSupportFragmentManager().findFragmentById(R.id.fragmentDisplay) instanceof DialPadFrag);
        assertEquals("13800138000", ((EditText) holder.findViewById(R.id.callNumber)).getText().toString());
    }

    @Test
    public void emptyNumberRefillsTheLatestOutgoingCall() {
        Realm realm = Smartline86EasyManager.getInstance().initRealmForCallLog();
        realm.executeTransaction(r -> {
            r.createObject(CallLogData.class).setCallLogData("13800000001", "China", "outcall", new Date(1_000_000_000_000L), "00:01:05");
            r.createObject(CallLogData.class).setCallLogData("13800000002", "China", "outcall", new Date(1_200_000_000_000L), "00:00:10");
            r.createObject(CallLogData.class).setCallLogData("13900000003", "China", "incall", new Date(1_300_000_000_000L), "00:00:10");
        });
        // makeCall with a null number opens an empty dial pad.
        Smartline86EasyManager.getInstance().makeCall(null, "en");
        FragmentHolder holder = openStartedHolder();

        // Call with an empty field fills in the latest outgoing call, "13800000002" at 1.2e12,
        // skipping the newer incoming call at 1.3e12.
        holder.findViewById(R.id.callBtn).performClick();

        assertEquals("13800000002", ((EditText) holder.findViewById(R.id.callNumber)).getText().toString());
        assertTrue(holder.getSupportFragmentManager().findFragmentById(R.id.fragmentDisplay) instanceof DialPadFrag);
    }

    private static FragmentHolder refuseMicrophone(FragmentHolder holder) {
        // Request code 100 is the microphone request; every requested permission is answered as
        // denied.
        ShadowActivity.PermissionsRequest request = shadowOf(holder).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        holder.onRequestPermissionsResult(100, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    /** The app in Chinese: the page's call button opens the SDK's screens in Chinese. */
    @Test
    public void chineseAppShowsTheVoicePermissionPageInChinese() {
        // The language is stored before the call, so the SDK screens are built in Chinese.
        app().getSharedPreferences("LANGUAGE", 0).edit().putString("LANGUAGE", "zh").commit();
        page.callPhoneNumber("13800138000");
        FragmentHolder holder = refuseMicrophone(openStartedHolder());
        assertEquals("需要使用咪高峰", ((TextView) holder.findViewById(R.id.voice_permission_head)).getText().toString());
    }

    /** Job 7: the microphone refused at the first start shows the voice permission page. */
    @Test
    public void refusedMicrophoneShowsVoicePermissionPage() {
        // This opens the holder at its first start, where the microphone is requested.
        Smartline86EasyManager.getInstance().makeCall(null, "en");
        FragmentHolder holder = refuseMicrophone(openStartedHolder());

        assertTrue(holder.getSupportFragmentManager().findFragmentById(R.id.fragmentDisplay) instanceof VoicePermissionFrag);
        holder.findViewById(R.id.voice_permission_settingBtn).performClick();
        Intent settings = shadowOf(holder).getNextStartedActivity();
        // The settings button opens this app's details page by its package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getData().toString());
        // The back button returns to the dial pad.
        holder.findViewById(R.id.voice_permission_backBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holder.getSupportFragmentManager().findFragmentById(R.id.fragmentDisplay) instanceof DialPadFrag);
    }
}
