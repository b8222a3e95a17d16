/*
 * Represents one selectable row holding three ids kept as text and a list of GPSMultiSignMaterial
 * entries. Its checked flag starts true and can be flipped by toggle or set directly.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

public class GPSMultiSignListData {

    private String bstkd;
    private String trackingBillId;
    private String deliveryOrderId;
    /**
     * Defaults to true, so a newly created row counts as selected until it is cleared.
     */
    private boolean isChecked = true;

    public GPSMultiSignListData() {
    }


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

    public String getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public void setDeliveryOrderId(String deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Inverts the current flag: true becomes false, and a second call restores true.
     */
    public void toggle() {
        this.isChecked = !isChecked;
    }

    /**
     * Unlike the list fields in ErrorCenterInfo and EvaluateInfo, this list has no initial value.
     * It stays null until setMaterials is called, so readers must handle null.
     */
    private List<GPSMultiSignMaterial> materials;

    public List<GPSMultiSignMaterial> getMaterials() {
        return materials;
    }

    public void setMaterials(List<GPSMultiSignMaterial> materials) {
        this.materials = materials;
    }
}
