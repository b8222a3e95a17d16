/*
 * Describes the pop-up ad shown on the home page: its type, a countdown in seconds, the image
 * address, the link it opens and its ID.
 */
package com.galdarix.liip.driver.model;

/**
 * 首页弹窗广告
 */
public class AdvBean {

    // 弹窗类型，为空表示无广告
    private String result;
    // 倒计时（秒）
    private int countdown;
    // 广告图片地址
    private String imgAddress;
    // 点击跳转链接
    private String imgUrl;
    // 广告ID
    private String adId;

    /**
     * A null or empty result means there is no ad to show.
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * countdown is a primitive int, so a missing value reads as 0 seconds.
     */
    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getImgAddress() {
        return imgAddress;
    }

    public void setImgAddress(String imgAddress) {
        this.imgAddress = imgAddress;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
