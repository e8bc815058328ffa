// Stand-in for Google Maps' com.google.android.gms.maps.UiSettings: the map's control switches.
package com.google.android.gms.maps;

public final class UiSettings {

    /** The plain map view draws no my-location button. */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
