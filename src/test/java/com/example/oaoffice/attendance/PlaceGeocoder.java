package com.example.oaoffice.attendance;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Test shadow of Android's Geocoder: every Geocoder answers the address the test set for the place. */
@Implements(Geocoder.class)
public class PlaceGeocoder {
    static List<Address> places = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return places;
    }
}
