/*
 * Holds one record of eleven private properties, each reached through its own getter and setter,
 * with only the default constructor. A new instance therefore has every field null, and setters
 * may fill it in any order.
 */
package com.galdarix.liip.driver.model;

public class BandingModel {
    private String barCode;
    private String bstkd;
    /**
     * Boxed rather than primitive, so an unset quantity reads back as null instead of 0, and
     * unboxing it into an int throws NullPointerException. CAMaterial keeps a kwmeng of type
     * String, so copying between the two needs a conversion.
     */
    private Integer kwmeng;
    private String matkx;
    private String matnr;
    private String message;
    private String accountId;
    /**
     * A Long here, while BidBillModel holds deliveryOrderId as a String, so moving the value
     * across means parsing or calling toString.
     */
    private Long deliveryOrderId;
    private String flag;
    private String sourceHx;
    private Long trackingBillId;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public Integer getKwmeng() {
        return kwmeng;
    }

    public void setKwmeng(Integer kwmeng) {
        this.kwmeng = kwmeng;
    }

    public String getMatkx() {
        return matkx;
    }

    public void setMatkx(String matkx) {
        this.matkx = matkx;
    }

    public String getMatnr() {
        return matnr;
    }

    public void setMatnr(String matnr) {
        this.matnr = matnr;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Long getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public void setDeliveryOrderId(Long deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getSourceHx() {
        return sourceHx;
    }

    public void setSourceHx(String sourceHx) {
        this.sourceHx = sourceHx;
    }

    public Long getTrackingBillId() {
        return trackingBillId;
    }

    public void setTrackingBillId(Long trackingBillId) {
        this.trackingBillId = trackingBillId;
    }
}
