/*
 * Middle level of the address tree: a city code and name, the code of its parent, and its
 * districts. Serializable like Addr and Dist, so the whole tree can be passed in one piece.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市（含区县列表）
 */
public class City implements Serializable {

    // 城市编码
    private String cityCode;
    // 城市名称
    private String cityName;
    // 所属省份编码
    private String parentCode;
    // 区县列表
    private List<Dist> dists;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * Returns the stored district list itself, and null until it is set.
     */
    public List<Dist> getDists() {
        return dists;
    }

    public void setDists(List<Dist> dists) {
        this.dists = dists;
    }
}
