/*
 * Pairs one status description with its operation time, both kept as plain text, so ordering
 * entries and parsing dates are left to the caller.
 */
package com.galdarix.liip.driver.model;

/**
 * 订单状态节点
 */
public class OrderStatusNode {

    // 状态描述
    private String desc;
    // 操作时间
    private String date;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
