/*
 * Shows the shops from a JSON string in shared preferences as a list in a RecyclerView and as
 * markers on a Google map. onCreateView inflates the layout and resets shops and googleMap;
 * onActivityCreated reads the isCorp argument, builds the list adapter and requests the map;
 * onMapReady stores the map, after which loadShops fills shops, adds markers and centres the
 * camera. onResume fetches the last device location and, if the map is already set, moves to the
 * nearest shop and stores it in selectedShop, which the show-on-map button hands to an external
 * maps app. List and marker callbacks push detail or all-shops fragments onto the host activity's
 * back stack.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import general.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsMapFragment extends Fragment implements OnMapReadyCallback, ContactCallback {
    GeneralActivity activity;
    View rootView;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    SupportMapFragment mapFragment;
    ArrayList<Shop> shops;
    Location currentLocation;
    Marker shopMarker;
    ContactUsTabLayoutMain tabLayout;
    Shop selectedShop;
    private FusedLocationProviderClient locationClient;
    public GoogleMap googleMap;

    /**
     * Chooses which preference key supplies the shop JSON ("shoplist" when false, "shoplist_corp"
     * when true); it is reread from the arguments in onActivityCreated and onResume.
     */
    boolean isCorp = false;

    /**
     * Builds two Location objects only to call Location.distanceTo, which gives metres along the
     * earth's surface as a float, widened to double here; the provider strings are just labels.
     */
    private double distanceBetween(double shopLatitude, double shopLongitude, double currentLatitude, double currentLongitude)
    {
        Location shop = new Location ("locationA");
        shop.setLatitude(shopLatitude);
        shop.setLongitude(shopLongitude);

        Location current = new Location ("locationB");
        current.setLatitude(currentLatitude);
        current.setLongitude(currentLongitude);

        return shop.distanceTo(current);
    }

    @Override//show map with all shops in checked districts
    public void showMessage(String targetDistrict) {
        PrintLog.e("showAllShopsMap targetDistrict",targetDistrict);
        FragmentTransaction transaction;
        // The all-shops fragment gets the isCorp flag and the chosen district through its
        // arguments bundle.
        MapAllShopsFragment fragment = new MapAllShopsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCorp", isCorp);
        bundle.putString("targetDistrict", targetDistrict);
        fragment.setArguments(bundle);
        transaction = tabLayout.getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        // add rather than replace keeps this fragment and its map underneath, and addToBackStack
        // lets the back key remove the overlay again.
        transaction.add(rootView.getId(),fragment);
        transaction.commit();
    }

    @Override//show shop details for the selected shop
    public void onItemSelected(Shop shop) {
        PrintLog.e("showMapDetails onclick",shop.getAddressEnglish()+"");
        FragmentTransaction transaction;
        MapDetailsFragment fragment = new MapDetailsFragment();
        Bundle bundle = new Bundle();
        // The whole Shop travels through putSerializable, so Shop has to stay Serializable; the
        // details fragment goes into content_frame3 of the host activity, not into this fragment's
        // view.
        bundle.putSerializable("shop_obj", shop);
        fragment.setArguments(bundle);
        transaction = tabLayout.getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.add(R.id.content_frame3,fragment);
        transaction.commit();
    }

    public void removeShopMarker(){
        // shopMarker is overwritten by every addShopMarker call, so this removes only the most
        // recently added marker.
        if (shopMarker!= null) {
            shopMarker.remove();
        }
    }

    public void showNearestShop(){
        // Linear scan over shops that needs currentLocation set and googleMap ready for the camera
        // move. Example: distances 1200, 800 and 950 m; the first shop is taken because
        // nearestDistance is still 0, 800 replaces it, 950 does not, so the shop at position 1 is
        // chosen.
        List<Double> distances = new ArrayList<>();

        double nearestDistance = 0;
        double tempDistance= 0;
        int nearestDistanceID = 0;
        String nearestShopName = "";

        for(Shop shop: shops){
            double shopLatitude = shop.getLatitude();
            double shopLongitude = shop.getLongitude();
            double currentLatitude = currentLocation.getLatitude();
            double currentLongtitude = currentLocation.getLongitude();

            tempDistance = distanceBetween(shopLatitude, shopLongitude, currentLatitude, currentLongtitude);

            distances.add(tempDistance);

            // A nearestDistance of 0 marks that nothing has been chosen yet, which makes the first
            // shop the starting candidate.
            if(nearestDistance == 0 ||  tempDistance < nearestDistance ){
                nearestDistance = tempDistance;
                nearestDistanceID = shop.getPosition();
                nearestShopName = shop.getNameEnglish();
                PrintLog.e("TempnearestDistance",""+nearestDistance);
                PrintLog.e("TempnearestDistanceID",""+nearestDistanceID);
                PrintLog.e("TempnearestShopName",""+nearestShopName);
            }
        }

        PrintLog.e("nearestDistance",""+nearestDistance);
        PrintLog.e("nearestDistanceID",""+nearestDistanceID);
        PrintLog.e("nearestShopName",""+nearestShopName);
        // The position is the JSON array index set in loadShops, which matches the index in shops
        // as long as shops was empty before loadShops appended to it; the bound check keeps
        // shops.get from going past the end.
        if(nearestDistanceID<shops.size()){
            moveCameraToShop(shops.get(nearestDistanceID));
            selectedShop = shops.get(nearestDistanceID);
        }
    }

    /**
     * Maps the codes "ALL", "HK", "KLN" and "NT" to fixed centres and zoom levels; "NT" and any
     * other string keep the default zoom 11, and unknown strings fall to the last centre. A null
     * targetDistrict throws on equals.
     */
    public void moveCameraToDistrict(String targetDistrict){
        float latitude, longitude;
        int zoomLevel = 11;
        if(targetDistrict.equals("ALL")){
            latitude =  (float)22.386429;
            longitude = (float)114.107600;
            zoomLevel = 10;
        }else if(targetDistrict.equals("HK")){
            latitude = (float)22.277860;
            longitude = (float)114.170006;
            zoomLevel = 13;
        }else if(targetDistrict.equals("KLN")){
            latitude = (float)22.350067;
            longitude = (float)114.181600;
            zoomLevel = 12;
        }else if(targetDistrict.equals("NT")){
            latitude = (float)22.414837;
            longitude = (float)114.084946;
        }else{
            latitude = (float)22.305311;
            longitude = (float)113.934340;
        }

        // Tilt and bearing are 0 so the view stays flat and north-up; googleMap must already be
        // set by onMapReady.
        this.googleMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(latitude, longitude),
                        zoomLevel, 0, 0)));
    }

    public void moveCameraToShop(Shop shop){
        // Zoom 15 is closer than any district view, so a single shop fills the screen.
        this.googleMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(shop.getLatitude(), shop.getLongitude()),
                        15, 0, 0)));
    }

    public void loadShops() {
        // Expects an object with SHOP_INFO.SHOP as an array whose every element has all eleven
        // keys. An empty or missing preference gives "" and new JSONObject("") throws
        // JSONException. A missing key also throws. Shops parsed before that point stay in the
        // list, but the button listener, markers and camera move are skipped.
        JSONArray shopArray = null;
        JSONObject jsonObj = null;
        try {
            if (!isCorp) {
                String s = activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist", "");
                jsonObj = new JSONObject(s);
            } else {
                String s = activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist_corp", "");
                jsonObj = new JSONObject(s);
            }

            shopArray = jsonObj.getJSONObject("SHOP_INFO").getJSONArray("SHOP");
            for (int i = 0; i < shopArray.length(); i++) {
                JSONObject c = shopArray.getJSONObject(i);
                String district = c.getString("DISTRICT");
                String nameE = c.getString("NAME_E");
                String nameC = c.getString("NAME_C");
                String addressE = c.getString("ADDRESS_E");
                String addressC = c.getString("ADDRESS_C");
                String latitude = c.getString("LATITUDE");
                String longitude = c.getString("LONGITUDE");
                String telephone = c.getString("TELEPHONE");
                String fax = c.getString("FAX");
                String openingHours = c.getString("OPENING");
                String holiday = c.getString("HOLIDAY");

                Shop shop = new Shop();
                shop.setNameChinese(nameC);
                shop.setNameEnglish(nameE);
                shop.setAddressChinese(addressC);
                shop.setAddressEnglish(addressE);
                shop.setDistrict(district);
                shop.setFax(fax);
                shop.setLatitude(Double.parseDouble(latitude));
                shop.setLongitude(Double.parseDouble(longitude));
                shop.setTelephone(telephone);
                shop.setOpening(openingHours);
                // The array index is what showNearestShop later uses to look the shop up again in
                // shops.
                shop.setPosition(i);
                shop.setHoliday(holiday);
                shops.add(shop);
            }

            // The button listener is only attached once the map is ready and the data has loaded.
            // It does nothing until selectedShop is set by the nearest-shop search or by a marker
            // tap.
            Button ShowOnMapButton = (Button) rootView.findViewById(R.id.ShowOnMapBtn);
            ShowOnMapButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (selectedShop != null) {
                        openInMapsApp(selectedShop);
                    }
                }
            });
            // Markers are added without moving the camera, then the wide "ALL" view is shown; a
            // later nearest-shop result from onResume moves the camera again.
            addAllMarkers();
            moveCameraToDistrict("ALL");
        }catch(JSONException e){
            PrintLog.e("JSONException", e.toString());
        }
    }

    public void addShopMarker(Shop shop, boolean moveCamera){
        // The title uses the Chinese name when the app language is "zh" and the English name
        // otherwise. A shop whose title equals the contactus_maps_shows_all_shops string gets no
        // marker.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.contact_map_icon);

        String currentShopTitle = (activity.getAppLanguage().equalsIgnoreCase("zh") ?
                shop.getNameChinese() : shop.getNameEnglish());

        if (!currentShopTitle.equalsIgnoreCase(getResources().getString(R.string.contactus_maps_shows_all_shops))) {
            MarkerOptions myMarker = new MarkerOptions().position(new LatLng(shop.getLatitude(), shop.getLongitude()))
                    .title(activity.getAppLanguage().equalsIgnoreCase("zh") ?
                            shop.getNameChinese() : shop.getNameEnglish())
                    .snippet(null)
                    .icon(descriptor);
            // Only the latest marker is kept in shopMarker; earlier markers stay on the map with
            // no reference held here.
            shopMarker = googleMap.addMarker(myMarker);

            // A fresh adapter is installed on every call; the map holds one adapter, so the last
            // one set is the one used.
            ShopInfoWindowAdapter shopInfoWindowAdapter = new ShopInfoWindowAdapter(activity);
            googleMap.setInfoWindowAdapter(shopInfoWindowAdapter);

            if (moveCamera) {
                moveCameraToShop(shop);
            }
        }
    }

    public void addAllMarkers(){
        for(Shop s:shops){
            // moveCamera is false so the camera is not moved once per shop.
            addShopMarker(s, false);
        }
    }

    public void openInMapsApp(Shop shop){
        PrintLog.e("viewOnGoogleMap","pass");
        // The URI centres on the shop and queries the same point with a label in parentheses, e.g.
        // geo:1.5,2.5?q=1.5,2.5(Label). If no app handles ACTION_VIEW for it, the exception is
        // logged and nothing opens.
        Uri gmmIntentUri = Uri.parse("geo:" + shop.getLatitude() + "," + shop.getLongitude()  +"?q=" + shop.getLatitude() + ","+ shop.getLongitude()  + "("+ getResources().getString(R.string.contactus_general_session1_shop_title) + ")");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        try {
            startActivity(mapIntent);
        } catch (ActivityNotFoundException activityException) {
            PrintLog.e("Open map exception", activityException.toString());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs an arguments bundle carrying isCorp. Runs after onCreateView, so rootView and
        // activity are already set.
        isCorp = getArguments().getBoolean("isCorp");
        recyclerView = (RecyclerView) rootView.findViewById(R.id.contactus_recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is given a fixed list of three IntHolder entries, each built from the same
        // number twice.
        ArrayList<IntHolder> list = new ArrayList<>();
        list.add(new IntHolder(1, 1));
        list.add(new IntHolder(2, 2));
        list.add(new IntHolder(3, 3));

        // onCreateView resets googleMap to null, so each new view asks for the map again.
        // getMapAsync answers later through onMapReady. The map is looked up with the child
        // fragment manager because it is nested in this fragment's layout.
        if (googleMap == null) {//manipulate map only on first load of this view
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_layout);
            mapFragment.getMapAsync(this);
        }

        try {
            JSONObject jsonObj = null;
            if (!isCorp) {
                String s = activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist", "");
                jsonObj = new JSONObject(s);
            } else {
                String s = activity.getSingleStringSharedPreferences("contact_shoplist", "shoplist_corp", "");
                jsonObj = new JSONObject(s);
            }

            // The adapter receives the raw JSON object, so the list is built without waiting for
            // shops, which only fills after the map is ready.
            ContactUsShopAdapter adapter = new ContactUsShopAdapter(list, this, activity, activity, this, jsonObj);

            // This vertical, non-reversed layout manager replaces the one set a few lines above
            // before the adapter is attached.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setAdapter(adapter);
        }catch(JSONException e){
            PrintLog.e("JSONException", e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casts the host to both GeneralActivity and ContactUsTabLayoutMain, so the host must be
        // both or a ClassCastException follows. shops and googleMap are reset here so each new
        // view starts without shops or a map.
        PrintLog.e("ContactUs_MapFragment","onCreateView");
        setHasOptionsMenu(true);
        activity = (GeneralActivity) getActivity();
        tabLayout = (ContactUsTabLayoutMain)getActivity();
        rootView = inflater.inflate(R.layout.fragment_contact_us_map, container, false);

        shops = new ArrayList<>();
        googleMap = null;
        locationClient = LocationServices.getFusedLocationProviderClient(activity);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
        //do nothing
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles no menu items here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        PrintLog.e("onMapReady", "pass");
        this.googleMap = googleMap;

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            PrintLog.e("ACCESS_FINE_LOCATION", "PERMISSION_GRANTED");
            googleMap.setMyLocationEnabled(true);
            googleMap.setTrafficEnabled(false);
            googleMap.setIndoorEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            if (!googleMap.isMyLocationEnabled()){
                googleMap.setMyLocationEnabled(true);
            }
        }

        loadShops();
        // Marker titles are compared with the localized shop names ignoring case, and the last
        // matching shop wins. Returning false keeps the map's default behaviour of centring on the
        // marker and opening its info window.
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() { //set selectedshop for button to use
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean isChinese = activity.getAppLanguage().equalsIgnoreCase("zh");
                for (Shop s:shops){
                    if(marker.getTitle().equalsIgnoreCase((isChinese?s.getNameChinese():s.getNameEnglish()))){
                        selectedShop = s;
                    }
                }
                return false;
            }
        });
        // Tapping an info window opens the details for the first shop whose localized name matches
        // the marker title, then stops the loop with break.
        this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                FragmentTransaction transaction;
                MapDetailsFragment fragment;
                Bundle bundle;
                String shopName = marker.getTitle();
                for (Shop s : shops) {
                    if (activity.getAppLanguage().equalsIgnoreCase("zh")) {
                        if (shopName.equalsIgnoreCase(s.getNameChinese())) {
                            //single shop details
                            fragment = new MapDetailsFragment();
                            bundle = new Bundle();
                            bundle.putSerializable("shop_obj", s);
                            fragment.setArguments(bundle);
                            transaction = tabLayout.getSupportFragmentManager().beginTransaction();
                            transaction.addToBackStack(null);
                            transaction.add(R.id.content_frame3, fragment);
                            transaction.commit();
                            break;
                        }
                    } else {
                        if (shopName.equalsIgnoreCase(s.getNameEnglish())) {
                            fragment = new MapDetailsFragment();
                            bundle = new Bundle();
                            bundle.putSerializable("shop_obj", s);
                            fragment.setArguments(bundle);
                            transaction = tabLayout.getSupportFragmentManager().beginTransaction();
                            transaction.addToBackStack(null);
                            transaction.add(R.id.content_frame3, fragment);
                            transaction.commit();
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        isCorp = getArguments().getBoolean("isCorp");
        // A non-empty resumeblocker that onResumeLockerChecker rejects ends onResume here,
        // skipping the location lookup and view updates. An empty one is filled with the
        // current-time value and the method goes on.
        if (!activity.resumeblocker.equalsIgnoreCase("") && !activity.onResumeLockerChecker(activity.resumeblocker)) {
            return;
        }

        if (activity.resumeblocker.equalsIgnoreCase("")) {
            activity.resumeblocker = activity.onResumeLockerGetCurrentTime();
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            if(Utils.checkGooglePlayServicesAvailable(activity)){
                // getLastLocation finishes asynchronously and may return null, in which case
                // nothing changes. If the location arrives before the map is ready, it is stored
                // but the nearest shop is not shown until a later resume.
                locationClient.getLastLocation().addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {

                            PrintLog.e("mFusedLocationClient location", "" + location);

                            currentLocation = location;

                            if(googleMap!=null){
                                showNearestShop();
                            }
                        }
                    }
                });
            }

            // These views are found through the activity rather than rootView, so they must exist
            // in the activity's current view hierarchy.
            TextView textView = activity.findViewById(R.id.shopNearYouTV);
            textView.setText(R.string.contactus_map_nearest_shop);

            // Without Play services the map container and the show-on-map button are hidden;
            // otherwise both are made visible again.
            if(!Utils.checkGooglePlayServicesAvailable(activity)){
                activity.findViewById(R.id.ShowOnMapBtn).setVisibility(View.GONE);
                activity.findViewById(R.id.map_layout_rl).setVisibility(View.GONE);
            }else{
                activity.findViewById(R.id.ShowOnMapBtn).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.map_layout_rl).setVisibility(View.VISIBLE);
            }
        }else{
            // Without the permission the label switches to the view-in-map text and the button is
            // hidden, while the map container keeps its current visibility.
            PrintLog.e("ACCESS_FINE_LOCATION", "NO_PERMISSION_GRANTED");
            activity.noLocationPermissionWarning();

            TextView textView = activity.findViewById(R.id.shopNearYouTV);
            textView.setText(R.string.contactus_shopdetail_view_in_map);

            activity.findViewById(R.id.ShowOnMapBtn).setVisibility(View.GONE);
        }

    }
}
