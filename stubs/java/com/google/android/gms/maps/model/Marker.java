// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a pin on the stand-in map.
// Each marker is a tappable view on the map; a tap goes to the map's marker click listener and,
// unless that consumes it, opens the marker's info window (see GoogleMap).
package com.google.android.gms.maps.model;

import android.view.View;

public final class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Remover remover;
    private boolean removed;

    /** Lets the map that owns a marker take it off when remove() is called. */
    public interface Remover {
        void removeMarker(Marker marker);
    }

    public Marker(MarkerOptions options, Remover remover) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.remover = remover;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            remover.removeMarker(this);
        }
    }
}
