/*
 * A park or center site used as a geofence. It holds a site code, a center point as double
 * latitude and longitude, a radius in meters kept as text in add6, and an inside flag in add2.
 */
package com.galdarix.liip.driver.model;

/**
 * 园区、中心站点（电子围栏）
 */
public class DeliveryStation {

    // 站点编码
    private String resourceCode;
    // 纬度
    private double addressLatitude;
    // 经度
    private double addressLongitude;
    // 围栏半径（米）
    private String add6;
    // 是否在围栏内 1：在围栏内
    private String add2;

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public double getAddressLatitude() {
        return addressLatitude;
    }

    public void setAddressLatitude(double addressLatitude) {
        this.addressLatitude = addressLatitude;
    }

    public double getAddressLongitude() {
        return addressLongitude;
    }

    public void setAddressLongitude(double addressLongitude) {
        this.addressLongitude = addressLongitude;
    }

    /**
     * The radius is text; parse it, e.g. "500" to 500 meters, before comparing it with a distance.
     */
    public String getAdd6() {
        return add6;
    }

    public void setAdd6(String add6) {
        this.add6 = add6;
    }

    /**
     * Only "1" is marked as inside the fence, so compare the flag as a string rather than parsing
     * it.
     */
    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }
}
