/*
 * Pairs an exception reason code for goods not picked up with its description; both are plain
 * Strings, null until set, with no check on their values.
 */
package com.galdarix.liip.driver.model;

/**
 * 未提货异常原因
 */
public class UnPickUpAbnormalReasonBean {

    // 原因编码
    private String code;
    // 原因描述
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
