// Stand-in for AMap location SDK 1.x (not the real SDK): receives AMapLocation fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
