/*
 * Mirrors CAMaterial's line properties but replaces the single service string with a list of
 * MaterialService and has no videoAddress field. Unlike CAMaterial, it does not implement
 * Serializable.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

public class CAMaterialWithService {
    private String bstkd;
    private String kwmeng;
    private String matkx;
    /**
     * Starts null, and the setter keeps the caller's list reference, so edits to that list after
     * the call show through getServices.
     */
    private List<MaterialService> services;
    private String trackingBillId;
    private String paperLessOrderId;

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

    public List<MaterialService> getServices() {
        return services;
    }

    public void setServices(List<MaterialService> services) {
        this.services = services;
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
}
