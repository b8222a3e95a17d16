/*
 * Holds one saved-address point of interest: title and snippet text, its distance in metres, its
 * coordinates and a check flag.
 */
package com.galdarix.liip.driver.model;

/**
 * 常用地址POI
 */
public class PoiBean {

    // 名称
    private String title;
    // 地址
    private String snippet;
    // 距离（米），0表示当前位置
    private int distance;
    private double latitude;
    private double longitude;
    // 是否选中
    private boolean check;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * Because 0 is reserved for the current position, a real place at distance 0 reads the same as
     * the current-position entry.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * check starts false; nothing here clears other beans when one is checked, so single selection
     * is up to the list that holds them.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
