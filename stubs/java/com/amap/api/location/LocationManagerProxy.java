// Stand-in for AMap location SDK 1.x (not the real SDK): reports Android's last known location (network, else GPS) once to the listener on the main thread; none known, no call.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class LocationManagerProxy {
    private final LocationManager manager;
    private final Set<AMapLocationListener> listeners = new HashSet<AMapLocationListener>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * provider, minTime and minDistance are ignored here; in the AMap SDK they pick the source and
     * pace the updates.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        Location last = null;
        try {
            for (String p : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER})
                if (last == null && manager.getAllProviders().contains(p)) last = manager.getLastKnownLocation(p);
        } catch (SecurityException e) {
            return;
        }
        if (last == null) return;
        final AMapLocation fix = new AMapLocation(last);
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listeners.remove(listener)) listener.onLocationChanged(fix);
            }
        });
    }

    /**
     * Does nothing in this stub, unlike the SDK, where it turns GPS use on or off.
     */
    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destory() {
        listeners.clear();
    }
}
