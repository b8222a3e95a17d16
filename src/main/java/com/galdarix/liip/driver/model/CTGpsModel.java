/*
 * Holds one GPS point for upload under single-letter property names, with plain getters and
 * setters for each. All eight values are strings, so numeric readings must be formatted by the
 * caller before they are set, and parsed again after they are read.
 */
package com.galdarix.liip.driver.model;

/**
 * 超图GPS上传点（字段名即接口键名）
 */
public class CTGpsModel {

    // 上传时间
    private String h;
    // 定位时间
    private String b;
    // 经度
    private String c;
    // 纬度
    private String d;
    // 方向
    private String e;
    // 速度
    private String f;
    // 精度标志 0：正常 9：精度差
    private String g;
    // 定位方式/信号
    private String j;

    /**
     * Accessor names follow the fields, so the h field pairs with getH and setH, and the same
     * holds for the other seven.
     */
    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getF() {
        return f;
    }

    public void setF(String f) {
        this.f = f;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getJ() {
        return j;
    }

    public void setJ(String j) {
        this.j = j;
    }
}
