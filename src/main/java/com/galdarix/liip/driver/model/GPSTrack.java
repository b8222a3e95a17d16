/*
 * Describes one tracking point as fourteen strings, covering longitude, latitude, a time, speed,
 * mileage, direction, a location text and several flags. No field is numeric, so coordinates and
 * measures arrive as text and must be parsed before use. Nothing here checks ranges or formats.
 */
package com.galdarix.liip.driver.model;

public class GPSTrack {

    /**
     * Longitude and latitude are stored as separate strings. A value such as "121.47" needs
     * Double.parseDouble, which throws NumberFormatException on empty or non-numeric text.
     * Latitude outside -90 to 90 is not rejected.
     */
    private String gpsLng;
    private String gpsLat;
    /**
     * Raw text with no format fixed here, so callers must agree on its layout before parsing or
     * sorting by it.
     */
    private String gpsDataTime;
    /**
     * velocity, mileage and direction are strings, so sorting or comparing them as text orders
     * "10" before "9".
     */
    private String velocity;
    private String mileage;
    private String direction;
    private String locationdesc;
    private String commSignal;
    private String status;
    /**
     * flag, noPosition, stopFlag and alarm are strings rather than booleans, so callers test them
     * by comparing text.
     */
    private String flag;
    private String elevation;
    private String noPosition;
    private String stopFlag;
    private String alarm;

    public String getGpsLng() {
        return gpsLng;
    }

    public void setGpsLng(String gpsLng) {
        this.gpsLng = gpsLng;
    }

    public String getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }

    public String getGpsDataTime() {
        return gpsDataTime;
    }

    public void setGpsDataTime(String gpsDataTime) {
        this.gpsDataTime = gpsDataTime;
    }

    public String getVelocity() {
        return velocity;
    }

    public void setVelocity(String velocity) {
        this.velocity = velocity;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getLocationdesc() {
        return locationdesc;
    }

    public void setLocationdesc(String locationdesc) {
        this.locationdesc = locationdesc;
    }

    public String getCommSignal() {
        return commSignal;
    }

    public void setCommSignal(String commSignal) {
        this.commSignal = commSignal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getElevation() {
        return elevation;
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
    }

    public String getNoPosition() {
        return noPosition;
    }

    public void setNoPosition(String noPosition) {
        this.noPosition = noPosition;
    }

    public String getStopFlag() {
        return stopFlag;
    }

    public void setStopFlag(String stopFlag) {
        this.stopFlag = stopFlag;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }
}
