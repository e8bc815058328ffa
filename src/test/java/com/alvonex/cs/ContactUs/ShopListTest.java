/*
 * Drives the contact-us shop screens end to end under Robolectric, with each test starting from
 * ContactTestSupport.guest(). The first test follows the handset-supplier tab into its WebView. It
 * checks the HTML passed to loadDataWithBaseURL for a supplier name, an address and a map link.
 * The second opens the shop list for target 6014, picks the third row, and follows it through
 * ShopDetails to ShopMap, checking the dial intents along the way. Each step uses follow to fetch
 * the activity the previous screen started, so the screens must be opened in this order.
 */
package com.alvonex.cs.ContactUs;

import static com.alvonex.cs.ContactUs.ContactTestSupport.await;
import static com.alvonex.cs.ContactUs.ContactTestSupport.click;
import static com.alvonex.cs.ContactUs.ContactTestSupport.follow;
import static com.alvonex.cs.ContactUs.ContactTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9 handset suppliers; J13-J15 the older shop list, shop details and shop map. */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

    @Test
    public void handsetSupplierRowShowsEverySupplierWithItsMapLink() {
        ContactTestSupport.guest();
        ContactUsTabLayoutMain tabs = ContactUsTabsTest.openFromMenu();
        click(tabs.findViewById(R.id.sales_handset_shop));
        HandsetSuppliers suppliers = follow(tabs, HandsetSuppliers.class);
        WebView page = suppliers.findViewById(R.id.browser);
        // The page content arrives asynchronously, so the test waits until the shadow records a
        // loadDataWithBaseURL call before reading its data.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Example Phones Ltd"));
        assertTrue(html.contains("Shop 8, 2 Test Road, Tsuen Wan"));
        // The map link repeats the same coordinates as the centre (ll) and as the query (q), at
        // zoom level 20.
        assertTrue(html.contains("http://maps.google.com/?z=20&hl=en&ll=22.3707,114.1140&q=22.3707,114.1140"));
    }

    @Test
    public void shopListOpensDetailsThatDialAndOpenTheShopMap() {
        ContactTestSupport.guest();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopList.class).putExtra("target", 6014);
        ShopList list = Robolectric.buildActivity(ShopList.class, intent).setup().get();
        ListView shops = list.findViewById(R.id.shoplistview);
        // The adapter is set only once the list has loaded, so the count is read after waiting for
        // it; target 6014 yields five rows here.
        await(() -> shops.getAdapter() != null);
        assertEquals(5, shops.getAdapter().getCount());

        // Position 2 with id 2 selects the third row, and the next screen's address and contact
        // belong to that row.
        shops.performItemClick(null, 2, 2);
        ShopDetails details = follow(list, ShopDetails.class);
        assertEquals("Shop 5, 30 Sample Road, Wan Chai", ((TextView) details.findViewById(R.id.shopdetailaddress)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.shopdetailcontact)).getText().toString().contains("+852 5550 0905"));

        // Both permissions are granted before the clicks below, which place a call and use
        // location.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION);
        click(details.findViewById(R.id.shopdetailcall));
        assertEquals("tel:5550 0105", shadowOf(details).getNextStartedActivity().getDataString());

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turns on the GPS provider in the shadow LocationManager before the map button is
        // pressed.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(details.findViewById(R.id.shopdetailmap));
        ShopMap map = follow(details, ShopMap.class);
        assertEquals("22.2776,114.1722", map.getIntent().getStringExtra("Shop_Position"));
        SupportMapFragment mapFragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_layout);
        ViewGroup mapView = (ViewGroup) mapFragment.getView();
        // Pins are drawn inside the map fragment's view after it loads, so the test waits for a
        // view labelled "example" before clicking it.
        await(() -> viewWithText(mapView, "example") != null);

        // a pin opens the shop's card, whose Call button dials the shop
        click(viewWithText(mapView, "example"));
        AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(card);
        assertTrue(shadowOf(card).getTitle().toString().endsWith(" - Causeway Bay Shop"));
        assertTrue(shadowOf(card).getMessage().toString().startsWith("Shop 12, 1 Example Road, Causeway Bay"));
        // The positive button is the card's Call action, and it starts ACTION_CALL rather than a
        // dialer, which is why CALL_PHONE was granted above.
        click(card.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent call = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+8525550 0101", call.getDataString());
    }
}
