/*
 * Holds one material-handover record as plain mutable state: every field starts as null and is
 * read and written only through its getter/setter pair, with no validation or derived values.
 * Flags and quantities such as snum, ynum and ycjnum are kept as String, so any caller that
 * compares flags or does arithmetic must work on the text or parse it first. MaterialHandoverModel
 * extends this class with request and result fields, so instances of either type carry all of
 * these columns.
 */
package com.galdarix.liip.driver.model;

/**
 * 物料交接
 * Class Name: MaterialHandover
 */
public class MaterialHandover {
    /**
     * Ids are boxed Long values that stay null until set, so unboxing carrierId or
     * materialHandoverId into a primitive long on a record that was never filled throws
     * NullPointerException.
     */
    private Long carrierId;
    /**
     * 完成标志：0-未完成，1-完成
     */
    private String completeFlag;
    /**
     * createdBy and lastUpdBy are plain strings supplied by callers; nothing in this class fills
     * them or updates them when other fields change.
     */
    private String createdBy;
    /**
     * 逻辑删除标志：0-未删除，1-已删除
     */
    private String deletedFlag;
    private String kqjjz;
    /**
     * The flag fields above are compared as text, so "1" and a numeric 1 are not the same, and
     * null means the flag was never set rather than either documented value.
     */
    private String kunnr;
    private String lastUpdBy;
    private String matDesc;
    private String matNo;
    private Long materialHandoverId;
    private String no69;
    private String orderNo;
    private String orderType;
    private String pc;
    /**
     * Quantities are accepted as any string, including null, empty or non-numeric text; parsing
     * and range checks happen in callers.
     */
    private String snum;
    private String ycjnum;
    private String ynum;

    public Long getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(Long carrierId) {
        this.carrierId = carrierId;
    }

    public String getCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(String completeFlag) {
        this.completeFlag = completeFlag;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDeletedFlag() {
        return deletedFlag;
    }

    public void setDeletedFlag(String deletedFlag) {
        this.deletedFlag = deletedFlag;
    }

    public String getKqjjz() {
        return kqjjz;
    }

    public void setKqjjz(String kqjjz) {
        this.kqjjz = kqjjz;
    }

    public String getKunnr() {
        return kunnr;
    }

    public void setKunnr(String kunnr) {
        this.kunnr = kunnr;
    }

    public String getLastUpdBy() {
        return lastUpdBy;
    }

    public void setLastUpdBy(String lastUpdBy) {
        this.lastUpdBy = lastUpdBy;
    }

    public String getMatDesc() {
        return matDesc;
    }

    public void setMatDesc(String matDesc) {
        this.matDesc = matDesc;
    }

    public Long getMaterialHandoverId() {
        return materialHandoverId;
    }

    public void setMaterialHandoverId(Long materialHandoverId) {
        this.materialHandoverId = materialHandoverId;
    }

    public String getMatNo() {
        return matNo;
    }

    public void setMatNo(String matNo) {
        this.matNo = matNo;
    }

    public String getNo69() {
        return no69;
    }

    public void setNo69(String no69) {
        this.no69 = no69;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getSnum() {
        return snum;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public String getYnum() {
        return ynum;
    }

    public void setYnum(String ynum) {
        this.ynum = ynum;
    }

    public String getYcjnum() {
        return ycjnum;
    }

    public void setYcjnum(String ycjnum) {
        this.ycjnum = ycjnum;
    }
}
