// Stand-in for the AMap POI search (not served by Maven Central): the places come from Android's Geocoder, which looks the keyword up as a place name (0-based pages; code 1000 when found or none, 27 when the geocoder fails).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private final Geocoder geocoder;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
        geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Looks the keyword up off the main thread (the geocoder may block) and answers on it. */
    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                int code = 1000;
                try {
                    List<Address> found = geocoder.getFromLocationName(query.keyword, (query.pageNum + 1) * query.pageSize);
                    for (int i = query.pageNum * query.pageSize; found != null && i < found.size(); i++) {
                        pois.add(poi(found.get(i), i));
                    }
                } catch (IOException e) {
                    code = 27;
                }
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(new PoiResult(query, pois), rCode);
                        }
                    }
                });
            }
        }).start();
    }

    /** The place as a POI: its name (the keyword when it has none) and its first address line. */
    private PoiItem poi(Address place, int index) {
        String address = place.getMaxAddressLineIndex() < 0 ? "" : place.getAddressLine(0);
        String name = place.getFeatureName() == null ? query.keyword : place.getFeatureName();
        return new PoiItem(String.valueOf(index), new LatLonPoint(place.getLatitude(), place.getLongitude()), name, address);
    }
}
