/*
 * Serializable holder for one home-page carousel ad: its title, image address and tap-through
 * link, set and read through plain getters and setters, so it can be passed in an Intent or
 * Bundle.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * 首页轮播广告（元数据）
 */
public class AD implements Serializable {

    // 广告标题
    private String metaName;
    // 图片地址
    private String metaValue;
    // 点击跳转链接
    private String add10;

    public String getMetaName() {
        return metaName;
    }

    public void setMetaName(String metaName) {
        this.metaName = metaName;
    }

    public String getMetaValue() {
        return metaValue;
    }

    public void setMetaValue(String metaValue) {
        this.metaValue = metaValue;
    }

    /**
     * The link keeps the server's key name add10 in both the field and its accessors.
     */
    public String getAdd10() {
        return add10;
    }

    public void setAdd10(String add10) {
        this.add10 = add10;
    }
}
