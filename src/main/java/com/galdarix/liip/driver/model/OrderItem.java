/*
 * Represents one order inside an OrderByCustomer group, carrying the order number, receiver name,
 * tracking bill and order ids, and its own selection flag.
 */
package com.galdarix.liip.driver.model;

/**
 * 分组中的订单
 */
public class OrderItem {

    // 订单号
    private String bstkd;
    // 收货人
    private String shrName;
    // 运单ID
    private String trackingBillId;
    // 订单ID
    private String orderId;
    // 是否选中
    private boolean checked;

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public String getShrName() {
        return shrName;
    }

    public void setShrName(String shrName) {
        this.shrName = shrName;
    }

    public String getTrackingBillId() {
        return trackingBillId;
    }

    public void setTrackingBillId(String trackingBillId) {
        this.trackingBillId = trackingBillId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Independent of the enclosing group's flag; setting one never changes the other, and it
     * starts false.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
