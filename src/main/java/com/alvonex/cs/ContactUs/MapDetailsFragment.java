/*
 * Displays one shop passed in as the serialized "shop_obj" argument: name, address, hours, phone
 * and fax, a map centred on it, a call action, and a button that hands its coordinates to an
 * external map app. When Google Play services are available, onActivityCreated requests the map,
 * and onMapReady stores it before calling showShopDetails, which adds the marker and fills the
 * views. When they are not available, onCreateView calls showShopDetails directly and the map
 * section is hidden. Text follows the app language: Chinese for "zh" and English otherwise.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import general.GeneralActivity;
import general.PrintLog;
import general.Utils;

public class MapDetailsFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Set only when the fused provider returns a non-null last known location.
     */
    Location lastLocation;
    private FusedLocationProviderClient locationClient;

    SupportMapFragment mapFragment;
    public GoogleMap map;

    View rootView;

    GeneralActivity activity;

    /**
     * Expects a full URI such as "tel:12345678", as built by the call button's handler.
     * ACTION_CALL dials at once and needs CALL_PHONE, so without that permission a dialog is shown
     * instead. A missing dialer app is logged and ignored.
     */
    public void callPhone(String phoneNumber) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse(phoneNumber));
                startActivity(callIntent);
            } catch (ActivityNotFoundException activityException) {
                PrintLog.e("Call Hotline exception", activityException.toString());
            }
        } else {
            activity.showPermissionErrorDialog();
        }

    }

    //Set the camera location to target shop area
    public void moveCameraToShop(Shop shop) {
        // Zoom 15 with no tilt or bearing centres closely on the shop; map must be assigned.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(shop.getLatitude(), shop.getLongitude()), 15, 0, 0)));
    }


    //obtain the target shop selected by user and display the shop's data on the page
    public void showShopDetails() {
        // Any exception, such as a missing argument bundle, is logged and leaves the page partly
        // or wholly empty.
        try {
            Shop shop = (Shop) getArguments().getSerializable("shop_obj");
            if (shop != null) {
                // Only adds the marker on the map path. In the call from onCreateView, map is
                // still null, and this check keeps addShopMarker from touching it.
                if (Utils.checkGooglePlayServicesAvailable(activity)) {
                    addShopMarker(shop, true);
                }

                boolean isChinese = activity.getAppLanguage().equalsIgnoreCase("zh");

                TextView shopname_tv = (TextView) rootView.findViewById(R.id.shopdetail_shopname_tv);
                TextView address_tv = (TextView) rootView.findViewById(R.id.shopdetail_address_tv);
                TextView openhour_tv = (TextView) rootView.findViewById(R.id.shopdetail_openhour_tv);
                TextView phone_tv = (TextView) rootView.findViewById(R.id.shopdetail_phone_tv);
                TextView fax_tv = (TextView) rootView.findViewById(R.id.shopdetail_fax_tv);
                shopname_tv.setText(isChinese ? shop.getNameChinese() : shop.getNameEnglish());
                address_tv.setText(isChinese ? shop.getAddressChinese() : shop.getAddressEnglish());
                PrintLog.e("shop_obj.getHOLIDAY()",""+shop.getHoliday());
                // A null holiday shows the opening hours alone. Otherwise the holiday goes on a
                // second line, as in "9:00-18:00\nClosed Sunday".
                if (shop.getHoliday() == null) {
                    openhour_tv.setText(shop.getOpening());
                }else{
                    openhour_tv.setText(shop.getOpening() + "\n" + shop.getHoliday());
                }

                phone_tv.setText(shop.getTelephone());
                fax_tv.setText(shop.getFax());

                RelativeLayout click_phone = (RelativeLayout) rootView.findViewById(R.id.shopdetails_call_rl);
                click_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is read from the text view at tap time and trimmed, so
                        // surrounding spaces never reach the dial URI.
                        callPhone("tel:" + phone_tv.getText().toString().trim());
                    }
                });

                Button showonmapbtn = (Button) rootView.findViewById(R.id.ShowOnMapBtn);
                RelativeLayout map_layout_rl=(RelativeLayout) rootView.findViewById(R.id.map_layout_rl);
                // Uses the same availability check that chose between the two showShopDetails
                // paths, so the map area is visible only when a map can exist.
                if (!Utils.checkGooglePlayServicesAvailable(activity)) {
                    showonmapbtn.setVisibility(View.GONE);
                    map_layout_rl.setVisibility(View.GONE);
                }else{
                    showonmapbtn.setVisibility(View.VISIBLE);
                    map_layout_rl.setVisibility(View.VISIBLE);
                }
                showonmapbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMapApp(shop);
                    }
                });
            }
        } catch (Exception ex) {
            PrintLog.e("Exception", ex.toString());
        }
    }

    //add shop marker on map using provided shop's data
    public void addShopMarker(Shop shop, boolean isMove) {
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.marker_one2free_map);
        String titlename = activity.getAppLanguage().equalsIgnoreCase("zh") ? shop.getNameChinese() : shop.getNameEnglish();
        MarkerOptions marker = new MarkerOptions().position(
                new LatLng(shop.getLatitude(), shop.getLongitude()))
                .title(titlename).snippet(null).icon(markerIcon);
        // Requires map to be non-null, which the availability check in showShopDetails and the
        // call order in onMapReady ensure.
        map.addMarker(marker);

        if (isMove) {
            moveCameraToShop(shop);
        }
    }

    public void openMapApp(Shop shop) {
        // Builds a geo URI that centres on and labels the coordinates. With latitude 1.5,
        // longitude 2.5 and the label "Shop", it reads "geo:1.5,2.5?q=1.5,2.5(Shop)". The label
        // comes from a string resource, not from the shop name.
        String uriString = "geo:" + shop.getLatitude() + "," + shop.getLongitude() + "?q=" + shop.getLatitude() + "," + shop.getLongitude() + "(" + getResources().getString(R.string.contactus_general_session1_shop_title) + ")";
        Uri gmmIntentUri = Uri.parse(uriString);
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


        // Avoids requesting a second map when one is already held.
        if (map == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_layout);
            mapFragment.getMapAsync(this);
        }

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // The last-location request is skipped without Play services, because the fused client
            // depends on them.
            if (Utils.checkGooglePlayServicesAvailable(activity)) {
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
            }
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
        PrintLog.e("ContactUs_MapDetailsFragment", "onCreateView");
        setHasOptionsMenu(true);
        activity = (GeneralActivity) getActivity();
        ContactUsTabLayoutMain tabLayout = (ContactUsTabLayoutMain) getActivity();
        rootView = inflater.inflate(R.layout.fragment_contact_us_mapdetails, container, false);
        locationClient = LocationServices.getFusedLocationProviderClient(activity);
        // Without Play services the details are filled here without waiting for a map. rootView is
        // already inflated, which the view lookups in showShopDetails need.
        if (!Utils.checkGooglePlayServicesAvailable(activity)) {
            showShopDetails();
        }

        return rootView;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        PrintLog.e("onMapReady", "pass");
        map = googleMap;

        // No warning is shown here when permission is missing, since onActivityCreated already
        // shows one.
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
        }
        // Called after map is assigned, so addShopMarker can place the marker and move the camera.
        showShopDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
