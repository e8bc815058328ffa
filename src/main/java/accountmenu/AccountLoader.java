package accountmenu;

import com.alvonex.cs.MyAccount.MyAccountActivity;
import com.alvonex.cs.ViewBounds;

import java.util.ArrayList;

/**
 * Builds the My Account tiles for the logged-in user. Each tile is a jumpTo target; tiles whose
 * feature the server did not allow (checkUserFeatures) are left out. vipLevel is the shortcut slot
 * that a long press on the tile opens (0: none).
 */
public class AccountLoader {
    private static final int MAX_COLUMN = 3;

    public static ArrayList<ViewBounds> loadAccountMenu(MyAccountActivity activity) {
        ArrayList<ViewBounds> items = new ArrayList<ViewBounds>();
        add(items, 100, 1);                                 // check my usage
        if (activity.isAllow444) add(items, 1500, 2);       // bill summary
        if (activity.isAllow540) add(items, 500, 0);        // roaming tariff
        add(items, 993, 0);                                 // eSIM
        add(items, 70, 0);                                  // contact us
        return items;
    }

    public static ArrayList<ViewBounds> loadCslAccountMenu(MyAccountActivity activity) {
        ArrayList<ViewBounds> items = new ArrayList<ViewBounds>();
        add(items, 100, 1);
        if (activity.isAllow444) add(items, 1500, 2);
        if (activity.isAllow540) add(items, 500, 0);
        add(items, 70, 0);
        return items;
    }

    private static void add(ArrayList<ViewBounds> items, int menuId, int vipLevel) {
        items.add(new ViewBounds(menuId, items.size(), MAX_COLUMN, vipLevel));
    }
}
