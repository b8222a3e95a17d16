/* Stand-in for the AMap location SDK (com.amap.api.location): its positioning service and key are not reachable here; positions come from Android's LocationManager (the GPS device). */
package com.amap.api.location;

/**
 * 定位结果回调（主线程）。
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
