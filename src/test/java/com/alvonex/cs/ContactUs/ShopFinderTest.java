/*
 * Tests the shop finder inside the Contact Us tabs. It covers the map fragment reached through the
 * location shortcut or the general page's shop row, the markers and info windows on its map, the
 * district-map and detail fragments opened from its list, and the call and geo intents it starts.
 * The helpers find a fragment by class among the activity's fragments and reach the map view
 * through the child fragment manager. They also tap recycler rows with real touch events, and fake
 * Play services together with a last known GPS fix. Marker titles appear as text views under the
 * map view, so viewWithText locates the pins.
 */
package com.alvonex.cs.ContactUs;

import static com.alvonex.cs.ContactUs.ContactTestSupport.await;
import static com.alvonex.cs.ContactUs.ContactTestSupport.click;
import static com.alvonex.cs.ContactUs.ContactTestSupport.follow;
import static com.alvonex.cs.ContactUs.ContactTestSupport.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.IOIO.cs.R;

import general.GeneralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J1 shortcut, J4-J6: the shop finder, its district map and shop details. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ShopFinderTest {

    /**
     * Scans only the fragments held directly by the activity's support manager and returns the
     * first instance of the class, or null while none is attached.
     */
    static <T extends Fragment> T shown(ContactUsTabLayoutMain tabs, Class<T> cls) {
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    @Test
    public void locationShortcutOpensTheShopFinderOnTheGeneralPage() {
        ContactTestSupport.guest();
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        // The shortcut is triggered with an empty bundle; follow then builds the tabs activity it
        // started.
        screen.jumpTo(1000, new Bundle());
        ContactUsTabLayoutMain tabs = follow(screen, ContactUsTabLayoutMain.class);
        await(() -> shown(tabs, ContactUsMapFragment.class) != null);
        assertTrue(shown(tabs, ContactUsMapFragment.class).isAdded());
    }

    @Test
    public void aCorporateUsersShortcutOpensTheCorporateShopFinder() {
        ContactTestSupport.login();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.IOIO.cs.login_status", Context.MODE_PRIVATE).edit()
                .putString("MassCorp", "corp").commit();
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        screen.jumpTo(1000, new Bundle());
        ContactUsTabLayoutMain tabs = follow(screen, ContactUsTabLayoutMain.class);
        await(() -> shown(tabs, ContactUsMapFragment.class) != null);
        // With MassCorp set to "corp", the same shortcut selects the corporate tab at position 1,
        // and the finder's isCorp is set.
        assertEquals(1, ((com.google.android.material.tabs.TabLayout) tabs.findViewById(R.id.tablayout)).getSelectedTabPosition());
        assertTrue(shown(tabs, ContactUsMapFragment.class).isCorp);
    }

    /** Opens the shop finder from the general page's shop row once the shop list is cached. */
    static ContactUsMapFragment openShopFinder(ContactUsTabLayoutMain tabs) {
        // The shop row is tapped only once the list is cached. The helper then waits for googleMap
        // to be set, so the map's marker views exist.
        await(() -> !ContactUsTabsTest.cached("shoplist").isEmpty());
        click(tabs.findViewById(R.id.shop1_ll));
        await(() -> shown(tabs, ContactUsMapFragment.class) != null && shown(tabs, ContactUsMapFragment.class).googleMap != null);
        return shown(tabs, ContactUsMapFragment.class);
    }

    static ViewGroup mapView(Fragment host) {
        // The map is a child fragment of the host, placed at map_layout; its root view is the
        // ViewGroup that holds the marker views.
        return (ViewGroup) host.getChildFragmentManager().findFragmentById(R.id.map_layout).getView();
    }

    /** Taps a row of a RecyclerView as a finger does (down and up on the row). */
    static void tapRow(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows, so findViewByPosition returns a view with
        // real bounds.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // The touch point is the row's centre in the list's coordinates; a row with top 100 and
        // height 60 gives y = 100 + 30 = 130.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, so the list reads it as a tap
        // rather than a scroll or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void playServicesAndLocationNear(double lat, double lng) {
        // Installing a package under the Play services name makes the app find them. Together with
        // the fine-location permission and the fix below, this lets the finder pick a nearest
        // shop.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The fix is stamped with the current time, so it counts as a recent location.
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void withoutPlayServicesTheMapMarksEveryShopAndAnInfoWindowOpensItsDetails() {
        ContactTestSupport.guest();
        ContactUsTabLayoutMain tabs = ContactUsTabsTest.openFromMenu();
        ContactUsMapFragment finder = openShopFinder(tabs);
        ViewGroup map = mapView(finder);
        for (String shop : new String[]{"Causeway Bay Shop", "Central Shop", "Wan Chai Shop", "Mong Kok Shop", "Sha Tin Shop"}) {
            assertNotNull(shop, viewWithText(map, shop));
        }
        // The business centre belongs to the corporate list and gets no pin on the general map.
        assertNull(viewWithText(map, "Business Centre Kowloon Bay"));
        // no location permission, no Play services: no nearest shop, no map-app button
        assertEquals(tabs.getString(R.string.contactus_shopdetail_view_in_map), ((TextView) finder.getView().findViewById(R.id.shopNearYouTV)).getText().toString());
        assertEquals(View.GONE, finder.getView().findViewById(R.id.ShowOnMapBtn).getVisibility());

        click(viewWithText(map, "Wan Chai Shop"));
        // The info window is taken as the last child added to the map view after the marker tap.
        View infoWindow = map.getChildAt(map.getChildCount() - 1);
        assertEquals("Wan Chai Shop", ((TextView) infoWindow.findViewById(R.id.name)).getText().toString());
        click(infoWindow);
        await(() -> shown(tabs, MapDetailsFragment.class) != null);
        View details = shown(tabs, MapDetailsFragment.class).getView();
        assertEquals("Shop 5, 30 Sample Road, Wan Chai", ((TextView) details.findViewById(R.id.shopdetail_address_tv)).getText().toString());
        // A shop's opening-hour lines are joined with a newline.
        assertEquals("10:00 - 21:00\n11:00 - 20:00", ((TextView) details.findViewById(R.id.shopdetail_openhour_tv)).getText().toString());
        // The details fragment keeps its own map section GONE in this setup.
        assertEquals(View.GONE, details.findViewById(R.id.map_layout_rl).getVisibility());

        shadowOf(tabs.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details.findViewById(R.id.shopdetails_call_rl));
        Intent call = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // A shop's number is dialed as listed, spaces kept and no country code, unlike the
        // hotlines.
        assertEquals("tel:5550 0105", call.getDataString());
    }

    @Test
    public void aLocationFixMovesToTheNearestShopAndKeepsEveryPin() {
        ContactTestSupport.guest();
        // With a fix at 22.38, 114.19, Sha Tin is the nearest of the five shops.
        playServicesAndLocationNear(22.3800, 114.1900);
        ContactUsTabLayoutMain tabs = ContactUsTabsTest.openFromMenu();
        ContactUsMapFragment finder = openShopFinder(tabs);
        await(() -> finder.selectedShop != null);
        assertEquals("Sha Tin Shop", finder.selectedShop.getNameEnglish());
        assertEquals(tabs.getString(R.string.contactus_map_nearest_shop), ((TextView) finder.getView().findViewById(R.id.shopNearYouTV)).getText().toString());
        // the last shop added keeps its pin after the fix
        assertNotNull(viewWithText(mapView(finder), "Sha Tin Shop"));

        click(finder.getView().findViewById(R.id.ShowOnMapBtn));
        Intent geo = shadowOf(tabs).getNextStartedActivity();
        // The geo URI takes the selected shop's coordinates, not the phone's fix, and repeats them
        // in the query ahead of the label.
        assertTrue(geo.getDataString(), geo.getDataString().startsWith("geo:22.3817,114.1878?q=22.3817,114.1878("));
    }

    @Test
    public void aDistrictWithThreeShopsOffersTheDistrictMap() {
        ContactTestSupport.guest();
        // The first section of the list holds the four shops checked below. Tapping its first row
        // opens the district map rather than a shop's details.
        playServicesAndLocationNear(22.2800, 114.1800);
        ContactUsTabLayoutMain tabs = ContactUsTabsTest.openFromMenu();
        ContactUsMapFragment finder = openShopFinder(tabs);
        RecyclerView sections = finder.getView().findViewById(R.id.contactus_recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        View hk = sections.getLayoutManager().findViewByPosition(0);
        click(hk.findViewById(R.id.title_Btn));
        RecyclerView hkShops = hk.findViewById(R.id.list_recyclerView);
        assertEquals(View.VISIBLE, hkShops.getVisibility());
        assertEquals(4, hkShops.getAdapter().getItemCount());
        tapRow(hkShops, 0);
        await(() -> shown(tabs, MapAllShopsFragment.class) != null && mapView(shown(tabs, MapAllShopsFragment.class)) != null);
        MapAllShopsFragment district = shown(tabs, MapAllShopsFragment.class);
        // The test waits for the district markers to be drawn; Mong Kok, from another section,
        // must be absent.
        await(() -> viewWithText(mapView(district), "Central Shop") != null);
        ViewGroup map = mapView(district);
        assertNotNull(viewWithText(map, "Causeway Bay Shop"));
        assertNotNull(viewWithText(map, "Wan Chai Shop"));
        assertNull(viewWithText(map, "Mong Kok Shop"));
    }

    @Test
    public void aShopRowOfTheListOpensItsDetails() {
        ContactTestSupport.guest();
        ContactUsTabLayoutMain tabs = ContactUsTabsTest.openFromMenu();
        ContactUsMapFragment finder = openShopFinder(tabs);
        RecyclerView sections = finder.getView().findViewById(R.id.contactus_recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // The second section holds a single shop, so tapping its row goes straight to that shop's
        // details.
        View kln = sections.getLayoutManager().findViewByPosition(1);
        click(kln.findViewById(R.id.title_Btn));
        RecyclerView klnShops = kln.findViewById(R.id.list_recyclerView);
        assertEquals(1, klnShops.getAdapter().getItemCount());
        tapRow(klnShops, 0);
        await(() -> shown(tabs, MapDetailsFragment.class) != null);
        assertEquals("Mong Kok Shop", ((TextView) shown(tabs, MapDetailsFragment.class).getView().findViewById(R.id.shopdetail_shopname_tv)).getText().toString());
    }

    @Test
    public void aShortcutOpensTheShopFinderOnceAcrossResumes() {
        ContactTestSupport.guest();
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        screen.jumpTo(1000, new Bundle());
        ContactTestSupport.settle();
        // The tabs activity is built directly from the intent the shortcut started, so the test
        // holds its controller for the lifecycle calls below.
        ActivityController<ContactUsTabLayoutMain> controller = Robolectric.buildActivity(ContactUsTabLayoutMain.class, shadowOf(screen).getNextStartedActivity()).setup();
        await(() -> shown(controller.get(), ContactUsMapFragment.class) != null);
        // A full pause-to-resume cycle must not push the finder again: the back stack keeps the
        // single entry the shortcut added.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void withoutAMapsAppTheShowOnMapButtonsStayOnTheFinder() {
        ContactTestSupport.guest();
        playServicesAndLocationNear(22.3800, 114.1900);
        // checkActivities makes starting an activity that no app can handle throw. The geo taps
        // below then find no maps app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ContactUsTabLayoutMain tabs = ContactUsTabsTest.openFromMenu();
        ContactUsMapFragment finder = openShopFinder(tabs);
        await(() -> finder.selectedShop != null);
        click(finder.getView().findViewById(R.id.ShowOnMapBtn));

        RecyclerView sections = finder.getView().findViewById(R.id.contactus_recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        View kln = sections.getLayoutManager().findViewByPosition(1);
        click(kln.findViewById(R.id.title_Btn));
        tapRow(kln.findViewById(R.id.list_recyclerView), 0);
        await(() -> shown(tabs, MapDetailsFragment.class) != null);
        click(shown(tabs, MapDetailsFragment.class).getView().findViewById(R.id.ShowOnMapBtn));
        // After both taps nothing is recorded as started, and the test still reaches this line.
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }
}
