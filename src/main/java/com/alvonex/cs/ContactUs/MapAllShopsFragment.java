/*
 * Shows a map of the shops in one district, read from a JSON shop list cached in shared
 * preferences, and opens a details screen when a marker's info window is tapped. onCreateView
 * captures the host activity and creates the empty shop list and the location client.
 * onActivityCreated reads the isCorp argument and requests the map asynchronously. onMapReady then
 * stores the map, turns on the my-location layer when fine location is granted, and calls
 * loadShops, which filters shops by the targetDistrict argument, adds their markers and moves the
 * camera. The map field stays null until onMapReady, so the marker and camera methods only work
 * after it.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.IOIO.cs.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import general.GeneralActivity;
import general.PrintLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapAllShopsFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Set only when the fused provider returns a non-null last known location.
     */
    Location lastLocation;
    /**
     * Filled by loadShops in JSON order; the info window click handler searches it by marker
     * title.
     */
    ArrayList<Shop> shops; // shops in the target district
    private FusedLocationProviderClient locationClient;

    SupportMapFragment mapFragment;
    public GoogleMap map;

    View rootView;
    /**
     * Chooses which cached list loadShops parses: true selects the "shoplist_corp" key and false
     * selects "shoplist". Taken from the "isCorp" argument.
     */
    boolean isCorp = false;

    /**
     * The same host activity cast to the tab layout; its fragment manager hosts the details
     * fragment opened from an info window.
     */
    ContactUsTabLayoutMain tabLayout;


    /**
     * Host activity, used for preferences, the app language and permission warnings.
     */
    GeneralActivity activity;

    //Move the map camera focus to the shop area
    public void moveToDistrict(String inputDistrict) {
        // These defaults apply to any district not matched below. "NT" changes only the centre and
        // keeps zoom 11, while "ALL" zooms out to 10, "KLN" uses 12 and "HK" uses 13. For example,
        // "KLN" gives zoom 12 and "XYZ" falls through to the defaults at zoom 11. The comparisons
        // are case-sensitive, unlike the district filter in loadShops.
        float lat = 22.305311F;
        float lng = 113.934340F;
        int zoom = 11;
        if (inputDistrict.equals("ALL")) {
            lat = 22.386429F;
            lng = 114.107600F;
            zoom = 10;
        } else if (inputDistrict.equals("HK")) {
            lat = 22.277860F;
            lng = 114.170006F;
            zoom = 13;
        } else if (inputDistrict.equals("KLN")) {
            lat = 22.350067F;
            lng = 114.181600F;
            zoom = 12;
        } else if (inputDistrict.equals("NT")) {
            lat = 22.414837F;
            lng = 114.084946F;
        }
        // Tilt and bearing of 0 give a flat, north-up view, and the camera animates rather than
        // jumps. The map must already be assigned.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), zoom, 0, 0)));
    }

    //Move the map camera focus to the shop location
    public void moveCameraToShop(Shop shop) {

        // Zoom 15 is closer than any district view, so one shop fills the screen.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(shop.getLatitude(), shop.getLongitude()), 15, 0, 0)));
    }


    //Load the shop list in JSON format from the shared preferences
    public void loadShops() {
        String json;
        // Any failure is caught and logged below, including a missing argument, empty or malformed
        // JSON (the default "" cannot be parsed), a missing key or an unparsable coordinate.
        // Because addAllMarkers runs after the loop, a failure part way through leaves the map
        // with no markers and the camera unmoved.
        try {
            String targetDistrict = getArguments().getString("targetDistrict");
            PrintLog.e("targetDistrict",targetDistrict);
            // The "contact_shoplist" preference holds the list under one of two keys chosen by
            // isCorp, and "" comes back when nothing is cached.
            json = activity.getSingleStringSharedPreferences("contact_shoplist", isCorp ? "shoplist_corp" : "shoplist", "");
            JSONObject obj = new JSONObject(json);
            JSONObject shopInfo = obj.getJSONObject("SHOP_INFO");
            // Expected shape is {"SHOP_INFO":{"SHOP":[{...}]}}, with each entry holding every
            // string field read below. getString throws if any of them is absent, which aborts the
            // whole load.
            JSONArray jsonArray = shopInfo.getJSONArray("SHOP");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject innerObj = jsonArray.getJSONObject(i);
                String DISTRICT = innerObj.getString("DISTRICT");
                String NAME_E = innerObj.getString("NAME_E");
                String NAME_C = innerObj.getString("NAME_C");
                String ADDRESS_E = innerObj.getString("ADDRESS_E");
                String ADDRESS_C = innerObj.getString("ADDRESS_C");
                String LATITUDE = innerObj.getString("LATITUDE");
                String LONGITUDE = innerObj.getString("LONGITUDE");
                String TELEPHONE = innerObj.getString("TELEPHONE");
                String FAX = innerObj.getString("FAX");
                String OPENING = innerObj.getString("OPENING");
                String HOLIDAY = innerObj.getString("HOLIDAY");

                Shop shop = new Shop();
                shop.setNameChinese(NAME_C);
                shop.setNameEnglish(NAME_E);
                shop.setAddressChinese(ADDRESS_C);
                shop.setAddressEnglish(ADDRESS_E);
                shop.setDistrict(DISTRICT);
                shop.setFax(FAX);
                // Coordinates arrive as strings; a non-numeric value throws NumberFormatException
                // and stops the load.
                shop.setLatitude(Double.parseDouble(LATITUDE));
                shop.setLongitude(Double.parseDouble(LONGITUDE));
                shop.setTelephone(TELEPHONE);
                shop.setOpening(OPENING);
                // The position is the index in the full JSON array, not in the filtered list. If
                // entries 0, 3 and 5 match, their positions are 0, 3 and 5.
                shop.setPosition(i);
                shop.setHoliday(HOLIDAY);

                // The district match ignores case, so "kln" in the data matches a "KLN" argument.
                // Shops that don't match are built and then dropped.
                if (targetDistrict.equalsIgnoreCase(DISTRICT)) {
                    shops.add(shop);
                }
            }

            // Both steps need map, which is why loadShops is only called from onMapReady.
            addAllMarkers();
            moveToDistrict(targetDistrict);

        } catch (Exception ex) {
            PrintLog.e("Exception", ex.toString());
        }
    }

    //add shop marker on maps using provided shop's data
    public void addShopMarker(Shop shop, boolean isMove) {
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_one2free_map);
        // The title is the shop name in the app language. The info window click handler finds the
        // shop again by this exact title, so both places must use the same language rule.
        String titlename = activity.getAppLanguage().equalsIgnoreCase("zh") ? shop.getNameChinese() : shop.getNameEnglish();
        MarkerOptions marker = new MarkerOptions().position(
                new LatLng(shop.getLatitude(), shop.getLongitude()))
                .title(titlename).snippet(null).icon(markerIcon);
        map.addMarker(marker);
        // Each call installs a new adapter. The map keeps only the latest one, and that adapter
        // then serves every marker.
        ShopInfoWindowAdapter infoWindowAdapter = new ShopInfoWindowAdapter(activity);
        map.setInfoWindowAdapter(infoWindowAdapter);

        if (isMove) {
            moveCameraToShop(shop);
        }
    }

    //add all shop markers
    public void addAllMarkers() {
        for (Shop shop : shops) {
            addShopMarker(shop, false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Read before the map is requested so that loadShops, which runs later from onMapReady,
        // sees the right list choice.
        isCorp = getArguments().getBoolean("isCorp");
        // Avoids requesting a second map when one is already held; the map is a child fragment
        // inside the inflated layout.
        if (map == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_layout);
            mapFragment.getMapAsync(this);
        }

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // The result arrives asynchronously. The listener is bound to the activity, so it is
            // dropped when the activity stops.
            locationClient.getLastLocation()
                    .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // Got last known location. In some rare situations this can be null.
                            if (location != null) {
                                PrintLog.e("mFusedLocationClient location", "" + location);
                                lastLocation = location;
                            }
                        }
                    });

        } else {
            PrintLog.e("ACCESS_FINE_LOCATION", "NO_PERMISSION_GRANTED");
            activity.noLocationPermissionWarning();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PrintLog.e("ContactUs_MapAllShopsFragment", "onCreateView");
        setHasOptionsMenu(true);
        activity = (GeneralActivity) getActivity();
        tabLayout = (ContactUsTabLayoutMain) getActivity();
        rootView = inflater.inflate(R.layout.fragment_contact_us_mapallshops, container, false);

        // Created here, before onActivityCreated requests the map, so the list exists when
        // loadShops appends to it. Each new view starts with an empty list.
        shops = new ArrayList<>();
        locationClient = LocationServices.getFusedLocationProviderClient(activity);
        return rootView;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        PrintLog.e("onMapReady", "pass");
        map = googleMap;
        // setMyLocationEnabled throws a SecurityException without the location permission, hence
        // this check. Without the permission the map still shows shops, but there is no
        // my-location layer or button.
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            PrintLog.e("ACCESS_FINE_LOCATION", "PERMISSION_GRANTED");
            map.setMyLocationEnabled(true);
            map.setTrafficEnabled(false);
            map.setIndoorEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(true);
            if (!map.isMyLocationEnabled()) {
                map.setMyLocationEnabled(true);
            }
        } else {
            PrintLog.e("ACCESS_FINE_LOCATION", "NO_PERMISSION_GRANTED");
            activity.noLocationPermissionWarning();
        }

        // Shops load whatever the permission outcome.
        loadShops();

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                String markerTitle = marker.getTitle();

                // Picks the first shop whose name in the current language equals the marker title,
                // ignoring case. With duplicate names the earlier shop in the list wins, and with
                // no match nothing happens.
                for (Shop shop : shops) {
                    if (activity.getAppLanguage().equalsIgnoreCase("zh")) {
                        if (markerTitle.equalsIgnoreCase(shop.getNameChinese())) {
                            Fragment newFragment = new MapDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shop_obj", shop);
                            newFragment.setArguments(bundle);
                            // The details fragment is added on top of content_frame4 rather than
                            // replacing it. It is pushed to the back stack so Back returns to this
                            // map.
                            FragmentTransaction fragmentTransaction = tabLayout.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.add(R.id.content_frame4, newFragment);
                            fragmentTransaction.commit();
                            break;
                        }

                    } else {
                        if (markerTitle.equalsIgnoreCase(shop.getNameEnglish())) {
                            Fragment newFragment = new MapDetailsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("shop_obj", shop);
                            newFragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = tabLayout.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.add(R.id.content_frame4, newFragment);
                            fragmentTransaction.commit();
                            break;
                        }
                    }
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the flag on every resume, from the same argument used in onActivityCreated.
        isCorp = getArguments().getBoolean("isCorp");
    }


}
