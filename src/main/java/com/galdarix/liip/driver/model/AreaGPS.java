/*
 * GPS position of one site: a site code with latitude and longitude, Serializable so it can be
 * passed in an Intent or Bundle.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * 网点GPS地址
 */
public class AreaGPS implements Serializable {

    // 网点编码
    private String resourceCode;
    // 纬度
    private String latitude;
    // 经度
    private String longitude;

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    /**
     * Both coordinates are kept as strings and must be parsed before any distance math, e.g.
     * "31.23" to 31.23.
     */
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
}
