/*
 * One delivery station in a bid's details: whether it is assigned, the station and order IDs, a
 * count, the address, a booked time and the list of materials for that stop. Every scalar is held
 * as a string as received.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * 标书详情（送货站点）
 */
public class BidBillDetail {

    // 是否已分配
    private String isAssigned;
    // 站点ID
    private String stationId;
    // 数量
    private String count;
    // 地址
    private String address;
    // 预约时间
    private String preDate;
    // 订单ID
    private String orderId;
    // 物料列表
    private List<Meaterial> meaterials;

    /**
     * isAssigned is a string, not a boolean; compare it with the sender's value rather than
     * parsing it.
     */
    public String getIsAssigned() {
        return isAssigned;
    }

    public void setIsAssigned(String isAssigned) {
        this.isAssigned = isAssigned;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /**
     * count is text, so totals across stations need Integer.parseInt or similar and will throw on
     * null or non-numeric values.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPreDate() {
        return preDate;
    }

    public void setPreDate(String preDate) {
        this.preDate = preDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the stored list itself, not a copy, and null until it is set.
     */
    public List<Meaterial> getMeaterials() {
        return meaterials;
    }

    public void setMeaterials(List<Meaterial> meaterials) {
        this.meaterials = meaterials;
    }
}
