// Stand-in for the AMap 2D map SDK (not served by Maven Central): the map's controls; the plain map draws no controls and takes no gestures, so these settings change nothing.
package com.amap.api.maps2d;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
