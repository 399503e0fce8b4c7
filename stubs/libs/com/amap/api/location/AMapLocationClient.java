// Stand-in for the AMap location SDK (not served by Maven Central): location from Android's LocationManager (GPS and network providers), address from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * This stub has only the listener, option, start, stop and destroy calls; the AMap SDK's client
 * also offers members such as getLastKnownLocation and unRegisterLocationListener.
 */
public class AMapLocationClient {
    private final LocationManager manager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(located(location));
        }
    };

    public AMapLocationClient(Context context) {
        geocoder = new Geocoder(context.getApplicationContext(), Locale.CHINA);
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        started = true;
        final AMapLocation first;
        try {
            Location last = null;
            for (String provider : providers()) {
                if (!manager.getAllProviders().contains(provider)) {
                    continue;
                }
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
                if (!option.isOnceLocation()) {
                    manager.requestLocationUpdates(provider, option.getInterval(), 0f, updates, Looper.getMainLooper());
                }
            }
            first = last != null ? located(last) : new AMapLocation(4, "定位失败: 暂无可用的定位结果");
        } catch (SecurityException e) {
            deliverLater(new AMapLocation(12, "缺少定位权限"));
            return;
        }
        deliverLater(first);
    }

    private String[] providers() {
        switch (option.getLocationMode()) {
            case Battery_Saving:
                return new String[]{LocationManager.NETWORK_PROVIDER};
            case Device_Sensors:
                return new String[]{LocationManager.GPS_PROVIDER};
            default:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
    }

    private AMapLocation located(Location fix) {
        Address place = null;
        try {
            List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            place = found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException e) {
            place = null;
        }
        return new AMapLocation(fix, place);
    }

    private void deliverLater(final AMapLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver(location);
                }
            }
        });
    }

    private void deliver(AMapLocation location) {
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    public void stopLocation() {
        started = false;
        manager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
