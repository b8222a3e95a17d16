/*
 * Describes one pickup exception type by code and display name; flag carries an extra code, of
 * which only QJPX is documented, and any other value is stored without meaning here.
 */
package com.galdarix.liip.driver.model;

/**
 * 提货异常类型
 */
public class PickUpAbnormalInfo {

    // 异常编码
    private String code;
    // 异常名称
    private String name;
    // QJPX：需扫码
    private String flag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
