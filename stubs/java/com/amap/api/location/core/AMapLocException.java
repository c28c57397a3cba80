// Stand-in for AMap location SDK 1.x (not the real SDK): a location error; the device's own fix never has one.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    public int getErrorCode() {
        return 0;
    }
}
