/*
 * Holds three string values for one entry of the materials list carried by GPSMultiSignListData.
 */
package com.galdarix.liip.driver.model;

public class GPSMultiSignMaterial {

    /**
     * A String here, while LanshouScanInfo types its kwmeng as int.
     */
    private String kwmeng;
    private String meins;
    private String add1;

    public String getKwmeng() {
        return kwmeng;
    }

    public void setKwmeng(String kwmeng) {
        this.kwmeng = kwmeng;
    }

    public String getMeins() {
        return meins;
    }

    public void setMeins(String meins) {
        this.meins = meins;
    }

    public String getAdd1() {
        return add1;
    }

    public void setAdd1(String add1) {
        this.add1 = add1;
    }
}
