/* Stand-in for the AMap 3D map SDK (com.amap.api.maps): native renderer and key, not reachable here. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

/**
 * 地图工具：两点间的大圆距离。
 */
public class AMapUtils {

    /** 地球平均半径（米），与高德 SDK 的距离计算一致 */
    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * 计算两点间的直线（大圆）距离，单位：米。
     */
    public static float calculateLineDistance(LatLng start, LatLng end) {
        // Null coordinates throw IllegalArgumentException in this stub, unlike AMap, which logs
        // the error and returns 0.
        if (start == null || end == null) {
            throw new IllegalArgumentException("非法坐标值");
        }
        return (float) distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
