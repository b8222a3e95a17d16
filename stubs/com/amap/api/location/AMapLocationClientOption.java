/* Stand-in for the AMap location SDK (com.amap.api.location): its positioning service and key are not reachable here; positions come from Android's LocationManager (the GPS device). */
package com.amap.api.location;

/**
 * 定位参数：模式、间隔、是否需要地址等。
 */
public class AMapLocationClientOption implements Cloneable {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean needAddress = true;
    private boolean gpsFirst;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    /**
     * 连续定位的间隔（毫秒），最小 1000。
     */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }

    public boolean isGpsFirst() {
        return gpsFirst;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    @Override
    public AMapLocationClientOption clone() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.locationMode = locationMode;
        option.interval = interval;
        option.needAddress = needAddress;
        option.gpsFirst = gpsFirst;
        option.onceLocation = onceLocation;
        return option;
    }
}
