/*
 * Supplies the contents of a shop marker's info window: getInfoWindow returns null, so the map
 * keeps its default frame and calls getInfoContents. getInfoContents inflates
 * map_custom_infowindow and puts the marker title into its name view.
 */
package com.alvonex.cs.ContactUs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.IOIO.cs.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class ShopInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;

    public ShopInfoWindowAdapter(Context context){
        this.context = context;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The context is cast to Activity to reach its inflater, so the adapter must be built with
        // an Activity or this throws ClassCastException.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();  //inflate the custom info window layout
        View converterView = inflater.inflate(R.layout.map_custom_infowindow, null);

        TextView shopname = (TextView) converterView.findViewById(R.id.name);
        shopname.setText(marker.getTitle());

        return converterView;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }
}
