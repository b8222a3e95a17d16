/*
 * Pairs a bstkd value with an image count. The count is a primitive int, so it reads 0 until set.
 */
package com.galdarix.liip.driver.model;

public class ImgCheckInfo {

    private String bstkd;
    private int imgCount;

    public String getBstkd() {
        return bstkd;
    }

    public void setBstkd(String bstkd) {
        this.bstkd = bstkd;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }
}
