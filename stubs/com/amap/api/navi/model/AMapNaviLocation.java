/* Stand-in for the AMap navigation SDK (com.amap.api.navi): the navigator is a device (native engine, voice, key), not reachable here. */
package com.amap.api.navi.model;

/**
 * 导航过程中的位置。
 */
public class AMapNaviLocation {

    private double latitude;
    private double longitude;
    private float speed;
    private float bearing;
    private long time;

    public AMapNaviLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
