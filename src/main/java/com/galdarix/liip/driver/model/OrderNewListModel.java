/*
 * Wraps one page of results as a list of OrderDetailsListModel; the list is null until set and is
 * returned by reference.
 */
package com.galdarix.liip.driver.model;

import java.util.List;

/**
 * 订单列表（分页结果）
 */
public class OrderNewListModel {

    private List<OrderDetailsListModel> list;

    public List<OrderDetailsListModel> getList() {
        return list;
    }

    public void setList(List<OrderDetailsListModel> list) {
        this.list = list;
    }
}
