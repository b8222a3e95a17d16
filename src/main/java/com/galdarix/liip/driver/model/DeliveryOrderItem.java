/*
 * One kind of goods in a charter order: its type, volume, weight and number of packages.
 */
package com.galdarix.liip.driver.model;

/**
 * 包车订单货物
 */
public class DeliveryOrderItem {

    // 货物类型
    private String matkx;
    // 体积
    private double volumn;
    // 重量
    private double weight;
    // 件数
    private int packageNum;

    public String getMatkx() {
        return matkx;
    }

    public void setMatkx(String matkx) {
        this.matkx = matkx;
    }

    /**
     * Volume and weight are primitive doubles and the package count an int, so missing values read
     * as 0, not null.
     */
    public double getVolumn() {
        return volumn;
    }

    public void setVolumn(double volumn) {
        this.volumn = volumn;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(int packageNum) {
        this.packageNum = packageNum;
    }
}
