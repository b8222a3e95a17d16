/*
 * Holds one route address: address text, contact name and phone, and coordinates as primitive
 * doubles. It is Serializable so it can travel inside a serialized order. Because lat and lng are
 * primitives, a missing position reads 0.0 rather than null.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * 路线地址
 */
public class RouteAddress implements Serializable {

    // 地址
    private String address;
    // 联系人
    private String contact;
    // 联系电话
    private String tel;
    // 纬度
    private double lat;
    // 经度
    private double lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
