/*
 * Plain holder for an exam plan's key, time, a show-result flag and a show-date string. Only the
 * default constructor exists, so the fields start as null, zero or false until their setters run.
 */
package com.galdarix.liip.driver.school.bean;

/**
 * 考试计划
 */

public class SchoolExamPlanInfo {
    private String examKey;
    private int examTime;
    private boolean showResult;
    private String showDate;

    public String getExamKey() {
        return examKey;
    }

    public void setExamKey(String examKey) {
        this.examKey = examKey;
    }

    public int getExamTime() {
        return examTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }
}
