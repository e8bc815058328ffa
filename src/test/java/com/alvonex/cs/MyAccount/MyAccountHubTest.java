/*
 * Checks the My Account hub, the saved accounts list and the combined bill entry for a number
 * logged in through MyAccountTestSupport.login against the replacement server. Screens are built
 * with Robolectric and the main looper idled for 400 ms of virtual time so server replies land
 * before reading views. Grid rows are tapped with real touch events through tapRow, and each
 * screen a tap opens is built from its intent with follow or read with started. Saved accounts are
 * seeded directly into UserLoginProfileUtils and the login and picture preferences before the list
 * screen is built.
 */
package com.alvonex.cs.MyAccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.AddFavorite;
import com.alvonex.cs.ManageAccounts;

import general.UserLoginProfileUtils;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.alvonex.cs.MyAccount.MyAccountTestSupport.PRIMARY;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.follow;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.started;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1, J2: the My Account page (jumpTo 992) of a logged-in number, and its saved accounts' rows. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountHubTest {

    /**
     * A second saved number that is never logged in; it appears only in the saved accounts list.
     */
    private static final String OTHER = "69876543";

    private static MyAccountActivity hub() {
        // Action and target_url are given as empty strings; idle after setup lets the hub's server
        // replies reach the views.
        Intent intent = new Intent().putExtra("Action", "").putExtra("target_url", "");
        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        MyAccountTestSupport.idle();
        return hub;
    }

    private static void flip(MyAccountActivity hub) {
        // Clicks the card, then idles one second so the flip completes and the front and back
        // visibilities have swapped.
        hub.findViewById(R.id.band_card_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void hubShowsTheNumberItsMenuAndOpensTheMenuItems() {
        MyAccountTestSupport.login(PRIMARY);
        MyAccountActivity hub = hub();
        // The name comes from the seeded account, which login also stores under loginName plus the
        // number.
        assertEquals("Chan Tai Man", ((TextView) hub.findViewById(R.id.my_account_user_name)).getText().toString());
        assertEquals(PRIMARY, ((TextView) hub.findViewById(R.id.my_account_phone_number)).getText().toString());
        assertNotNull(((ImageView) hub.findViewById(R.id.my_account_big_qr)).getDrawable());

        RecyclerView grid = hub.findViewById(R.id.my_account_gridview);
        // usage, bill summary, roaming tariff, eSIM, contact us
        assertEquals(5, grid.getAdapter().getItemCount());
        tapRow(grid, 0, false);
        // a multi-user primary's usage starts at the choice of number
        follow(hub, My_Multi_User_Usage.class);
        tapRow(grid, 1, false);
        // The bill summary row passes target 6001, the same value BillTest builds its summary
        // with.
        assertEquals(6001, follow(hub, BillSummary.class).getIntent().getIntExtra("target", 0));

        // the card turns over to the big QR code, and back
        flip(hub);
        assertEquals(View.GONE, hub.findViewById(R.id.band_card).getVisibility());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.band_card_back).getVisibility());
        flip(hub);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.band_card).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.band_card_back).getVisibility());

        // A long press (the pointer held one second between down and up) on the bill row opens
        // AddFavorite instead, with FAVORITE 2.
        tapRow(grid, 1, true);
        Intent favourite = started(hub);
        assertEquals(AddFavorite.class.getName(), favourite.getComponent().getClassName());
        assertEquals(2, favourite.getIntExtra("FAVORITE", 0));
    }

    /** J2: the saved accounts (jumpTo 6024) list each number with its nickname and picture. */
    @Test
    public void savedAccountsShowNicknameOrNameAndThePicture() throws Exception {
        MyAccountTestSupport.login(PRIMARY);
        Context ctx = RuntimeEnvironment.getApplication();
        // PRIMARY is saved with the nickname "Tai Man" and OTHER with none, so OTHER's row must
        // fall back to its loginName preference.
        UserLoginProfileUtils.add_update_UserLoginProfileList(ctx, UserLoginProfileUtils.createUserObject(PRIMARY, "Tai Man", "", "", "N"));
        UserLoginProfileUtils.add_update_UserLoginProfileList(ctx, UserLoginProfileUtils.createUserObject(OTHER, "", "", "", "N"));
        ctx.getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit().putString("loginName" + OTHER, "Wong Siu Ming").commit();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG stored Base64 under image_base64_ plus OTHER's number becomes that row's
        // picture.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ctx.getSharedPreferences("user_personal_image", Context.MODE_PRIVATE).edit()
                .putString("image_base64_" + OTHER, Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).commit();

        Intent intent = new Intent().putExtra("page_action", ManageAccounts.MODE_MANAGE);
        ManageAccounts accounts = Robolectric.buildActivity(ManageAccounts.class, intent).setup().get();
        MyAccountTestSupport.idle();
        RecyclerView list = accounts.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is OTHER, the second profile added, among the two rows.
        View other = list.getLayoutManager().findViewByPosition(1);
        assertEquals(OTHER, ((TextView) other.findViewById(R.id.mobile_no)).getText().toString());
        assertEquals("Wong Siu Ming", ((TextView) other.findViewById(R.id.nick_name)).getText().toString());
        ImageView picture = other.findViewById(R.id.profileImage);
        // waitFor idles and sleeps up to 100 times 50 ms, about 5 s, because the picture is set
        // from another thread.
        assertTrue(MyAccountTestSupport.waitFor(() -> picture.getDrawable() != null));
    }

    /** jumpTo(990): bill payment from the web pages (redirect_type 6001) opens the bill summary, else My Account. */
    @Test
    public void combinedEntryOpensTheBillSummaryOrMyAccount() {
        MyAccountTestSupport.login(PRIMARY);
        // redirect_type 6001 sends MyAccountCombine on to BillSummary with target 6001, and the
        // entry screen finishes itself.
        MyAccountCombine bills = Robolectric.buildActivity(MyAccountCombine.class, new Intent().putExtra("redirect_type", 6001)).setup().get();
        Intent next = started(bills);
        assertEquals(BillSummary.class.getName(), next.getComponent().getClassName());
        assertEquals(6001, next.getIntExtra("target", 0));
        assertTrue(bills.isFinishing());
        // With only target 990 and no redirect_type, the same screen opens MyAccountActivity.
        MyAccountCombine account = Robolectric.buildActivity(MyAccountCombine.class, new Intent().putExtra("target", 990)).setup().get();
        assertEquals(MyAccountActivity.class.getName(), started(account).getComponent().getClassName());
    }

    @Test
    public void loggedOutHubSendsToLogin() {
        MyAccountTestSupport.login(PRIMARY);
        // logout empties loginSessionID and clears loginStatus after the login, so the hub starts
        // a login screen.
        MyAccountTestSupport.logout();
        Intent next = started(hub());
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
