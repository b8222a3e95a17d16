/*
 * Describes one electronic-fence station for pickup: its code, centre coordinates, radius and an
 * in-fence marker. The radius is a String while the coordinates are doubles, so the radius must be
 * parsed before any distance check. add2 holds the in-fence result documented on its field;
 * nothing in this class computes it.
 */
package com.galdarix.liip.driver.model;

/**
 * 揽收业务电子围栏站点
 */
public class ReceiveStation {

    // 站点编码
    private String stationCode;
    // 纬度
    private double latitude;
    // 经度
    private double longitude;
    // 围栏半径（米）
    private String range;
    // 是否在围栏内 1：在围栏内
    private String add2;

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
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

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }
}
