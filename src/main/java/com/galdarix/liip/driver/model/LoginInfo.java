/*
 * Holds what login returns for a driver. It carries the identity and token, the vehicle and
 * carrier, GPS collection and upload intervals in seconds with a precision limit in meters, a
 * share address, the centers as a fastjson JSONArray, and two face-check flags. Values are kept as
 * received and exposed through plain getters and setters.
 */
package com.galdarix.liip.driver.model;

import com.alibaba.fastjson.JSONArray;

/**
 * 登录返回信息
 */
public class LoginInfo {

    // 用户名
    private String userName;
    // 用户ID
    private String accountId;
    /**
     * Stored as received; this class neither checks nor refreshes it.
     */
    private String token;
    // 车辆ID
    private String vehicleId;
    // GPS采集间隔（秒）
    private int collectInterval;
    // GPS上传间隔（秒）
    private int uploadInterval;
    // GPS精度要求（米）
    private float collectPrecision;
    // 承运商ID
    private String carrierId;
    // 分享地址
    private String share_url;
    // 所属中心列表 [{centerCode, vehicleId, addressLatitude, addressLongitude}]，以JSON文本保存
    private JSONArray aclList;
    // 1：需要人脸匹配
    private String faceMatchFlag;
    // 1：已采集人脸
    private String faceCollectFlag;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Both intervals are primitive ints, so a value missing from the response reads as 0 seconds.
     */
    public int getCollectInterval() {
        return collectInterval;
    }

    public void setCollectInterval(int collectInterval) {
        this.collectInterval = collectInterval;
    }

    public int getUploadInterval() {
        return uploadInterval;
    }

    public void setUploadInterval(int uploadInterval) {
        this.uploadInterval = uploadInterval;
    }

    /**
     * A primitive float in meters, 0 when absent.
     */
    public float getCollectPrecision() {
        return collectPrecision;
    }

    public void setCollectPrecision(float collectPrecision) {
        this.collectPrecision = collectPrecision;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Holds the raw JSONArray; each element carries the keys centerCode, vehicleId,
     * addressLatitude and addressLongitude, which match CenterInfo's fields, so it can be mapped
     * to CenterInfo.
     */
    public JSONArray getAclList() {
        return aclList;
    }

    public void setAclList(JSONArray aclList) {
        this.aclList = aclList;
    }

    /**
     * Both face flags are strings compared by value; only "1" carries the meaning noted on the
     * fields.
     */
    public String getFaceMatchFlag() {
        return faceMatchFlag;
    }

    public void setFaceMatchFlag(String faceMatchFlag) {
        this.faceMatchFlag = faceMatchFlag;
    }

    public String getFaceCollectFlag() {
        return faceCollectFlag;
    }

    public void setFaceCollectFlag(String faceCollectFlag) {
        this.faceCollectFlag = faceCollectFlag;
    }
}
