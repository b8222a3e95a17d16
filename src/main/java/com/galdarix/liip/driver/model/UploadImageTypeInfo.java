/*
 * Pairs an image type code with its display name; both fields are plain Strings and null until
 * set.
 */
package com.galdarix.liip.driver.model;

/**
 * 上传图片类型
 */
public class UploadImageTypeInfo {

    // 类型编码
    private String code;
    // 类型名称
    private String name;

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
}
