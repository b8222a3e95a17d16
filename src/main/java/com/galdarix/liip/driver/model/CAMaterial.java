/*
 * Holds one material line as seven String properties behind getter and setter pairs and is the
 * element type of CADetailModel's materialList. It implements Serializable, which its String
 * fields satisfy without further requirements.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

public class CAMaterial implements Serializable {

    private String bstkd;
    /**
     * Text here, while BandingModel keeps kwmeng as an Integer, so copying between the two has to
     * parse or format the quantity.
     */
    private String kwmeng;
    private String matkx;
    /**
     * A single service string per material, whereas CAMaterialWithService carries a list of
     * MaterialService objects instead.
     */
    private String service;
    private String trackingBillId;
    private String paperLessOrderId;
    private String videoAddress;

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public String getKwmeng() {
        return kwmeng;
    }

    public void setKwmeng(String kwmeng) {
        this.kwmeng = kwmeng;
    }

    public String getMatkx() {
        return matkx;
    }

    public void setMatkx(String matkx) {
        this.matkx = matkx;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTrackingBillId() {
        return trackingBillId;
    }

    public void setTrackingBillId(String trackingBillId) {
        this.trackingBillId = trackingBillId;
    }

    public String getPaperLessOrderId() {
        return paperLessOrderId;
    }

    public void setPaperLessOrderId(String paperLessOrderId) {
        this.paperLessOrderId = paperLessOrderId;
    }

    public String getVideoAddress() {
        return videoAddress;
    }

    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }
}
