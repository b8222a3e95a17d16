/*
 * Carries one bill as twenty-three String properties behind getter and setter pairs. Amounts,
 * weight, volume, dates and flags are all stored exactly as given, with no parsing or checks, so
 * any format rule belongs to the code that fills or reads the instance. Because every field is a
 * String, Serializable is met with no further requirements on field contents.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

public class BidBillModel implements Serializable {

    /**
     * Kept as a String, unlike the Long deliveryOrderId in BandingModel. A null or non-numeric
     * value passes through this class unchecked and fails only where other code converts it.
     */
    private String deliveryOrderId;
    private String bstkd;
    private String auart;
    private String serviceName;
    /**
     * The amount is text, so any sum or comparison has to parse it first. The setter accepts
     * anything, so a null or empty value must be handled by that caller.
     */
    private String totalCollectAmt;
    /**
     * Named like a boolean but typed as a String, so the accessors are getIsAssigned and
     * setIsAssigned, not isAssigned. Callers compare text here, not true or false.
     */
    private String isAssigned;
    private String desc;
    private String customName;
    private String fhrMob;
    /**
     * Weight and volumn are both plain text with no unit or number type attached here, so
     * arithmetic on them needs parsing first.
     */
    private String weight;
    private String peicheNo;
    /**
     * Dates here are plain strings and nothing in the class fixes a pattern. Sorting them as text
     * orders them by time only if every producer uses the same zero-padded layout.
     */
    private String quhuoDate;
    private String delayTime;
    private String customNum;
    private String externalSystemId;
    private String externalSendTime;
    private String fromStation;
    private String toStation;
    private String bidBillId;
    private String volumn;
    private String estimateRevenue;
    private String externalSystem;
    /**
     * Follows the same String-typed flag pattern as isAssigned and is read through getIsOverdue.
     */
    private String isOverdue;

    public String getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public void setDeliveryOrderId(String deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public String getAuart() {
        return auart;
    }

    public void setAuart(String auart) {
        this.auart = auart;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getTotalCollectAmt() {
        return totalCollectAmt;
    }

    public void setTotalCollectAmt(String totalCollectAmt) {
        this.totalCollectAmt = totalCollectAmt;
    }

    public String getIsAssigned() {
        return isAssigned;
    }

    public void setIsAssigned(String isAssigned) {
        this.isAssigned = isAssigned;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getFhrMob() {
        return fhrMob;
    }

    public void setFhrMob(String fhrMob) {
        this.fhrMob = fhrMob;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getQuhuoDate() {
        return quhuoDate;
    }

    public void setQuhuoDate(String quhuoDate) {
        this.quhuoDate = quhuoDate;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getCustomNum() {
        return customNum;
    }

    public void setCustomNum(String customNum) {
        this.customNum = customNum;
    }

    public String getExternalSystemId() {
        return externalSystemId;
    }

    public void setExternalSystemId(String externalSystemId) {
        this.externalSystemId = externalSystemId;
    }

    public String getExternalSendTime() {
        return externalSendTime;
    }

    public void setExternalSendTime(String externalSendTime) {
        this.externalSendTime = externalSendTime;
    }

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public String getBidBillId() {
        return bidBillId;
    }

    public void setBidBillId(String bidBillId) {
        this.bidBillId = bidBillId;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getEstimateRevenue() {
        return estimateRevenue;
    }

    public void setEstimateRevenue(String estimateRevenue) {
        this.estimateRevenue = estimateRevenue;
    }

    public String getPeicheNo() {
        return peicheNo;
    }

    public void setPeicheNo(String peicheNo) {
        this.peicheNo = peicheNo;
    }

    public String getExternalSystem() {
        return externalSystem;
    }

    public void setExternalSystem(String externalSystem) {
        this.externalSystem = externalSystem;
    }

    public String getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(String isOverdue) {
        this.isOverdue = isOverdue;
    }
}
