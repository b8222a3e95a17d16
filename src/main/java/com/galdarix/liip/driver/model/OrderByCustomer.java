/*
 * Groups orders under one customer name with a group-level checked flag; the group flag and each
 * OrderItem's own flag are separate fields, so keeping them consistent is up to the caller.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * 按客户分组的订单
 */
public class OrderByCustomer {

    // 客户（分组）名称
    private String customerName;
    // 是否选中
    private boolean checked;
    // 订单列表
    private List<OrderItem> orderItems;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }
}
