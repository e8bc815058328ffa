/*
 * Map screen that puts a marker on stored shops and shows a detail dialog with a Call button when
 * a marker is tapped. onCreate requests the map asynchronously and reads the District and
 * Shop_Position extras. onMapReady then, only if fine-location permission is granted, records the
 * last known location and calls refreshShops, which leads to addShopMarkers. Shop data is not
 * fetched here: it is read as JSON from the brand's map_status shared preferences, and an empty
 * value shows the connection error dialog. The markers list and the markerInfo table are rebuilt
 * on each load and let a tapped marker be mapped back to its shop details.
 */
package com.alvonex.cs.ContactUs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.IOIO.cs.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import general.GeneralActivity;
import general.PrintLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMap extends GeneralActivity implements OnMapReadyCallback {

	/**
	 * Last known device position from onMapReady; it stays null if no provider had a cached fix.
	 */
	LatLng currentLocation;
	/**
	 * Set in onMapReady; addShopMarkers draws on it, so markers can only be added once the map is
	 * ready.
	 */
	public GoogleMap map;
	/**
	 * Maps each added marker to the shop it shows, so the click listener can build that shop's
	 * dialog.
	 */
	private Hashtable<Marker, ShopInfo> markerInfo = new Hashtable<Marker, ShopInfo>();
	/**
	 * Markers recorded in the latest load; cleared together with markerInfo before each load.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Picks the mode in refreshShops; it starts true and nothing in this class reassigns it, so
	 * mode 0 (every shop) is the one loaded.
	 */
	private boolean nearestMode = true;
	/**
	 * District code from the launching intent; getDistrictDefaults chooses the default camera from
	 * it.
	 */
	private String district = "";
	/**
	 * Optional "lat,lng" text from the intent; when non-empty, the camera goes to that point
	 * instead of the district default.
	 */
	private String shopPosition = "";

	/**
	 * Localised details of one shop, copied from its JSON entry and shown in the marker dialog.
	 */
	class ShopInfo {

		public String name;
		public String address;
		public String telephone;
		public String fax;
		public String opening;

		public ShopInfo(String n, String a, String te, String f, String o) {
			name = n;
			address = a;
			telephone = te;
			fax = f;
			opening = o;
		}
	}

	// Returns { latitude, longitude, zoom } of the map centre for the selected district
	public Object[] getDistrictDefaults() {
		// Fallback for any district not matched below, including the empty string, at zoom 11; for
		// example KLN instead yields 22.350067, 114.1816 at zoom 12.
		float lat = 22.305311f;
		float lng = 113.934340f;
		int zoom = 11;

		if (district.equals("ALL")) {
			lat = 22.386429f;
			lng = 114.1076f;
			zoom = 10;
		} else if (district.equals("HK")) {
			lat = 22.277860f;
			lng = 114.170006f;
			zoom = 13;
		} else if (district.equals("KLN")) {
			lat = 22.350067f;
			lng = 114.181600f;
			zoom = 12;
		} else if (district.equals("NT")) {
			lat = 22.414837f;
			lng = 114.084946f;
			zoom = 11;
		}

		// The values are boxed as Float, Float and Integer, and the three getters below cast them
		// back, so a type change here must be matched there.
		return new Object[] { lat, lng, zoom };
	}

	public float getCenterLatitude() {
		return (Float) getDistrictDefaults()[0];
	}

	public float getCenterLongitude() {
		return (Float) getDistrictDefaults()[1];
	}

	public int getZoomLevel() {
		return (Integer) getDistrictDefaults()[2];
	}

	/**
	 * Mode 0 adds a marker for every stored shop; mode 1 adds only the shop nearest the device.
	 */
	public void refreshShops() {
		if (nearestMode) {
			loadShopsFor(0);
		} else {
			loadShopsFor(1);
		}
	}

	/**
	 * Passes the device position when it is known, else 0, 0, together with 13 as legendList.
	 */
	public void loadShopsFor(int mode) {
		if (currentLocation != null) {
			addShopMarkers(mode, currentLocation.latitude, currentLocation.longitude, 13);
		} else {
			addShopMarkers(mode, 0, 0, 13);
		}
	}

	/**
	 * Reads the cached shop JSON, adds markers for mode 0 (all shops) or any other mode (nearest
	 * shop only), moves the camera and installs the marker-click dialog. Expects SHOP_INFO.SHOP to
	 * be an array whose entries carry LATITUDE and LONGITUDE as numeric strings, plus
	 * NAME_C/ADDRESS_C or NAME_E/ADDRESS_E, TELEPHONE, FAX and OPENING. A missing key ends the
	 * loop through the caught JSONException, keeping markers already added.
	 */
	public void addShopMarkers(int mode, double lat, double lng, int legendList) {

		// <begin> locate shop position
		SharedPreferences myPrefs = getSharedPreferences(brandForAPI() + ".map_status", MODE_PRIVATE);
		// An empty string means no shop data is stored for this brand, which is handled as a
		// connection error at the end.
		String strJSON = myPrefs.getString("mapInfo", "");

		// <begin> Add map info
		if (!strJSON.equalsIgnoreCase("")) {
			// Reset before recording new markers, so lookups only find shops from this load.
			markers.clear();
			markerInfo.clear();

			if (mode == 0) { // load all shops

				JSONObject root;
				try {
					root = new JSONObject(strJSON);
					JSONArray shopNames = root.getJSONObject("SHOP_INFO").getJSONArray("SHOP");

					// The language is chosen per shop from the app language: zh uses the _C name
					// and address, anything else the _E ones; telephone, fax and opening hours
					// come from the same keys either way.
					for (int j = 0; j < shopNames.length(); j++) {
						JSONObject arrEle = shopNames.getJSONObject(j);
						String shopLatitude = arrEle.getString("LATITUDE");
						String shopLongitude = arrEle.getString("LONGITUDE");
						String shopNameE = "";
						String shopNameC = "";
						String shopAddressC = "";
						String tel = "";
						String fax = "";
						String opening = "";
						// <begin> language
						Locale lCurrent = Locale.getDefault();
						String strLocaleDisplayName = lCurrent.getDisplayName();
						if ((ShopMap.this.getAppLanguage().equalsIgnoreCase("zh"))) {
							shopNameC = arrEle.getString("NAME_C");
							shopAddressC = arrEle.getString("ADDRESS_C");
							tel = arrEle.getString("TELEPHONE");
							fax = arrEle.getString("FAX");
							opening = arrEle.getString("OPENING");
							
							// The marker snippet is the localised shop name; the ShopInfo stored
							// against the marker carries the full details for the dialog.
							MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.valueOf(shopLatitude), Double.valueOf(shopLongitude))).title("example").snippet(arrEle.getString("NAME_C"));
							Marker shopMarker = map.addMarker(marker);
							markers.add(shopMarker);
							markerInfo.put(shopMarker, new ShopInfo(shopNameC, shopAddressC, tel, fax, opening));
						} else {			
							shopNameE = arrEle.getString("NAME_E");
							shopAddressC = arrEle.getString("ADDRESS_E");
							tel = arrEle.getString("TELEPHONE");
							fax = arrEle.getString("FAX");
							opening = arrEle.getString("OPENING");
							
							MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.valueOf(shopLatitude), Double.valueOf(shopLongitude))).title("example").snippet(arrEle.getString("NAME_E"));
							Marker shopMarker = map.addMarker(marker);
							markers.add(shopMarker);
							markerInfo.put(shopMarker, new ShopInfo(shopNameE, shopAddressC, tel, fax, opening));
						}
						// <end> language
					}

	       			
				} catch (JSONException e) {
				}

				// Installed after the markers are added; it replaces any listener set by an
				// earlier load.
				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						// A marker missing from markerInfo gives null, and the resulting exception
						// is swallowed below, so no dialog appears.
						ShopInfo info = markerInfo.get(marker);
						try {
							String shopName = info.name;
				       		
				       		String message = "";
				       		
				       		// <begin> language
				       		Locale lCurrent = Locale.getDefault();
				    		String strLocaleDisplayName = lCurrent.getDisplayName();
				    		// The dialog text is address, telephone, fax and opening hours; zh
				    		// takes its labels from string resources, other languages use fixed
				    		// English labels.
				    		if ((ShopMap.this.getAppLanguage().equalsIgnoreCase("zh"))) {
				    			message = info.address + "\n\n";
							    message += getString(R.string.language_chinese_mapcenter_tel)+": " + info.telephone + "\n"; 
							    message += getString(R.string.language_chinese_mapcenter_fax)+": " + info.fax + "\n\n";
							    message += getString(R.string.language_chinese_mapcenter_serh)+"\n" + info.opening;
				    		} else {
				    			message = info.address + "\n\n";
					       		message += "Telephone: " + info.telephone + "\n";
					       		message += "FAX: " + info.fax + "\n\n";
					       		message += "Sales and Service\n"+ info.opening;
				    		}
				    		// <end> language
									
							AlertDialog.Builder builder = new AlertDialog.Builder(ShopMap.this);
							builder.setTitle(getString(R.string.mapview_title) + " - " + shopName);
							// Tapping outside cannot dismiss the dialog; Call dials info.telephone
							// through CallDialogInterface, and the OK button only closes it.
							builder.setMessage(message)
									.setCancelable(false)
									.setPositiveButton(getResources().getString(R.string.map_call_btn),new CallDialogInterface(info.telephone))
									.setNegativeButton(getResources().getString(R.string.alert_ok_key),null);
							AlertDialog alert = builder.create();
							alert.show();
						} catch (Exception ex) {
						}
						// Returning false lets the map also run its default marker handling after
						// the dialog is shown.
						return false;
					}
				});

				// Shop_Position takes priority over the district: for example "22.3,114.1" splits
				// into latitude 22.3 and longitude 114.1, and the camera animates there at zoom
				// 23, which the map limits to its maximum.
				if (!shopPosition.equalsIgnoreCase("")){
					String[] shopCoord = shopPosition.split(",");
	        		double slat = Double.parseDouble(shopCoord[0]);
	        		double slng = Double.parseDouble(shopCoord[1]);
					this.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(slat, slng), 23.0F, 0.0F, 0.0F)));
				} else {
					// Otherwise the camera frames the district default from getDistrictDefaults.
					this.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(getCenterLatitude(), getCenterLongitude()), getZoomLevel(), 0.0F, 0.0F)));
				}
			} else { // <begin> load nearest shops

				JSONObject root;
				try {
					root = new JSONObject(strJSON);
					JSONArray shopNames = root.getJSONObject("SHOP_INFO").getJSONArray("SHOP");
					// Starts far above any possible degree distance, so the first shop always
					// becomes the candidate.
					double lowest_distance = 1E17D;
					JSONObject arrEle = null;
					double mdistance;
					int potentially_nearest_index = 0;
					for (int j = 0; j < shopNames.length(); j++) {
						arrEle = shopNames.getJSONObject(j);
						Double shopLatitude = Double.valueOf(arrEle.getString("LATITUDE"));
						Double shopLongitude = Double.valueOf(arrEle.getString("LONGITUDE"));
						// Straight-line distance measured directly in degrees of latitude and
						// longitude; offsets of 0.03 and 0.04 give 0.05.
						mdistance = Math.sqrt(Math.pow(shopLatitude - currentLocation.latitude, 2D) + Math.pow(shopLongitude - currentLocation.longitude, 2D));
						// Because the test is <=, a tie goes to the later shop in the array.
						if (mdistance <= lowest_distance) {
							potentially_nearest_index = j;
							lowest_distance = mdistance;
						}
					}

					// With an empty array the index stays 0, so this throws JSONException and no
					// marker is added and the camera is not moved.
					arrEle = shopNames.getJSONObject(potentially_nearest_index);
           			String shopLatitude = arrEle.getString("LATITUDE");
					String shopLongitude = arrEle.getString("LONGITUDE");	
					String shopNameE = "";
					String shopNameC = "";
					String shopAddressC = "";
					String tel = "";
					String fax = "";
					String opening = "";
					// <begin> language
					Locale lCurrent = Locale.getDefault();
					String strLocaleDisplayName = lCurrent.getDisplayName();
					if ((ShopMap.this.getAppLanguage().equalsIgnoreCase("zh"))) {
						shopNameC = arrEle.getString("NAME_C");
						shopAddressC = arrEle.getString("ADDRESS_C");
						tel = arrEle.getString("TELEPHONE");
						fax = arrEle.getString("FAX");
						opening = arrEle.getString("OPENING");
						
						MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.valueOf(shopLatitude), Double.valueOf(shopLongitude))).title("example").snippet(arrEle.getString("NAME_C"));
						Marker shopMarker = map.addMarker(marker);
						markers.add(shopMarker);
						markerInfo.put(shopMarker, new ShopInfo(shopNameC, shopAddressC, tel, fax, opening));
					} else {			
						shopNameE = arrEle.getString("NAME_E");
						shopAddressC = arrEle.getString("ADDRESS_E");
						tel = arrEle.getString("TELEPHONE");
						fax = arrEle.getString("FAX");
						opening = arrEle.getString("OPENING");
						
						MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.valueOf(shopLatitude), Double.valueOf(shopLongitude))).title("example").snippet(arrEle.getString("NAME_E"));
						Marker shopMarker = map.addMarker(marker);
						markers.add(shopMarker);
						markerInfo.put(shopMarker, new ShopInfo(shopNameE, shopAddressC, tel, fax, opening));
					}
					// <end> language

					map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.valueOf(shopLatitude), Double.valueOf(shopLongitude))));
					// After the camera jumps to the nearest shop, it zooms to level 15 with
					// animation.
					map.animateCamera(CameraUpdateFactory.zoomTo(15.0f));
				} catch (JSONException e) {
				}

				// The same dialog listener as the all-shops branch, registered here for the single
				// nearest marker.
				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						ShopInfo info = markerInfo.get(marker);
						try {
							String shopName = info.name;
				       		
				       		String message = "";

				       		// <begin> language
				       		Locale lCurrent = Locale.getDefault();
				    		String strLocaleDisplayName = lCurrent.getDisplayName();
				    		if ((ShopMap.this.getAppLanguage().equalsIgnoreCase("zh"))) {
				    			message = info.address + "\n\n";
							    message += getString(R.string.language_chinese_mapcenter_tel)+": " + info.telephone + "\n"; 
							    message += getString(R.string.language_chinese_mapcenter_fax)+": " + info.fax + "\n\n";
							    message += getString(R.string.language_chinese_mapcenter_serh)+"\n" + info.opening;
				    		} else {
				    			message = info.address + "\n\n";
					       		message += "Telephone: " + info.telephone + "\n";
					       		message += "FAX: " + info.fax + "\n\n";
					       		message += "Sales and Service\n"+ info.opening;
				    		}
				    		// <end> language

							AlertDialog.Builder builder = new AlertDialog.Builder(ShopMap.this);
							builder.setTitle(getString(R.string.mapview_title) + " - " + shopName);
							builder.setMessage(message)
									.setCancelable(false)
									.setPositiveButton(getResources().getString(R.string.map_call_btn),
											new CallDialogInterface(info.telephone))
									.setNegativeButton(getResources().getString(R.string.alert_ok_key),null);
							AlertDialog alert = builder.create();
							alert.show();
						} catch (Exception ex) {
						}
						return false;
					}
				});
			}
			// <end> locate shop position
		} else {
			// Reached when no shop JSON is stored for this brand; no markers are drawn.
			showConnectionErrorDialog();
		}
		// <end> Add map info
	}

	/**
	 * Called when the activity is first created. This is where you should do
	 * all of your normal static set up: create views, bind data to lists, and
	 * so on. This method is passed a Bundle object containing the activity's
	 * previous state, if that state was captured. Always followed by
	 * onStart().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PrintLog.e("ShopMap", "pass");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopmap);

		// The toolbar is set up only when checkUserFeatures allows it; its subtitle comes from the
		// target extra, or -1 when that extra is absent.
		if (checkUserFeatures()){
			setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(getIntent().getIntExtra("target", -1)));
		}

		// The map is requested asynchronously; onMapReady delivers it after onCreate returns, so
		// the extras below are already read by then.
		if (this.map == null) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_layout);
			mapFragment.getMapAsync(this);
		}
		Bundle extras = this.getIntent().getExtras();
		// If the intent carries no extras, the exception is swallowed and district and
		// shopPosition keep their empty defaults.
		try {
			district = extras.getString("District");
			shopPosition = extras.getString("Shop_Position", "");
		} catch (Exception ex) {
		}
	}

	/**
	 * Perform any final cleanup before an activity is destroyed. This can
	 * happen either because the activity is finishing (someone called finish()
	 * on it, or because the system is temporarily destroying this instance of
	 * the activity to save space. You can distinguish between these two
	 * scenarios with the isFinishing() method.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Loading depends on this callback: without fine-location permission it only stores the map,
	 * and no markers are loaded from here.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.map = googleMap;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			this.map.setMyLocationEnabled(true);
			this.map.setTrafficEnabled(false);
			this.map.setIndoorEnabled(true);

			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Uses the last cached fix of the best enabled provider rather than requesting a new
			// one; with no provider or no cached fix, currentLocation stays null.
			String provider = locationManager.getBestProvider(new Criteria(), true);
			Location location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
			if (location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				LatLng latLng = new LatLng(latitude, longitude);
				currentLocation = new LatLng(latitude, longitude);
			}
			refreshShops();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	/**
	 * Called when the activity is about to begin interacting with the user.
	 * Continues after onPause(). Last chance to do work before activity
	 * becomes interactive with the user. After this call the activity can be
	 * expected to be interactive.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * When the "Call" is click, this class will dismiss the alert dialog and
	 * then call the hotline
	 * 
	 */
	class CallDialogInterface implements DialogInterface.OnClickListener {

		/**
		 * Keeps the shop's telephone text for the dialog's Call button.
		 */
		public CallDialogInterface(String telephone) {
			this.telephone = telephone;
		}

		/**
		 * Builds the URI by prefixing tel:+852, so a stored 21234567 dials tel:+85221234567, and
		 * the number must be stored without a country code. Without CALL_PHONE, the permission
		 * error dialog is shown instead.
		 */
		@Override
		public void onClick(DialogInterface dialog, int id) {
			try {

				if (ContextCompat.checkSelfPermission(ShopMap.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					// <begin> call made
					try {
						String telnum = "tel:+852" + telephone;
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						callIntent.setData(Uri.parse(telnum));
						startActivity(callIntent);
					} catch (ActivityNotFoundException ex) {	
						PrintLog.e("Call Hotline exception", ex.toString());
					}
					// <end> call made
				} else {
					showPermissionErrorDialog(); 
				}
			} catch (ActivityNotFoundException ex) {
			}
		}

		/**
		 * The empty default is overwritten by the constructor as soon as an instance is made.
		 */
		private String telephone = "";

	}

}
