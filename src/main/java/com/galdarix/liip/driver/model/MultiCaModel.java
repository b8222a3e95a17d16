/*
 * Groups the materials of one CA handover under its tracking bill id and bstkd, together with a
 * selection flag that starts as true and that toggle flips; MyCaModel holds a list of these.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 一次CA交接
 */
public class MultiCaModel implements Serializable {
    // 是否选中
    private boolean isChecked = true;
    private String bstkd;
    // 一次CA下所有物料
    private List<CAMaterial> materials;
    // 单号
    private String trackingBillId;

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public String getTrackingBillId() {
        return trackingBillId;
    }

    public void setTrackingBillId(String trackingBillId) {
        this.trackingBillId = trackingBillId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Under the JavaBeans naming convention, isChecked() and setChecked() expose a boolean
     * property named checked, not isChecked.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Flips the selection; because isChecked starts as true, a new instance reads false after one
     * call and true again after the next.
     */
    public void toggle() {
        this.isChecked = !this.isChecked;
    }

    /**
     * Null until setMaterials runs, so callers check before iterating.
     */
    public List<CAMaterial> getMaterials() {
        return materials;
    }

    public void setMaterials(List<CAMaterial> materials) {
        this.materials = materials;
    }
}
