/*
 * Carries one schedule entry: the tracking bill, customer name, address and phone, appointment
 * time and status, position and sequence, related order and dispatch ids, and the person and
 * vehicle it was assigned to. It is Serializable, so lists of these can be passed around in
 * serialized form. Every field is a String, so position and sequence are text that must be parsed
 * before comparing or sorting. Setters store values as given, with no validation or defaults, so
 * every field starts as null.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * 排程明细
 */
public class PaichengItem implements Serializable {

    // 运单号
    private String trackBillId;
    // 客户地址
    private String customerAddr;
    // 客户名称
    private String customerName;
    // 联系电话
    private String contactPhoneNum;
    // 预约时间
    private String orderPreDt;
    // 订单状态
    private String orderStatus;
    /**
     * Latitude and longitude are text here, unlike the Double coordinates in OrderListPageModel,
     * so parsing them and handling empty values fall to the reader.
     */
    private String latitude;
    private String longitude;
    // 序号
    private String xuhao;
    /**
     * Related ids are kept as opaque Strings; nothing here checks that they refer to existing
     * records.
     */
    private String deliveryOrderId;
    private String dispatchBillId;
    private String externalSystemId;
    // 分配人
    private String assignPeople;
    // 分配车牌
    private String assignCarno;
    /**
     * No meaning is assigned to add1 through add3 in this class; they are stored and returned
     * unchanged.
     */
    private String add1;
    private String add2;
    private String add3;

    public String getTrackBillId() {
        return trackBillId;
    }

    public void setTrackBillId(String trackBillId) {
        this.trackBillId = trackBillId;
    }

    public String getCustomerAddr() {
        return customerAddr;
    }

    public void setCustomerAddr(String customerAddr) {
        this.customerAddr = customerAddr;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getContactPhoneNum() {
        return contactPhoneNum;
    }

    public void setContactPhoneNum(String contactPhoneNum) {
        this.contactPhoneNum = contactPhoneNum;
    }

    public String getOrderPreDt() {
        return orderPreDt;
    }

    public void setOrderPreDt(String orderPreDt) {
        this.orderPreDt = orderPreDt;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getXuhao() {
        return xuhao;
    }

    /**
     * The sequence is stored as text, so sorting these values as Strings puts 10 before 2; parse
     * them to numbers before ordering.
     */
    public void setXuhao(String xuhao) {
        this.xuhao = xuhao;
    }

    public String getDeliveryOrderId() {
        return deliveryOrderId;
    }

    public void setDeliveryOrderId(String deliveryOrderId) {
        this.deliveryOrderId = deliveryOrderId;
    }

    public String getDispatchBillId() {
        return dispatchBillId;
    }

    public void setDispatchBillId(String dispatchBillId) {
        this.dispatchBillId = dispatchBillId;
    }

    public String getExternalSystemId() {
        return externalSystemId;
    }

    public void setExternalSystemId(String externalSystemId) {
        this.externalSystemId = externalSystemId;
    }

    public String getAssignPeople() {
        return assignPeople;
    }

    public void setAssignPeople(String assignPeople) {
        this.assignPeople = assignPeople;
    }

    public String getAssignCarno() {
        return assignCarno;
    }

    public void setAssignCarno(String assignCarno) {
        this.assignCarno = assignCarno;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }

    public String getAdd2() {
        return add2;
    }

    public void setAdd2(String add2) {
        this.add2 = add2;
    }

    public String getAdd3() {
        return add3;
    }

    public void setAdd3(String add3) {
        this.add3 = add3;
    }
}
