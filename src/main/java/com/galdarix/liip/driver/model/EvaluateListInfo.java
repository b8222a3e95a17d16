/*
 * Carries one entry of averaged evaluation data for a vehicle id, with the average kept both as
 * text and as a float.
 */
package com.galdarix.liip.driver.model;

public class EvaluateListInfo {

    /**
     * Primitive long that reads 0 when unset.
     */
    private long vehicleId;
    /**
     * A string average next to the float averageStars. Nothing here keeps the two consistent.
     */
    private String averageScore;
    private String belongDates;
    private float averageStars;

    public long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public String getBelongDates() {
        return belongDates;
    }

    public void setBelongDates(String belongDates) {
        this.belongDates = belongDates;
    }

    public float getAverageStars() {
        return averageStars;
    }

    public void setAverageStars(float averageStars) {
        this.averageStars = averageStars;
    }
}
