/*
 * One district, the leaf of the address tree, with its code and name.
 */
package com.galdarix.liip.driver.model;

import java.io.Serializable;

/**
 * 区县
 */
public class Dist implements Serializable {

    // 区县编码
    private String distCode;
    // 区县名称
    private String distName;

    public String getDistCode() {
        return distCode;
    }

    public void setDistCode(String distCode) {
        this.distCode = distCode;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }
}
