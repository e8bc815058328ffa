// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (the real map is drawn by Google
// Play services, which the JVM host lacks). The map is a plain view: each marker is a tappable
// row with its title; a tap goes to the marker click listener and, unless that consumes it,
// centres the camera on the marker and opens its info window (from the InfoWindowAdapter, else
// title and snippet); a tap on the info window goes to the info window click listener. Camera
// moves are applied to the camera position, and the my-location layer reads the device's last
// known location.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final FrameLayout mapView;
    private final LinearLayout markerLayer;
    private final Map<Marker, View> markers = new LinkedHashMap<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private View infoWindow;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;

    GoogleMap(FrameLayout mapView) {
        this.mapView = mapView;
        markerLayer = new LinearLayout(mapView.getContext());
        markerLayer.setOrientation(LinearLayout.VERTICAL);
        mapView.addView(markerLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options, new Marker.Remover() {
            @Override
            public void removeMarker(Marker marker) {
                View view = markers.remove(marker);
                if (view != null) {
                    markerLayer.removeView(view);
                }
            }
        });
        TextView pin = new TextView(mapView.getContext());
        pin.setText(marker.getTitle() != null ? marker.getTitle() : "\u25CF");
        pin.setClickable(true);
        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapMarker(marker);
            }
        });
        markers.put(marker, pin);
        markerLayer.addView(pin);
        return marker;
    }

    private void tapMarker(final Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        cameraPosition = CameraUpdateFactory.newLatLng(marker.getPosition()).applyTo(cameraPosition);
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            TextView text = new TextView(mapView.getContext());
            text.setText(marker.getSnippet() == null ? marker.getTitle() : marker.getTitle() + "\n" + marker.getSnippet());
            window = text;
        }
        window.setClickable(true);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindow = window;
        mapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    /** The my-location layer's fix: the device's newest last known location, null while the layer is off. */
    public Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        LocationManager locationManager = (LocationManager) mapView.getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider not allowed or not present: no fix from it
            }
        }
        return best;
    }
}
