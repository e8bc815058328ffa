/*
 * Drives the saved-accounts list and the account page with Robolectric against the replacement
 * server, reached both from Settings and from the login screen. Each test starts from loggedIn,
 * which stores three saved accounts and gives PLAIN a server session, then opens a screen either
 * by route or directly with an mrt extra. Rows are found by row(), which takes an account's index
 * in the stored profile list as its adapter position, and are tapped with made-up touch events.
 * Outcomes are checked on the started intents, the dialogs shown, the login preferences and the
 * server's state, with await used wherever the app finishes its work off the main thread.
 */
package com.alvonex.cs;

import static com.alvonex.cs.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;

import general.UserLoginProfileUtils;
import stubs.server.ReplacementServer;

/** Saved accounts (ManageAccounts) and the account page (ManageAccountsEditPage), from Settings and the login page. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /** PLAIN logged in as its login leaves it; OTP and NUMBER_ONLY saved from earlier logins on this phone. */
    private static String loggedIn() {
        fresh(true);
        // OTP is saved with "Y" as its third value; loginModeOpensTheLoginEachSavedAccountUses
        // expects this account to open LoginBiometric.
        saveAccount(OTP, OTP_PW, "Y");
        saveAccount(NUMBER_ONLY, "", "F");
        // Besides its profile, NUMBER_ONLY gets the "2N" key set to Y in the login preferences,
        // and the login-mode test expects it to open GuestLoginActivity.
        loginStatus().edit().putString("2N" + NUMBER_ONLY, "Y").commit();
        saveAccount(PLAIN, PLAIN_PW, "F");
        // PLAIN is saved last, and the sid of a new server session is written under loginSessionID
        // together with loginNo, which makes it the logged-in account.
        String sid = ReplacementServer.state().newSession(PLAIN).sid;
        loginStatus().edit().putString("loginSessionID", sid).putString("loginNo", PLAIN).commit();
        return sid;
    }

    private static void tapRow(RecyclerView list, int position) {
        // Idling lets the list lay out its rows first; findViewByPosition returns null for a row
        // that is not laid out, and row.getLeft would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch lands 5 px inside the row's top-left corner, and the up comes 50 ms after the
        // down, so the list sees one short tap on that row.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static int row(String mrt) {
        // Returns the account's index in the order readAll_UserLoginProfileList gives; if no saved
        // profile has that mrt, it throws an AssertionError carrying the mrt.
        java.util.List<general.UserLoginProfile> all = UserLoginProfileUtils.readAll_UserLoginProfileList(RuntimeEnvironment.getApplication());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getMrt().equals(mrt)) {
                return i;
            }
        }
        throw new AssertionError(mrt);
    }

    @Test
    public void manageModeOpensOneAccountPagePerTapAndAddsAnAccountAfterConfirming() {
        loggedIn();
        AppSetting settings = route(98, new Bundle(), AppSetting.class);
        settings.findViewById(R.id.manage_acc_ll).performClick();
        // The intent the settings screen started is replayed into a real ManageAccounts, so the
        // extras are checked as they were sent.
        ActivityController<ManageAccounts> controller = Robolectric.buildActivity(ManageAccounts.class, started(settings)).setup();
        ManageAccounts manage = controller.get();
        assertEquals(ManageAccounts.MODE_MANAGE, manage.getIntent().getIntExtra("page_action", 0));
        RecyclerView list = manage.findViewById(R.id.recyclerview);
        // The three rows are the three accounts that loggedIn saved.
        assertEquals(3, list.getAdapter().getItemCount());

        // back from account pages: the list is rebuilt on each resume, one tap still opens one page
        for (int i = 0; i < 2; i++) {
            // resumeblocker is emptied before each pause and resume; two rounds mean the list is
            // rebuilt twice before the tap.
            manage.resumeblocker = "";
            controller.pause().resume();
        }
        tapRow(list, row(OTP));
        Intent edit = started(manage);
        assertEquals(ManageAccountsEditPage.class.getName(), edit.getComponent().getClassName());
        assertEquals(OTP, edit.getStringExtra("mrt"));
        // Running the clock another 400 ms lets any second start queued by the same tap come
        // through; none may appear.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertNull(shadowOf(manage).getNextStartedActivity());

        manage.findViewById(R.id.addacc_btn).performClick();
        AlertDialog confirm = awaitDialog(null);
        assertEquals(string(R.string.reminder_content), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent add = started(manage);
        assertEquals(Login.class.getName(), add.getComponent().getClassName());
        // The add path sends an empty mrt extra, while the edit path above sends the tapped
        // account's number.
        assertEquals("", add.getStringExtra("mrt"));
    }

    @Test
    public void loginModeOpensTheLoginEachSavedAccountUses() {
        loggedIn();
        // With the session id emptied and lastLoginNo set to PLAIN, the route below is expected to
        // land on Login.
        loginStatus().edit().putString("loginSessionID", "").putString("lastLoginNo", PLAIN).commit();
        Login login = route(99, new Bundle(), Login.class);
        String[][] cases = {{OTP, LoginBiometric.class.getName()}, {NUMBER_ONLY, GuestLoginActivity.class.getName()},
                {PLAIN, Login.class.getName()}};
        for (String[] c : cases) {
            // Every round starts from the same login screen and gets a new ManageAccounts from
            // follow, so the three cases don't share a list.
            login.findViewById(R.id.switch_acc_btn).performClick();
            ManageAccounts choose = follow(login, ManageAccounts.class);
            assertEquals(ManageAccounts.MODE_LOGIN, choose.getIntent().getIntExtra("page_action", 0));
            tapRow(choose.findViewById(R.id.recyclerview), row(c[0]));
            Intent next = started(choose);
            assertEquals(c[1], next.getComponent().getClassName());
            assertEquals(c[0], next.getStringExtra("mrt"));
        }
    }

    private static ManageAccountsEditPage page(String mrt) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ManageAccountsEditPage.class).putExtra("mrt", mrt);
        // as ManageAccounts' manage mode opens it for the tapped row
        return Robolectric.buildActivity(ManageAccountsEditPage.class, i).setup().get();
    }

    @Test
    public void nicknameIsUpdatedAfterTheTermsAndATooLongOneFails() {
        loggedIn();
        ManageAccountsEditPage page = page(PLAIN);
        shadowOf(Looper.getMainLooper()).idle();
        EditText nickname = page.findViewById(R.id.nickname_et);
        nickname.setText("Big Chan");
        page.findViewById(R.id.save_btn).performClick();
        // Saving with a changed nickname shows the terms first, and accepting them is what sends
        // the update.
        AlertDialog terms = awaitDialog(null);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The update finishes off the main thread, so this waits until the login preferences hold
        // the new name under loginName plus the mrt.
        await(() -> "Big Chan".equals(loginStatus().getString("loginName" + PLAIN, "")));
        assertEquals("Big Chan", ReplacementServer.state().account(PLAIN).get("nickname").getAsString());
        assertTrue(loginStatus().getBoolean("profileAcceptTNC" + PLAIN, false));

        // This text is 30 characters long; the save must fail and leave the server's nickname as
        // it was.
        nickname.setText("A nickname far too long for it");
        page.findViewById(R.id.save_btn).performClick();
        // The first dialog after the accepted terms must be the failure message, so the terms are
        // not asked a second time.
        AlertDialog failed = awaitDialog(terms);
        assertEquals(string(R.string.dialog_update_nickname_fail_message), message(failed));
        assertEquals("Big Chan", ReplacementServer.state().account(PLAIN).get("nickname").getAsString());
    }

    @Test
    public void clearingTheNicknameAsksForTheTermsFirst() {
        loggedIn();
        ManageAccountsEditPage page = page(PLAIN);
        shadowOf(Looper.getMainLooper()).idle();
        // cancelBtn clears the nickname here, and the first dialog it shows has the terms accept
        // text on its positive button.
        page.findViewById(R.id.cancelBtn).performClick();
        AlertDialog terms = awaitDialog(null);
        assertEquals(string(R.string.dialog_tnc_accept_text), terms.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void fingerprintToggleAndDeletingAnotherSavedAccount() {
        loggedIn();
        ManageAccountsEditPage own = page(PLAIN);
        shadowOf(Looper.getMainLooper()).idle();
        own.findViewById(R.id.finger_toggle).performClick();
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // A successful prompt turns the stored biometric value to Y; the second toggle below turns
        // it back to N the same way.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(() -> "Y".equals(UserLoginProfileUtils.read_UserLoginProfileList(own, PLAIN).getIsBiometric()));
        // Reset clears the recorded prompt; without it the next await would pass at once on the
        // old prompt and not wait for the second toggle's.
        ShadowBiometricPrompt.reset();
        own.findViewById(R.id.finger_toggle).performClick();
        await(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        await(() -> "N".equals(UserLoginProfileUtils.read_UserLoginProfileList(own, PLAIN).getIsBiometric()));

        ManageAccountsEditPage other = page(NUMBER_ONLY);
        shadowOf(Looper.getMainLooper()).idle();
        // NUMBER_ONLY is not the logged-in account, and its page shows the delete button.
        assertEquals(View.VISIBLE, other.findViewById(R.id.del_user_image_btn).getVisibility());
        // The dialog that is latest before the click is kept, so awaitDialog waits for the one the
        // click opens.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        other.findViewById(R.id.del_user_image_btn).performClick();
        AlertDialog confirm = awaitDialog(before);
        assertEquals(string(R.string.acc_management_setting_manage_del_acc_dialog), message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirm, the saved profile is gone and the page finishes.
        assertNull(UserLoginProfileUtils.read_UserLoginProfileList(other, NUMBER_ONLY));
        assertTrue(other.isFinishing());
    }

    @Test
    public void profilePhotoFromTheGalleryIsCroppedAndUploadedThenDeleted() throws Exception {
        loggedIn();
        // Both permissions are granted up front, so the photo icon goes straight to its menu.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ManageAccountsEditPage page = page(PLAIN);
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.profileIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 is the gallery; its chooser carries the GET_CONTENT intent inside EXTRA_INTENT,
        // with request code 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(3, gallery.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(page.getCacheDir(), "picked.jpg");
        // A real 800 by 600 JPEG is written so the crop screen has an image it can decode.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // UCropActivity runs on the page's own intent, and its result code and intent are handed
        // back as the page's crop result.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The menu is kept so that awaitDialog returns the next dialog, the terms, which must be
        // accepted before the upload.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        awaitDialog(menu).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the terms, accepted
        await(() -> ReplacementServer.state().picture(PLAIN) != null);

        page.findViewById(R.id.profileIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 is the camera; only the capture intent and its EXTRA_OUTPUT are checked, and no
        // result is delivered.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        page.findViewById(R.id.profileIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 2 removes the picture, which the server then no longer holds.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        await(() -> ReplacementServer.state().picture(PLAIN) == null);
    }
}
