// Stand-in for the AMap 2D map SDK (not served by Maven Central): a marker kept by the map until removed.
package com.amap.api.maps2d.model;

import android.view.View;

import java.util.Collection;

public class Marker {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final Collection<Marker> owner;
    private final View view;

    public Marker(MarkerOptions options, Collection<Marker> owner, View view) {
        position = options.getPosition();
        icon = options.getIcon();
        this.owner = owner;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }
}
