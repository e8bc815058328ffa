package com.alvonex.cs.MyAccount;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;
import com.alvonex.cs.AddFavorite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.alvonex.cs.MyAccount.MyAccountTestSupport.PRIMARY;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.follow;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.started;
import static com.alvonex.cs.MyAccount.MyAccountTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J1: the My Account page (jumpTo 992) of a logged-in number. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountHubTest {

    private static MyAccountActivity hub() {
        Intent intent = new Intent().putExtra("Action", "").putExtra("target_url", "");
        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        MyAccountTestSupport.idle();
        return hub;
    }

    @Test
    public void hubShowsTheNumberItsMenuAndOpensTheMenuItems() {
        MyAccountTestSupport.login(PRIMARY);
        MyAccountActivity hub = hub();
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
        assertEquals(6001, follow(hub, BillSummary.class).getIntent().getIntExtra("target", 0));

        tapRow(grid, 1, true);
        Intent favourite = started(hub);
        assertEquals(AddFavorite.class.getName(), favourite.getComponent().getClassName());
        assertEquals(2, favourite.getIntExtra("FAVORITE", 0));
    }

    @Test
    public void loggedOutHubSendsToLogin() {
        MyAccountTestSupport.login(PRIMARY);
        MyAccountTestSupport.logout();
        Intent next = started(hub());
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Login"));
    }
}
