/*
 * Describes one scanned row with several text fields, an int quantity and a selection flag that
 * starts true. Fields and accessors are interleaved: dddt is declared after its getter and setter,
 * which Java allows for instance fields.
 */
package com.galdarix.liip.driver.model;

public class LanshouScanInfo {

    private String deliveryName;
    /**
     * An int here, while GPSMultiSignMaterial keeps kwmeng as a String.
     */
    private int kwmeng;
    /**
     * A String here but an int in ErrorCenterInfo, so moving a value between them needs
     * conversion.
     */
    private String peiche;
    private String shrxm;
    /**
     * A String here, while ErrorCenterInfo holds trackingBillId as a long.
     */
    private String trackingBillId;

    public String getDddt() {
        return dddt;
    }

    public void setDddt(String dddt) {
        this.dddt = dddt;
    }

    private String dddt;
    private String hflag;


    /**
     * check 是否选中
     */
    private boolean check = true;
    /**
     * The flag starts true, so every new row reads as selected until setCheck(false) is called.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public int getKwmeng() {
        return kwmeng;
    }

    public void setKwmeng(int kwmeng) {
        this.kwmeng = kwmeng;
    }

    public String getPeiche() {
        return peiche;
    }

    public void setPeiche(String peiche) {
        this.peiche = peiche;
    }

    public String getShrxm() {
        return shrxm;
    }

    public void setShrxm(String shrxm) {
        this.shrxm = shrxm;
    }

    public String getTrackingBillId() {
        return trackingBillId;
    }

    public void setTrackingBillId(String trackingBillId) {
        this.trackingBillId = trackingBillId;
    }

    public String getHflag() {
        return hflag;
    }

    public void setHflag(String hflag) {
        this.hflag = hflag;
    }
}
