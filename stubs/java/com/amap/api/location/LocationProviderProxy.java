// Stand-in for AMap location SDK 1.x (not the real SDK): provider names.
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}
