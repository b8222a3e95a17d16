/*
 * Groups the data for one area: its code, name and address, ydCount and kwmeng as text, a loading
 * flag, the area's waybill rows as WaybillWhInfoModel objects and a list of AreaGPS entries. Both
 * lists stay null until set. The setters keep the caller's list rather than copying it.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes both lists and their elements, so every element type must be
 * serializable. WaybillWhInfoModel is.
 */
public class ZXPNData implements Serializable {
    private String area;
    private String areaName; //网点名称
    private String areaAddress; //网点地址
    /**
     * ydCount is a String, so summing it across areas needs parsing first.
     */
    private String ydCount;
    private String kwmeng;
    private List<WaybillWhInfoModel> wiiList;// 运单列表
    private List<AreaGPS> areaGPS; // 网点GPS地址
    private String loadingFlag; //预装车标志位

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaAddress() {
        return areaAddress;
    }

    public void setAreaAddress(String areaAddress) {
        this.areaAddress = areaAddress;
    }

    public String getYdCount() {
        return ydCount;
    }

    public void setYdCount(String ydCount) {
        this.ydCount = ydCount;
    }

    public String getKwmeng() {
        return kwmeng;
    }

    public void setKwmeng(String kwmeng) {
        this.kwmeng = kwmeng;
    }

    public List<WaybillWhInfoModel> getWiiList() {
        return wiiList;
    }

    public void setWiiList(List<WaybillWhInfoModel> wiiList) {
        this.wiiList = wiiList;
    }

    public List<AreaGPS> getAreaGPS() {
        return areaGPS;
    }

    public void setAreaGPS(List<AreaGPS> areaGPS) {
        this.areaGPS = areaGPS;
    }

    public String getLoadingFlag() {
        return loadingFlag;
    }

    public void setLoadingFlag(String loadingFlag) {
        this.loadingFlag = loadingFlag;
    }
}
