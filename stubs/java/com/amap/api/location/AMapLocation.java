// Stand-in for AMap location SDK 1.x (not the real SDK): a device fix with an error code (0 = ok).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    public AMapLocation(Location l) {
        super(l);
    }

    public AMapLocException getAMapException() {
        return new AMapLocException();
    }
}
