/*
 * Groups driverName, telNo and vehicle fields with an overall averageScore and averageStars, plus
 * a list of per-item evaluations held as nested EvaluationItemListBean objects. The accessors only
 * store and return values. The list starts empty and is shared by reference through its getter and
 * setter.
 */
package com.galdarix.liip.driver.model;

import java.util.ArrayList;
import java.util.List;

public class EvaluateInfo {

    private String driverName;
    private String telNo;
    private String vehicleModelCode;
    private String carno;
    /**
     * The score is kept as text while averageStars is a float. Nothing here derives one from the
     * other, so the two can disagree.
     */
    private String averageScore;
    /**
     * Primitive float that reads 0.0f until set.
     */
    private float averageStars;
    /**
     * Starts as an empty ArrayList, so a new object returns a non-null list until
     * setEvaluationItemList(null) is called.
     */
    private List<EvaluationItemListBean> evaluationItemList = new ArrayList<>();

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getVehicleModelCode() {
        return vehicleModelCode;
    }

    public void setVehicleModelCode(String vehicleModelCode) {
        this.vehicleModelCode = vehicleModelCode;
    }

    public String getCarno() {
        return carno;
    }

    public void setCarno(String carno) {
        this.carno = carno;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public float getAverageStars() {
        return averageStars;
    }

    public void setAverageStars(float averageStars) {
        this.averageStars = averageStars;
    }

    /**
     * Returns the live list, so edits made through the result change this object.
     */
    public List<EvaluationItemListBean> getEvaluationItemList() {
        return evaluationItemList;
    }

    /**
     * Keeps the caller's reference without copying, so later changes to that list are visible
     * here.
     */
    public void setEvaluationItemList(List<EvaluationItemListBean> evaluationItemList) {
        this.evaluationItemList = evaluationItemList;
    }

    /**
     * Static nested bean whose four fields are all strings. A starsCount such as "3" must be
     * parsed before it is used as a number, unlike the float averageStars in the outer class.
     */
    public static class EvaluationItemListBean {

        private String evaName;
        private String source;
        private String score;
        private String starsCount;

        public String getEvaName() {
            return evaName;
        }

        public void setEvaName(String evaName) {
            this.evaName = evaName;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getStarsCount() {
            return starsCount;
        }

        public void setStarsCount(String starsCount) {
            this.starsCount = starsCount;
        }
    }
}
