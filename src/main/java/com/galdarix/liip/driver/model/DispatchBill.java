/*
 * Pairs a dispatch bill id with a vehicle id, both Strings, through plain getters and setters that
 * store and return values unchanged and give null until set.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * 调度单
 */
public class DispatchBill implements Serializable {

    private String dispatchBillId; //调度单 dispatch_flow_id
    private String vehicleId; //车辆id 物流商内约定的车辆id -1号车

    public String getDispatchBillId() {
        return dispatchBillId;
    }

    public void setDispatchBillId(String dispatchBillId) {
        this.dispatchBillId = dispatchBillId;
    }

    public String getVehicleId() {

        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
