/*
 * One blacklist entry that names, by package name, an app able to fake the device's location.
 */
package com.galdarix.liip.driver.model;

/**
 * 虚拟定位软件黑名单
 */
public class IllegalLocationApp {

    // 应用包名
    private String metaValue;

    public String getMetaValue() {
        return metaValue;
    }

    public void setMetaValue(String metaValue) {
        this.metaValue = metaValue;
    }
}
