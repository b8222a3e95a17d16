/*
 * One center a driver belongs to, as found in the login response's aclList. It pairs a center code
 * with a vehicle ID and the center's coordinates, all held as strings.
 */
package com.galdarix.liip.driver.model;

/**
 * 司机所属中心（登录返回的aclList项）
 */
public class CenterInfo {

    // 中心编码
    private String centerCode;
    // 车辆ID
    private String vehicleId;
    // 中心纬度
    private String addressLatitude;
    // 中心经度
    private String addressLongitude;

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Latitude and longitude are strings and may be null; parse them before comparing them with a
     * location fix.
     */
    public String getAddressLatitude() {
        return addressLatitude;
    }

    public void setAddressLatitude(String addressLatitude) {
        this.addressLatitude = addressLatitude;
    }

    public String getAddressLongitude() {
        return addressLongitude;
    }

    public void setAddressLongitude(String addressLongitude) {
        this.addressLongitude = addressLongitude;
    }
}
