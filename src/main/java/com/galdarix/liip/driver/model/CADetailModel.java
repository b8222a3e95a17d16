/*
 * Groups one detail record: scalar text properties plus two lists, materialList of CAMaterial and
 * serviceList of CAService. Both lists start null, and each setter stores the caller's list
 * reference itself. Later changes made through the caller's list or through the returned list
 * therefore show up in this instance.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a filled instance succeeds only if both list implementations and every CAService
 * element are serializable too; CAMaterial already implements Serializable.
 */
public class CADetailModel implements Serializable {
    private String area;
    private String carno;
    /**
     * Null until setMaterialList is called, so callers should check for null before iterating.
     */
    private List<CAMaterial> materialList;
    private String paperLessMainId;
    private String remark;
    private String shrmob;// 收货人手机号
    private String shrxm;
    private String sourceSn;
    private String bespeakDescription;//预约
    /**
     * add1, add2 and add5 are separate text fields, and the class enforces no relation between
     * them.
     */
    private String add1;
    private String add2;
    private String add5;
    /**
     * errorInfo and refuseInfo are independent strings, so both may be set at once or both left
     * null; nothing here makes them exclusive.
     */
    private String errorInfo;
    private String refuseInfo;
    /**
     * Has the same ownership as materialList: it stays null until set and then holds the caller's
     * own list reference.
     */
    private List<CAService> serviceList;


    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public List<CAMaterial> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<CAMaterial> materialList) {
        this.materialList = materialList;
    }

    public String getPaperLessMainId() {
        return paperLessMainId;
    }

    public void setPaperLessMainId(String paperLessMainId) {
        this.paperLessMainId = paperLessMainId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShrmob() {
        return shrmob;
    }

    public void setShrmob(String shrmob) {
        this.shrmob = shrmob;
    }

    public String getShrxm() {
        return shrxm;
    }

    public void setShrxm(String shrxm) {
        this.shrxm = shrxm;
    }

    public String getSourceSn() {
        return sourceSn;
    }

    public void setSourceSn(String sourceSn) {
        this.sourceSn = sourceSn;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd5() {
        return add5;
    }

    public void setAdd5(String add5) {
        this.add5 = add5;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getRefuseInfo() {
        return refuseInfo;
    }

    public void setRefuseInfo(String refuseInfo) {
        this.refuseInfo = refuseInfo;
    }

    public List<CAService> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<CAService> serviceList) {
        this.serviceList = serviceList;
    }

    public String getBespeakDescription() {
        return bespeakDescription;
    }

    public void setBespeakDescription(String bespeakDescription) {
        this.bespeakDescription = bespeakDescription;
    }
}
