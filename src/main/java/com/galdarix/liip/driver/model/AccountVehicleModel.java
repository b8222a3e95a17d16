/*
 * One vehicle in a fleet with its driver: the vehicle ID, the driver's name, the plate number and
 * the driver's phone.
 */
package com.galdarix.liip.driver.model;

/**
 * 车队车辆（司机）信息
 */
public class AccountVehicleModel {

    // 车辆ID
    private Long vehicleId;
    // 司机姓名
    private String driverName;
    // 车牌号
    private String carno;
    // 司机电话
    private String driverLink;

    /**
     * vehicleId is a boxed Long, so it stays null when absent rather than defaulting to 0 as a
     * primitive would.
     */
    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getDriverLink() {
        return driverLink;
    }

    public void setDriverLink(String driverLink) {
        this.driverLink = driverLink;
    }
}
