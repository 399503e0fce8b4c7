// Stand-in for the AMap location SDK (not served by Maven Central): a fix from Android's LocationManager, its address from Android's Geocoder (empty when none).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private Address place;

    AMapLocation(Location fix, Address place) {
        super(fix);
        this.place = place;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return place == null || place.getMaxAddressLineIndex() < 0 ? "" : place.getAddressLine(0);
    }

    public String getProvince() {
        return place == null || place.getAdminArea() == null ? "" : place.getAdminArea();
    }

    public String getCity() {
        return place == null || place.getLocality() == null ? "" : place.getLocality();
    }
}
