/*
 * Holds one offline signing record: the account and token, the bills it covers, the signing method
 * and signature, position, signature image, service items, request parameters, sign time, receiver
 * and address. Every field is a String with plain getters and setters and no checks, so each reads
 * null until set. Structured data such as the service list and request parameters stay as
 * serialized JSON text, so parsing them and handling malformed content are left to whoever reads
 * the record.
 */
package com.galdarix.liip.driver.model;

/**
 * 离线CA签收单（OFF_LINE_ORDERS表）
 */
public class OffLineOrder {

    private String token;
    private String accountId;
    // 运单ID，多个用逗号分隔
    private String trackingBillIdsStr;
    private String paperLessMainId;
    private String signMethod;
    // 签名数据
    private String signatureData;
    private String lng;
    private String lat;
    // 签名图片
    private String file;
    // 服务项（JSON数组）
    private String serviceList;
    // 签收请求参数（JSON）
    private String param;
    // 签收时间
    private String date;
    // 收货人
    private String shrxm;
    // 地址
    private String area;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTrackingBillIdsStr() {
        return trackingBillIdsStr;
    }

    /**
     * Several bill ids share one String, for example two bills stored as A,B; reading them back
     * means splitting on commas, so a single id cannot itself contain a comma.
     */
    public void setTrackingBillIdsStr(String trackingBillIdsStr) {
        this.trackingBillIdsStr = trackingBillIdsStr;
    }

    public String getPaperLessMainId() {
        return paperLessMainId;
    }

    public void setPaperLessMainId(String paperLessMainId) {
        this.paperLessMainId = paperLessMainId;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }

    public String getSignatureData() {
        return signatureData;
    }

    public void setSignatureData(String signatureData) {
        this.signatureData = signatureData;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Coordinates are kept as text rather than numbers, so parsing them and handling an empty or
     * null value are left to the reader.
     */
    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getServiceList() {
        return serviceList;
    }

    public void setServiceList(String serviceList) {
        this.serviceList = serviceList;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShrxm() {
        return shrxm;
    }

    public void setShrxm(String shrxm) {
        this.shrxm = shrxm;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
