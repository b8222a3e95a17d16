/*
 * Describes one waybill row: peiche, area and area name, vehicle ids, carno, counts kept as
 * strings, arrival and departure upload flags, bstkd, a Long tracking bill id and a selection
 * flag. ZXPNData holds lists of these rows. Because the class is Serializable and the flag is not
 * transient, the checked state travels with each row when the list is serialized. The fields match
 * ZXPData except that trackingBillId is a Long here and ZXPData has no checked flag; no conversion
 * between the two exists here.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

//运单详情model
public class WaybillWhInfoModel implements Serializable{
    private String peiche;
    private String area;
    private String actualVehicleId;
    private String carno; //车牌
    /**
     * kwmeng and wwiCount are Strings, so callers must parse them before doing arithmetic. A null
     * or non-numeric value fails at that point, not here.
     */
    private String kwmeng; //运单件数
    private String wwiCount;
    private String arrivedUploadFlag; //到车上传标志
    private String leaveUploadFlag; //离车上传标志
    private String bstkd; //运单号
    private Long trackingBillId; //环节单据表id
    private String areaName;

    private boolean isChecked = false;

    public String getPeiche() {
        return peiche;
    }

    public void setPeiche(String peiche) {
        this.peiche = peiche;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getActualVehicleId() {
        return actualVehicleId;
    }

    public void setActualVehicleId(String actualVehicleId) {
        this.actualVehicleId = actualVehicleId;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getKwmeng() {
        return kwmeng;
    }

    public void setKwmeng(String kwmeng) {
        this.kwmeng = kwmeng;
    }

    public String getWwiCount() {
        return wwiCount;
    }

    public void setWwiCount(String wwiCount) {
        this.wwiCount = wwiCount;
    }

    public String getArrivedUploadFlag() {
        return arrivedUploadFlag;
    }

    public void setArrivedUploadFlag(String arrivedUploadFlag) {
        this.arrivedUploadFlag = arrivedUploadFlag;
    }

    public String getLeaveUploadFlag() {
        return leaveUploadFlag;
    }

    public void setLeaveUploadFlag(String leaveUploadFlag) {
        this.leaveUploadFlag = leaveUploadFlag;
    }

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public Long getTrackingBillId() {
        return trackingBillId;
    }

    public void setTrackingBillId(Long trackingBillId) {
        this.trackingBillId = trackingBillId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * This flips the flag: a checked row becomes unchecked and an unchecked row becomes checked.
     * Two calls therefore restore the original state, whatever setChecked last stored.
     */
    public void toggle() {
        isChecked = !isChecked;
    }
}
