/*
 * Summarises picking for one region: name, address, total and picked counts, per-person count,
 * status and yyFlag. It also holds two lists of PickDetailModel rows, one for the vehicle-pickup
 * part and one for handover. Both lists start as empty ArrayLists, so a fresh object returns empty
 * lists rather than null. Passing null to either setter replaces that default with null.
 */
package com.galdarix.liip.driver.model;

import java.util.ArrayList;
import java.util.List;

public class PickInfoModel {
    private String regionCode;

    private String areaName;
    private String areaAddress;
    /**
     * Stored as text and not recomputed from the detail lists, so the totals here can differ from
     * the sum of the rows.
     */
    private String totalNumber;
    private String pickedNumber;
    private String pickPerNum;
    private String pickStatus;
    private String yyFlag;
    /**
     * 领车部分
     */
    private List<PickDetailModel> numberOfVehicleDetailList = new ArrayList<>();
    /**
     * 交接情况
     */
    private List<PickDetailModel> handoverDetailList = new ArrayList<>();

    public String getPickStatus() {
        return pickStatus;
    }

    public void setPickStatus(String pickStatus) {
        this.pickStatus = pickStatus;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getPickedNumber() {
        return pickedNumber;
    }

    public void setPickedNumber(String pickedNumber) {
        this.pickedNumber = pickedNumber;
    }

    public String getPickPerNum() {
        return pickPerNum;
    }

    public void setPickPerNum(String pickPerNum) {
        this.pickPerNum = pickPerNum;
    }

    /**
     * Returns the live list, so callers can add rows directly without calling the setter.
     */
    public List<PickDetailModel> getNumberOfVehicleDetailList() {
        return numberOfVehicleDetailList;
    }

    public void setNumberOfVehicleDetailList(List<PickDetailModel> numberOfVehicleDetailList) {
        this.numberOfVehicleDetailList = numberOfVehicleDetailList;
    }

    public List<PickDetailModel> getHandoverDetailList() {
        return handoverDetailList;
    }

    /**
     * Stores the given list by reference, without copying.
     */
    public void setHandoverDetailList(List<PickDetailModel> handoverDetailList) {
        this.handoverDetailList = handoverDetailList;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getYyFlag() {
        return yyFlag;
    }

    public void setYyFlag(String yyFlag) {
        this.yyFlag = yyFlag;
    }
}
