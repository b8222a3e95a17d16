/*
 * Carries one abnormality report for a material: matnr, erCode, a count and a free-text reason,
 * with field names matching the sample keys in the class comment.
 */
package com.galdarix.liip.driver.model;

public class UnPickUpAbnormalUploadBean {


    /**
     * matnr : 2191551
     * erCode : 129
     * erCount : 20
     * erReason : 密封条有裂痕
     */

    private String matnr;
    private String erCode;
    /**
     * Primitive int, so it reads 0 when never set and accepts negative values unchecked.
     */
    private int erCount;
    private String erReason;

    public String getMatnr() {
        return matnr;
    }

    public void setMatnr(String matnr) {
        this.matnr = matnr;
    }

    public int getErCount() {
        return erCount;
    }

    public void setErCount(int erCount) {
        this.erCount = erCount;
    }

    public String getErReason() {
        return erReason;
    }

    public void setErReason(String erReason) {
        this.erReason = erReason;
    }

    public String getErCode() {
        return erCode;
    }

    public void setErCode(String erCode) {
        this.erCode = erCode;
    }
}
