/*
 * Top level of a province, city and district tree. Each Addr holds a province code and name plus
 * its City list, and each City holds its Dist list. Every level is Serializable, so the whole tree
 * can travel in an Intent or Bundle.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省份（含城市列表）
 */
public class Addr implements Serializable {

    // 省份编码
    private String proCode;
    // 省份名称
    private String proName;
    // 城市列表
    private List<City> cities;

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    /**
     * Returns the stored list itself, and null until it is set.
     */
    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
