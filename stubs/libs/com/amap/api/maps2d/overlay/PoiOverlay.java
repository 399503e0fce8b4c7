// Stand-in for the AMap 2D map SDK (not served by Maven Central): puts the places of a POI search on the map as markers.
package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;
    private final List<Marker> markers = new ArrayList<Marker>();

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    private static LatLng position(PoiItem poi) {
        return new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
    }

    public void addToMap() {
        for (PoiItem poi : pois) {
            markers.add(map.addMarker(new MarkerOptions().position(position(poi))));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        if (pois.isEmpty()) {
            return;
        }
        double south = 90, north = -90, west = 180, east = -180;
        for (PoiItem poi : pois) {
            LatLng p = position(poi);
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        CameraPosition current = map.getCameraPosition();
        double span = Math.max(east - west, north - south);
        // Unlike the SDK's overlay, which fits the camera to the POIs' bounds, this centres on
        // their box and never zooms in past the current level: a span of 0.7 degrees gives
        // log2(180/0.7) ≈ 8.
        float zoom = span == 0 ? current.zoom : (float) Math.min(current.zoom, Math.log(180 / span) / Math.log(2));
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng((south + north) / 2, (west + east) / 2), zoom, current.tilt, current.bearing)));
    }
}
