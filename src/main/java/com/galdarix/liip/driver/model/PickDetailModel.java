/*
 * Describes one pick row: an order number, total and picked counts, a more_or_less value and
 * yCount. All are kept as strings with plain accessors.
 */
package com.galdarix.liip.driver.model;

public class PickDetailModel {
    private String orderNo;
    /**
     * The counts are strings, so any difference between totalNumber and pickedNumber must be
     * parsed and computed by the caller. This class does not derive more_or_less from them.
     */
    private String totalNumber;
    private String pickedNumber;
    private String more_or_less;
    private String yCount;

    public String getyCount() {
        return yCount;
    }

    public void setyCount(String yCount) {
        this.yCount = yCount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getPickedNumber() {
        return pickedNumber;
    }

    public void setPickedNumber(String pickedNumber) {
        this.pickedNumber = pickedNumber;
    }

    public String getMore_or_less() {
        return more_or_less;
    }

    public void setMore_or_less(String more_or_less) {
        this.more_or_less = more_or_less;
    }
}
